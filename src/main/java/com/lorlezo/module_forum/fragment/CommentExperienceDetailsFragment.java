/*
 * Shows one comment and its paged replies in a pull-to-refresh list. Users can like, collect or
 * oppose a row, and can reply, copy, edit, delete or report it through popups; one photo from the
 * camera or gallery can be attached. Data flows from getDataBatch through the presenter into
 * showData, and each action's result returns through a matching show* callback. Reply state
 * (target ids, nickname, text, image) lives in fields: itemAnswer fills it, getChildView reads it
 * when a popup is built, getPushCommentParam turns it into request parameters, and resetData
 * clears it. takePhoto must be created in onCreate before initSetting and the result hooks use it.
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
import com.lorlezo.module_forum.activity.CommentExperienceActivity;
import com.lorlezo.module_forum.adapter.CommentAnswerQuestionDetailsAdapter;
import com.lorlezo.module_forum.adapter.ReportTagAdapter;
import com.lorlezo.module_forum.presenter.CommentExperiencePresenter;
import com.lorlezo.module_forum.widget.RecycleViewDivider;
import com.lorlezo.module_my.contract.CommentExperienceContract;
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
import org.jetbrains.annotations.NotNull;

/**
 * 评论的回复
 */
public class CommentExperienceDetailsFragment extends BasePresenterFragment<String, CommentExperienceContract.View, CommentExperienceContract.Presenter> implements
        CommentExperienceContract.View, CommentAnswerQuestionDetailsAdapter.ItemClickGiveUp, CommonPopBuilder.ViewClickListener, View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * One presenter instance, created with the fragment; every request in this class goes through
     * this field.
     */
    CommentExperiencePresenter mPresenter = new CommentExperiencePresenter();

    /**
     * Returns the same field-initialised presenter, so getPresenter and the direct mPresenter
     * calls below refer to one object.
     */
    @NotNull
    @Override
    public IPresenter<CommentExperienceContract.View> getPresenter() {
        return mPresenter;
    }

    /**
     * View references looked up in initView; they are null until then, so the listeners and
     * showData depend on initView having run.
     */
    private SmartRefreshLayout smart_refresh;
    private RecyclerView recycler_view;
    private View lt_send_comment;

    /**
     * Adapter that is given the position of a tapped row; those positions index into mListBeans.
     */
    private CommentAnswerQuestionDetailsAdapter mCommentAnswerQuestionDetailsAdapter;
    /**
     * Backing list for the adapter. After a page-1 load, index 0 holds the parent comment
     * converted from the response's info, followed by the replies; later pages are appended.
     */
    private ArrayList<CommentToMyBean.ListBean> mListBeans = new ArrayList<>();
    /**
     * page starts at 1, goes back to 1 on refresh and after a successful post or delete, and
     * increases by one on load-more. pageSize is both the request size and the threshold that
     * turns load-more off.
     */
    private int page = 1, pageSize = 10;//每次请求的条数
    /**
     * Reply target and draft fields. itemAnswer copies them from a tapped row and resetData clears
     * them; they are read when popups are built and when request parameters are assembled.
     */
    private String user_id, to_user_id, itemComment_id, etContent, img_url, nickName;
    /**
     * Filled by ARouter.inject in onCreate. When comment_id is null, getDataBatch requests
     * nothing.
     */
    @Autowired
    public String comment_id,experience_id;//评论id
    /**
     * Sent unchanged as the type field of every report request.
     */
    private String type = "4";
    /**
     * Tags shown in the report popup; showReportTags replaces their contents.
     */
    private ArrayList<ReportTagBean.ListBean> mReportTags = new ArrayList<>();
    /**
     * A single shared position. Each like, collect or oppose result is applied to whichever row
     * mark holds when that result arrives.
     */
    private int mark; // mark表示点击item位置,用来局部刷新
    /**
     * Set by tapping a report tag and sent with the report only when not null.
     */
    private String tags_id;

    /**
     * getTakePhoto runs first so the TakePhoto instance exists and can restore its saved state.
     * initSetting, onActivityResult and onSaveInstanceState all use takePhoto directly. inject
     * fills comment_id and experience_id before initData issues the first request.
     */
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

    /**
     * Finds the views, then sets up the list, photo settings and listeners; initSetting needs the
     * takePhoto created in onCreate.
     */
    @Override
    protected void initView() {
        super.initView();
        ((CommentExperienceActivity)mActivity).setDefaultTitle("评论的回复");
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
        // Loads the first page using the page value, which is 1 at this point.
        getDataBatch();
    }


    private void initRecyclerView() {
        // The adapter receives an ExplosionField attached to the activity window.
        mCommentAnswerQuestionDetailsAdapter = new CommentAnswerQuestionDetailsAdapter(ExplosionField.attach2Window(mActivity));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        // Adds a divider only if none is present, so repeated setup on the same RecyclerView does
        // not stack dividers. The 0.8 dp line uses a dark colour in night mode and a light one
        // otherwise.
        if (recycler_view.getItemDecorationCount() == 0) {
            if (NightModeUtil.isNightMode()) {
                recycler_view.addItemDecoration(new RecycleViewDivider(mActivity, 0
                        , SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_38404b)));
            } else {
                recycler_view.addItemDecoration(new RecycleViewDivider(mActivity, 0
                        , SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_EAEAEA)));
            }
        }
        recycler_view.setAdapter(mCommentAnswerQuestionDetailsAdapter);
        // Registers this fragment so that row taps for like, collect, oppose and reply arrive at
        // the itemClick* and itemAnswer methods.
        mCommentAnswerQuestionDetailsAdapter.setItemClickGiveUp(this);
    }

    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新
                page = 1;
                // Refresh and load-more share getDataBatch; showData chooses between clearing and
                // appending by looking at page.
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载更多
                page++;
                // page is incremented before the request, so showData sees a value above 1 and
                // appends.
                getDataBatch();
            }
        });
        lt_send_comment.setOnClickListener(this);
    }

    /**
     * Does nothing when comment_id is null, in which case showData is never reached for this call.
     */
    private void getDataBatch() {
        if (comment_id != null) {
            mPresenter.getCommentIdListInfo(comment_id, page, pageSize);
        }
    }

    /**
     * Stops both spinners first, so they end even when the response has no data. Load-more stays
     * enabled only after a full page: 10 rows returned keeps it on, 7 turns it off. Page 1
     * rebuilds the list with the parent comment first; later pages append. The adapter always
     * receives the same mListBeans instance.
     */
    @Override
    public void showData(@NotNull BaseObjectDto<CommentToMyBean> commentToMyBeanBaseObjectDto) {
        finishLoadData();
        if (commentToMyBeanBaseObjectDto.getData() == null || commentToMyBeanBaseObjectDto.getData().getList() == null) {
            return;
        }
        if (commentToMyBeanBaseObjectDto.getData().getList().size() < pageSize) {
            smart_refresh.setEnableLoadMore(false);
        } else {
            smart_refresh.setEnableLoadMore(true);
        }
        if (page == 1) {
            mListBeans.clear();
            if (commentToMyBeanBaseObjectDto.getData().getInfo() != null) {
                // A JSON round trip turns the info object into a ListBean so it can share the list
                // with replies. Fields with matching JSON names are copied; any others stay at
                // their defaults.
                Gson gson=new Gson();
                String jsonStr=gson.toJson(commentToMyBeanBaseObjectDto.getData().getInfo());
                CommentToMyBean.ListBean listBean=gson.fromJson(jsonStr,CommentToMyBean.ListBean.class);
                if (listBean!=null) {
                    mListBeans.add(listBean);
                }
            }
            mListBeans.addAll(commentToMyBeanBaseObjectDto.getData().getList());
        } else {
            mListBeans.addAll(commentToMyBeanBaseObjectDto.getData().getList());
        }
        mCommentAnswerQuestionDetailsAdapter.setNewData(mListBeans);
    }

    /**
     * Ends both refresh and load-more, whichever one is running.
     */
    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }

    /**
     * The position is stored before the request so that showDigResult knows which row to update. A
     * null id sends nothing and leaves mark unchanged.
     */
    @Override
    public void itemClickGiveUp(String item_comment_id, int i) {
        if (item_comment_id == null) {
            return;
        }
        this.mark = i;
        mPresenter.digFaqComment(setParameter(item_comment_id));
    }

    /**
     * Same pattern as like: stores the position, then requests the collect toggle for that comment
     * id.
     */
    @Override
    public void itemClickCollect(String item_comment_id, int i) {
        if (item_comment_id == null) {
            return;
        }
        this.mark = i;
        mPresenter.collectFaqComment(setParameter(item_comment_id));
    }

    /**
     * Same pattern for oppose; showOpResult applies the result at mark.
     */
    @Override
    public void itemClickOp(String item_comment_id, int i) {
        if (item_comment_id == null) {
            return;
        }
        this.mark = i;
        mPresenter.opFaqComment(setParameter(item_comment_id));
    }

    /**
     * Clears earlier reply state, then copies the tapped row's author, id, text, image and
     * nickname into the fields. A server image is wrapped as a TImage so the popup shows it, and
     * because its path contains "http" sending skips the upload. If i is out of range or the row
     * is null, the fields are left as they were and the menu still opens.
     */
    @Override
    public void itemAnswer(int i) {
        if (mListBeans.size() > i && mListBeans.get(i) != null) {
            resetData();
            to_user_id = mListBeans.get(i).getTo_user_id();
            itemComment_id = mListBeans.get(i).getComment_id();
            user_id = mListBeans.get(i).getUser_id();
            etContent = mListBeans.get(i).getContent();
            img_url = mListBeans.get(i).getImg_url();
            nickName = mListBeans.get(i).getNickname();
            if (!StringUtils.isEmpty(img_url)) {
                TImage tImage = TImage.of(img_url, TImage.FromType.CAMERA);
                imgUrl.add(tImage);
            }
        }
        showItemPopWindow();
    }

    /**
     * Builds the single-entry map that the like, collect and oppose requests send.
     */
    private HashMap setParameter(String item_comment_id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_id", item_comment_id);
        return params;
    }

    /**
     * On "200", flips is_digg and adjusts the count. For example, "0" with count "5" becomes "1"
     * with "6", while "1" with count "0" becomes "0" and the count stays "0". Integer.parseInt
     * throws on a non-numeric count. setData redraws only row mark, even when is_digg was null and
     * nothing changed. Any other non-null result shows a failure toast.
     */
    @Override
    public void showDigResult(@NotNull String t) {
        if (t != null) {
            if (t.equals("200")) {
                if (mListBeans.size() > mark) {
                    if (mListBeans.get(mark) != null && mListBeans.get(mark).getIs_digg() != null) {
                        if (mListBeans.get(mark).getIs_digg().equals("0")) {
                            mListBeans.get(mark).setIs_digg("1");
                            mListBeans.get(mark).setDigg_count((Integer.parseInt(mListBeans.get(mark).getDigg_count()) + 1) + "");
                        } else {
                            mListBeans.get(mark).setIs_digg("0");
                            if (Integer.parseInt(mListBeans.get(mark).getDigg_count()) > 0) {
                                mListBeans.get(mark).setDigg_count((Integer.parseInt(mListBeans.get(mark).getDigg_count()) - 1) + "");
                            }
                        }
                    }
                    mCommentAnswerQuestionDetailsAdapter.setData(mark, mListBeans.get(mark));
                }
            } else {
                ToastUtils.showLong("操作失败");
            }
        }
    }

    /**
     * Same toggle logic as showDigResult, applied to is_coll and coll_num at row mark.
     */
    @Override
    public void showCollectResult(@NotNull String t) {
        if (t != null) {
            if (t.equals("200")) {
                if (mListBeans.size() > mark) {
                    if (mListBeans.get(mark) != null && mListBeans.get(mark).getIs_coll() != null) {
                        if (mListBeans.get(mark).getIs_coll().equals("0")) {
                            mListBeans.get(mark).setIs_coll("1");
                            mListBeans.get(mark).setColl_num((Integer.parseInt(mListBeans.get(mark).getColl_num()) + 1) + "");
                        } else {
                            mListBeans.get(mark).setIs_coll("0");
                            if (Integer.parseInt(mListBeans.get(mark).getColl_num()) > 0) {
                                mListBeans.get(mark).setColl_num((Integer.parseInt(mListBeans.get(mark).getColl_num()) - 1) + "");
                            }
                        }
                    }
                    mCommentAnswerQuestionDetailsAdapter.setData(mark, mListBeans.get(mark));
                }
            } else {
                ToastUtils.showLong("操作失败");
            }
        }
    }

    /**
     * Same toggle logic, applied to is_oppos and oppos_num at row mark.
     */
    @Override
    public void showOpResult(@NotNull String t) {
        if (t != null) {
            if (t.equals("200")) {
                if (mListBeans.size() > mark) {
                    if (mListBeans.get(mark) != null && mListBeans.get(mark).getIs_oppos() != null) {
                        if (mListBeans.get(mark).getIs_oppos().equals("0")) {
                            mListBeans.get(mark).setIs_oppos("1");
                            mListBeans.get(mark).setOppos_num((Integer.parseInt(mListBeans.get(mark).getOppos_num()) + 1) + "");
                        } else {
                            mListBeans.get(mark).setIs_oppos("0");
                            if (Integer.parseInt(mListBeans.get(mark).getOppos_num()) > 0) {
                                mListBeans.get(mark).setOppos_num((Integer.parseInt(mListBeans.get(mark).getOppos_num()) - 1) + "");
                            }
                        }
                    }
                    mCommentAnswerQuestionDetailsAdapter.setData(mark, mListBeans.get(mark));
                }
            } else {
                ToastUtils.showLong("操作失败");
            }
        }
    }

    /**
     * 编辑键盘布局
     */
    private boolean isBig;
    /**
     * True once Edit is chosen in the item menu. It switches the draft prefill and makes sending
     * call editFaqComment; resetData clears it.
     */
    private boolean isEdit;
    /**
     * Set after a photo is taken, so the rebuilt comment popup restores the typed text instead of
     * showing the reply hint.
     */
    private boolean isAddPic;
    /**
     * Popup handles. The comment, item and report popups are replaced on every show; the photo
     * popup is built once.
     */
    private CommonPopWindow commentDialog = null;
    private CommonPopWindow editDialog = null;
    private CommonPopWindow reportDialog = null;
    private CommonPopWindow takephotoDialog = null;

    /**
     * Opens the comment editor at the bottom of the view with id main, then raises the soft
     * keyboard.
     */
    private void showPopWindow() {
        // The comment, item and report popups are built again on each show. getChildView runs when
        // a popup is built, so these dialog-level fields are read at that time.
        commentDialog = new CommonPopBuilder()
                .setView(R.layout.dialog_reply_send_comment)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6F)
                .build(mActivity);
        commentDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // The keyboard is raised 100 ms later on the main thread, not directly after
        // showAtLocation. Errors are ignored, and the subscription is handed to addDispose.
        addDispose(Observable.timer(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        //显示软键盘
                        KeyboardUtils.showSoftInput(mActivity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

    }

    /*
     *
     *
     * 编辑和删除弹框 */
    private void showItemPopWindow() {
        // Item menu with reply, copy, delete or report, and edit; it is 320 dp wide and centred.
        editDialog = new CommonPopBuilder()
                .setView(R.layout.view_comment_dialog)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(SizeUtils.dp2px(320), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6F)
                .build(mActivity);
        editDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }

    /**
     * 举报弹框
     */
    private void showReportPopWindow() {
        // Report popup. showReportTags opens it after the tag list arrives, so getChildView can
        // fill the grid from mReportTags.
        reportDialog = new CommonPopBuilder()
                .setView(R.layout.dialog_report_view)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6F)
                .build(mActivity);
        reportDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 打开相机相册弹框
     */

    private void showTakePhotoWindow() {
        // Built only on first use and reused afterwards, so its getChildView branch runs once. Its
        // listeners read imageUri, cropOptions and maxImage when they are clicked.
        if (takephotoDialog == null) {
            takephotoDialog = new CommonPopBuilder()
                    .setView(R.layout.view_take_photo)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(SizeUtils.dp2px(270), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6F)
                    .build(mActivity);
        }
        takephotoDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }


    /**
     * Called as each popup is built, and dispatched by layout id. Every branch reads the shared
     * draft fields at build time, so they must be set before the matching show method is called.
     */
    @Override
    public void getChildView(PopupWindow mPopupWindow, View view, int layoutResId) {
        if (layoutResId == R.layout.dialog_reply_send_comment) {
            /**点击评论框**/
            final ImageView dialog_reply = view.findViewById(R.id.dialog_reply);
            final ImageView iv_add = view.findViewById(R.id.iv_add);
            final ImageView iv_del_pic = view.findViewById(R.id.iv_del_pic);
            final EditText et_content = view.findViewById(R.id.dialog_reply_user_write_comment);
            final TextView tv_send = view.findViewById(R.id.dialog_reply_user_bottom_send);
            // Prefill rules: in edit mode, the saved text; after a photo, the saved text if there
            // is any; otherwise a reply hint naming nickName, with nothing set when no nickname is
            // known.
            if (isEdit) {
                if (!StringUtils.isEmpty(etContent)) {
                    et_content.setText(etContent);
                }
            } else if (isAddPic && !StringUtils.isEmpty(etContent)) {
                if (!StringUtils.isEmpty(etContent)) {
                    et_content.setText(etContent);
                }
            } else {
                if (!StringUtils.isEmpty(nickName)) {
                    et_content.setHint("回复@" + nickName + getResources().getString(R.string.hint));
                }
            }
            // Previews only the first image and shows the delete button only when an image is
            // present; otherwise the add-photo icon is shown.
            if (imgUrl.size() > 0) {
                Glide.with(mActivity)
                        .asBitmap()//强制Glide返回一个Bitmap对象
                        .load(imgUrl.get(0).getOriginalPath())
                        .into(iv_add);
                iv_del_pic.setVisibility(View.VISIBLE);
            } else {
                Glide.with(mActivity)
                        .asBitmap()//强制Glide返回一个Bitmap对象
                        .load(R.drawable.ico_send_photo)
                        .into(iv_add);
                iv_del_pic.setVisibility(View.GONE);
            }
            //底部提交评论
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the trimmed text before checking it. Empty text or fewer than 3
                    // characters is refused, for example "ab " trims to "ab" with length 2. The
                    // popup closes before the request. A local image path (one without "http") is
                    // uploaded first and showUploadPics then posts; otherwise the post goes
                    // straight out. isEdit chooses between add and edit.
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
                    if (!isEdit) {
                        if (imgUrl.size() > 0 && imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadPics(filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.addFaqComment(getPushCommentParam());
                        }
                    } else {
                        if (imgUrl.size() > 0 && imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadPics(filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.editFaqComment(getPushCommentParam());
                        }
                    }
                }
            });
            //添加照片
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the typed text into etContent before closing, so takeSuccess can
                    // rebuild the popup with it.
                    etContent = et_content.getText().toString().trim();
                    mPopupWindow.dismiss();
                    showTakePhotoWindow();
                }
            });
            //删除照片
            iv_del_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears both imgUrl and img_url, so getPushCommentParam leaves img_url out;
                    // the typed text is kept in etContent.
                    etContent = et_content.getText().toString().trim();
                    imgUrl.clear();
                    img_url = null;
                    Glide.with(mActivity)
                            .asBitmap()//强制Glide返回一个Bitmap对象
                            .load(R.drawable.ico_send_photo)
                            .into(iv_add);
                    iv_del_pic.setVisibility(View.GONE);
                }
            });

            //点击放大
            final View lt_title = view.findViewById(R.id.lt_title);
            // isBig is applied at build time, so an enlarged editor stays enlarged when the popup
            // is rebuilt, for example after taking a photo. The text field is given the screen
            // height with weight 1.
            final TextView tvCancel = view.findViewById(R.id.tv_cancel);
            final TextView tvTopSend = view.findViewById(R.id.tv_top_send);
            if (isBig) {
                lt_title.setVisibility(View.VISIBLE);
                dialog_reply.setVisibility(View.GONE);
                tv_send.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(), 1.0f);
                et_content.setLayoutParams(layoutParams);
            }
            //点击放大
            dialog_reply.setOnClickListener(new View.OnClickListener() {
                // Switches to the enlarged layout and records it in isBig; the title bar supplies
                // cancel and send in place of the hidden bottom button.
                @Override
                public void onClick(View v) {
                    isBig = true;
                    lt_title.setVisibility(View.VISIBLE);
                    dialog_reply.setVisibility(View.GONE);
                    tv_send.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(), 1.0f);
                    et_content.setLayoutParams(layoutParams);
                }
            });
            //title取消
            tvCancel.setOnClickListener(new View.OnClickListener() {
                // Leaves enlarged mode and closes the popup. The typed text is not copied to
                // etContent here.
                @Override
                public void onClick(View v) {
                    isBig = false;
                    mPopupWindow.dismiss();
                }
            });
            //title提交
            tvTopSend.setOnClickListener(new View.OnClickListener() {
                // Same validation and send path as the bottom button, triggered from the enlarged
                // title bar.
                @Override
                public void onClick(View v) {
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
                    if (!isEdit) {
                        if (imgUrl.size() > 0 && imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadPics(filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.addFaqComment(getPushCommentParam());
                        }
                    } else {
                        if (imgUrl.size() > 0 && imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                            showWaitDialog(getResources().getString(R.string.upLoadPic));
                            mPresenter.uploadPics(filesToMultipartBody(imgUrl));
                        } else {
                            mPresenter.editFaqComment(getPushCommentParam());
                        }
                    }
                }
            });


        } else if (layoutResId == R.layout.view_comment_dialog) {
            // Item menu. Its third button's label decides its action later, so the label set here
            // controls delete versus report.
            final ImageView ivItem1 = view.findViewById(R.id.iv_item_1);
            final ImageView ivItem2 = view.findViewById(R.id.iv_item_2);
            final ImageView ivItem3 = view.findViewById(R.id.iv_item_3);
            final ImageView ivItem4 = view.findViewById(R.id.iv_item_4);
            final TextView tv_item_3 = view.findViewById(R.id.tv_item_3);
            final View ltItem4 = view.findViewById(R.id.lt_item_4);
            // When the logged-in id matches the row author, the third button becomes delete and
            // edit is shown; otherwise it becomes report and edit is hidden. With no logged-in id,
            // neither branch runs and the layout's defaults remain.
            if (UserUtils.Static_2.getUserID() != null) {
                if (UserUtils.Static_2.getUserID().equals(user_id)) {
                    SkinManager.get().setViewBackground(ivItem3, R.drawable.ico_dialog_del);
                    tv_item_3.setText("删除");
                    ltItem4.setVisibility(View.VISIBLE);
                } else {
                    SkinManager.get().setViewBackground(ivItem3, R.drawable.ico_dialog_j_b);
                    tv_item_3.setText("举报");
                    ltItem4.setVisibility(View.GONE);

                }
            }
            //回复
            ivItem1.setOnClickListener(new View.OnClickListener() {
                // resetAnswerData clears the copied text and image but keeps the target ids and
                // nickName, so the editor hints "@nickname" and the post goes to the tapped row.
                @Override
                public void onClick(View v) {
                    resetAnswerData();
                    mPopupWindow.dismiss();
                    showPopWindow();
                }
            });
            //复制
            ivItem2.setOnClickListener(new View.OnClickListener() {
                // Copies etContent, which itemAnswer set to the tapped row's text; null is copied
                // as an empty string.
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    ClipboardManager myClipboard = null;
                    myClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    myClipboard.setText(etContent == null ? "" : etContent.trim());
                    ToastUtils.showLong("复制成功");
                }
            });
            //删除或举报
            ivItem3.setOnClickListener(new View.OnClickListener() {
                // Compares the label set above. Delete sends itemComment_id under the key
                // comment_id, and only when the page's comment_id is non-null. Report first
                // requests the tag list with time "0"; showReportTags then opens the report popup.
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                    if (tv_item_3.getText().toString().equals("删除")) {
                        final HashMap<String, String> params = new HashMap<>();
                        if (comment_id != null) {
                            params.put("comment_id", itemComment_id);
                        }
                        mPresenter.delFaqComment(params);
                    } else if (tv_item_3.getText().toString().equals("举报")) {
                        mPopupWindow.dismiss();
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("time", "0");
                        mPresenter.getReportTagsList(maps);
                    }
                }
            });
            //编辑
            ivItem4.setOnClickListener(new View.OnClickListener() {
                // Keeps the text and image that itemAnswer copied, so the editor opens prefilled
                // and sending calls editFaqComment.
                @Override
                public void onClick(View v) {
                    isEdit = true;
                    mPopupWindow.dismiss();
                    showPopWindow();
                }
            });
        } else if (layoutResId == R.layout.dialog_report_view) {
            /**举报**/
            final TextView dialog_reply_write = view.findViewById(R.id.dialog_reply_write);
            // Two-column grid of report tags. The text field is prefilled as "@nickname:content"
            // only when both values are non-empty.
            RecyclerView reportRecyclerView = view.findViewById(R.id.report_RecyclerView);
            final TextView tv_report_ok = view.findViewById(R.id.tv_report_ok);
            final ReportTagAdapter mReportTagAdapter = new ReportTagAdapter();
            reportRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            reportRecyclerView.setAdapter(mReportTagAdapter);
            mReportTagAdapter.setNewData(mReportTags);
            if (!StringUtils.isEmpty(nickName) && !StringUtils.isEmpty(etContent)) {
                dialog_reply_write.setText("@" + nickName + ":" + etContent);
            }
            mReportTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Checks the position, marks that tag as chosen in the adapter, stores its id,
                    // and highlights the confirm button.
                    if (mReportTags.size() > position) {
                        mReportTagAdapter.notifyDataChanged(position);
                        if (mReportTags.get(position) != null) {
                            tags_id = mReportTags.get(position).getTags_id();
                            SkinManager.get().setViewBackground(tv_report_ok, R.drawable.dialog_report_ok_bg_h);
                        }
                    }
                }
            });
            tv_report_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refuses an empty report text. Otherwise it sends the page's comment_id, the
                    // chosen tags_id if there is one, the fixed type and the text.
                    if (StringUtils.isEmpty(dialog_reply_write.getText().toString())) {
                        ToastUtils.showLong("请添加举报内容");
                        return;
                    }
                    mPopupWindow.dismiss();
                    HashMap<String, String> params = new HashMap<>();
                    if (comment_id != null) {
                        params.put("comment_id", comment_id);
                    }
                    if (tags_id != null) {
                        params.put("tags_id", tags_id);
                    }
                    params.put("type", type);
                    params.put("content", dialog_reply_write.getText().toString());
                    mPresenter.addReport(params);
                }
            });
        } else if (layoutResId == R.layout.view_take_photo) {
            // Camera and gallery entry points. Both results come back through takeSuccess.
            final ImageView take_photo = view.findViewById(R.id.take_photo);
            final ImageView select_photo = view.findViewById(R.id.select_photo);
            take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调用相机（带裁切）
                    imageUri = getImageCropUri();
                    // Each capture writes to a new file from getImageCropUri and is cropped using
                    // cropOptions.
                    takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                    mPopupWindow.dismiss();
                }
            });
            select_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //调用相册（带压缩）
                    takePhoto.onPickMultiple(maxImage);
                    // The gallery picker is limited to maxImage images.
                    mPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * For a new post, the parameters are experience_id, to_user_id taken from the tapped row's
     * user_id, and comment_id taken from the tapped row, or from the page's comment_id when no row
     * was chosen (the bottom send bar path). For an edit, only the tapped row's comment_id is
     * sent.
     */
    private HashMap<String, String> getPushCommentParam() {
        HashMap<String, String> params = new HashMap<>();
        if (!isEdit) {
            if(experience_id !=null){
                params.put("experience_id", experience_id);
            }
            if (user_id != null) {
                params.put("to_user_id", user_id);
            }
            if (itemComment_id == null) {
                if (comment_id != null) {
                    params.put("comment_id", comment_id);
                }
            } else {
                params.put("comment_id", itemComment_id);
            }

        } else {
            if (itemComment_id != null) {
                params.put("comment_id", itemComment_id);
            }
        }
        if (img_url != null) {
            // Drops as many leading characters as BASE_URL has, without comparing them. For
            // example, with a 20-character BASE_URL, a 35-character img_url containing "http" is
            // reduced to its last 15 characters. The shortened value is stored back into img_url.
            if (img_url.contains("http") && img_url.length() > WebConstants.INSTANCE.getBASE_URL().length()) {
                img_url = img_url.substring(WebConstants.INSTANCE.getBASE_URL().length());
            }
            params.put("img_url", img_url);
        }

        params.put("content", etContent);
        return params;
    }

    /**
     * Only the bottom send bar is handled. It clears all reply state so that the post targets the
     * page's comment_id, then opens the editor.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lt_send_comment) {
            resetData();
            showPopWindow();
        }
    }

    /**
     * Draft state is cleared for any non-null result. Success reloads page 1 so the new reply
     * appears.
     */
    @Override
    public void showAddFaqComment(@NotNull String t) {
        if (t == null)
            return;
        resetData();
        if (t.equals("200")) {
            ToastUtils.showLong("发布成功");
            page = 1;
            getDataBatch();
        } else {
            ToastUtils.showLong("发布失败");
        }
    }

    /**
     * On success, reloads page 1 so the deleted row disappears.
     */
    @Override
    public void showDelFaqComment(@NotNull String t) {
        if (t == null)
            return;
        if (t.equals("200")) {
            ToastUtils.showLong("删除成功");
            page = 1;
            getDataBatch();
        } else {
            ToastUtils.showLong("删除失败");
        }
    }

    /**
     * Replaces the tags only when t is non-null; the popup opens in either case, and with the
     * previous tags when t is null.
     */
    @Override
    public void showReportTags(@NotNull ArrayList<ReportTagBean.ListBean> t) {
        if (t != null) {
            mReportTags.clear();
            mReportTags.addAll(t);
        }
        showReportPopWindow();
    }

    /**
     * Shows a toast for the report outcome; the list is not reloaded.
     */
    @Override
    public void showAddReport(@NotNull String t) {
        if (t == null)
            return;
        if (t.equals("200")) {
            ToastUtils.showLong("举报成功");
        } else {
            ToastUtils.showLong("举报失败");
        }
    }

    /**
     * 拍照、相册
     */
    private InvokeParam invokeParam;
    /**
     * File URI for the current camera capture; a new one is made for each capture.
     */
    private Uri imageUri; //调用SDK拍照时返回的Uri地址
    /**
     * At most one image is picked. takeSuccess keeps only index 0 of imgUrl, so the list never
     * holds more than one entry.
     */
    private int maxImage = 1;//最多可选图片个数
    private CropOptions cropOptions; // 裁剪的属性
    private CompressConfig compressConfig;
    /**
     * 所有图片的url
     */
    private List<TImage> imgUrl = new ArrayList<>(1);
    private TakePhoto takePhoto;

    /**
     * Stores the first returned image at index 0, replacing any earlier one, then rebuilds the
     * editor with the preview and the text saved in etContent. Results that are null or empty are
     * ignored.
     */
    @Override
    public void takeSuccess(TResult result) {
        if (result != null && result.getImages().size() > 0) {
            if (imgUrl.size() == 0) {
                imgUrl.add(result.getImages().get(0));
            } else {
                imgUrl.set(0, result.getImages().get(0));
            }
            isAddPic = true;
            //更新界面，显示图片
            showPopWindow();
        }
    }

    /**
     * No action: the editor stays closed after a failed pick, and the text remains in etContent.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Permission hook for TakePhoto. When the check must wait for the user, the call is kept in
     * invokeParam so it can be resumed after the permission result.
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
     * Passes the permission outcome back to PermissionManager together with the saved invokeParam,
     * so a pending capture or pick can continue.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        // Created lazily and bound through TakePhotoInvocationHandler, which routes calls through
        // invoke above for permission checks. onCreate calls this, so later uses can dereference
        // takePhoto directly.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Camera, crop and gallery results go to TakePhoto first; it reports back through takeSuccess,
     * takeFail or takeCancel.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets TakePhoto save its state so it can restore it in onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds a file named with the current time in milliseconds under a folder in the external
     * storage root, and creates that folder when it is missing.
     */
    private Uri getImageCropUri() {
        File file = new File(Environment.getExternalStorageDirectory(), "/xi_yi_temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    /**
     * Sets a 1:1 crop ratio and enables compression with 50 * 1024 = 51200 as the size limit and
     * 800 as the maximum pixels on the longer side. The compression setting is applied to
     * takePhoto here.
     */
    private void initSetting() {
        //设置裁切图片
        cropOptions = new CropOptions.Builder()
                .setAspectX(1)
                .setAspectY(1)
                .setWithOwnCrop(false)
                .create();
        //设置压缩图片
        compressConfig = new CompressConfig.Builder()
                .setMaxSize(50 * 1024) //图片大小
                .setMaxPixel(800) //长或者宽的最大像素
                .create();
        //默认true：开启压缩，false：不开启压缩
        takePhoto.onEnableCompress(compressConfig, true);

    }

    /**
     * Creates one multipart part per image from its original path, named file0, file1 and so on; a
     * single image gives one part named "file0". Callers use it only when the first path does not
     * contain "http".
     */
    public static List<MultipartBody.Part> filesToMultipartBody(List<TImage> files) {
        List<MultipartBody.Part> list = new ArrayList<>();
        // 这里循环遍历，将每个file转化成MultipartBody.Part，并加入到list中。
        for (int i = 0; i < files.size(); i++) {
            File f = new File(files.get(i).getOriginalPath());
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), f);
            list.add(MultipartBody.Part.createFormData("file" + i, f.getName(), body));
        }
        return list;
    }

    /**
     * Clears the target ids, nickname and both mode flags, then the text and image. After this,
     * getPushCommentParam falls back to the page's comment_id.
     */
    private void resetData() {
        if (to_user_id != null)
            to_user_id = null;
        if (itemComment_id != null)
            itemComment_id = null;
        if (user_id != null)
            user_id = null;
        if (nickName != null)
            nickName = null;
        isAddPic = false;
        isEdit = false;
        resetAnswerData();
    }

    /**
     * Clears only the draft text and image, keeping the reply target. Reply from the item menu
     * relies on this.
     */
    private void resetAnswerData() {
        imgUrl.clear();
        if (etContent != null)
            etContent = null;
        if (img_url != null)
            img_url = null;
    }

    /**
     * Hides the wait dialog first so it closes on every outcome. "202" means the upload failed and
     * nothing is posted. Any other value becomes img_url and is then sent with the add or edit
     * request, as chosen by isEdit.
     */
    @Override
    public void showUploadPics(@NotNull String t) {
        hideDialog();
        if (t == null)
            return;
        if (t.equals("202")) {
            ToastUtils.showLong("图片上传失败");
        } else {
            img_url = t;
            if (!isEdit) {
                mPresenter.addFaqComment(getPushCommentParam());
            } else {
                mPresenter.editFaqComment(getPushCommentParam());
            }
        }
    }

}
