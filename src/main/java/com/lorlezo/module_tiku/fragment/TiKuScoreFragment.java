/*
 * Shows the result page of a finished quiz. initData takes the source type from the launching
 * intent and the question and answer lists from QuestionConstants, then hands the lists to the
 * presenter. The presenter calls back updateDate, which fills the score header, highlights one of
 * four level labels, picks the share text and shows the per-subject breakdown. The switch button
 * then alternates between a subject fragment and a question-type fragment; each is created once,
 * kept, and shown or hidden in the container. The share icon opens a dialog built from the stored
 * counts, and the answer-card button reopens the full question list.
 */
package com.lorlezo.module_tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.TiKuScoreSubjectItemBean;
import com.lorlezo.lib_model.bean.tiku.TiKuScoreTypeItemBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.dialog.ExamShareDialog;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.ShareUtils;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardRandomActivity;
import com.lorlezo.module_tiku.contract.TiKuScoreContract;
import com.lorlezo.module_tiku.presenter.TiKuScorePresenter;
import com.wind.me.xskinloader.SkinManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TiKuScoreFragment extends BasePresenterFragment<String, TiKuScoreContract.View, TiKuScoreContract.Presenter> implements TiKuScoreContract.View {

    @Override
    public IPresenter<TiKuScoreContract.View> getPresenter() {
        return mPresenter;
    }

    private TiKuScorePresenter mPresenter = new TiKuScorePresenter();

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_score;
    }

    private TextView tv_title;
    private TextView tv_right_icon;
    private RelativeLayout rl_back;
    private TextView tv_back;
    private TextView tv_switch;
    private TextView tv_score;
    private TextView tv_score_des;
    private TextView tv_top_1;
    private TextView tv_top_2;
    private TextView tv_top_3;
    private TextView tv_top_4;
    private TextView tv_bottom_1;
    private TextView tv_bottom_2;
    private TextView tv_bottom_3;
    private TextView tv_bottom_4;
    private TextView tv_bottom_5;
    private TextView tv_card;
    private CollapsingToolbarLayout toolbar_layout;
    /**
     * Records which breakdown was shown last: 0 after setSubjectView, 1 after setTypeView.
     * switchFragment reads it to choose the other view.
     */
    private int position;
    private int source_type;
    private String title;
    private int right_total;
    private List<UserAnswerBean> userAnswerBeanList;

    private String score;
    private String scale;
    private TiKuScoreSubjectFragment mTiKuScoreSubjectFragment;
    private TiKuScoreTypeFragment mTiKuScoreTypeFragment;
    /**
     * Starts as a placeholder that is never added to the fragment manager, so the first
     * transaction has a non-null fragment to hide.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Both lists stay null until updateDate stores them. setSubjectView and setTypeView sort them,
     * so they rely on the presenter having called back first.
     */
    private List<TiKuScoreSubjectItemBean> subjectItemBeans = null;
    private List<TiKuScoreTypeItemBean> typeItemBeans = null;
    private List<QuestionBean> list;
    /**
     * Filled by setShare_msg from the level index passed to updateDate, and shown in the share
     * dialog.
     */
    private String share_msg = "";
    private ExamShareDialog mShareDialog;

    @SuppressLint("CheckResult")
    @Override
    protected void initView() {
        super.initView();
        tv_title = mView.findViewById(R.id.tv_title);
        tv_right_icon = mView.findViewById(R.id.tv_right_icon);
        tv_back = mView.findViewById(R.id.tv_back);
        rl_back = mView.findViewById(R.id.rl_back);
        tv_switch = mView.findViewById(R.id.tv_switch);
        tv_score = mView.findViewById(R.id.tv_score);
        tv_score_des = mView.findViewById(R.id.tv_score_des);
        tv_top_1 = mView.findViewById(R.id.tv_top_1);
        tv_top_2 = mView.findViewById(R.id.tv_top_2);
        tv_top_3 = mView.findViewById(R.id.tv_top_3);
        tv_top_4 = mView.findViewById(R.id.tv_top_4);
        tv_bottom_1 = mView.findViewById(R.id.tv_bottom_1);
        tv_bottom_2 = mView.findViewById(R.id.tv_bottom_2);
        tv_bottom_3 = mView.findViewById(R.id.tv_bottom_3);
        tv_bottom_4 = mView.findViewById(R.id.tv_bottom_4);
        tv_bottom_5 = mView.findViewById(R.id.tv_bottom_5);
        tv_card = mView.findViewById(R.id.tv_card);
        toolbar_layout = mView.findViewById(R.id.toolbar_layout);
        // Makes the collapsed toolbar's scrim match the page background in the current day or
        // night theme.
        if (NightModeUtil.isNightMode()) {
            toolbar_layout.setContentScrimColor(getResources().getColor(R.color.color_1a1a1a));
            toolbar_layout.setStatusBarScrimColor(getResources().getColor(R.color.color_1a1a1a));
        } else {
            toolbar_layout.setContentScrimColor(getResources().getColor(R.color.white));
            toolbar_layout.setStatusBarScrimColor(getResources().getColor(R.color.white));
        }
        // When TiKuHelper reports getIsHealth, the button is hidden, so only the subject breakdown
        // can be reached.
        if (TiKuHelper.INSTANCE.getIsHealth()) {
            tv_switch.setVisibility(View.GONE);
        }
        // throttleFirst drops repeat taps within 500 ms, so a double tap cannot start two
        // transactions, two dialogs or two activities.
        RxView.clicks(tv_switch)
                .throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Object o) -> switchFragment());

        RxView.clicks(tv_right_icon).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> showShareDialog());

        RxView.clicks(rl_back).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> mActivity.finish());

        addDispose(RxView.clicks(tv_card).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            // The lists go to the answer card through QuestionConstants, not the intent. They are
            // set again here because a child tap in TiKuScoreSubjectFragment overwrites them with
            // one group's subset.
            QuestionConstants.setQuestionList(list);
            QuestionConstants.setUserAnswerBean(userAnswerBeanList);
            Intent intent = new Intent(mActivity, TiKuAnswerCardRandomActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("source_type", source_type);
            startActivity(intent);
        }));
        // The title is read here in initView and is later passed to both child fragments and to
        // the answer-card activity.
        title = mActivity.getIntent().getStringExtra("title");
        tv_title.setText(title);
        AppBarLayout appBarLayout = mView.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // While the bar is not fully collapsed, the title and icons are white over the
                // header; at full collapse they switch to dark variants. For example, with a
                // scroll range of 300, an offset of -299 keeps them white and -300 turns them
                // dark.
                if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
                    SkinManager.get().setTextViewColor(tv_title, R.color.white);
                    SkinManager.get().setViewBackground(tv_back, R.drawable.icon_back);
                    SkinManager.get().setViewBackground(tv_right_icon, R.drawable.icon_share);
                } else {
                    SkinManager.get().setTextViewColor(tv_title, R.color.gray_333333);
                    SkinManager.get().setViewBackground(tv_back, R.drawable.icon_back_black);
                    SkinManager.get().setViewBackground(tv_right_icon, R.drawable.icon_share_black);
                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        // A value of 2 marks past exam papers (历年真题). A missing extra gives 0, which takes the
        // accuracy-percentage branch in updateDate.
        source_type = mActivity.getIntent().getIntExtra("source_type", 0);
        mActivity.getIntent().getStringExtra("score");
        list = QuestionConstants.getQuestionList();
        userAnswerBeanList = QuestionConstants.getUserAnswerBean();
        // The presenter computes the statistics from both lists and reports them back through
        // updateDate.
        mPresenter.getList(list, userAnswerBeanList);
    }

    /**
     * Position 1 means the type view is showing, so the subject view is shown next; any other
     * value switches to the type view.
     */
    private void switchFragment() {
        if (position == 1) {
            //切换成按科目分类
            setSubjectView();
        } else {
            //切换成按题型分类
            setTypeView();
        }
    }

    private void setSubjectView() {
        if (mTiKuScoreSubjectFragment == null) {
            // Sorting runs only when the fragment is first created, and it reorders the shared
            // list in place. Integer.parseInt throws on a non-empty, non-numeric id. For example,
            // ids "12", "", "3" end up in the order "", "3", "12".
            Collections.sort(subjectItemBeans, new Comparator<TiKuScoreSubjectItemBean>() {
                @Override
                public int compare(TiKuScoreSubjectItemBean o1, TiKuScoreSubjectItemBean o2) {
                    //按章节id升序排序，空id视为0
                    String chapter_id1=o1.getChapter_id();
                    String chapter_id2=o2.getChapter_id();
                    return Integer.compare(TextUtils.isEmpty(chapter_id1)?0:Integer.parseInt(chapter_id1), TextUtils.isEmpty(chapter_id2)?0:Integer.parseInt(chapter_id2));
                }
            });
            // getInstance stores this list in SharedPreferencesUtil rather than in the bundle.
            mTiKuScoreSubjectFragment=TiKuScoreSubjectFragment.getInstance(source_type,title,subjectItemBeans);
        }
        // switchFragment only builds the transaction; it takes effect on this commit.
        FragmentTransaction fragmentTransaction = switchFragment(mTiKuScoreSubjectFragment);
        fragmentTransaction.commit();
        tv_switch.setText(getContext().getString(R.string.score_switch_type));
        position = 0;
    }

    private void setTypeView() {
        if (mTiKuScoreTypeFragment == null) {
            // Only each group's inner list is sorted, using the same chapter-id rule. The order of
            // the groups stays as the presenter produced it.
            for (int i = 0; i < typeItemBeans.size(); i++) {
                Collections.sort(typeItemBeans.get(i).getTwoList(), new Comparator<TiKuScoreSubjectItemBean>() {
                    @Override
                    public int compare(TiKuScoreSubjectItemBean o1, TiKuScoreSubjectItemBean o2) {
                        //按章节id升序排序，空id视为0
                        String chapter_id1=o1.getChapter_id();
                        String chapter_id2=o2.getChapter_id();
                        return Integer.compare(TextUtils.isEmpty(chapter_id1)?0:Integer.parseInt(chapter_id1), TextUtils.isEmpty(chapter_id2)?0:Integer.parseInt(chapter_id2));
                    }
                });
            }
            mTiKuScoreTypeFragment=TiKuScoreTypeFragment.getInstance(source_type,title,typeItemBeans);
        }
        FragmentTransaction fragmentTransaction=switchFragment(mTiKuScoreTypeFragment);
        fragmentTransaction.commit();
        tv_switch.setText(getContext().getString(R.string.score_switch_subject));
        position=1;
    }

    /**
     * If the target has not been added yet, the current fragment is hidden and the target is added
     * to R.id.fragment with its class name as tag. Otherwise the current fragment is hidden and
     * the target is shown. currentFragment is updated before the caller commits.
     */
    private FragmentTransaction switchFragment(Fragment targetFragment){
        FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment!=null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.fragment, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }
        currentFragment = targetFragment;
        return transaction;
    }

    @Override
    public void updateDate(String score, String[] max_score, int select, String percentage, String[] statics_msg, int position, List<TiKuScoreSubjectItemBean> list, List<TiKuScoreTypeItemBean> typeItemBeans, int right_total, double sum) {
        // These values are kept for later use by the share dialog, the answer card and the
        // breakdown fragments.
        this.score = score;
        this.scale = percentage;
        this.subjectItemBeans = list;
        this.typeItemBeans = typeItemBeans;
        this.right_total = right_total;
        try {
            Float.parseFloat(score);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView current_select_tv = null;
        // Past papers show the raw sum with 分 (points). The five bottom labels come from
        // getStatisticsScore on the score truncated to an int; for example, "87.5" gives 87. A sum
        // of 87.5 displays as "87.5", and 87 as "87.0". A parse failure is caught and leaves the
        // labels unchanged.
        if (source_type == 2) {
            //历年真题
            String scoreStr = sum + "";
            tv_score.setText(scoreStr);
            tv_score_des.setText("分");
            try {
                String[] real_dates_score = TiKuHelper.INSTANCE.getStatisticsScore((int) Float.parseFloat(score));
                tv_bottom_1.setText(real_dates_score[0] + "分");
                tv_bottom_2.setText(real_dates_score[1] + "分");
                tv_bottom_3.setText(real_dates_score[2] + "分");
                tv_bottom_4.setText(real_dates_score[3] + "分");
                tv_bottom_5.setText(real_dates_score[4] + "分");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Other sources show the accuracy as a percentage. statics_msg needs at least five
            // entries, or an ArrayIndexOutOfBoundsException is thrown.
            tv_score.setText(scale + "%");
            tv_score_des.setText("正确率");
            tv_bottom_1.setText(statics_msg[0]);
            tv_bottom_2.setText(statics_msg[1]);
            tv_bottom_3.setText(statics_msg[2]);
            tv_bottom_4.setText(statics_msg[3]);
            tv_bottom_5.setText(statics_msg[4]);
        }
        // Positions 0–3 pick one of the four top labels to highlight; any other value highlights
        // none. The same value still indexes the share text.
        switch (position) {
            case 0:
                current_select_tv = tv_top_1;
                break;
            case 1:
                current_select_tv = tv_top_2;
                break;
            case 2:
                current_select_tv = tv_top_3;
                break;
            case 3:
                current_select_tv = tv_top_4;
                break;
        }
        if (current_select_tv != null) {
            try {
                SkinManager.get().setViewBackground(current_select_tv, R.drawable.score_progress_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setShare_msg(position);
        //默认展示按照科目分类
        setSubjectView();
    }

    //按照等级获取分享的文案
    private void setShare_msg(int index) {
        // The share text falls back in order: the custom list stored under "exam_share_txt", then
        // TiKuHelper's default list, then a fixed sentence. For example, index 2 with a stored
        // list of two entries takes the default list's entry 2, if that list has one.
        List<String> msg_type_custom_mji = (ArrayList<String>) SharedPreferencesUtil.getInstance().getObject("exam_share_txt");
        if (msg_type_custom_mji != null && msg_type_custom_mji.size() > index) {
            share_msg = msg_type_custom_mji.get(index);
        } else if (TiKuHelper.INSTANCE.getSTATICS_DEFAULT_TEXT().size() > index) {
            share_msg = TiKuHelper.INSTANCE.getSTATICS_DEFAULT_TEXT().get(index);
        } else {
            share_msg = "乾坤未定，你我皆是黑马";
        }
    }

    /***
     * 显示分享弹框
     */
    @SuppressLint("CheckResult")
    private void showShareDialog() {
        // The stored image key depends on the source type; "" is used when nothing is stored.
        String picUrl="";
        if(source_type == 2){
            picUrl = (String) SharedPreferencesUtil.getInstance().getValue("exam_year_share_img", "");
        }else{
            picUrl = (String) SharedPreferencesUtil.getInstance().getValue("rand_share_img", "");
        }
        // The question count becomes "" when the list is null or empty. The accuracy is passed
        // with "%" whatever the source type.
        mShareDialog = new ExamShareDialog(mActivity, list == null || list.size() == 0 ? "" : String.valueOf(list.size()), String.valueOf(right_total),scale+ "%", share_msg,picUrl);
        mShareDialog.show();
        // Layout parameters are applied after show, and again in onConfigurationChanged while the
        // dialog is open.
        mShareDialog.resetLayoutParams();
        // The dialog supplies the rendered bitmap, which is passed to
        // ShareUtils.sharePicWeiXinCircleBitmap.
        mShareDialog.setOnShareClick(bitmap -> ShareUtils.sharePicWeiXinCircleBitmap(getActivity(), bitmap));
    }
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change such as rotation, an open dialog is laid out again for the
        // new screen size.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.resetLayoutParams();
        }
    }
}
