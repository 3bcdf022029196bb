/*
 * Shows a list of wrongly answered questions in one shared RecyclerView, either as a grid of
 * question cells or as a list of chapters, depending on which method the presenter calls. Both
 * showOnList and showChapterList build their adapter and layout manager on the first call and only
 * swap data after that. Taps are passed back to the presenter with the tapped position or chapter
 * ids. A redo action in the host activity's title bar asks for confirmation before clearing answer
 * records, and delete or clear events reload the data.
 */
package com.lorlezo.module_tiku.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionDetailsBean;
import com.lorlezo.lib_model.bean.tiku.ItemSheetQuestionTwoBean;
import com.lorlezo.lib_model.bean.tiku.SheetChapter;
import com.lorlezo.lib_model.bean.tiku.SheetChildChapter;
import com.lorlezo.lib_model.help.RecyclerDecorationHelper;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.lorlezo.lib_model.util.NightModeUtil;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuSheetWrongActivity;
import com.lorlezo.module_tiku.adapter.SheetOneListAdapter;
import com.lorlezo.module_tiku.adapter.SheetWrongThreeListAdapter;
import com.lorlezo.module_tiku.adapter.SheetWrongTwoListAdapter;
import com.lorlezo.module_tiku.contract.TiKuSheetWrongContract;
import com.lorlezo.module_tiku.presenter.TiKuSheetWrongPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * The host activity must be a TiKuSheetWrongActivity, because initView and showOnList cast
 * mActivity to it to set the title and the right-hand text.
 */
public class TiKuSheetWrongFragment extends BasePresenterFragment<String, TiKuSheetWrongContract.View, TiKuSheetWrongContract.Presenter> implements TiKuSheetWrongContract.View {
    private SheetOneListAdapter mOneAdapter;

    private RecyclerView recyclerView;

    private NestedScrollView layout_all;

    /**
     * Created when the field is initialised and handed to the base class through getPresenter, so
     * it exists before any lifecycle callback uses it.
     */
    private TiKuSheetWrongPresenter mPresenter=new TiKuSheetWrongPresenter();

    private SheetWrongTwoListAdapter mTwoAdapter;

    private SheetWrongThreeListAdapter mThreeAdapter;

    private boolean isPraiseShare=false;


