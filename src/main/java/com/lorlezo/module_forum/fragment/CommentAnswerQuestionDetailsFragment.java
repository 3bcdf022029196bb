/*
 * A fragment that shows the paged replies under one comment, with the parent comment as the first
 * row, and lets the user like, collect, oppose, reply, edit, delete, copy or report a row and
 * attach one photo to a reply. initView wires the views and initData asks the presenter for page
 * 1. The presenter answers through the show* callbacks, which update the list or reload it. A
 * reply's target, draft text, image and the isEdit, isAddPic and isBig flags live in fields shared
 * by the popups built in getChildView. Sending uploads a local image first, and showUploadPics
 * then submits the add or edit request.
 */
package com.lorlezo.module_forum.fragment;

import android.content.ClipboardManager;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorlezo.lib_model.WebConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.CommentToMyBean;
import com.lorlezo.lib_model.bean.Forum.ReportTagBean;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.CommentAnswerQuestionActivity;
import com.lorlezo.module_forum.adapter.CommentAnswerQuestionDetailsAdapter;
import com.lorlezo.module_forum.adapter.ReportTagAdapter;
import com.lorlezo.module_forum.presenter.CommentAnswerQuestionPresenter;
import com.lorlezo.module_forum.widget.RecycleViewDivider;
import com.lorlezo.module_my.contract.CommentAnswerQuestionContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wind.me.xskinloader.SkinManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Besides the contract view, it takes adapter row callbacks, CommonPopBuilder's getChildView for
 * binding popup contents, click events, TakePhoto results, and InvokeListener so TakePhoto calls
 * can be held until permissions are granted.
 */
