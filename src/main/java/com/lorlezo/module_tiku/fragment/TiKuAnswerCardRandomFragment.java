/*
 * Shows an answer card: a grid of question cells, each of which opens the question detail screen
 * at that position. The "source_type" intent extra, 6 by default, picks the mode. In mode 6 the
 * presenter fetches questions using the intent's filter extras, and saved answers are read from
 * SharedPreferences. The app bar is hidden in this mode, and back presses ask for confirmation. In
 * any other mode the questions and answers come from the static QuestionConstants holder. Radio
 * group changes send the checked index to the presenter, and a delayed "head_close" EventBus post
 * collapses the app bar.
 */
package com.lorlezo.module_tiku.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.lorlezo.lib_model.util.SharePreferencesUserUtil;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuAnswerCardRandomActivity;
import com.lorlezo.module_tiku.activity.TiKuQuestionDetailsActivity;
import com.lorlezo.module_tiku.adapter.TiKuAnswerCardRandomAdapter;
import com.lorlezo.module_tiku.contract.TiKuAnswerCardRandomContract;
import com.lorlezo.module_tiku.presenter.TiKuAnswerCardRandomPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

/**
 * 功能介绍：答题卡界面
 */

public class TiKuAnswerCardRandomFragment extends BasePresenterFragment<String, TiKuAnswerCardRandomContract.View, TiKuAnswerCardRandomContract.Presenter> implements TiKuAnswerCardRandomContract.View {

    /**
     * Returned from getPresenter, so this fragment and its base class work with the same presenter
     * instance.
     */
    private TiKuAnswerCardRandomPresenter mPresenter = new TiKuAnswerCardRandomPresenter();
    /**
     * Created once and kept; onConfigurationChanged rebuilds only the layout manager and
     * reattaches this same adapter.
     */
    private TiKuAnswerCardRandomAdapter adapter = new TiKuAnswerCardRandomAdapter();
    /**
     * Set in initView and read by initData, onResume, the click handler and onDestroyView, so
     * initView must run first.
     */
    private int sourceType;

    private String title;
    /**
     * In mode 6 this is filled by showData(List, int); in other modes it comes from
     * QuestionConstants in initData.
     */
    private List<QuestionBean> list;
    /**
     * Only initData in non-6 mode assigns this field; showData and onResume use locals of the same
     * name.
     */
    private List<UserAnswerBean> userAnswerBeanList;
    private RecyclerView recycler;
    private RadioGroup radioGroup1;
    private AppBarLayout app_layout;
    /**
     * Only set in mode 6; otherwise stays null when handed to getFromType.
     */
    private String from;
    private NestedScrollView scroll_view;
    TextView tv_type;
    LinearLayout linearLayout_all;
    LinearLayout linearLayout_list;

