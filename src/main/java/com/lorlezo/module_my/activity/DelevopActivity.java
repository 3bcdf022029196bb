/*
 * Hosts a single DeveloperModePage fragment under a fixed title. The page creates its presenter
 * once and returns it through getPresenter. It wires three buttons of its layout so that each
 * click calls one presenter method directly, with no state of its own in between.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.module_my.R;
import com.lorlezo.module_my.contract.DeveloperModeContract;
import com.lorlezo.module_my.presenter.DeveloperModePresenter;

import org.jetbrains.annotations.NotNull;

/**
 * 开发者模式: buttons for the developer-mode presenter (make wrong answers, make and clear answer
 * records).
 */
@Route(path = "/my/DelevopActivity")
public class DelevopActivity extends BaseFragmentActivity {

    /**
     * Created with the activity and returned by initFragment, so every call hands back the same
     * instance.
     */
    private DeveloperModePage fragment = new DeveloperModePage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("开发者模式");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    /** The page with one button per presenter action. */
    public static class DeveloperModePage extends BasePresenterFragment<String, DeveloperModeContract.View, DeveloperModeContract.Presenter>
            implements DeveloperModeContract.View {

        /**
         * The same instance is returned by getPresenter and called by the click listeners, so the
         * base class and the buttons work with one presenter.
         */
        private final DeveloperModePresenter mPresenter = new DeveloperModePresenter();

        @NotNull
        @Override
        public IPresenter<DeveloperModeContract.View> getPresenter() {
            return mPresenter;
        }

        @Override
        public int initLayoutId() {
            return R.layout.fragment_developer_mode;
        }

        @Override
        protected void initView() {
            super.initView();
            // Views are looked up through requireView, so this relies on initView being called
            // after the layout has been inflated.
            requireView().findViewById(R.id.developer_make_wrong).setOnClickListener(v -> mPresenter.makeWrong());
            requireView().findViewById(R.id.developer_make_record).setOnClickListener(v -> mPresenter.makeRecord());
            requireView().findViewById(R.id.developer_clear_record).setOnClickListener(v -> mPresenter.clearRecord());
        }
    }
}
