/*
 * Shows an answer card: a grid of question cells for one chapter, year or collection, filtered by
 * rows of tabs inside a collapsible app bar. initView reads the launch intent into fields and
 * builds the tab rows. Each tab tap stores its index and text, then updateData asks the presenter
 * for the filtered list. updateDataView fills the adapter and keeps that list in questionList,
 * which is handed to the question-details screen through QuestionConstants when a cell is tapped
 * and is also what the redo dialog clears. Most source types reload on every onResume; source type
 * 7 loads once in initData and afterwards only refreshes the highlighted question.
 */
package com.lorlezo.module_tiku.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.bean.tiku.UserAnswerBean;
import com.lorlezo.lib_model.help.DialogHelper;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.listener.AppBarStateChangeListener;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.lib_model.widget.TiKuAnswerCardSelectorLayout;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardActivity;
import com.lorlezo.module_tiku.activity.TiKuQuestionDetailsActivity;
import com.lorlezo.module_tiku.adapter.TiKuAnswerCardAdapter;
import com.lorlezo.module_tiku.contract.TiKuAnswerCardContract;
import com.lorlezo.module_tiku.presenter.TiKuAnswerCardPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import q.rorbin.badgeview.DisplayUtil;

/**
 * Acts as the contract's View: the presenter answers updateData and clearAnswerRecord requests by
 * calling back into updateDataView on this fragment.
 */
