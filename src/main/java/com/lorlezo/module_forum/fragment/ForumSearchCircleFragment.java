/*
 * Runs a keyword search over circle posts or, when the launching intent's "from" extra is "dayi",
 * over the answers to the question named by the "faq_id" extra. initView reads the extras and
 * builds the adapters for that mode. addListener wires pull-to-refresh, load-more and the keyboard
 * search action to getDataBatch, which asks the presenter for the page held in `page`. Results
 * come back through showData or showQuestionList: page 1 replaces the list, later pages append, a
 * short batch turns load-more off, and the list or the empty layout is shown. The `mark` field
 * holds the post row that the latest like or detail navigation concerned, so showDataIcon,
 * setShowIcon and the event-bus handler refreshIconShow can update that row in place; answers can
 * also be liked or shared through a popup that is built once and reused.
 */
package com.lorlezo.module_forum.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lib_model.adapter.CircleMutiItemAdapter;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.BaseObjectDto;
import com.lorlezo.lib_model.bean.Forum.AnswerQuestionDetailsBean;
import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.lib_model.help.DialogHelper;
import com.lorlezo.lib_model.util.ShareUtils;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.explosionfield.ExplosionField;
import com.lorlezo.lib_model.widget.CommonPopBuilder;
import com.lorlezo.lib_model.widget.CommonPopWindow;
import com.lorlezo.module_forum.R;
import com.lorlezo.module_forum.adapter.AnswerQuestionDetailsAdapter;
import com.lorlezo.module_forum.adapter.CircleItemTopAdapter;
import com.lorlezo.module_forum.presenter.CircleItemPresenter;
import com.lorlezo.module_my.contract.CircleItemContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Each instance builds only one mode's adapters: mCircleItemAdapter and mCircleItemTopAdapter
 * exist only outside "dayi" mode, and answerQuestionDetailsAdapter only inside it. Code that runs
 * in one mode must therefore not touch the other mode's adapter, which stays null.
 */
