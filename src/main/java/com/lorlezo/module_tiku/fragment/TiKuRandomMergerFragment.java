/*
 * Builds the random question set screen. The user picks years or chapters, question types, a
 * question count, a source and a mode, then starts a set. The presenter delivers each option list
 * through the update callbacks, and each list fills one RandFlowLayout. Every selection change
 * calls getTotalNum, which asks the presenter for the matching question count; updateTotal returns
 * it into count. The start button checks the selections, count and network, then calls
 * addQuestionNum, and updateQuestionNumAdd opens the exam or practice screen. TiKuHelper flags
 * decide whether the plain or health year list is used and whether year and chapter may both be
 * chosen.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.utils.NetWatchdog;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.BaseApplication;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.ChapterLockBean;
import com.lorlezo.lib_model.bean.tiku.LockChapterBean;
import com.lorlezo.lib_model.bean.tiku.LockChapterChildBean;
import com.lorlezo.lib_model.bean.tiku.LockYearBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.RandFlowTag;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.widget.RandFlowLayout;
import com.lorlezo.lib_model.widget.RoundButton;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuRandomActivity;
import com.lorlezo.module_tiku.contract.TiKuRandomMergerContract;
import com.lorlezo.module_tiku.presenter.TiKuRandomMergerPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class TiKuRandomMergerFragment extends BasePresenterFragment<String, TiKuRandomMergerContract.View, TiKuRandomMergerContract.Presenter> implements TiKuRandomMergerContract.View {
    private TextView tv_year_tips,tv_health_year_tips,tv_subject_tips;
    private LinearLayout ll_year,ll_health_year;
    private TextView tv_year,tv_health_year;
    private RandFlowLayout flowLayout_subject;
    private RandFlowLayout flowLayout_year;
    private RandFlowLayout flowLayout_health_year;
    private RandFlowLayout flowLayout_type;
    private RandFlowLayout flowLayout_number;
    private RandFlowLayout flowLayout_from;
    private RandFlowLayout flowLayout_mode;
    /**
     * getPresenter hands out this same instance, so the fragment's own calls and its presenter
     * plumbing share one object.
     */
    private TiKuRandomMergerPresenter mPresenter = new TiKuRandomMergerPresenter();
    private RoundButton btn_begin;
    /**
     * Question count for the current selection, as last set by updateTotal. It stays 0 until the
     * first total arrives, so the start button refuses to begin before then.
     */
    private long count;
    private TextView tv_question_sub;
    private TextView tv_question_type;
    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_random_merger;
    }

    @Override
    public void initView() {
        // The host is cast to TiKuRandomActivity for its title bar, so this fragment may only be
        // attached to that activity. The lookups below need mView to be inflated already.
        super.initView();
        ((TiKuRandomActivity) mActivity).setDefaultTitle(BaseApplication.Companion.context().getString(R.string.answer_card_random));
        ((TiKuRandomActivity) mActivity).setDefaultTitleLine(View.VISIBLE);
        flowLayout_subject = mView.findViewById(R.id.rand_flow_subject);
        tv_year = mView.findViewById(R.id.tv_year);
        ll_year = mView.findViewById(R.id.ll_year);
        tv_year_tips = mView.findViewById(R.id.tv_year_tips);
        tv_health_year_tips = mView.findViewById(R.id.tv_health_year_tips);
        tv_subject_tips = mView.findViewById(R.id.tv_subject_tips);
        ll_health_year = mView.findViewById(R.id.ll_health_year);
        flowLayout_year = mView.findViewById(R.id.rand_flow_year);
        btn_begin = mView.findViewById(R.id.btn_begin);
        tv_health_year = mView.findViewById(R.id.tv_health_year);
        flowLayout_health_year = mView.findViewById(R.id.rand_flow_health_year);
        tv_question_sub = mView.findViewById(R.id.tv_question_sub);
        flowLayout_type = mView.findViewById(R.id.rand_flow_type);
        tv_question_type = mView.findViewById(R.id.tv_question_type);
        flowLayout_number = mView.findViewById(R.id.rand_flow_number);
        flowLayout_from = mView.findViewById(R.id.rand_flow_from);
        flowLayout_mode = mView.findViewById(R.id.rand_flow_mode);
    }

    @Override
    public void initData() {
        // The subject list is always requested. Year data comes from one source only: the health
        // year list when yearInChapterListNew holds, otherwise the plain year list when
        // isShowRandomYear holds. The type list is requested only when isShowRandomType holds.
        mPresenter.getSubjectData();
        if (TiKuHelper.INSTANCE.yearInChapterListNew()){
            mPresenter.getHealthYearList();
        }else if (TiKuHelper.INSTANCE.isShowRandomYear()){
            mPresenter.getYearData();
        }
        if (TiKuHelper.INSTANCE.isShowRandomType())
            mPresenter.getQuestionTypeList();
        mPresenter.getQuestionNumberList();
        mPresenter.getFromList();
        mPresenter.getModeList();
        // throttleFirst keeps the first tap and drops any others within the next 300 ms, so a
        // double tap cannot send two addQuestionNum requests.
        RxView.clicks(btn_begin).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // When year and chapter are exclusive, the two-argument check accepts a selection
                // in either layout. The other layouts are checked one after another, so only the
                // first empty one shows the tip.
                if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()){
                    if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                        if (check(flowLayout_health_year,flowLayout_subject)){
                            if (TiKuHelper.INSTANCE.isShowRandomType()){
                                if (!check(flowLayout_type)){
                                    return;
                                }
                            }
                            if (check(flowLayout_number)){
                                if (check(flowLayout_from)){
                                    if (check(flowLayout_mode)){
                                        // A count of 0 means the last total matched nothing, or no
                                        // total has arrived yet.
                                        if (count == 0){
                                            ToastUtils.showShort("没有符合条件的题目，请修改您的选项");
                                            return;
                                        }
                                        // Only the mode whose text equals R.string.exam needs a
                                        // network; other modes may start offline.
                                        if (!NetWatchdog.hasNet(mActivity) && BaseApplication.Companion.context().getString(R.string.exam).equals(getMode())){
                                            ToastUtils.showShort("考试模式不支持离线答题，当前无网络，请检查网络设置");
                                            return;
                                        }
                                        // The New getters expand an "all" selection into the
                                        // concrete years, so the presenter receives real units
                                        // rather than the "all" entry.
                                        mPresenter.addQuestionNum(getMode(),getHealthYearListNew(),getSubjectListNew(),getTypeList(),getNumber(),getFrom());
                                    }
                                }
                            }
                        }
                    }else{
                        // This branch is the same as the one above, but it uses the plain year
                        // layout and getYearListNew.
                        if (check(flowLayout_year,flowLayout_subject)){
                            if (TiKuHelper.INSTANCE.isShowRandomType()){
                                if (!check(flowLayout_type)){
                                    return;
                                }
                            }
                            if (check(flowLayout_number)){
                                if (check(flowLayout_from)){
                                    if (check(flowLayout_mode)){
                                        if (count == 0){
                                            ToastUtils.showShort("没有符合条件的题目，请修改您的选项");
                                            return;
                                        }
                                        if (!NetWatchdog.hasNet(mActivity) && BaseApplication.Companion.context().getString(R.string.exam).equals(getMode())){
                                            ToastUtils.showShort("考试模式不支持离线答题，当前无网络，请检查网络设置");
                                            return;
                                        }
                                        mPresenter.addQuestionNum(getMode(),getYearListNew(),getSubjectListNew(),getTypeList(),getNumber(),getFrom());
                                    }
                                }
                            }
                        }
                    }
                }else {
                    // In the non-exclusive case, each year layout that is in use must have its own
                    // selection before the chapter layout is checked.
                    if (TiKuHelper.INSTANCE.isShowRandomYear()){
                        if (!check(flowLayout_year)){
                            return;
                        }
                    }
                    if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                        if (!check(flowLayout_health_year)){
                            return;
                        }
                    }
                    if (check(flowLayout_subject)){
                        if (TiKuHelper.INSTANCE.isShowRandomType()){
                            if (!check(flowLayout_type)){
                                return;
                            }
                        }
                        if (check(flowLayout_number)){
                            if (check(flowLayout_from)){
                                if (check(flowLayout_mode)){
                                    if (count == 0){
                                        ToastUtils.showShort("没有符合条件的题目，请修改您的选项");
                                        return;
                                    }
                                    if (!NetWatchdog.hasNet(mActivity) && BaseApplication.Companion.context().getString(R.string.exam).equals(getMode())){
                                        ToastUtils.showShort("考试模式不支持离线答题，当前无网络，请检查网络设置");
                                        return;
                                    }
                                    // The year argument follows the same flag that decided which
                                    // year layout was loaded in initData.
                                    if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                                        mPresenter.addQuestionNum(getMode(),getHealthYearListNew(),getSubjectListNew(),getTypeList(),getNumber(),getFrom());
                                    }else {
                                        mPresenter.addQuestionNum(getMode(),getYearListNew(),getSubjectListNew(),getTypeList(),getNumber(),getFrom());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The review record and the participant count are fetched again on every resume, so
        // returning from a finished set refreshes the review action and the count text.
        mPresenter.getQuestionRecord();
        mPresenter.getQuestionNum();
    }

    @Override
    public void updateYear(List<YearBean> mList) {
        // An empty or null list returns before the layouts are made visible, so the year section
        // stays hidden.
        if (mList == null || mList.size() <= 0)
            return;
        ll_year.setVisibility(View.VISIBLE);
        flowLayout_year.setVisibility(View.VISIBLE);
        // The exclusivity tip appears only when one of year and chapter must be chosen.
        if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()){
            tv_year_tips.setVisibility(View.VISIBLE);
            tv_year_tips.setText(TiKuHelper.INSTANCE.getTabName("year_list")+" 和 "+TiKuHelper.INSTANCE.getTabName("chapter_list")+"不能同时选择");
        }
        tv_year.setVisibility(View.VISIBLE);
        tv_year.setText(TiKuHelper.INSTANCE.getTabName("year_list"));

        List<RandFlowTag> itemList = new ArrayList<>();
        boolean hasLockItem = false;
        for (YearBean randomChapterBean : mList) {
            boolean isLocked = true;
            // A year counts as unlocked only when is_unlock is exactly "1"; null or any other
            // value locks it.
            if (randomChapterBean.getIs_unlock() != null && "1".equals(randomChapterBean.getIs_unlock())) {
                isLocked = false;
            }
            // The "全部" entry takes hasLockItem as it stands at that point, so only years earlier
            // in the list count. For example, [2019 locked, 全部, 2020] marks 全部 as locked, but [全部,
            // 2019 locked] leaves it unlocked.
            if (randomChapterBean.getYear().equals("全部")){
                itemList.add(new RandFlowTag(randomChapterBean.getYear(),true,hasLockItem,randomChapterBean));
            }else{
                if (isLocked){
                    hasLockItem = true;
                }
                itemList.add(new RandFlowTag(randomChapterBean.getYear(),false,isLocked,randomChapterBean));
            }
        }
        flowLayout_year.setLockToast("该年份尚未解锁，请在题库首页解锁后重试");
        flowLayout_year.setData(itemList, new Function1<List<RandFlowTag>, Unit>() {
            @Override
            public Unit invoke(List<RandFlowTag> randFlowTags) {
                LogUtils.e("devuser",randFlowTags.size());
                // In exclusive mode, any year selection disables the chapter layout, and clearing
                // every year enables it again.
                if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()) {
                    if (flowLayout_year.getSelectedList().size() == 0) {
                        if (flowLayout_subject != null) {
                            flowLayout_subject.setEnable(true);
                        }
                    }else {
                        if (flowLayout_subject != null) {
                            flowLayout_subject.setEnable(false);
                        }
                    }
                }
                // Every selection change requests a new total, which updateTotal later writes into
                // count and the button text.
                getTotalNum();
                return null;
            }
        });
    }

    @Override
    public void updateHealthYear(List<ChapterBean> mList) {
        if (mList == null || mList.size() <= 0)
            return;
        flowLayout_health_year.setVisibility(View.VISIBLE);
        ll_health_year.setVisibility(View.VISIBLE);
        if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()){
            tv_health_year_tips.setVisibility(View.VISIBLE);
            tv_health_year_tips.setText(TiKuHelper.INSTANCE.getTabName("year_list")+" 和 "+TiKuHelper.INSTANCE.getTabName("chapter_list")+"不能同时选择");
        }else {
            tv_health_year_tips.setVisibility(View.GONE);
        }
        tv_health_year.setVisibility(View.VISIBLE);
        tv_health_year.setText(TiKuHelper.INSTANCE.getTabName("year_list"));

        // Lock states come from TiKuHelper for the current tiku type and are matched to the years
        // by chapter_id.
        List<LockYearBean> lockYearBeans = TiKuHelper.INSTANCE.getHealthYearLock(TiKuHelper.INSTANCE.getTiKuType());

        List<RandFlowTag> itemList = new ArrayList<>();
        boolean hasLockItem = false;
        for (ChapterBean healthYearBean : mList) {
            boolean isLocked = false;
            // A year is locked only if a lock entry has the same chapter_id and an is_unlock value
            // other than "1". Years with no lock entry stay unlocked.
            for (LockYearBean lockYearBean:lockYearBeans){
                if (lockYearBean.getChapter_id().equals(healthYearBean.getChapter_id())){
                    if (!lockYearBean.is_unlock().equals("1")) {
                        isLocked = true;
                        break;
                    }
                }
            }
            if (isLocked){
               hasLockItem = true;
            }
            itemList.add(new RandFlowTag(healthYearBean.getTitle(),false,isLocked,healthYearBean));
        }
        // A synthetic "all" bean with id -1 is appended to both the caller's mList and itemList,
        // so it is always the last adapter item. It is locked if any year is locked, and
        // getHealthYearList relies on it sitting at the last index.
        ChapterBean bean = new ChapterBean();
        bean.setTitle(BaseApplication.Companion.context().getString(R.string.all));
        bean.setId(-1L);
        mList.add(bean);
        itemList.add(new RandFlowTag(bean.getTitle(),true,hasLockItem,bean));
        flowLayout_health_year.setLockToast("该年份尚未解锁，请在题库首页解锁后重试");
        flowLayout_health_year.setData(itemList, new Function1<List<RandFlowTag>, Unit>() {
            @Override
            public Unit invoke(List<RandFlowTag> randFlowTags) {
                // Works the same way as the plain year layout: a health year selection disables
                // the chapter layout while it lasts.
                if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()) {
                    if (flowLayout_health_year.getSelectedList().size() == 0) {
                        flowLayout_subject.setEnable(true);
                    }else {
                        flowLayout_subject.setEnable(false);
                    }
                }
                getTotalNum();
                return null;
            }
        });
    }

    @Override
    public void updateSubject(List<ChapterBean> mList) {
        if (mList == null || mList.size() <= 0)
            return;
        // The tip is shown only when year and chapter are exclusive and plain years are shown. In
        // exclusive mode without plain years, its visibility is left as it is.
        if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()){
            if (TiKuHelper.INSTANCE.isShowRandomYear()) {
                tv_subject_tips.setVisibility(View.VISIBLE);
                tv_subject_tips.setText(TiKuHelper.INSTANCE.getTabName("year_list") + " 和 " + TiKuHelper.INSTANCE.getTabName("chapter_list") + "不能同时选择");
            }
        }else {
            tv_subject_tips.setVisibility(View.GONE);
        }
        tv_question_sub.setVisibility(View.VISIBLE);
        tv_question_sub.setText(TiKuHelper.INSTANCE.getTabName("chapter_list"));

        // There are two lock sources for the current tiku type. The chapter lock list serves plain
        // mode, and the health chapter lock list serves health year mode.
        List<ChapterLockBean> mChapterLockList = TiKuHelper.INSTANCE.getChapterLock(TiKuHelper.INSTANCE.getTiKuType());
        List<LockChapterBean> mHealthChapterLockList = TiKuHelper.INSTANCE.getHealthChapterLock(TiKuHelper.INSTANCE.getTiKuType());

        List<RandFlowTag> itemList = new ArrayList<>();
        boolean hasLockItem = false;
        for (ChapterBean chapter : mList) {
            boolean isLocked = false;
            // When the chapter lock list is null, every chapter is locked. hasLockItem stays false
            // in that case, so the appended "all" entry stays unlocked.
            if (mChapterLockList != null){
                // In plain mode, the first lock entry whose chapter_parent_id equals the chapter
                // id decides: "0" locks it and any other value unlocks it. A chapter with no
                // matching entry stays unlocked.
                if (!TiKuHelper.INSTANCE.yearInChapterListNew()){
                    for (ChapterLockBean bean: mChapterLockList) {
                        if (bean.getChapter_parent_id().equals(chapter.getChapter_id())){
                            if (bean.is_unlock().equals("0")){
                                isLocked = true;
                            }else {
                                isLocked = false;
                            }
                            break;
                        }
                    }
                }else {
                    // In health mode, a chapter is locked if any child of a matching lock entry
                    // has an is_unlock value other than "1".
                    isLocked = false;
                    for (LockChapterBean lockChapterBean:mHealthChapterLockList){
                        if (lockChapterBean.getChapter_id().equals(chapter.getChapter_id())){
                            for (LockChapterChildBean lockChapterChildBean:lockChapterBean.getChapter_list()){
                                if (!lockChapterChildBean.is_unlock().equals("1")){
                                    isLocked = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (isLocked){
                    hasLockItem = true;
                }
            }else {
                isLocked = true;
            }
            itemList.add(new RandFlowTag(chapter.getTitle(),false,isLocked,chapter));
        }
        // As with health years, a synthetic "all" chapter with id -1 is appended last to both
        // lists. It is locked whenever any chapter is locked.
        ChapterBean bean = new ChapterBean();
        bean.setTitle(BaseApplication.Companion.context().getString(R.string.all));
        bean.setId(-1L);
        mList.add(bean);
        itemList.add(new RandFlowTag(bean.getTitle(),true,hasLockItem,bean));
        flowLayout_subject.setLockToast("该学科尚未解锁，请在题库首页解锁后重试");
        flowLayout_subject.setData(itemList, new Function1<List<RandFlowTag>, Unit>() {
            @Override
            public Unit invoke(List<RandFlowTag> randFlowTags) {
                // This is the other half of the exclusivity rule. A chapter selection disables
                // whichever year layout is in use, and clearing every chapter enables it again.
                if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()) {
                    if (TiKuHelper.INSTANCE.yearInChapterListNew()) {
                        if (flowLayout_subject.getSelectedList().size() == 0) {
                            flowLayout_health_year.setEnable(true);
                        } else {
                            flowLayout_health_year.setEnable(false);
                        }
                    } else {
                        if (flowLayout_subject.getSelectedList().size() == 0) {
                            flowLayout_year.setEnable(true);
                        } else {
                            flowLayout_year.setEnable(false);
                        }
                    }
                }
                getTotalNum();
                return null;
            }
        });
    }

    @Override
    public void updateQuestionType(List<String> mList) {
        // The type section becomes visible only once this callback runs, which initData triggers
        // only when isShowRandomType holds.
        flowLayout_type.setVisibility(View.VISIBLE);
        tv_question_type.setVisibility(View.VISIBLE);
        List<RandFlowTag> itemList = new ArrayList<>();
        for (String s : mList) {
            itemList.add(new RandFlowTag(s, false,false,s));
        }
        // "全部" is appended last. The type layout is the only multi-select layout, so several types
        // can be sent together.
        itemList.add(new RandFlowTag("全部",true,false,"全部"));
        flowLayout_type.setMulti(true);
        flowLayout_type.setData(itemList,new Function1<List<RandFlowTag>, Unit>() {
            @Override
            public Unit invoke(List<RandFlowTag> randFlowTags) {
                getTotalNum();
                return null;
            }
        });
    }

    @Override
    public void updateQuestionNumber(List<String> mList) {
        // The number, source and mode layouts are single-select and have no "all" entry. Their
        // getters therefore read only one selected tag.
        List<RandFlowTag> itemList = new ArrayList<>();
        for (String s : mList) {
            itemList.add(new RandFlowTag(s, false,false,s));
        }
        flowLayout_number.setMulti(false);
        flowLayout_number.setData(itemList,new Function1<List<RandFlowTag>, Unit>() {
            @Override
            public Unit invoke(List<RandFlowTag> randFlowTags) {
                getTotalNum();
                return null;
            }
        });
    }

    @Override
    public void updateFrom(List<String> mList) {
        // The "from" intent extra defaults to 0, which leaves the source choice free.
        int from = mActivity.getIntent().getIntExtra("from",0);
        List<RandFlowTag> itemList = new ArrayList<>();
        for (String s : mList) {
            itemList.add(new RandFlowTag(s, false,false,s));
        }
        flowLayout_from.setMulti(false);
        flowLayout_from.setData(itemList,new Function1<List<RandFlowTag>, Unit>() {
            @Override
            public Unit invoke(List<RandFlowTag> randFlowTags) {
                getTotalNum();
                return null;
            }
        });
        // A given entry source preselects its option and locks the choice
        if (from == 1){
            // A value of 1 preselects index 0 and a value of 2 preselects index 1. The first three
            // children are then disabled so the choice cannot change. This must run after setData
            // so the children exist, and it needs at least three rendered options.
            Set<Integer> select = new HashSet<>();
            select.add(0);
            flowLayout_from.getAdapter().setSelectedList(select);
            flowLayout_from.getFlow().getChildAt(0).setEnabled(false);
            flowLayout_from.getFlow().getChildAt(1).setEnabled(false);
            flowLayout_from.getFlow().getChildAt(2).setEnabled(false);
        }else if (from == 2){
            Set<Integer> select = new HashSet<>();
            select.add(1);
            flowLayout_from.getAdapter().setSelectedList(select);
            flowLayout_from.getFlow().getChildAt(0).setEnabled(false);
            flowLayout_from.getFlow().getChildAt(1).setEnabled(false);
            flowLayout_from.getFlow().getChildAt(2).setEnabled(false);
        }
    }

    @Override
    public void updateMode(List<String> mList) {
        List<RandFlowTag> itemList = new ArrayList<>();
        for (String s : mList) {
            itemList.add(new RandFlowTag(s, false,false,s));
        }
        flowLayout_mode.setMulti(false);
        flowLayout_mode.setData(itemList,new Function1<List<RandFlowTag>, Unit>() {
            @Override
            public Unit invoke(List<RandFlowTag> randFlowTags) {
                getTotalNum();
                return null;
            }
        });
    }

    @Override
    public void updateQuestionRecord(final List<QuestionBean> mQuestionList, final List<UserAnswerBean> mUserAnswerList) {
        // Any loading dialog is dismissed before the result is used.
        hideDialog();
        // The review action is added only when answers exist. The lists are captured as finals so
        // the click handler can use them later.
        if (mUserAnswerList!= null && mUserAnswerList.size() > 0){
            ((TiKuRandomActivity) mActivity).setDefaultRightText(BaseApplication.Companion.context().getString(R.string.review), R.color.black_333333, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // The captured questions and answers go into the QuestionConstants static
                    // holder just before the score route opens with source_type 5.
                    QuestionConstants.setQuestionList(mQuestionList);
                    QuestionConstants.setUserAnswerBean(mUserAnswerList);
                    ARouter.getInstance()
                            .build("/module_tiku/TiKuScoreActivity")
                            .withInt("source_type", 5)
                            .withString("title", BaseApplication.Companion.context().getString(R.string.answer_card_random))
                            .navigation();
                }
            });
        }

    }

    @Override
    public void updateQuestionNum(final String num) {
        hideDialog();
        // A blank or whitespace-only num leaves the description text as it was.
        if (!StringUtils.isTrimEmpty(num)){
            TextView tv_des = mView.findViewById(R.id.tv_des);
            // The "%" in the string is replaced literally, so num "128" puts 128 in its place.
            tv_des.setText(BaseApplication.Companion.context().getString(R.string.join_person).replace("%",num));
            Drawable drawable= BaseApplication.Companion.context().getResources().getDrawable(R.drawable.random_person);
            // setCompoundDrawables uses the drawable's own bounds, so a 10dp square is set first
            // or the icon would have no size.
            drawable.setBounds(0, 0, ConvertUtils.dp2px(10), ConvertUtils.dp2px(10));
            tv_des.setCompoundDrawables(drawable,null,null,null);
        }
    }

    @Override
    public void updateQuestionNumAdd(String mode, ArrayList<String> years, ArrayList<String> subjects, ArrayList<String> type, String number, String from) {
        hideDialog();
        // The mode is matched against the localized exam and practice strings, so it must be one
        // of the tag texts from updateMode.
        if (BaseApplication.Companion.context().getString(R.string.exam).equals(mode)){
            List<QuestionBean> mList;
            if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                // The exam branch ignores the lists it received. It rebuilds the question list
                // from the current layouts through the presenter's getList, using the non-New
                // getters.
                mList = mPresenter.getList(getHealthYearList(), getSubjectList(), getTypeList(), getNumber(), getFrom());
            }else {
                mList = mPresenter.getList(getYearList(), getSubjectList(), getTypeList(), getNumber(), getFrom());
            }
            // An empty answer list starts the exam with no answers given.
            QuestionConstants.setQuestionList(mList);
            QuestionConstants.setUserAnswerBean(new ArrayList<UserAnswerBean>());
            // Exam time: 60 seconds per question
            ARouter.getInstance()
                    .build("/module_tiku/TiKuExamQuestionDetailsActivity")
                    .withInt("position",0)
                    .withString("time",""+mList.size()* 60)
                    .withInt("source_type", 5)
                    .withString("title","随机组题")
                    .navigation();
        }else if (BaseApplication.Companion.context().getString(R.string.practice).equals(mode)){
            // The practice branch clears both holders. It passes the received criteria to the
            // answer card screen as extras with source_type 6, so that screen builds its own
            // questions.
            QuestionConstants.setQuestionList(new ArrayList<QuestionBean>());
            QuestionConstants.setUserAnswerBean(new ArrayList<UserAnswerBean>());
            ARouter.getInstance()
                    .build("/module_tiku/TiKuAnswerCardRandomActivity")
                    .withSerializable("years", years)
                    .withSerializable("subjects", subjects)
                    .withSerializable("type", type)
                    .withString("number", number)
                    .withString("from", from)
                    .withInt("source_type", 6)
                    .navigation();
        }else{
            // Any other mode string ends here with the connection failure toast.
            ToastUtils.showShort("连接失败，请稍后重试");
        }
    }

    @Override
    public void updateTotal(long total) {
        // The "%" in the button text is replaced with the total, so a total of 35 shows 35 there.
        // The total is also stored for the start checks.
        btn_begin.setText(BaseApplication.Companion.context().getString(R.string.begin_answer_num).replace("%",""+total));
        count = total;
    }

    private void getTotalNum(){
        LogUtils.e("devuser","getTotalNum");
        // The clauses are joined by OR, so the count is requested whenever yearInChapterListNew or
        // isShowRandomYear is false. Only when both flags are true does it wait until at least one
        // layout has a selection.
        if (!TiKuHelper.INSTANCE.isShowRandomYear() || checkSelect(flowLayout_year)
                || !TiKuHelper.INSTANCE.yearInChapterListNew() || checkSelect(flowLayout_health_year)
                || checkSelect(flowLayout_subject) || !TiKuHelper.INSTANCE.isShowRandomType()
                || checkSelect(flowLayout_type) || checkSelect(flowLayout_number) || checkSelect(flowLayout_from)){
            if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                // The non-New year getters are used here, so an "all" health year selection
                // expands by its position as the last item.
                mPresenter.getTotalNum(getHealthYearList(),getSubjectList(),getTypeList(),getNumber(),getFrom());
            }else {
                mPresenter.getTotalNum(getYearList(),getSubjectList(),getTypeList(),getNumber(),getFrom());
            }
        }
    }

    /**
     * A null layout, a null selection or an empty selection counts as not chosen. That shows the
     * shared tip and returns false.
     */
    private boolean check(RandFlowLayout flowLayout){
        if (flowLayout == null ||
                flowLayout.getSelectedList() == null ||
                flowLayout.getSelectedList().size() == 0){
            ToastUtils.showShort(BaseApplication.Companion.context().getString(R.string.random_select_tip));
            return false;
        }
        return true;
    }
    /**
     * Returns true as soon as either layout has a selection. For example, an empty year layout
     * with one chapter selected passes. The tip appears and false is returned only when both are
     * empty or null.
     */
    private boolean check(RandFlowLayout flowLayout1 ,RandFlowLayout flowLayout2){
        boolean result = true;
        if (flowLayout1 == null ||
                flowLayout1.getSelectedList() == null ||
                flowLayout1.getSelectedList().size() == 0){
            result = false;
        }else {
            return result;
        }
        if (flowLayout2 == null ||
                flowLayout2.getSelectedList() == null ||
                flowLayout2.getSelectedList().size() == 0){
            result = false;
        }else {
            return true;
        }
        ToastUtils.showShort(BaseApplication.Companion.context().getString(R.string.random_select_tip));
        return result;
    }

    /**
     * Gives the same test as check but stays silent. It is used by getTotalNum and the list
     * getters, which must not raise toasts.
     */
    private boolean checkSelect(RandFlowLayout flowLayout){
        if (flowLayout == null ||
                flowLayout.getSelectedList() == null ||
                flowLayout.getSelectedList().size() == 0){
            return false;
        }
        return true;
    }
    /**
     * Collects the chapter_id of each selected chapter in the set's iteration order. It returns
     * null when nothing is selected. An exception is logged and the list built so far is returned.
     */
    private ArrayList<String> getSubjectList(){
        ArrayList<String> list = null;
        try {
            if (checkSelect(flowLayout_subject)){
                Set<Integer> select = flowLayout_subject.getSelectedList();
                list = new ArrayList<>();
                Object[] obj = select.toArray();
                for (int i = 0; i < obj.length; i++) {
                    ChapterBean item = (ChapterBean) flowLayout_subject.getItemBean(Integer.parseInt(obj[i].toString())).getTag();
                    list.add(item.getChapter_id());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Gives the same result as getSubjectList. The start button uses this one, while the count and
     * exam paths use getSubjectList.
     */
    private ArrayList<String> getSubjectListNew(){
        ArrayList<String> list = null;
        try {
            if (checkSelect(flowLayout_subject)){
                Set<Integer> select = flowLayout_subject.getSelectedList();
                list = new ArrayList<>();
                Object[] obj = select.toArray();
                for (int i = 0; i < obj.length; i++) {
                    ChapterBean item = (ChapterBean) flowLayout_subject.getItemBean(Integer.parseInt(obj[i].toString())).getTag();
                    list.add(item.getChapter_id());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Returns the unit of each selected health year, or null outside health year mode or when
     * nothing is selected.
     */
    private ArrayList<String> getHealthYearList(){
        ArrayList<String> list = null;
        try {
            if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                if (checkSelect(flowLayout_health_year)){
                    Set<Integer> select = flowLayout_health_year.getSelectedList();
                    list = new ArrayList<>();
                    Object[] obj = select.toArray();
                    // When the only selection is the last index, which holds the appended "all"
                    // bean, every other year is taken instead. For example, with three years plus
                    // "all" at index 3, the selection {3} yields the units of indices 0 to 2.
                    if (obj.length == 1 && Integer.valueOf(obj[0].toString()).intValue() == (flowLayout_health_year.getAdapter().getCount() - 1)){
                        for (int i = 0; i < (flowLayout_health_year.getAdapter().getCount() - 1); i++) {
                            ChapterBean item = (ChapterBean) flowLayout_health_year.getAdapter().getItem(i).getTag();
                            list.add(item.getUnit());
                        }
                    }else {
                        for (int i = 0; i < obj.length; i++) {
                            ChapterBean item = (ChapterBean) flowLayout_health_year.getAdapter().getItem(Integer.valueOf(obj[i].toString())).getTag();
                            list.add(item.getUnit());
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Returns the units of the selected health years, with a selection of "all" expanded into
     * every real year.
     */
    private ArrayList<String> getHealthYearListNew(){
        ArrayList<String> list = null;
        try {
            if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                if (checkSelect(flowLayout_health_year)){
                    Set<Integer> select = flowLayout_health_year.getSelectedList();
                    list = new ArrayList<>();
                    Object[] obj = select.toArray();
                    // When the single selected entry is titled "全部", every other adapter entry is
                    // collected in place of it.
                    if (obj != null && obj.length == 1){
                        ChapterBean item = (ChapterBean) flowLayout_health_year.getAdapter().getItem(Integer.valueOf(obj[0].toString())).getTag();
                        if (item.getTitle().equals("全部")){
                            for (int i = 0;i < flowLayout_health_year.getAdapter().getCount();i++) {
                                if (i != Integer.valueOf(obj[0].toString())){
                                    item = (ChapterBean) flowLayout_health_year.getAdapter().getItem(i).getTag();
                                    list.add(item.getUnit());
                                }
                            }
                        }else {
                            for (int i = 0; i < obj.length; i++) {
                                item = (ChapterBean) flowLayout_health_year.getAdapter().getItem(Integer.valueOf(obj[i].toString())).getTag();
                                list.add(item.getUnit());
                            }
                        }
                    }else {
                        for (int i = 0; i < obj.length; i++) {
                            ChapterBean item = (ChapterBean) flowLayout_health_year.getAdapter().getItem(Integer.valueOf(obj[i].toString())).getTag();
                            list.add(item.getUnit());
                        }
                    }
                }
            }
            // If the first collected unit equals "全部", the list is rebuilt from every entry whose
            // title is not "全部".
            if (list != null && list.size() > 0 ){
                if (list.get(0).equals("全部")){
                    list.clear();
                    for (int i = 0;i < flowLayout_health_year.getAdapter().getCount();i++) {
                        ChapterBean item = (ChapterBean) flowLayout_health_year.getAdapter().getItem(i).getTag();
                        if (item != null && !item.getTitle().equals("全部")){
                            list.add(item.getUnit());
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Returns the selected year strings as they are, including "全部" if it is selected. It returns
     * null when years are hidden or nothing is selected.
     */
    private ArrayList<String> getYearList(){
        ArrayList<String> list = null;
        try {
            if (TiKuHelper.INSTANCE.isShowRandomYear()){
                if (checkSelect(flowLayout_year)){
                    Set<Integer> select = flowLayout_year.getSelectedList();
                    list = new ArrayList<>();
                    Object[] obj = select.toArray();
                    for (int i = 0; i < obj.length; i++) {
                        YearBean item = (YearBean) flowLayout_year.getAdapter().getItem(Integer.valueOf(obj[i].toString())).getTag();
                        list.add(item.getYear());
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Gives the same result as getYearList, except that "全部" is expanded into the concrete years.
     */
    private ArrayList<String> getYearListNew(){
        ArrayList<String> list = null;
        try {
            if (TiKuHelper.INSTANCE.isShowRandomYear()){
                if (checkSelect(flowLayout_year)){
                    Set<Integer> select = flowLayout_year.getSelectedList();
                    list = new ArrayList<>();
                    Object[] obj = select.toArray();

                    for (int i = 0; i < obj.length; i++) {
                        YearBean item = (YearBean) flowLayout_year.getAdapter().getItem(Integer.valueOf(obj[i].toString())).getTag();
                        list.add(item.getYear());
                    }

                    // The expansion happens only when "全部" comes first in the set's iteration
                    // order. For example, with [全部, 2019, 2020] and selection {0}, the result is
                    // [2019, 2020].
                    if (list != null && list.size() > 0 ){
                        if (list.get(0).equals("全部")){
                            list.clear();
                            for (int i = 0;i < flowLayout_year.getAdapter().getCount();i++) {
                                YearBean item = (YearBean) flowLayout_year.getAdapter().getItem(i).getTag();
                                if (item != null && !item.getYear().equals("全部")){
                                    list.add(item.getYear());
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    private String getType(){
        // Returns the tag of the first selected type, or null when there is no selection.
        return checkSelect(flowLayout_type) ? (String) flowLayout_type.getAdapter().getItem(flowLayout_type.getSelectedList().iterator().next()).getTag() : null;
    }
    /**
     * Returns the tag of every selected type. The selection set is cast to HashSet, so any other
     * Set type throws, the exception is caught, and null is returned.
     */
    private ArrayList<String> getTypeList(){
        ArrayList<String> list = null;
        try {
            if (checkSelect(flowLayout_type)){
                HashSet<Integer> select = (HashSet<Integer>) flowLayout_type.getSelectedList();
                list = new ArrayList<>();
                Iterator<Integer> iterator = select.iterator();
                while (iterator.hasNext()) {
                    list.add((String) flowLayout_type.getAdapter().getItem(iterator.next()).getTag());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }
    /**
     * The number, source and mode layouts are single-select, so the first selected index's tag is
     * the whole answer. Each getter returns null when nothing is selected.
     */
    private String getNumber(){
        return checkSelect(flowLayout_number) ? (String) flowLayout_number.getAdapter().getItem(flowLayout_number.getSelectedList().iterator().next()).getTag() : null;
    }
    private String getFrom(){
        return checkSelect(flowLayout_from) ? (String) flowLayout_from.getAdapter().getItem(flowLayout_from.getSelectedList().iterator().next()).getTag() : null;
    }
    private String getMode(){
        return checkSelect(flowLayout_mode) ? (String) flowLayout_mode.getAdapter().getItem(flowLayout_mode.getSelectedList().iterator().next()).getTag() : null;
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
