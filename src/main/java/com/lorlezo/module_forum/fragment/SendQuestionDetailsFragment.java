/*
 * Lets the user write a question, attach up to nine photos taken with the camera or picked from
 * the gallery, and submit it. Attached images live in imgUrl, which a three-column grid shows;
 * mTImage, an entry with an empty path, stays in that list as the "add" cell. Picker results,
 * deletions and submit all read or edit that shared list. Submit either uploads the files through
 * the presenter and posts once showData receives the returned URL string, or posts directly with
 * an empty img_url. The takePhoto field is set only by getTakePhoto(), which onCreate calls, so it
 * must run before any other callback uses that field.
 */
package com.lorlezo.module_forum.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.SendQuestionDetailsActivity;
import com.lorlezo.module_forum.adapter.SendQuestionImageAdapter;
import com.lorlezo.module_forum.presenter.SendQuestionDetailsPresenter;
import com.lorlezo.module_my.contract.SendQuestionDetailsContract;

import io.reactivex.functions.Consumer;

import java.io.File;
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
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.jetbrains.annotations.NotNull;

public class SendQuestionDetailsFragment extends BasePresenterFragment<String, SendQuestionDetailsContract.View, SendQuestionDetailsContract.Presenter> implements SendQuestionDetailsContract.View, CommonPopBuilder.ViewClickListener, TakePhoto.TakeResultListener, InvokeListener, SendQuestionImageAdapter.DelPhoto {
    /**
     * Returned by getPresenter so the base fragment can bind this view to it; submit and upload
     * calls go through this same instance.
     */
    private SendQuestionDetailsPresenter mPresenter = new SendQuestionDetailsPresenter();
    @NotNull
    @Override
    public IPresenter<SendQuestionDetailsContract.View> getPresenter() {
        return mPresenter;
    }

