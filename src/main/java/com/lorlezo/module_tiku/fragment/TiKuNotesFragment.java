/*
 * Lists the user's notes page by page with pull-to-refresh, load-more and keyword search, and lets
 * a note be edited, deleted or opened in detail. Every reload goes through getDataBatch using the
 * shared page, searchContent, is_year and note_type fields. Results come back through showNoteData
 * or loadMoreNothing, which replace or extend listNote, the same list the adapter holds. Editing
 * happens in two steps: the adapter's OnAddCommentNote records the row index and its EditText, and
 * later the popup's send button reads both to delete or save that note. Each successful save or
 * delete reloads from page 1.
 */
package com.lorlezo.module_tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuEssentialDetailsActivity;
import com.lorlezo.module_tiku.adapter.TiKuNotesAdapter;
import com.lorlezo.module_tiku.contract.TiKuNotesContract;
import com.lorlezo.module_tiku.helper.RecycleViewDivider;
import com.lorlezo.module_tiku.presenter.TiKuNotesPresenter;
import com.lorlezo.module_tiku.widget.CommonPopWindowNote;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ValidFragment")
public class TiKuNotesFragment extends BasePresenterFragment<String, TiKuNotesContract.View, TiKuNotesContract.Presenter> implements TiKuNotesContract.View, TiKuNotesAdapter.AddCommentNote, CommonPopWindowNote.ViewClickListener {

    private TiKuNotesPresenter mPresenter = new TiKuNotesPresenter();
    /**
     * One-based page index. Refresh, search, clearing the search and every resume reset it to 1,
     * and load-more increments it before requesting.
     */
    private int page = 1;
    /**
     * Sent with every request. It is never compared with the size of the returned list; the end of
     * paging is signalled only through loadMoreNothing.
     */
    private int pageSize = 20;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smart_refresh;
    private TiKuNotesAdapter mTiKuNotesAdapter;
    /**
     * The same list object is given to the adapter in initRecyclerView and passed back in
     * setNewData, so clearing or appending here changes what the adapter shows.
     */
    private List<TIKuNoteBean> listNote = new ArrayList<>();
    private EditText et_search;
    private TextView tv_cancel;
    /**
     * An empty string means no keyword filter. It is set only when the search key is pressed, not
     * while the user types.
     */
    private String searchContent = "";
    private String type = "";
    private PopupWindow popupWindow;
    private View main;
    /**
     * The row EditText supplied by the adapter; its text, not the popup's, is what the send button
     * saves or deletes.
     */
    private EditText mEditText;
    /**
     * Index into listNote of the row being edited. The send handler checks it against
     * listNote.size() because the list may have been reloaded since it was stored.
     */
    private int mark;
    private LinearLayout ll_search;
    private String is_year;
    private String note_type;

    @NotNull
    @Override
    public IPresenter getPresenter() {
        return this.mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_note;
    }

    /**
     * Both values travel in the arguments bundle; initView reads them back and falls back to the
     * host activity's extras when they are missing or empty.
     */
    public static TiKuNotesFragment getInstance(String isYear, String noteType) {
        TiKuNotesFragment fragment = new TiKuNotesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("is_year", isYear);
        bundle.putString("note_type", noteType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Arguments are read first, so an argument value wins over an activity extra of the same
        // name.
        if (getArguments() != null) {
            is_year = getArguments().getString("is_year", "");
            note_type = getArguments().getString("note_type", "");
        }
        // Fall back to the host activity's extras when the arguments carry no value
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                if (is_year == null || is_year.equals("")) {
                    is_year = intent.getExtras().getString("is_year", "");
                }
                if (note_type == null || note_type.equals("")) {
                    note_type = intent.getExtras().getString("note_type", "");
                }
            }
        }
        ((BaseFragmentActivity)mActivity).setDefaultTitle("我的笔记");
        recyclerView = mView.findViewById(R.id.recyclerView);
        smart_refresh = mView.findViewById(R.id.smart_refresh);
        et_search = mView.findViewById(R.id.et_search);
        tv_cancel = mView.findViewById(R.id.tv_cancel);
        main = mView.findViewById(R.id.main);
        ll_search = mView.findViewById(R.id.ll_search);