    /**
     * Every check change refilters through updateData, including the first programmatic check, if
     * any.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            updateData();
        }
    };

    @Override
    public void initView() {
        super.initView();
        title = mActivity.getIntent().getStringExtra("title");
        // Falls back to the answer card string when the extra is absent or only whitespace.
        title = StringUtils.isTrimEmpty(title) ? getContext().getString(R.string.answer_card_random) : title;
        ((TiKuAnswerCardRandomActivity) mActivity).setDefaultTitle(title);
        ((TiKuAnswerCardRandomActivity) mActivity).setDefaultTitleLine(0);
        // The default of 6 means an intent without "source_type" gets the fetch-and-confirm
        // behaviour.
        sourceType = getActivity().getIntent().getIntExtra("source_type", 6);
        // The toolbar back button and the hardware back key both go to the same confirmation
        // dialog.
        if (sourceType == 6) {
            ((TiKuAnswerCardRandomActivity) mActivity).setBackClick(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    showDialog();
                }
            });
            // Clears the doing-question marker and the saved answers left from an earlier session,
            // so the card starts with no answers marked.
            SharePreferencesUserUtil.getInstance().remove(TiKuHelper.INSTANCE.getQuestionDoingKey(6));
            SharePreferencesUserUtil.getInstance().remove("userAnswerRandom");
            // The root view must be focusable and hold focus, or its OnKeyListener never receives
            // the back key.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Only ACTION_UP is handled, so one press opens one dialog rather than one for
                    // down and one for up; returning true consumes it.
                    if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        showDialog();
                        return true;
                    }
                    return false;
                }
            });
        }
        radioGroup1 = (RadioGroup) mView.findViewById(R.id.rg_type1);
        radioGroup1.setOnCheckedChangeListener(listener);
        tv_type = (TextView) mView.findViewById(R.id.tv_type);
        scroll_view = (NestedScrollView) mView.findViewById(R.id.scroll_view);
        // The click handler set up here uses app_layout, which is assigned just below, before any
        // click can occur.
        initLinearAll();
        initRecycler();
        app_layout = (AppBarLayout) mView.findViewById(R.id.app_layout);
        if (sourceType == 6) {
            app_layout.setVisibility(View.GONE);
            linearLayout_all.setVisibility(View.GONE);
            // With the app bar gone, the scroll view's top margin is zeroed so the grid starts at
            // the top.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scroll_view.getLayoutParams();
            layoutParams.topMargin = 0;
            scroll_view.setLayoutParams(layoutParams);
        } else {
            app_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The strip is shown only when the bar is fully collapsed: with a range of
                    // 300, an offset of -300 shows it and -120 hides it.
                    if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
                        linearLayout_all.setVisibility(View.GONE);
                    } else {
                        linearLayout_all.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // After one second, "head_close" is posted on the main thread; onEvent collapses the app
        // bar when it receives it.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        EventBus.getDefault().post("head_close");
                    }
                });

    }

    @Override
    public void initData() {
        if(sourceType==6){
            // These extras are cast unchecked and passed unchanged, together with number and from,
            // to the presenter's getList.
            ArrayList<String> years = (ArrayList<String>) getActivity().getIntent().getSerializableExtra("years");
            ArrayList<String> subject = (ArrayList<String>) getActivity().getIntent().getSerializableExtra("subjects");
            ArrayList<String> type = (ArrayList<String>) getActivity().getIntent().getSerializableExtra("type");
            String number = getActivity().getIntent().getStringExtra("number");
            from = getActivity().getIntent().getStringExtra("from");
            mPresenter.getList(years,subject,type,number,from);
        }else{
            list = QuestionConstants.getQuestionList();
            userAnswerBeanList = QuestionConstants.getUserAnswerBean();
            // Type 0 is passed here; in mode 6 the type comes from the presenter's count in
            // showData.
            initAdapter(list, userAnswerBeanList, 0);
        }

    }

    private void initLinearAll() {
        tv_type = (TextView) mView.findViewById(R.id.tv_type);
        linearLayout_all = (LinearLayout) mView.findViewById(R.id.linearlayout_all);
        linearLayout_list = (LinearLayout) mView.findViewById(R.id.linearlayout_list);
        // Tapping the collapsed strip expands the app bar and swaps the strip for the list header;
        // INVISIBLE keeps its space. throttleFirst drops repeat taps within 300 ms.
        RxView.clicks(linearLayout_all)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        app_layout.setExpanded(true);
                        linearLayout_all.setVisibility(View.INVISIBLE);
                        linearLayout_list.setVisibility(View.VISIBLE);
                    }
                });
    }

    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_answer_card_random;
    }


    /**
     * Receives the fetched questions. Saved answers are stored as a Set and copied into a list;
     * with nothing saved, null reaches the adapter.
     */
    @Override
    public void showData(List<QuestionBean> list, int all) {
        this.list = list;
        Set<UserAnswerBean> personSet = (Set<UserAnswerBean>) SharePreferencesUserUtil.getInstance().getObject("userAnswerRandom");
        List<UserAnswerBean> userAnswerBeanList = null;
        if(personSet!=null){
            userAnswerBeanList = new ArrayList<>(personSet);
        }
        initAdapter(list, userAnswerBeanList, all);
    }

    @Override
    public void showData(List<QuestionBean> list) {
        // Replaces only the rows; answers, type and source type set earlier on the adapter stay as
        // they were.
        adapter.setNewData(list);
    }

