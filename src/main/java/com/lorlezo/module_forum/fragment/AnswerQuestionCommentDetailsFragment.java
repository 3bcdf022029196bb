/*
 * Shows a paged list of answer comments, either for one question when the router supplies
 * faq_content_id or for the current user's own comment list when it does not, and lets the user
 * like, collect, oppose, reply to, edit, delete, copy and report comments. Requests go out through
 * AnswerQuestionCommentPresenter, and results come back through the
 * AnswerQuestionCommentContract.View callbacks, which update mListBeans and push it to the
 * adapter. A tap on a row copies that comment's ids, text and image into fields, and the popups
 * built by CommonPopBuilder later read those fields to build request maps, so resetData has to run
 * before a new target is loaded. A picked image that is still a local file is uploaded first, and
 * showUploadPics then sends the add or edit request with the returned path.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lib_model.WebConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.Forum.CommentListInfo;
import com.lorlezo.lib_model.bean.Forum.ReportTagBean;
import com.lorlezo.lib_model.util.MultipartBodyPartUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.lib_model.util.explosionfield.SharedPreferencesCommentMoreUtil;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.activity.AnswerQuestionCommentActivity;
import com.lorlezo.module_forum.adapter.AnswerQuestionCommentDetailsAdapter;
import com.lorlezo.module_forum.adapter.ReportTagAdapter;
import com.lorlezo.module_forum.presenter.AnswerQuestionCommentPresenter;
import com.lorlezo.module_forum.widget.RecycleViewDivider;
import com.lorlezo.module_my.contract.AnswerQuestionCommentContract;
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
 * Acts as the adapter's row-action listener, the popup builder's view callback, the send-bar click
 * listener and the TakePhoto result and permission listener, so all user flows end in methods of
 * this one class.
 */
