/*
 * Runs a timed exam screen that pages through a shared question list in a ViewPager, ticks a
 * once-per-second countdown and routes the user to submit, save or leave. initView reads the
 * intent extras (title, start position, source type, year, remaining seconds), then initData takes
 * the question list and type list from QuestionConstants, builds the adapter and starts the
 * countdown handler. That order matters because the handler starts from the seconds parsed in
 * initView. The back key, the back button and the commit button all compare the adapter's answer
 * count with the list size to pick a dialog, which ends in commitPaper, addRecord or finish.
 * Presenter callbacks then navigate to the score screen or close. The list, the current position
 * and the remaining seconds are shared between the page listener, the dialogs, the handler and the
 * presenter calls.
 */
package com.lorlezo.module_tiku.fragment.year_exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.utils.NetWatchdog;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.CollectionQuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean;
import com.lorlezo.lib_model.bean.tiku.QuestionTypeBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.greendao.gen.CollectionQuestionBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.DateHelper;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardExamActivity;
import com.lorlezo.module_tiku.activity.TiKuExamQuestionDetailsActivity;
import com.lorlezo.module_tiku.adapter.TiKuQuestionExamFragmentAdapter;
import com.lorlezo.module_tiku.contract.TiKuExamQuestionDetailsContract;
import com.lorlezo.module_tiku.presenter.TiKuExamQuestionDetailsPresenter;
import com.lorlezo.module_tiku.widget.ViewPagerCompat;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as the View half of the exam contract; the presenter reports back through toScore and
 * updateCollectionView, and several other contract callbacks are left empty here.
 */
public class TiKuQuestionDetailsExamFragment extends BasePresenterFragment<String, TiKuExamQuestionDetailsContract.View, TiKuExamQuestionDetailsContract.Presenter> implements TiKuExamQuestionDetailsContract.View {

    /**
     * Created with the fragment and handed to the base class through getPresenter, so every
     * presenter call in this class goes to this one instance.
     */
    private TiKuExamQuestionDetailsPresenter mPresenter = new TiKuExamQuestionDetailsPresenter();
    private Intent intent;
    private String title;
    private ViewPagerCompat viewPager;
    /**
     * Any value other than 5 takes the year-exam branches of the dialog and commit logic, not just
     * the value 2.
     */
    private int sourceType;
    private ImageView backImg;
    private ImageView settingImg;
    private ImageView iv_s_c;
    private ImageView iv_card;
    private PopupWindow mPopupWindow;
    private TiKuQuestionExamFragmentAdapter mAdapter;
    /**
     * Replaced in initData by the list held in QuestionConstants; the adapter is built on that
     * same reference, and it is written back to QuestionConstants before the answer card or score
     * screen opens.
     */
    private List<QuestionBean> list = new ArrayList<>();
    /**
     * Read by setProgress to turn a question's type into the score label shown for year exams.
     */
    List<QuestionTypeBean> questionTypeBeanList;
    /**
     * Denominator of the progress text; it is set only when the list is non-empty, so it stays 0
     * otherwise.
     */
    private int sizeTi;
    private TextView tv_progress;
    private TextView tv_question_name;
    /**
     * Index of the page on screen, kept current by the page-change listener, showNext and
     * onActivityResult, and used by the collect click to pick the question.
     */
    private int position;
    /**
     * Created lazily by showNext and reused for every delayed page advance; finish and
     * onDestroyView cancel it and set it to null so the next showNext makes a fresh one.
     */
    private Timer timer;
    private String year;
    private String unit;
    private String year_unit;
    private Button commit_paper;
    private TimerTask task;
    private TextView mCountDownTextView, mCountDownTextView1;
    private CountDownHandler mCountDownHandler;
    /**
     * Remaining seconds: parsed from the "time" extra, overwritten by every handler tick, used by
     * reStart to resume and sent by addRecord as the saved remaining time.
     */
    private long mCurrentCountDownTime;
    /**
     * Checked for null before each use; when set it is told when the countdown reaches zero or
     * below, and when the screen finishes.
     */
    private OnTimeListener onTimeListener;
    private RelativeLayout questions_bottom_view;
    /**
     * Set true by every tick that reaches the display step; the countdown-view clicks open the
     * pause dialog only while it is true.
     */
    private boolean mIsCountDown;

