/*
 * Shows the introduction screen for one past-year exam paper and hands the user's choices to a
 * TiKuYearsSubjectModePresenter. initView binds the views and wires throttled click handlers that
 * call the presenter. Each onResume asks the presenter to refresh. The overridden contract View
 * methods then fill the title, description, duration, answer count, score, question count and
 * last-score card. showDialog offers a restart or continue choice for a saved attempt. Leaving the
 * view posts two string events on the default EventBus.
 */
package com.lorlezo.module_tiku.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.aliyun.utils.NetWatchdog;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ChapterBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.YearAnswerInfoBean;
import com.lorlezo.lib_model.bean.tiku.YearBean;
import com.lorlezo.lib_model.bean.tiku.YearIntroduceData;
import com.lorlezo.lib_model.bean.tiku.YearUnitBean;
import com.lorlezo.lib_model.util.DateHelper;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.contract.TiKuYearsSubjectModeContract;
import com.lorlezo.module_tiku.presenter.TiKuYearsSubjectModePresenter;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.List;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class TiKuYearsSubjectModeFragment extends BasePresenterFragment<String, TiKuYearsSubjectModeContract.View, TiKuYearsSubjectModeContract.Presenter>
        implements TiKuYearsSubjectModeContract.View {

    private TextView tv_paper_des;
    private TextView tv_paper_title;
    private TextView tv_score;
    private TextView tv_num;
    private TextView tv_time;
    private TextView tv_person;
    private TextView tv_score_last;
    private TextView tv_review;
    private CardView cv_review;
    private Button btn_exam;
    private Button btn_practice;
    private TextView childTitle;
    private RelativeLayout rl_back;
    private TextView tv_year;
    private RelativeLayout layout_title;

    @Override
    public void initView() {
        super.initView();
        // The title bar is looked up in the host activity, not in this fragment's view, and its
        // layout params must be LinearLayout ones or the cast fails.
        layout_title = mActivity.findViewById(R.id.layout_title);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layout_title.getLayoutParams();
        // 标题栏下移到状态栏之下
        linearParams.topMargin = BarUtils.getStatusBarHeight();
        rl_back = mView.findViewById(R.id.rl_back);
        tv_year = mView.findViewById(R.id.tv_year);
        tv_paper_des = mView.findViewById(R.id.tv_paper_des);
        tv_paper_title = mView.findViewById(R.id.tv_paper_title);
        tv_score = mView.findViewById(R.id.tv_score);
        tv_num = mView.findViewById(R.id.tv_num);
        tv_time = mView.findViewById(R.id.tv_time);
        tv_person = mView.findViewById(R.id.tv_person);
        tv_score_last = mView.findViewById(R.id.tv_score_last);
        tv_review = mView.findViewById(R.id.tv_review);
        cv_review = mView.findViewById(R.id.cv_review);
        btn_exam = mView.findViewById(R.id.btn_exam);
        btn_practice = mView.findViewById(R.id.btn_practice);
        childTitle = mActivity.findViewById(R.id.child_title_tv);
        // Each stream is registered through addDispose, and throttleFirst drops repeat taps within
        // 300 ms so a double tap cannot start two navigations.
        addDispose(RxView.clicks(tv_review).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mPresenter.goToTiKuScore();
            }
        }));
        addDispose(RxView.clicks(btn_exam).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Exam mode needs a connection, so without one only a toast is shown and the
                // presenter is not asked for the tip.
                if (!NetWatchdog.hasNet(mActivity)) {
                    ToastUtils.showShort("考试模式不支持离线答题，当前无网络，请检查网络设置");
                } else {
                    mPresenter.getTip();
                }
            }
        }));
        addDispose(RxView.clicks(btn_practice).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mPresenter.goToTiKuAnswerCard();
            }
        }));
        // The back area uses a longer 500 ms throttle and closes the whole host activity, not just
        // this fragment.
        addDispose(RxView.clicks(rl_back).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mActivity.finish();
            }
        }));
    }

    /**
     * Turns each '&' in the paper description into a line break, e.g. "Part A&Part B" becomes two
     * lines; null, blank or '&'-free text is returned unchanged.
     */
    private String getPaperDes(String test_paper) {
        if (!StringUtils.isTrimEmpty(test_paper) && test_paper.contains("&")) {
            return test_paper.replace("&", "\n");
        } else {
            return test_paper;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is asked to refresh on every resume, so values such as the last score are
        // reloaded when the user comes back from answering.
        mPresenter.updateData();
    }

    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Created with the fragment itself, so getPresenter never returns null.
     */
    private TiKuYearsSubjectModePresenter mPresenter = new TiKuYearsSubjectModePresenter();

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_years_subject_mode;
    }

    @Override
    public void showContent(YearBean data) {
        tv_year.setText("年份真题");
        // The child title carries the year, e.g. year 2019 gives "2019年真题", while tv_year always
        // holds the fixed label.
        childTitle.setText(data.getYear() + "年真题");
        tv_paper_des.setText(getPaperDes(data.getTest_paper()));
        tv_paper_title.setText(data.getTest_title());
        tv_time.setText(DateHelper.secToTime(data.getDuration()));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showContent(ChapterBean data, int position) {
        tv_year.setText("年份真题");
        // Position indexes the chapter's second-level list; an index outside it throws.
        childTitle.setText(data.getTitle() + "-" + data.getChapterTwo().get(position).getTitle());
    }

    @Override
    public void showContent(YearUnitBean data) {
        tv_year.setText("年份真题");
        childTitle.setText(data.getYear() + "-" + data.getUnit_title());
        tv_paper_des.setText(getPaperDes(data.getTest_paper()));
        tv_paper_title.setText(data.getTest_title());
        tv_time.setText(DateHelper.secToTime(data.getDuration()));
        // Unlike the YearBean variant, this one also fills the answer count.
        tv_person.setText(getNum(data.getAnswer_number()));
    }

    @Override
    public void showIntroduceInfo(@NotNull YearIntroduceData data) {
        tv_time.setText(DateHelper.secToTime(data.getDuration()));
        tv_paper_title.setText(data.getTest_title());
        String des = data.getTest_paper();
        // As in getPaperDes, a null test_paper is shown as it is.
        if (data.getTest_paper() != null && data.getTest_paper().contains("&")) {
            des = data.getTest_paper().replace("&", "\n");
        }
        tv_paper_des.setText(des);
    }


    @Override
    public void showData(YearAnswerInfoBean data) {
        tv_person.setText(getNum(data.getAnswer_number()));
    }

    @Override
    public void showLastScore(String score) {
        // The "%" placeholder in the string resource is replaced by the score, and the review card
        // is made visible only here.
        tv_score_last.setText(getContext().getString(R.string.last_score).replace("%", score));
        cv_review.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLastScore() {
        cv_review.setVisibility(View.GONE);
    }

    /**
     * Formats an answer count for display. Blank input returns null, which leaves the TextView
     * empty. Below 10000 the plain number is kept. From 10000 on it is divided by 10000 with one
     * decimal and "万" is appended, e.g. "12345" gives 1.2345, shown as "1.2万". Text that is not a
     * whole number makes Long.valueOf throw NumberFormatException.
     */
    private String getNum(String answer_number) {

        if (StringUtils.isTrimEmpty(answer_number)) {
            return null;
        }
        long num = Long.valueOf(answer_number);
        if (num < 10000) {
            return num + "";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");//格式化小数
            double s = (double) num;
            String snum = df.format(s / 10000);//返回的是String类型
            return snum + "万";
        }
    }

    /**
     * Asks whether to restart or resume a saved attempt of the paper with this id. Any exception
     * while building the dialog is printed and no dialog appears.
     */
    @SuppressLint("CheckResult")
    @Override
    public void showDialog(String id, String answer_time) {
        try {
            String sid = id;
            // The saved position is zero-based, so it is shown plus one, e.g. 4 appears as
            // question 5.
            int last_position = mPresenter.getPosition(sid);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
            TextView content = view.findViewById(R.id.tv_content);
            TextView knew = view.findViewById(R.id.btn_left);
            TextView got_it = view.findViewById(R.id.btn_right);
            String temp = getContext().getString(R.string.year_exam_continue_answer);

            content.setText(temp.replace("%", "" + (last_position + 1)));
            knew.setText(getContext().getString(R.string.clear_redo));
            got_it.setText(getContext().getString(R.string.continue_answer));

            Dialog dialog = alertDialog.create();
            // The custom view, gravity, transparent background and width are applied to the window
            // after show(), replacing the content the AlertDialog builds when it is shown.
            dialog.show();
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            // "Clear and redo" starts answering from index 0 without passing saved answers.
            RxView.clicks(knew).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    showWaitDialog("加载中");
                    mPresenter.toAnswer(0);
                    dialog.dismiss();
                }
            });
            // "Continue" reloads the saved answers for this id and resumes at the stored position
            // with the saved answer time.
            RxView.clicks(got_it).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    showWaitDialog("加载中");
                    List<UserAnswerBean> useranswer = mPresenter.getUserAnswerList(sid);
                    mPresenter.toAnswer(last_position, useranswer, answer_time);
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateExamScore(String num) {
        tv_score.setText(num + "分");
    }

    @Override
    public void updateQuestionList(List<QuestionBean> list) {
        // A null list is shown as "0题".
        tv_num.setText((null != list ? list.size() : 0) + "题");
    }

    @Override
    public Intent getIntent() {
        return mActivity.getIntent();
    }

    @Override
    public void onDestroyView() {
        // Both events are posted before the view is torn down.
        EventBus.getDefault().post("subject_update");
        EventBus.getDefault().post("year_update");
        super.onDestroyView();
    }
}
