/*
 * Builds a compose screen for a circle post with a title, body text and up to nine images, taken
 * by camera or picked from the gallery through TakePhoto. The image list shared with the grid
 * adapter always ends in an empty-path placeholder tile while fewer than nine real images are
 * held. Tapping that tile opens a popup that starts a capture or a multi-pick; results come back
 * through takeSuccess and rebuild the list. The top-right button checks user info, then routes the
 * text and the real images to the next screen. Presenter results arrive as strings in showData,
 * which either finishes the screen or sends a question request.
 */
package com.lorlezo.module_forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_comment.helper.CommentHelper;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.SendCircleDetailsActivity;
import com.lorlezo.module_forum.adapter.SendQuestionImageAdapter;
import com.lorlezo.module_forum.presenter.SendCircleDetailsPresenter;
import com.lorlezo.module_my.contract.SendCircleDetailsContract;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.PermissionManager.TPermissionType;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import q.rorbin.badgeview.DisplayUtil;

/**
 * Acts as the presenter's view, the popup's child-view binder, TakePhoto's result and permission
 * listener, and the adapter's delete callback, so all of these callbacks share the fields below.
 */
public class SendCircleDetailsFragment extends BasePresenterFragment<String, SendCircleDetailsContract.View, SendCircleDetailsContract.Presenter> implements SendCircleDetailsContract.View, CommonPopBuilder.ViewClickListener, TakePhoto.TakeResultListener, InvokeListener, SendQuestionImageAdapter.DelPhoto {
    private Uri imageUri;
    private RecyclerView recycler_view;
    private View main;
    private EditText et_title,et_content;
    private SendQuestionImageAdapter mSendQuestionImageAdapter;
    /**
     * The "add" placeholder: a camera-type TImage with an empty original path, so one instance can
     * be found and removed from imgUrl by identity.
     */
    private TImage mTImage;
    private TakePhoto takePhoto;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    /**
     * Held only while a permission request is pending, so onRequestPermissionsResult can resume
     * the TakePhoto call that asked for it.
     */
    private InvokeParam invokeParam;
    @Autowired
    public String faqId;
    private SendCircleDetailsPresenter mPresenter = new SendCircleDetailsPresenter();
    /**
     * Backs the adapter directly; holds real images in pick order, followed by mTImage unless the
     * limit is reached.
     */
    private List<TImage> imgUrl = new ArrayList<>();
    private int maxImage = 9;
    private CommonPopWindow chooseDialog = null;