public class TiKuAnswerCardFragment extends BasePresenterFragment<String, TiKuAnswerCardContract.View,
        TiKuAnswerCardContract.Presenter> implements TiKuAnswerCardContract.View {
    private String title;
    private String chapterTitle;
    private String chapter_id;
    private String year;
    private String chapter_parent_id;
    private String year_unit;
    private String health_unit;
    /**
     * Values compared against type, which comes from the "type" intent extra: the error and
     * collect modes get fixed filter rows instead of a selectable one.
     */
    public static int TYPE_ALL = 0;
    public static int TYPE_ERROR = 1;
    public static int TYPE_COLLECT = 2;
    private int type;
    /**
     * Read from the "source_type" extra with a default of 1; value 2 hides the redo action, 3
     * reads the unit extras, and 7 changes when data is loaded.
     */
    private int sourceType;
    private String like;
    private TiKuAnswerCardPresenter mPresenter = new TiKuAnswerCardPresenter();
    private TiKuAnswerCardAdapter adapter = new TiKuAnswerCardAdapter();
    /**
     * When true, the whole app bar with its filters is hidden and the adapter and details screen
     * are told so.
     */
    private boolean isFromHistoryCase = false;
    /**
     * Set when the stored "ti_ku_like_type" preference is anything but -1; it drops the two video
     * tabs from the case filter row.
     */
    private boolean isHomeSelectCase = false;
    private TiKuAnswerCardSelectorLayout select;
    private AppBarLayout app_layout;
    /**
     * Mirrors the last fully expanded or collapsed app bar state so the header tap knows which way
     * to toggle; intermediate scroll states leave it unchanged.
     */
    private boolean isExpanded = true;
    TextView tv_expand_icon;
    TextView tv_type;
    LinearLayout linearLayout_all;
    HorizontalScrollView linearLayout_list;

    @Override
    public boolean isFromHistoryCase() {
        return isFromHistoryCase;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_answer_card_new;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = mActivity.getIntent();
        title = intent.getStringExtra("title");
        chapterTitle = intent.getStringExtra("chapterTitle");
        chapter_id = intent.getStringExtra("chapter_id");
        year = intent.getStringExtra("year");
        chapter_parent_id = intent.getStringExtra("chapter_parent_id");
        type = intent.getIntExtra("type", 0);
        sourceType = intent.getIntExtra("source_type", 1);
        like = intent.getStringExtra("like");
        isFromHistoryCase = intent.getBooleanExtra("is_case", false);
        // The stored value is cast straight to int, so the preference is read with an int default
        // of -1 meaning nothing selected.
        Object object = SharedPreferencesUtil.getInstance().getValue("ti_ku_like_type", -1);
        if (((int) object) != -1) {
            isHomeSelectCase = true;
        }
        select = mView.findViewById(R.id.select);
        tv_expand_icon = mView.findViewById(R.id.tv_expand_icon);
        tv_type = mView.findViewById(R.id.tv_type);
        linearLayout_all = mView.findViewById(R.id.linearlayout_all);
        linearLayout_list = mView.findViewById(R.id.linearlayout_list);
        app_layout = mView.findViewById(R.id.app_layout);

        // The year unit is only read for source type 3, and the health unit only when the helper
        // also enables years inside the chapter list; otherwise both stay null and go to the
        // presenter as null.
        if (sourceType == 3) {
            year_unit = intent.getStringExtra("year_unit");
            if (TiKuHelper.INSTANCE.yearInChapterListNew()) {
                health_unit = intent.getStringExtra("unit");
            }
        }
        ((TiKuAnswerCardActivity) mActivity).setDefaultTitle(StringUtils.isTrimEmpty(title) ? getContext().getString(R.string.answer_card) : title);
        // Redo is offered for every source type except 2, and it only opens the confirm dialog
        // once a non-empty list has been loaded.
        if (sourceType != 2) {
            ((TiKuAnswerCardActivity) mActivity).setDefaultRightText(getContext().getString(R.string.redo), R.color.black_333333, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (questionList != null && questionList.size() > 0) {
                        showDialog();
                    }
                }
            });
        }
        initSelectTabs();
        // throttleFirst drops extra taps within 300 ms of the first, so a quick double tap does
        // not expand and collapse the bar at once.
        addDispose(RxView.clicks(linearLayout_all).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (isExpanded) {
                    app_layout.setExpanded(false);
                } else {
                    app_layout.setExpanded(true);
                }
            }
        }));
        // The empty view shows when the presenter returns no questions for the current filter mix.
        adapter.setEmptyView(showNullDataView());
        adapter.setIsFromHistoryCase(isFromHistoryCase);
        app_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Expanded shows a collapse label with an up arrow; collapsed replaces the label
                // with a summary of the active filters, using the count filter as the third part
                // in error mode and the case filter otherwise.
                if (state == State.EXPANDED) {
                    //展开状态
                    tv_type.setText("收起");
                    tv_expand_icon.setBackgroundResource(R.drawable.gray_up_icon);
                    isExpanded = true;
                } else if (state == State.COLLAPSED) {
                    //折叠状态

                    setTypeText(typeText, wrongText, type == TYPE_ERROR ? numText : caseText);
                    tv_expand_icon.setBackgroundResource(R.drawable.arrow_down);
                    isExpanded = false;
                }
            }
        });

        if (isFromHistoryCase) {
            app_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds up to four tab rows in a fixed order: question type, right/wrong/collected,
     * wrong-count, and case. Each row's callback records its position and label into the matching
     * index and text fields, then reloads. Error and collect modes skip the right/wrong row and
     * pin wrongIndex to the position that row would have used.
     */
    private void initSelectTabs() {
        if (TiKuHelper.INSTANCE.isShowRandomType()) {
            // The first row always starts with "全部" (all); any "全部" in the helper's list is
            // skipped so it does not appear twice.
            List<TiKuAnswerCardSelectorLayout.AnswerCardSelector> list_type = new ArrayList<>();
            list_type.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"));
            for (String str : TiKuHelper.INSTANCE.getRandomTypeList()) {
                if (str.equals("全部")) {
                    continue;
                }
                list_type.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector(str));
            }
            // The row is only shown when at least one real type follows "全部", so a single-entry
            // row is never added.
            if (list_type.size() > 1 && TiKuHelper.INSTANCE.isShowRandomType()) {
                select.addSelector(list_type, new TiKuAnswerCardSelectorLayout.SelectorCallback() {
                    @Override
                    public void onTabSelect(int position, @NotNull String name) {
                        typeIndex = position;
                        typeText = name;
                        updateData();
                    }
                });
            }
        }
        if (type == TYPE_ERROR || type == TYPE_COLLECT) {
            if (type == TYPE_ERROR) {
                // Positions 1 and 2 match the "做错的" (answered wrong) and "收藏的" (collected) tabs of
                // the row built for other modes, so the presenter gets the same filter code either
                // way.
                wrongIndex = 1;
            } else {
                wrongIndex = 2;
            }
        } else {
            List<TiKuAnswerCardSelectorLayout.AnswerCardSelector> list_wrong = new ArrayList<>();
            list_wrong.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"));
            list_wrong.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("做错的"));
            list_wrong.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("收藏的"));
            select.addSelector(list_wrong, new TiKuAnswerCardSelectorLayout.SelectorCallback() {
                @Override
                public void onTabSelect(int position, @NotNull String name) {
                    wrongIndex = position;
                    wrongText = name;
                    updateData();
                }
            });
        }
        if (type == TYPE_ERROR) {
            // Only error mode gets the wrong-count row; positions 1 to 3 mean wrong once, twice,
            // and three times or more.
            List<TiKuAnswerCardSelectorLayout.AnswerCardSelector> list_count = new ArrayList<>();
            list_count.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"));
            list_count.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("做错一次"));
            list_count.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("做错二次"));
            list_count.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("做错三次及以上"));
            select.addSelector(list_count, new TiKuAnswerCardSelectorLayout.SelectorCallback() {
                @Override
                public void onTabSelect(int position, @NotNull String name) {
                    numIndex = position;
                    numText = name;
                    updateData();
                }
            });
        }
        if (type != TYPE_ERROR) {
            List<TiKuAnswerCardSelectorLayout.AnswerCardSelector> list_case = new ArrayList<>();
            list_case.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("全部"));
            list_case.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("高频"));
            // The video tabs are added only when no home selection is stored, and the case video
            // tab only when the current question database has cases; the case row's positions
            // therefore differ by mode.
            if (!isHomeSelectCase) {
                list_case.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("真题视频"));
                if (TiKuHelper.INSTANCE.getCurrentDBIsHaveCase()) {
                    list_case.add(new TiKuAnswerCardSelectorLayout.AnswerCardSelector("病例视频"));
                }
            }
            select.addSelector(list_case, new TiKuAnswerCardSelectorLayout.SelectorCallback() {
                @Override
                public void onTabSelect(int position, @NotNull String name) {
                    caseIndex = position;
                    caseText = name;
                    updateData();
                }
            });
        }

    }

    /**
     * Current filter choices, all starting at position 0 and the "全部" label. The indices go to the
     * presenter, and the texts feed the collapsed header summary.
     */
    private int typeIndex = 0;
    private int wrongIndex = 0;
    private int numIndex = 0;
    private int caseIndex = 0;
    private String typeText = "全部";
    private String wrongText = "全部";
    private String numText = "全部";
    private String caseText = "全部";
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            updateData();
        }
    };

    /**
     * A wait dialog is shown before every request and hidden again in updateDataView. Question
     * type is sent as its label text, while the other filters are sent as tab positions.
     */
    private void updateData() {
        showWaitDialog("");
        mPresenter.updateData(sourceType, type, year, year_unit, like, chapter_id, typeText, wrongIndex, caseIndex, numIndex, health_unit);
    }


    @Override
    public void initData() {
        initRecycler();
        // One second after setup the app bar is collapsed on the main thread, so the grid gets the
        // space and the header shows the filter summary.
        addDispose(Observable.timer(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        unExpandedBarLayout();
                    }
                }));
        // Source type 7 loads only here, once; every other source type loads in onResume instead.
        if (sourceType == 7) {
            updateData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume lets the grid reflect answers made on the details screen. For
        // source type 7 the list is kept and only the in-progress highlight is refreshed.
        if (sourceType != 7) {
            updateData();
        } else {
            if (getDoingQuestionID() != null) {
                adapter.setDoingQuestionID(getDoingQuestionID());
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void unExpandedBarLayout() {
        app_layout.setExpanded(false);
    }

    @NotNull
    @Override
    public IPresenter<TiKuAnswerCardContract.View> getPresenter() {
        return mPresenter;
    }

    /**
     * Confirming the dialog sends the currently loaded questionList and the screen's scope to the
     * presenter to clear their answer records; cancelling does nothing.
     */
    private void showDialog() {
        DialogHelper.INSTANCE.showDialog(mActivity, getContext().getString(R.string.redo_tip), getContext().getString(R.string.cancel), getContext().getString(R.string.clear_redo),
                new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean state) {
                        if (state) {
                            showWaitDialog("正在清除...");
                            mPresenter.clearAnswerRecord(type, chapter_id, year, like, questionList);
                        }
                        return null;
                    }
                });
    }

    private RecyclerView recycler;

    /**
     * Column count is screen width divided by a 60 dp cell. For example, a 1080 px screen at
     * density 3 gives 1080 / 180 = 6 columns, with the remainder dropped by integer division.
     */
    private void initRecycler() {
        recycler = mView.findViewById(R.id.recycler);
        int rl_width = ScreenUtils.getScreenWidth();
        int item_width = DensityUtil.dip2px(mActivity, 60);
        int column = rl_width / item_width;
        recycler.setLayoutManager(new GridLayoutManager(getContext(), column));
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The list is passed through static QuestionConstants rather than the intent, and
                // the user answers there are reset to empty; position tells the details screen
                // which question to open.
                QuestionConstants.setQuestionList(questionList);
                QuestionConstants.setUserAnswerBean(new ArrayList<>());
                Intent intent = new Intent(mActivity, TiKuQuestionDetailsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("position", position);
                intent.putExtra("year", year);
                intent.putExtra("like", like);
                intent.putExtra("chapter_id", chapter_id);
                intent.putExtra("chapter_parent_id", chapter_parent_id);
                intent.putExtra("source_type", sourceType);
                intent.putExtra("type", type);
                intent.putExtra("chapterTitle", chapterTitle);
                intent.putExtra("is_case", isFromHistoryCase);
                startActivity(intent);
            }
        });
        // The no-more-data footer sits below the grid after the last row.
        View mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.footer_no_more_data, null);
        adapter.addFooterView(mFooterView);
    }

    /**
     * Builds the middle part of the summary. In error or collect mode it is the wrong label only
     * when the other two filters are "全部", and otherwise empty. In other modes it is the wrong
     * label plus "-", or empty when that label is "全部".
     */
    private String getRadio2(String text1, String text2, String text3) {
        if ((type == 1 || type == 2)
                && text3.equals("全部") && text1.equals("全部")) {
            return text2;
        }
        if (type == 1 || type == 2) {
            return "";
        }
        if (text2.equals("全部")) {
            return "";
        }
        return text2 + "-";
    }

    /**
     * Joins non-"全部" labels with "-". For example, in mode 0 with type "A", wrong "做错的" and case
     * "全部", the text becomes "A-" then "A-做错的-", and the trailing dash is cut to give "A-做错的".
     */
    private void setTypeText(String text1, String text2, String text3) {
        if (text1.equals("全部") && text2.equals("全部") && text3.equals("全部")) {
            tv_type.setText("全部");
        } else {
            String typeText = "";
            if (!text1.equals("全部")) {
                typeText = text1 + "-";
            }
            typeText = typeText + getRadio2(text1, text2, text3);

            if (!text3.equals("全部")) {
                typeText = typeText + text3;
            }
            //去掉最后一个 -
            if (typeText.endsWith("-")) {
                typeText = typeText.substring(0, typeText.length() - 1);
            }
            tv_type.setText(typeText);
        }
    }

    @Override
    public void updateDataView(List<QuestionBean> questionBean) {
        // The wait dialog is hidden before the adapter check so it closes even if no list is
        // applied.
        hideDialog();
        if (adapter != null) {
            // Kept so the item click and the redo dialog work on exactly the list currently shown.
            this.questionList = questionBean;
            if (getDoingQuestionID() != null) {
                adapter.setDoingQuestionID(getDoingQuestionID());
            }
            // Type and source type are set before setNewData so the cells render with the current
            // mode.
            adapter.setType(type);
            adapter.setSourceType(sourceType);
            adapter.setNewData(questionBean);
        }
    }

    /**
     * Picks which saved in-progress record to read: the case record for history case mode, the
     * record for source 1 when the source type is 7, and otherwise the record for the current
     * source type. The record is JSON holding a UserAnswerBean. It returns null for an empty
     * record, a null parse result, or any exception during reading or parsing.
     */
    private String getDoingQuestionID() {
        try {
            String json = "";
            if (isFromHistoryCase) {
                json = TiKuHelper.INSTANCE.getQuestionCaseDoingRecord();
            } else if (sourceType == 7) {
                json = TiKuHelper.INSTANCE.getQuestionDoingRecord(1);
            } else {
                json = TiKuHelper.INSTANCE.getQuestionDoingRecord(sourceType);
            }
            if (StringUtils.isTrimEmpty(json)) {
                return null;
            }
            UserAnswerBean answerBean = GsonUtils.fromJson(json, UserAnswerBean.class);
            if (answerBean != null) {
                return answerBean.getQuestion_id();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private List<QuestionBean> questionList;

    @Override
    public void onDestroyView() {
        // Both update events are posted before the view is torn down, so listeners on other
        // screens can refresh their subjects and years when the card closes.
        EventBus.getDefault().post("subject_update");
        EventBus.getDefault().post("year_update");
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation or resize the column count is worked out again from the new screen width,
        // using the same 60 dp cell. A new layout manager is set and the adapter is attached
        // again.
        if (recycler != null) {
            int rl_width = ScreenUtils.getScreenWidth();
            int item_width = DisplayUtil.dp2px(mActivity, 60);
            int column = rl_width / item_width;
            recycler.setLayoutManager(new GridLayoutManager(mActivity, column));
            recycler.setAdapter(adapter);
        }
    }
}
