/*
 * Shows a swipeable pager of exam-point questions and handles everything the user does on the
 * current page. The question list is read from SharedPreferencesUtil under "essential_list", and
 * the same list instance is handed to TiKuEssentialViewPagerAdapter. Changes to a bean here
 * therefore show on the pages after a notify call. The field position is the shared cursor: page
 * selection, deletion, collecting, commenting and EventBus handlers all read or move it. Answers
 * reported by the adapter are queued and sent to the presenter in batches, one batch at a time.
 * The presenter's results come back through showCode, showAnswerCode, updateDelView and
 * addCommitSuccess. Photo picking for comments goes through the TakePhoto library and its
 * permission flow.
 */
package com.lorlezo.module_tiku.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.utils.NetWatchdog;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_comment.dialog.ReplyCommentDialog;
import com.lorlezo.lib_comment.dialog.ReplyCommentSendListener;
import com.lorlezo.lib_model.Event.CommentSendSuccessEvent;
import com.lorlezo.lib_model.Event.NoteCountEvent;
import com.lorlezo.lib_model.Event.TestCenterHaveMyComment;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.lib_model.bean.tiku.EssentialDoingBean;
import com.lorlezo.lib_model.bean.tiku.RandTestCollectionBean;
import com.lorlezo.lib_model.bean.tiku.TestCenterAnswerBean;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.lorlezo.lib_model.help.DaKaHelper;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.GPreviewBuilderUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuEssentialDetailsActivity;
import com.lorlezo.module_tiku.adapter.TiKuEssentialViewPagerAdapter;
import com.lorlezo.module_tiku.contract.TiKuEssentialsDetailsContract;
import com.lorlezo.module_tiku.presenter.TiKuEssentialDetailsPresenter;
import com.lorlezo.module_tiku.widget.ViewPagerCompat;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as the contract's view for the presenter, as the adapter's answer callback, as the
 * TakePhoto result and permission listener, and as the listener for the reply-comment dialog. It
 * relies on a host that is a TiKuEssentialDetailsActivity.
 */
