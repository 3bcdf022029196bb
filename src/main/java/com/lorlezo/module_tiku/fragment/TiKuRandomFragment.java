/*
 * Drives the random-practice setup screen. The presenter fills several tag groups: exam years or
 * health-exam years, subjects, question type, question count, source and mode. Every tag click
 * calls getTotalNum, which asks the presenter for the number of matching questions; updateTotal
 * stores that number in count and shows it on the start button. The start button checks that the
 * required groups have a selection, refuses when count is zero or when exam mode is chosen
 * offline, and then passes the selections to the presenter's addQuestionNum. updateQuestionNumAdd
 * routes to the exam or practice screen, sharing question data through QuestionConstants. onResume
 * reloads the answer record and the participant count each time the fragment comes back.
 */
package com.lorlezo.module_tiku.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.utils.NetWatchdog;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuRandomActivity;
import com.lorlezo.module_tiku.contract.TiKuRandomContract;
import com.lorlezo.module_tiku.presenter.TiKuRandomPresenter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/**
 * View side of TiKuRandomContract; all selection state lives in the tag layouts' selected-position
 * sets, and the private getters below turn those positions into the strings the presenter needs.
 */
public class TiKuRandomFragment extends BasePresenterFragment<String, TiKuRandomContract.View, TiKuRandomContract.Presenter> implements TiKuRandomContract.View {

    /**
     * Created with the fragment and returned by getPresenter; every data load, count and start
     * request below goes through this same instance.
     */
    private TiKuRandomPresenter mPresenter = new TiKuRandomPresenter();
    private TextView tv_question_sub;
    private TextView tv_year, tv_question_type;
    /**
     * Each group keeps its own set of selected adapter positions. Type, number, from and mode are
     * limited to one choice, so their getters read just the first element.
     */
    private TagFlowLayout flowLayout_number, flowLayout_type, flowLayout_subject, flowLayout_from, flowLayout_mode, flowLayout_year;
    private Button btn_begin;

    /**
     * Last total received in updateTotal. It starts at 0, so the start button refuses to begin
     * until a positive total has arrived.
     */
    private long count;
    private TextView tv_health_year;
    /**
     * Used instead of flowLayout_year when TiKuHelper.yearInChapterListNew() is true; its items
     * are ChapterBeans whose unit, not year, is sent to the presenter.
     */
    private TagFlowLayout flowLayout_health_year;

    @NotNull
    @Override
    public IPresenter getPresenter() {
        // The presenter field itself, so callbacks and requests share one presenter.
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_random;
    }

    @Override
    public void initView() {
        // The host activity is cast to TiKuRandomActivity here and in updateQuestionRecord, so
        // hosting this fragment in any other activity throws ClassCastException.
        super.initView();
        ((TiKuRandomActivity) mActivity).setDefaultTitle(getContext().getString(R.string.answer_card_random));
        ((TiKuRandomActivity) mActivity).setDefaultTitleLine(0);
        // All update callbacks dereference these fields, so the lookups have to be complete before
        // presenter results arrive.
        flowLayout_subject = mView.findViewById(R.id.flowLayout_subject);
        tv_year = mView.findViewById(R.id.tv_year);
        flowLayout_year = mView.findViewById(R.id.flowLayout_year);
        btn_begin = mView.findViewById(R.id.btn_begin);
        tv_health_year = mView.findViewById(R.id.tv_health_year);
        flowLayout_health_year = mView.findViewById(R.id.flowLayout_health_year);
        tv_question_sub = mView.findViewById(R.id.tv_question_sub);
        flowLayout_type = mView.findViewById(R.id.flowLayout_type);
        tv_question_type = mView.findViewById(R.id.tv_question_type);
        flowLayout_number = mView.findViewById(R.id.flowLayout_number);
        flowLayout_from = mView.findViewById(R.id.flowLayout_from);
        flowLayout_mode = mView.findViewById(R.id.flowLayout_mode);
    }