    private void initAdapter(List<QuestionBean> list, List<UserAnswerBean> userAnswerBeanList, int all) {
        // Any exception from the adapter is printed and swallowed, so the grid keeps whatever
        // state was set before the throw.
        try {
            adapter.setNewData(list);
            adapter.setAnswers(userAnswerBeanList);
            adapter.setType(all);
            adapter.setSourceType(sourceType);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initRecycler() {
        recycler = (RecyclerView) mView.findViewById(R.id.recycler);

        // Column count is the screen width divided by 60dp in pixels, with the remainder dropped.
        // For example, a 1080 px screen at 3x density gives 1080 / 180 = 6 columns.
        int width = ScreenUtils.getScreenWidth()/ DensityUtil.dip2px(mActivity,60);
        recycler.setLayoutManager(new GridLayoutManager(getContext(), width));
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        // Nested scrolling is off so the surrounding NestedScrollView does all the scrolling of
        // the grid.
        recycler.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Mode 6 publishes the fetched list and an empty answer list, then starts the
                // details screen for a result with request code 1. The result is routed back to
                // this fragment, and a from-type of 1 is sent as 0.
                if (sourceType==6){
                    Intent intent = new Intent(mActivity, TiKuQuestionDetailsActivity.class);
                    QuestionConstants.setQuestionList(list);
                    QuestionConstants.setUserAnswerBean(new ArrayList<UserAnswerBean>());
                    intent.putExtra("position", position);
                    intent.putExtra("source_type", sourceType);
                    int fromType = mPresenter.getFromType(from);
                    intent.putExtra("type",fromType==1?0:fromType);
                    intent.putExtra("title", getContext().getString(R.string.answer_card_random));
                    mActivity.startActivityFromFragment(TiKuAnswerCardRandomFragment.this, intent, 1);
                }else{
                    // Other modes publish the adapter's current, possibly filtered, rows along
                    // with this field's answers. The details screen is started without expecting a
                    // result.
                    QuestionConstants.setQuestionList(adapter.getData());
                    QuestionConstants.setUserAnswerBean(userAnswerBeanList);
                    Intent intent = new Intent(mActivity, TiKuQuestionDetailsActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("source_type", sourceType);
                    intent.putExtra("type", mPresenter.getFromType(from));
                    intent.putExtra("title", title);
                    mActivity.startActivity(intent);
                }


            }
        });
        // The "no more data" footer is added once, here, as initRecycler runs only from initView.
        adapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.footer_no_more_data, null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from the details screen, mode 6 rereads the saved answers and the current
        // question id, which is "0" when none is stored, and redraws every cell.
        if (adapter != null && sourceType == 6) {
            Set<UserAnswerBean> personSet = (Set<UserAnswerBean>) SharePreferencesUserUtil.getInstance().getObject("userAnswerRandom");
            List<UserAnswerBean> userAnswerBeanList = null;
            if(personSet!=null) {
                 userAnswerBeanList = new ArrayList<>(personSet);
            }
            adapter.setAnswers(userAnswerBeanList);
            // This is the same key cleared in initView and by the leave button, so all three refer
            // to one stored value.
            String key = TiKuHelper.INSTANCE.getQuestionDoingKey(6);
            String questionId = (String) SharePreferencesUserUtil.getInstance().getValue(key, "0");
            adapter.setDoingQuestionID(questionId);
            adapter.notifyDataSetChanged();
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView btn_left = (TextView) view.findViewById(R.id.btn_left);
        TextView btn_right = (TextView) view.findViewById(R.id.btn_right);
        tv_content.setText(getContext().getString(R.string.random_tip));
        btn_left.setText(getContext().getString(R.string.leave_random));
        btn_right.setText(getContext().getString(R.string.random_continue));
        // The custom layout is set on the window after show(), since the dialog builds its default
        // content when it is first shown.
        Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // A transparent window background means only the inflated layout is drawn; the width comes
        // from MyScreenUtils and the height wraps its content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(MyScreenUtils.INSTANCE.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaving wipes the session's saved answers and current-question marker, sets RESULT_OK on
        // the activity and finishes it.
        addDispose(RxView.clicks(btn_left).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
                SharePreferencesUserUtil.getInstance().remove(TiKuHelper.INSTANCE.getQuestionDoingKey(6));
                SharePreferencesUserUtil.getInstance().remove("userAnswerRandom");
                Intent intent = new Intent(mActivity, QuestionBankHomeFragment.class);
                mActivity.setResult(Activity.RESULT_OK,intent);
                mActivity.finish();
            }
        }));
        // Continuing only closes the dialog, leaving the session and its saved state untouched.
        addDispose(RxView.clicks(btn_right).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dialog.dismiss();
            }
        }));
    }

    private void updateData() {
        RadioButton radioButton = (RadioButton) mView.findViewById(radioGroup1.getCheckedRadioButtonId());
        // The label above the grid mirrors the checked button's text.
        tv_type.setText(radioButton.getText().toString());
        // Null lists are swapped for empty ones so the presenter always receives non-null lists.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (userAnswerBeanList == null) {
            userAnswerBeanList = new ArrayList<>();
        }
        // The button's position within the group, not its view id, is what selects the filter in
        // the presenter.
        int indexOfChild = radioGroup1.indexOfChild(radioButton);
        mPresenter.updateData(indexOfChild, list, userAnswerBeanList, sourceType);
    }

    @Subscribe
    public void onEvent(String result) {
        // Other strings posted on the bus are ignored here.
        if (result.equals("head_close")) {
            unExpandedBarLayout();
        }
    }

    @Override
    public void onDestroyView() {
        // Leaving a mode-6 card posts "subject_update" and "year_update" before teardown, so
        // subscribers elsewhere can refresh.
        if(sourceType==6){
            EventBus.getDefault().post("subject_update");
            EventBus.getDefault().post("year_update");
        }
        super.onDestroyView();
    }

    private void unExpandedBarLayout(){
        if (app_layout!=null){
            app_layout.setExpanded(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The column count is recomputed for the new screen width; the adapter is reattached to
        // the new layout manager.
        if(recycler!=null){
            int width = ScreenUtils.getScreenWidth()/ DensityUtil.dip2px(mActivity,60);
            recycler.setLayoutManager(new GridLayoutManager(getContext(), width));
            recycler.setAdapter(adapter);
        }
    }
}