public class TiKuEssentialDetailsFragment extends
        BasePresenterFragment<String, TiKuEssentialsDetailsContract.View, TiKuEssentialsDetailsContract.Presenter>
        implements TiKuEssentialsDetailsContract.View, View.OnClickListener, TiKuEssentialViewPagerAdapter.SubmitAnswersClick
        , TakePhoto.TakeResultListener, InvokeListener, ReplyCommentSendListener {

    private TextView tv_progress_right;
    private LinearLayout writeComment;
    private ImageView iv_comment, iv_del;


    /**
     * Index of the page on screen within list. onPageSelected and updateDelView keep it current,
     * and every click and event handler reads it.
     */
    private int position;
    /**
     * Taken from the intent extra "type"; the value 1 swaps the find-answer button for the delete
     * button.
     */
    private int type;
    /**
     * Total shown to the right of the progress counter; set from list.size() in initData and again
     * after each deletion.
     */
    private int sizeTi;
    private String cateId, sectionId, pointId, title, chapter_id;
    private ViewPagerCompat viewPager;
    private TiKuEssentialViewPagerAdapter adapter;
    private Intent intent;

    private ImageView iv_b_j, iv_s_c, iv_find_answer;
    private TextView tv_question_name, tv_progress;
    /**
     * Same instance as the adapter's data, so setFind, setIs_coll and remove here change what the
     * pages render.
     */
    private List<EssentialBean> list;
    /**
     * Whether answers are currently revealed on all pages; flipped by each tap on the find-answer
     * icon.
     */
    private boolean isFindAnswer;
    private PopupWindow mPopupWindow;
    /**
     * Read once in initView and written back, unchanged, as the prefix of the resume record in
     * setProgress.
     */
    private String lastDoingTime;

    private TiKuEssentialDetailsPresenter mPresenter = new TiKuEssentialDetailsPresenter();
    /**
     * Mirrors the current bean's is_coll. showCode reads it to decide whether the finished request
     * was an add or a removal.
     */
    private boolean isCollection;
    /**
     * Reused for each add request; it is cleared first, so the serialized JSON array always holds
     * exactly one bean.
     */
    private List<RandTestCollectionBean> mRandTestCollectionBeans = new ArrayList<>();
    /**
     * Answers recorded by SubmitAnswersClick that have not been handed to the presenter yet.
     */
    List<TestCenterAnswerBean> mTestCenterAnswerBeans = new ArrayList<>();
    /**
     * Batch currently sent and awaiting showAnswerCode; while it is non-empty, addAnswer sends
     * nothing new.
     */
    private List<TestCenterAnswerBean> mSendingAnswerBeans = new ArrayList<>();

    @NotNull
    @Override
    public IPresenter<TiKuEssentialsDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_questions_details;
    }

    private boolean isBack;

    @Override
    protected void initView() {
        super.initView();

        // Extras are read from the host activity's intent, not from fragment arguments.
        intent = mActivity.getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            position = intent.getIntExtra("position", 0);
            type = intent.getIntExtra("type", 0);
            // Unchecked cast of whatever object was stored under "essential_list". The ids below
            // are filled only when the starting position indexes a non-null bean; otherwise they
            // stay null.
            list = (List<EssentialBean>) SharedPreferencesUtil.getInstance().getObject("essential_list");
            if (list != null && position < list.size() && list.get(position) != null) {
                pointId = list.get(position).getPoint_id();
                cateId = list.get(position).getCate_id();
                sectionId = list.get(position).getSection_id();
                chapter_id = list.get(position).getChapter_id();
            }
        }
        // The argument 4 matches the one passed to getQuestionDoingKey in setProgress, so the time
        // and the key belong to the same record.
        lastDoingTime = TiKuHelper.INSTANCE.getQuestionDoingTime(4);


        tv_question_name = mView.findViewById(R.id.tv_question_name);
        tv_progress = mView.findViewById(R.id.tv_progress);
        tv_progress_right = mView.findViewById(R.id.tv_progress_right);
        viewPager = mView.findViewById(R.id.viewPager);


        iv_b_j = (ImageView) mView.findViewById(R.id.iv_b_j);
        iv_s_c = (ImageView) mView.findViewById(R.id.iv_s_c);
        iv_find_answer = (ImageView) mView.findViewById(R.id.iv_find_answer);
        writeComment = (LinearLayout) mView.findViewById(R.id.layout_write_comment);
        iv_del = mView.findViewById(R.id.iv_del);
        iv_comment = mView.findViewById(R.id.iv_comment);

        // The cast throws ClassCastException if the fragment is hosted by any other activity; the
        // same holds in addListener.
        if (!TextUtils.isEmpty(title)) {
            ((TiKuEssentialDetailsActivity) mActivity).setDefaultTitle(title);
        }
        // In type 1 the user can remove the question but cannot toggle revealed answers.
        if (type == 1) {
            iv_find_answer.setVisibility(View.GONE);
            iv_del.setVisibility(View.VISIBLE);
        }

        addListener();

        // Builds the settings popup now; the settings icon builds a fresh one again before each
        // display.
        initPopWindow();
    }

    private void addListener() {
        iv_b_j.setOnClickListener(this);
        iv_s_c.setOnClickListener(this);
        iv_find_answer.setOnClickListener(this);
        writeComment.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        // throttleFirst passes the first tap and ignores further taps for 300 ms, so a double tap
        // opens only one confirmation dialog.
        addDispose(RxView.clicks(iv_del).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) throws Exception {
                        // With a null or empty list there is nothing to delete, so no dialog
                        // appears.
                        if (list != null && list.size() > 0) {
                            showDelDialog();
                        }
                    }
                }));

        ((TiKuEssentialDetailsActivity) mActivity).setDefaultRightIcon(R.drawable.ico_setting, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Each tap replaces mPopupWindow with a new instance before showing it under the
                // title bar.
                initPopWindow();
                mPopupWindow.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates pointId, which the note button sends, only when the index is in range
                // and the bean is non-null.
                if (list != null && list.size() > position) {
                    if (list.get(position) != null) {
                        pointId = list.get(position).getPoint_id();
                    }
                }
                // The qualified name is needed because the parameter shadows the field.
                TiKuEssentialDetailsFragment.this.position = position;
                setProgress(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // With a null or empty list no adapter is attached and the pager stays blank.
        if (list != null && list.size() > 0) {
            sizeTi = list.size();
            // fontSize is a multiplier with default 1.0. At 1.2 the counter becomes 16.8 sp, the
            // total 12 sp and the name 16.8 sp.
            float fontSize = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
            boolean isNightMode = (boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false);

            adapter = new TiKuEssentialViewPagerAdapter(mActivity, list, fontSize, isNightMode);
            tv_progress.setTextSize(14 * fontSize);
            tv_progress_right.setTextSize(10 * fontSize);
            tv_question_name.setTextSize(14 * fontSize);
            viewPager.setAdapter(adapter);
            adapter.setSubmitAnswersClick(this);
            // An out-of-range starting position leaves the pager on its first page with no
            // progress text.
            if (position < list.size()) {
                viewPager.setCurrentItem(position);
                setProgress(position);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Answers collected by SubmitAnswersClick are sent every time the page is paused, not only
        // on exit. addAnswer moves them aside until showAnswerCode reports back.
        addAnswer();
    }

    /**
     * Refreshes the header for one page: counter, page number, and collect, note and comment
     * icons. It then saves the page as the resume point for this question type.
     */
    private void setProgress(int position) {


        // Counter and total are split over two views so the total can use the smaller base size.
        // Page 0 of 25 shows "1/" and "25".
        tv_progress.setText((position + 1) + "/");
        tv_progress_right.setText(sizeTi + "");

        if (list.get(position) != null) {
            pointId = list.get(position).getPoint_id();
            // An empty page number clears the label; otherwise it is shown inside 【】 brackets.
            if (TextUtils.isEmpty(list.get(position).getPage_num())) {
                tv_question_name.setText("");
            } else {
                tv_question_name.setText("【" + list.get(position).getPage_num() + "】");
            }
            // Called directly on getIs_coll, so this bean field must not be null.
            if (list.get(position).getIs_coll().equals("1")) {
                SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_h);
                isCollection = true;
            } else {
                SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_n);
                isCollection = false;
            }

            // A null is_note leaves the note icon as it was; "0" means no note, and any other
            // value shows the highlighted icon.
            if (list.get(position).getIs_note() != null) {
                if (list.get(position).getIs_note().equals("0")) {
                    SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note);
                } else {
                    SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note_h);
                }
            }

            if (list.get(position).getIs_comment() != null) {
                if (list.get(position).getIs_comment().equals("0")) {
                    SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment);
                } else {
                    SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h);
                }
            }

            // Overwrites one preference entry on every page change with "time;json", where the
            // JSON holds the page's cate, chapter, section and point ids.
            SharePreferencesUserUtil.getInstance().putValue(TiKuHelper.INSTANCE.getQuestionDoingKey(4),
                    lastDoingTime + ";" + GsonUtils.toJson(new EssentialDoingBean(list.get(position).getCate_id(), list.get(position).getChapter_id(), list.get(position).getSection_id(),
                            list.get(position).getPoint_id())));

            setBottomView();
        }

    }

    @Override
    public void onClick(View view) {
        // Opens the notes screen for the current point with type "2"; the result comes back
        // through noteCountEvent.
        if (view.getId() == R.id.iv_b_j) {
            ARouter.getInstance().build("/module_tiku/TiKuWriteNotesActivity").withString("questionId", pointId).withString("type", "2").navigation();

        } else if (view.getId() == R.id.iv_s_c) {
            if (list.get(position) != null) {
                // Removes when collected, adds otherwise. Icons and bean flags are not changed
                // here but in showCode once the server answers.
                if (isCollection) {
                    mPresenter.clearRandTestCollection("2", list.get(position).getPoint_id());
                } else {
                    mRandTestCollectionBeans.clear();
                    RandTestCollectionBean bean = new RandTestCollectionBean();
                    bean.setCate_id(list.get(position).getCate_id());
                    bean.setCate_title(list.get(position).getCate_name());
                    bean.setChapter_id(list.get(position).getChapter_id());
                    bean.setChapter_title(list.get(position).getChapter_name());
                    bean.setSection_id(list.get(position).getSection_id());
                    bean.setSection_title(list.get(position).getSection_Title());
                    bean.setQuestion_id(list.get(position).getPoint_id());
                    bean.setQuestionType(TiKuHelper.INSTANCE.getTiKuType());

                    mRandTestCollectionBeans.add(bean);
                    LogUtils.eTag("Gson---->", new Gson().toJson(mRandTestCollectionBeans));
                    mPresenter.addRandTestCollection("2", new Gson().toJson(mRandTestCollectionBeans));
                    // The local database row is inserted or replaced at once, before the server
                    // confirms the add.
                    SqLiteHelper.getInstance().getUserDaoSession().getRandTestCollectionBeanDao().insertOrReplace(bean);
                }
            }

        } else if (view.getId() == R.id.iv_find_answer) {
            if (list != null) {
                if (!isFindAnswer) {
                    SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_h);
                    ToastUtils.showShort(getActivity().getResources().getString(R.string.find_tip));
                    // Sets the reveal flag on every non-null bean, so every page switches together
                    // once the adapter is notified.
                    for (EssentialBean bean : list) {
                        if (bean != null) {
                            bean.setFind(true);
                        }
                    }
                } else {
                    SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_n);
                    for (EssentialBean bean : list) {
                        if (bean != null) {
                            bean.setFind(false);
                        }
                    }
                }
                isFindAnswer = !isFindAnswer;
                adapter.notifyDataSetChanged();
            }

        } else if (view.getId() == R.id.layout_write_comment) {
            // Opens an empty reply dialog. Its send goes to replyComment, and its photo options go
            // to takePhotoSelected or albumSelected.
            ReplyCommentDialog dialog = new ReplyCommentDialog(mActivity, false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
            dialog.setonReplyCommentListener(this);
        } else if (view.getId() == R.id.iv_comment) {
            // Opens the comment list for the current point, passing the signed-in user's id and
            // source type 61.
            ARouter.getInstance().build("/app/CommonCommentActivity")
                    .withString("question_id", list.get(position).getPoint_id()).withInt("comment_from_type", 61)
                    .withString("user_id", UserUtils.Companion.getUserID()).navigation();
        }
    }

    /**
     * Confirmation dialog for removing the current question from the wrong-question list. The
     * custom layout is set after show(), because AlertDialog installs its own content while
     * showing and would otherwise replace it.
     */
    private void showDelDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        TextView btnLeft = (TextView) dialogView.findViewById(R.id.btn_left);
        TextView btnRight = (TextView) dialogView.findViewById(R.id.btn_right);
        tvContent.setText(getContext().getString(R.string.wrong_del));
        btnLeft.setText(getContext().getString(R.string.cancel));
        btnRight.setText(getContext().getString(R.string.remove));
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Fixes the dialog width at 300 dp converted to pixels; its height wraps the content.
        dialog.getWindow().setLayout(DensityUtil.dip2px(mActivity, 300), WindowManager.LayoutParams.WRAP_CONTENT);
        addDispose(RxView.clicks(btnLeft).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) throws Exception {
                        dialog.dismiss();
                    }
                }));
        addDispose(RxView.clicks(btnRight).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) throws Exception {
                        // Without a network only a toast is shown. With one, a wait dialog stays
                        // up until updateDelView hides it.
                        if (NetWatchdog.hasNet(getContext())) {
                            showWaitDialog("加载中");
                            mPresenter.removeExamPointWrongQuestion(list.get(position).getPoint_id());
                        } else {
                            ToastUtils.showShort("当前无网络，请检查网络设置");
                        }
                        dialog.dismiss();
                    }
                }));
    }

    /**
     * Applies a confirmed removal; the count argument is not used. Removing the last item finishes
     * the activity. Removing the final page steps back one: with 5 items at position 4, size
     * becomes 4 and position 3.
     */
    @Override
    public void updateDelView(int num) {
        hideDialog();
        list.remove(position);
        sizeTi = list.size();
        if (sizeTi == 0) {
            mActivity.finish();
        } else {
            if (position >= sizeTi) {
                position--;
                setProgress(position);
            } else {
                setProgress(position);
            }
        }
        // The adapter is notified before setCurrentItem, so the pager sees the shortened list when
        // it moves.
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
    }


    /**
     * Result of an add or remove collection request. On "200" it flips isCollection, the icon and
     * the bean's is_coll. On failure it leaves them unchanged and picks the message from the
     * unchanged flag.
     */
    @Override
    public void showCode(@NotNull String code) {
        if (code == null) return;
        if (code.equals("200")) {
            if (isCollection) {
                SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_n);
                isCollection = false;
                ToastUtils.showShort("取消收藏成功");
                if (list.get(position) != null) {
                    if (list.get(position).getIs_coll().equals("1")) {
                        list.get(position).setIs_coll("0");
                    }
                }
            } else {
                SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_h);
                isCollection = true;
                ToastUtils.showShort("收藏成功");
                if (list.get(position) != null) {
                    if (list.get(position).getIs_coll().equals("0")) {
                        list.get(position).setIs_coll("1");
                    }
                }
            }
            // Marks the activity result OK so the screen that started it can see the collection
            // changed.
            initIntent();
        } else {
            if (isCollection) {
                ToastUtils.showShort("取消收藏失败");
            } else {
                ToastUtils.showShort("收藏失败");
            }
        }
    }

    /**
     * Puts RESULT_OK with an empty intent on the host activity; it takes effect when that activity
     * finishes.
     */
    private void initIntent() {
        Intent intent = new Intent();
        mActivity.setResult(Activity.RESULT_OK, intent);
    }


    /**
     * Called by the adapter when a page's answer is submitted. The position parameter is the
     * answered page, which can differ from the field. It snapshots the bean's ids and right and
     * wrong counts into a pending answer and counts it for DaKaHelper.
     */
    @Override
    public void SubmitAnswersClick(int position, String isRight) {
        // A null bean at that index records nothing, not even the answer count.
        if (list.get(position) == null) return;
        DaKaHelper.INSTANCE.addAnswerNumber();
        TestCenterAnswerBean bean = new TestCenterAnswerBean();
        bean.setCate_id(list.get(position).getCate_id());
        bean.setChapter_id(list.get(position).getChapter_id());
        bean.setSection_id(list.get(position).getSection_id());
        bean.setPoint_id(list.get(position).getPoint_id());
        bean.setIs_right(isRight);
        bean.setRight_count(list.get(position).getUser_right_count());
        bean.setWrong_count(list.get(position).getUser_wrong_count());
        mTestCenterAnswerBeans.add(bean);
        initIntent();
        setBottomView();
    }

    @Override
    public void onImageClick(String imgUrl, ImageView iv) {
        GPreviewBuilderUtils.INSTANCE.showDotImgView(mActivity, ConvertImgUtils.INSTANCE.toImgBeanNoBig(iv, imgUrl), 0);
    }

    /**
     * Pending answers are handed off before the state is saved, and TakePhoto saves its own state
     * into the same bundle before super.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mTestCenterAnswerBeans != null && mTestCenterAnswerBeans.size() > 0) {
            LogUtils.eTag("answer--->", new Gson().toJson(mTestCenterAnswerBeans));
            addAnswer();
        }
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sends pending answers only when no batch is in flight. For example, 3 answers are sent, then
     * 2 more queue up and wait. If the 3 fail, showAnswerCode puts them back in front, giving 5 in
     * their original order.
     */
    public void addAnswer() {
        if (mTestCenterAnswerBeans != null && mTestCenterAnswerBeans.size() > 0 && mSendingAnswerBeans.isEmpty()) {
            mSendingAnswerBeans.addAll(mTestCenterAnswerBeans);
            mTestCenterAnswerBeans.clear();
            mPresenter.addAnswer(new Gson().toJson(mSendingAnswerBeans));
        }
    }

    private void setBottomView() {
    }

    @Override
    public void showAnswerCode(@NotNull String code) {

        // The sent answers are dropped only once the presenter reports success on addAnswer. On
        // failure they go back to the pending list to be sent again.
        if (!"200".equals(code)) {
            mTestCenterAnswerBeans.addAll(0, mSendingAnswerBeans);
        }
        mSendingAnswerBeans.clear();
    }

    /**
     * Builds the settings popup at full screen width. It is focusable with a transparent
     * background and outside touch enabled, so a tap outside closes it.
     */
    private void initPopWindow() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.activity_mode_night, null);
        mPopupWindow = new PopupWindow(contentView, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);

        // Switches to day mode only when night mode is on; the "night_mode_change" string is
        // posted on EventBus for other subscribers. The popup closes either way.
        contentView.findViewById(R.id.lt_mode_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isNightMode = (boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false);
                if (isNightMode) {
                    NightModeUtil.setDayMode();
                    EventBus.getDefault().post("night_mode_change");
                    adapter.notifyDataNightChanged(false);
                }
                mPopupWindow.dismiss();
            }
        });
        // Mirror of the day handler: it acts only when night mode is off.
        contentView.findViewById(R.id.lt_mode_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isNightMode = (boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false);
                if (!isNightMode) {
                    NightModeUtil.setNightMode();
                    EventBus.getDefault().post("night_mode_change");
                    adapter.notifyDataNightChanged(true);
                }
                mPopupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.lt_size_big).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps through 1.0, 1.1, 1.2, 1.3 and 1.4. Exact float equality works because
                // only these same literals are ever stored. Any other stored value, 1.4 included,
                // shows the maximum toast and returns without saving.
                float fontSize = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                float newSize = 1.3f;
                if (fontSize == 1.0f) {
                    newSize = 1.1f;
                } else if (fontSize == 1.1f) {
                    newSize = 1.2f;
                } else if (fontSize == 1.2f) {
                    newSize = 1.3f;
                } else if (fontSize == 1.3f) {
                    newSize = 1.4f;
                } else {
                    ToastUtils.showShort("已经最大了~");
                    return;
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", newSize);
                setTextSize(newSize);
            }
        });
        contentView.findViewById(R.id.lt_size_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverse of the enlarge steps: 1.4 goes down to 1.0, and any other value, 1.0
                // included, shows the minimum toast.
                float fontSize = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                float newSize = 1.0f;
                if (fontSize == 1.4f) {
                    newSize = 1.3f;
                } else if (fontSize == 1.3f) {
                    newSize = 1.2f;
                } else if (fontSize == 1.2f) {
                    newSize = 1.1f;
                } else if (fontSize == 1.1f) {
                    newSize = 1.0f;
                } else {
                    ToastUtils.showShort("已经最小了~");
                    return;
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", newSize);
                setTextSize(newSize);
            }
        });

        // Tapping the popup's background area closes it.
        contentView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Uses the same base sizes of 14, 10 and 14 as initData, then passes the multiplier to the
     * adapter for the question pages.
     */
    private void setTextSize(float newSize) {
        tv_progress.setTextSize(14 * newSize);
        tv_progress_right.setTextSize(10 * newSize);
        tv_question_name.setTextSize(14 * newSize);
        adapter.notifyDataChanged(newSize);
    }

    /**
     * TakePhoto restores its saved state before the fragment's own creation runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    /**
     * The crop output file sits at the root of external storage. Both the camera and gallery paths
     * write to this one URI, so each pick replaces the previous image.
     */
    private String IMAGE_FILE_NAME_TEMP = "add_comment_img.jpg";
    private File cropFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP);
    private Uri imageCropUri = Uri.fromFile(cropFile);
    ReplyCommentDialog replyUserCommentDialog;
    private String photoPath = "";


    /**
     * Lazily creates TakePhoto wrapped by TakePhotoInvocationHandler with this fragment as the
     * listener. Calls on it then go through invoke() for permission checks first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Reopens the reply dialog with the picked image attached, preferring the compressed path over
     * the original. If the original path is empty, nothing happens.
     */
    @Override
    public void takeSuccess(TResult result) {
        // 成功后，result参数能获取图片大部分信息
        TImage image = result.getImage();
        final String path = image.getOriginalPath();
        String compressPath = image.getCompressPath();
        if (!TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(compressPath)) {
                photoPath = compressPath;
            } else {
                photoPath = path;
            }
            replyUserCommentDialog = new ReplyCommentDialog(mActivity, false);
            replyUserCommentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            replyUserCommentDialog.show();
            replyUserCommentDialog.setonReplyCommentListener(this);
            replyUserCommentDialog.setCommentContent("");
            replyUserCommentDialog.setImgResource(photoPath);
        }
    }

    /**
     * A cancelled pick still reopens the reply dialog, with empty text and no image.
     */
    @Override
    public void takeCancel() {
        replyUserCommentDialog = new ReplyCommentDialog(mActivity, false);
        replyUserCommentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        replyUserCommentDialog.show();
        replyUserCommentDialog.setonReplyCommentListener(this);
        replyUserCommentDialog.setCommentContent("");
        replyUserCommentDialog.setImgResource("");
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    /**
     * When the library must wait for a permission grant, the pending call is kept so
     * onRequestPermissionsResult can resume it.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * Requests a square crop at 600 by 600 pixels, with the library's own-crop option turned off.
     */
    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(1).setAspectY(1).setOutputX(600).setOutputY(600);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    /**
     * Passes the grant result and the stored invokeParam to PermissionManager, which continues or
     * drops the pending pick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    /**
     * Camera, gallery and crop results come back here and are passed to TakePhoto, which then
     * calls takeSuccess, takeCancel or takeFail.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the reply text and optional photo for the current point to the presenter; the
     * remaining string arguments are passed empty.
     */
    @Override
    public void replyComment(@NotNull String content, @NotNull String photoPath) {
        mPresenter.uploadImg(list.get(position).getPoint_id(), "", "", content, "", "", "", photoPath);
    }

    @Override
    public void takePhotoSelected() {
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions());

    }

    @Override
    public void albumSelected() {
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions());
    }


    /**
     * Lets the presenter ask for all pages to be redrawn from the shared list.
     */
    @Override
    public void notifyChange() {
        adapter.notifyDataSetChanged();
    }

    /**
     * After a comment is committed, marks the current bean as commented and adds one to its count.
     * An empty count becomes "1", and "4" becomes "5". Integer.valueOf expects the stored count to
     * be a numeric string.
     */
    @Override
    public void addCommitSuccess() {
        list.get(position).setIs_comment("1");
        SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h);
        if (TextUtils.isEmpty(list.get(position).getComment_count())) {
            list.get(position).setComment_count("1");
        } else {
            int commentCount = Integer.valueOf(list.get(position).getComment_count());
            commentCount++;
            list.get(position).setComment_count(commentCount + "");
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Note changes for the point on screen only: a positive count highlights the note icon, and a
     * zero or null count clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noteCountEvent(NoteCountEvent event) {
        if (event.getQuestionId() != null && event.getQuestionId().equals(list.get(position).getPoint_id())) {
            if (event.getCount() != null && event.getCount().intValue() > 0) {
                list.get(position).setIs_note("1");
                SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note_h);
            } else {
                list.get(position).setIs_note("0");
                SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note);
            }
        }

    }

    /**
     * Same bookkeeping as addCommitSuccess, applied only when the event's question is the one on
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentCountEvent(CommentSendSuccessEvent event) {
        if (event.getQuestionId() != null && event.getQuestionId().equals(list.get(position).getPoint_id())) {
            list.get(position).setIs_comment("1");
            SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h);
            if (TextUtils.isEmpty(list.get(position).getComment_count())) {
                list.get(position).setComment_count("1");
            } else {
                int commentCount = Integer.valueOf(list.get(position).getComment_count());
                commentCount++;
                list.get(position).setComment_count(commentCount + "");
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets or clears the commented flag and icon for the page on screen without touching the
     * comment count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentCountEvent(TestCenterHaveMyComment event) {
        if (!TextUtils.isEmpty(event.getQuestionId()) && event.getQuestionId().equals(list.get(position).getPoint_id())) {
            if (event.getHaveComment()) {
                list.get(position).setIs_comment("1");
                SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h);
            } else {
                list.get(position).setIs_comment("0");
                SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment);
            }

        }
    }


    /**
     * An open popup is rebuilt and shown again so it takes the new screen width after rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            initPopWindow();
            mPopupWindow.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0);
        }
    }
}
