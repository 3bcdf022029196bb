/*
 * Shows the answer card grid for one question sheet. It reads the chapter, sheet and title data
 * from the host activity's Intent, and each cell opens the sheet question detail screen at that
 * cell's position. The host must be a TiKuSheetAnswerCardActivity, because initView casts to it to
 * set the title and a redo action. Redo asks for confirmation, shows a wait dialog and asks the
 * presenter to clear the answer record. The presenter then fills the grid through updateDataView
 * or updateView, both of which close the dialog. The two sheet events listed in receiveEvent make
 * the presenter refresh.
 */
package com.lorlezo.module_tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.util.DensityUtil;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean;
import com.lorlezo.lib_model.help.DialogHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuSheetAnswerCardActivity;
import com.lorlezo.module_tiku.activity.TiKuSheetQuestionDetailsActivity;
import com.lorlezo.module_tiku.adapter.TiKuSheetAnswerCardAdapter;
import com.lorlezo.module_tiku.contract.TiKuSheetAnswerCardContract;
import com.lorlezo.module_tiku.presenter.TiKuSheetAnswerCardPresenter;

import io.reactivex.functions.Consumer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class TiKuSheetAnswerCardFragment extends BasePresenterFragment<String, TiKuSheetAnswerCardContract.View,
        TiKuSheetAnswerCardContract.Presenter> implements TiKuSheetAnswerCardContract.View {


    private TiKuSheetAnswerCardPresenter mPresenter = new TiKuSheetAnswerCardPresenter();

    private TiKuSheetAnswerCardAdapter adapter = new TiKuSheetAnswerCardAdapter();


    private String chapter_id;
    private String sheet_id;
    private String title;
    private int type;
    private String chapter_parent_id;
    private RecyclerView recycler;
    @Override
    public void initView() {
        super.initView();
        // Values come from the host activity's Intent, not fragment arguments; type defaults to 0
        // when absent.
        Intent intent = mActivity.getIntent();
        title = intent.getStringExtra("title");
        chapter_id = intent.getStringExtra("chapter_id");
        sheet_id = intent.getStringExtra("sheet_id");
        type = intent.getIntExtra("type", 0);
        // All of these IDs and the type are forwarded unchanged to the presenter and to the detail
        // screen.
        chapter_parent_id = intent.getStringExtra("chapter_parent_id");

        ((TiKuSheetAnswerCardActivity) mActivity)
                .setDefaultTitle(StringUtils.isTrimEmpty(title) ? getContext().getString(R.string.answer_card) : title);

        ((TiKuSheetAnswerCardActivity) mActivity).setDefaultRightText(
                getContext().getString(R.string.redo), R.color.black_333333, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Redo opens the confirmation only when the shared sheet question list is
                        // non-empty; otherwise the tap does nothing.
                        if (QuestionConstants.mSheetQuestionList != null && QuestionConstants.mSheetQuestionList.size()
                                > 0) {
                            showDialog();
                        }
                    }
                });
        initRecycler();
    }

    @NotNull
    @Override
    public IPresenter<TiKuSheetAnswerCardContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return com.lorlezo.module_tiku.R.layout.fragment_tiku_sheet_answer_card;
    }


    @SuppressLint("CheckResult")
    private void showDialog() {
        DialogHelper.INSTANCE.showDialog(mActivity, StringUtils.getString(R.string.redo_tip), StringUtils.getString(R.string
                .cancel), StringUtils.getString(R.string.clear_redo), true, new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
                // Only the confirm choice clears the record; the wait dialog shown here is closed
                // by hideDialog in updateDataView or updateView.
                if (aBoolean) {
                    showWaitDialog("加载中");
                    mPresenter.clearAnswerRecord(type, chapter_id, chapter_parent_id, QuestionConstants
                            .mSheetQuestionList);
                }
                return null;
            }
        });
    }

    private void initRecycler() {
        recycler = mView.findViewById(com.lorlezo.module_tiku.R.id.recycler);
        // Columns are the screen width divided by 60dp in pixels, using integer division. Example:
        // 1080 px at density 3 gives 1080 / 180 = 6 columns. GridLayoutManager needs the result to
        // be at least 1.
        int size = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 60);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), size));
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, TiKuSheetQuestionDetailsActivity.class);
                intent.putExtra("title", title);
                // The cell index is sent as position so the detail screen opens at that question,
                // along with the same sheet identifiers.
                intent.putExtra("position", position);
                intent.putExtra("chapter_id", chapter_id);
                intent.putExtra("sheet_id", sheet_id);
                intent.putExtra("chapter_parent_id", chapter_parent_id);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        // The empty view appears when the grid has no items, and the footer marks the end of the
        // list.
        adapter.setEmptyView(showNullDataView());
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(com.lorlezo.module_tiku.R.layout
                .footer_no_more_data, null));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void updateDataView(List<ItemSheetQuestionDetailsBean> list) {
        hideDialog();
        if (adapter != null) {
            adapter.setNewData(list);
        }
    }

    @Override
    public void updateView() {
        hideDialog();
        // Reloads the grid from the static QuestionConstants.mSheetQuestionList rather than from a
        // passed list.
        adapter.setNewData(QuestionConstants.mSheetQuestionList);
    }

    @NotNull
    @Override
    public Intent getIntent() {
        return mActivity.getIntent();
    }

    @Override
    public void receiveEvent(@NotNull String eventKey) {
        // Only these two event keys trigger a refresh; every other key is ignored.
        if (eventKey.equals("sheet_clear_answer_record") || eventKey.equals("sheet_delete_wrong_question_success")) {
            LogUtils.d("题单 移除出题本事件 --- TikuSheetAnswerCardFragment ");
            mPresenter.refresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recycler != null) {
            // Recomputes the column count from the new screen width after a configuration change,
            // then sets a fresh layout manager and the same adapter again.
            int size = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 60);
            recycler.setLayoutManager(new GridLayoutManager(getContext(), size));
            recycler.setAdapter(adapter);
        }
    }
}
