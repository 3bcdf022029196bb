/*
 * Shows a chapter's essential-point items as a grid answer card, filtered by answer kind (all,
 * wrong, stored) and star difficulty, and lets the user open an item or clear the chapter's answer
 * records. initView reads the chapter id, titles and mode from the host activity's intent and
 * wires the views, and initData applies the mode preset and requests the list. The presenter
 * answers through setPointListInfo, which stores the list and hands it to the adapter together
 * with the in-progress point id. Filter changes, later resumes, an "essential_update" event and a
 * successful clear each request the list again. A weakly held Handler collapses the app bar one
 * second after setup.
 */
package com.lorlezo.module_tiku.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.hyphenate.util.DensityUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.bean.tiku.EssentialBean;
import com.lorlezo.lib_model.bean.tiku.EssentialDoingBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.help.TiKuHelper;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuEssentialCardActivity;
import com.lorlezo.module_tiku.activity.TiKuEssentialDetailsActivity;
import com.lorlezo.module_tiku.adapter.TiKuEssentialCardAdapter;
import com.lorlezo.module_tiku.contract.TiKuEssentialCardContract;
import com.lorlezo.module_tiku.presenter.TiKuEssentialCardPresenter;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class TiKuEssentialCardFragment extends BasePresenterFragment<String, TiKuEssentialCardContract.View, TiKuEssentialCardContract.Presenter> implements TiKuEssentialCardContract.View, BaseQuickAdapter.OnItemClickListener {
    /**
     * Held as the concrete presenter so clearAnswerRecord and getPointListInfo can be called
     * directly; getPresenter hands the base class this same instance.
     */
    private TiKuEssentialCardPresenter mPresenter = new TiKuEssentialCardPresenter();
    private TiKuEssentialCardAdapter adapter = new TiKuEssentialCardAdapter();
    private RecyclerView recycler;
    private RadioGroup radioGroup2;
    private RadioGroup radioGroup3;
    /**
     * An empty string means no filter ("全部") and is passed to the presenter as is; difficulty
     * follows the same rule.
     */
    private String dressType = "";
    private String difficulty = "";
    private String title;
    private String chapterTitle;
    private String chapter_id;
    /**
     * Defaults to 0 when the intent has no "type" extra, which matches neither TYPE_ERROR nor
     * TYPE_STORE.
     */
    private int type;
    /**
     * Lets the first onResume skip reloading, because initData has already requested the list.
     */
    private Boolean isFirst = true;
    public static int TYPE_ERROR = 1;
    public static int TYPE_STORE = 2;
    private AppBarLayout app_layout;
    TextView tv_type;
    LinearLayout linearLayout_all;
    LinearLayout linearLayout_list;
    private TiKuEssentialCardHandler mHandler;

    @NotNull
    @Override
    public IPresenter<TiKuEssentialCardContract.View> getPresenter() {
        return mPresenter;
    }


    /**
     * Shared by both radio groups; it maps the checked button's label to a filter code, then
     * refreshes the summary label and reloads. A label that matches no branch keeps the previous
     * code but still triggers the reload.
     */
    private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (radioGroup == radioGroup2) {
                RadioButton rd_btn2 = radioGroup.findViewById(i);
                // Returns early when the reported button is not checked, so no summary update or
                // reload happens for it.
                if (!rd_btn2.isChecked()) {
                    return;
                }
                // For example "做错的" sets dressType to "1" and "收藏的" sets it to "2".
                if (rd_btn2.getText().toString().equals("全部")) {
                    dressType = "";
                } else if (rd_btn2.getText().toString().equals("做错的")) {
                    dressType = "1";
                } else if (rd_btn2.getText().toString().equals("收藏的")) {
                    dressType = "2";
                }
            } else if (radioGroup == radioGroup3) {
                RadioButton rd_btn3 = radioGroup.findViewById(i);
                if (!rd_btn3.isChecked()) {
                    return;
                }
                if (rd_btn3.getText().toString().equals("全部")) {
                    difficulty = "";
                } else if (rd_btn3.getText().toString().equals("1星")) {
                    difficulty = "1";
                } else if (rd_btn3.getText().toString().equals("2星")) {
                    difficulty = "2";
                } else if (rd_btn3.getText().toString().equals("3星")) {
                    difficulty = "3";
                } else if (rd_btn3.getText().toString().equals("4星")) {
                    difficulty = "4";
                } else if (rd_btn3.getText().toString().equals("5星")) {
                    difficulty = "5";
                }
            }
            // The summary label is rewritten first, then the list is requested with the new filter
            // values.
            updateData();
            getPointListInfo();
        }
    };

    @Override
    public void initView() {
        super.initView();
        Intent intent = mActivity.getIntent();
        title = intent.getStringExtra("title");
        chapterTitle = intent.getStringExtra("chapterTitle");
        chapter_id = intent.getStringExtra("chapter_id");
        type = intent.getIntExtra("type", 0);
        ((TiKuEssentialCardActivity) mActivity).setDefaultTitle(StringUtils.isTrimEmpty(title) ? getContext().getString(R.string.answer_card) : title);
        ((TiKuEssentialCardActivity) mActivity).setDefaultRightText(getContext().getString(R.string.redo), R.color.black_333333, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The redo dialog opens only when a list is loaded and non-empty, so
                // clearAnswerRecord always gets a populated list.
                if (mEssentialBeans != null && mEssentialBeans.size() > 0) {
                    showDialog();
                }

            }
        });
        initLinearAll();
        initRedioGroup();
        initRecycler();
        app_layout = mView.findViewById(R.id.app_layout);
        app_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The summary row is hidden while the bar is not fully collapsed and shown once it
                // is. For example, with a total scroll range of 300, an offset of -120 hides it
                // and -300 shows it.
                if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
                    linearLayout_all.setVisibility(View.GONE);
                } else {
                    linearLayout_all.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the summary label re-expands the bar so the filter groups come back into
                // view.
                if (tv_type.getVisibility() == View.VISIBLE) {
                    app_layout.setExpanded(true);
                }
            }
        });
        adapter.setOnItemClickListener(this);
        // Message 1, delivered after 1000 ms, collapses the app bar. The handler holds the
        // fragment weakly, so the pending message does not keep it alive.
        mHandler = new TiKuEssentialCardHandler(this);
        mHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void initData() {
        // In store mode, checking btn2_2 fires the shared listener, which sets dressType to "2"
        // and issues its own request before the one below.
        initRedio(type);
        getPointListInfo();
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_tiku_essential_card;
    }


    private void unExpandedBarLayout() {
        app_layout.setExpanded(false);
    }

    /**
     * Content, gravity, background and a 300 dp width are applied to the window after show().
     * Confirm dismisses the dialog and asks the presenter to clear the current list's records, and
     * the result comes back through clearUserAnswer.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_red, null);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView tv_cancel = view.findViewById(R.id.btn_left);
        TextView tv_confirm = view.findViewById(R.id.btn_right);
        tv_content.setText(getContext().getString(R.string.redo_tip));
        tv_cancel.setText(getContext().getString(R.string.cancel));
        tv_confirm.setText(getContext().getString(R.string.clear_redo));
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(DensityUtil.dip2px(mActivity, 300), WindowManager.LayoutParams.WRAP_CONTENT);
        // throttleFirst ignores further taps for 300 ms after one is handled.
        RxView.clicks(tv_cancel).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dialog.dismiss();
                    }
                });
        RxView.clicks(tv_confirm).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        dialog.dismiss();
                        mPresenter.clearAnswerRecord(mEssentialBeans);
                    }
                });
    }


    private void initLinearAll() {
        tv_type = mView.findViewById(R.id.tv_type);
        linearLayout_all = mView.findViewById(R.id.linearlayout_all);
        linearLayout_list = mView.findViewById(R.id.linearlayout_list);
        // Tapping the collapsed summary row swaps it for the full filter list row.
        RxView.clicks(linearLayout_all).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        linearLayout_all.setVisibility(View.GONE);
                        linearLayout_list.setVisibility(View.VISIBLE);
                    }
                });

    }

    private void initRecycler() {
        recycler = mView.findViewById(R.id.recycler);
        int cellWidth = DensityUtil.dip2px(mActivity, 60);
        // Integer division gives the column count. For example, a 1080 px screen at density 3
        // gives 180 px cells and 6 columns.
        int spanCount = ScreenUtils.getScreenWidth() / cellWidth;
        recycler.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        // Nested scrolling is turned off so the grid scrolls with its parent layout rather than on
        // its own.
        recycler.setNestedScrollingEnabled(false);
    }

    private void initRedioGroup() {
        radioGroup2 = mView.findViewById(R.id.rg_type2);
        radioGroup3 = mView.findViewById(R.id.rg_type3);
        radioGroup2.setOnCheckedChangeListener(listener);
        radioGroup3.setOnCheckedChangeListener(listener);

    }


    /**
     * Error and store modes preselect the matching answer-kind button, disable the others and hide
     * the group. Any other mode leaves the group as the layout defines it.
     */
    private void initRedio(int type) {
        RadioButton btn0 = mView.findViewById(R.id.btn2_0);
        RadioButton btn1 = mView.findViewById(R.id.btn2_1);
        RadioButton btn2 = mView.findViewById(R.id.btn2_2);

        if (type == TYPE_ERROR) {
            tv_type.setText("全部");
            btn0.setEnabled(false);
            btn1.setChecked(true);
            btn2.setEnabled(false);
            radioGroup2.check(R.id.btn2_1);
            radioGroup2.setVisibility(View.GONE);
        } else if (type == TYPE_STORE) {
            tv_type.setText("全部");
            btn0.setEnabled(false);
            btn1.setEnabled(false);
            btn2.setChecked(true);
            radioGroup2.check(R.id.btn2_2);
            radioGroup2.setVisibility(View.GONE);
        }
    }

    private void updateData() {
        // Assumes each group has a checked button, because getCheckedRadioButtonId returns -1 when
        // none is.
        RadioButton rd_btn2 = mView.findViewById(radioGroup2.getCheckedRadioButtonId());
        RadioButton rd_btn3 = mView.findViewById(radioGroup3.getCheckedRadioButtonId());
        setTypeText(rd_btn2.getText().toString(), rd_btn3.getText().toString());

    }

    /**
     * Unfiltered parts are dropped and a trailing dash is stripped. For example, ("做错的","3星")
     * gives "做错的-3星", ("全部","2星") gives "2星", and ("收藏的","全部") gives "收藏的-" and then "收藏的".
     */
    private void setTypeText(String a, String b) {
        if (a.equals("全部") && b.equals("全部")) {
            tv_type.setText("全部");
        } else {
            String newS = (a.equals("全部") ? "" : (a + "-")) + (b.equals("全部") ? "" : b);
            newS = newS.endsWith("-") ? newS.substring(0, newS.length() - 1) : newS;
            tv_type.setText(newS);
        }
    }

    private List<QuestionBean> questionList;

    @Override
    public void showSqLiteData(List<QuestionBean> data) {
        // Receives the list the presenter delivers through the contract's showSqLiteData callback.
        questionList = data;
    }

    private void getPointListInfo() {
        // Nothing is requested without a chapter id. Error mode always sends "10" in place of
        // dressType, while other modes send the selected code. The third argument is fixed at "1".
        if (chapter_id != null) {
            if (type == TYPE_ERROR) {
                mPresenter.getPointListInfo(chapter_id, "10", "1", difficulty);
            } else {
                mPresenter.getPointListInfo(chapter_id, dressType, "1", difficulty);
            }
        }
    }

    private List<EssentialBean> mEssentialBeans;

    @Override
    public void setPointListInfo(List<EssentialBean> list) {
        mEssentialBeans = list;
        // The in-progress id is given to the adapter before the new data so the first bind can
        // mark it.
        adapter.setDoingQuestionID(getDoingQuestionID());
        adapter.setNewData(list);
    }

    @Override
    public void clearUserAnswer(@NotNull String code) {
        // Only code "200" shows the toast and reloads; any other code is ignored.
        if (code.equals("200")) {
            ToastUtils.showShort("提交成功");
            getPointListInfo();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mEssentialBeans != null && mEssentialBeans.size() > 0) {
            // The whole list is passed through SharedPreferences under "essential_list", so its
            // implementation must be Serializable. The position is the tapped index in that list,
            // and type is 1 only for the wrong-answers filter.
            SharedPreferencesUtil.getInstance().putObject("essential_list", (Serializable) mEssentialBeans);
            Intent intent = new Intent(mActivity, TiKuEssentialDetailsActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("position", position);
            intent.putExtra("type", dressType.equals("1") ? 1 : 0);
            intent.putExtra("chapterTitle", chapterTitle);
            startActivityForResult(intent, 100);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes after the first one, such as returning from the details screen, reload the list
        // so new answers show on the card.
        if (isFirst) {
            isFirst = false;
        } else {
            getPointListInfo();
        }
    }

    /**
     * Reads doing-record slot 4, parses it as JSON into EssentialDoingBean and returns its point
     * id. A blank record, a null bean or any parse exception yields null.
     */
    private String getDoingQuestionID() {
        try {
            String str = TiKuHelper.INSTANCE.getQuestionDoingRecord(4);
            if (!StringUtils.isTrimEmpty(str)) {
                EssentialDoingBean bean = GsonUtils.fromJson(str, EssentialDoingBean.class);
                if (bean != null) {
                    return bean.getPointId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    @Override
    public void onDestroyView() {
        // Posts "update_essential_random" on EventBus each time the view is torn down.
        EventBus.getDefault().post("update_essential_random");
        super.onDestroyView();
    }

    @Override
    public void receiveEvent(@NotNull String message) {
        super.receiveEvent(message);
        // Only "essential_update" reloads here; every message still goes through the base handling
        // first.
        if (message.equals("essential_update")) {
            getPointListInfo();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or a resize recomputes the column count with the same 60 dp rule and reattaches
        // the adapter to the new layout manager.
        if (recycler != null) {
            int cellWidth = DensityUtil.dip2px(mActivity, 60);
            int spanCount = ScreenUtils.getScreenWidth() / cellWidth;
            recycler.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            recycler.setAdapter(adapter);
        }
    }

    /**
     * Static so it holds no implicit reference to the fragment, only the weak one.
     */
    private static class TiKuEssentialCardHandler extends Handler {
        private WeakReference<TiKuEssentialCardFragment> weakReference;

        public TiKuEssentialCardHandler(TiKuEssentialCardFragment fragment) {
            this.weakReference = new WeakReference<TiKuEssentialCardFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TiKuEssentialCardFragment fragment = weakReference.get();
            // When the fragment has been collected, the message is dropped without action.
            if (fragment != null) {
                switch (msg.what) {
                    case 1:
                        fragment.unExpandedBarLayout();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }
}