        initRecyclerView();
        addListener();
        KeyboardUtils.hideSoftInput(mActivity);
    }

    private void initRecyclerView() {
        mTiKuNotesAdapter = new TiKuNotesAdapter(mActivity, listNote);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mTiKuNotesAdapter.setEmptyView(showLogoNullDataView("暂无数据"));
        recyclerView.setLayoutManager(layoutManager);
        if (TiKuHelper.INSTANCE.isNightMode()) {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px((float) 0.8), mActivity.getResources().getColor(R.color.color_38404b)));
        } else {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px((float) 0.8), mActivity.getResources().getColor(R.color.color_EAEAEA)));
        }
        // Three booleans from the host intent, each false when absent, change how the adapter
        // renders rows.
        mTiKuNotesAdapter.setFromSheet(mActivity.getIntent().getBooleanExtra("is_from_sheet", false));
        mTiKuNotesAdapter.setFromCourseHome(mActivity.getIntent().getBooleanExtra("is_from_course_home", false));
        mTiKuNotesAdapter.setFromHistoryCase(mActivity.getIntent().getBooleanExtra("is_case", false));
        recyclerView.setAdapter(this.mTiKuNotesAdapter);
        // Row actions come back to this fragment through the AddCommentNote callbacks:
        // OnAddCommentNote, onGoToActivity and goVideoDetail.
        mTiKuNotesAdapter.setAddCommentNote(this);
    }


    private void addListener() {
        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request. For example, after two loads page is 3,
                // and showNoteData appends because page is not 1.
                page++;
                getDataBatch();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(et_search);
                    // The keyword is trimmed, so a query of only spaces searches with an empty
                    // string, the same as no filter.
                    searchContent = et_search.getText().toString().trim();
                    page = 1;
                    getDataBatch();
                    return true;
                } else {
                    return false;
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing only shows the cancel button and does not search. Emptying the field
                // drops the filter and reloads page 1 at once.
                if (s.length() > 0) {
                    tv_cancel.setVisibility(View.VISIBLE);
                } else {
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
        mTiKuNotesAdapter.setDailyDetailListener(new TiKuNotesAdapter.GetDailyDetailInfoListener() {
            @Override
            public void getDailyDetailInfo(String id) {
                mPresenter.getDailyDetailInfo(id);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to empty here also triggers the watcher's empty-text branch
                // above, which reloads as well.
                if (!StringUtils.isEmpty(et_search.getText().toString())) {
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
        // Data is requested on every resume from page 1 with the current search text and filters.
        page = 1;
        getDataBatch();
    }


    private void getDataBatch() {
        // The first argument is "1" in night mode and "0" otherwise. It uses NightModeUtil, while
        // the dividers use TiKuHelper's night-mode flag.
        this.mPresenter.getDataBatch(NightModeUtil.isNightMode() ? "1" : "0", this.page, this.pageSize, this.searchContent, "1", is_year, note_type);
    }

    @Override
    public void showNoteData(@NotNull List<TIKuNoteBean> list) {
        // Both the refresh and load-more indicators are stopped, whichever one triggered the
        // request.
        finishLoadData();
        for (TIKuNoteBean bean : list) {
            // Each note's string type is parsed to set its adapter item type, so a type that is
            // not an integer string throws NumberFormatException here.
            bean.setItemType(Integer.parseInt(bean.getType()));
        }
        // Page 1 replaces the rows and later pages append. For example, two full pages of 20 give
        // 40 rows.
        if (this.page == 1) {
            this.listNote.clear();
            this.listNote.addAll(list);
        } else {
            this.listNote.addAll(list);
        }
        this.mTiKuNotesAdapter.setNewData(this.listNote);
        // When the host was opened from the answer sheet, focus moves to the search bar container
        // after the data loads.
        if (mActivity.getIntent().getBooleanExtra("is_from_sheet", false)) {
            ll_search.requestFocus();
        }
    }

    @Override
    public void loadMoreNothing() {
        finishLoadData();
        // Running out of pages keeps the rows already shown; an empty first page clears the list.
        if (this.page == 1) {
            this.listNote.clear();
        }
        this.mTiKuNotesAdapter.setNewData(this.listNote);
        // Load-more is disabled only in this method.
        this.smart_refresh.finishLoadMoreWithNoMoreData();
    }


    public void finishLoadData() {
        this.smart_refresh.finishRefresh();
        this.smart_refresh.finishLoadMore();
    }

    /**
     * Closing the keyboard also dismisses the note popup when one has been shown, so a search or a
     * successful save closes the editor too.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void showSendNoteDialog() {
        // This fragment is registered as the popup's view listener, so its getChildView wires the
        // send and cancel buttons. The popup is anchored to the bottom of the main view.
        CommonPopWindowNote.newBuilder()
                .setView(R.layout.dialog_note_send_comment)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(-1, -2)
                .setViewOnClickListener(this)
                .setOutsideTouchable(false)
                .setFocusable(false)
                .setBackgroundDarkEnable(true)
                .build(mActivity)
                .showAtLocation(mView.<View>findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void addCommentNote(@NotNull String result) {
        // Only the exact string "200" counts as success; null or any other value shows the failure
        // toast and leaves the list and popup unchanged.
        if (result == null) {
            ToastUtils.showLong("发布失败");
            return;
        }
        if (result.equals("200")) {
            ToastUtils.showLong("发布成功");
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            hideKeyboard(main);
            // After a save the list reloads from page 1, so the edited row shows its new content.
            page = 1;
            getDataBatch();
        } else {
            ToastUtils.showLong("发布失败");
        }
    }

    @Override
    public void OnAddCommentNote(int position, EditText editText) {
        // The popup is shown before mark and mEditText are set; the send button reads them only
        // when it is clicked.
        showSendNoteDialog();
        KeyboardUtils.showSoftInput(mActivity);
        mark = position;
        mEditText = editText;
    }

    @Override
    public void onGoToActivity(int position) {
        // The position is checked against listNote, so a stale index after a reload asks for
        // nothing. The detail arrives through showPointInfo.
        if (listNote.size() > position && listNote.get(position) != null) {
            mPresenter.getPointInfo("0", listNote.get(position).getQuestion_id());
        }
    }

    @Override
    public void goVideoDetail(String mark_ids) {
        mPresenter.getVideoDetails(mark_ids);
    }

    @Override
    public void getChildView(PopupWindow popupWindow, View view, int layoutResId) {
        // Stored so that hideKeyboard, addCommentNote and clearResult can dismiss the popup later.
        this.popupWindow = popupWindow;
        if (layoutResId == R.layout.dialog_note_send_comment) {
            // This local tv_cancel is the popup's button and hides the search bar's tv_cancel
            // field inside this method.
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_send = view.findViewById(R.id.tv_send);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The adapter is redrawn on cancel, which refreshes the row whose EditText was
                    // being edited.
                    mTiKuNotesAdapter.notifyDataSetChanged();
                    hideKeyboard(main);
                }
            });
            tv_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listNote.size() > mark) {
                        if (listNote.get(mark) != null && mEditText != null) {
                            // An empty note deletes the existing one
                            if (StringUtils.isEmpty(mEditText.getText().toString())) {
                                if (listNote.size() > mark && listNote.get(mark) != null) {
                                    if (listNote.get(mark).getType() != null) {
                                        String comment_id = listNote.get(mark).getId();
                                        mPresenter.clearBatch(listNote.get(mark).getType(), comment_id);
                                    }
                                }
                            } else {
                                // The limit is counted in Java chars. For example, 500 characters
                                // are sent and 501 show the toast and keep the popup open.
                                if (mEditText.getText().toString().length() > 500) {
                                    ToastUtils.showLong("笔记内容不能超过500字, 请修改");
                                    return;
                                } else if (mPresenter.isFromCourseHome) {
                                    mPresenter.addNoteContent(listNote.get(mark).getType(), listNote.get(mark).getVod_id(), listNote.get(mark).getComment_id(), listNote.get(mark).getId(), mEditText.getText().toString());
                                } else {
                                    mPresenter.addNoteContent(listNote.get(mark).getType(), listNote.get(mark).getQuestion_id(), listNote.get(mark).getComment_id(), listNote.get(mark).getId(), mEditText.getText().toString());
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showPointInfo(@NotNull ArrayList<EssentialBean> essentialBeans) {
        if (essentialBeans != null) {
            if (essentialBeans.size() > 0) {
                // Only the first item gets is_right copied from its user_answer, and only when
                // that answer is not null.
                if (essentialBeans.get(0).getUser_answer() != null) {
                    essentialBeans.get(0).setIs_right(essentialBeans.get(0).getUser_answer());
                }
                // The list is saved to SharedPreferences under essential_list before the detail
                // screen starts at position 0. An empty or null list opens nothing.
                SharedPreferencesUtil.getInstance().putObject("essential_list", essentialBeans);
                Intent intent = new Intent(mActivity, TiKuEssentialDetailsActivity.class);
                intent.putExtra("title", essentialBeans.get(0).getChapter_name());
                intent.putExtra("position", 0);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        }
    }

    @Override
    public void clearResult(@NotNull String result) {
        if (result == null) {
            return;
        }
        // This mirrors addCommentNote: "200" closes the popup and reloads page 1, any other value
        // shows the delete-failed toast, and null is ignored silently.
        if ("200".equals(result)) {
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
        // The host activity's intent is exposed through the contract, so code holding only the
        // View interface can read the same extras.
        return mActivity.getIntent();
    }

    @Override
    public void hideSearch() {
        ll_search.setVisibility(View.GONE);
    }

    @Override
    public void receiveEvent(@NotNull String event) {
        // Only these two event names trigger a presenter refresh; every other event is ignored.
        if (event.equals("sheet_clear_answer_record") || event.equals("sheet_delete_wrong_question_success")) {
            mPresenter.refresh();
        }
    }
}
