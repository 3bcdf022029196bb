package com.lorlezo.lib_model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.help.GlideHelp;

/**
 * WeChat card that guards a locked experience post: closing it without adding the teacher
 * closes the page through FinishView.
 */
public class WXTeacherServiceExpDialog extends AlertDialog {

    private final Context mContext;
    private final String imgUrl;
    private final String number;
    private final String time;

    private FinishView finishView;

    public WXTeacherServiceExpDialog(Context context, String imgUrl, String number, String time) {
        super(context, R.style.WXServiceDialog);
        this.mContext = context;
        this.imgUrl = imgUrl;
        this.number = number;
        this.time = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wx_teacher_service, null);
        setContentView(view);
        Glide.with(mContext).load(imgUrl).apply(GlideHelp.INSTANCE.answerOptions()).into((ImageView) view.findViewById(R.id.iv_wx_qr));
        ((TextView) view.findViewById(R.id.tv_wx_number)).setText("微信号：" + (number == null ? "" : number));
        TextView timeView = view.findViewById(R.id.tv_wx_time);
        if (TextUtils.isEmpty(time)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(time);
        }
        view.findViewById(R.id.tv_wx_copy).setOnClickListener(v -> {
            // Copies the WeChat id so the user can add the teacher in WeChat.
            ClipboardUtils.copyText(number == null ? "" : number);
            ToastUtils.showShort("微信号已复制");
            dismiss();
        });
        view.findViewById(R.id.tv_wx_close).setOnClickListener(v -> onClose());
        setCanceledOnTouchOutside(false);
        // The back key closes the card as the close button does, and so the page.
        setOnCancelListener(dialog -> onClose());
    }

    private void onClose() {
        dismiss();
        if (finishView != null) {
            finishView.onFinishView();
        }
    }

    public void setFinishView(FinishView finishView) {
        this.finishView = finishView;
    }

    /** The page hosting the dialog, closed when the dialog is closed. */
    public interface FinishView {
        void onFinishView();
    }
}
