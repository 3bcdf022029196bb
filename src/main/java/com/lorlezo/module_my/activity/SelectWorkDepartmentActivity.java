/*
 * DepartmentPage loads the department list once in initView and binds it to DepartmentAdapter. A
 * tap writes the chosen item's name and id to shared preferences under both department and section
 * keys, posts "modify_user_info" on the default EventBus, and finishes the host activity. No
 * activity result is set, so the stored values and the event are the page's only outputs. The
 * single request is disposed when the view is destroyed.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.base.fragment.BaseFragment;
import com.lorlezo.lib_model.bean.personal.WorkDepartmentData;
import com.lorlezo.lib_model.help.WebManager;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_my.R;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 工作科室: the department list; the chosen one is stored and the profile page sends it.
 */
@Route(path = "/my/SelectWorkDepartmentActivity")
public class SelectWorkDepartmentActivity extends BaseFragmentActivity {

    private DepartmentPage fragment = new DepartmentPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("工作科室");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    /** Loads the departments; a tap stores it as department and section, as the server keeps both. */
    public static class DepartmentPage extends BaseFragment {

        private final DepartmentAdapter adapter = new DepartmentAdapter();
        /**
         * Holds the list request so onDestroyView can dispose it; it is null until initView runs.
         */
        private Disposable disposable;

        @Override
        public int initLayoutId() {
            return R.layout.fragment_select_work_department;
        }

        @Override
        protected void initView() {
            RecyclerView recyclerView = requireView().findViewById(R.id.work_department_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(getMActivity()));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((a, view, position) -> {
                WorkDepartmentData item = adapter.getItem(position);
                // BaseQuickAdapter.getItem yields null for an out-of-range position, which ends
                // the tap without storing anything.
                if (item == null) {
                    return;
                }
                // All four writes happen before the event is posted, so a subscriber reacting to
                // it can already read the new values.
                SharedPreferencesUtil.getInstance().putValue("work_department", item.getName());
                SharedPreferencesUtil.getInstance().putValue("work_department_id", item.getId());
                SharedPreferencesUtil.getInstance().putValue("work_section", item.getName());
                SharedPreferencesUtil.getInstance().putValue("work_section_id", item.getId());
                // The event carries only this string; the chosen values travel through the
                // preferences.
                EventBus.getDefault().post("modify_user_info");
                getMActivity().finish();
            });
            // A failure only shows a toast; the list then stays empty, and this page offers no
            // retry.
            disposable = AllModelSingleton.INSTANCE.getUserModel().getWorkDepartment()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adapter::setNewData, e -> ToastUtils.showShort(WebManager.INSTANCE.setThrowable(e)));
        }

        @Override
        public void onDestroyView() {
            // Null when the view is destroyed before initView has run.
            if (disposable != null) {
                disposable.dispose();
            }
            super.onDestroyView();
        }
    }

    static class DepartmentAdapter extends BaseQuickAdapter<WorkDepartmentData, BaseViewHolder> {
        DepartmentAdapter() {
            super(R.layout.adapter_item_layout);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, WorkDepartmentData item) {
            helper.setText(R.id.item_name, item == null ? "" : item.getName());
        }
    }
}