    private RecyclerView recycler_view;
    private View main;
    private SendQuestionImageAdapter mSendQuestionImageAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so takePhoto is already set when the base class builds the
        // view and initSetting calls onEnableCompress on it; it also restores the picker's saved
        // state.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Fills faqId from the route extras; if it stays null, neither submit path posts the
        // question.
        ARouter.getInstance().inject(this);
    }
    @Autowired
    public String faqId;
    @Override
    public int initLayoutId() {
        return R.layout.fragment_send_question;
    }

    @Override
    protected void initView() {
        super.initView();
        ((SendQuestionDetailsActivity) mActivity).setDefaultTitle("发布提问");
        // Views are looked up before initRecyclerView and addListener, which both use them.
        recycler_view = mView.findViewById(R.id.recycler_view);
        main = mView.findViewById(R.id.main);
        et_content = mView.findViewById(R.id.et_content);
        initRecyclerView();
        addListener();
        initSetting();
    }

    private void initRecyclerView() {
        mSendQuestionImageAdapter = new SendQuestionImageAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setAdapter(mSendQuestionImageAdapter);
        mSendQuestionImageAdapter.setDelPhoto(SendQuestionDetailsFragment.this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The empty original path is how the item click handler tells the add cell apart from a
        // real image.
        mTImage = TImage.of("", TImage.FromType.CAMERA);
        imgUrl.add(mTImage);
        mSendQuestionImageAdapter.setNewData(imgUrl);

    }

    private List<TImage> imgUrl = new ArrayList<>();
    private int maxImage = 9;

    private void addListener() {
        ((SendQuestionDetailsActivity) mActivity).setDefaultRightText("提交", R.color.color_3982f7, new Consumer<Object>() {
            @Override
            public void accept(Object s) throws Exception {
                if (StringUtils.isEmpty(et_content.getText().toString())) {
                    ToastUtils.showShort("请输入问题");
                    return;
                }
                // Leaves the placeholder out of a copy so that only real files get uploaded. The
                // grid's own list keeps the placeholder.
                List<TImage> files = new ArrayList<>(imgUrl);
                files.remove(mTImage);
                // Images present: upload first, and showData posts once the URL string comes back;
                // otherwise post now with an empty img_url.
                if (files.size() > 0) {
                    showWaitDialog("上传图片中...");
                    mPresenter.getImagesUrl(filesToMultipartBody(files));
                } else {
                    if (faqId != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("faq_id", faqId);
                        map.put("content", et_content.getText().toString().trim());
                        map.put("img_url", "");
                        mPresenter.postQuestion(map);
                    }
                }
            }
        });
        mSendQuestionImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check guards against a position outside the list; only the add cell,
                // with its empty path, opens the chooser.
                if (imgUrl.size() > position && imgUrl.get(position).getOriginalPath().equals("")) {// 点击添加按钮
                    showPopWindow();
                }
            }
        });
    }

    private CommonPopWindow chooseDialog = null;

    private void showPopWindow() {
        // Built once on first use and reused afterwards, so getChildView wires its buttons only
        // that first time.
        if (chooseDialog == null) {
            chooseDialog = new CommonPopBuilder()
                    .setView(R.layout.view_take_photo)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(SizeUtils.dp2px(270), ViewGroup.LayoutParams.WRAP_CONTENT)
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
                    // Each capture gets a new timestamped file, so an earlier photo is never
                    // overwritten.
                    imageUri = getImageCropUri();
                    takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                    mPopupWindow.dismiss();
                }
            });
            select_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder takes a slot in imgUrl but is not an image, so it is left
                    // out of the count: with 4 images plus the add cell, 9 - (5 - 1) = 5 more may
                    // be picked.
                    if (imgUrl.contains(mTImage)) {
                        takePhoto.onPickMultiple(maxImage - (imgUrl.size() - 1));
                    } else {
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
            if (result.getImages().size() > 0) {
                // The placeholder is taken out so new images come before it, then put back only
                // while there is room. With 2 images plus the add cell and 3 picked: 2 + 3 = 5 <
                // 9, so the add cell returns. Reaching 9 leaves no add cell in the grid.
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
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is pending; the call is stored so
        // onRequestPermissionsResult can resume it once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private InvokeParam invokeParam;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the stored invokeParam to carry on with the capture or pick that was waiting for
        // permission.
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this);
    }

    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy sends each TakePhoto call through invoke() first, so permission checks
            // happen before the camera or gallery opens.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes camera and gallery results to takePhoto, which then reports back through
        // takeSuccess, takeFail or takeCancel.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Lets the picker keep its pending state if the fragment is recreated while the camera or
        // gallery is open.
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void delImage(int position) {
        // Deleting the ninth image from a full grid frees a slot, so the add cell, absent until
        // then, is put back at the end.
        if (imgUrl.size() > position) {
            imgUrl.remove(position);
            if (!imgUrl.contains(mTImage)) {
                imgUrl.add(mTImage);
            }
            mSendQuestionImageAdapter.setNewData(imgUrl);
        }
    }

    private Uri imageUri;
    private TImage mTImage;

    private Uri getImageCropUri() {
        // Stored in a subfolder of external storage, with a millisecond timestamp as the file
        // name; the folder is created if missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/xi_yi_temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    private EditText et_content;

    private void initSetting() {
        // Crops to a square using the system cropper rather than the library's own. Picked images
        // are compressed to at most 50 * 1024 = 51200 bytes and 800 pixels.
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    private CropOptions cropOptions;
    private CompressConfig compressConfig;


    @Override
    public void showData(@NotNull String result){
        // Hides the upload dialog and stops, so a null result neither posts nor closes the screen.
        if(result == null){
            hideDialog();
            return;
        }
        // "200" means the post succeeded: the activity returns RESULT_OK and closes. "202" means
        // it failed. Any other string is taken as the upload result.
        if (result.equals("200")) {
            hideDialog();
            ToastUtils.showShort("提交成功,请等待回复");
            Intent intent = new Intent();
            mActivity.setResult(Activity.RESULT_OK, intent);
            finishActivity();
        }else if("202".equals(result)){
            hideDialog();
            ToastUtils.showShort("提交失败");
        } else {
            // The uploaded image URL string becomes img_url in the same map the no-image path
            // sends.
            if (faqId != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("faq_id", faqId);
                map.put("content", et_content.getText().toString().trim());
                map.put("img_url",result);
                mPresenter.postQuestion(map);
            }

        }
    }


    /**
     * Turns each image path into a form part named file0, file1, … in list order, keeping the
     * file's own name; an empty list gives no parts.
     */
    public static List<MultipartBody.Part> filesToMultipartBody(List<TImage> mTImages) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (int i = 0; i < mTImages.size(); i++) {
            File file = new File(mTImages.get(i).getOriginalPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            parts.add(MultipartBody.Part.createFormData("file" + i, file.getName(), requestFile));
        }
        return parts;
    }

}
