/*
 * Renders a web-based practice-question explanation page. The presenter supplies a URL, a title,
 * the collect state and the comment count, and this fragment shows them in a WebView and its
 * toolbar icons. The WebView zoom and the comment-count label both scale from a shared "fontSize"
 * preference, which the settings popup steps between 1.0 and 1.4 and writes back. Comments are
 * written in ReplyCommentDialog, and images are picked through a lazily built TakePhoto proxy that
 * needs onCreate, onSaveInstanceState, onActivityResult and permission results forwarded to it.
 * EventBus event strings arriving in receiveEvent refresh the comment count.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_comment.dialog.ReplyCommentDialog;
import com.lorlezo.lib_comment.dialog.ReplyCommentSendListener;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuWebQuestionDetailsActivity;
import com.lorlezo.module_tiku.contract.TiKuWebQuestionDetailsContract;
import com.lorlezo.module_tiku.presenter.TiKuWebQuestionDetailsPresenter;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.functions.Consumer;

import java.io.File;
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

/**
 * 练习题解页
 */
public class TiKuWebQuestionDetailsFragment extends BasePresenterFragment<String, TiKuWebQuestionDetailsContract.View, TiKuWebQuestionDetailsContract.Presenter> implements TiKuWebQuestionDetailsContract.View, View.OnClickListener, ReplyCommentSendListener, TakePhoto.TakeResultListener, InvokeListener {
    private ImageView iv_s_c;
    private ImageView iv_b_j;
    private ImageView iv_comment;
    private ImageView iv_find_answer;
    private TextView tv_question_comment_num;
    private WebView wb_content;
    /**
     * Kept from initView so setTextSize can change the zoom later without fetching the settings
     * again.
     */
    private WebSettings webSettings;
    private LinearLayout layout_write_comment;
    /**
     * Each initPopWindow call replaces this instance; the handlers read the field when clicked, so
     * they dismiss whichever popup is current.
     */
    private PopupWindow mPopupWindow;
    /**
     * Created with the fragment and handed out by getPresenter; every user action below forwards
     * to this same instance.
     */
    private TiKuWebQuestionDetailsPresenter mPresenter = new TiKuWebQuestionDetailsPresenter();

