/*
 * Hosts EditPage, which subclasses EditWorkUnitHospitalFragment to supply its own layout, fill the
 * field with the value stored in UserUtils, and put a 保存 action in the host's title bar. The cast
 * in initView means the page must be shown inside a BaseFragmentActivity.
 */
package com.lorlezo.module_my.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_my.R;
import com.lorlezo.module_my.fragment.EditWorkUnitHospitalFragment;

import org.jetbrains.annotations.NotNull;

/**
 * 工作单位/医院: one text field; "保存" in the title bar sends it.
 */
@Route(path = "/my/EditWorkUnitHospitalActivity")
public class EditWorkUnitHospitalActivity extends BaseFragmentActivity {

    private EditPage fragment = new EditPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultTitle("工作单位/医院");
    }

    @NotNull
    @Override
    public Fragment initFragment() {
        return fragment;
    }

    /** The edit page: the field starts with the stored name and the save action is its consumer. */
    public static class EditPage extends EditWorkUnitHospitalFragment {

        @Override
        public int initLayoutId() {
            return R.layout.fragment_edit_work_unit_hospital;
        }

        /**
         * Overrides initView without calling super, so only the steps below prepare the page.
         */
        @Override
        protected void initView() {
            EditText editText = requireView().findViewById(R.id.et_text);
            editText.setText(UserUtils.INSTANCE.getWorkHospital());
            // Places the cursor after the prefilled text so typing continues from its end.
            editText.setSelection(editText.getText().length());
            ((BaseFragmentActivity) getMActivity()).setDefaultRightText("保存", R.color.blue_3982f7, new InitViewConsumer());
        }
    }
}
