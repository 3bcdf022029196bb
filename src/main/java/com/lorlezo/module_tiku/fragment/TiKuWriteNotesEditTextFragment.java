/*
 * Lets the user write or edit the text of one note and submit it through
 * TiKuWriteNotesEditTextPresenter. ARouter fills the @Autowired question id, existing content,
 * comment id, note id and type during initView. For type "101", the sheet id and the comment-note
 * flag also come from the host activity's intent. initData shows the user's avatar and fills the
 * editor with the existing content. The host activity's right title button checks the text and
 * submits it, and the presenter's reply reaches showLoadData, which either shows the failure or
 * returns RESULT_OK and closes the screen.
 */
package com.lorlezo.module_tiku.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment;
import com.lorlezo.lib_model.base.interfaces.IPresenter;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lib_model.util.Util;
import com.lorlezo.module_tiku.R;
import com.lorlezo.module_tiku.activity.TiKuWriteNotesEditTextActivity;
import com.lorlezo.module_tiku.contract.TiKuWriteNotesEditTextContract;
import com.lorlezo.module_tiku.presenter.TiKuWriteNotesEditTextPresenter;
import com.lorlezo.module_tiku.widget.CircleImageViewPhoto;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

public class TiKuWriteNotesEditTextFragment extends BasePresenterFragment<String, TiKuWriteNotesEditTextContract.View, TiKuWriteNotesEditTextContract.Presenter>
        implements TiKuWriteNotesEditTextContract.View, View.OnClickListener {
    /**
     * The same instance is returned by getPresenter and called directly for submission.
     */
    private TiKuWriteNotesEditTextPresenter mPresenter = new TiKuWriteNotesEditTextPresenter();

    private CircleImageViewPhoto iv_head;
    private TextView tv_name;
    private EditText et_tg_content;
    @Autowired
    public String questionId;
    @Autowired
    public String content;
    @Autowired
    public String comment_id;
    @Autowired
    public String noteId;
    @Autowired
    public String type;
    /**
     * Filled only for type "101"; for any other type it stays empty but is still sent to the
     * presenter.
     */
    private String mSheetId = "";

    private boolean isCommentNote = false;

    @NotNull
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_write_note;
    }


    @Override
    protected void initView() {
        super.initView();
        // Must run before the type check below, because it fills the @Autowired fields from the
        // route's extras.
        ARouter.getInstance().inject(this);

        ((TiKuWriteNotesEditTextActivity)mActivity).setDefaultTitle("笔记");

        if ("101".equals(type)) {
            mSheetId = mActivity.getIntent().getStringExtra("sheet_id");
            isCommentNote = mActivity.getIntent().getBooleanExtra("is_comment_note", false);
        }

        et_tg_content = mView.findViewById(R.id.et_tg_content);
        iv_head = (CircleImageViewPhoto) mView.findViewById(R.id.iv_head);
        tv_name = mView.findViewById(R.id.tv_name);

        addListener();

    }

    private void addListener() {
        // These defaults keep content non-null for the equals comparison in the submit handler;
        // noteId and type go to the presenter as they are.
        if (TextUtils.isEmpty(noteId)) {
            noteId = "";
        }
        if (content == null) {
            content = "";
        }
        if (type == null) {
            type = "";
        }

        ((TiKuWriteNotesEditTextActivity)mActivity).setDefaultRightText("完成", R.color.color_3982f7, new Consumer<Object>() {
            @Override
            public void accept(Object object) throws Exception {
                // The handler goes on only when isFastClick returns true; otherwise the tap is
                // ignored.
                if (!Util.INSTANCE.isFastClick()) return;
                if (TextUtils.isEmpty(et_tg_content.getText().toString())) {
                    ToastUtils.showLong("请填写笔记内容");
                } else if (et_tg_content.getText().toString().length() > 500) {
                    ToastUtils.showLong("笔记内容不能超过500字, 请修改");
                } else {
                    // comment_id defaults to "0" and is passed to addNoteContent below.
                    if (StringUtils.isEmpty(comment_id)) {
                        comment_id = "0";
                    }

                    // unchanged content needs no submission
                    if (content.equals(et_tg_content.getText().toString())) {
                        finishActivity();
                    } else {

                        showWaitDialog("加载中");
                        // The fourth argument is the comment id.
                        mPresenter.addNoteContent(type, mSheetId, questionId, comment_id, noteId, et_tg_content.getText().toString(), isCommentNote);
                    }
                }

            }
        });

    }

    @Override
    public void initData() {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ico_default_img)
                .error(R.drawable.ico_default_img);
        // The default image is shown while loading and also when the avatar fails to load.
        Glide.with(mActivity).load(UserUtils.Companion.getUserIcon()).apply(options).into(iv_head);

        tv_name.setText("我");
        // Only non-empty content is prefilled, so a new note starts with a blank editor.
        if (!TextUtils.isEmpty(content)) {
            et_tg_content.setText(content);
        }

    }

    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View view) {


    }

    @Override
    public void showLoadData(String msg) {
        // A null message only hides the dialog. Any other message is shown as a toast, and every
        // message except the failure text also sets RESULT_OK, which
        // TiKuWriteNotesFragment.onActivityResult uses to reload its list from page one.
        if (msg != null) {
            if (msg.equals("提交失败")) {
                ToastUtils.showLong(msg);
            } else {
                ToastUtils.showLong(msg);
                Intent intent = new Intent();
                mActivity.setResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        }
        // Dismisses the wait dialog opened before submission, whichever branch ran.
        hideDialog();
    }

    @Override
    public Intent getIntent() {
        return mActivity.getIntent();
    }


}
