/*
 * Holds the views of one page from ReusePagerAdapter so the adapter can bind data without
 * searching the layout again. The constructor passes the root to the base Holder, keeps its own
 * public reference and looks up each child view once by id, storing it in a public field. Any id
 * that is missing from the inflated layout leaves its field null, so binding code must allow for
 * layouts that lack some of these views. The five star image views are separate fields with no
 * array, so code that sets a rating addresses each one by name.
 */
package com.lorlezo.module_tiku.helper;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.adapter.ReusePagerAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class MyViewHolder extends ReusePagerAdapter.Holder {


    /**
     * Same root view that is passed to the base Holder constructor; stored here so it can be
     * reached as a public field.
     */
    public View itemView;
    public TextView tv_question_comment_num;
    public View lt_submit;
    public TextView tv_submit;
    public TextView tv_wrong;
    public TextView tv_yes;
    public TextView tv_true_name;
    public ImageView iv_star_1;
    public ImageView iv_star_2;
    public ImageView iv_star_3;
    public ImageView iv_star_4;
    public ImageView iv_star_5;
    public TextView tv_name;
    public TagFlowLayout flowLayout_true;
    public View lt_answer;
    public View lt_star;
    public LinearLayout layout_count;
    public TextView tv_count_name;
    public TextView tv_count;
    public WebView web_view;
    public LinearLayout ll_tab;
    public ImageView iv_title_img;

    /**
     * All lookups run once here; later binds reuse the stored references.
     */
    public MyViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        tv_question_comment_num = itemView.findViewById(R.id.tv_question_comment_num);
        lt_submit = itemView.findViewById(R.id.lt_submit);
        tv_submit = itemView.findViewById(R.id.tv_submit);
        tv_wrong = itemView.findViewById(R.id.tv_wrong);
        tv_yes = itemView.findViewById(R.id.tv_yes);
        tv_true_name = itemView.findViewById(R.id.tv_true_name);
        iv_star_1 = itemView.findViewById(R.id.iv_star_1);
        iv_star_2 = itemView.findViewById(R.id.iv_star_2);
        iv_star_3 = itemView.findViewById(R.id.iv_star_3);
        iv_star_4 = itemView.findViewById(R.id.iv_star_4);
        iv_star_5 = itemView.findViewById(R.id.iv_star_5);
        tv_name = itemView.findViewById(R.id.tv_name);
        flowLayout_true = itemView.findViewById(R.id.flowLayout_true);
        lt_answer = itemView.findViewById(R.id.lt_answer);
        lt_star = itemView.findViewById(R.id.lt_star);
        layout_count = itemView.findViewById(R.id.layout_count);
        tv_count_name = itemView.findViewById(R.id.tv_count_name);
        tv_count = itemView.findViewById(R.id.tv_count);
        web_view = itemView.findViewById(R.id.web_view);
        ll_tab = itemView.findViewById(R.id.ll_tab);
        iv_title_img = itemView.findViewById(R.id.iv_title_img);
    }
}
