/*
 * Binds question search results. For each question it builds a numbered title, marks every search
 * term in a highlight colour, and renders the result as HTML. It then loads that question's
 * options from the greenDAO database and shows them in a nested list, which highlights the same
 * terms. Clicking any option puts that single question in QuestionConstants and opens
 * TiKuQuestionDetailsActivity. updateSearch must be called before rows are bound: without terms
 * convert does nothing, and without a context the nested list cannot be built.
 */
package com.lorlezo.module_tiku.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.bean.tiku.OptionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.greendao.gen.OptionBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.util.CommonUtils;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuQuestionDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class TiKuSearchResultAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {

    /**
     * Terms that are highlighted in the title and in each option; convert skips every row while
     * this is null.
     */
    private String[] searchs;
    /**
     * Needed for the nested list's layout manager and for starting the detail screen; it is set
     * only through updateSearch.
     */
    private Context context;

    /**
     * Only stores the values; rows that are already bound keep their old highlighting until the
     * caller refreshes the adapter.
     */
    public void updateSearch(String[] search, Context context) {
        searchs = search;
        this.context = context;
    }

    public TiKuSearchResultAdapter() {
        super(R.layout.item_tiku_search_result);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionBean item) {
        if (item == null || TextUtils.isEmpty(item.getTitle()) || searchs == null) {
            return;
        }
        try {
            StringBuilder title = new StringBuilder();
            // The title prefix is s_num unless it is empty or "0", in which case number_number is
            // used; for example, s_num "12" gives "12." and s_num "0" falls back to number_number.
            if (!TextUtils.isEmpty(item.getS_num()) && !"0".equals(item.getS_num())) {
                title.append(item.getS_num());
                title.append(".");
            } else {
                title.append(item.getNumber_number());
                title.append(".");
            }
            // A non-empty number is added in parentheses after the prefix, giving for example
            // "12.(3)" followed by the title.
            if (!TextUtils.isEmpty(item.getNumber())) {
                title.append("(");
                title.append(item.getNumber());
                title.append(")");
            }
            // A null type throws here; the catch below then blanks the row.
            if (item.getType().equals("4")) {
                title.append(CommonUtils.INSTANCE.getTestTitleWithAnswer(item.getTitle(), item.getBlanks_answer()));
            } else {
                title.append(item.getTitle());
            }


            String title_highlight = title.toString();
            // oldContain skips a term that an earlier term already contains: with terms "abc" and
            // "b", only "abc" gets markers, so no span is nested inside another.
            for (int i = 0; i < searchs.length; i++) {
                String s = searchs[i];
                if (!oldContain(i, s)) {
                    title_highlight = title_highlight.replace(s, "\uE000" + s + "\uE001");
                }
            }
            // Private-use markers are swapped for font tags, so a literal "#" or "$" in the title
            // stays as it is.
            String highlight_title = title_highlight.replace("\uE000", "<font color=\"#f16e69\">").replace("\uE001", "</font>");
            // Html.fromHtml turns the font tags into coloured spans; any other markup in the title
            // is parsed as HTML too.
            helper.setText(R.id.tv_title, Html.fromHtml(highlight_title));

            // Options are loaded on every bind by matching both question_id and questionTiType,
            // sorted by key in ascending order.
            List<OptionBean> list = SqLiteHelper.getInstance().getDaoSession()
                    .getOptionBeanDao()
                    .queryBuilder()
                    .where(OptionBeanDao.Properties.Question_id.eq(item.getQuestion_id()),
                            OptionBeanDao.Properties.QuestionTiType.eq(item.getQuestionTiType()))
                    .orderAsc(OptionBeanDao.Properties.Key)
                    .build()
                    .list();
            if (list != null && list.size() > 0) {
                //列表--选项
                TiKuSearchOptionsAdapter tiKuSearchOptionsAdapter = new TiKuSearchOptionsAdapter();
                // The nested adapter gets the same terms, so matching words in the options are
                // marked too.
                tiKuSearchOptionsAdapter.updateSearch(searchs);
                // A new adapter and layout manager are created on each bind and replace whatever
                // the reused row held before.
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                ((RecyclerView) helper.getView(R.id.recyclerView)).setLayoutManager(manager);
                ((RecyclerView) helper.getView(R.id.recyclerView)).setAdapter(tiKuSearchOptionsAdapter);
                tiKuSearchOptionsAdapter.setNewData(list);
                tiKuSearchOptionsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The clicked position is not used: any option opens the whole question,
                        // as position 0 of a one-item list.
                        List questionList = new ArrayList<>();
                        questionList.add(item);
                        // The detail screen gets its question from this shared static state, so
                        // these two calls must come before startActivity.
                        QuestionConstants.setQuestionList(questionList);
                        QuestionConstants.setUserAnswerBean(new ArrayList<>());
                        Intent intent = new Intent(context, TiKuQuestionDetailsActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("source_type", 1);
                        intent.putExtra("type", 0);
                        intent.putExtra("title", item.getChapter_title());
                        context.startActivity(intent);
                    }
                });

            } else {
                ((RecyclerView) helper.getView(R.id.recyclerView)).setAdapter(null);
            }
            // Types 4, 5 and 6 hide the option list. When no options are found, the list is
            // cleared.
            if (item.getType().equals("4")||
                    item.getType().equals("5")||
                    item.getType().equals("6")) {
                ((RecyclerView) helper.getView(R.id.recyclerView)).setVisibility(View.GONE);
            } else {
                ((RecyclerView) helper.getView(R.id.recyclerView)).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the title is blanked and the nested list is detached, so the reused
            // row shows nothing stale.
            helper.setText(R.id.tv_title, "");
            ((RecyclerView) helper.getView(R.id.recyclerView)).setAdapter(null);
        }
    }

    // Whether an earlier search term already contains this one
    private boolean oldContain(int index, String s) {
        // Only terms before index are checked, so the first of two overlapping terms is the one
        // that gets highlighted.
        for (int j = 0; j < index; j++) {
            if (searchs[j].contains(s)) {
                return true;
            }
        }
        return false;
    }


}
