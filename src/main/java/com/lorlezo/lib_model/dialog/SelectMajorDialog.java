package com.lorlezo.lib_model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.bean.login.MajorData;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of majors; tapping one closes the dialog and reports its position.
 */
public class SelectMajorDialog extends AlertDialog {

    private final List<MajorData> majors;
    private final String title;
    private DateItemSelectResult listener;

    public SelectMajorDialog(Context context, List<MajorData> majors, String title) {
        super(context, R.style.WXServiceDialog);
        this.majors = majors;
        this.title = title;
    }

    public void setOnItemSelectResultListener(DateItemSelectResult listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_list, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.tv_select_list_title)).setText(title);
        List<String> names = new ArrayList<>();
        for (MajorData major : majors) {
            names.add(major.getName());
        }
        ListView listView = view.findViewById(R.id.lv_select_list);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, item, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.selectResult(position);
            }
        });
    }

    /** Receives the position of the chosen major. */
    public interface DateItemSelectResult {
        void selectResult(int position);
    }
}