    @NotNull
    @Override
    public IPresenter<SendCircleDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // TakePhoto must exist before super.onCreate, because initSetting and the result and state
        // callbacks read the takePhoto field directly instead of calling getTakePhoto.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_send_circle;
    }

    @Override
    protected void initView() {
        super.initView();
        ((SendCircleDetailsActivity)mActivity).setDefaultTitle("发布到圈子");
        recycler_view = mView.findViewById(R.id.recycler_view);
        main = mView.findViewById(R.id.main);
        et_title = mView.findViewById(R.id.et_title);
        et_content = mView.findViewById(R.id.et_content);
        initRecyclerView();
        addListener();
        initSetting();
    }

    private void initRecyclerView() {
        mSendQuestionImageAdapter = new SendQuestionImageAdapter();
        // Column count is the screen width divided by 108dp in pixels, truncated; for example
        // 1080px at density 3 gives 1080 / 324 = 3 columns.
        int with = ScreenUtils.getScreenWidth() / DisplayUtil.dp2px(mActivity, 108);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, with);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mSendQuestionImageAdapter);
        mSendQuestionImageAdapter.setDelPhoto(this);
        recycler_view.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Seeds the list with only the placeholder, so the grid first shows a single add tile.
        mTImage = TImage.of("", TImage.FromType.CAMERA);
        imgUrl.add(mTImage);
        mSendQuestionImageAdapter.setNewData(imgUrl);
    }

    private void addListener() {
        ((SendCircleDetailsActivity)mActivity).setDefaultRightText("下一步", R.color.color_333333, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                new CommentHelper().checkUserInfoCircle(mActivity, new CommentHelper.CheckListener() {
                    @Override
                    public void notNeedEdit() {
                        // The body text is required; with empty content a toast is shown and
                        // nothing is routed, while the title may be empty.
                        if(StringUtils.isEmpty(et_content.getText().toString())){
                            ToastUtils.showShort("请添加内容");
                            return;
                        }
                        // Works on a copy so the placeholder stays in imgUrl for the grid;
                        // removing it from a list that lacks it changes nothing.
                        List<TImage> images = new ArrayList<>(imgUrl);
                        if (images.size() > 0) {
                            images.remove(mTImage);
                        }

                        ARouter.getInstance()
                                .build("/module_forum/CircleSendColumnActivity")
                                .withString("title",et_title.getText().toString().trim())
                                .withString("content", et_content.getText().toString().trim())
                                .withSerializable("imgUrl", (Serializable) images)
                                .navigation();
                    }
                });
            }
        });

        mSendQuestionImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                KeyboardUtils.hideSoftInput(view);
                // Only the placeholder tile, recognised by its empty original path, opens the
                // chooser; taps on real images just hide the keyboard.
                if (imgUrl.size() > position) {
                    TImage item = imgUrl.get(position);
                    if (item.getOriginalPath().equals("")) {
                        showPopWindow();
                    }
                }
            }
        });
    }

    private void showPopWindow() {
        // The popup is built once and reused; getChildView runs during the build to wire its
        // buttons.
        if (chooseDialog == null) {
            chooseDialog = new CommonPopBuilder()
                    .setView(R.layout.view_take_photo)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(SizeUtils.dp2px(270), WindowManager.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(mActivity);
        }
        chooseDialog.showAtLocation(main, Gravity.CENTER, 0, 0);
    }

    @Override
    public void getChildView(PopupWindow mPopupWindow, View view, int layoutResId) {
        if (layoutResId == R.layout.view_take_photo) {
            ImageView take_photo = view.findViewById(R.id.take_photo);
            ImageView select_photo = view.findViewById(R.id.select_photo);
            take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each capture gets a new timestamped file, which the crop writes to.
                    imageUri = getImageCropUri();
                    takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                    mPopupWindow.dismiss();
                }
            });
            select_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the "add" placeholder item does not count toward the image limit
                    if (imgUrl.contains(mTImage)){
                        // Example: with three images plus the placeholder, size is 4, so 9 - 4 + 1
                        // = 6 more may be picked.
                        takePhoto.onPickMultiple(maxImage - imgUrl.size() + 1);
                    }else{
                        takePhoto.onPickMultiple(maxImage - imgUrl.size());
                    }
                    mPopupWindow.dismiss();
                }
            });
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        if (result != null) {
            int size = result.getImages().size();
            if (size > 0) {
                // Drops the placeholder first so new images land after the existing ones, then
                // re-adds it at the end only if still under the limit; picking 9 at once leaves
                // exactly 9 real images and no add tile.
                imgUrl.remove(mTImage);
                imgUrl.addAll(result.getImages());
                if (imgUrl.size() < maxImage) {
                    imgUrl.add(mTImage);
                }
                mSendQuestionImageAdapter.setNewData(imgUrl);
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    @Override
    public TPermissionType invoke(InvokeParam invokeParam) {
        TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a runtime permission request is in progress; other results are returned
        // straight to TakePhoto without being stored.
        if (TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the stored request back to TakePhoto, which resumes it when the permission was
        // granted.
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps the implementation in a proxy that routes calls through invoke above for
            // permission checks before they run.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void delImage(int postion) {
        // Any deletion leaves room for at least one more image, so the placeholder is re-added if
        // it was missing; for example 9 images become 8 plus the add tile.
        if (imgUrl.size() > postion) {
            imgUrl.remove(postion);
            if (!imgUrl.contains(mTImage)) {
                imgUrl.add(mTImage);
            }
            mSendQuestionImageAdapter.setNewData(imgUrl);
        }

    }

    private Uri getImageCropUri() {
        // A millisecond timestamp name keeps successive captures from overwriting one another;
        // missing parent folders are created below.
        File file = new File(Environment.getExternalStorageDirectory(), "/" + "xi_yi_temp" + "/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    private void initSetting() {
        String brand = Build.MANUFACTURER;
        // Huawei devices get a near-square aspect ratio instead of exactly 1:1
        if (brand.equals("HUAWEI")) {
            cropOptions = new CropOptions.Builder().setAspectX(9998).setAspectY(9999).setWithOwnCrop(false).create();
        } else {
            // Square crop, handed to the system cropper rather than TakePhoto's own.
            cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        }
        // Compresses picked and captured images to at most 50 * 1024 = 51200 in size and 800
        // pixels on the long side; the true flag asks TakePhoto to show progress while
        // compressing.
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    @Override
    public void showData(@NotNull String data) {
        if (data == null) {
            hideDialog();
        } else if (data.equals("200")) {
            hideDialog();
            ToastUtils.showShort("提交成功,请等待回复");
            Intent intent = new Intent();
            mActivity.setResult(Activity.RESULT_OK, intent);
            finishActivity();
        } else if (data.equals("202")) {
            hideDialog();
            ToastUtils.showShort("提交失败");
        }else {
            // Any other string is taken as the image URL value and sent with faq_id and the
            // trimmed body text; without a faqId nothing is sent and any shown dialog stays up.
            if (faqId != null){
                HashMap<String, String> params = new HashMap<>();
                params.put("faq_id", faqId);
                params.put("content", et_content.getText().toString().trim());
                    params.put("img_url", data);
                mPresenter.postQuestion(params);
            }

        }
    }

    public static MultipartBody filesToMultipartBody(List<TImage> imgUrl) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (int i = 0; i < imgUrl.size(); i++) {
            File file = new File(imgUrl.get(i).getOriginalPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file" + i, file.getName(), requestBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivityResult(String event) {
        // Runs on the main thread for any posted String event, but closes the screen only for this
        // exact tag.
        if (event != null && event.equals("EventBus_Tab_Circle")) {
            finishActivity();
        }
    }

    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the column count for the new width, then resets the layout manager and
        // adapter so the grid redraws with the existing image list.
        int with = ScreenUtils.getScreenWidth() / DisplayUtil.dp2px(mActivity, 108);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mActivity, with);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mSendQuestionImageAdapter);
        LogUtils.d("屏幕方向--- >is P : "+(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) +"数据--------->"+mSendQuestionImageAdapter.getData().size());

    }


}