public class ForumSearchCircleFragment extends BasePresenterFragment<String, CircleItemContract.View, CircleItemContract.Presenter>
        implements CircleItemContract.View, View.OnClickListener, AnswerQuestionDetailsAdapter.ThumbsUpClick, CommonPopBuilder.ViewClickListener {

    /**
     * One presenter instance is created with the fragment, handed to the base class through
     * getPresenter, and also called directly for every request below.
     */
    CircleItemPresenter mPresenter = new CircleItemPresenter();
    private Button btn_back;
    private SmartRefreshLayout smart_refresh;
    private EditText et_content;
    private ImageView iv_del;
    private View layout_empty;
    private RecyclerView recycler_view, recycler_view_top;
    private RelativeLayout rl_page;
    private CircleMutiItemAdapter mCircleItemAdapter;
    /**
     * Post rows gathered across every page loaded so far; the adapter positions and `mark` used
     * elsewhere are indexes into this list.
     */
    private List<CircleBean.ListBean> mCircleBeans = new ArrayList<>();
    private AnswerQuestionDetailsAdapter answerQuestionDetailsAdapter;
    private List<AnswerQuestionDetailsBean> answerQuestionDetailsBeans = new ArrayList<>();
    /**
     * Pinned posts from the response's top_list, kept apart from mCircleBeans so that clicks on
     * the top list read from here.
     */
    private List<CircleBean.TopListBean> mTopCircleBeans = new ArrayList<>();
    private CircleItemTopAdapter mCircleItemTopAdapter;
    /**
     * cate_id, is_collect and author_id are never reassigned, so every circle search sends "0" for
     * all three.
     */
    private String cate_id = "0";
    private String keyword = "";
    private String is_collect = "0";
    /**
     * 1-based page number: load-more increments it, while refresh, a new search and a successful
     * delete reset it to 1.
     */
    private int page = 1;
    /**
     * Sent as the page size and also used as the threshold for load-more: a batch shorter than
     * this means no more pages.
     */
    private int pageSize = 10;
    /**
     * Index of the post row last opened or liked; the event-bus and icon callbacks apply their
     * updates to this row only.
     */
    private int mark = 0;
    private String author_id = "0";
    private String from = "";
    private String faq_id = "";
    /**
     * Answer chosen for sharing, set by goShareClick before the popup opens and read by
     * shareWXAndQQ.
     */
    private AnswerQuestionDetailsBean mAnswerQuestionDetailsBean;

    @NotNull
    @Override
    public IPresenter<CircleItemContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_circle_search;
    }

    @Override
    protected void initView() {
        // "from" must be read before initRecyclerView and addListener run, because both branch on
        // it. Each extra replaces its default only when non-empty, so a missing extra leaves "",
        // "" and "".
        super.initView();
        Intent mIntent = mActivity.getIntent();
        String fromTmp = mIntent.getStringExtra("from");
        if (!TextUtils.isEmpty(fromTmp)) {
            from = fromTmp;
        }
        String faq_id_tmp = mIntent.getStringExtra("faq_id");
        if (!TextUtils.isEmpty(faq_id_tmp)) {
            faq_id = faq_id_tmp;
        }
        String keywordTmp = mIntent.getStringExtra("keyword");
        if (!TextUtils.isEmpty(keywordTmp)) {
            keyword = keywordTmp;
        }
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        recycler_view = mView.findViewById(R.id.recycler_view);
        recycler_view_top = mView.findViewById(R.id.recycler_view_top);
        rl_page = mView.findViewById(R.id.rl_page);
        // Top padding equal to the status bar height keeps the page content below the status bar;
        // the empty layout gets the same padding below.
        rl_page.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        btn_back = mView.findViewById(R.id.btn_back);
        et_content = mView.findViewById(R.id.et_content);
        iv_del = mView.findViewById(R.id.iv_del);
        layout_empty = mView.findViewById(R.id.layout_empty);
        layout_empty.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        initRecyclerView();
        // The pinned-post list is set up only in circle mode, which leaves mCircleItemTopAdapter
        // null in "dayi" mode.
        if (!from.equals("dayi")) {
            initRecyclerTopView();
        }
        addListener();
    }

    /**
     * Attaches a vertical list to recycler_view and picks the adapter by mode: answers with a
     * like/share callback in "dayi" mode, or posts with per-row callbacks otherwise.
     */
    private void initRecyclerView() {
        LinearLayoutManager recycler_view_linearLayoutManager = new LinearLayoutManager(mActivity);
        recycler_view_linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(recycler_view_linearLayoutManager);
        if (from.equals("dayi")) {
            answerQuestionDetailsAdapter = new AnswerQuestionDetailsAdapter(
                    ExplosionField.attach2Window(mActivity));
            recycler_view.setAdapter(answerQuestionDetailsAdapter);
            answerQuestionDetailsAdapter.setThumbsUpClick(this);
        } else {
            mCircleItemAdapter = new CircleMutiItemAdapter(mActivity, new ArrayList<>());
            recycler_view.setAdapter(mCircleItemAdapter);
            // Vote selection is ignored, a like goes through itemOnClickIcon as "circle_give_up",
            // an avatar tap opens the author's home page only for a logged-in user, and delete
            // asks for confirmation first.
            mCircleItemAdapter.setCircleItemCallBack(new CircleMutiItemAdapter.CircleItemCallBack() {
                @Override
                public void onToupiaoOptionSelect(String item_option_id, int position) {

                }

                @Override
                public void onDiggClick(String circleItemId, int position, CircleMutiItemAdapter.OnDiggClickLis mOnDiggClickLis) {
                    itemOnClickIcon(circleItemId, "circle_give_up", position, mOnDiggClickLis);
                }

                @Override
                public void onAvatarClick(CircleBean.ListBean item, String id) {
                    if (!UserUtils.Static_2.isLogin()) {
                        return;
                    }
                    ARouter.getInstance().build("/module_forum/PersonalHomePageActivity")
                            .withString("user_id", item.getAuthor_id()).navigation();
                }

                @Override
                public void onDeleteClick(String item_id, int position) {
                    showDeleteDialog(item_id);
                }
            });
        }
        // Turns off nested scrolling for this list.
        recycler_view.setNestedScrollingEnabled(false);
    }

    /**
     * Builds the vertical pinned-post list; its items are opened through the click listener set in
     * addListener.
     */
    private void initRecyclerTopView() {
        mCircleItemTopAdapter = new CircleItemTopAdapter();
        LinearLayoutManager recycler_view_top_linearLayout = new LinearLayoutManager(mActivity);
        recycler_view_top_linearLayout.setOrientation(RecyclerView.VERTICAL);
        recycler_view_top.setLayoutManager(recycler_view_top_linearLayout);
        recycler_view_top.setAdapter(mCircleItemTopAdapter);
        recycler_view_top.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        // When the intent carries a keyword, the search box shows it and page 1 is fetched at
        // once. The keyword field was already set from the same extra in initView, so getDataBatch
        // uses it.
        super.initData();
        addListener();
        String keyword_tmp = mActivity.getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword_tmp)) {
            et_content.setText(keyword_tmp);
            getDataBatch();
        }

    }

    private void addListener() {
        // Refresh resets page to 1 before fetching, so showData replaces the list instead of
        // appending to it.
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
                // Load-more increments page before the request; if the request fails, showDataFail
                // rolls the increment back.
                page++;
                getDataBatch();
            }
        });

        if (from.equals("dayi")) {
            answerQuestionDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The bounds and null checks skip taps on a position that no longer holds an
                    // answer; a valid tap opens that answer's comment screen.
                    if (answerQuestionDetailsBeans.size() > position && answerQuestionDetailsBeans.get(position) != null) {
                        ARouter.getInstance().build("/module_forum/AnswerQuestionCommentActivity")
                                .withString("faq_content_id", answerQuestionDetailsBeans.get(position).getFaq_content_id())
                                .navigation();
                    }
                }
            });
        } else {
            mCircleItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Recording the position lets a later event-bus message, such as one sent
                    // after liking on the details screen, update this same row.
                    mark = position;
                    ARouter.getInstance().build("/module_forum/CircleItemDetailsActivity").withString("circle_id", mCircleBeans.get(position).getId()).navigation();
                }
            });
            mCircleItemTopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (mTopCircleBeans.size() > position && mTopCircleBeans.get(position) != null) {
                        Gson mGson = new Gson();
                        // A pinned item is turned into a ListBean by writing it to JSON and
                        // parsing it back, which carries over the fields whose JSON names match;
                        // only its id is used, to open the detail screen.
                        CircleBean.ListBean mCircleItemListBeans = mGson.fromJson((mGson.toJson(mTopCircleBeans.get(position))), CircleBean.ListBean.class);
                        if (mCircleItemListBeans != null) {
                            ARouter.getInstance().build("/module_forum/CircleItemDetailsActivity").withString("circle_id", mCircleItemListBeans.getId()).navigation();
                        }

                    }

                }
            });
        }
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Search action starts a search. Blank text shows a toast and
                // returns false, leaving the event unconsumed, while other text fetches page 1 and
                // returns true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(et_content);
                    keyword = et_content.getText().toString();
                    if (StringUtils.isEmpty(keyword)) {
                        ToastUtils.showShort("请输入搜索内容");
                    } else {
                        page = 1;
                        getDataBatch();
                        return true;
                    }
                }
                return false;
            }
        });
        btn_back.setOnClickListener(this);
        iv_del.setOnClickListener(this);
    }

    /**
     * Sends the request for the current mode. In "dayi" mode it passes faq_id, the fixed "0",
     * page, pageSize, keyword and an empty string; otherwise it passes the fixed circle filters.
     * For example, after three load-mores in circle mode it requests page 4 with size 10.
     */
    private void getDataBatch() {
        if (keyword != null) {
            if (from.equals("dayi")) {
                mPresenter.getQuestion(faq_id, "0", page, pageSize, keyword, "");
            } else {
                mPresenter.getCircleList(cate_id, keyword, is_collect, page, pageSize, author_id);
            }
        }
    }

    @Override
    public void showData(@NotNull BaseObjectDto<CircleBean> mCircleBeans_tmp) {
        // Both loading indicators are stopped first, whichever of them started this request.
        finishLoadData();
        if (mCircleBeans_tmp != null && mCircleBeans_tmp.getData() != null) {
            if (mCircleBeans_tmp.getData().getList() != null) {
                // With pageSize 10, a batch of 10 keeps load-more enabled and a batch of 7
                // disables it; an empty page-1 result disables it as well.
                if (mCircleBeans_tmp.getData().getList().size() < pageSize) {
                    smart_refresh.setEnableLoadMore(false);
                } else {
                    smart_refresh.setEnableLoadMore(true);
                }
                if (page == 1) {
                    mCircleBeans.clear();
                    mCircleBeans.addAll(mCircleBeans_tmp.getData().getList());
                } else {
                    mCircleBeans.addAll(mCircleBeans_tmp.getData().getList());
                }
                // The keyword is passed to the adapter together with the rows.
                mCircleItemAdapter.setNewData(mCircleBeans);
                mCircleItemAdapter.setKeyword(keyword);
            }
            // An empty or missing pinned list hides that section. The stored mTopCircleBeans is
            // replaced when new items arrive and cleared when none do.
            if (mCircleBeans_tmp.getData().getTop_list() != null && mCircleBeans_tmp.getData().getTop_list().size() > 0) {
                recycler_view_top.setVisibility(View.VISIBLE);
                mTopCircleBeans.clear();
                mTopCircleBeans.addAll(mCircleBeans_tmp.getData().getTop_list());
                mCircleItemTopAdapter.setNewData(mCircleBeans_tmp.getData().getTop_list());
            } else {
                mTopCircleBeans.clear();
                recycler_view_top.setVisibility(View.GONE);
            }
        }
        // The empty state checks both the pinned list and the main list, and it runs even when the
        // response carried no data, using whatever the two lists already hold.
        if (mTopCircleBeans.size() <= 0 && mCircleBeans.size() <= 0) {
            layout_empty.setVisibility(View.VISIBLE);
            smart_refresh.setVisibility(View.GONE);
            ToastUtils.showShort("暂无相关内容");
        } else {
            layout_empty.setVisibility(View.GONE);
            smart_refresh.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Stops both the refresh and the load-more indicators, so any one response callback ends
     * whichever gesture started the request.
     */
    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }

    @Override
    public void showDataFail(@NotNull String error_msg) {
        // Only a failed load-more past page 1 moves page back, so the next load-more asks for the
        // same page again: page 2 becomes 3, the request fails, and page returns to 2.
        if (smart_refresh.isLoading() && page > 1) {
            page--;
        }
        finishLoadData();
    }

    /**
     * Records the row in `mark`, then sends the post id under "circle_id" with the action type and
     * the adapter's callback; a null id or type sends nothing.
     */
    public void itemOnClickIcon(String news_id, String icon_type, int position, CircleMutiItemAdapter.OnDiggClickLis mOnDiggClickLis) {
        if (icon_type != null && news_id != null) {
            mark = position;
            HashMap<String, String> map = new HashMap<>();
            map.put("circle_id", news_id);
            mPresenter.getCircleIcon(map, icon_type, mOnDiggClickLis);
        }
    }

    @Override
    public void showDataIcon(@NotNull String type, @NotNull String news_ret_type) {
        if (news_ret_type != null && type != null) {
            if (type.equals("200")) {
                if (mCircleBeans.size() > mark && mCircleBeans.get(mark) != null) {
                    setShowIcon(news_ret_type);
                }
            } else {
                ToastUtils.showShort("操作失败");
            }
        }
    }

    /**
     * Flags are the strings "0" or "1" and counts are numeric strings. Like, oppose and collect
     * each flip their flag; the count goes up when the flag turns on, and goes down only when it
     * is above zero, so it never goes negative. For example, is_digg "0" with digg_count "5"
     * becomes "1" and "6", and a second call returns it to "0" and "5". "comment_circle_add" only
     * adds one comment. The row is then pushed back to the adapter.
     */
    private void setShowIcon(String news_ret_type) {
        if (mCircleBeans.size() > mark && mCircleBeans.get(mark) != null) {
            if (news_ret_type.equals("circle_give_up")) {
                if (mCircleBeans.get(mark).getIs_digg().equals("0")) {
                    mCircleBeans.get(mark).setIs_digg("1");
                    mCircleBeans.get(mark).setDigg_count((Integer.parseInt(mCircleBeans.get(mark).getDigg_count()) + 1) + "");
                } else {
                    mCircleBeans.get(mark).setIs_digg("0");
                    if (Integer.parseInt(mCircleBeans.get(mark).getDigg_count()) > 0) {
                        mCircleBeans.get(mark).setDigg_count((Integer.parseInt(mCircleBeans.get(mark).getDigg_count()) - 1) + "");
                    }

                }
            } else if (news_ret_type.equals("circle_opposition")) {
                if (mCircleBeans.get(mark).getIs_oppos().equals("0")) {
                    mCircleBeans.get(mark).setIs_oppos("1");
                    mCircleBeans.get(mark).setOppos_count((Integer.parseInt(mCircleBeans.get(mark).getOppos_count()) + 1) + "");
                } else {
                    mCircleBeans.get(mark).setIs_oppos("0");
                    if (Integer.parseInt(mCircleBeans.get(mark).getOppos_count()) > 0) {
                        mCircleBeans.get(mark).setOppos_count((Integer.parseInt(mCircleBeans.get(mark).getOppos_count()) - 1) + "");

                    }

                }
            } else if (news_ret_type.equals("circle_collection")) {
                if (mCircleBeans.get(mark).getIs_coll().equals("0")) {
                    mCircleBeans.get(mark).setIs_coll("1");
                    mCircleBeans.get(mark).setCollection_count((Integer.parseInt(mCircleBeans.get(mark).getCollection_count()) + 1) + "");

                } else {
                    mCircleBeans.get(mark).setIs_coll("0");
                    if (Integer.parseInt(mCircleBeans.get(mark).getCollection_count()) > 0) {
                        mCircleBeans.get(mark).setCollection_count((Integer.parseInt(mCircleBeans.get(mark).getCollection_count()) - 1) + "");
                    }
                }
            } else if (news_ret_type.equals("comment_circle_add")) {
                mCircleBeans.get(mark).setComment_count((Integer.parseInt(mCircleBeans.get(mark).getComment_count()) + 1) + "");
            }
            mCircleItemAdapter.setData(mark, mCircleBeans.get(mark));
        }

    }

    /**
     * Handles string events on the main thread. The four action names update row `mark`, and
     * "DAYI_ADD_COMMENT_SUCCESS" starts an animated refresh, which runs the refresh listener and
     * reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshIconShow(String dataModel) {
        if (dataModel != null) {
            if (mCircleBeans.size() > mark && mCircleBeans.get(mark) != null) {
                if (dataModel.equals("circle_give_up") || dataModel.equals("circle_opposition") ||
                        dataModel.equals("circle_collection") || dataModel.equals("comment_circle_add")) {
                    setShowIcon(dataModel);
                }
            }
            if (dataModel.equals("DAYI_ADD_COMMENT_SUCCESS")) {
                smart_refresh.autoRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finishActivity();
        } else if (v.getId() == R.id.iv_del) {
            keyword = "";
            et_content.setText("");
        }
    }

    /**
     * Hides the soft keyboard through the system input service, using the given view's window
     * token.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    @Override
    public void showDataDelCircle(@NotNull String code) {
        if (code == null) {
            return;
        }
        if (code.equals("200")) {
            ToastUtils.showShort("删除成功");
            page = 1;
            getDataBatch();
        } else {
            ToastUtils.showShort("删除失败");
        }
    }

    @SuppressLint("CheckResult")
    private void showDeleteDialog(String item_id) {
        // The callback's Boolean is true when the user confirms, and only then is the delete sent.
        // A null item_id sends an empty map.
        DialogHelper.INSTANCE.showDialog(mActivity, "是否确认删除此帖子？", "取消", getContext().getString(R.string.sure), new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean isCanle) {
                if (isCanle) {
                    HashMap<String, String> map = new HashMap<>();
                    if (item_id != null) {
                        map.put("circle_id", item_id);
                    }
                    mPresenter.delCircle(map);
                }
                return null;
            }
        });


    }

    @Override
    public void showQuestionList(@NotNull ArrayList<AnswerQuestionDetailsBean> answerQuestionDetailsBeansTmp) {
        // Load-more is decided on the raw batch size, before filtering, so a full batch of 10 in
        // which only 6 have status "2" still enables load-more. Only answers with status "2" are
        // kept, and page 1 clears the earlier ones first.
        finishLoadData();
        if (answerQuestionDetailsBeansTmp.size() < pageSize) {
            smart_refresh.setEnableLoadMore(false);
        } else {
            smart_refresh.setEnableLoadMore(true);
        }
        if (page == 1) {
            answerQuestionDetailsBeans.clear();
        }
        for (AnswerQuestionDetailsBean answerQuestionDetailsBean : answerQuestionDetailsBeansTmp) {
            if (answerQuestionDetailsBean.getStatus().equals("2")) {
                answerQuestionDetailsBeans.add(answerQuestionDetailsBean);
            }
        }
        answerQuestionDetailsAdapter.setNewData(answerQuestionDetailsBeans);
        // The empty state follows the adapter's data after filtering, so a page made only of
        // answers with other statuses can show the empty layout.
        if (answerQuestionDetailsAdapter.getData().size() > 0) {
            layout_empty.setVisibility(View.GONE);
            smart_refresh.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            smart_refresh.setVisibility(View.GONE);
            ToastUtils.showShort("暂无相关内容");
        }
    }

    @Override
    public void showDig(@NotNull String success_code) {

    }

    @Override
    public void thumbsUpClick(int position) {
        // The like request is sent only for an existing row that has a faq_content_id; the row's
        // displayed state is left as it is.
        if (answerQuestionDetailsBeans.size() > position && answerQuestionDetailsBeans.get(position) != null
                && answerQuestionDetailsBeans.get(position).getFaq_content_id() != null
        ) {
            mPresenter.digQuestion(answerQuestionDetailsBeans.get(position).getFaq_content_id());
        }
    }

    @Override
    public void goShareClick(int position) {
        // Remembers the tapped answer so that whichever share button is pressed next uses it.
        if (answerQuestionDetailsBeans.size() > position && answerQuestionDetailsBeans.get(position) != null) {
            mAnswerQuestionDetailsBean = answerQuestionDetailsBeans.get(position);
            showShareDialog();
        }
    }

    //用来分享的弹窗
    private CommonPopWindow shareDialog = null;

    private void showShareDialog() {
        if (shareDialog == null) {
            // Size -1 by -2 gives a popup as wide as the window with height fitted to its content;
            // touches outside do not close it, and the background is dimmed to 0.6 alpha.
            shareDialog = new CommonPopBuilder().
                    setView(R.layout.pop_share_wx_qq).setBackgroundDrawable(new BitmapDrawable()).
                    setSize(-1, -2).
                    setViewOnClickListener(this).
                    setOutsideTouchable(false).
                    setBackgroundDarkEnable(true).setBackgroundAlpha(0.6f)
                    .build(mActivity);
        }
        // The popup is anchored to the page's root view with id main and shown at the bottom.
        shareDialog.showAtLocation(mView.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    @Override
    @SuppressLint("CheckResult")
    public void getChildView(PopupWindow mPopupWindow, View view, int layoutResId) {
        if (layoutResId == R.layout.pop_share_wx_qq) {
            view.findViewById(R.id.hint_title).setVisibility(View.GONE);
            view.findViewById(R.id.hint_son_title).setVisibility(View.GONE);
            RxView.clicks(view.findViewById(R.id.tv_cancel))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            mPopupWindow.dismiss();
                        }
                    });
            RxView.clicks(view.findViewById(R.id.ll_wx_friend))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN);
                            mPopupWindow.dismiss();
                        }
                    });
            RxView.clicks(view.findViewById(R.id.ll_wx_around))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE);
                            mPopupWindow.dismiss();
                        }
                    });
            RxView.clicks(view.findViewById(R.id.ll_qq_class))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            shareWXAndQQ(ShareUtils.SHARE_TYPE.QQ);
                            mPopupWindow.dismiss();
                        }
                    });
        }
    }

    /**
     * Shared by all three share targets; it only shows a toast for success, error or cancel.
     */
    private ShareUtils.ShareListener mShareListener = new ShareUtils.ShareListener() {
        @Override
        public void onReuslt(ShareUtils.SHARE_TYPE share_type) {
            ToastUtils.showShort("分享成功");
        }

        @Override
        public void onError(ShareUtils.SHARE_TYPE share_type, Throwable error) {
            ToastUtils.showShort("分享失败");
        }

        @Override
        public void onCancel(ShareUtils.SHARE_TYPE share_type) {
            ToastUtils.showShort("分享取消");
        }
    };

    /**
     * Maps the chosen share type to the matching ShareUtils call, each passing the same title, the
     * answer's question text, the shared image URL from Constants and the answer's url. Nothing is
     * sent when no answer has been chosen.
     */
    private void shareWXAndQQ(ShareUtils.SHARE_TYPE share_type) {
        if (share_type == ShareUtils.SHARE_TYPE.QQ) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareQQ(mActivity, "西综答疑", mAnswerQuestionDetailsBean.getQuestion_content(), Constants.INSTANCE.getShareImageUrl(), mAnswerQuestionDetailsBean.getUrl(), mShareListener);
            }

        } else if (share_type == ShareUtils.SHARE_TYPE.WEIXIN_CIRCLE) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareWeiXinCircle(mActivity, "西综答疑", mAnswerQuestionDetailsBean.getQuestion_content(), Constants.INSTANCE.getShareImageUrl(), mAnswerQuestionDetailsBean.getUrl(), mShareListener);
            }
        } else if (share_type == ShareUtils.SHARE_TYPE.WEIXIN) {
            if (mAnswerQuestionDetailsBean != null) {
                ShareUtils.shareWeiXin(mActivity, "西综答疑", mAnswerQuestionDetailsBean.getQuestion_content(), Constants.INSTANCE.getShareImageUrl(), mAnswerQuestionDetailsBean.getUrl(), mShareListener);
            }
        }
    }
}