    @NotNull
    @Override
    public IPresenter<TiKuSheetWrongContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_sheet_wrong;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView=mView.findViewById(R.id.recyclerView);
        layout_all=mView.findViewById(R.id.layout_all);
        ((TiKuSheetWrongActivity)mActivity).setDefaultTitle(getContext().getString(R.string.my_wrong));
    }

    @NotNull
    @Override
    public Intent getIntent() {
        // Exposes the host activity's launch intent through the view contract.
        return mActivity.getIntent();
    }

    @Override
    public void hideRecycler() {
        recyclerView.setVisibility(View.GONE);
    }


    /**
     * Kept as a field so the item click listener and the redo action read the latest data, not the
     * list from the first call.
     */
    ArrayList<ItemSheetQuestionDetailsBean> listOne = new ArrayList<>();

    @Override
    public void showOnList(@NotNull List<ItemSheetQuestionDetailsBean> list) {
        // The incoming list is copied into listOne, so the fragment does not hold on to the
        // caller's list object.
        listOne.clear();
        listOne.addAll(list);
        if (mOneAdapter==null) {
            // Gives one column per 60dp of screen width, using integer division: a 1080px screen
            // at density 3 gives 1080 / 180 = 6 columns.
            int spanCount=ScreenUtils.getScreenWidth()/ DensityUtil.dip2px(mActivity,60f);
            GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, spanCount);
            recyclerView.setLayoutManager(mLayoutManager);
            mOneAdapter = new SheetOneListAdapter("1");
            mOneAdapter.setEmptyView(showNullDataView());
            mOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Passes the whole list together with the index, so the presenter can open the
                    // tapped question in the context of all the others.
                    mPresenter.goToQuestionDetail(position, listOne);
                }
            });
            recyclerView.setAdapter(mOneAdapter);
        }
        mOneAdapter.setNewData(listOne);
        // The redo action is only added when the activity was not started with is_from_sheet_exam
        // set to true; a missing extra counts as false.
        if (!(mActivity.getIntent().getBooleanExtra("is_from_sheet_exam",false))){
            ((TiKuSheetWrongActivity)mActivity).setDefaultRightText(getContext().getString(R.string.redo), R.color.black_333333, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // The confirmation dialog only opens when at least one wrong question is
                    // listed.
                    if (listOne!=null&&listOne.size()>0){
                        showDialog();
                    }
                }
            });
        }
    }

    ArrayList<ItemSheetQuestionTwoBean> listTwo = new ArrayList<>();

    @Override
    public void showTwoList(@NotNull ArrayList<ItemSheetQuestionTwoBean> list) {
    }

    ArrayList<MultiItemEntity> listThree=new ArrayList<>();

    @Override
    public void showThreeList(@NotNull ArrayList<MultiItemEntity> list) {

    }

    @Override
    public void showChapterList(@NotNull List<SheetChapter> list) {
        listThree.clear();
        // SheetChapter items go into a MultiItemEntity list, so the chapter adapter receives them
        // as multi-type entries.
        listThree.addAll(list);
        if (mThreeAdapter==null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            // The divider is added inside the null check, so it is added only once and repeated
            // refreshes do not stack extra dividers; its colour follows night mode.
            recyclerView.addItemDecoration(new RecyclerDecorationHelper(getResources().getDimensionPixelSize(R.dimen.dp_0_5), NightModeUtil.isNightMode()?getResources().getColor(R.color.color_38404b):getResources().getColor(R.color.gray_eaeaea)));
            mThreeAdapter = new SheetWrongThreeListAdapter(new ArrayList<>(),"1");
            mThreeAdapter.setEmptyView(showNullDataView());
            recyclerView.setAdapter(mThreeAdapter);
            mThreeAdapter.setChildClickListener(new Function1<SheetChildChapter, Unit>() {
                @Override
                public Unit invoke(SheetChildChapter chapter) {
                    // Returning null is enough to satisfy the Kotlin Unit return type of
                    // Function1.
                    mPresenter.goToAnswerCardThree(chapter.getChapter_title(),chapter.getChapter_id(),"0");
                    return null;
                }
            });
            mThreeAdapter.setGroupClickListener(new Function1<SheetChapter, Unit>() {
                @Override
                public Unit invoke(SheetChapter chapter) {
                    // Tapping a parent chapter goes through the presenter's lock check, using the
                    // parent title and id, instead of opening a card directly.
                    mPresenter.checkLockType(chapter.getChapter_parent_title(),"0",chapter.getChapter_parent_id());
                    return null;
                }
            });
        }
        mThreeAdapter.setNewData(listThree);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void receiveEvent(@NotNull String event) {
        // Only these two event strings trigger a reload; any other event is ignored.
        if (event.equals("sheet_delete_wrong_question_success") || event.equals("sheet_clear_answer_record")) {
            mPresenter.refresh();
        }
    }

    @SuppressLint("CheckResult")
    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView btn_left = view.findViewById(R.id.btn_left);
        TextView btn_right = view.findViewById(R.id.btn_right);
        tv_content.setText(getContext().getString(R.string.redo_tip));
        btn_left.setText(getContext().getString(R.string.cancel));
        btn_right.setText(getContext().getString(R.string.clear_redo));
        Dialog dialog = builder.create();
        dialog.show();
        // The content view is set on the window after show(), because AlertDialog installs its own
        // layout when it is first shown; setting it afterwards replaces that layout with the
        // inflated one.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The background is made transparent so that only the inflated layout's own background is
        // drawn, and the width comes from MyScreenUtils.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // throttleFirst lets the first tap through and ignores further taps for the next 300 ms.
        // The returned subscription is not kept, which is why CheckResult is suppressed.
        RxView.clicks(btn_left)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dialog.dismiss();
                    }
                });
        RxView.clicks(btn_right)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A waiting dialog is shown before the presenter starts clearing the
                        // answer records for the shared sheet question list.
                        showWaitDialog("\u52a0\u8f7d\u4e2d");
                        mPresenter.clearAnswerRecord(0,"0","0",QuestionConstants.mSheetQuestionList);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After rotation, a level value of "0" means the grid is rebuilt with a column count based
        // on the new screen width. Any other value only reattaches the chapter adapter, which
        // rebinds its rows.
        if ("0".equals(mPresenter.is_level())) {
            int spanCount=ScreenUtils.getScreenWidth()/ DensityUtil.dip2px(mActivity,60f);
            GridLayoutManager mLayoutManager = new GridLayoutManager(mActivity, spanCount);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mOneAdapter);
        } else {
            recyclerView.setAdapter(mThreeAdapter);
        }
    }
}