public class AnswerQuestionCommentDetailsFragment extends BasePresenterFragment<String, AnswerQuestionCommentContract.View, AnswerQuestionCommentContract.Presenter> implements AnswerQuestionCommentContract.View, AnswerQuestionCommentDetailsAdapter.ItemClickGiveUp, CommonPopBuilder.ViewClickListener, View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Created with the field, so getPresenter hands the base class the same instance that the
     * methods below call directly.
     */
    AnswerQuestionCommentPresenter mPresenter = new AnswerQuestionCommentPresenter();
    private RadioGroup radio_group;
    private RecyclerView recycler_view;
    private SmartRefreshLayout smart_refresh;
    private View lt_send_comment;
    private ImageView iv_no_data;
    private AnswerQuestionCommentDetailsAdapter mAnswerQuestionCommentDetailsAdapter;
    /**
     * Holds every page loaded so far; showData passes this same list to the adapter, so changes to
     * its beans followed by setData show up in the rows.
     */
    private ArrayList<CommentListInfo.ListBean> mListBeans = new ArrayList();
    /**
     * Filled by showReportTags and shared with the report popup's tag adapter, whose row positions
     * index into it.
     */
    private ArrayList<ReportTagBean.ListBean> mReportTags = new ArrayList();
    /**
     * Pages start at 1; refresh, tab changes, successful add or delete, and removing a collection
     * all set it back to 1 so the next showData replaces the list instead of appending.
     */
    private int page = 1;
    /**
     * Also used as the last-page test: a response with fewer than 10 rows turns load-more off.
     */
    private int pageSize = 10;
    private String is_type = "1";//1-最新 2-热门 3-收藏
    /**
     * Index in mListBeans of the row whose dig, collect or oppose request is pending; read by the
     * matching show...Result callback.
     */
    private int mark;
    /**
     * -1 means the action targets the top-level comment at mark; any other value is an index into
     * that comment's getReplay() list.
     */
    private int childPositionMark = -1;
    /**
     * Passed unchanged to every getFaqCommentInfoMe request; nothing in this class changes it.
     */
    private String is_list = "2";

    /**
     * Filled by ARouter.inject in onCreate; non-null selects the per-question mode with sort tabs
     * and a send bar, null selects the personal list.
     */
    @Autowired
    public String faq_content_id;

    /**
     * Taken from the tapped row; getPushCommentParam falls back to it only when faq_content_id is
     * null, which is how replies from the personal list reach the right question.
     */
    private String faqContentId;//问题ID
    private String to_user_id;//评论人的ID
    private String comment_id;//评论ID
    private String img_url;//评论图片
    /**
     * Author of the tapped comment; it is sent as to_user_id in new replies and compared with the
     * logged-in user to choose between delete/edit and report.
     */
    private String user_id;//回复人的ID
    private String nickName;//回复人的昵称
    private String etContent;//评论的内容
    private String tags_id;//异常评论类型-类型ID
    /**
     * Sent as the report "type" by addReport; nothing here changes it.
     */
    private String type = "4";//异常评论类型-评论的类型
    /**
     * Only index 0 is ever read or replaced, so at most one image takes part; it may hold a picked
     * local file or a wrapped network URL from an existing comment.
     */
    private List<TImage> imgUrl = new ArrayList<>(1);

    /**
     * Set after a photo is picked so the reply popup, rebuilt in takeSuccess, refills the text
     * typed before leaving it instead of showing the reply hint.
     */
    private boolean isAddPic;
    /**
     * When true, the send buttons call editFaqComment and getPushCommentParam omits faq_content_id
     * and to_user_id; resetData clears it.
     */
    private boolean isEdit;

    @NotNull
    @Override
    public IPresenter<AnswerQuestionCommentContract.View> getPresenter() {
        // Returns the field instance so the base class and this fragment drive one presenter.
        return mPresenter;
    }

    //图片选择
    private Uri imageUri;
    private TakePhoto takePhoto;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;
    /**
     * Upper bound handed to onPickMultiple; takeSuccess uses only the first returned image.
     */
    private int maxImage = 1;
    /**
     * Kept when a permission check answers WAIT, so onRequestPermissionsResult can hand the
     * pending call back to PermissionManager.
     */
    private InvokeParam invokeParam;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //获得TakePhoto实例
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Injection must run before initData reads faq_content_id to pick the mode.
        ARouter.getInstance().inject(this);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_answer_question_comment_details;
    }

    @Override
    protected void initView() {
        super.initView();
        // Views are looked up first because initRecyclerView, initSetting and addListener below
        // all use them.
        radio_group = mView.findViewById(R.id.radio_group);
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        recycler_view = mView.findViewById(R.id.recycler_view);
        lt_send_comment = mView.findViewById(R.id.lt_send_comment);
        iv_no_data = mView.findViewById(R.id.iv_no_data);
        initRecyclerView();
        initSetting();
        addListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // Per-question mode shows the sort tabs and send bar and loads the question's comments;
        // otherwise both are hidden and the personal list is loaded.
        if (faq_content_id != null) {
            radio_group.setVisibility(View.VISIBLE);
            lt_send_comment.setVisibility(View.VISIBLE);
            ((AnswerQuestionCommentActivity) mActivity).setDefaultTitle("评论");
            getDataBatch();
        } else {
            radio_group.setVisibility(View.GONE);
            lt_send_comment.setVisibility(View.GONE);
            ((AnswerQuestionCommentActivity) mActivity).setDefaultTitle("评论我");
            getFaqCommentInfoMe();

        }
    }

    private void initRecyclerView() {
        // The adapter receives an ExplosionField attached to the activity window and reports row
        // taps back through setItemClickGiveUp below.
        mAnswerQuestionCommentDetailsAdapter = new AnswerQuestionCommentDetailsAdapter(ExplosionField.attach2Window(mActivity));
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(manager);
        // The divider is added only when none exists, so a repeated call does not stack a second
        // line; its colour follows night mode and it is 0.8dp thick.
        if (recycler_view.getItemDecorationCount() == 0) {
            if (NightModeUtil.isNightMode()) {
                recycler_view.addItemDecoration(new RecycleViewDivider(mActivity, 0, SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_38404b)));
            } else {
                recycler_view.addItemDecoration(new RecycleViewDivider(mActivity, 0, SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_EAEAEA)));

            }
        }
        recycler_view.setAdapter(mAnswerQuestionCommentDetailsAdapter);
        mAnswerQuestionCommentDetailsAdapter.setItemClickGiveUp(this);
    }

    private void addListener() {
        ((AnswerQuestionCommentActivity) mActivity).setDefaultRightIcon(R.drawable.ico_note_edit, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                //跳转到功能说明界面
                ARouter.getInstance().build("/my/FunctionIntroductionActivity")
                        .withString("title", "说明")
                        .withString("url", Constants.INSTANCE.getUserAgreementUrl()).navigation();
            }
        });
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again at page 1 and reloads whichever list this mode
                // shows.
                page = 1;
                if (faq_content_id != null) {
                    getDataBatch();
                } else {
                    getFaqCommentInfoMe();
                }
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so showData sees page != 1 and appends
                // the new rows.
                page++;
                if (faq_content_id != null) {
                    getDataBatch();
                } else {
                    getFaqCommentInfoMe();
                }
            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The tab is identified by its label text: "热门" gives is_type "2", "最新" gives "1",
                // "收藏" gives "3"; any other label leaves is_type as it was but still reloads page
                // 1.
                RadioButton result = radio_group.findViewById(i);
                // Reloads only when the button found for the new id is checked.
                if (result.isChecked()) {
                    if (result.getText().toString().equals("热门")) {
                        is_type = "2";
                    } else if (result.getText().toString().equals("最新")) {
                        is_type = "1";
                    } else if (result.getText().toString().equals("收藏")) {
                        is_type = "3";
                    }
                    page = 1;
                    // The tabs are visible only in per-question mode, and getDataBatch does
                    // nothing when faq_content_id is null.
                    getDataBatch();
                }
            }
        });
        lt_send_comment.setOnClickListener(this);
    }

    private void getDataBatch() {
        // Only per-question mode sends a request; with no question id the call does nothing.
        if (faq_content_id != null) {
            mPresenter.getFaqCommentListInfo(faq_content_id, page, pageSize, is_type);
        }
    }

    private void getFaqCommentInfoMe() {
        mPresenter.getFaqCommentInfoMe(page, pageSize, is_list);
    }


    @Override
    public void showData(@NotNull ArrayList<CommentListInfo.ListBean> listBeans) {
        // Ends both the refresh and load-more spinners, whichever of them started the request.
        finishLoadData();
        if (listBeans != null) {
            // Example: a page of 7 rows turns load-more off; a full page of 10 leaves it on, and
            // if the next page then returns 0 rows it is turned off.
            if (listBeans.size() < pageSize) {
                smart_refresh.setEnableLoadMore(false);
            } else {
                smart_refresh.setEnableLoadMore(true);
            }
            // Page 1 replaces the list and later pages append; a null response leaves the list
            // unchanged but still updates visibility and the adapter.
            if (page == 1) {
                mListBeans.clear();
                mListBeans.addAll(listBeans);
            } else {
                mListBeans.addAll(listBeans);
            }
        }
        // The empty-state image is shown whenever the merged list has no rows, including after a
        // refresh that returns nothing.
        if (mListBeans.size() > 0) {
            recycler_view.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.GONE);
        } else {
            recycler_view.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
        }
        mAnswerQuestionCommentDetailsAdapter.setNewData(mListBeans);
    }

    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }

    @Override
    public void onClick(View view) {
        // Clears any target left by an earlier row action, so a comment from the send bar goes to
        // the question itself with no comment_id or to_user_id.
        if (view.getId() == R.id.lt_send_comment) {
            resetData();
            showPopWindow();
        }
    }

    @Override
    public void itemClickGiveUp(String comment_id, int mark, int childPositionMark) {
        if (comment_id == null) {
            return;
        }
        // Only one pending action is tracked; a second tap before the first reply arrives
        // overwrites mark and childPositionMark.
        this.mark = mark;
        this.childPositionMark = childPositionMark;
        mPresenter.digFaqComment(getParameter(comment_id));
    }

    @Override
    public void itemClickCollect(String comment_id, int mark, int childPositionMark) {
        if (comment_id == null) {
            return;
        }
        this.mark = mark;
        this.childPositionMark = childPositionMark;
        mPresenter.collectFaqComment(getParameter(comment_id));
    }

    @Override
    public void itemClickOp(String comment_id, int mark, int childPositionMark) {
        if (comment_id == null) {
            return;
        }
        this.mark = mark;
        this.childPositionMark = childPositionMark;
        mPresenter.opFaqComment(getParameter(comment_id));
    }

    /**
     * The dig, collect and oppose requests all take this single-key map.
     */
    private HashMap<String, String> getParameter(String comment_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("comment_id", comment_id);
        return map;
    }

    @Override
    public void itemRecyclerView(String comment_id, String to_user_id, String user_id, String etContent, String img_url, String faqContentId, String nickName) {
        resetData();
        this.comment_id = comment_id;
        this.to_user_id = to_user_id;
        this.user_id = user_id;
        this.etContent = etContent;
        this.img_url = img_url;
        this.faqContentId = faqContentId;
        this.nickName = nickName;
        if (!StringUtils.isEmpty(this.img_url)) {
            TImage image = TImage.of(this.img_url, TImage.FromType.CAMERA);
            imgUrl.add(image);
        }
        showItemPopWindow();
    }

    @Override
    public void itemAnswer(int position) {
        if (mListBeans.size() > position) {
            if (mListBeans.get(position) != null) {
                resetData();
                to_user_id = mListBeans.get(position).getTo_user_id();
                comment_id = mListBeans.get(position).getComment_id();
                user_id = mListBeans.get(position).getUser_id();
                etContent = mListBeans.get(position).getContent();
                img_url = mListBeans.get(position).getImg_url();
                faqContentId = mListBeans.get(position).getFaq_content_id();
                nickName = mListBeans.get(position).getNickname();
                if (!StringUtils.isEmpty(img_url)) {
                    TImage image = TImage.of(img_url, TImage.FromType.CAMERA);
                    imgUrl.add(image);
                }
            }
        }
        showItemPopWindow();
    }

    @Override
    public void showDigResult(@NotNull String result) {
        if (result != null) {
            if (result.equals("200")) {
                // mark is bounds-checked because the list may have been reloaded and shortened
                // while the request was pending.
                if (mListBeans.size() > mark) {
                    if (childPositionMark == -1) {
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
                    } else {
                        // For a reply, the parent's is_digg must also be non-null and
                        // childPositionMark must be within the reply list before the reply's own
                        // flag is read.
                        if (mListBeans.get(mark) != null && mListBeans.get(mark).getIs_digg() != null && mListBeans.get(mark).getReplay().size() > childPositionMark && mListBeans.get(mark).getReplay().get(childPositionMark) != null && mListBeans.get(mark).getReplay().get(childPositionMark).getIs_digg() != null) {
                            if (mListBeans.get(mark).getReplay().get(childPositionMark).getIs_digg().equals("0")) {
                                mListBeans.get(mark).getReplay().get(childPositionMark).setIs_digg("1");
                                mListBeans.get(mark).getReplay().get(childPositionMark).setDigg_count((Integer.parseInt(mListBeans.get(mark).getReplay().get(childPositionMark).getDigg_count()) + 1) + "");
                            } else {
                                mListBeans.get(mark).getReplay().get(childPositionMark).setIs_digg("0");
                                if (Integer.parseInt(mListBeans.get(mark).getReplay().get(childPositionMark).getDigg_count()) > 0) {
                                    mListBeans.get(mark).getReplay().get(childPositionMark).setDigg_count((Integer.parseInt(mListBeans.get(mark).getReplay().get(childPositionMark).getDigg_count()) - 1) + "");
                                }
                            }

                        }
                    }
                    // The whole parent row is rebound, which also redraws any reply changed inside
                    // it.
                    mAnswerQuestionCommentDetailsAdapter.setData(mark, mListBeans.get(mark));
                }
            } else {
                // Any result other than "200" only shows a failure toast and leaves the data
                // unchanged.
                ToastUtils.showLong("操作失败");
            }
        }
    }

    @Override
    public void showCollectResult(@NotNull String result) {
        if (result != null) {
            if (result.equals("200")) {
                if (mListBeans.size() > mark) {
                    if (childPositionMark == -1) {
                        if (mListBeans.get(mark) != null && mListBeans.get(mark).getIs_coll() != null) {
                            if (mListBeans.get(mark).getIs_coll().equals("0")) {
                                mListBeans.get(mark).setIs_coll("1");
                                mListBeans.get(mark).setColl_num((Integer.parseInt(mListBeans.get(mark).getColl_num()) + 1) + "");
                            } else {
                                mListBeans.get(mark).setIs_coll("0");
                                if (Integer.parseInt(mListBeans.get(mark).getColl_num()) > 0) {
                                    mListBeans.get(mark).setColl_num((Integer.parseInt(mListBeans.get(mark).getColl_num()) - 1) + "");
                                }
                                page = 1;
                                getDataBatch();
                            }

                        }
                    } else {
                        if (mListBeans.get(mark) != null && mListBeans.get(mark).getIs_coll() != null && mListBeans.get(mark).getReplay().size() > childPositionMark && mListBeans.get(mark).getReplay().get(childPositionMark) != null && mListBeans.get(mark).getReplay().get(childPositionMark).getIs_coll() != null) {
                            if (mListBeans.get(mark).getReplay().get(childPositionMark).getIs_coll().equals("0")) {
                                mListBeans.get(mark).getReplay().get(childPositionMark).setIs_coll("1");
                                mListBeans.get(mark).getReplay().get(childPositionMark).setColl_num((Integer.parseInt(mListBeans.get(mark).getReplay().get(childPositionMark).getColl_num()) + 1) + "");
                            } else {
                                mListBeans.get(mark).getReplay().get(childPositionMark).setIs_coll("0");
                                if (Integer.parseInt(mListBeans.get(mark).getReplay().get(childPositionMark).getColl_num()) > 0) {
                                    mListBeans.get(mark).getReplay().get(childPositionMark).setColl_num((Integer.parseInt(mListBeans.get(mark).getReplay().get(childPositionMark).getColl_num()) - 1) + "");
                                }
                                page = 1;
                                getDataBatch();

                            }
                        }
                    }
                    // The row is rebound straight away; when a reload was started, its later
                    // showData replaces the whole list.
                    mAnswerQuestionCommentDetailsAdapter.setData(mark, mListBeans.get(mark));

                }
            } else {
                ToastUtils.showLong("操作失败");
            }
        }
    }

    @Override
    public void showOpResult(@NotNull String result) {
        if (result != null) {
            if (result.equals("200")) {
                if (mListBeans.size() > mark) {
                    if (childPositionMark == -1) {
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
                    } else {
                        if (mListBeans.get(mark) != null && mListBeans.get(mark).getIs_oppos() != null && mListBeans.get(mark).getReplay().size() > childPositionMark && mListBeans.get(mark).getReplay().get(childPositionMark) != null && mListBeans.get(mark).getReplay().get(childPositionMark).getIs_oppos() != null) {
                            if (mListBeans.get(mark).getReplay().get(childPositionMark).getIs_oppos().equals("0")) {
                                mListBeans.get(mark).getReplay().get(childPositionMark).setIs_oppos("1");
                                mListBeans.get(mark).getReplay().get(childPositionMark).setOppos_num((Integer.parseInt(mListBeans.get(mark).getReplay().get(childPositionMark).getOppos_num()) + 1) + "");
                            } else {
                                mListBeans.get(mark).getReplay().get(childPositionMark).setIs_oppos("0");
                                if (Integer.parseInt(mListBeans.get(mark).getReplay().get(childPositionMark).getOppos_num()) > 0) {
                                    mListBeans.get(mark).getReplay().get(childPositionMark).setOppos_num((Integer.parseInt(mListBeans.get(mark).getReplay().get(childPositionMark).getOppos_num()) - 1) + "");
                                }

                            }
                        }
                    }
                    mAnswerQuestionCommentDetailsAdapter.setData(mark, mListBeans.get(mark));
                }
            } else {
                ToastUtils.showLong("操作失败");
            }
        }
    }

    private void showPopWindow() {
        // The reply popup is built again on each call, full width and wrap-content high, over a
        // background dimmed to 0.6.
        commentDialog = new CommonPopBuilder()
                .setView(R.layout.dialog_reply_send_comment)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(-1, -2)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6f)
                .build(mActivity);
        commentDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // The keyboard is opened 100 ms later on the main thread, once the popup is showing; the
        // subscription is registered through addDispose and errors are ignored.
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
                })
        );
    }

    private void showItemPopWindow() {
        // Row action popup, 320dp wide and centred; its buttons act on the target fields loaded
        // just before it is shown.
        editDialog = new CommonPopBuilder()
                .setView(R.layout.view_comment_dialog)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(SizeUtils.dp2px(320), -2)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6f)
                .build(mActivity);
        editDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }

    private void showReportPopWindow() {
        // Report popup anchored at the bottom; it is opened from showReportTags once the tag list
        // has arrived.
        reportDialog = new CommonPopBuilder()
                .setView(R.layout.dialog_report_view)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(-1, -2)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.6f)
                .build(mActivity);
        reportDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    private void showTakePhotoWindow() {
        // Built only on first use; later calls show the same popup again.
        if (takephotoDialog == null) {
            takephotoDialog = new CommonPopBuilder()
                    .setView(R.layout.view_take_photo)
                    .setBackgroundDrawable(new BitmapDrawable())
                    .setSize(SizeUtils.dp2px(270), -2)
                    .setViewOnClickListener(this)
                    .setBackgroundDarkEnable(true)
                    .setBackgroundAlpha(0.6f)
                    .build(mActivity);
        }
        takephotoDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }

    private CommonPopWindow commentDialog = null;
    private CommonPopWindow editDialog = null;
    private CommonPopWindow reportDialog = null;
    private CommonPopWindow takephotoDialog = null;

    /**
     * Expanded full-screen editor state; it outlives a single popup so that a reply popup rebuilt
     * after picking a photo reopens expanded, and sending or cancelling clears it.
     */
    private boolean isBig;

    /**
     * One callback fills all four popups; layoutResId tells which layout was just inflated. The
     * comment, item and report popups are built again on each show; the photo popup is reused.
     */
    @Override
    public void getChildView(PopupWindow pop, View view, int layoutResId) {
        // Reply/edit popup: prefill the text, preview the image, then wire the send, image, expand
        // and cancel actions.
        if (layoutResId == R.layout.dialog_reply_send_comment) {
            ImageView dialog_reply = (ImageView) view.findViewById(R.id.dialog_reply);
            EditText et_content = (EditText) view.findViewById(R.id.dialog_reply_user_write_comment);
            ImageView iv_add = (ImageView) view.findViewById(R.id.iv_add);
            TextView tv_send = (TextView) view.findViewById(R.id.dialog_reply_user_bottom_send);
            ImageView iv_del_pic = (ImageView) view.findViewById(R.id.iv_del_pic);
            // Edit mode shows the comment's current text; after picking a photo the text typed
            // before is restored; otherwise the hint reads "回复@" plus the target's nickname plus
            // the hint string.
            if (isEdit) {
                if (!StringUtils.isEmpty(etContent)) {
                    et_content.setText(etContent);
                }
            } else {
                if (isAddPic && !StringUtils.isEmpty(etContent)) {
                    if (!StringUtils.isEmpty(etContent)) {
                        et_content.setText(etContent);
                    }
                } else {
                    if (!StringUtils.isEmpty(nickName)) {
                        et_content.setHint("回复@" + nickName + getResources().getString(R.string.hint));
                    }
                }
            }
            // Shows the chosen or existing image with a delete badge, or the default photo icon
            // when no image is set.
            if (imgUrl.size() > 0) {
                Glide.with(mActivity).asBitmap().load(imgUrl.get(0).getOriginalPath()).into(iv_add);
                iv_del_pic.setVisibility(View.VISIBLE);
            } else {
                Glide.with(mActivity).asBitmap().load(R.drawable.ico_send_photo).into(iv_add);
                iv_del_pic.setVisibility(View.GONE);
            }
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimmed text must be non-empty and at least 3 characters: "  ab " trims to
                    // "ab", which is rejected, while "abc" passes.
                    etContent = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(etContent)) {
                        ToastUtils.showLong("请填写评论内容");
                        return;
                    } else {
                        if (etContent.length() < 3) {
                            ToastUtils.showLong("评论内容不能少于3个字");
                            return;
                        }
                    }
                    // The popup is closed before sending; isBig is cleared so the next reply popup
                    // opens collapsed.
                    pop.dismiss();
                    isBig = false;

                    // A path without "http" is a local file and is uploaded first, and
                    // showUploadPics then sends the add or edit; an existing remote image or no
                    // image sends straight away.
                    if (!isEdit) {
                        if (imgUrl.size() > 0) {
                            if (imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                                showWaitDialog(getResources().getString(R.string.upLoadPic));
                                mPresenter.uploadPics(MultipartBodyPartUtils.filesToMultipartBody(imgUrl));
                            } else {
                                mPresenter.addFaqComment(getPushCommentParam());
                            }
                        } else {
                            mPresenter.addFaqComment(getPushCommentParam());
                        }

                    } else {
                        if (imgUrl.size() > 0) {
                            if (imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                                showWaitDialog(getResources().getString(R.string.upLoadPic));
                                mPresenter.uploadPics(MultipartBodyPartUtils.filesToMultipartBody(imgUrl));
                            } else {
                                mPresenter.editFaqComment(getPushCommentParam());
                            }
                        } else {
                            mPresenter.editFaqComment(getPushCommentParam());
                        }
                    }
                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The typed text is saved before the popup closes so that, after a photo is
                    // picked, takeSuccess can rebuild the popup with the same text.
                    etContent = et_content.getText().toString().trim();
                    pop.dismiss();
                    showTakePhotoWindow();
                }
            });
            iv_del_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etContent = et_content.getText().toString().trim();
                    // Clearing both the list and img_url makes getPushCommentParam leave img_url
                    // out, which removes the image from the comment.
                    imgUrl.clear();
                    img_url = null;
                    Glide.with(mActivity).asBitmap().load(R.drawable.ico_send_photo).into(iv_add);
                    iv_del_pic.setVisibility(View.GONE);
                }
            });
            View lt_title = view.findViewById(R.id.lt_title);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tvTopSend = (TextView) view.findViewById(R.id.tv_top_send);


            // Reapplies the expanded layout when the popup is rebuilt while isBig is still set.
            if (isBig) {
                lt_title.setVisibility(View.VISIBLE);
                dialog_reply.setVisibility(View.GONE);
                tv_send.setVisibility(View.GONE);
                // The edit box is given the full screen height with weight 1, and the small send
                // button gives way to the title bar's send.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(), 1);
                et_content.setLayoutParams(params);
            }
            dialog_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isBig = true;
                    lt_title.setVisibility(View.VISIBLE);
                    dialog_reply.setVisibility(View.GONE);
                    tv_send.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(), 1);
                    et_content.setLayoutParams(params);
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes the expanded editor without copying the typed text into
                    // etContent.
                    isBig = false;
                    pop.dismiss();
                }
            });
            tvTopSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title bar's send repeats the bottom send's validation and add/edit
                    // routing.
                    etContent = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(etContent)) {
                        ToastUtils.showLong("请填写评论内容");
                        return;
                    } else {
                        if (etContent.length() < 3) {
                            ToastUtils.showLong("评论内容不能少于3个字");
                            return;
                        }
                    }
                    isBig = false;
                    pop.dismiss();

                    if (!isEdit) {
                        if (imgUrl.size() > 0) {
                            if (imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                                showWaitDialog(getResources().getString(R.string.upLoadPic));
                                mPresenter.uploadPics(MultipartBodyPartUtils.filesToMultipartBody(imgUrl));
                            } else {
                                mPresenter.addFaqComment(getPushCommentParam());
                            }
                        } else {
                            mPresenter.addFaqComment(getPushCommentParam());
                        }

                    } else {
                        if (imgUrl.size() > 0) {
                            if (imgUrl.get(0).getOriginalPath() != null && !imgUrl.get(0).getOriginalPath().contains("http")) {
                                showWaitDialog(getResources().getString(R.string.upLoadPic));
                                mPresenter.uploadPics(MultipartBodyPartUtils.filesToMultipartBody(imgUrl));
                            } else {
                                mPresenter.editFaqComment(getPushCommentParam());
                            }
                        } else {
                            mPresenter.editFaqComment(getPushCommentParam());
                        }
                    }
                }
            });
        } else if (layoutResId == R.layout.view_comment_dialog) {
            // Action popup: reply, copy, delete or report, and edit for the user's own comments.
            ImageView iv_item_1 = (ImageView) view.findViewById(R.id.iv_item_1);
            ImageView iv_item_2 = (ImageView) view.findViewById(R.id.iv_item_2);
            ImageView iv_item_3 = (ImageView) view.findViewById(R.id.iv_item_3);
            ImageView iv_item_4 = (ImageView) view.findViewById(R.id.iv_item_4);
            TextView tv_item_3 = (TextView) view.findViewById(R.id.tv_item_3);
            View lt_item_4 = view.findViewById(R.id.lt_item_4);
            // When the logged-in user wrote the comment, the third button becomes delete and the
            // edit button shows; otherwise it becomes report and edit is hidden; with no logged-in
            // id the layout is left unchanged.
            if (null != UserUtils.Companion.getUserID()) {
                if (UserUtils.Companion.getUserID().equals(user_id)) {
                    SkinManager.get().setViewBackground(iv_item_3, R.drawable.ico_dialog_del);
                    tv_item_3.setText("删除");
                    lt_item_4.setVisibility(View.VISIBLE);

                } else {
                    SkinManager.get().setViewBackground(iv_item_3, R.drawable.ico_dialog_j_b);
                    tv_item_3.setText("举报");
                    lt_item_4.setVisibility(View.GONE);
                }
            }
            iv_item_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the text and image but keeps the ids, so the reply popup targets this
                    // comment and its author.
                    resetAnswerData();
                    pop.dismiss();

                    showPopWindow();
                }
            });
            iv_item_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the target's stored text, or an empty string when there is none.
                    cm.setText(etContent == null ? "" : etContent.trim());
                    ToastUtils.showLong("复制成功");
                }
            });
            iv_item_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                    // The action is picked by the label set when the popup was filled.
                    if (tv_item_3.getText().toString().equals("删除")) {
                        HashMap<String, String> map = new HashMap<>();
                        if (comment_id != null) {
                            map.put("comment_id", comment_id);
                        }
                        // The map stays empty when no comment_id is set, and the request is still
                        // sent.
                        mPresenter.delFaqComment(map);
                    } else if (tv_item_3.getText().toString().equals("举报")) {
                        pop.dismiss();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("time", "0");
                        // Only fetches the report tags; the report popup opens in showReportTags
                        // once they arrive.
                        mPresenter.getReportTagsList(map);
                    }
                }
            });
            iv_item_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isEdit is set before showPopWindow so the popup prefills the current text,
                    // and the target ids loaded by the row tap are still in the fields.
                    isEdit = true;
                    pop.dismiss();
                    showPopWindow();
                }
            });

        } else if (layoutResId == R.layout.dialog_report_view) {
            TextView dialog_reply_write = (TextView) view.findViewById(R.id.dialog_reply_write);
            RecyclerView reportRecyclerView = (RecyclerView) view.findViewById(R.id.report_RecyclerView);
            TextView tv_report_ok = (TextView) view.findViewById(R.id.tv_report_ok);
            // A new tag adapter is made for each report popup, but it shows the shared mReportTags
            // list.
            ReportTagAdapter mReportTagAdapter = new ReportTagAdapter();
            reportRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            reportRecyclerView.setAdapter(mReportTagAdapter);
            mReportTagAdapter.setNewData(mReportTags);
            // The quoted comment appears as "@nickname:content" and is later sent as the report
            // content.
            if (!StringUtils.isEmpty(nickName) && !StringUtils.isEmpty(etContent)) {
                dialog_reply_write.setText("@" + nickName + ":" + etContent);
            }
            mReportTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mReportTags.size() > position) {
                        // Marks the tapped tag in the adapter, stores its tags_id and gives the
                        // confirm button its active background.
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
                    // Reporting requires a chosen tag.
                    if (StringUtils.isEmpty(tags_id)) {
                        ToastUtils.showLong("请选择举报类型");
                        return;
                    } else {
                        pop.dismiss();
                        HashMap<String, String> map = new HashMap<>();
                        if (comment_id != null) {
                            map.put("comment_id", comment_id);
                        }
                        if (tags_id != null) {
                            map.put("tags_id", tags_id);
                        }
                        map.put("type", type);
                        // Sends the quoted text as displayed in the popup, so it is empty when the
                        // nickname or content was missing.
                        map.put("content", dialog_reply_write.getText().toString());
                        mPresenter.addReport(map);
                    }
                }
            });

        } else if (layoutResId == R.layout.view_take_photo) {
            ImageView take_photo = (ImageView) view.findViewById(R.id.take_photo);
            ImageView select_photo = (ImageView) view.findViewById(R.id.select_photo);
            take_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Camera capture writes to a new timestamped file and then runs a 1:1 crop
                    // with cropOptions.
                    imageUri = getImageCropUri();
                    takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                    pop.dismiss();
                }
            });
            select_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Gallery pick capped at maxImage; the result arrives in takeSuccess.
                    takePhoto.onPickMultiple(maxImage);
                    pop.dismiss();
                }
            });
        }
    }

    /**
     * Builds the add/edit request from the target fields. A new comment carries the question id
     * (the router id first, else the row's) and to_user_id from user_id; an edit leaves both out.
     * comment_id names the parent for a reply or the comment being edited.
     */
    private HashMap<String, String> getPushCommentParam() {
        HashMap<String, String> map = new HashMap<>();
        if (!isEdit) {
            if (faq_content_id != null) {
                map.put("faq_content_id", faq_content_id);
            } else {
                if (faqContentId != null) {
                    map.put("faq_content_id", faqContentId);
                }
            }
            if (user_id != null) {
                map.put("to_user_id", user_id);
            }
        }
        if (comment_id != null) {
            map.put("comment_id", comment_id);
        }
        if (img_url != null) {
            // A full URL is shortened by as many leading characters as BASE_URL is long: with a
            // 20-character BASE_URL, a 45-character URL keeps its last 25 characters. The img_url
            // field itself is overwritten.
            if (img_url.contains("http")) {
                if (img_url.length() > WebConstants.INSTANCE.getBASE_URL().length()) {
                    img_url = img_url.substring(WebConstants.INSTANCE.getBASE_URL().length());
                    LogUtils.eTag("img_url-->" + img_url);
                }
            }
            map.put("img_url", img_url);
        }
        // The content was set from the trimmed text that passed the send validation.
        map.put("content", etContent);
        return map;
    }

    @Override
    public void showAddFaqComment(@NotNull String result) {
        if (result == null) {
            return;
        }
        // The target is cleared before the result is checked, so a failed post still drops the
        // reply target and text.
        resetData();
        if (result.equals("200")) {
            // Other screens are told through an EventBus string event, then the current list
            // reloads from page 1.
            EventBus.getDefault().post("DAYI_ADD_COMMENT_SUCCESS");
            ToastUtils.showLong("发布成功");
            page = 1;
            if (faq_content_id != null) {
                getDataBatch();
            } else {
                getFaqCommentInfoMe();
            }
        } else {
            ToastUtils.showLong("发布失败");
        }
    }

    @Override
    public void showDelFaqComment(@NotNull String result) {
        if (result == null) {
            return;
        }
        // On success the list reloads from page 1 in whichever mode is active; otherwise only a
        // toast appears.
        if (result.equals("200")) {
            ToastUtils.showLong("删除成功");
            page = 1;
            if (faq_content_id != null) {
                getDataBatch();
            } else {
                getFaqCommentInfoMe();
            }
        } else {
            ToastUtils.showLong("删除失败");
        }
    }

    @Override
    public void showReportTags(@NotNull ArrayList<ReportTagBean.ListBean> listBeans) {
        // A null list keeps the previous tags, and the popup opens either way.
        if (listBeans != null) {
            mReportTags.clear();
            mReportTags.addAll(listBeans);
        }
        showReportPopWindow();
    }

    @Override
    public void showAddReport(@NotNull String result) {
        if (result == null) {
            return;
        }
        if (result.equals("200")) {
            ToastUtils.showLong("举报成功");
        } else {
            ToastUtils.showLong("举报失败");
        }
    }

    @Override
    public void showUploadPics(@NotNull String result) {
        // The upload wait dialog is closed before anything else, including on a null result.
        hideDialog();
        if (result == null) {
            return;
        }
        // "202" means the upload failed; any other value is taken as the stored image path and
        // becomes img_url before the add or edit request is built.
        if (result.equals("202")) {
            ToastUtils.showLong("图片上传失败");
        } else {
            img_url = result;
            if (!isEdit) {
                mPresenter.addFaqComment(getPushCommentParam());
            } else {
                mPresenter.editFaqComment(getPushCommentParam());
            }
        }
    }


    @Override
    public void takeSuccess(TResult result) {
        if (result != null) {
            if (result.getImages().size() > 0) {
                if (imgUrl.size() == 0) {
                    imgUrl.add(result.getImages().get(0));
                } else {
                    imgUrl.set(0, result.getImages().get(0));
                }
                isAddPic = true;
                showPopWindow();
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
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The pending call is passed back to PermissionManager with the grant result; invokeParam
        // is the value stored by invoke.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Binds TakePhotoImpl through TakePhotoInvocationHandler so each TakePhoto call goes
            // through invoke for the permission check first; built once and reused.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //获得TakePhoto回传
        takePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Lets TakePhoto keep its pending capture state across recreation.
        takePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 获取TakePhoto图片路径
     */
    private Uri getImageCropUri() {
        // The file is named with the current time in milliseconds under a folder on external
        // storage, and the folder is created if missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/xi_yi_temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    private void initSetting() {
        //裁剪与压缩配置
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        // Applies the compression settings to images returned by TakePhoto.
        takePhoto.onEnableCompress(compressConfig, true);
    }

    private void resetData() {
        // Clears the target ids, nickname and both mode flags, then the text and image through
        // resetAnswerData; the null checks do not change the outcome.
        if (to_user_id != null) {
            to_user_id = null;
        }
        if (comment_id != null) {
            comment_id = null;
        }
        if (user_id != null) {
            user_id = null;
        }
        if (faqContentId != null) {
            faqContentId = null;
        }
        if (nickName != null) {
            nickName = null;
        }
        isAddPic = false;
        isEdit = false;
        resetAnswerData();
    }

    private void resetAnswerData() {
        // Clears only the draft text and image and keeps the target ids, which is what the reply
        // action needs.
        imgUrl.clear();
        if (etContent != null) {
            etContent = null;
        }
        if (img_url != null) {
            img_url = null;
        }
    }

    @Override
    public void itemJumpAnswerQuestion() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the data held by SharedPreferencesCommentMoreUtil each time this fragment's view
        // is destroyed.
        SharedPreferencesCommentMoreUtil.getInstance().clear();
    }
}
