/*
 * Shows the exam question banks in a three-column grid, lets the user download or pick one, and
 * switches the app to the chosen bank. Tapping a bank that has no usable question time opens a
 * download confirmation; tapping any other bank marks it as the single selection in
 * currentSelectAppType. The confirm button has two modes: in edit mode it deletes the checked
 * banks' databases, otherwise it either closes the page or asks the presenter to switch to the
 * selection. Every switch result, success or failure, resets the main model URL, posts a
 * TiKuMessage on EventBus and finishes the activity. When `from` is 1 the page runs in forced
 * mode, with back blocked and the adapter flagged as forced.
 */
package com.lorlezo.module_tiku.fragment;

import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.BaseListObjectDto;
import com.lorlezo.lib_model.bean.login.ItemUserData;
import com.lorlezo.lib_model.bean.tiku.TiKuBean;
import com.lorlezo.lib_model.bean.tiku.TiKuMessage;
import com.lorlezo.lib_model.bean.tiku.TiKuSectionBean;
import com.lorlezo.lib_model.dialog.BlueCommonDialog;
import com.lorlezo.lib_model.help.DialogHelper;
import com.lorlezo.lib_model.help.SQLTiKuHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.ElectiveExamActivity;
import com.lorlezo.module_tiku.adapter.TiKuSectionAdapter;
import com.lorlezo.module_tiku.contract.TestAContract;
import com.lorlezo.module_tiku.presenter.ElectiveExamPresenter;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ElectiveExamFragment extends BasePresenterFragment<String, TestAContract.View, TestAContract.Presenter> implements TestAContract.View {

    private ElectiveExamPresenter mPresenter = new ElectiveExamPresenter();
    private RecyclerView recyclerView;
    private TextView tv_sure;
    TiKuSectionAdapter mAdapter = new TiKuSectionAdapter();

    BlueCommonDialog downDialog;

    @NotNull
    @Override
    public IPresenter<TestAContract.View> getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return (R.layout.activity_elective_exam);
    }

    /**
     * The bank type active when the page opened; it is compared against currentSelectAppType to
     * tell whether the user changed anything.
     */
    private String type;
    private String currentSelectAppType;

    /**
     * Filled by ARouter.inject in initView; 0 means normal entry and 1 means forced entry.
     */
    @Autowired
    public int from = 0;

    @Override
    protected void initView() {
        super.initView();
        // Must run before the from checks below, otherwise `from` keeps its default of 0.
        ARouter.getInstance().inject(this);
        if (from == 1) {
            ((ElectiveExamActivity) mActivity).preventBackEvent("点击确定按钮退出页面");
            if (UserUtils.Companion.getUserAllInfo() != null) {
                // The notice is shown at most once; the loop breaks at the first stored user whose
                // isItANewUser value is "0".
                for (ItemUserData data : UserUtils.Companion.getUserAllInfo()) {
                    if ("0".equals(data.getInfo().isItANewUser())) {
                        DialogHelper.INSTANCE.showDialog(mActivity, "检测到您注册过【示例学堂】系列APP，" +
                                "您可以在当前应用中下载对应题库后继续使用", "", "我知道了", false, new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean aBoolean) {
                                return null;
                            }
                        });
                        break;
                    }
                }
            }
        }
        ((ElectiveExamActivity) mActivity).setDefaultTitle("选择考试");
        tv_sure = mView.findViewById(R.id.tv_sure);
        ClickUtils.applyPressedViewScale(tv_sure);
        recyclerView = mView.findViewById(R.id.rv_tiku_type);
        type = TiKuHelper.INSTANCE.getTiKuType();

        currentSelectAppType = TiKuHelper.INSTANCE.getTiKuType();
        // Tied to this fragment's lifecycle; any download progress update redraws the whole grid
        // so download state stays current.
        SQLTiKuHelper.downLive.observe(this, new Observer<TiKuBean>() {
            @Override
            public void onChanged(@Nullable TiKuBean tiKuBean) {
                mAdapter.notifyDataSetChanged();
            }
        });

        downDialog = new BlueCommonDialog(mActivity, new BlueCommonDialog.ConfrimDataButtonListener<TiKuBean>() {
            @Override
            public void onButtonClick(TiKuBean data) {
                SQLTiKuHelper.INSTANCE.downTiKu(data);
            }
        });


        // throttleFirst lets only the first click in each 300 ms window through, so a double tap
        // cannot delete or switch twice.
        addDispose(RxView.clicks(tv_sure)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mAdapter.getEdit()) {

                            for (TiKuBean bean : mAdapter.getCheckedList()) {
                                // The bank currently in use is skipped, so its database survives
                                // even if it was checked.
                                if (!bean.getAppType().equals(TiKuHelper.INSTANCE.getTiKuType())) {
                                    TiKuHelper.deleteDB(bean.getAppType());
                                }
                            }

                            changeEditMode(false);
                            mPresenter.refresh();
                        } else {
                            // Both preference keys are reset to -1 on every confirm, whether the
                            // page then closes or switches.
                            SharedPreferencesUtil.getInstance().putValue("ti_ku_like", -1);
                            SharedPreferencesUtil.getInstance().putValue("ti_ku_like_type", -1);
                            // Outside forced mode with the selection unchanged there is nothing to
                            // switch, so the page only checks whether user info is required and
                            // closes.
                            if (from != 1 && type.equals(currentSelectAppType)) {
                                TiKuHelper.INSTANCE.getIsNeedCompleteUserInfo(TiKuHelper.INSTANCE.getTiKuType());
                                finishActivity();
                            } else {
                                // The URL type is changed first, and app_id is written after that
                                // call, before the switch request goes out.
                                TiKuHelper.INSTANCE.setTiKuUrlType(currentSelectAppType);
                                SharedPreferencesUtil.getInstance().putValue("app_id", TiKuHelper.INSTANCE.getAppId());
                                SharedPreferencesUtil.getInstance().putValue("last_app_type", mAdapter.getNowAppType());
                                mPresenter.requestSwitchType(currentSelectAppType);
                            }
                        }

                    }
                }));

        if (from == 1) {
            mAdapter.setIsForce(true);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new TiKuSectionAdapter.Listener() {
            @Override
            public void onItemClick(int position, @NotNull String appType) {
                adapterItemClick(position);

            }

            @Override
            public void onItemChecked(int position, @NotNull String appType) {
                // Checking any item switches the button label to the delete text.
                tv_sure.setText("删除题库");
                if (null != mAdapter) {
                    mAdapter.getCheckedList().size();
                }
            }
        });
    }

    private void changeEditMode(boolean isEdit) {
        // Entering edit mode clears earlier checks before showing check boxes; leaving it restores
        // the plain confirm label.
        if (isEdit) {
            tv_sure.setText("删除题库");
            mAdapter.resetSelect();
            mAdapter.setEdit(true);
        } else {
            tv_sure.setText("确定");
            mAdapter.setEdit(false);
        }
    }

    private void adapterItemClick(int position) {

        // Positions past the end, and rows whose t is null, are ignored.
        if (mAdapter.getData().size() > position) {
            if (mAdapter.getData().get(position).t != null) {
                List<TiKuSectionBean> list = mAdapter.getData();
                TiKuBean bean = list.get(position).t;

                // An empty question time, "1" or "0" sends the bank to the download path; any
                // other stored value makes the bank selectable.
                if (TextUtils.isEmpty(TiKuHelper.INSTANCE.getTiKuQuestionTime(bean.getAppType())) || (TiKuHelper.INSTANCE.getTiKuQuestionTime(bean.getAppType()).equals("1") || TiKuHelper.INSTANCE.getTiKuQuestionTime(bean.getAppType()).equals("0"))) {
                    if (bean.isDown()) {
                        ToastUtils.showShort("正在下载，请耐心等待");
                    } else {
                        // When another bank is already downloading, the dialog asks to cancel it;
                        // a true callback result (the right-hand button) starts this download.
                        if (mAdapter.getIsHaveDownloading()) {
                            DialogHelper.INSTANCE.showDialog(mActivity, "您正在下载：" + mAdapter.getCurrentDownloadingName() + "题库，是否取消并下载：" + bean.getTiKuName() + "题库", "否", "是", new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean aBoolean) {
                                    if (aBoolean) {
                                        SQLTiKuHelper.INSTANCE.downTiKu(bean);
                                    }
                                    return null;
                                }
                            });
                        } else {
                            DialogHelper.INSTANCE.showDialog(mActivity, "是否下载:" + bean.getTiKuName() + " 题库？", "取消", "确定", new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean aBoolean) {
                                    if (aBoolean) {
                                        SQLTiKuHelper.INSTANCE.downTiKu(bean);
                                    }
                                    return null;
                                }
                            });
                        }
                    }
                } else {
                    // Selection is exclusive: every row is cleared before the tapped one is
                    // marked. Example: tapping position 4 unsets all flags, sets row 4, stores its
                    // app type and puts its name on the button.
                    for (TiKuSectionBean b : list) {
                        if (b.t != null) {
                            b.t.setSelect(false);
                        }
                    }
                    list.get(position).t.setSelect(true);
                    currentSelectAppType = list.get(position).t.getAppType();
                    setBtnText(list.get(position).t.getTiKuName());
                    mAdapter.notifyDataSetChanged();
                }

            }


        }
    }


    @Override
    public void showList(@NotNull List<TiKuSectionBean> list) {
        mAdapter.setNewData(list);
    }


    public void showEditLayout() {
        tv_sure.setText("删除");
        mAdapter.isEdit(true);
    }

    public void showNoEditLayout() {
        mAdapter.isEdit(false);
    }

    /**
     * Success and failure are handled the same way, so the page closes whichever way the switch
     * ends.
     */
    @Override
    public void switchSuccess(@NotNull String appType) {
        sendMessageSwitchTiKu();

    }

    @Override
    public void switchFailed() {
        sendMessageSwitchTiKu();
    }


    /**
     * The URL is reset before the event is posted, so receivers of the TiKuMessage see the updated
     * model URL.
     */
    public void sendMessageSwitchTiKu() {
        AllModelSingleton.INSTANCE.setMainModelUrl();
        EventBus.getDefault().post(new TiKuMessage("EventBus_ti_ku"));
        finishActivity();

    }

    @Override
    public void showSyncState(@org.jetbrains.annotations.Nullable BaseListObjectDto<Object> baseListDto) {
        // Only the code string "200" counts as success; any other code shows the server message as
        // a toast.
        if (baseListDto.getCode().equals("200")) {
            UserUtils.Companion.setSyncState("0");
        } else {
            ToastUtils.showShort(baseListDto.getMessage());
        }
    }

    @Override
    public void showDeleteSuccess() {
        // After the adapter removes the deleted items, the grid leaves edit mode.
        mAdapter.deleteSuccess();
        showNoEditLayout();
    }

    private void setBtnText(String name) {
        tv_sure.setText("确定进入(" + name + ")");
    }
}