    @NotNull
    @Override
    public IPresenter<TiKuWebQuestionDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_web_questions_details;
    }

    @Override
    protected void initView() {
        super.initView();
        iv_s_c = mView.findViewById(R.id.iv_s_c);
        iv_b_j = mView.findViewById(R.id.iv_b_j);
        iv_comment = mView.findViewById(R.id.iv_comment);
        iv_find_answer = mView.findViewById(R.id.iv_find_answer);
        tv_question_comment_num = mView.findViewById(R.id.tv_question_comment_num);
        layout_write_comment = mView.findViewById(R.id.layout_write_comment);
        wb_content = mView.findViewById(R.id.wb_content);
        iv_find_answer.setVisibility(View.GONE);
        iv_b_j.setVisibility(View.GONE);
        webSettings = wb_content.getSettings();
        // The saved scale defaults to 1.0, which gives a 12sp label and a text zoom of 90. Unlike
        // setTextSize, this path applies the value without a lower-bound check.
        float font = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
        tv_question_comment_num.setTextSize(12 * font);
        webSettings.setTextZoom((int) (90 * font));
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load go to the network; showWebContent also clears the cache
        // before loading.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Built here so onConfigurationChanged has a popup to check. The settings icon inflates a
        // new one before each show.
        initPopWindow();
        showGuidePager();
        // The root view takes focus in touch mode so that key events can reach it.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        addListener();
    }

    /**
     * Wires the toolbar and bottom-bar clicks. Each RxView stream keeps only the first click in a
     * 300 ms window, and each subscription is passed to addDispose.
     */
    private void addListener() {
        ((TiKuWebQuestionDetailsActivity) mActivity).setDefaultRightIcon(R.drawable.ico_setting, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                initPopWindow();
                // The popup is anchored under the rt_title view with no offset.
                mPopupWindow.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0);
            }
        });
        ((TiKuWebQuestionDetailsActivity) mActivity).setBackClick(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The toolbar back arrow closes the host activity, the same as the back key in
                // onKeyDown.
                finishActivity();
            }
        });
        // throttleFirst drops repeat taps: two taps 100 ms apart trigger only one collClick.
        addDispose(RxView.clicks(iv_s_c).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mPresenter.collClick();
            }
        }));
        addDispose(RxView.clicks(layout_write_comment).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Opens the comment dialog with no preset image. This fragment becomes its
                // listener, so replyComment, takePhotoSelected and albumSelected come back here.
                ReplyCommentDialog replyCommentDialog = new ReplyCommentDialog(mActivity, false);
                replyCommentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                replyCommentDialog.show();
                replyCommentDialog.setonReplyCommentListener(TiKuWebQuestionDetailsFragment.this);
            }
        }));
        addDispose(RxView.clicks(tv_question_comment_num).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Tapping the count label opens all comments, while iv_comment below opens the
                // user's own comments.
                mPresenter.goAllComment();
            }
        }));
        addDispose(RxView.clicks(iv_comment).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mPresenter.goMyComment();
            }
        }));
    }

    @Override
    public void onClick(View view) {
    }

    private void initPopWindow() {
        // Inflates the day/night and font-size panel at full screen width and wrapped height. A
        // focusable, outside-touchable popup with a transparent background closes when the user
        // taps outside it.
        View popUpView = LayoutInflater.from(mActivity).inflate(R.layout.activity_mode_night, null);
        mPopupWindow = new PopupWindow(popUpView, ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);

        popUpView.findViewById(R.id.lt_mode_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches only when the stored flag says night mode; otherwise the tap just
                // dismisses. The "night_mode_change" post notifies other EventBus subscribers, and
                // refresh reloads the content in the new theme.
                if ((Boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false)) {  //夜间模式
                    NightModeUtil.setDayMode();
                    EventBus.getDefault().post("night_mode_change");
                    mPresenter.refresh();
                }
                mPopupWindow.dismiss();
            }
        });
        popUpView.findViewById(R.id.lt_mode_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mirror of the day handler: it acts only when the stored flag is not yet
                // night mode.
                if (!(Boolean) SharedPreferencesUtil.getInstance().getValue("isNightMode", false)) {  //夜间模式
                    NightModeUtil.setNightMode();
                    EventBus.getDefault().post("night_mode_change");
                    mPresenter.refresh();
                }
                mPopupWindow.dismiss();
            }
        });
        popUpView.findViewById(R.id.lt_size_big).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scale moves only by exact matches: 1.0→1.1→1.2→1.3→1.4. Any other stored
                // value, including 1.4, shows the maximum toast and saves nothing.
                float f = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                if (f == 1.0f) {
                    f = 1.1f;
                } else if (f == 1.1f) {
                    f = 1.2f;
                } else if (f == 1.2f) {
                    f = 1.3f;
                } else if (f == 1.3f) {
                    f = 1.4f;
                } else {
                    ToastUtils.showShort("已经最大了~");
                    return;
                }
                // Saved first so that later pages start at the new scale in initView, then applied
                // to this page at once.
                SharedPreferencesUtil.getInstance().putValue("fontSize", f);
                setTextSize(f);
            }
        });
        popUpView.findViewById(R.id.lt_size_small).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down by exact matches: 1.4→1.3→1.2→1.1→1.0. Any other value, including
                // 1.0, shows the minimum toast and returns without saving.
                float f = (float) SharedPreferencesUtil.getInstance().getValue("fontSize", 1.0f);
                if (f == 1.4f) {
                    f = 1.3f;
                } else if (f == 1.3f) {
                    f = 1.2f;
                } else if (f == 1.2f) {
                    f = 1.1f;
                } else if (f == 1.1f) {
                    f = 1.0f;
                } else {
                    ToastUtils.showShort("已经最小了~");
                    return;
                }
                SharedPreferencesUtil.getInstance().putValue("fontSize", f);
                setTextSize(f);
            }
        });
        popUpView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the view_bg area of the panel closes the popup.
                mPopupWindow.dismiss();
            }
        });
    }

    private void setTextSize(float f) {
        // Scales below 1 are ignored, so the comment count and web zoom never shrink under their
        // base size. For example, f = 1.2 gives 14.4sp text and a text zoom of 108.
        if (f < 1) {
            return;
        }
        tv_question_comment_num.setTextSize(12 * f);
        webSettings.setTextZoom((int) (90 * f));
    }

    @Override
    public void replyComment(@NotNull String content, @NotNull String img) {//发表评论
        // Posts only when the presenter holds a bean. The id falls back to lecture_id when getId
        // is empty. The fixed 0 and empty-string arguments fill the remaining uploadImg slots
        // beside the content, image path and user ID.
        if (mPresenter.getMTextBooksChildBean() != null) {
            String id = TextUtils.isEmpty(mPresenter.getMTextBooksChildBean().getId())?mPresenter.getMTextBooksChildBean().getLecture_id():mPresenter.getMTextBooksChildBean().getId();
            mPresenter.uploadImg(0, id, "", "", content, img, "", "", "", UserUtils.Static_2.getUserID());
        }
    }

    @Override
    public void takePhotoSelected() {
        // Camera capture writes its crop result to the shared imageCropUri with the 600x600
        // options.
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions());
    }

    @Override
    public void albumSelected() {
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its own saved state before super.onCreate runs. getTakePhoto builds
        // the proxy on its first call.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Built once and reused. The TakePhotoInvocationHandler proxy lets the library consult
            // this fragment's invoke for permission checks before it runs a pick.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forwarded so the library can keep its pending pick state across recreation.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    String IMAGE_FILE_NAME_TEMP = "add_comment_img.jpg";
    /**
     * The crop output always goes to this one fixed file at the external storage root, so each new
     * pick overwrites the previous image.
     */
    private File cropFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP);
    private Uri imageCropUri = Uri.fromFile(cropFile);
    /**
     * Holds the image path from the latest successful pick, which takeSuccess passes to the new
     * dialog.
     */
    private String photoPath = "";

    /**
     * 拍照
     *
     * @param userID
     */
    public void takePhoto(String userID) {

        // Starts the same capture-and-crop flow as takePhotoSelected.
        getTakePhoto().onPickFromCaptureWithCrop(imageCropUri, getCropOptions());
    }

    /**
     * 取图库
     */
    public void getImgFromGallery() {

        // Starts the same gallery-and-crop flow as albumSelected.
        getTakePhoto().onPickFromGalleryWithCrop(imageCropUri, getCropOptions());
    }

    public CropOptions getCropOptions() {
        // Requests a 1:1 crop scaled to 600x600 px, with setWithOwnCrop set to false.
        int height = 600;
        int width = 600;
        boolean withWonCrop = false;
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(1).setAspectY(1);
        builder.setOutputX(width).setOutputY(height);
        builder.setWithOwnCrop(withWonCrop);
        return builder.create();
    }

    private InvokeParam invokeParam;

    /**
     * The host must forward permission results here. PermissionManager turns the grant arrays into
     * a permission type, and handlePermissionsResult then works with the invokeParam that invoke
     * stored.
     */
    public void RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Nothing happens when the original path is empty. Otherwise the compressed path is
        // preferred: an image with both paths uses the compressed one.
        TImage image = result.getImage();
        String originalPath = image.getOriginalPath();
        String compressPath = image.getCompressPath();
        if (!TextUtils.isEmpty(originalPath)) {
            if (!TextUtils.isEmpty(compressPath)) {
                photoPath = compressPath;
            } else {
                photoPath = originalPath;
            }
            // Opens a new dialog with empty text and the picked image preset.
            ReplyCommentDialog replyCommentDialog = new ReplyCommentDialog(mActivity, false);
            replyCommentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            replyCommentDialog.show();
            replyCommentDialog.setonReplyCommentListener(this);
            replyCommentDialog.setCommentContent("");
            replyCommentDialog.setImgResource(photoPath != null ? photoPath : "");
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {
        // After a cancelled pick, a new empty dialog opens with no image.
        ReplyCommentDialog replyCommentDialog = new ReplyCommentDialog(mActivity, false);
        replyCommentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        replyCommentDialog.show();
        replyCommentDialog.setonReplyCommentListener(this);
        replyCommentDialog.setCommentContent("");
        replyCommentDialog.setImgResource("");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is still pending. The param is kept so
        // RequestPermissionsResult can hand it to handlePermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void updateComment(int code) {
        // The icon is highlighted when the bean's comment-count string is non-empty; otherwise the
        // plain icon is shown.
        if (!TextUtils.isEmpty(mPresenter.getMTextBooksChildBean().getCommentCount()) && null != mPresenter.getMTextBooksChildBean().getCommentCount()) {
            SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment_h);
        } else {
            SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment);
        }
    }

    @Override
    public void showWebContent(String content) {
        // content is loaded as a URL. Clearing the cache and history first means each question
        // starts a fresh page with no back entries.
        wb_content.clearCache(true);
        wb_content.clearHistory();
        wb_content.loadUrl(content);
    }

    @Override
    public void showTitle(String title) {
        // An empty or null title leaves the current toolbar title unchanged.
        if (!TextUtils.isEmpty(title)) {
            ((TiKuWebQuestionDetailsActivity) mActivity).setDefaultTitle(title);
        }
    }

    @NotNull
    @Override
    public Intent getIntent() {
        // Gives the presenter the host activity's launch intent.
        return mActivity.getIntent();
    }

    @Override
    public void showColl(boolean status) {
        if (status) {
            SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_h);
        } else {
            SkinManager.get().setViewBackground(iv_s_c, R.drawable.ico_collect_n);
        }
    }

    @Override
    public void showCommentCount(@NotNull String total) {
        // Appends the unit to the raw value, so "5" becomes "5条评论".
        tv_question_comment_num.setText(total + "条评论");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is not sent on to TakePhoto; every other code is forwarded to the
        // library.
        if (requestCode != 1) {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void receiveEvent(@NotNull String event_type) {
        // An add event calls getCommentCount(true). A delete event calls getCommentCount(false)
        // and also resets the icon to the plain state.
        if ("refresh_lecture_comment_add".equals(event_type)) {
            mPresenter.getCommentCount(true);
        } else if ("refresh_lecture_comment_del".equals(event_type)) {
            mPresenter.getCommentCount(false);
            SkinManager.get().setViewBackground(iv_comment, R.drawable.ico_my_comment);
        }
    }

    @Override
    public void isComment(@NotNull String isWriteComment) {
        // Only the exact string "1" selects the highlighted icon.
        SkinManager.get().setViewBackground(iv_comment,"1".equals(isWriteComment) ? R.drawable.ico_my_comment_h : R.drawable.ico_my_comment);
    }

    private void showGuidePager() {
        // With alwaysShow(false), NewbieGuide shows the guide under the "DaTi" label only once.
        // The two pages highlight the note icon and then the find-answer icon, each as a rounded
        // rectangle with padding 10.
        NewbieGuide.with(this)
                .setLabel("DaTi")//设置引导层标
                .alwaysShow(false)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(iv_b_j, HighLight.Shape.ROUND_RECTANGLE, 10, null)
                        .setLayoutRes(R.layout.layout_guide_dati_1)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(iv_find_answer, HighLight.Shape.ROUND_RECTANGLE, 10, null)
                        .setLayoutRes(R.layout.layout_guide_dati_2)
                )
                .show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, a popup that is showing is rebuilt at the new screen width
        // and shown again. When it is not showing, nothing changes.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            initPopWindow();
            mPopupWindow.showAsDropDown(mView.findViewById(R.id.rt_title), 0, 0);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the host activity and reports the event as handled; every other key
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        } else {
            return false;
        }
    }
}
