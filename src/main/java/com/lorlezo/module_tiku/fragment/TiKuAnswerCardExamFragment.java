/*
 * Builds an answer-card grid for an exam screen; tapping a question sends its question_id back to
 * the calling activity and closes it. initData reads the shared question and answer lists from
 * QuestionConstants and the intent extras, then getList builds the list the adapter shows. For
 * source_type 2, getList groups questions by type and puts a header item with id -1, a type name
 * and a score before each group; other sources show the question list unchanged. The column count
 * is the screen width divided by 60dp, and the span lookup gives header items a full row.
 * onConfigurationChanged rebuilds the layout manager whenever the screen width changes.
 */
package com.lorlezo.module_tiku.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.util.DensityUtil;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.QuestionTypeBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.greendao.gen.QuestionTypeBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardExamActivity;
import com.lorlezo.module_tiku.activity.TiKuExamQuestionDetailsActivity;
import com.lorlezo.module_tiku.adapter.TiKuAnswerCardExamAdapter;
import com.lorlezo.module_tiku.contract.TiKuAnswerCardExamContract;
import com.lorlezo.module_tiku.presenter.TiKuAnswerCardExamPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TiKuAnswerCardExamFragment extends BasePresenterFragment<String, TiKuAnswerCardExamContract.View, TiKuAnswerCardExamContract.Presenter> implements TiKuAnswerCardExamContract.View {
    private TiKuAnswerCardExamPresenter mPresenter = new TiKuAnswerCardExamPresenter();
    private RecyclerView recycler;
    /**
     * questionList is the unchanged shared list; list is what the adapter shows, and getList
     * builds it, with headers added for source_type 2.
     */
    private List<QuestionBean> questionList;
    private List<QuestionBean> list;
    private List<UserAnswerBean> answerList;
    /**
     * Created with null data when the fragment is built, so both initRecycler and initData can
     * configure it, whichever runs first.
     */
    private TiKuAnswerCardExamAdapter adapter = new TiKuAnswerCardExamAdapter(null);
    private String doingQuestionID;
    private int sourceType;
    private String year ;
    private String year_unit ;

    @Override
    public void initView() {
        super.initView();
        ((TiKuAnswerCardExamActivity) mActivity).setDefaultTitle(getContext().getString(R.string.answer_card));
        ((TiKuAnswerCardExamActivity) mActivity).setDefaultTitleLine(0);
        initRecycler();
    }

    @Override
    public void initData() {
        questionList = QuestionConstants.getQuestionList();
        answerList = QuestionConstants.getUserAnswerBean();
        // source_type is 0 when the extra is missing; only 2 turns on grouping in getList.
        sourceType = mActivity.getIntent().getIntExtra("source_type", 0);
        doingQuestionID = mActivity.getIntent().getStringExtra("doingQuestionID");
        year = mActivity.getIntent().getStringExtra("year");
        year_unit = mActivity.getIntent().getStringExtra("year_unit");
        // Must run before setNewData, because getList is what assigns this.list.
        getList();
        adapter.setAnswerList(answerList);
        adapter.setDoingQuestionID(doingQuestionID);
        adapter.setSource_type(sourceType);
        adapter.setNewData(list);
        // A second footer, inflated without a parent, added after the footer_no_more_data footer
        // that initRecycler adds.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.footer_year_card, null);
        adapter.addFooterView(view);
    }

    @Override
    @NotNull
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_answer_card_exam;
    }
    @Override
    public void showData(List<QuestionBean> questionList) {

    }
    private void initRecycler() {
        recycler = mView.findViewById(R.id.recycler);
        // Integer division. Example: a 1080px-wide screen at 3x density gives 60dp = 180px, so
        // 1080 / 180 = 6 columns.
        int grid = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 60);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), grid);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of type 0 take one cell; any other item type, such as the header items,
                // takes the whole row.
                if (adapter.getData().get(position).getItemType() == 0) {
                    return 1;
                }
                return grid;
            }
        });
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QuestionBean questionBean = (QuestionBean) adapter.getItem(position);
                // Header items carry id -1 and do nothing when tapped. A null id or any id of 0 or
                // more returns the question.
                if (questionBean.getId() == null || questionBean.getId()>-1) {
                    Intent intent = new Intent(mActivity, TiKuExamQuestionDetailsActivity.class);
                    intent.putExtra("question_id", questionBean.getQuestion_id());
                    // The result has to be set before finish so the calling activity receives
                    // question_id in its result.
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                }
            }
        });
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.footer_no_more_data, null);
        adapter.addFooterView(footer);
    }


    /**
     * 历年试卷按题型分组并插入题型标题，其他来源直接使用题目列表
     */
    private void getList() {
        if(sourceType==2){
            List<QuestionTypeBean>typeBeans;
            // With a unit given, the type rows are narrowed to that unit; without one, all units
            // for the year match. Either way the rows come back in ascending Question_type order.
            if(year_unit!=null){
                typeBeans=SqLiteHelper.getInstance().getDaoSession().getQuestionTypeBeanDao()
                        .queryBuilder()
                        .where(QuestionTypeBeanDao.Properties.Year.eq(year),
                                QuestionTypeBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()),
                                QuestionTypeBeanDao.Properties.Unit.eq(year_unit))
                        .orderAsc(QuestionTypeBeanDao.Properties.Question_type).list();
            }else{
                typeBeans=SqLiteHelper.getInstance().getDaoSession().getQuestionTypeBeanDao()
                        .queryBuilder()
                        .where(QuestionTypeBeanDao.Properties.Year.eq(year),
                                QuestionTypeBeanDao.Properties.Question_ti_type.eq(TiKuHelper.INSTANCE.getTiKuType()))
                        .orderAsc(QuestionTypeBeanDao.Properties.Question_type).list();
            }
            List<QuestionBean>list=new ArrayList<>();
            if(!TiKuHelper.INSTANCE.isQuestionType()){
                // Groups questions by getType() into one list per type, keeping the order in which
                // questions appear inside each group.
                Map<String, List<QuestionBean>> map = new HashMap<>();
                for(QuestionBean questionBean : questionList){
                    if (map.containsKey(questionBean.getType())) {
                        map.get(questionBean.getType()).add(questionBean);
                    } else {
                        List<QuestionBean> questionBeans = new ArrayList<>();
                        questionBeans.add(questionBean);
                        map.put(questionBean.getType(), questionBeans);
                    }
                }
                List<String> typelist = new ArrayList<>(map.keySet());
                // The keys are sorted as strings, so "10" comes before "2".
                Collections.sort(typelist);
                for(String type : typelist){
                    // The score stays empty when no type row matches this type.
                    String scoce = "";
                    for(QuestionTypeBean questionTypeBean :typeBeans){
                        if(questionTypeBean.getQuestion_type().equals(type)){
                            scoce = questionTypeBean.getQuestion_score();
                            break;
                        }
                    }
                    // Header item with id -1L, which the click listener ignores, holding the
                    // type's display name and its score.
                    QuestionBean bean = new QuestionBean(-1L, TiKuHelper.INSTANCE.getTypeNameByType(type), scoce);
                    list.add(bean);
                    list.addAll(map.get(type));
                }
            }else{
                // Walks the type rows in ascending Question_type order. A type with no questions
                // gets no header, and questions whose type has no row are left out. No type rows
                // at all gives an empty list.
                if(typeBeans!=null&&typeBeans.size()>0){
                    for(QuestionTypeBean questionTypeBean : typeBeans){
                        List<QuestionBean>questionBeans=new ArrayList<>();
                        for(QuestionBean questionBean : questionList){
                            if(questionBean.getQuestion_type().equals(questionTypeBean.getQuestion_type())){
                                questionBeans.add(questionBean);
                            }
                        }
                        if(questionBeans.size()>0) {
                            QuestionBean questionBean = new QuestionBean(-1L, TiKuHelper.INSTANCE.getTypeNameByType(questionTypeBean.getQuestion_type()), questionTypeBean.getQuestion_score());
                            list.add(questionBean);
                            list.addAll(questionBeans);
                        }
                    }
                }
            }
            this.list=list;
        }else {
            // Other sources show the shared question list object directly, with no headers.
            this.list=questionList;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (recycler!=null){
            // The screen width changes on rotation, so the column count is worked out again and a
            // new layout manager is attached along with the adapter.
            int grid = ScreenUtils.getScreenWidth() / DensityUtil.dip2px(mActivity, 60);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(),grid);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions past the data, such as the footers, take the whole row.
                    if (position<=adapter.getData().size()-1){
                        if (adapter.getData().get(position).getItemType() == 0) {
                            return 1;
                        }
                        return grid;
                    }
                    return grid;
                }
            });
            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
        }
    }
}