    @Override
    public void initData() {
        // Year, health-year and type lists load only when their TiKuHelper flag is on; subject,
        // number, source and mode lists always load. A group whose list never loads keeps no
        // adapter and no selection.
        if (TiKuHelper.INSTANCE.isShowRandomYear()) {
            mPresenter.getYearData();
        }
        mPresenter.getSubjectData();
        if (TiKuHelper.INSTANCE.yearInChapterListNew()){
            mPresenter.getHealthYearList();
        }
        if (TiKuHelper.INSTANCE.isShowRandomType()) {
            mPresenter.getQuestionTypeList();
        }
        mPresenter.getQuestionNumberList();
        mPresenter.getFromList();
        mPresenter.getModeList();
        // throttleFirst lets the first click through and drops further clicks within 300 ms, so a
        // fast double tap cannot start two sessions.
        RxView.clicks(btn_begin).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // When this flag is on, year (or health year) and subject are
                        // alternatives. The two-group check passes if either one has a selection.
                        // When the flag is off, every shown group is required on its own.
                        if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()) {
                            if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                                // For example, health year {2} with no subject selected passes,
                                // while both groups empty shows the select tip and stops.
                                if (check(flowLayout_health_year, flowLayout_subject)) {
                                    if (TiKuHelper.INSTANCE.isShowRandomType()) {
                                        if (!check(flowLayout_type)) {
                                            return;
                                        }
                                    }
                                    if (check(flowLayout_number)) {
                                        if (check(flowLayout_from)) {
                                            if (check(flowLayout_mode)) {
                                                // A zero count means the last total for these
                                                // selections was zero, or that no total has arrived
                                                // yet.
                                                if (count == 0) {
                                                    ToastUtils.showShort("没有符合条件的题目，请修改您的选项");
                                                    return;
                                                }
                                                // Exam mode needs a network connection.
                                                // check(flowLayout_mode) has already ensured a mode
                                                // is selected, so getMode() is not null at this
                                                // point.
                                                if (!NetWatchdog.hasNet(mActivity) && getContext().getString(R.string.exam).equals(getMode())) {
                                                    ToastUtils.showShort("考试模式不支持离线答题，当前无网络，请检查网络设置");
                                                    return;
                                                }
                                                // The New list variants expand an 全部 selection into
                                                // every real entry before the lists are sent.
                                                mPresenter.addQuestionNum(getMode(), getHealthYearListNew(), getSubjectListNew(), getType(), getNumber(), getFrom());
                                            }
                                        }
                                    }
                                }
                            }else {
                                // Same sequence as the health-year branch, but it uses the plain
                                // year group and getYearListNew.
                                if (check(flowLayout_year, flowLayout_subject)) {
                                    if (TiKuHelper.INSTANCE.isShowRandomType()) {
                                        if (!check(flowLayout_type)) {
                                            return;
                                        }
                                    }
                                    if (check(flowLayout_number)) {
                                        if (check(flowLayout_from)) {
                                            if (check(flowLayout_mode)) {
                                                if (count == 0) {
                                                    ToastUtils.showShort("没有符合条件的题目，请修改您的选项");
                                                    return;
                                                }
                                                if (!NetWatchdog.hasNet(mActivity) && getContext().getString(R.string.exam).equals(getMode())) {
                                                    ToastUtils.showShort("考试模式不支持离线答题，当前无网络，请检查网络设置");
                                                    return;
                                                }
                                                mPresenter.addQuestionNum(getMode(), getYearListNew(), getSubjectListNew(), getType(), getNumber(), getFrom());
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Each enabled group must have its own selection here. The first empty
                            // group shows the select tip and ends the click.
                            if (TiKuHelper.INSTANCE.isShowRandomYear()) {
                                if (!check(flowLayout_year)) {
                                    return;
                                }
                            }
                            if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                                if (!check(flowLayout_health_year)) {
                                    return;
                                }
                            }
                            if (check(flowLayout_subject)) {
                                if (TiKuHelper.INSTANCE.isShowRandomType()) {
                                    if (!check(flowLayout_type)) {
                                        return;
                                    }
                                }
                                if (check(flowLayout_number)) {
                                    if (check(flowLayout_from)) {
                                        if (check(flowLayout_mode)) {
                                            if (count == 0) {
                                                ToastUtils.showShort("没有符合条件的题目，请修改您的选项");
                                                return;
                                            }
                                            if (!NetWatchdog.hasNet(mActivity) && getContext().getString(R.string.exam).equals(getMode())) {
                                                ToastUtils.showShort("考试模式不支持离线答题，当前无网络，请检查网络设置");
                                                return;
                                            }
                                            // The same flag that chose which year group to check
                                            // also chooses which year list to send.
                                            if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                                                mPresenter.addQuestionNum(getMode(), getHealthYearListNew(), getSubjectListNew(), getType(), getNumber(), getFrom());
                                            }else {
                                                mPresenter.addQuestionNum(getMode(), getYearListNew(), getSubjectListNew(), getType(), getNumber(), getFrom());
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
        // Runs on every resume, so the review button and the participant count reflect answers
        // made on the screens this fragment opened.
        mPresenter.getQuestionRecord();
        mPresenter.getQuestionNum();
    }

    /**
     * 更新题库年份数据
     *
     * @param yearList 数据列表
     */
    @Override
    public void updateYear(List<YearBean> yearList) {
        // With a null or empty list nothing is made visible and no adapter is set. No 全部 entry is
        // appended here, so any all option must already be in the list.
        if (yearList != null && yearList.size() > 0) {
            tv_year.setVisibility(View.VISIBLE);
            flowLayout_year.setVisibility(View.VISIBLE);
            TagAdapter adapter = new TagAdapter<YearBean>(yearList) {
                @Override
                public View getView(FlowLayout parent, int position, YearBean yearBean) {
                    // Each tag is inflated with flowLayout_year as the parent for layout params
                    // only; attachToRoot is false, and the adapter returns the view for the layout
                    // to add.
                    View inflate = mInflater.inflate(R.layout.item_tiku_random, flowLayout_year, false);
                    TextView textView = inflate.findViewById(R.id.tv_tag);
                    textView.setText(yearBean.getYear());
                    return inflate;
                }
            };
            flowLayout_year.setAdapter(adapter);
            // The listener is empty. Selection handling happens in the tag-click listener below.
            flowLayout_year.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                }
            });
            flowLayout_year.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    TextView tv_tag = view.findViewById(R.id.tv_tag);
                    // The selections are kept exclusive. A specific year drops the all tag from
                    // the selection, and the all tag with anything else selected collapses the
                    // selection to just itself. For example, {1, 5} with 5 as all becomes {1}
                    // after clicking year 1, or {5} after clicking all.
                    if (!tv_tag.getText().equals(getContext().getString(R.string.all))) {
                        Set<Integer> selectedList = flowLayout_year.getSelectedList();
                        for (Integer s : selectedList) {
                            YearBean item = (YearBean) flowLayout_year.getAdapter().getItem(s);
                            if (getContext().getString(R.string.all).equals(item.getYear())) {
                                // The loop breaks right after remove, so the iterator is never
                                // advanced after the change and no ConcurrentModificationException
                                // can occur. Only one all entry is removed.
                                selectedList.remove(s);
                                break;
                            }
                        }
                        // Writing the edited set back through the adapter makes the tag views show
                        // the corrected selection.
                        flowLayout_year.getAdapter().setSelectedList(selectedList);
                    } else {
                        if (flowLayout_year.getSelectedList().size() > 1) {
                            Set<Integer> selectors = new HashSet<>();
                            selectors.add(position);
                            flowLayout_year.getAdapter().setSelectedList(selectors);
                        }
                    }
                    // In either-or mode, any year selection disables every subject tag and an
                    // empty year selection enables them again. Subject selections already made are
                    // not cleared.
                    if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()) {
                        if (flowLayout_year.getSelectedList().size() == 0) {
                            if (flowLayout_subject != null) {
                                for (int i = 0; i < flowLayout_subject.getChildCount(); i++) {
                                    flowLayout_subject.getChildAt(i).setEnabled(true);
                                }
                            }
                        } else {
                            if (flowLayout_subject != null) {
                                for (int i = 0; i < flowLayout_subject.getChildCount(); i++) {
                                    flowLayout_subject.getChildAt(i).setEnabled(false);
                                }
                            }
                        }
                    }
                    // Returning false leaves the library's own click handling in effect after the
                    // recount request.
                    getTotalNum();
                    return false;
                }
            });
        }
    }