public class CommentAnswerQuestionDetailsFragment extends BasePresenterFragment<String, CommentAnswerQuestionContract.View, CommentAnswerQuestionContract.Presenter> implements CommentAnswerQuestionContract.View, CommentAnswerQuestionDetailsAdapter.ItemClickGiveUp, CommonPopBuilder.ViewClickListener, View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Created with the field. getPresenter returns this instance, and every request in this
     * fragment goes through it.
     */
    CommentAnswerQuestionPresenter mPresenter = new CommentAnswerQuestionPresenter();

    /**
     * Only the first picked image is used. imgUrl is kept as a single slot: it is added when empty
     * and replaced at index 0 otherwise. The comment popup is then reopened, and getChildView
     * restores the text saved in etContent when the add-image button was tapped.
     */
    @Override
    public void takeSuccess(TResult result) {
        if (result!=null&&result.getImages().size()>0) {
            if(imgUrl.size()==0){
                imgUrl.add(result.getImages().get(0));
            }else{
                imgUrl.set(0,result.getImages().get(0));
            }
            isAddPic = true;
            showPopWindow();
        }
    }

    /**
     * A failed pick leaves the draft unchanged, and the comment popup, already dismissed by the
     * add-image button, stays closed.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    /**
     * A cancelled pick also leaves the draft unchanged and the comment popup closed.
     */
    @Override
    public void takeCancel() {

    }
    private View lt_send_comment;
    private String tags_id;
    /**
     * Sent unchanged as the "type" field of every report request.
     */
    private String type = "4";
    @Override
    @NotNull
    public IPresenter<CommentAnswerQuestionContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_comment_answer_question_details;
    }

    @Override
    protected void initView() {
        // The views must be found before initRecyclerView and addListener, because both of them
        // dereference these fields.
        super.initView();
        ((CommentAnswerQuestionActivity) mActivity).setDefaultTitle("评论的回复");
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        recycler_view = mView.findViewById(R.id.recycler_view);
        lt_send_comment = mView.findViewById(R.id.lt_send_comment);
        initRecyclerView();
        initSetting();
        addListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // page starts at 1, so the first load fills the list from scratch.
        getDataBatch();
    }

    private SmartRefreshLayout smart_refresh;
    private RecyclerView recycler_view;
    private CommentAnswerQuestionDetailsAdapter mCommentAnswerQuestionDetailsAdapter;
    /**
     * The list backing the adapter. After a page-1 load, index 0 is the parent comment when the
     * response has info, so adapter positions index straight into this list.
     */
    private ArrayList<CommentToMyBean.ListBean> mListBeans = new ArrayList<>();
    /**
     * A 1-based page number. Refresh resets it to 1 and load-more increments it before fetching.
     */
    private int page = 1;
    @Autowired
    public String faq_content_id;
    @Autowired
    public String comment_id;
    private void initRecyclerView(){
        // The adapter receives an ExplosionField attached to the activity window.
        mCommentAnswerQuestionDetailsAdapter = new CommentAnswerQuestionDetailsAdapter(ExplosionField.attach2Window(mActivity));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        // A divider is added only when none exists yet, so running this again does not stack
        // dividers. Its 0.8dp colour follows night mode.
        if (recycler_view.getItemDecorationCount() ==0){
            if(NightModeUtil.isNightMode()){
                recycler_view.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f),
                        mActivity.getResources().getColor(R.color.color_38404b)));
            }else{
                recycler_view.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f),
                        mActivity.getResources().getColor(R.color.color_EAEAEA)));
            }
        }
        recycler_view.setAdapter(mCommentAnswerQuestionDetailsAdapter);
        mCommentAnswerQuestionDetailsAdapter.setItemClickGiveUp(this);
    }

    /**
     * A page with fewer than 10 rows turns load-more off in showData.
     */
    private int pageSize = 10;
    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getDataBatch();
            }
        });
        lt_send_comment.setOnClickListener(this);
    }

    /**
     * Without a comment_id, no request is made, so showData is not reached from this call.
     */
    private void getDataBatch() {
        if(comment_id!=null){
            mPresenter.getCommentIdListInfo(comment_id, page, pageSize);
        }
    }

    @Override
    public void showData(@NotNull BaseObjectDto<CommentToMyBean> mBaseObjectDto) {
        finishLoadData();
        if(mBaseObjectDto.getData() != null){
            if(mBaseObjectDto.getData().getList() != null){
                if(mBaseObjectDto.getData().getList().size()<pageSize){
                    smart_refresh.setEnableLoadMore(false);
                }else{
                    smart_refresh.setEnableLoadMore(true);
                }
                if(page == 1){
                    mListBeans.clear();
                    if(mBaseObjectDto.getData().getInfo()!=null){
                        // info is converted to a ListBean by a Gson round trip, so only fields
                        // with matching JSON names carry over.
                        Gson gson = new Gson();
                        String jsonStr = gson.toJson(mBaseObjectDto.getData().getInfo());
                        CommentToMyBean.ListBean info = gson.fromJson(jsonStr, CommentToMyBean.ListBean.class);
                        if(info!=null){
                            mListBeans.add(info);
                        }
                    }
                    mListBeans.addAll(mBaseObjectDto.getData().getList());
                }else{
                    mListBeans.addAll(mBaseObjectDto.getData().getList());
                }
                // The same list instance is passed every time, and it already holds the merged
                // rows.
                mCommentAnswerQuestionDetailsAdapter.setNewData(mListBeans);
            }
        }
    }

    public void finishLoadData() {
        // Both indicators are stopped, whichever one started the request.
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }
    /**
     * Holds only the position of the latest like, collect or oppose tap. Each result is applied to
     * whatever position it holds when the reply arrives.
     */
    private int mark;
    @Override
    public void itemClickGiveUp(String comment_id, int position) {
        if(comment_id==null){
            return;
        }
        mark = position;
        mPresenter.digFaqComment(setParameter(comment_id));
    }

    @Override
    public void itemClickCollect(String comment_id, int position) {
        if(comment_id==null){
            return;
        }
        mark = position;
        mPresenter.collectFaqComment(setParameter(comment_id));
    }

    @Override
    public void itemClickOp(String comment_id, int position) {
        if(comment_id==null){
            return;
        }
        mark = position;
        mPresenter.opFaqComment(setParameter(comment_id));
    }
    private String itemComment_id;
    private String user_id;
    private String to_user_id;
    private String nickName;
    @Override
    public void itemAnswer(int position) {
        if(mListBeans.size()>position){
            if(mListBeans.get(position)!=null){
                resetData();
                to_user_id = mListBeans.get(position).getTo_user_id();
                itemComment_id = mListBeans.get(position).getComment_id();
                user_id = mListBeans.get(position).getUser_id();
                etContent = mListBeans.get(position).getContent();
                img_url = mListBeans.get(position).getImg_url();
                nickName = mListBeans.get(position).getNickname();
                // A row image is wrapped as a TImage, so imgUrl[0] holds its URL, and the send
                // path sees "http" and skips the upload.
                if(!StringUtils.isEmpty(img_url)){
                    TImage tImage = TImage.of(img_url, TImage.FromType.CAMERA);
                    imgUrl.add(tImage);
                }
            }
        }
        showItemPopWindow();
    }
    /**
     * A raw HashMap with the single key "comment_id".
     */
    private HashMap setParameter(String comment_id){
        HashMap maps = new HashMap();
        maps.put("comment_id", comment_id);
        return maps;
    }

    @Override
    public void showDigResult(@NotNull String dto) {
        if(dto == null){
            return;
        }
        if("200".equals(dto)){
            if(mListBeans.size()>mark){
                if(mListBeans.get(mark)!=null){
                    if(mListBeans.get(mark).getIs_digg()!=null){
                        if("0".equals(mListBeans.get(mark).getIs_digg())){
                            mListBeans.get(mark).setIs_digg("1");
                            mListBeans.get(mark).setDigg_count((Integer.parseInt(mListBeans.get(mark).getDigg_count())+1)+"");
                        }else {
                            mListBeans.get(mark).setIs_digg("0");
                            if(Integer.parseInt(mListBeans.get(mark).getDigg_count())>0){
                                mListBeans.get(mark).setDigg_count((Integer.parseInt(mListBeans.get(mark).getDigg_count())-1)+"");
                            }
                        }
                    }
                }
                // The row is refreshed even when is_digg is null and nothing was toggled.
                mCommentAnswerQuestionDetailsAdapter.setData(mark, mListBeans.get(mark));
            }
        }else{
            // Any other code shows an "operation failed" toast, and the row is left as it was.
            ToastUtils.showLong("操作失败");
        }
    }

    @Override
    public void showCollectResult(@NotNull String dto) {
        if(dto == null){
            return;
        }
        if("200".equals(dto)){
            if(mListBeans.size()>mark){
                if(mListBeans.get(mark)!=null){
                    if(mListBeans.get(mark).getIs_coll()!=null){
                        if("0".equals(mListBeans.get(mark).getIs_coll())){
                            mListBeans.get(mark).setIs_coll("1");
                            mListBeans.get(mark).setColl_num((Integer.parseInt(mListBeans.get(mark).getColl_num())+1)+"");
                        }else {
                            mListBeans.get(mark).setIs_coll("0");
                            if(Integer.parseInt(mListBeans.get(mark).getColl_num())>0){
                                mListBeans.get(mark).setColl_num((Integer.parseInt(mListBeans.get(mark).getColl_num())-1)+"");
                            }
                        }
                    }
                }
                mCommentAnswerQuestionDetailsAdapter.setData(mark, mListBeans.get(mark));
            }
        }else{
            ToastUtils.showLong("操作失败");
        }
    }

    @Override
    public void showOpResult(@NotNull String dto) {
        if(dto == null){
            return;
        }
        if("200".equals(dto)){
            if(mListBeans.size()>mark){
                if(mListBeans.get(mark)!=null){
                    if(mListBeans.get(mark).getIs_oppos()!=null){
                        if("0".equals(mListBeans.get(mark).getIs_oppos())){
                            mListBeans.get(mark).setIs_oppos("1");
                            mListBeans.get(mark).setOppos_num((Integer.parseInt(mListBeans.get(mark).getOppos_num())+1)+"");
                        }else {
                            mListBeans.get(mark).setIs_oppos("0");
                            if(Integer.parseInt(mListBeans.get(mark).getOppos_num())>0){
                                mListBeans.get(mark).setOppos_num((Integer.parseInt(mListBeans.get(mark).getOppos_num())-1)+"");
                            }
                        }
                    }
                }
                mCommentAnswerQuestionDetailsAdapter.setData(mark, mListBeans.get(mark));
            }
        }else{
            ToastUtils.showLong("操作失败");
        }
    }
    //评论的回复窗口
    private CommonPopWindow commentDialog = null;
    private CommonPopWindow editDialog = null;
    private CommonPopWindow reportDialog = null;
    /**
     * Unlike the other three popups, this one is built once and then reused, so its click handlers
     * are bound only once.
     */
    private CommonPopWindow takePhotoDialog = null;

    /**
     * The comment, item and report popups are built again on each show, so getChildView binds
     * their contents each time.
     */
    private void showPopWindow() {
        commentDialog = new CommonPopBuilder()
                .setView(R.layout.dialog_reply_send_comment)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6f)
                .build(mActivity);
        // Anchored to the bottom of the fragment's main view.
        commentDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // Waits 100 ms, then shows the soft keyboard on the main thread, after the popup is on
        // screen. Errors are ignored, and the subscription is registered through addDispose.
        addDispose(Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        KeyboardUtils.showSoftInput(mActivity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    private void showItemPopWindow() {
        // The row action popup, 320dp wide and centred.
        editDialog = new CommonPopBuilder()
                .setView(R.layout.view_comment_dialog)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(SizeUtils.dp2px(320), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6f)
                .build(mActivity);
        editDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }

    private void showReportPopWindow() {
        // Opened only from showReportTags, after the tag list has arrived.
        reportDialog = new CommonPopBuilder()
                .setView(R.layout.dialog_report_view)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6f)
                .build(mActivity);
        reportDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    private void showTakePhotoWindow() {
        if(takePhotoDialog==null){
            takePhotoDialog = new CommonPopBuilder()
                    .setView(R.layout.view_take_photo)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(SizeUtils.dp2px(270), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(mActivity);
        }
        takePhotoDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }
    @Override
    public void getChildView(PopupWindow mPopupWindow, View view, int layoutResId) {
        //评论的回复
        if (layoutResId == R.layout.dialog_reply_send_comment) {
            ImageView dialog_reply = view.findViewById(R.id.dialog_reply);
            EditText et_content = view.findViewById(R.id.dialog_reply_user_write_comment);
            ImageView iv_add = view.findViewById(R.id.iv_add);
            ImageView iv_del_pic = view.findViewById(R.id.iv_del_pic);
            TextView tv_send = view.findViewById(R.id.dialog_reply_user_bottom_send);
            //处理显示数据
            if(isEdit){
                if(!StringUtils.isEmpty(etContent)){
                    et_content.setText(etContent);
                }
            }else{
                if(isAddPic && !StringUtils.isEmpty(etContent)){
                    if(!StringUtils.isEmpty(etContent)){
                        et_content.setText(etContent);
                    }
                }else{
                    if(!StringUtils.isEmpty(nickName)){
                        et_content.setHint("回复@"+nickName+getResources().getString(R.string.hint));
                    }
                }
            }
            // The preview loads imgUrl[0]'s original path, which may be a local file or a row's
            // image URL. The delete badge appears only when an image is present.
            if(imgUrl.size()>0){
                Glide.with(mActivity).asBitmap().load(imgUrl.get(0).getOriginalPath()).into(iv_add);
                iv_del_pic.setVisibility(View.VISIBLE);
            }else{
                Glide.with(mActivity).asBitmap().load(R.drawable.ico_send_photo).into(iv_add);
                iv_del_pic.setVisibility(View.GONE);
            }
            // The trimmed text must be non-empty and at least 3 characters: "ab" is refused and
            // "abc" is accepted. A local image, one whose path lacks "http", is uploaded first and
            // submission continues in showUploadPics. Otherwise add or edit is sent at once.
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etContent = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(et_content.getText().toString().trim())) {
                        ToastUtils.showLong("请填写评论内容");
                        return;
                    }
                    if (etContent.length() < 3) {
                        ToastUtils.showLong("评论内容不能少于3个字");
                        return;
                    }
                    // isBig is reset so the next popup opens at normal size.
                    isBig = false;
                    mPopupWindow.dismiss();
                    if(!isEdit){
                        //添加评论
                        if (imgUrl.size() > 0 && imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadPics(filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.addFaqComment(getPushCommentParam());
                        }
                    }else{
                        //编辑评论
                        if (imgUrl.size() > 0 && imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadPics(filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.editFaqComment(getPushCommentParam());
                        }
                    }
                }
            });
            // The text is saved before dismissing, because this popup's EditText is discarded and
            // takeSuccess rebuilds the popup from etContent.
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etContent = et_content.getText().toString().trim();
                    mPopupWindow.dismiss();
                    showTakePhotoWindow();
                }
            });
            // Both the TImage and img_url are cleared, so the next submit carries no img_url and
            // no upload runs.
            iv_del_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etContent = et_content.getText().toString().trim();
                    imgUrl.clear();
                    img_url = null;
                    Glide.with(mActivity).asBitmap().load(R.drawable.ico_send_photo).into(iv_add);
                    iv_del_pic.setVisibility(View.GONE);
                }
            });
            View lt_title = view.findViewById(R.id.lt_title);
            TextView tvCancel = view.findViewById(R.id.tv_cancel);
            TextView tvTopSend = view.findViewById(R.id.tv_top_send);
            // When the popup is rebuilt while isBig is set, for example after a photo pick, the
            // full-screen layout is applied again: the title bar is shown, the expand and send
            // buttons are hidden, and the EditText is made screen-height.
            if(isBig){
                //全屏编辑
                lt_title.setVisibility(View.VISIBLE);
                dialog_reply.setVisibility(View.GONE);
                tv_send.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(),1.0f);
                et_content.setLayoutParams(params);
            }
            // Switches the open popup to full-screen editing and records it in isBig.
            dialog_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isBig = true;
                    lt_title.setVisibility(View.VISIBLE);
                    dialog_reply.setVisibility(View.GONE);
                    tv_send.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(),1.0f);
                    et_content.setLayoutParams(params);
                }
            });
            // Closes the popup without saving the typed text and leaves full-screen mode.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isBig = false;
                    mPopupWindow.dismiss();
                }
            });
            // The full-screen send button has the same checks and the same upload-or-submit path
            // as tv_send.
            tvTopSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etContent = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(et_content.getText().toString().trim())) {
                        ToastUtils.showLong("请填写评论内容");
                        return;
                    }
                    if (etContent.length() < 3) {
                        ToastUtils.showLong("评论内容不能少于3个字");
                        return;
                    }
                    isBig = false;
                    mPopupWindow.dismiss();
                    if(!isEdit){
                        //添加评论
                        if (imgUrl.size() > 0 && imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadPics(filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.addFaqComment(getPushCommentParam());
                        }
                    }else{
                        //编辑评论
                        if (imgUrl.size() > 0 && imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadPics(filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.editFaqComment(getPushCommentParam());
                        }
                    }
                }
            });
        }else if(layoutResId == R.layout.view_comment_dialog) {
            //评论列表item点击
            ImageView ivItem1 = view.findViewById(R.id.iv_item_1);
            ImageView ivItem2 = view.findViewById(R.id.iv_item_2);
            ImageView ivItem3 = view.findViewById(R.id.iv_item_3);
            ImageView ivItem4 = view.findViewById(R.id.iv_item_4);
            TextView tv_item_3 = view.findViewById(R.id.tv_item_3);
            View ltItem4 = view.findViewById(R.id.lt_item_4);
            // The owner test compares the logged-in user id with the row's user_id. Owners get
            // delete and edit, others get report and no edit. With no logged-in id, the layout's
            // defaults stay.
            if(UserUtils.Static.getUserID()!=null){
                if(UserUtils.Static.getUserID().equals(user_id)){
                    SkinManager.get().setViewBackground(ivItem3, R.drawable.ico_dialog_del);
                    tv_item_3.setText("删除");
                    ltItem4.setVisibility(View.VISIBLE);
                }else{
                    SkinManager.get().setViewBackground(ivItem3, R.drawable.ico_dialog_j_b);
                    tv_item_3.setText("举报");
                    ltItem4.setVisibility(View.GONE);
                }
            }
            // resetAnswerData clears only the draft text and image, so the target fields set by
            // itemAnswer still aim the reply at this row.
            ivItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetAnswerData();
                    mPopupWindow.dismiss();
                    showPopWindow();
                }
            });
            // Copies the row content that itemAnswer stored in etContent, or an empty string when
            // there is none.
            ivItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(etContent == null ? "" : etContent.trim());
                    ToastUtils.showLong("复制成功");
                }
            });
            // The action is chosen by the label text set above. Delete sends the row's
            // itemComment_id. Report first fetches the tag list with "time" "0", and
            // showReportTags then opens the report popup.
            ivItem3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPopupWindow.dismiss();
                    if(tv_item_3.getText().toString().equals("删除")){
                        HashMap<String, String> params = new HashMap<>();
                        if(comment_id!=null){
                            params.put("comment_id", itemComment_id);
                        }
                        //删除
                        mPresenter.delFaqComment(params);
                    } else if(tv_item_3.getText().toString().equals("举报")){
                        mPopupWindow.dismiss();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("time", "0");
                        mPresenter.getReportTagsList(params);
                    }
                }
            });
            // isEdit is set while etContent, img_url and imgUrl still hold the row's content, so
            // the comment popup opens prefilled and submits an edit.
            ivItem4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isEdit = true;
                    mPopupWindow.dismiss();
                    showPopWindow();
                }
            });
        }else if(layoutResId == R.layout.dialog_report_view) {
            // Tags are laid out in a two-column grid from mReportTags. The report text is
            // prefilled as "@nickname:content" only when both parts are present. Otherwise the
            // field keeps its layout text, and submitting is refused if that text is empty.
            TextView dialog_reply_write = view.findViewById(R.id.dialog_reply_write);
            RecyclerView report_RecyclerView = view.findViewById(R.id.report_RecyclerView);
            TextView tv_report_ok = view.findViewById(R.id.tv_report_ok);
            ReportTagAdapter mReportTagAdapter = new ReportTagAdapter();
            report_RecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            report_RecyclerView.setAdapter(mReportTagAdapter);
            mReportTagAdapter.setNewData(mReportTags);
            if(!StringUtils.isEmpty(nickName)&&!StringUtils.isEmpty(etContent)){
                dialog_reply_write.setText("@" + nickName + ":" + etContent);
            }
            mReportTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped position is passed to the adapter's notifyDataChanged, and its
                    // tags_id is stored. The last tag tapped is the one sent, and the OK button
                    // switches to its active background.
                    if(mReportTags.size()>position){
                        mReportTagAdapter.notifyDataChanged(position);
                        if(mReportTags.get(position)!=null){
                            tags_id = mReportTags.get(position).getTags_id();
                            SkinManager.get().setViewBackground(tv_report_ok, R.drawable.dialog_report_ok_bg_h);
                        }
                    }
                }
            });
            tv_report_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(StringUtils.isEmpty(dialog_reply_write.getText().toString())){
                        ToastUtils.showLong("请添加举报内容");
                        return;
                    }
                    mPopupWindow.dismiss();
                    HashMap<String, String> params = new HashMap<>();
                    if(comment_id!=null){
                        // Uses the tapped row's id, falling back to the route's comment_id.
                        // tags_id is left out when no tag was tapped.
                        params.put("comment_id", itemComment_id != null ? itemComment_id : comment_id);
                    }
                    if(tags_id!=null){
                        params.put("tags_id", tags_id);
                    }
                    params.put("type", type);
                    params.put("content", dialog_reply_write.getText().toString());
                    mPresenter.addReport(params);
                }
            });
        }else if(layoutResId == R.layout.view_take_photo){
            ImageView take_photo = view.findViewById(R.id.take_photo);
            ImageView select_photo = view.findViewById(R.id.select_photo);
            take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each capture gets a fresh timestamped file Uri. The result is cropped with
                    // cropOptions (1:1) and delivered to takeSuccess.
                    imageUri = getImageCropUri();
                    //带裁剪的拍照。
                    takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                    mPopupWindow.dismiss();
                }
            });
            select_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // maxImage is 1, so at most one image comes back.
                    takePhoto.onPickMultiple(maxImage);
                    mPopupWindow.dismiss();
                }
            });

        }
    }
    /**
     * In add mode, it sends faq_content_id, to_user_id (set from the tapped row's user_id) and
     * comment_id. comment_id is the tapped row's id, or the route's comment_id when replying from
     * the bottom bar. In edit mode, only the row's comment_id is sent.
     */
    private HashMap<String, String> getPushCommentParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        if(!isEdit){
            if (faq_content_id != null) {
                hashMap.put("faq_content_id", faq_content_id);
            }
            if(user_id!=null){
                hashMap.put("to_user_id", user_id);
            }
            if(itemComment_id==null){
                if(comment_id!=null){
                    hashMap.put("comment_id", comment_id);
                }
            }else{
                hashMap.put("comment_id", itemComment_id);
            }
        }else{
            if(itemComment_id!=null){
                hashMap.put("comment_id", itemComment_id);
            }
        }
        if (img_url != null) {
            // A URL image is trimmed by the length of BASE_URL, not by matching a prefix. With a
            // 20-character base and a 35-character img_url, the last 15 characters remain. The
            // trimmed value is written back to img_url.
            if (img_url.contains("http")) {
                if(img_url.length()> WebConstants.INSTANCE.getBASE_URL().length()){
                    img_url = img_url.substring(WebConstants.INSTANCE.getBASE_URL().length());
                }
            }
            hashMap.put("img_url", img_url);
        }
        hashMap.put("content", etContent);
        return hashMap;
    }

    /**
     * Set by takeSuccess. It lets getChildView restore the typed text after a photo pick.
     */
    private boolean isAddPic = false;
    /**
     * Set by the edit action. It switches sending to editFaqComment and prefills the popup. It is
     * cleared by resetData.
     */
    private boolean isEdit = false;
    @Override
    public void onClick(View v) {
        // The bottom bar starts a fresh reply with no row target, so getPushCommentParam falls
        // back to the route's comment_id.
        if (v.getId() == R.id.lt_send_comment) {
            resetData();
            showPopWindow();
        }
    }

    @Override
    public void showAddFaqComment(@NotNull String dto) {
        if (dto == null) {
            return;
        }
        // The draft and target are cleared on failure as well as on success. On success, a string
        // event is posted on EventBus and page 1 is reloaded.
        resetData();
        if ("200".equals(dto)) {
            ToastUtils.showLong("发布成功");
            EventBus.getDefault().post("DAYI_ADD_COMMENT_SUCCESS");
            page = 1;
            getDataBatch();
        } else {
            ToastUtils.showLong("发布失败");
        }
    }

    @Override
    public void showDelFaqComment(@NotNull String dto) {
        if (dto == null) {
            return;
        }
        // A successful delete reloads from page 1, so the removed row and the parent comment are
        // refetched.
        if ("200".equals(dto)) {
            ToastUtils.showLong("删除成功");
            page = 1;
            getDataBatch();
        } else {
            ToastUtils.showLong("删除失败");
        }
    }
    //举报
    private ArrayList<ReportTagBean.ListBean> mReportTags = new ArrayList<>();
    @Override
    public void showReportTags(@NotNull ArrayList<ReportTagBean.ListBean> list) {
        if(list!=null){
            mReportTags.clear();
            mReportTags.addAll(list);
        }
        showReportPopWindow();
    }

    @Override
    public void showAddReport(@NotNull String dto) {
        if (dto == null) {
            return;
        }
        if ("200".equals(dto)) {
            ToastUtils.showLong("举报成功");
        } else {
            ToastUtils.showLong("举报失败");
        }
    }

    @Override
    public void showUploadPics(@NotNull String dto) {
        // The wait dialog is hidden before any check. "202" means the upload failed. Any other
        // value is stored as img_url and then submitted by getPushCommentParam, as an add or an
        // edit depending on isEdit.
        hideDialog();
        if (dto == null) {
            return;
        }
        if ("202".equals(dto)) {
            ToastUtils.showLong("图片上传失败");
        } else {
            img_url = dto;
            if (!isEdit) {
                mPresenter.addFaqComment(getPushCommentParam());
            } else {
                mPresenter.editFaqComment(getPushCommentParam());
            }
        }
    }
    /**
     * Kept only when the check returns WAIT, so onRequestPermissionsResult can resume the held
     * TakePhoto call.
     */
    private InvokeParam invokeParam;
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam = invokeParam;
        }
        return type;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is forwarded to PermissionManager together with the held
        // invokeParam.
        PermissionManager.TPermissionType type1 = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mActivity, type1, invokeParam, this);
    }
    /**
     * Created lazily by getTakePhoto and bound through TakePhotoInvocationHandler, so its calls
     * pass through invoke for permission checks.
     */
    private TakePhoto takePhoto;
    private int maxImage = 1;
    /**
     * Used as a single slot at index 0: takeSuccess replaces it, the delete badge clears it, and
     * the send path uploads it when its path is local.
     */
    private List<TImage> imgUrl = new ArrayList<>(1);
    /**
     * The draft text. It is also loaded with a tapped row's content for copy, report and edit.
     */
    private String etContent;
    /**
     * The image value sent as img_url. It holds the row's URL, the upload result, or null.
     */
    private String img_url;
    private Uri imageUri;
    //获取TakePhoto实例
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Relies on takePhoto having been created in onCreate.
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns a file Uri under external storage in a subfolder, named by the current milliseconds.
     * The parent folder is created when missing.
     */
    private Uri getImageCropUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "/xi_yi_temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }
    private boolean isBig = false;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    private void initSetting() {
        // Crop is fixed at 1:1.
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        // Compression caps files at 50 * 1024 = 51200 bytes and 800 pixels. takePhoto must already
        // exist here, which onCreate guarantees.
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    /**
     * Each file becomes a multipart/form-data part named "file" plus its index, so one image
     * becomes a single part "file0" carrying the file's name. Only the argument is read.
     */
    public static List<MultipartBody.Part> filesToMultipartBody(List<TImage> files) {
        List<MultipartBody.Part> imgUrl = new ArrayList<>();
        for (int i = 0;i<files.size();i++) {
            File file = new File(files.get(i).getOriginalPath());
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file"+i, file.getName(), requestBody);
            imgUrl.add(part);
        }
        return imgUrl;
    }
    /**
     * Clears the reply target and both mode flags, then the draft through resetAnswerData.
     */
    private void resetData(){
        if(to_user_id!=null){
            to_user_id = null;
        }
        if(itemComment_id!=null){
            itemComment_id = null;
        }
        if(user_id!=null){
            user_id = null;
        }
        if(nickName!=null){
            nickName = null;
        }
        isAddPic = false;
        isEdit = false;
        resetAnswerData();
    }
    /**
     * Clears only the draft text and image, keeping the target fields, as the reply action needs.
     */
    private void resetAnswerData(){
        imgUrl.clear();
        if(etContent!=null){
            etContent = null;
        }
        if(img_url!=null){
            img_url = null;
        }
    }
}
