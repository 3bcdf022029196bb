/*
 * Shows the questions of one sheet as swipeable pages, using the shared list in QuestionConstants,
 * and lets the user collect, note, comment on, delete or reveal answers for the current question.
 * initView reads the launching intent and sets up the toolbar controls, initData builds the
 * adapter and pager, and addListener wires the clicks. The current page index in position ties
 * everything together: the pager listener, activity results and deletions update it, and every
 * per-question action reads list.get(position). Presenter results come back through the contract
 * View callbacks. Photo capture for comments goes through a permission-checking TakePhoto proxy
 * that reopens the reply dialog with the picked image.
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
import android.os.Build;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.utils.NetWatchdog;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_comment.dialog.ReplyCommentDialog;
import com.lorlezo.lib_comment.dialog.ReplyCommentSendListener;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean;
import com.lorlezo.lib_model.bean.tiku.QuestionCommentNoteBean;
import com.lorlezo.lib_model.bean.tiku.QuestionImgBean;
import com.lorlezo.lib_model.bean.tiku.SheetCollectionQuestionBean;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.TimeUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.widget.ViewPagerRecyclerView;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuSheetQuestionDetailsActivity;
import com.lorlezo.module_tiku.adapter.TiKuSheetQuestionDetailAdapter;
import com.lorlezo.module_tiku.contract.TiKuSheetQuestionDetailsContract;
import com.lorlezo.module_tiku.presenter.TiKuSheetQuestionDetailsPresenter;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DecimalFormat;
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
import org.jetbrains.annotations.NotNull;

public class TiKuSheetQuestionDetailsFragment2 extends BasePresenterFragment<String, TiKuSheetQuestionDetailsContract.View,
        TiKuSheetQuestionDetailsContract.Presenter> implements TiKuSheetQuestionDetailsContract.View, View.OnClickListener, ReplyCommentSendListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Index of the page shown now; it is set from the intent, the pager listener, a jump result or
     * a deletion, and it indexes list for every action.
     */
    private int position;
    private ImageView iv_s_c, iv_b_j, iv_find_answer, iv_del, iv_comment;
    private TiKuSheetQuestionDetailsPresenter mPresenter = new TiKuSheetQuestionDetailsPresenter();


    /**
     * Orientation applied to the adapter's page height; it starts at 0, so the first configuration
     * change with a measurable height always resizes.
     */
    private int lastOrientation;
    /**
     * Holds the reference the static sheet list has when the fragment is built, so removals and
     * flag changes made here are seen by other readers of that list.
     */
    private List<ItemSheetQuestionDetailsBean> list = QuestionConstants.mSheetQuestionList;
    /**
     * Whether answer-reveal (review) mode is on; toggled by the find-answer button and passed to
     * the adapter.
     */
    private boolean isFind;
    private ViewPagerRecyclerView rv_list;
    private String title;
    private TextView tv_progress, tv_question_name, tv_progress_right;
    private LinearLayout layout_write_comment;
    private LinearLayout item_questions_bottom_view;
    /**
     * Question count shown on the right of the progress label; recomputed after each deletion.
     */
    private int sizeTi;
    private TiKuSheetQuestionDetailAdapter adapter;
    private PopupWindow mPopupWindow;
    /**
     * Sheet id from the intent, passed to the adapter, the presenter and the note and comment
     * screens.
     */
    private String sheet_id;

    private TakePhoto takePhoto;

    /**
     * Fixed file name, so every capture or gallery pick overwrites the same cropped image in
     * external storage.
     */
    String IMAGE_FILE_NAME_TEMP = "sheet_add_comment_img.jpg";
    private File cropFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP);
    private Uri imageCropUri = Uri.fromFile(cropFile);
    /**
     * Pending TakePhoto call saved while a permission request is outstanding, so the permission
     * result can resume it.
     */
    private InvokeParam invokeParam;
    /**
     * Path of the last picked image, preferring the compressed copy.
     */
    private String photoPath = "";
    /**
     * Set once a question is deleted, so leaving the screen tells listeners the sheet's list
     * changed.
     */
    private boolean questionListHasChange = false;
    private TextView tongjiTv;
    /**
     * Screen variant from the intent; 1 switches to the delete layout, and 1 to 4 hide the
     * statistics button.
     */
    private int type;
    private Intent intent;

    /**
     * Failed captures are ignored, so no reply dialog is reopened.
     */
    @Override
    public void takeFail(TResult result, String msg) {
    }


    @NotNull
    @Override
    public IPresenter<TiKuSheetQuestionDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_sheet_questions_details;
    }

    @Override
    protected void initView() {
        super.initView();
        intent = mActivity.getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            position = intent.getIntExtra("position", 0);
            sheet_id = intent.getStringExtra("sheet_id");
            type = intent.getIntExtra("type", 0);
        }

        tv_question_name = mView.findViewById(R.id.tv_question_name);
        tv_progress = mView.findViewById(R.id.tv_progress);
        tv_progress_right = mView.findViewById(R.id.tv_progress_right);
        rv_list = mView.findViewById(R.id.rv_list);
        iv_s_c = mView.findViewById(R.id.iv_s_c);
        iv_b_j = mView.findViewById(R.id.iv_b_j);
        iv_comment = mView.findViewById(R.id.iv_comment);
        iv_find_answer = mView.findViewById(R.id.iv_find_answer);
        iv_del = mView.findViewById(R.id.iv_del);
        layout_write_comment = mView.findViewById(R.id.layout_write_comment);
        tongjiTv = mView.findViewById(R.id.tong_ji_tv);
        item_questions_bottom_view = mView.findViewById(R.id.item_questions_bottom_view);
        // An explicit title wins; otherwise the first question's chapter title is used, and an
        // empty list leaves the title unchanged.
        if (!TextUtils.isEmpty(title)) {
            ((TiKuSheetQuestionDetailsActivity) mActivity).setDefaultTitle(title);
        } else {
            if (list != null && list.size() > 0) {
                ((TiKuSheetQuestionDetailsActivity) mActivity).setDefaultTitle(list.get(0).getChapter_title());
            }
        }

        // Type 1 swaps the find-answer button for delete and widens the comment box to 200 dp.
        if (type == 1) {
            iv_find_answer.setVisibility(View.GONE);
            iv_del.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = layout_write_comment.getLayoutParams();
            layoutParams.width = SizeUtils.dp2px(200);
            layout_write_comment.setLayoutParams(layoutParams);
        }

        if (type == 1 || type == 2 || type == 3 || type == 4) {
            tongjiTv.setVisibility(View.GONE);
        } else {
            tongjiTv.setVisibility(View.VISIBLE);
        }
        // The stored font scale defaults to 1.0; with 1.2, for example, the 14 sp labels become
        // 16.8 sp and the 10 sp label 12 sp.
        float fontSize = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);

        tv_progress.setTextSize(14 * fontSize);
        tv_progress_right.setTextSize(10 * fontSize);
        tongjiTv.setTextSize(14 * fontSize);
        tv_question_name.setTextSize(14 * fontSize);
        // The popup is built here and rebuilt each time the settings icon is tapped.
        initPopWindow();
    }


    @Override
    public void onResume() {
        super.onResume();
        setIsQuestionComment(position);

    }


    /**
     * Builds the settings popup with day/night and font-size buttons; its width is fixed to the
     * screen width at creation, which is why it is rebuilt on rotation.
     */
    private void initPopWindow() {
        View popupView = LayoutInflater.from(mActivity).inflate(R.layout.activity_mode_night, null);

        // WRAP_CONTENT height lets the popup size itself to the inflated layout.
        mPopupWindow = new PopupWindow(popupView, ScreenUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);

        // Focusable plus a transparent background and outside-touchable let a tap outside or the
        // back key dismiss the popup.
        mPopupWindow.setFocusable(true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mPopupWindow.setOutsideTouchable(true);

        popupView.findViewById(R.id.lt_mode_day).setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // The mode switches only when it differs from the stored flag, so tapping the
                // active mode just closes the popup without posting the change event.
                if ((boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false)) {
                    NightModeUtil.setDayMode();
                    EventBus.getDefault().post("night_mode_change");
                }
                mPopupWindow.dismiss();
            }

        });

        popupView.findViewById(R.id.lt_mode_night).setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                if (!(boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false)) {
                    NightModeUtil.setNightMode();
                    EventBus.getDefault().post("night_mode_change");
                }
                mPopupWindow.dismiss();
            }

        });

        popupView.findViewById(R.id.lt_size_big).setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // Font scale moves in fixed 0.1 steps from 1.0 up to 1.4; from 1.0 a tap stores
                // 1.1, and any value not matched here shows a toast and stores nothing.
                float fontSize = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                float size;
                if (fontSize == 1.0f) {
                    size = 1.1f;
                } else if (fontSize == 1.1f) {
                    size = 1.2f;
                } else if (fontSize == 1.2f) {
                    size = 1.3f;
                } else if (fontSize == 1.3f) {
                    size = 1.4f;
                } else {
                    ToastUtils.showShort("已经最大了~");
                    return;
                }
                // The new scale is saved before being applied, so initView and initData pick it up
                // next time.
                SharedPreferencesUtil.getInstance().putValue("fontSize", size);
                setTextSize(size);
            }

        });

        popupView.findViewById(R.id.lt_size_small).setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                // Mirror of the enlarge button: 1.4 steps down to 1.3 and so on to 1.0, and any
                // value not matched shows a toast without saving.
                float fontSize = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                float size;
                if (fontSize == 1.4f) {
                    size = 1.3f;
                } else if (fontSize == 1.3f) {
                    size = 1.2f;
                } else if (fontSize == 1.2f) {
                    size = 1.1f;
                } else if (fontSize == 1.1f) {
                    size = 1.0f;
                } else {
                    ToastUtils.showShort("已经最小了~");
                    return;

                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", size);
                setTextSize(size);
            }

        });

        // The dimmed background area inside the popup layout closes it.
        popupView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

            }

        });

    }

    @Override
    protected void initData() {
        super.initData();
        // sizeTi is 0 when there is no list; it feeds only the progress label.
        sizeTi = list != null ? list.size() : 0;
        LogUtils.i("qa_user", "sizeTi-->" + sizeTi);

        float fontSize = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
        // The adapter gets the current font scale and the presenter so its pages can make requests
        // themselves.
        adapter = new TiKuSheetQuestionDetailAdapter(list, fontSize, false, false, sheet_id, mPresenter);

        // Measured heights are 0 before layout, so the page height is passed only when the
        // computed value is positive; otherwise the adapter keeps its own default.
        if (getViewPagerHeight() > 0) {
            adapter.setRecyclerViewHeight(getViewPagerHeight());
        }

        rv_list.setAdapter(adapter);

        // Each page change moves position, redraws the progress label and collect icon, and asks
        // the presenter for that question's note and comment state.
        rv_list.setOnPagerChageListener(
                new ViewPagerRecyclerView.onPagerChageListener() {

                    @Override
                    public void onPagerChage(int pagerIndex) {
                        position = pagerIndex;
                        setProgress(pagerIndex);
                        setIsQuestionComment(position);
                    }
                });

        // A saved position beyond the list leaves the pager on its first page and the progress
        // label unset.
        if (position < list.size()) {
            rv_list.setOnPagerPosition(position);
            setProgress(position);
        }

        // Listeners are attached after the adapter so their handlers can rely on list, adapter and
        // position.
        addListener();
    }

    private void addListener() {
        tongjiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no unanswered question the statistics dialog opens directly; otherwise a
                // confirmation shows how many are left.
                if (getCount() == 0) {
                    showDataDialog();
                } else {
                    showRightDialog();
                }
            }
        });

        ((TiKuSheetQuestionDetailsActivity) mActivity).setDefaultRightIcon(R.drawable.ico_setting, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The popup is rebuilt before every display so it always matches the current
                // screen width.
                initPopWindow();
                mPopupWindow.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0);
            }
        });

        ((TiKuSheetQuestionDetailsActivity) mActivity).setBackClick(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The change event is posted before asking the presenter to leave, so listeners
                // learn of deletions even when the screen closes.
                if (questionListHasChange) {
                    EventBus.getDefault().post("sheet_delete_wrong_question_success");
                }
                mPresenter.back(sheet_id);
            }
        });

        // throttleFirst drops repeat taps within 300 ms, so a double tap sends one collect
        // request.
        addDispose(RxView.clicks(iv_s_c).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                try {
                    // The bean keeps the flag read before the toggle, so the presenter receives
                    // the prior state and the toMarket check below tests that prior value.
                    SheetCollectionQuestionBean sheetCollectionQuestionBean = new SheetCollectionQuestionBean();
                    sheetCollectionQuestionBean.setQuestion_id(list.get(position).getQuestion_id());
                    sheetCollectionQuestionBean.setSheet_id(sheet_id);
                    sheetCollectionQuestionBean.setIsCollect(list.get(position).is_coll());
                    // "0" means not collected: the local flag flips to "1" and the icon turns
                    // highlighted; any other value flips it to "0".
                    if ("0".equals(sheetCollectionQuestionBean.getIsCollect())) {
                        list.get(position).set_coll("1");
                        QuestionConstants.mSheetQuestionList.get(position).set_coll("1");
                        SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_h);

                    } else {
                        list.get(position).set_coll("0");
                        QuestionConstants.mSheetQuestionList.get(position).set_coll("0");
                        SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_n);

                    }
                    mPresenter.setCollection(sheetCollectionQuestionBean);
                    if ("1".equals(sheetCollectionQuestionBean.getIsCollect())) {
                        toMarket();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        addDispose(RxView.clicks(iv_del).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Deletion is offered only while the list has questions.
                if (list != null && list.size() > 0) {
                    showDelDialog();
                }
            }
        }));

        addDispose(RxView.clicks(layout_write_comment).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The reply dialog reports back through replyComment or the photo callbacks of
                // this fragment.
                ReplyCommentDialog replyCommentDialog = new ReplyCommentDialog(mActivity, false);
                replyCommentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                replyCommentDialog.show();
                replyCommentDialog.setonReplyCommentListener(TiKuSheetQuestionDetailsFragment2.this);
            }
        }));

        // Note, comment and find-answer taps are handled in onClick without throttling.
        iv_b_j.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        iv_find_answer.setOnClickListener(this);


    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Back-key path with the same steps as the toolbar back button; returning true reports the key
     * as consumed.
     */
    public boolean onKeyDown() {

        if (questionListHasChange) {
            EventBus.getDefault().post("sheet_delete_wrong_question_success");
        }
        mPresenter.back(sheet_id);
        return true;
    }


    // counts collects per day and asks for a store rating on the 20th and 40th one
    private void toMarket() {
        // A stored date of 0 means no collect has been counted yet; a new day also restarts the
        // count at 1.
        long storeTimesDate = (long) SharePreferencesUserUtil.getInstance().getValue("storeTimesDate", (long) 0);
        int storeTimes = (int) SharePreferencesUserUtil.getInstance().getValue("storeTimes", 0);
        long todayTimes = TimeUtil.getTodayTimes();
        if (storeTimesDate == 0 || todayTimes != storeTimesDate) {
            SharePreferencesUserUtil.getInstance().putValue("storeTimesDate", todayTimes);
            SharePreferencesUserUtil.getInstance().putValue("storeTimes", 1);
        } else {
            // The count read before this update is compared, so the dialog appears when the stored
            // value was 19, i.e. on the twentieth counted collect of the day, and again on the
            // fortieth.
            SharePreferencesUserUtil.getInstance().putValue("storeTimes", storeTimes + 1);
            if (storeTimes == 19 || storeTimes == 39) {
                showMarketDialog();
            }
        }

    }

    /**
     * Asks whether to open the app store page; the left button only closes the dialog.
     */
    private void showMarketDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_blue, null);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        TextView btn_left = contentView.findViewById(R.id.btn_left);
        TextView btn_right = contentView.findViewById(R.id.btn_right);
        tv_content.setText(getContext().getString(R.string.to_market_tip));
        btn_left.setText(getContext().getString(R.string.next_time));
        btn_right.setText(getContext().getString(R.string.to_market));

        final Dialog dialog = normalDialog.create();
        dialog.show();
        // The custom view is set after show(), because the dialog window is ready only once shown.
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);

        addDispose(RxView.clicks(btn_left).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        }));

        addDispose(RxView.clicks(btn_right).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The argument is not used; the store page is built from this app's package name.
                toMarket("");
                dialog.dismiss();
            }
        }));

    }

    /**
     * Opens the store's details page for this app; a failed start, such as no store app installed,
     * is printed and ignored.
     */
    private void toMarket(String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getAppPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For one device model the intent is pinned to a specific store package.
            if ("Redmi 8A".equals(Build.MODEL))
                intent.setPackage("com.xiaomi.market");
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Confirms removing the current question from the wrong-question sheet.
     */
    private void showDelDialog() {
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        TextView btn_left = contentView.findViewById(R.id.btn_left);
        TextView btn_right = contentView.findViewById(R.id.btn_right);
        tv_content.setText(getContext().getString(R.string.wrong_del));
        btn_left.setText(getContext().getString(R.string.cancel));
        btn_right.setText(getContext().getString(R.string.remove));

        final Dialog dialog = normalDialog.create();
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);

        addDispose(RxView.clicks(btn_left).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        }));

        addDispose(RxView.clicks(btn_right).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Without a network the request is not sent and a toast is shown; the dialog
                // closes either way.
                if (NetWatchdog.hasNet(getContext())) {
                    showWaitDialog("加载中");
                    // The presenter's answer arrives in updateDelView, which removes the item
                    // locally.
                    mPresenter.deleteWrongQuestion(list.get(position).getQuestion_id());
                } else {
                    ToastUtils.showShort("当前无网络，请检查网络设置");
                }
                dialog.dismiss();
            }
        }));

    }

    @Override
    public void back() {
        hideDialog();
        mActivity.finish();
    }

    /**
     * Labels are 1-based: position 2 with 10 questions shows "3/" and "10".
     */
    private void setProgress(int position) {
        tv_progress.setText(position + 1 + "/");
        tv_progress_right.setText(sizeTi + "");
        // The question number label is only updated when the item has a non-empty number, so a
        // missing number keeps the previous text.
        if (list != null && list.size() > position && list.get(position).getNumber() != null && !list.get(position).getNumber().equals("")) {
            tv_question_name.setText("【" + list.get(position).getNumber() + "】");
        }

        // Reads list.get(position) without a bound check, so callers must pass a valid index.
        setCollectView(list.get(position).is_coll());
    }

    /**
     * Only "1" shows the collected icon; null or any other value shows the uncollected one.
     */
    private void setCollectView(String isColl) {
        if ("1".equals(isColl)) {
            SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_h);
        } else {
            SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_n);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request code 1 returns the question to jump to
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                position = getPosition(data.getStringExtra("question_id"));
                rv_list.setOnPagerPosition(position);
                setProgress(position);
            }
        } else {
            // Every request code other than 1 belongs to TakePhoto's camera, gallery or crop
            // screens.
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Linear search for the matching id; an empty list, blank id or unknown id returns the current
     * position, so the pager stays where it is.
     */
    private int getPosition(String question_id) {
        if (list != null && list.size() > 0) {
            if (!StringUtils.isTrimEmpty(question_id)) {
                for (int i = 0; i < list.size(); i++) {
                    if (question_id.equals(list.get(i).getQuestion_id())) {
                        return i;
                    }

                }
            }
        }

        return position;
    }

    @Override
    public void onClick(View v) {
        // The note and comment screens are opened by route with the current question's id and the
        // sheet id.
        if (v.getId() == R.id.iv_b_j) {
            ARouter.getInstance().
                    build("/module_tiku/TiKuWriteNotesActivity").
                    withString("questionId", list.get(position).getQuestion_id()).
                    withString("type", "101").
                    withString("sheet_id", sheet_id).
                    navigation();
        } else if (v.getId() == R.id.iv_comment) {
            ARouter.getInstance().
                    build("/app/CommonCommentActivity").
                    withString("question_id", list.get(position).getQuestion_id()).
                    withString("sheet_id", sheet_id).
                    withInt("comment_from_type", 31).
                    navigation();

        } else if (v.getId() == R.id.iv_find_answer) {
            // Review mode toggles on each tap: the first tap turns it on with the highlighted icon
            // and a hint toast, the next turns it off.
            if (adapter != null) {
                if (!isFind) {
                    isFind = true;
                    SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_h);
                    ToastUtils.showShort(getActivity().getResources().getString(R.string.find_tip));
                } else {
                    isFind = false;
                    SkinManager.get().setViewBackground(iv_find_answer, R.drawable.ico_find_answer_n);

                }
                adapter.setReviewMode(isFind);

            }
        }
    }


    @Override
    public void updateCountList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateDelView(int code) {
        hideDialog();
        list.remove(position);
        sizeTi = list.size();

        questionListHasChange = true;

        // An emptied list closes the screen after telling listeners of the change.
        if (sizeTi == 0) {
            if (questionListHasChange) {
                EventBus.getDefault().post("sheet_delete_wrong_question_success");
            }

            mActivity.finish();
        } else {
            // Deleting the last page moves back one: with 5 questions at position 4, 4 remain and
            // position becomes 3; otherwise the next question slides into the same index.
            if (position >= sizeTi) {
                position = position - 1;
                setProgress(position);
            } else {
                setProgress(position);
            }
        }


        // The pager is redrawn and re-pointed at the adjusted position, and the icons are
        // refreshed for the question now shown.
        adapter.notifyDataSetChanged();
        rv_list.setOnPagerPosition(this.position);
        setIsQuestionComment(position);
    }

    @Override
    public void updateCollectionView(@NotNull SheetCollectionQuestionBean bean) {
        // Redraws the collect icon from the state the presenter reports.
        if (bean != null) {
            setCollectView(bean.getIsCollect());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void findViewById() {

    }

    @Override
    public void addTagListView(int position) {
        adapter.delTag(position);
    }

    @Override
    public void updateQuestionImg(View rootView, int group_pos, int parent_pos, int child_pos, @NotNull QuestionImgBean imgBean) {
        adapter.updateQuestionImg(rootView, group_pos, parent_pos, child_pos, imgBean);

    }

    @Override
    public void replyComment(@NotNull String comment_content, @NotNull String questionImg) {
        mPresenter.uploadImg(position, list.get(position).getQuestion_id(), "", "", comment_content, questionImg, "", "", "", UserUtils.Static_2.getUserID(), sheet_id);
    }

    @Override
    public void takePhotoSelected() {
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions());
    }

    @Override
    public void albumSelected() {
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its pending state from the bundle before the fragment's own creation
        // runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Lazily creates the TakePhoto instance wrapped by TakePhotoInvocationHandler, so each pick
     * first goes through invoke for a permission check.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's pending state so a capture survives the activity being recreated.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    public void takePhoto(String path) {
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions());
    }

    public void getImgFromGallery() {
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions());
    }

    /**
     * Square 1:1 crop scaled to 600 x 600 pixels, done by an external crop app rather than the
     * library's own crop screen.
     */
    public CropOptions getCropOptions() {
        int limit = 600;
        CropOptions.Builder builder;
        builder = new CropOptions.Builder().setAspectX(1)
                .setAspectY(1)
                .setOutputX(limit)
                .setOutputY(limit);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    /**
     * Converts the permission result and hands it to PermissionManager with the saved invokeParam
     * so a waiting pick can continue.
     */
    public void RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The compressed path is preferred when present; an empty original path means nothing was
        // picked and no dialog is shown.
        TImage image = result.getImage();
        String path = image.getOriginalPath();
        String compressPath = image.getCompressPath();
        if (!TextUtils.isEmpty(path)) {
            if (!TextUtils.isEmpty(compressPath)) {
                photoPath = compressPath;
            } else {
                photoPath = path;
            }

            // A new reply dialog opens with empty text and the picked image, because the earlier
            // dialog was left to open the camera or gallery.
            ReplyCommentDialog replyCommentDialog = new ReplyCommentDialog(mActivity, false);
            replyCommentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            replyCommentDialog.show();
            replyCommentDialog.setonReplyCommentListener(TiKuSheetQuestionDetailsFragment2.this);
            replyCommentDialog.setCommentContent("");
            replyCommentDialog.setImgResource(photoPath == null ? "" : photoPath);
        }

    }

    @Override
    public void takeCancel() {
        ReplyCommentDialog replyCommentDialog = new ReplyCommentDialog(mActivity, false);
        replyCommentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        replyCommentDialog.show();
        replyCommentDialog.setonReplyCommentListener(TiKuSheetQuestionDetailsFragment2.this);
        replyCommentDialog.setCommentContent("");
        replyCommentDialog.setImgResource("");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait leaves fullscreen; landscape enters it except on the listed devices.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isStrangePhone()) {
                mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        }
        // A visible popup is rebuilt and reshown so its width matches the rotated screen.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            initPopWindow();
            mPopupWindow.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0);
        }
        // The page height is recomputed only when orientation really changed and the views have
        // been measured.
        if (lastOrientation != orientation && getViewPagerHeight() > 0) {
            if (adapter != null) {
                adapter.setRecyclerViewHeight(getViewPagerHeight());
                adapter.notifyDataSetChanged();
                lastOrientation = orientation;
            }

        }

    }

    // devices that must not switch to fullscreen in landscape
    private boolean isStrangePhone() {
        // Matches by Build.DEVICE, and for two entries also by Build.MANUFACTURER.
        return "mx5".equals(Build.DEVICE)
                || "Redmi Note2".equals(Build.DEVICE)
                || "Z00A_1".equals(Build.DEVICE)
                || "hwH60-L02".equals(Build.DEVICE)
                || "hermes".equals(Build.DEVICE)
                || ("V4".equals(Build.DEVICE) && "Meitu".equals(Build.MANUFACTURER))
                || ("m1metal".equals(Build.DEVICE) && "Meizu".equals(Build.MANUFACTURER));
    }

    private void setIsQuestionComment(int pos) {
        // Bounds and null checks make this a no-op for an empty list or a question without an id.
        if (list != null && list.size() > pos && list.get(pos) != null && list.get(pos).getQuestion_id() != null) {
            mPresenter.getIsQuestionComment(list.get(pos).getQuestion_id());
        }
    }

    @Override
    public void getIsQuestionComment(@NotNull List<? extends QuestionCommentNoteBean> arrayList) {
        // Only the first element is used; an empty list or a null flag leaves the matching icon as
        // it was.
        if (arrayList != null && arrayList.size() > 0) {
            QuestionCommentNoteBean bean = arrayList.get(0);
            if (bean != null) {
                if (bean.getIs_note() != null) {
                    // "1" means the user has a note (or comment); any other value shows the plain
                    // icon.
                    if (bean.getIs_note().equals("1")) {
                        SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note_h);
                    } else {
                        SkinManager.get().setViewBackground(iv_b_j, R.drawable.ico_note);
                    }
                }
                if (bean.getIs_comment() != null) {
                    if (bean.getIs_comment().equals("1")) {
                        SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h);
                    } else {
                        SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_comment);
                    }
                }

                if (bean.getIs_coll() != null) {
                    setCollectView(bean.getIs_coll());
                }
            }
        }


    }

    private void showRightDialog() {
        // Nothing is shown for an empty list.
        if (list == null || list.size() == 0) {
            return;
        }
        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        TextView btn_left = contentView.findViewById(R.id.btn_left);
        TextView btn_right = contentView.findViewById(R.id.btn_right);
        // The message embeds the number of unanswered questions from getCount.
        tv_content.setText("您还有" + getCount() + "道题没做，确定统计正确率吗？");
        btn_left.setText(getContext().getString(R.string.cancel));
        btn_right.setText(getContext().getString(R.string.sure));

        final Dialog dialog = normalDialog.create();
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);

        addDispose(RxView.clicks(btn_left).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        }));

        addDispose(RxView.clicks(btn_right).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Confirming opens the statistics dialog and closes this one.
                showDataDialog();
                dialog.dismiss();
            }
        }));
    }

    /**
     * Counts questions whose user answer is null, empty or whitespace.
     */
    private int getCount() {
        int count = 0;
        for (ItemSheetQuestionDetailsBean bean : list) {
            String user_answer = bean.getUser_answer();
            if (StringUtils.isTrimEmpty(user_answer)) {
                count++;
            }
        }
        return count;
    }

    /**
     * One decimal place, e.g. 40 becomes "40.0".
     */
    private DecimalFormat df = new DecimalFormat("0.0");

    private void showDataDialog() {
        if (list == null || list.size() == 0) {
            return;
        }
        // Only answered questions count as done, and an answer is right only on an exact string
        // match with the stored answer.
        int doQuestion = 0;
        double rightCount = 0;

        for (ItemSheetQuestionDetailsBean bean : list) {
            String user_answer = bean.getUser_answer();
            if (!StringUtils.isTrimEmpty(user_answer)) {
                doQuestion++;
                if (bean.getUser_answer().equals(bean.getAnswer())) {
                    rightCount++;
                }
            }
        }

        // The rate divides by all questions, not just answered ones: 10 questions with 6 answered
        // and 4 right gives "40.0", with 6 done and 2 wrong.
        String result = df.format((rightCount * 100) / list.size());

        final AlertDialog.Builder normalDialog = new AlertDialog.Builder(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sheet_data, null);
        TextView tv_content = contentView.findViewById(R.id.tv_content);
        TextView tv_content2 = contentView.findViewById(R.id.tv_content2);
        TextView tv_num = contentView.findViewById(R.id.tv_num);
        TextView tv_answer_num = contentView.findViewById(R.id.tv_answer_num);
        TextView tv_right = contentView.findViewById(R.id.tv_right);
        TextView tv_wrong = contentView.findViewById(R.id.tv_wrong);
        TextView tv_right_count = contentView.findViewById(R.id.tv_right_count);
        TextView tv_des = contentView.findViewById(R.id.tv_des);
        RelativeLayout rl_close = contentView.findViewById(R.id.rl_close);

        // Chapter labels come from the current question and are hidden when blank.
        if (!StringUtils.isTrimEmpty(list.get(position).getChapter_parent_title())) {
            tv_content.setText(list.get(position).getChapter_parent_title());
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        if (!StringUtils.isTrimEmpty(list.get(position).getChapter_title())) {
            tv_content2.setText(list.get(position).getChapter_title());
            tv_content2.setVisibility(View.VISIBLE);
        } else {
            tv_content2.setVisibility(View.GONE);
        }

        tv_num.setText(list.size() + "");
        tv_answer_num.setText(doQuestion + "");
        tv_right.setText((int) rightCount + "");
        tv_wrong.setText((doQuestion - (int) rightCount) + "");
        tv_right_count.setText(result);
        // The same percentage picks a stored message: 40 maps to bucket 3, the fourth entry.
        tv_des.setText(getMsg((rightCount * 100) / list.size()));

        final Dialog dialog = normalDialog.create();
        // Touching outside does not close this dialog; only the close area does, and that also
        // leaves the screen through the presenter.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setContentView(contentView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);

        addDispose(RxView.clicks(rl_close).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mPresenter.back(sheet_id);
            }
        }));
    }

    /**
     * Returns the stored text for the percentage's bucket, or an empty string when the stored list
     * is missing or too short.
     */
    private String getMsg(double rightCount) {
        int scalePosition = getScalePosition(rightCount);
        @SuppressWarnings("unchecked")
        List<String> share = (ArrayList<String>) SharedPreferencesUtil.getInstance().getObject("sheet_share_txt");
        if (share != null && share.size() > scalePosition) {
            return share.get(scalePosition);
        } else {
            return "";
        }
    }

    /**
     * Bucket boundaries in tenths; getScalePosition reads them as numbers after stripping the
     * percent sign.
     */
    String[] scale_bottom = new String[]{"0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%", "90%", "100%"};

    /**
     * Returns j - 1 for the first boundary at or above the value: 0 to 10 give 0, 45 gives 4, 100
     * gives 9, and values above 100 give 0.
     */
    private int getScalePosition(double scale) {
        int size = 0;
        for (int j = 1; j < scale_bottom.length; j++) {
            Double num = Double.valueOf(scale_bottom[j].replace("%", ""));
            if (scale <= num) {
                size = j - 1;
                break;
            }
        }
        return size;
    }

    @Override
    public void updateComment(int position) {
        // Only marks the comment icon when the comment was for the question still on screen.
        if (this.position == position) {
            SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h);
            modifyCommentCount();
        }

    }

    @Override
    public void receiveEvent(@NotNull String event) {
        if (event.equals("sheet_question_add_comment_success")) {
            modifyCommentCount();
        }
    }

    private void modifyCommentCount() {
        // Increments the current question's count string in the shared list: empty becomes "1" and
        // "4" becomes "5".
        String comment_count = QuestionConstants.mSheetQuestionList.get(position).getComment_count();
        if (TextUtils.isEmpty(comment_count)) {
            QuestionConstants.mSheetQuestionList.get(position).setComment_count("1");
        } else {
            comment_count = (Integer.valueOf(comment_count) + 1) + "";
            QuestionConstants.mSheetQuestionList.get(position).setComment_count(comment_count);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies a new font scale to the header labels and the adapter, then redraws all pages.
     */
    private void setTextSize(float fontSize) {
        tv_progress.setTextSize(14 * fontSize);
        tv_progress_right.setTextSize(10 * fontSize);
        tv_question_name.setTextSize(14 * fontSize);
        tongjiTv.setTextSize(14 * fontSize);
        adapter.setTextScale(fontSize);
        adapter.notifyDataSetChanged();

    }

    /**
     * Available page height is the app screen height minus status bar, action bar, progress label
     * and bottom toolbar; before layout the last two measure 0.
     */
    public int getViewPagerHeight() {
        int height = ScreenUtils.getAppScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getActionBarHeight()
                - tv_progress.getMeasuredHeight() - item_questions_bottom_view.getMeasuredHeight();
        return height;
    }

}