    /**
     * 更新卫生健康资格考试年份列表
     *
     * @param data 数据
     */
    @Override
    public void updateHealthYear(List<ChapterBean> data) {
        if (data != null && data.size() > 0){
            tv_health_year.setVisibility(View.VISIBLE);
            flowLayout_health_year.setVisibility(View.VISIBLE);
            // A synthetic all entry with id -1 is appended to the end of the caller's list, which
            // this method changes. getHealthYearList treats the last position as all, and the
            // click handler finds it by id -1.
            ChapterBean addYearBean = new ChapterBean();
            addYearBean.setTitle(getContext().getString(R.string.all));
            addYearBean.setId(-1L);
            data.add(addYearBean);
            TagAdapter adapter = new TagAdapter<ChapterBean>(data) {
                @Override
                public View getView(FlowLayout parent, int position, ChapterBean yearBean) {
                    View inflate = mInflater.inflate(R.layout.item_tiku_random, flowLayout_year, false);
                    TextView textView = inflate.findViewById(R.id.tv_tag);
                    textView.setText(yearBean.getTitle());
                    return inflate;
                }
            };
            flowLayout_health_year.setAdapter(adapter);
            flowLayout_health_year.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    TextView tv_tag = view.findViewById(R.id.tv_tag);
                    if (!tv_tag.getText().equals(getContext().getString(R.string.all))) {
                        Set<Integer> selectedList = flowLayout_health_year.getSelectedList();
                        for (Integer s : selectedList) {
                            ChapterBean item = (ChapterBean) flowLayout_health_year.getAdapter().getItem(s);
                            // Here the all entry is found by its id of -1, not by its title.
                            if (-1L == item.getId()) {
                                selectedList.remove(s);
                                break;
                            }
                        }
                        flowLayout_health_year.getAdapter().setSelectedList(selectedList);
                    } else {
                        if (flowLayout_health_year.getSelectedList().size() > 1) {
                            Set<Integer> selectors = new HashSet<>();
                            selectors.add(position);
                            flowLayout_health_year.getAdapter().setSelectedList(selectors);
                        }
                    }
                    // Either-or mode: any health-year selection disables all subject tags, and an
                    // empty selection enables them again. Unlike the year handler,
                    // flowLayout_subject is not null-checked here.
                    if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()) {
                        if (flowLayout_health_year.getSelectedList().size() == 0) {
                            for (int i = 0; i < flowLayout_subject.getChildCount(); i++) {
                                flowLayout_subject.getChildAt(i).setEnabled(true);
                            }
                        } else {
                            for (int i = 0; i < flowLayout_subject.getChildCount(); i++) {
                                flowLayout_subject.getChildAt(i).setEnabled(false);
                            }
                        }
                    }
                    getTotalNum();
                    return false;
                }
            });
        }
    }

    /**
     * 更新题库页面 科目列表
     *
     * @param data 数据
     */
    @Override
    public void updateSubject(List<ChapterBean> data) {
        if (data != null && data.size() > 0) {
            // Label text comes from TiKuHelper. The same all entry with id -1 is appended to the
            // subject list below, so the caller's list grows by one.
            tv_question_sub.setText(TiKuHelper.INSTANCE.getRandomSubText());
            ChapterBean addYearBean = new ChapterBean();
            addYearBean.setTitle(getContext().getString(R.string.all));
            addYearBean.setId(-1L);
            data.add(addYearBean);
            TagAdapter adapter = new TagAdapter<ChapterBean>(data) {
                @Override
                public View getView(FlowLayout parent, int position, ChapterBean yearBean) {
                    View inflate = mInflater.inflate(R.layout.item_tiku_random, flowLayout_year, false);
                    TextView textView = inflate.findViewById(R.id.tv_tag);
                    String title = yearBean.getTitle();
                    // Only the shown text is shortened to the last space-separated segment. The
                    // ChapterBean title stays unchanged, and 全部 has no space, so it still matches
                    // R.string.all in the click handler. A full-width space is tried before
                    // ordinary whitespace.
                    if (title.contains("　")) {
                        //临床医学 331 泌尿科学
                        String[] split = title.split("　");//以空格为标志，将字符串切分为数组
                        // split can return an empty array, for example for a title made only of
                        // separators. The guard then keeps the original title.
                        if (split.length > 0) {
                            title = split[split.length - 1];
                        }
                    } else if (title.contains(" ")) {
                        //临床医学 331 泌尿科学
                        String[] split = title.split("\\s+");//以空格为标志，将字符串切分为数组
                        if (split.length > 0) {
                            title = split[split.length - 1];
                        }
                    }
                    textView.setText(title);
                    return inflate;
                }
            };
            flowLayout_subject.setAdapter(adapter);
            flowLayout_subject.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    TextView tv_tag = view.findViewById(R.id.tv_tag);
                    // Same exclusivity rule as the year groups, with the all entry found by id -1.
                    if (!tv_tag.getText().equals(getContext().getString(R.string.all))) {
                        Set<Integer> selectedList = flowLayout_subject.getSelectedList();
                        for (Integer s : selectedList) {
                            ChapterBean item = (ChapterBean) flowLayout_subject.getAdapter().getItem(s);
                            if (-1L == item.getId()) {
                                selectedList.remove(s);
                                break;
                            }
                        }
                        flowLayout_subject.getAdapter().setSelectedList(selectedList);
                    } else {
                        if (flowLayout_subject.getSelectedList().size() > 1) {
                            Set<Integer> selectors = new HashSet<>();
                            selectors.add(position);
                            flowLayout_subject.getAdapter().setSelectedList(selectors);
                        }
                    }
                    // A subject selection disables whichever year group is in use (the health-year
                    // or plain year group, per the flag), and clearing subjects enables it again.
                    // This is the reverse of the rule in the year handlers.
                    if (TiKuHelper.INSTANCE.getRandomYearOrSubSelectOne()) {
                        if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                            if (flowLayout_subject.getSelectedList().size() == 0) {
                                for (int i = 0; i < flowLayout_health_year.getChildCount(); i++) {
                                    flowLayout_health_year.getChildAt(i).setEnabled(true);
                                }
                            } else {
                                for (int i = 0; i < flowLayout_health_year.getChildCount(); i++) {
                                    flowLayout_health_year.getChildAt(i).setEnabled(false);
                                }
                            }
                        }else {
                            if (flowLayout_subject.getSelectedList().size() == 0) {
                                for (int i = 0; i < flowLayout_year.getChildCount(); i++) {
                                    flowLayout_year.getChildAt(i).setEnabled(true);
                                }
                            } else {
                                for (int i = 0; i < flowLayout_year.getChildCount(); i++) {
                                    flowLayout_year.getChildAt(i).setEnabled(false);
                                }
                            }
                        }
                    }
                    getTotalNum();
                    return false;
                }
            });
        }
    }

    /**
     * 更新题库页面题型列表
     *
     * @param data 数据
     */
    @Override
    public void updateQuestionType(List<String> data) {
        // The type group and its label are shown only once this callback arrives, which happens
        // only when isShowRandomType() requested the list.
        flowLayout_type.setVisibility(View.VISIBLE);
        tv_question_type.setVisibility(View.VISIBLE);
        setAdapter(flowLayout_type, data);
        // A single choice keeps getType's iterator().next() to exactly one value.
        flowLayout_type.setMaxSelectCount(1);
        flowLayout_type.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                getTotalNum();
                return false;
            }
        });
    }

    /**
     * 更新题库页面 试题数量列表
     *
     * @param data 数据
     */
    @Override
    public void updateQuestionNumber(List<String> data) {
        // Single-choice count group. Each click requests a new total, because the count limits how
        // many questions match.
        setAdapter(flowLayout_number, data);
        flowLayout_number.setMaxSelectCount(1);
        flowLayout_number.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                getTotalNum();
                return false;
            }
        });
    }

    /**
     * 更新题库页面 来源列表
     *
     * @param data 数据
     */
    @Override
    public void updateFrom(List<String> data) {
        // The host's "from" extra can fix the source. A value of 1 preselects position 0 and
        // disables positions 1 and 2; a value of 2 preselects position 1 and disables positions 0
        // and 2. Both cases assume at least three source tags, and neither adds a click listener.
        int from = mActivity.getIntent().getIntExtra("from", 0);
        setAdapter(flowLayout_from, data);
        flowLayout_from.setMaxSelectCount(1);
        if (from==1){
            Set<Integer> set = new HashSet<>();
            set.add(0);
            flowLayout_from.getAdapter().setSelectedList(set);
            flowLayout_from.getChildAt(1).setEnabled(false);
            flowLayout_from.getChildAt(2).setEnabled(false);
        }else if (from==2){
            Set<Integer> set = new HashSet<>();
            set.add(1);
            flowLayout_from.getAdapter().setSelectedList(set);
            flowLayout_from.getChildAt(0).setEnabled(false);
            flowLayout_from.getChildAt(2).setEnabled(false);
        }else {
            // Any other "from" value leaves the source free, and each click requests a new total.
            flowLayout_from.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    getTotalNum();
                    return false;
                }
            });
        }
    }

    /**
     * 更新题库页面 模式列表
     *
     * @param data 数据
     */
    @Override
    public void updateMode(List<String> data) {
        // Single-choice mode group with no click listener: mode is not part of the total request,
        // only of the start check and routing.
        setAdapter(flowLayout_mode, data);
        flowLayout_mode.setMaxSelectCount(1);
    }

    /**
     * 更新答题历史记录
     *
     * @param QuestionList     试题详细数据
     * @param userAnswerBeans 用户记录
     */
    @Override
    public void updateQuestionRecord(List<QuestionBean> QuestionList, List<UserAnswerBean> userAnswerBeans) {
        // The right-hand review button is added only when answer records exist. Its click stores
        // both lists in the shared QuestionConstants before opening the score screen with
        // source_type 5.
        hideDialog();
        if (userAnswerBeans != null && userAnswerBeans.size() > 0) {
            ((TiKuRandomActivity) mActivity).setDefaultRightText(getContext().getString(R.string.review), R.color.black_333333, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    QuestionConstants.setQuestionList(QuestionList);
                    QuestionConstants.setUserAnswerBean(userAnswerBeans);
                    ARouter.getInstance().build("/module_tiku/TiKuScoreActivity")
                            .withInt("source_type", 5)
                            .withString("title", getContext().getString(R.string.answer_card_random))
                            .navigation();
                }
            });
        }
    }

    /**
     * 更新参与人数
     *
     * @param num 参与人数
     */
    @Override
    public void updateQuestionNum(String num) {
        hideDialog();
        // isTrimEmpty skips null, empty and whitespace-only values. The "%" in join_person is
        // replaced by num; for example, "120" gives the string with 120 in place of "%".
        if (!StringUtils.isTrimEmpty(num)){
            TextView tv_des = mView.findViewById(R.id.tv_des);
            tv_des.setText(getContext().getString(R.string.join_person).replace("%", num));
            // setCompoundDrawables uses the drawable's existing bounds, so the bounds are set to a
            // 10 dp square first, or the icon would not show at a usable size.
            Drawable drawable = mActivity.getResources().getDrawable(R.drawable.random_person);
            drawable.setBounds(0,0, ConvertUtils.dp2px(10), ConvertUtils.dp2px(10));
            tv_des.setCompoundDrawables(drawable,null,null,null);
        }
    }

    /**
     * 根据答题模式进入答题页面
     *
     * @param mode 答题模式
     */
    @Override
    public void updateQuestionNumAdd(String mode, ArrayList<String> years, ArrayList<String> subjects, String type, String number, String from) {
        hideDialog();
        // The exam branch rereads the selections from the views through the non-New getters,
        // instead of using the passed lists, to build the question list locally. The time extra is
        // the question count times 60, so 20 questions give "1200".
        if (getContext().getString(R.string.exam).equals(mode)) {
            List<QuestionBean> list;
            if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                 list = mPresenter.getList(getHealthYearList(), getSubjectList(), getType(), getNumber(), getFrom());
            }else {
                 list = mPresenter.getList(getYearList(), getSubjectList(), getType(), getNumber(), getFrom());
            }
            QuestionConstants.setQuestionList(list);
            QuestionConstants.setUserAnswerBean(new ArrayList<UserAnswerBean>());
            ARouter.getInstance().build("/module_tiku/TiKuExamQuestionDetailsActivity")
                    .withInt("position", 0)
                    .withString("time", list.size()*60+"")
                    .withInt("source_type", 5)
                    .withString("title", getContext().getString(R.string.answer_card_random))
                    .navigation();

        } else if (getContext().getString(R.string.practice).equals(mode)) {
            // Practice mode clears the shared question and answer lists and passes the selections
            // as extras with source_type 6, leaving the answer-card screen to load its own
            // questions.
            QuestionConstants.setQuestionList(new ArrayList<QuestionBean>());
            QuestionConstants.setUserAnswerBean(new ArrayList<UserAnswerBean>());
            ARouter.getInstance().build("/module_tiku/TiKuAnswerCardRandomActivity")
                    .withSerializable("years", years)
                    .withSerializable("subjects", subjects)
                    .withString("type", type)
                    .withString("number", number)
                    .withString("from", from)
                    .withInt("source_type", 6)
                    .navigation();

        } else {
            // Any mode other than exam or practice, including null, shows the connect-fail toast
            // and opens nothing.
            ToastUtils.showShort(getContext().getString(R.string.connect_fail));

        }
    }

    /**
     * 更新题目数量
     *
     * @param total 试题总数
     */
    @Override
    public void updateTotal(long total) {
        // The "%" in begin_answer_num becomes the total, so 35 shows that text with 35. count is
        // updated at the same time for the start check.
        btn_begin.setText(getContext().getString(R.string.begin_answer_num).replace("%", total + ""));
        this.count = total;
    }

    /**
     * Shared adapter for the plain string groups (type, number, source, mode), using the same tag
     * layout as the other groups.
     */
    private void setAdapter(TagFlowLayout flowLayout, List<String> data) {
        flowLayout.setAdapter(new TagAdapter<String>(data) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                View inflate = mInflater.inflate(R.layout.item_tiku_random, flowLayout_year, false);
                TextView textView = inflate.findViewById(R.id.tv_tag);
                textView.setText(tag);
                return inflate;
            }
        });
    }

    private void getTotalNum() {
        // The terms are joined by ||, so one true term is enough. With the year group hidden
        // (isShowRandomYear false), the request is always sent. It is skipped only when the year,
        // health-year and type flags are all on and none of year, health year, subject, type,
        // number or source has a selection; mode is ignored.
        if (!TiKuHelper.INSTANCE.isShowRandomYear() || checkSelect(flowLayout_year)
                || !TiKuHelper.INSTANCE.yearInChapterListNew() || checkSelect(flowLayout_health_year)
                || checkSelect(flowLayout_subject) || !TiKuHelper.INSTANCE.isShowRandomType()
                || checkSelect(flowLayout_type) || checkSelect(flowLayout_number) || checkSelect(flowLayout_from)) {
            // The presenter gets the non-New year list; there, all is detected by its position,
            // not by its text.
            if (TiKuHelper.INSTANCE.yearInChapterListNew()){
                mPresenter.getTotalNum(getHealthYearList(), getSubjectList(), getType(), getNumber(), getFrom());
            }else {
                mPresenter.getTotalNum(getYearList(), getSubjectList(), getType(), getNumber(), getFrom());
            }
        }
    }

    /**
     * Fails and shows the select tip when the group is null, unbound or has nothing selected.
     */
    private boolean check(TagFlowLayout flowLayout) {
        if ((flowLayout != null && flowLayout.getSelectedList() != null && flowLayout.getSelectedList().size() != 0)) {
            return true;
        } else {
            ToastUtils.showShort(getContext().getString(R.string.random_select_tip));
            return false;
        }
    }

    /**
     * Passes when either group has a selection; the tip appears only when both are empty or
     * missing.
     */
    private boolean check(TagFlowLayout flowLayout, TagFlowLayout flowLayout2) {
        if ((flowLayout != null && flowLayout.getSelectedList() != null && flowLayout.getSelectedList().size() != 0) ||
                (flowLayout2 != null && flowLayout2.getSelectedList() != null && flowLayout2.getSelectedList().size() != 0)) {
            return true;
        } else {
            ToastUtils.showShort(getContext().getString(R.string.random_select_tip));
            return false;
        }
    }

    /**
     * Same test as check but without a toast, so getters and getTotalNum can use it silently.
     */
    private boolean checkSelect(TagFlowLayout flowLayout) {
        if ((flowLayout != null && flowLayout.getSelectedList() != null && flowLayout.getSelectedList().size() != 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when no subject is selected; otherwise the chapter ids of the selected
     * positions, in the set's iteration order. Any exception is printed and whatever has been
     * collected so far is returned.
     */
    private ArrayList<String> getSubjectList() {
        ArrayList<String> subjects = null;
        try {
            if (checkSelect(flowLayout_subject)) {
                Set<Integer> selectedList = flowLayout_subject.getSelectedList();
                subjects = new ArrayList<>();
                Object[] objects = selectedList.toArray();
                for (int i = 0; i < objects.length; i++) {
                    subjects.add(((ChapterBean) flowLayout_subject.getAdapter().getItem(Integer.valueOf(objects[i].toString()))).getChapter_id());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return subjects;
    }

    /**
     * Same body as getSubjectList; the all entry is not expanded for subjects in either variant.
     */
    private ArrayList<String> getSubjectListNew() {
        ArrayList<String> subjects = null;
        try {
            if (checkSelect(flowLayout_subject)) {
                Set<Integer> selectedList = flowLayout_subject.getSelectedList();
                subjects = new ArrayList<>();
                Object[] objects = selectedList.toArray();
                for (int i = 0; i < objects.length; i++) {
                    subjects.add(((ChapterBean) flowLayout_subject.getAdapter().getItem(Integer.valueOf(objects[i].toString()))).getChapter_id());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return subjects;
    }

    /**
     * Returns null when the flag is off or nothing is selected. A single selection at the last
     * position, which is the appended all entry, expands to the units of every other entry: with
     * four years plus all at index 4, the selection {4} gives the units of positions 0 to 3.
     */
    private ArrayList<String> getHealthYearList() {
        ArrayList<String> yearList = null;
        try {
            if (TiKuHelper.INSTANCE.yearInChapterListNew() && checkSelect(flowLayout_health_year)) {
                Set<Integer> selectedList = flowLayout_health_year.getSelectedList();
                yearList = new ArrayList<>();
                Object[] objects = selectedList.toArray();
                if (objects.length == 1){
                    Integer yearSelectPosition = Integer.valueOf(objects[0].toString());
                    if (yearSelectPosition == flowLayout_health_year.getAdapter().getCount()-1){
                        for (int i = 0; i < flowLayout_health_year.getAdapter().getCount()-1; i++) {
                            yearList.add(((ChapterBean) flowLayout_health_year.getAdapter().getItem(i)).getUnit());
                        }
                    }else {
                        for (int i = 0; i < objects.length; i++) {
                            yearList.add(((ChapterBean) flowLayout_health_year.getAdapter().getItem(Integer.valueOf(objects[i].toString()))).getUnit());
                        }
                    }
                }else {
                    // With several positions selected, each selected entry's unit is added as is;
                    // the click handler normally keeps all from being selected alongside others.
                    for (int i = 0; i < objects.length; i++) {
                        yearList.add(((ChapterBean) flowLayout_health_year.getAdapter().getItem(Integer.valueOf(objects[i].toString()))).getUnit());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yearList;
    }

    /**
     * Like getHealthYearList, but a lone all selection is found by the literal title 全部 and every
     * other position is added. The tag was built from R.string.all, so expansion happens only when
     * that text is 全部.
     */
    private ArrayList<String> getHealthYearListNew() {
        ArrayList<String> yearList = null;
        try {
            if (TiKuHelper.INSTANCE.yearInChapterListNew() && checkSelect(flowLayout_health_year)) {
                Set<Integer> selectedList = flowLayout_health_year.getSelectedList();
                yearList = new ArrayList<>();
                Object[] objects = selectedList.toArray();
                if (objects!=null && objects.length == 1){
                    ChapterBean item = (ChapterBean) flowLayout_health_year.getAdapter().getItem(Integer.valueOf(objects[0].toString()));
                    if (item.getTitle().equals("全部")){
                        for (int i = 0; i < flowLayout_health_year.getAdapter().getCount(); i++) {
                            if (i != Integer.valueOf(objects[0].toString())){
                                yearList.add(((ChapterBean) flowLayout_health_year.getAdapter().getItem(i)).getUnit());
                            }
                        }
                    }else {
                        for (int i = 0; i < objects.length; i++) {
                            yearList.add(((ChapterBean) flowLayout_health_year.getAdapter().getItem(Integer.valueOf(objects[i].toString()))).getUnit());
                        }
                    }
                }else {
                    for (int i = 0; i < objects.length; i++) {
                        yearList.add(((ChapterBean) flowLayout_health_year.getAdapter().getItem(Integer.valueOf(objects[i].toString()))).getUnit());
                    }
                }
            }
            // Second pass: if the first collected unit is the literal 全部, the list is rebuilt from
            // every entry whose title is not 全部.
            if (yearList!=null && yearList.size()>0){
                String s = yearList.get(0);
                if (s.equals("全部")){
                    yearList.clear();
                    ChapterBean item;
                    for (int i = 0; i < flowLayout_health_year.getAdapter().getCount(); i++) {
                        item = (ChapterBean) flowLayout_health_year.getAdapter().getItem(i);
                        if (item!=null && !item.getTitle().equals("全部")){
                            yearList.add(item.getUnit());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yearList;
    }

    /**
     * Returns the selected year strings as they are, including an all entry if one is selected, or
     * null when the year group is hidden or nothing is selected.
     */
    private ArrayList<String> getYearList() {
        ArrayList<String> yearList = null;
        try {
            if (TiKuHelper.INSTANCE.isShowRandomYear() && checkSelect(flowLayout_year)) {
                Set<Integer> selectedList = flowLayout_year.getSelectedList();
                yearList = new ArrayList<>();
                Object[] objects = selectedList.toArray();
                for (int i = 0; i < objects.length; i++) {
                    yearList.add(((YearBean) flowLayout_year.getAdapter().getItem(Integer.valueOf(objects[i].toString()))).getYear());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yearList;
    }

    private ArrayList<String> getYearListNew() {
        ArrayList<String> yearList = null;
        try {
            if (TiKuHelper.INSTANCE.isShowRandomYear() && checkSelect(flowLayout_year)) {
                Set<Integer> selectedList = flowLayout_year.getSelectedList();
                yearList = new ArrayList<>();
                Object[] objects = selectedList.toArray();
                for (int i = 0; i < objects.length; i++) {
                    //Integer.valueOf(objects[i].toString())集合选项下标
                    yearList.add(((YearBean) flowLayout_year.getAdapter().getItem(Integer.valueOf(objects[i].toString()))).getYear());
                }
                // If the first year in the set's iteration order is the literal 全部, the list is
                // replaced by every entry whose year is not 全部, so all becomes the full year list.
                if (yearList.size()>0){
                    String s = yearList.get(0);
                    if (s.equals("全部")){
                        yearList.clear();
                        YearBean item;
                        for (int i = 0; i < flowLayout_year.getAdapter().getCount(); i++) {
                            item = (YearBean) flowLayout_year.getAdapter().getItem(i);
                            if (item!=null && !item.getYear().equals("全部")){
                                yearList.add(item.getYear());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return yearList;
    }

    /**
     * Single-choice getters: each returns the item at the first selected position, or null when
     * nothing is selected. Type, number, source and mode are limited to one choice, so the first
     * is the only one.
     */
    private String getType() {
        return checkSelect(flowLayout_type) ? (String) flowLayout_type.getAdapter().getItem(flowLayout_type.getSelectedList().iterator().next()) : null;
    }

    private String getNumber() {
        return checkSelect(flowLayout_number) ? (String) flowLayout_number.getAdapter().getItem(flowLayout_number.getSelectedList().iterator().next()) : null;
    }

    private String getFrom() {
        return checkSelect(flowLayout_from) ? (String) flowLayout_from.getAdapter().getItem(flowLayout_from.getSelectedList().iterator().next()) : null;
    }

    /**
     * The result is compared with R.string.exam and R.string.practice to choose the route, so mode
     * item texts must match those strings.
     */
    private String getMode() {
        return checkSelect(flowLayout_mode) ? (String) flowLayout_mode.getAdapter().getItem(flowLayout_mode.getSelectedList().iterator().next()) : null;
    }
}
