/*
 * Shows the user's question notes as a paged, searchable list and lets them add, replace or clear
 * a note through a bottom popup. Pull-to-refresh, load-more, search, onResume and successful note
 * changes all set page and then call getDataBatch, which sends the current filters to the
 * presenter. Results come back through showNoteData or loadMoreNothing, and both close the refresh
 * and load-more indicators. OnAddCommentNote stores the tapped row and its EditText before the
 * popup's send button reads them. getChildView keeps the popup so the result callbacks can dismiss
 * it.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuEssentialDetailsActivity;
import com.lorlezo.module_tiku.activity.TiKuMyNotesListActivity;
import com.lorlezo.module_tiku.adapter.TiKuMyNotesListAdapter;
import com.lorlezo.module_tiku.contract.TiKuMyNotesListContract;
import com.lorlezo.module_tiku.helper.RecycleViewDivider;
import com.lorlezo.module_tiku.presenter.TiKuMyNotesListPresenter;
import com.lorlezo.module_tiku.widget.CommonPopWindowNote;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 我的试题笔记界面
 */
public class TiKuMyNotesListFragment extends BasePresenterFragment<
        String,
        TiKuMyNotesListContract.View,
        TiKuMyNotesListContract.Presenter> implements TiKuMyNotesListContract.View, TiKuMyNotesListAdapter.AddCommentNote, CommonPopWindowNote.ViewClickListener {

    /**
     * Created with the field and handed to the base class through getPresenter, so every presenter
     * call in this fragment uses this one instance.
     */
    private TiKuMyNotesListPresenter mPresenter = new TiKuMyNotesListPresenter();

    /**
     * One-based page number. Refresh, search, resume and successful edits reset it to 1, and
     * load-more increments it; showNoteData uses it to choose between replacing and appending.
     */
    private int page = 1;
    /**
     * Sent with every request as the number of notes per page.
     */
    private int pageSize = 20;


    private TiKuMyNotesListAdapter mTiKuNotesAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smart_refresh;
    /**
     * The adapter gets this same list object, so showNoteData clears and appends into it rather
     * than replacing it.
     */
    private List<TIKuNoteBean> listNote = new ArrayList<>();
    private String type = "";
    // 搜索内容，默认为空
    private String searchContent = "";
    private EditText et_search;
    private TextView tv_cancel;
    private View main;
    /**
     * Null until the note popup is first built; getChildView fills it so addCommentNote and
     * clearResult can dismiss the popup.
     */
    private PopupWindow popupWindow;
    /**
     * Adapter position of the note being edited. OnAddCommentNote sets it and the send button
     * reads it, after a bounds check.
     */
    private int mark;
    private EditText mEditText;
    private LinearLayout ll_search;
    /**
     * Filled by ARouter.inject in initView; until then this and the other injected fields are
     * null.
     */
    @Autowired
    public String title;
    @Autowired
    public String from;
    //章节ID
    @Autowired
    public String chapter_id;
    //年份ID
    @Autowired
    public String year;
    @Autowired
    public String unit;
    /**
     * Read from the "is_case" intent extra, defaulting to false, and passed unchanged to
     * addNoteContent.
     */
    private boolean isFromHistoryCase;

    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_note;
    }

    @Override
    protected void initView() {
        super.initView();
        // Injection must run before title and from are read just below, or both would still be
        // null.
        ARouter.getInstance().inject(this);
        if (title != null) {
            ((TiKuMyNotesListActivity) mActivity).setDefaultTitle(title);
        }
        isFromHistoryCase = mActivity.getIntent().getBooleanExtra("is_case", false);
        recyclerView = mView.findViewById(R.id.recyclerView);
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        et_search = mView.findViewById(R.id.et_search);
        tv_cancel = mView.findViewById(R.id.tv_cancel);
        main = mView.findViewById(R.id.main);
        ll_search = mView.findViewById(R.id.ll_search);
        // Only when from is "4" does the toolbar get the "按学科" action, which opens the notes
        // activity and finishes this one.
        if (from != null && "4".equals(from)) {
            ((TiKuMyNotesListActivity) mActivity).setDefaultRightText("按学科", R.color.blue_2c97de, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    ARouter.getInstance().build("/module_tiku/TiKuMyNotesActivity").navigation();
                    finishActivity();
                }
            });
        }
        initRecyclerView();
        addListener();
    }

    private void initRecyclerView() {
        mTiKuNotesAdapter = new TiKuMyNotesListAdapter(mActivity, listNote);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The 0.8dp divider takes a darker colour in night mode and a light grey otherwise.
        if (TiKuHelper.INSTANCE.isNightMode()) {
            recyclerView.addItemDecoration(new RecycleViewDivider(
                    mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_38404b)));
        } else {
            recyclerView.addItemDecoration(new RecycleViewDivider(
                    mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f), mActivity.getResources().getColor(R.color.color_EAEAEA)));
        }
        // The adapter's display flags come from intent extras that default to false; setFromYear
        // is true only when from is "2".
        mTiKuNotesAdapter.setFromSheet(mActivity.getIntent().getBooleanExtra("is_from_sheet", false));
        mTiKuNotesAdapter.setFromCourseHome(mActivity.getIntent().getBooleanExtra("is_from_course_home", false));
        mTiKuNotesAdapter.setFromYear("2".equals(from));
        // The empty view appears whenever the list has no rows, for example when a search matches
        // nothing.
        mTiKuNotesAdapter.setEmptyView(showNullDataViewWhite());
        // The adapter passes a question id up, and the fragment forwards it to the presenter
        // unchanged.
        mTiKuNotesAdapter.setDailyDetailListener(new TiKuMyNotesListAdapter.GetDailyDetailInfoListener() {
            @Override
            public void getDailyDetailInfo(@NotNull String qid) {
                mPresenter.getDailyDetailInfo(qid);
            }
        });
        recyclerView.setAdapter(mTiKuNotesAdapter);
        //把列表的监听传递给适配器
        mTiKuNotesAdapter.setAddCommentNote(this);

    }

    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes showNoteData replace the list instead of appending to it.
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request. After two load-mores from page 1 it
                // is 3, and the results are appended.
                page++;
                getDataBatch();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query. Returning true consumes it;
                // other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(et_search);
                    // The text is trimmed before use, so "  abc " searches for "abc".
                    searchContent = et_search.getText().toString().trim();
                    page = 1;
                    getDataBatch();
                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the cancel button. When the box becomes empty, for example after
                // deleting the last character, the filter is cleared and page 1 is reloaded.
                if (s.length() > 0) {
                    tv_cancel.setVisibility(View.VISIBLE);
                } else {
                    //清空过滤
                    searchContent = "";
                    page = 1;
                    getDataBatch();
                    tv_cancel.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter is cleared and reloaded only when the box has text; otherwise the
                // button is just hidden.
                if (!StringUtils.isEmpty(et_search.getText().toString())) {
                    //清空过滤
                    searchContent = "";
                    et_search.setText(searchContent);
                    page = 1;
                    getDataBatch();
                }
                tv_cancel.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data loads only in onResume, so each return to this screen reloads from page 1.
        page = 1;
        getDataBatch();
    }

    /**
     * Null filters become empty strings before the call. Night mode is sent as "1" or "0", and
     * page and searchContent are read at call time.
     */
    private void getDataBatch() {
        if (chapter_id == null) {
            chapter_id = "";
        }
        if (year == null) {
            year = "";
        }
        if (unit == null) {
            unit = "";
        }
        mPresenter.getDataBatch(from, chapter_id, year, unit, NightModeUtil.isNightMode() ? "1" : "0", page, pageSize, searchContent, "1");
    }

    /**
     * 获取数据成功
     */
    @Override
    public void showNoteData(@NotNull List<TIKuNoteBean> list) {
        // Indicators are closed first so that a refresh or load-more spinner stops whichever
        // branch follows.
        finishLoadData();
        // Page 1 replaces the list contents; any later page appends to what is already there.
        if (page == 1) {
            listNote.clear();
            listNote.addAll(list);
        } else {
            listNote.addAll(list);
        }
        // The view type of every row, earlier pages included, is parsed from getType on each call.
        // A null or non-numeric type throws NumberFormatException.
        for (TIKuNoteBean tiKuNoteBean : listNote) {
            tiKuNoteBean.setItemType(Integer.parseInt(tiKuNoteBean.getType()));
        }
        // setNewData receives the same list the adapter already holds.
        mTiKuNotesAdapter.setNewData(listNote);
        // When opened with "is_from_sheet", focus moves to the search bar after each load.
        if (mActivity.getIntent().getBooleanExtra("is_from_sheet", false)) {
            ll_search.requestFocus();
        }
    }

    @Override
    public void loadMoreNothing() {
        finishLoadData();
        // Once the current indicators are closed, the footer is put into its no-more-data state.
        smart_refresh.finishLoadMoreWithNoMoreData();
    }

    /**
     * 刷新/加载完成
     */
    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(View v) {
        // The keyboard is hidden using the window token of the given view, with flags 0.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * 展示添加笔记界面
     */
    private void showSendNoteDialog() {
        // The popup reports its inflated layout to getChildView because this fragment is its click
        // listener. It ignores outside touches, is not focusable, dims the background and is
        // anchored to the bottom of main.
        CommonPopWindowNote commonPopWindowNote = CommonPopWindowNote.newBuilder()
                .setView(R.layout.dialog_note_send_comment)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setViewOnClickListener(this)
                .setOutsideTouchable(false)
                .setFocusable(false)
                .setBackgroundDarkEnable(true)
                .build(mActivity);
        commonPopWindowNote.showAtLocation(mView.<View>findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 添加笔记提交返回结果
     */
    @Override
    public void addCommentNote(@NotNull String check) {
        // A null or any non-"200" result shows the failure toast. On "200" the popup closes, the
        // keyboard hides and page 1 reloads.
        if (check == null) {
            ToastUtils.showLong("发布失败");
            return;
        }
        if ("200".equals(check)) {
            ToastUtils.showLong("发布成功");
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            hideKeyboard(main);
            page = 1;
            getDataBatch();
        } else {
            ToastUtils.showLong("发布失败");
        }
    }

    @Override
    public void OnAddCommentNote(int position, EditText editText) {
        // The popup is shown before mark and mEditText are set; the send button reads them only on
        // a later tap, so they are in place by then.
        showSendNoteDialog();
        mark = position;
        mEditText = editText;
    }

    @Override
    public void onGoToActivity(int position) {
        //调用接口获取详细信息
        if (listNote.size() > position && listNote.get(position) != null) {
            String qid = listNote.get(position).getQuestion_id();
            // The point info is requested with "0" and the question id; showPointInfo opens the
            // detail screen from the resulting list.
            mPresenter.getPointInfo("0", qid);
        }
    }

    @Override
    public void goVideoDetail(String qid) {
        mPresenter.getVideoDetails(qid);
    }


    /**
     * 点击跳转要是请求题的时候显示等待框
     */
    @Override
    public void showLoadQuestionDialog() {
        showWaitDialog("加载中");
    }


    /**
     * 点击跳转要是请求题成功或者失败的时候关闭等待框
     */
    @Override
    public void hideLoadQuestionDialog() {
        hideDialog();
    }

    /**
     * 回复笔记界面
     */
    @Override
    public void getChildView(final PopupWindow popupWindow, View view, int layoutResId) {
        // Kept in the field so the add and clear result callbacks can dismiss this popup later.
        this.popupWindow = popupWindow;
        // Only the send-note layout gets button handlers; any other layout is stored and left
        // alone.
        if (layoutResId == R.layout.dialog_note_send_comment) {
            //发表笔记
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_send = view.findViewById(R.id.tv_send);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Cancelling redraws the list so rows reflect the current data.
                    mTiKuNotesAdapter.notifyDataSetChanged();
                    hideKeyboard(main);
                }
            });
            //发表笔记按钮点击
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A send is possible only with a valid stored row and a captured EditText.
                    if (listNote.size() > mark && listNote.get(mark) != null && mEditText != null) {
                        // Empty text means clear: clearBatch receives the row's type and getId,
                        // and clearResult handles the reply. Rows with a null type send nothing.
                        if (StringUtils.isEmpty(mEditText.getText().toString())) {
                            if (listNote.size() > mark && listNote.get(mark) != null && listNote.get(mark).getType() != null) {
                                String question_id = listNote.get(mark).getId();
                                String type = listNote.get(mark).getType();
                                mPresenter.clearBatch(type, question_id);
                            }
                        } else {
                            // Text longer than 500 characters is rejected before any request: 501
                            // shows the toast, while exactly 500 is sent.
                            if (mEditText.getText().toString().length() > 500) {
                                ToastUtils.showLong("笔记内容不能超过500字, 请修改");
                                return;
                            }
                            // Sends the row's type, question id, comment id and id, plus the text
                            // and isFromHistoryCase; addCommentNote receives the result.
                            mPresenter.addNoteContent(listNote.get(mark).getType(), listNote.get(mark).getQuestion_id(), listNote.get(mark).getComment_id(), listNote.get(mark).getId(), mEditText.getText().toString(), isFromHistoryCase);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showPointInfo(@NotNull ArrayList<EssentialBean> list) {
        // An empty list does nothing. Otherwise the first item's is_right is copied from
        // user_answer when that is set.
        if (list != null && list.size() > 0) {
            if (list.get(0).getUser_answer() != null) {
                list.get(0).setIs_right(list.get(0).getUser_answer());
            }
            // The list is stored in shared preferences under "essential_list", and the detail
            // activity opens at position 0 with type "0" and the first chapter name as title.
            SharedPreferencesUtil.getInstance().putObject("essential_list", list);
            Intent in = new Intent(mActivity, TiKuEssentialDetailsActivity.class);
            in.putExtra("title", list.get(0).getChapter_name());
            in.putExtra("position", 0);
            in.putExtra("type", "0");
            startActivity(in);
        }

    }

    @Override
    public void clearResult(@NotNull String check) {
        // A null result returns without a toast, unlike addCommentNote, which reports failure.
        if (check == null) {
            return;
        }
        if ("200".equals(check)) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            hideKeyboard(main);
            ToastUtils.showLong("删除成功");
            page = 1;
            getDataBatch();
        } else {
            ToastUtils.showLong("删除失败");
        }
    }

    @NotNull
    @Override
    public Intent getIntent() {
        // Exposes the host activity's intent through the contract.
        return mActivity.getIntent();
    }

    @Override
    public void hideSearch() {
        // Hides the whole search bar, including the input and its cancel button.
        ll_search.setVisibility(View.GONE);
    }

    @Override
    public void receiveEvent(@NotNull String tag) {
        // Only these two tags trigger mPresenter.refresh; any other tag is ignored.
        if (tag.equals("sheet_clear_answer_record") || tag.equals("sheet_delete_wrong_question_success")) {
            mPresenter.refresh();
        }
    }

}