    @NotNull
    @Override
    public IPresenter<TiKuExamQuestionDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        // One layout serves both exam types; initView hides or shows the parts that differ.
        return R.layout.activity_exam_questions_details;
    }

    @Override
    protected void initView() {
        // The base call runs first so mView and mActivity are ready for the lookups below.
        super.initView();
        View llTitle = mView.findViewById(R.id.detail_title_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llTitle.getLayoutParams();
        // Pushes the title bar down by the status bar height so it is not drawn under the status
        // bar.
        params.topMargin = BarUtils.getStatusBarHeight();
        intent = mActivity.getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            position = intent.getIntExtra("position", 0);
            sourceType = intent.getIntExtra("source_type", 0);
            year = intent.getStringExtra("year");
            // A null or blank time becomes "0", and a negative number is clamped to 0; for example
            // "3600" gives 3600 seconds and "-5" gives 0. A non-numeric value makes Long.valueOf
            // throw a NumberFormatException.
            String time = intent.getStringExtra("time");
            time = StringUtils.isTrimEmpty(time)?"0":time;
            long temp = Long.valueOf(time);
            mCurrentCountDownTime = temp<=0?0:temp;
        }
        mCountDownTextView = mView.findViewById(R.id.tv_count_down);
        mCountDownTextView1 = mView.findViewById(R.id.tv_count_down1);
        tv_question_name = mView.findViewById(R.id.tv_question_name);
        tv_progress = mView.findViewById(R.id.tv_progress);
        viewPager = mView.findViewById(R.id.viewPager);
        backImg = mView.findViewById(R.id.title_back_img);
        settingImg = mView.findViewById(R.id.title_setting_icon);
        iv_s_c = mView.findViewById(R.id.iv_s_c);
        iv_card = mView.findViewById(R.id.iv_card);
        commit_paper=mView.findViewById(R.id.commit_paper);
        questions_bottom_view = mView.findViewById(R.id.questions_bottom_view);

        // The cast assumes the host is TiKuExamQuestionDetailsActivity; any other host makes this
        // throw a ClassCastException once a title is present.
        if(!TextUtils.isEmpty(title)){
            ((TiKuExamQuestionDetailsActivity)mActivity).setDefaultTitle(title);
        }
        // 5: random exam, 2: year exam
        if (sourceType == 5) {
            // For random exams the second countdown view shows the time and the first one shows
            // the title; the handler skips the first view when sourceType is 5, so the title is
            // never overwritten.
            mCountDownTextView1.setVisibility(View.VISIBLE);
            mCountDownTextView.setText(title);

        } else if (sourceType == 2) {

            // These two extras are read only for year exams; for other types year_unit stays null
            // and is passed as null to the presenter and the answer card.
            year_unit = intent.getStringExtra("year_unit");
            unit = intent.getStringExtra("unit");
            mCountDownTextView1.setVisibility(View.GONE);
            tv_progress.setVisibility(View.GONE);
        }
        // Builds the popup once so onConfigurationChanged has one to check; the settings click
        // builds a new one before each showing.
        initPopWindow();
    }

    @Override
    protected void initData() {
        super.initData();
        // Resets a shared value in TiKuHelper to 0 before any question page is created.
        TiKuHelper.INSTANCE.setCurrentCaiLiaoHeight(0);
        list.clear();
        // From here on the fragment, the adapter and QuestionConstants all hold this same list
        // object.
        list = QuestionConstants.getQuestionList();
        questionTypeBeanList = QuestionConstants.getmQuestionTypeBeanList();
        mPresenter.clearAllMaterialsTag(list);

        // The stored factor scales the 14sp base size; for example a factor of 1.2 gives 16.8sp. A
        // missing preference falls back to 1.0.
        float factor = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
        tv_progress.setTextSize(14 * factor);
        tv_question_name.setTextSize(14 * factor);
        mAdapter = new TiKuQuestionExamFragmentAdapter(list, sourceType, factor, getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        // Question pages call this listener with their own index once answered, and showNext moves
        // to the following page after a short delay.
        mAdapter.setNextListener((Integer positions) -> {
            showNext(positions);
            return null;
        });
        // The start page is restored only when the saved index is inside the list; otherwise the
        // pager stays on page 0 and the progress text is not set until the page changes.
        if (list != null && list.size() > 0) {
            sizeTi = list.size();
            if (position < list.size()) {
                viewPager.setCurrentItem(position, false);
                setProgress(position);
            }
        }
        mPresenter.getCountList(null, year, null, list);
        // The root view must hold focus for the key listener set in addListener to receive the
        // back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        addListener();
        initCountDown();
        // When answers were carried in from an earlier session, this moves one page past the
        // restored position; for example, a saved position of 4 lands on index 5 after 300 ms.
        if (QuestionConstants.getUserAnswerBean().size() > 0) {
            showNext(position);
        }
    }

    @SuppressLint("CheckResult")
    private void addListener() {
        // throttleFirst passes the first tap and drops further taps within 300 ms, so a double tap
        // opens only one dialog.
        RxView.clicks(backImg).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showDialog();
            }
        });
        RxView.clicks(settingImg).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                initPopWindow();
                // Anchors the popup under the title bar at zero offset.
                mPopupWindow.showAsDropDown(mView.findViewById(R.id.detail_title_layout), 0, 0);
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the progress text and the position field in step with swipes, so the
                // collect click and the answer card act on the page shown.
                setProgress(position);
                TiKuQuestionDetailsExamFragment.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //返回键
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    showDialog();
                    return true;
                }
                return false;
            }
        });
        RxView.clicks(iv_s_c).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    // Looks up the stored collection row by question id and ti type for the
                    // current page. greenDAO's unique() returns null when no row matches. Any
                    // exception, including an index error on an empty list, is printed and the
                    // click has no other effect.
                    CollectionQuestionBean data = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder().
                            where(CollectionQuestionBeanDao.Properties.Question_id.eq(list.get(position).
                                            getQuestion_id()),
                                    CollectionQuestionBeanDao.Properties.Question_ti_type.eq(list.get(position).getQuestionTiType())).unique();
                    // The offline check applies only when a row already exists; a question never
                    // collected is still passed to the presenter while offline.
                    if (!NetWatchdog.hasNet(mActivity) && data != null) {
                        //无网
                        ToastUtils.showShort("当前无网络，请检查网络设置");
                        return;
                    }
                    // A missing row is built from the current question; an existing row is marked
                    // with isCollect 1 before both go to the presenter, which answers through
                    // updateCollectionView.
                    if (data == null) {
                        data = new CollectionQuestionBean(list.get(position));
                    } else {
                        data.setIsCollect(1);
                    }

                    if (data != null) {
                        SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_h);
                    } else {
                        SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_n);
                    }
                    mPresenter.setCollection(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addDispose(RxView.clicks(iv_card).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The answer card reads the questions and answers from QuestionConstants, so both
                // are published before it starts. Request code 1 is the one onActivityResult
                // matches, and doingQuestionID marks the question on screen.
                QuestionConstants.setQuestionList(list);
                QuestionConstants.setUserAnswerBean(mAdapter.getUserAnswerBeanList());
                Intent intent = new Intent(mActivity, TiKuAnswerCardExamActivity.class);
                intent.putExtra("source_type", sourceType);
                intent.putExtra("year", year);
                intent.putExtra("year_unit", year_unit);
                intent.putExtra("doingQuestionID",list.get(viewPager.getCurrentItem()).getQuestion_id());
                startActivityForResult(intent, 1);
            }
        }));
        addDispose(RxView.clicks(mCountDownTextView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // For random exams this view shows the title, so its clicks are ignored; pausing
                // there goes through the second countdown view.
                if(sourceType == 5){
                    return;
                }
                if(mIsCountDown){
                    // The dialog opens before the countdown stops; dismissing it later resumes the
                    // countdown from the seconds the last tick stored.
                    showStopDialog();
                    stop();
                }

            }
        }));
        addDispose(RxView.clicks(mCountDownTextView1).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Unlike the first view, this one pauses the countdown for both exam types.
                if(mIsCountDown){
                    showStopDialog();
                    stop();
                }

            }
        }));
        addDispose(RxView.clicks(commit_paper).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showCommitDialog();
                    }
                }));
    }

    /**
     * Shows a 300dp wide pause dialog; a tap anywhere on its content, or any other dismissal,
     * resumes the countdown.
     */
    private void showStopDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.exam_stop_dialog, null);
        final Dialog dialog = builder.create();
        dialog.show();
        // The custom content is set after show() because AlertDialog builds its own content when
        // it is first shown, which would replace a view set earlier.
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(DensityUtil.dip2px(mActivity, (float) 300), WindowManager.LayoutParams.WRAP_CONTENT);
        // reStart() may run twice, from the click handler and again from this dismiss listener.
        // Each run clears pending messages before sending a fresh start message, so only one chain
        // ticks.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialog.dismiss();
                reStart();
            }
        });
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                reStart();
            }
        });
    }

    /**
     * Runs from showNext when the last page is reached. The unanswered count is the list size
     * minus the answer count, or the whole list size when there is no answer list; for example 20
     * questions and 17 answers give 3. Equal sizes open the finished dialog, and more answers than
     * questions opens none. Both "cancel" variants leave the user on the page.
     */
    @Override
    public void showCommitButtonDialog() {
        if (sourceType == 5) {
            if (list != null && (mAdapter.getUserAnswerBeanList() == null || (mAdapter.getUserAnswerBeanList() != null && list.size() > mAdapter.getUserAnswerBeanList().size()))) {
                randomUnFinishCommitDialog(mAdapter.getUserAnswerBeanList() == null ? list.size() : list.size() - mAdapter.getUserAnswerBeanList().size());
            } else if (list != null && mAdapter.getUserAnswerBeanList() != null && list.size() == mAdapter.getUserAnswerBeanList().size()) {//完成试卷
                randomFinishCommitDialog();
            }
        } else {
            if (list != null && (mAdapter.getUserAnswerBeanList() == null || (mAdapter.getUserAnswerBeanList() != null && list.size() > mAdapter.getUserAnswerBeanList().size()))) {
                yearUnFinishCommitButtonDialog(mAdapter.getUserAnswerBeanList() == null ? list.size() : list.size() - mAdapter.getUserAnswerBeanList().size());
            } else if (list != null && mAdapter.getUserAnswerBeanList() != null && list.size() == mAdapter.getUserAnswerBeanList().size()) {//完成试卷
                yearFinishCommitDialog();
            }
        }
    }

    /**
     * Same branching as showCommitButtonDialog, except that an unfinished year exam gets the
     * dialog whose left button saves a record and leaves instead of just closing.
     */
    @Override
    public void showCommitDialog() {
        if (sourceType == 5) {
            if (list != null && (mAdapter.getUserAnswerBeanList() == null || (mAdapter.getUserAnswerBeanList() != null && list.size() > mAdapter.getUserAnswerBeanList().size()))) {
                randomUnFinishCommitDialog(mAdapter.getUserAnswerBeanList() == null ? list.size() : list.size() - mAdapter.getUserAnswerBeanList().size());
            } else if (list != null && mAdapter.getUserAnswerBeanList() != null && list.size() == mAdapter.getUserAnswerBeanList().size()) {//完成试卷
                randomFinishCommitDialog();
            }
        } else {
            if (list != null && (mAdapter.getUserAnswerBeanList() == null || (mAdapter.getUserAnswerBeanList() != null && list.size() > mAdapter.getUserAnswerBeanList().size()))) {
                yearUnFinishCommitDialog(mAdapter.getUserAnswerBeanList() == null ? list.size() : list.size() - mAdapter.getUserAnswerBeanList().size());
            } else if (list != null && mAdapter.getUserAnswerBeanList() != null && list.size() == mAdapter.getUserAnswerBeanList().size()) {//完成试卷
                yearFinishCommitDialog();
            }
        }
    }

    /**
     * Back-key and back-button path. A random exam with more answers than questions closes at
     * once, while the year branch shows nothing in that case.
     */
    private void showDialog() {
        if (sourceType == 5) {
            if (list != null && (mAdapter.getUserAnswerBeanList() == null || (mAdapter.getUserAnswerBeanList() != null && list.size() > mAdapter.getUserAnswerBeanList().size()))) {
                randomUnFinishDialog(mAdapter.getUserAnswerBeanList() == null ? list.size() : list.size() - mAdapter.getUserAnswerBeanList().size());
            } else if (list != null && mAdapter.getUserAnswerBeanList() != null && list.size() == mAdapter.getUserAnswerBeanList().size()) {//完成试卷
                randomFinishDialog();
            } else {
                finish();
            }
        } else {
            if (list != null && (mAdapter.getUserAnswerBeanList() == null || (mAdapter.getUserAnswerBeanList() != null && list.size() > mAdapter.getUserAnswerBeanList().size()))) {
                yearUnFinishDialog(mAdapter.getUserAnswerBeanList() == null ? list.size() : list.size() - mAdapter.getUserAnswerBeanList().size());
            } else if (list != null && mAdapter.getUserAnswerBeanList() != null && list.size() == mAdapter.getUserAnswerBeanList().size()) {//完成试卷
                yearFinishDialog();
            }
        }
    }

    /**
     * Random exam, unanswered questions, started from the commit button: left button closes the
     * dialog, right button submits.
     */
    private void randomUnFinishCommitDialog(int count) {
        View dialogView;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView btnLeft = dialogView.findViewById(R.id.btn_left);
        TextView btnRight = dialogView.findViewById(R.id.btn_right);

        // The string resource carries a literal "%" that is replaced with the count, so 3
        // unanswered questions puts "3" where the "%" was.
        tvContent.setText(getContext().getString(R.string.exam_back_random_unfinish).replace("%", count + ""));
        btnLeft.setText(getContext().getString(R.string.cancel));
        btnRight.setText(getContext().getString(R.string.commit_paper));

        final Dialog dialog = builder1.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        });
        RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                commitPaper();
            }
        });
    }

    /**
     * Random exam, unanswered questions, started from back: left submits, right leaves without
     * saving anything.
     */
    private void randomUnFinishDialog(int count) {
        View dialogView;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView btnLeft = dialogView.findViewById(R.id.btn_left);
        TextView btnRight = dialogView.findViewById(R.id.btn_right);

        tvContent.setText(getContext().getString(R.string.exam_back_random_unfinish).replace("%", count + ""));
        btnLeft.setText(getContext().getString(R.string.commit_paper));
        btnRight.setText(getContext().getString(R.string.leave_random));

        final Dialog dialog = builder1.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                commitPaper();
            }
        }));
        addDispose(RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                finish();
            }
        }));
    }

    /**
     * Random exam with every question answered, started from back; the buttons swap sides compared
     * with the unanswered dialog, leaving on the left and submitting on the right.
     */
    private void randomFinishDialog() {
        View dialogView;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView btnLeft = dialogView.findViewById(R.id.btn_left);
        TextView btnRight = dialogView.findViewById(R.id.btn_right);

        tvContent.setText(getContext().getString(R.string.exam_back_random_finish));
        btnLeft.setText(getContext().getString(R.string.leave_random));
        btnRight.setText(getContext().getString(R.string.commit_paper));

        final Dialog dialog = builder1.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                finish();
            }
        }));
        addDispose(RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                commitPaper();
            }
        }));
    }

    /**
     * Random exam with every question answered, started from the commit button or the last page:
     * left only closes, right submits.
     */
    private void randomFinishCommitDialog() {
        View dialogView;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView btnLeft = dialogView.findViewById(R.id.btn_left);
        TextView btnRight = dialogView.findViewById(R.id.btn_right);

        tvContent.setText(getContext().getString(R.string.exam_back_random_finish));
        btnLeft.setText(getContext().getString(R.string.cancel));
        btnRight.setText(getContext().getString(R.string.commit_paper));

        final Dialog dialog = builder1.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        }));
        addDispose(RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                commitPaper();
            }
        }));
    }

    /**
     * Year exam, unanswered questions, started from the commit button: leaving saves progress
     * through addRecord rather than discarding it, and the right button submits.
     */
    private void yearUnFinishCommitDialog(int count) {
        View dialogView;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView btnLeft = dialogView.findViewById(R.id.btn_left);
        TextView btnRight = dialogView.findViewById(R.id.btn_right);

        tvContent.setText(getContext().getString(R.string.exam_back_unfinish).replace("%", count + ""));
        btnLeft.setText(getContext().getString(R.string.leave));
        btnRight.setText(getContext().getString(R.string.commit_paper));

        final Dialog dialog = builder1.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                addRecord();
            }
        }));
        addDispose(RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                commitPaper();
            }
        }));
    }

    /**
     * Year exam, unanswered questions, reached from the last page: left only closes so the user
     * can keep answering, right submits.
     */
    private void yearUnFinishCommitButtonDialog(int count) {
        View dialogView;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView btnLeft = dialogView.findViewById(R.id.btn_left);
        TextView btnRight = dialogView.findViewById(R.id.btn_right);

        tvContent.setText(getContext().getString(R.string.exam_back_unfinish).replace("%", count + ""));
        btnLeft.setText(getContext().getString(R.string.cancel));
        btnRight.setText(getContext().getString(R.string.commit_paper));

        final Dialog dialog = builder1.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        }));
        addDispose(RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                commitPaper();
            }
        }));
    }

    /**
     * Year exam, unanswered questions, started from back: left submits, right saves progress and
     * leaves through addRecord.
     */
    private void yearUnFinishDialog(int count) {
        View dialogView;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView btnLeft = dialogView.findViewById(R.id.btn_left);
        TextView btnRight = dialogView.findViewById(R.id.btn_right);

        tvContent.setText(getContext().getString(R.string.exam_back_unfinish).replace("%", count + ""));
        btnLeft.setText(getContext().getString(R.string.commit_paper));
        btnRight.setText(getContext().getString(R.string.leave));

        final Dialog dialog = builder1.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                commitPaper();
            }
        }));
        addDispose(RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                addRecord();
            }
        }));
    }

    /**
     * Year exam with every question answered, started from back: left submits, right saves a
     * record.
     */
    private void yearFinishDialog() {
        View dialogView;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView btnLeft = dialogView.findViewById(R.id.btn_left);
        TextView btnRight = dialogView.findViewById(R.id.btn_right);

        tvContent.setText(getContext().getString(R.string.exam_back_finish));
        btnLeft.setText(getContext().getString(R.string.commit_paper));
        btnRight.setText(getContext().getString(R.string.leave));

        final Dialog dialog = builder1.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                commitPaper();
            }
        }));
        addDispose(RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                addRecord();
            }
        }));
    }

    /**
     * Year exam with every question answered, started from the commit button or the last page:
     * left only closes, right submits.
     */
    private void yearFinishCommitDialog() {
        View dialogView;
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        TextView btnLeft = dialogView.findViewById(R.id.btn_left);
        TextView btnRight = dialogView.findViewById(R.id.btn_right);

        tvContent.setText(getContext().getString(R.string.exam_back_finish));
        btnLeft.setText(getContext().getString(R.string.cancel));
        btnRight.setText(getContext().getString(R.string.commit_paper));

        final Dialog dialog = builder1.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        }));
        addDispose(RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                commitPaper();
            }
        }));
    }

    public void commitPaper() {
        // The countdown stops before the network check, so an offline attempt returns with the
        // countdown paused; the handler also calls this method when time reaches zero.
        stop();
        if (!NetWatchdog.hasNet(mActivity)) {
            ToastUtils.showShort("当前无网络，请检查网络设置");
            return;
        }
        // The wait dialog stays up until toScore or back hides it.
        showWaitDialog("加载中");
        mPresenter.commitPaperServer(sourceType, year, list, mAdapter.getUserAnswerBeanList(), year_unit);
    }

    /**
     * Saves progress without submitting and without stopping the countdown. The answers go as
     * JSON, or as an empty string when the adapter has no list. The remaining seconds go as text,
     * so 1795 is sent as "1795".
     */
    public void addRecord() {
        if (!NetWatchdog.hasNet(mActivity)) {
            ToastUtils.showShort("当前无网络，请检查网络设置");
            return;
        }
        showWaitDialog("加载中");
        String useranser = "";
        if (mAdapter.getUserAnswerBeanList() != null) {
            useranser = GsonUtils.toJson(mAdapter.getUserAnswerBeanList());
        }
        mPresenter.addYearExamQuestionRecord(useranser, year, mCurrentCountDownTime+"", year_unit);
    }

    @Override
    public void toScore(List<UserAnswerBean> list, String useTime) {
        hideDialog();
        if (list != null) {
            QuestionConstants.setQuestionList(this.list);
            QuestionConstants.setUserAnswerBean(list);
            ARouter.getInstance().build("/module_tiku/TiKuScoreActivity").
                    withString("score", useTime).
                    withInt("source_type", sourceType).
                    withString("title", title).
                    navigation();
            finish();
        }
    }

    @Override
    public void updateCollectionView(@NotNull CollectionQuestionBean collectionQuestionBean) {
        // Re-reads the database instead of trusting the returned bean, so the icon reflects what
        // was actually stored.
        setCollectView(collectionQuestionBean.getQuestion_id(), collectionQuestionBean.getQuestion_ti_type());
    }

    @Override
    public void getIsQuestionComment(@NotNull List<QuestionCommentNoteBean> dbNotes) {

    }

    /**
     * The filled icon depends only on whether a matching row exists, not on its isCollect value.
     * greenDAO's unique() throws if more than one row matches.
     */
    private void setCollectView(String code, String question_ti_type) {
        CollectionQuestionBean data = SqLiteHelper.getInstance().getUserDaoSession().getCollectionQuestionBeanDao().queryBuilder()
                .where(CollectionQuestionBeanDao.Properties.Question_id.eq(code),
                        CollectionQuestionBeanDao.Properties.Question_ti_type.eq(question_ti_type))
                .unique();
        if (data != null) {
            SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_h);
        } else {
            SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_n);
        }
    }

    @Override
    public void updateComment(int position) {

    }

    @Override
    public void updateDelView(int position) {

    }

    @Override
    public void updateCountList() {

    }

    public void back() {
        hideDialog();
        finish();
    }

    private void setProgress(int position) {
        // Shows a 1-based index, so index 0 of 20 questions reads "1/20".
        tv_progress.setText((position + 1) + "/" + sizeTi);
        if (sourceType == 5) {
            try {
                // Random exams show the question's number in brackets, or nothing when it is
                // empty.
                if (TextUtils.isEmpty(list.get(position).getNumber())) {
                    tv_question_name.setText("");
                } else {
                    tv_question_name.setText("【" + list.get(position).getNumber() + "】");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                boolean flag = false;
                if (questionTypeBeanList != null) {
                    if (list.size() > position) {
                        // Year exams show the score label of the first type entry whose
                        // question_type equals the question's type, and blank text when none
                        // matches.
                        for (QuestionTypeBean bean : questionTypeBeanList) {
                            if (bean.getQuestion_type().equals(list.get(position).getType())) {
                                tv_question_name.setText(bean.getQuestion_score());
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            tv_question_name.setText("");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This line sits outside both try blocks, so a position outside the list throws here.
        setCollectView(list.get(position).getQuestion_id(), list.get(position).getQuestionTiType());
    }

    public void initPopWindow() {
        // A new popup is made on every call, as wide as the screen. Focusable, a transparent
        // background and outsideTouchable let a tap outside close it.
        View mPopupView = LayoutInflater.from(mActivity).
                inflate(R.layout.activity_mode_night, null);
        mPopupWindow = new PopupWindow(mPopupView, ScreenUtils.getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupView.findViewById(R.id.lt_mode_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean bvalue = (boolean) SharedPreferencesUtil.getInstance().
                        getValue("isNightMode", false);
                // Switches only when the stored mode differs, so a tap on the current mode just
                // closes the popup without posting the "night_mode_change" event.
                if (bvalue) {
                    NightModeUtil.setDayMode();
                    EventBus.getDefault().post("night_mode_change");
                }
                mPopupWindow.dismiss();
            }
        });
        mPopupView.findViewById(R.id.lt_mode_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean bvalue = (boolean) SharedPreferencesUtil.getInstance().
                        getValue("isNightMode", false);
                if (!bvalue) {
                    NightModeUtil.setNightMode();
                    EventBus.getDefault().post("night_mode_change");
                }
                mPopupWindow.dismiss();
            }
        });
        mPopupView.findViewById(R.id.lt_size_big).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float curValue = (float) SharedPreferencesUtil.getInstance().
                        getValue("fontSize", 1.0f);
                float mTargetValue = 0;
                // The size steps up by 0.1 from 1.0 to a ceiling of 1.4. Exact float comparison
                // works because the stored values are these same literals; any other stored value,
                // or 1.4 itself, shows the toast and changes nothing.
                if (curValue == 1.0f) {
                    mTargetValue = 1.1f;
                } else if (curValue == 1.1f) {
                    mTargetValue = 1.2f;
                } else if (curValue == 1.2f) {
                    mTargetValue = 1.3f;
                } else if (curValue == 1.3f) {
                    mTargetValue = 1.4f;
                } else {
                    ToastUtils.showShort("已经最大了~");
                    return;
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", mTargetValue);
                setTextSize(mTargetValue);
            }
        });
        mPopupView.findViewById(R.id.lt_size_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float curValue = (float) SharedPreferencesUtil.getInstance().
                        getValue("fontSize", 1.0f);
                float mTargetValue = 0;
                // The mirror of the enlarge steps, from 1.4 down to a floor of 1.0; anything else
                // shows the toast and saves nothing.
                if (curValue == 1.4f) {
                    mTargetValue = 1.3f;
                } else if (curValue == 1.3f) {
                    mTargetValue = 1.2f;
                } else if (curValue == 1.2f) {
                    mTargetValue = 1.1f;
                } else if (curValue == 1.1f) {
                    mTargetValue = 1.0f;
                } else {
                    ToastUtils.showShort("已经最小了~");
                    return;
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", mTargetValue);
                setTextSize(mTargetValue);
            }
        });
        mPopupView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
    }

    private void setTextSize(float tps) {
        // Scales the same 14sp base as initData and passes the factor to the adapter so the open
        // question pages resize too.
        tv_progress.setTextSize(tps * 14);
        tv_question_name.setTextSize(tps * 14);
        mCountDownTextView.setTextSize(tps * 14);
        mCountDownTextView1.setTextSize(tps * 14);
        mAdapter.applyFontSizeChange(tps);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the answer card; the question id it returns is mapped back to
        // a page, and an unknown id keeps the current page.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String question_id = data.getStringExtra("question_id");
                position = getPosition(question_id);
                viewPager.setCurrentItem(position);
                setProgress(position);

            }
        }
    }

    /**
     * Linear scan by question id; an empty list, a null list or a blank id returns the current
     * position unchanged.
     */
    private int getPosition(String id) {
        if (list != null && list.size() > 0 && !StringUtils.isTrimEmpty(id)) {
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(list.get(i).getQuestion_id())) {
                    return i;
                }
            }
            return position;
        } else {
            return position;
        }
    }

    /**
     * The page moves after a 300 ms delay on the Timer thread, and the view work is posted back to
     * the UI thread. From the last index the commit prompt opens instead; for example, with 20
     * questions positions 19 prompts and positions 5 moves to index 6. Each call replaces the task
     * field, so finish can cancel only the newest task directly, though cancelling the timer
     * discards any pending ones.
     */
    @Override
    public void showNext(final int positions) {
        try {
            if (timer == null) {
                timer = new Timer();
            }
            task = new TimerTask() {
                @Override
                public void run() {
                    com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (positions < list.size() - 1) {
                                position = positions + 1;
                                if (Math.abs(position - positions) > 2) {
                                    viewPager.setCurrentItem(position, false);
                                } else {
                                    viewPager.setCurrentItem(position, true);
                                }
                                setProgress(position);
                            } else {
                                showCommitButtonDialog();
                            }
                        }
                    });
                }
            };
            timer.schedule(task, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消倒计时
     */
    public void cancel() {
        // Only clears pending ticks; unlike stop, it leaves the start/stop icon as it is.
        if (mCountDownHandler != null) {
            mCountDownHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * 重新开始倒计时
     */
    public void reStart() {
        // Clears any pending tick before sending a fresh one, so just one chain of once-per-second
        // messages runs, starting from the stored seconds.
        if(mCountDownHandler != null){
            mCountDownHandler.removeCallbacksAndMessages(null);
            mCountDownHandler.sendMessage(mCountDownHandler.obtainMessage(0, mCurrentCountDownTime));
        }
        // While the countdown runs, the stop icon is shown; stop puts the start icon back. The
        // first view gets no icon for random exams because it shows the title.
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_stop);
        drawable.setBounds(0, 0, ConvertUtils.dp2px(8), ConvertUtils.dp2px(10));
        if (sourceType != 5){
            mCountDownTextView.setCompoundDrawables(null, null, drawable, null);
        }
        mCountDownTextView1.setCompoundDrawables(null, null, drawable, null);

    }

    public void stop() {
        if (mCountDownHandler != null) {
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
        // The icon is switched even if the handler does not exist yet.
        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_start);
        drawable.setBounds(0, 0, ConvertUtils.dp2px(8), ConvertUtils.dp2px(10));
        if (sourceType != 5){
            mCountDownTextView.setCompoundDrawables(null, null, drawable, null);
        }
        mCountDownTextView1.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Static, and holding the fragment only weakly, so a delayed tick still queued does not keep
     * the fragment alive; once the fragment is collected, ticks do nothing. The no-argument
     * constructor binds to the looper of the creating thread, which is the main thread in
     * initData.
     */
    private static class CountDownHandler extends Handler {
        private WeakReference<TiKuQuestionDetailsExamFragment> weakreference;

        public CountDownHandler(TiKuQuestionDetailsExamFragment fragment) {
            super();
            weakreference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TiKuQuestionDetailsExamFragment fragment = weakreference.get();
            if (fragment != null) {
                // Each message carries the remaining seconds as a Long. A tick stores it, shows it
                // through secToTime and posts the value minus one after 1000 ms; a start of 3
                // shows 3, 2, 1, 0 on successive seconds.
                long countDownTime = (long) msg.obj;
                fragment.mCurrentCountDownTime = countDownTime;
                // A negative value ends the chain without showing anything; mIsCountDown is
                // cleared and the listener notified only when a listener is set.
                if (countDownTime < 0) {
                    fragment.mCountDownHandler.removeCallbacksAndMessages(null);
                    if (fragment.onTimeListener != null) {
                        fragment.mIsCountDown = false;

                        fragment.onTimeListener.close();
                    }
                    return;
                }

                // At zero the paper is submitted, yet the tick still falls through: it shows zero
                // and posts -1, and that next tick takes the negative branch and stops. A start
                // time of 0 therefore submits on the first tick.
                if (countDownTime == 0) {
                    fragment.mCountDownHandler.removeCallbacksAndMessages(null);
                    if (fragment.onTimeListener != null) {
                        fragment.mIsCountDown = false;
                        fragment.onTimeListener.close();
                    }
                    // 提交试卷
                    fragment.commitPaper();
                }

                fragment.mIsCountDown = true;
                // 展示倒计时
                if (fragment.sourceType != 5){
                    fragment.mCountDownTextView.setText(DateHelper.secToTime("" + countDownTime));
                }

                fragment.mCountDownTextView1.setText(DateHelper.secToTime("" + countDownTime));

                // 发送下一个消息
                Message message = Message.obtain();
                message.what = 0;
                message.obj = countDownTime - 1;
                fragment.mCountDownHandler.sendMessageDelayed(message, 1000L);
            }

        }
    }

    /**
     * Must run after initView has parsed the remaining seconds; until this creates the handler,
     * cancel, stop and reStart skip the handler part.
     */
    private void initCountDown() {
        mCountDownHandler = new CountDownHandler(this);
        mCountDownHandler.sendMessage(mCountDownHandler.obtainMessage(0, mCurrentCountDownTime));

        Drawable drawable = mActivity.getResources().getDrawable(R.drawable.icon_stop);
        drawable.setBounds(0, 0, ConvertUtils.dp2px(8), ConvertUtils.dp2px(10));
        if (sourceType != 5){
            mCountDownTextView.setCompoundDrawables(null, null, drawable, null);
        }
        mCountDownTextView1.setCompoundDrawables(null, null, drawable, null);

    }

    /**
     * Cancels pending page-advance tasks before closing so they do not touch views after the
     * activity ends. The countdown handler is cleared here as well.
     */
    private void finish() {
        // The listener hears about the close before the countdown and timers are torn down.
        if (onTimeListener != null) {
            onTimeListener.finish();
        }
        cancel();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        // Empties the shared question and answer lists so the next exam screen does not start from
        // this session's data, and stops the handler and timer.
        EventBus.getDefault().post("update_essential_random");
        QuestionConstants.setQuestionList(new ArrayList<QuestionBean>());
        QuestionConstants.setUserAnswerBean(new ArrayList<UserAnswerBean>());
        cancel();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change may change the screen width, so a popup on show is rebuilt at the
        // new width and shown again under the title bar.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            initPopWindow();
            mPopupWindow.showAsDropDown(mView.findViewById(R.id.detail_title_layout),
                    0, 0);
        }
    }

    public int getViewPagerHeight() {
        // Uses measured heights, so before the first layout pass those two views count as 0 and
        // the result is larger.
        return ScreenUtils.getAppScreenHeight() -
                BarUtils.getStatusBarHeight() -
                BarUtils.getActionBarHeight() -
                tv_progress.getMeasuredHeight() -
                questions_bottom_view.getMeasuredHeight();
    }

    /**
     * Callbacks for countdown expiry and screen close; close fires at zero or below and finish
     * fires from finish().
     */
    public interface OnTimeListener {

        void onClick();

        void close();

        void finish();
    }
}
