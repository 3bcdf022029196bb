/*
 * Shows the user's collected questions inside TiKuSheetCollectActivity in one of two layouts: a
 * grid of question cells filled through showOnList, or a chapter list with group and child rows
 * filled through showChapterList. The presenter decides which of the two it calls. Each path
 * creates its layout manager and adapter on the first call only and afterwards just swaps the
 * data. Taps go to the presenter. A redo action in the activity's title bar opens a confirm dialog
 * that asks the presenter to clear answer records, and events or configuration changes reload or
 * re-attach the current layout.
 */
package com.lorlezo.module_tiku.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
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
import com.lorlezo.module_tiku.activity.TiKuSheetCollectActivity;
import com.lorlezo.module_tiku.adapter.SheetOneListAdapter;
import com.lorlezo.module_tiku.adapter.SheetWrongThreeListAdapter;
import com.lorlezo.module_tiku.adapter.SheetWrongTwoListAdapter;
import com.lorlezo.module_tiku.contract.TiKuSheetCollectContract;
import com.lorlezo.module_tiku.presenter.TiKuSheetCollectPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class TiKuSheetCollectFragment extends BasePresenterFragment<String, TiKuSheetCollectContract.View, TiKuSheetCollectContract.Presenter> implements TiKuSheetCollectContract.View {
    private RecyclerView    recyclerView;
    private SheetOneListAdapter   mOneAdapter ;
    private SheetWrongTwoListAdapter  mTwoAdapter ;
    private SheetWrongThreeListAdapter  mThreeAdapter ;
    /**
     * Held as the concrete presenter type so the fragment can call its navigation, refresh and
     * clearing methods; getPresenter hands the same instance to the base class.
     */
    private TiKuSheetCollectPresenter mPresenter = new TiKuSheetCollectPresenter();
    private boolean isPraiseShare = false;

    @NotNull
    @Override
    public IPresenter<TiKuSheetCollectContract.View> getPresenter() {
        return mPresenter;
    }


    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_sheet_wrong;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = mView.findViewById(R.id.recyclerView);
        ((TiKuSheetCollectActivity)mActivity).setDefaultTitle(getContext().getString(R.string.my_coll));
        LogUtils.d("---------------__>where from------>"+mActivity.getIntent().getBooleanExtra("is_from_sheet_exam",false));
        // When the screen was opened with is_from_sheet_exam, the right-hand title text is blanked
        // and no redo action is offered; showOnList repeats this check because it otherwise
        // installs the redo button.
        if(mActivity.getIntent().getBooleanExtra("is_from_sheet_exam",false)){
            ((TiKuSheetCollectActivity)mActivity).setDefaultRightText("");
        }
    }

    @NotNull
    @Override
    public Intent getIntent(){
     return mActivity.getIntent();
    }

    /**
     * Backing list for the grid, cleared and refilled in place on each showOnList, so the click
     * listener, which reads this field, always sees the latest rows.
     */
    ArrayList<ItemSheetQuestionDetailsBean> listOne = new ArrayList<>();

    ArrayList<ItemSheetQuestionTwoBean> listTwo = new ArrayList<>();

    /**
     * Holds SheetChapter rows for the chapter list, typed as MultiItemEntity to match the
     * three-level adapter's data type.
     */
    ArrayList<MultiItemEntity> listThree = new ArrayList<>();
    @Override
    public void showOnList(@NotNull List<ItemSheetQuestionDetailsBean> list) {
        listOne.clear();
        listOne.addAll(list);
        // Grid setup runs only on the first call; later calls only replace the data and update the
        // title-bar action.
        if(mOneAdapter == null){
            // Column count is the screen width divided by 60dp in pixels, rounded down: at 1080 px
            // wide with a density of 3, 1080 / 180 gives 6 columns.
            int gird = ScreenUtils.getScreenWidth()/DensityUtil.dip2px(mActivity, 60);
            GridLayoutManager manager = new GridLayoutManager(mActivity, gird);
            recyclerView.setLayoutManager(manager);
            mOneAdapter =new SheetOneListAdapter("1");
            mOneAdapter.setEmptyView(showLogoNullDataView("暂无数据"));
            mOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    // Passes the tapped position together with the full list to the presenter.
                    mPresenter.goToQuestionDetail(i, listOne);
                }
            });
            recyclerView.setAdapter(mOneAdapter);
        }
        mOneAdapter.setNewData(listOne);

        if(mActivity.getIntent().getBooleanExtra("is_from_sheet_exam",false)){
            ((TiKuSheetCollectActivity)mActivity).setDefaultRightText("");
        }else{
            ((TiKuSheetCollectActivity)mActivity).setDefaultRightText(getContext().getString(R.string.redo), R.color.black_333333, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // The confirm dialog opens only when at least one collected question is
                    // listed; with an empty list the button does nothing.
                    if(listOne != null && listOne.size()>0){
                        showDialog();
                    }

                }
            });
        }
    }

    @Override
    public void showTwoList(@NotNull ArrayList<ItemSheetQuestionTwoBean> list) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void showChapterList(@NotNull List<SheetChapter> list) {
        listThree.clear();
        listThree.addAll(list);
        // Layout manager, divider and adapter are set only once, because calling addItemDecoration
        // on every refresh would stack one more divider each time.
        if(mThreeAdapter == null){
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(manager);
            // Divider thickness comes from a dimension resource, and its colour depends on whether
            // night mode is on.
            recyclerView.addItemDecoration(new RecyclerDecorationHelper(getResources().getDimensionPixelSize(R.dimen.dp_0_5), NightModeUtil.isNightMode() ? getResources().getColor(R.color.color_38404b) : getResources().getColor(R.color.gray_eaeaea)));
            ArrayList<MultiItemEntity> three = new ArrayList<>();
            // The adapter starts with an empty list; the real rows arrive through setNewData at
            // the end of this method.
            mThreeAdapter = new SheetWrongThreeListAdapter(three,"1");
            mThreeAdapter.setEmptyView(showNullDataView());
            recyclerView.setAdapter(mThreeAdapter);
            mThreeAdapter.setChildClickListener(new Function1<SheetChildChapter, Unit>() {
                @Override
                public Unit invoke(SheetChildChapter chapter) {
                    // A child row opens its answer card with the child's own title and id, while a
                    // group row (below) goes through checkLockType with the parent chapter's title
                    // and id.
                    mPresenter.goToAnswerCardThree(chapter.getChapter_title(), chapter.getChapter_id(), "0");
                    return null;
                }
            });
            mThreeAdapter.setGroupClickListener(new Function1<SheetChapter, Unit>() {
                @Override
                public Unit invoke(SheetChapter chapter) {
                    mPresenter.checkLockType(chapter.getChapter_parent_title(), "0", chapter.getChapter_parent_id());
                    return null;
                }
            });
        }
        mThreeAdapter.setNewData(listThree);
    }



    @Override
    public void receiveEvent(@NotNull String type) {
        // Only these two event types trigger a reload; every other type is ignored.
        if (type.equals("sheet_clear_answer_record") || type.equals("sheet_delete_wrong_question_success")) {
            mPresenter.refresh();
        }
    }
    /**
     * The Disposables returned by the two subscribe calls are not stored, so the lint check for
     * ignored results is suppressed.
     */
    @SuppressLint("CheckResult")
    private void showDialog() {
        AlertDialog.Builder build = new AlertDialog.Builder(getContext());
        View dialog_red = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null);
        TextView tv_content = dialog_red.findViewById(R.id.tv_content);
        TextView btn_left = dialog_red.findViewById(R.id.btn_left);
        TextView btn_right = dialog_red.findViewById(R.id.btn_right);
        tv_content.setText(getContext().getString(R.string.redo_tip));
        btn_left.setText(getContext().getString(R.string.cancel));
        btn_right.setText(getContext().getString(R.string.clear_redo));
        AlertDialog dialog = build.create();
        // The custom view is set after show(), because showing an AlertDialog installs its default
        // layout, which would otherwise replace it; centring, the transparent background and the
        // width are then applied to the same window.
        dialog.show();
        dialog.getWindow().setContentView(dialog_red);
        dialog.getWindow().setGravity(Gravity.CENTER);
        //去掉dialog的默认背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        // throttleFirst passes the first tap and drops any further taps in the next 300 ms, so a
        // double tap acts only once.
        RxView.clicks(btn_left).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        });
        RxView.clicks(btn_right).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // A wait dialog is shown before the presenter is asked to clear the records held
                // in QuestionConstants.mSheetQuestionList, and the confirm dialog closes as soon
                // as the request has been made.
                showWaitDialog("加载中");
                mPresenter.clearAnswerRecord(0, "0","0", QuestionConstants.mSheetQuestionList);
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When is_level is "0", the grid is rebuilt with a column count recomputed for the new
        // screen width; otherwise the chapter adapter is re-attached to its existing linear
        // layout. In both cases setting the adapter again makes the list rebind its rows.
        if("0".equals(mPresenter.is_level())){
            int gird = ScreenUtils.getScreenWidth()/DensityUtil.dip2px(mActivity, 60);
            GridLayoutManager manager = new GridLayoutManager(mActivity, gird);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(mOneAdapter);
        }else {
            recyclerView.setAdapter(mThreeAdapter);
        }
    }
}
