/*
 * Turns each string of the list into a TextView inflated from the tag layout, which the flow
 * layout places in wrapping rows. The context given at construction is used only for inflating.
 */
package com.lorlezo.lib_model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlezo.lib_model.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * Plain text tags of a TagFlowLayout, e.g. an answerer's fields.
 */
public class CommonTagAdapter extends TagAdapter<String> {

    private final Context context;

    public CommonTagAdapter(List<String> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String tag) {
        // A fresh view is made on every call; attachToRoot false leaves adding it to the parent to
        // the flow layout.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_common_tag, parent, false);
        view.setText(tag);
        return view;
    }
}
