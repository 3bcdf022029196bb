/*
 * Lists the notes for one question in a paged, pull-to-refresh list and opens the note editor for
 * new or existing notes. initView reads the injected questionId and type, plus the sheet, comment
 * and case extras from the host intent, then builds the list and its listeners, and initData
 * requests the first page. showNoteData replaces or appends to listNote depending on page and
 * switches between the empty and filled layouts. showCode reacts to a status code: "202" shows the
 * empty view, and any other value reloads the list and announces a deletion. The editor is opened
 * with request code 1, a RESULT_OK reply reloads from page one, and note counts go out over
 * EventBus.
 */
package com.lorlezo.module_tiku.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.Event.NoteCountEvent;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.TIKuNoteBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.lib_model.widget.ExpandableTextView;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuWriteNotesActivity;
import com.lorlezo.module_tiku.adapter.TiKuWriteNotesAdapter;
import com.lorlezo.module_tiku.contract.TiKuWriteNotesContract;
import com.lorlezo.module_tiku.helper.RecycleViewDivider;
import com.lorlezo.module_tiku.presenter.TiKuWriteNotesPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class TiKuWriteNotesFragment extends BasePresenterFragment<String, TiKuWriteNotesContract.View, TiKuWriteNotesContract.Presenter>
        implements TiKuWriteNotesContract.View, View.OnClickListener {

    /**
     * Read from the is_case extra, forwarded to the editor, and exposed through the contract's
     * isFromHistoryCase().
     */
    private Boolean isFromHistoryCase = false;
    private TiKuWriteNotesPresenter mPresenter = new TiKuWriteNotesPresenter();
    private RecyclerView recyclerView;
    private TiKuWriteNotesAdapter mTiKuWriteNotesAdapter;
    private TextView tv_write_notes;
    private TextView tv_write_notes_b;
    private SmartRefreshLayout smart_refresh;
    private View rt_no_data;
    private View rt_yes_data;
    /**
     * One-based page index: it is reset to 1 on refresh, after edits and after deletions, and
     * incremented before each load-more request.
     */
    private int page = 1;
    /**
     * Also the threshold in showNoteData: a page shorter than this turns load-more off.
     */
    private int pageSize = 20;
    /**
     * Holds every page loaded since the last page-1 load, and is the same list handed to the
     * adapter.
     */
    private List<TIKuNoteBean> listNote = new ArrayList<TIKuNoteBean>();
    @Autowired
    public String questionId;
    @Autowired
    public String type;
    /**
     * Read from the sheet_id extra only when type is "101", otherwise it stays empty; it is passed
     * to the editor and returned by getSheetId.
     */
    public String mSheetId = "";
    /**
     * Set only when is_comment_note is true, and forwarded to the editor when a new note is
     * written.
     */
    private String commentId = "";

    private boolean isCommentNote = false;

    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_write_notes;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must precede the type check below, because it fills the @Autowired fields.
        ARouter.getInstance().inject(this);

        ((TiKuWriteNotesActivity)mActivity).setDefaultTitle("笔记");

        rt_no_data = mView.findViewById(R.id.rt_no_data);
        rt_yes_data = mView.findViewById(R.id.rt_yes_data);
        tv_write_notes = (TextView) mView.findViewById(R.id.tv_write_notes);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        smart_refresh = (SmartRefreshLayout) mView.findViewById(R.id.smart_refresh);
        tv_write_notes_b = (TextView) mView.findViewById(R.id.tv_write_notes_b);


        if ("101".equals(type)) {
            mSheetId = mActivity.getIntent().getStringExtra("sheet_id");
        }
        // Unlike the sheet id, the comment-note flag is read for every type.
        isCommentNote = mActivity.getIntent().getBooleanExtra("is_comment_note", false);
        if (isCommentNote) {
            commentId = mActivity.getIntent().getStringExtra("comment_id");
        }

        isFromHistoryCase = mActivity.getIntent().getBooleanExtra("is_case",false);

        initRecyclerView();
        addListener();

    }

    private void initRecyclerView() {
        mTiKuWriteNotesAdapter = new TiKuWriteNotesAdapter(mActivity);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The divider is 0.8dp high, and its colour depends on night mode.
        if (TiKuHelper.INSTANCE.isNightMode()) {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(.8f), mActivity.getResources().getColor(R.color.color_38404b)));
        } else {
            recyclerView.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(.8f), mActivity.getResources().getColor(R.color.color_EAEAEA)));
        }
        recyclerView.setAdapter(mTiKuWriteNotesAdapter);
    }

    private void addListener() {
        LogUtils.eTag("type---->intent", type);
        // Once this runs, getDataBatch's null check can only fail on questionId.
        if (type == null) {
            type = "";
        }

        tv_write_notes.setOnClickListener(this);
        tv_write_notes_b.setOnClickListener(this);

        smart_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes showNoteData replace the list instead of appending to
                // it.
                page = 1;
                getDataBatch();
            }
        });
        smart_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so showNoteData sees page > 1 and
                // appends.
                page++;
                getDataBatch();
            }
        });
        mTiKuWriteNotesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Ignores taps on a position beyond the loaded notes.
                if (listNote.size() > position) {
                    String type = "";
                    // The editor gets the screen's own type when it is "101" or "102". For any
                    // other screen type, such as "2", it gets the clicked note's own type.
                    if ("101".equals(TiKuWriteNotesFragment.this.type)) {
                        type = "101";
                    } else if ("102".equals(TiKuWriteNotesFragment.this.type)) {
                        type = "102";
                    } else {
                        type = ((TIKuNoteBean) adapter.getData().get(position)).getType();
                    }

                    // The existing text is read from the row's ExpandableTextView, not from the
                    // bean. Request code 1 ties the result to onActivityResult, and because
                    // is_comment_note is not sent, the editor treats the note as not a comment
                    // note.
                    ARouter.getInstance().build("/module_tiku/TiKuWriteNotesEditTextActivity")
                            .withString("questionId", questionId)
                            .withString("content", ((ExpandableTextView) view.findViewById(R.id.expand_text_view)).getText().toString())
                            .withString("noteId", ((TIKuNoteBean) adapter.getData().get(position)).getId())
                            .withString("comment_id", ((TIKuNoteBean) adapter.getData().get(position)).getComment_id())
                            .withString("sheet_id", mSheetId)
                            .withString("type", type)
                            .withBoolean("is_case", isFromHistoryCase)
                            .navigation(mActivity, 1);
                }
            }
        });
        mTiKuWriteNotesAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The type is resolved the same way as for a tap; the note's own type is also
                // passed, so clearBatch receives both.
                String type = "";
                if ("101".equals(TiKuWriteNotesFragment.this.type)) {
                    type = "101";
                } else if ("102".equals(TiKuWriteNotesFragment.this.type)) {
                    type = "102";
                } else {
                    type = ((TIKuNoteBean) adapter.getData().get(position)).getType();
                }
                showDialog(((TIKuNoteBean) adapter.getData().get(position)).getId(), type, ((TIKuNoteBean) adapter.getData().get(position)).getType());
                // Returning true consumes the long press.
                return true;
            }
        });

    }

    @Override
    public void initData() {
        getDataBatch();
    }

    private void getDataBatch() {
        // Skips the request when either value is missing. Night mode is sent as "1" or "0", and
        // the last argument is always an empty string.
        if (type != null && questionId != null) {

            mPresenter.getDataBatch(type, NightModeUtil.isNightMode() ? "1" : "0", questionId, page, pageSize, "");
        }
    }

    @Override
    public void onClick(View view) {

        // Both buttons open the editor for a new note. No noteId or content is sent, so the editor
        // defaults them to empty, and the type goes through convertNoteType.
        if (view.getId() == R.id.tv_write_notes || view.getId() == R.id.tv_write_notes_b) {
            ARouter.getInstance().build("/module_tiku/TiKuWriteNotesEditTextActivity")
                    .withString("questionId", questionId)
                    .withString("type", convertNoteType())
                    .withString("sheet_id", mSheetId)
                    .withBoolean("is_comment_note", isCommentNote)
                    .withString("comment_id", commentId)
                    .withBoolean("is_case", isFromHistoryCase)
                    .navigation(mActivity, 1);
        }
    }

    @Override
    public void showNoteData(List<TIKuNoteBean> list) {
        finishLoadData();
        // For example, a first page of 20 keeps load-more on; if page 2 then returns 7, the list
        // grows to 27 and load-more turns off.
        if (list.size() < pageSize) {
            smart_refresh.setEnableLoadMore(false);
        } else {
            smart_refresh.setEnableLoadMore(true);
        }
        // Page 1 discards the previously loaded notes; later pages add to the end.
        if (page == 1) {
            listNote.clear();
            listNote.addAll(list);

        } else {
            listNote.addAll(list);
        }

        // The adapter is updated only when notes exist, and the count-status string posted matches
        // which layout is shown.
        if (listNote.size() > 0) {
            rt_no_data.setVisibility(View.GONE);
            rt_yes_data.setVisibility(View.VISIBLE);
            mTiKuWriteNotesAdapter.setNewData(listNote);

            EventBus.getDefault().post("update_note_count_have");
        } else {

            rt_no_data.setVisibility(View.VISIBLE);
            rt_yes_data.setVisibility(View.GONE);

            EventBus.getDefault().post("update_note_count_no");
        }
    }

    @Override
    public void showCode(String str) {
        // "202" shows the empty view without reloading; any other code reloads from page one and
        // shows a deletion toast.
        if (str.equals("202")) {
            rt_no_data.setVisibility(View.VISIBLE);
            rt_yes_data.setVisibility(View.GONE);
        } else {
            refreshData();
            ToastUtils.showLong("删除成功");

        }

    }

    @Override
    public String getSheetId() {
        return mSheetId;
    }

    @Override
    public Boolean isFromHistoryCase() {
        return isFromHistoryCase;
    }

    /**
     * Stops both indicators, because the same callback serves refreshes and load-more requests.
     */
    public void finishLoadData() {
        smart_refresh.finishRefresh();
        smart_refresh.finishLoadMore();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches every editor launch here, and only the RESULT_OK set by the editor's
        // showLoadData triggers a reload.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                refreshData();
            }
        }
    }

    private void refreshData() {
        page = 1;
        getDataBatch();
    }

    /**
     * Builds the delete confirmation dialog. throttleFirst drops repeat taps within 300 ms, so one
     * confirm sends a single clearBatch call before the dialog is dismissed.
     */
    @SuppressLint("CheckResult")
    private void showDialog(final String noteId, final String type, String noteType) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null);
        final TextView tv_content = view.findViewById(R.id.tv_content);
        final TextView btn_left = view.findViewById(R.id.btn_left);
        final TextView btn_right = view.findViewById(R.id.btn_right);
        tv_content.setText("是否确认删除此条笔记？");
        btn_left.setText(getContext().getString(R.string.cancel));
        btn_right.setText(getContext().getString(R.string.sure));
        final Dialog dialog = alertDialog.create();
        dialog.show();
        // The window is configured after show(): it uses the custom layout, is centred on a
        // transparent background, takes the width from MyScreenUtils and wraps its content in
        // height.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        RxView.clicks(btn_left)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        dialog.dismiss();
                    }
                });

        RxView.clicks(btn_right)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {

                        mPresenter.clearBatch(type, noteId, noteType);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Posts the count before the base teardown. The count is the adapter's data size, meaning
        // every note loaded across pages.
        EventBus.getDefault().post(new NoteCountEvent(mTiKuWriteNotesAdapter.getData().size(), questionId));
        super.onDestroyView();
    }

    // maps the list's note type to the type used when writing a new note
    private String convertNoteType() {
        // For example, "2" becomes "3", "3" becomes "5", and "101" passes through unchanged.
        if ("2".equals(type)) {
            return "3";
        } else if ("3".equals(type)) {
            return "5";
        } else {
            return type;
        }
    }
}
