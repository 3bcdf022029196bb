package com.lorlezo.lib_model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlezo.lib_model.R;

/**
 * Confirm/cancel prompt with a message; each button runs its listener (if any) and closes the
 * dialog.
 */
public class HintDialog extends AlertDialog {

    private ConfrimButtonListener confrimButtonListener;
    private CancelButtonListener cancelButtonListener;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    private CharSequence content;
    private CharSequence cancelText;
    private CharSequence confirmText;

    public HintDialog(Context context, ConfrimButtonListener confrimButtonListener) {
        this(context, confrimButtonListener, null);
    }

    public HintDialog(Context context, ConfrimButtonListener confrimButtonListener, CancelButtonListener cancelButtonListener) {
        super(context, R.style.WXServiceDialog);
        this.confrimButtonListener = confrimButtonListener;
        this.cancelButtonListener = cancelButtonListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hint, null);
        setContentView(view);
        contentView = view.findViewById(R.id.tv_hint_content);
        cancelView = view.findViewById(R.id.tv_hint_cancel);
        confirmView = view.findViewById(R.id.tv_hint_confirm);
        applyTexts();
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (cancelButtonListener != null) {
                cancelButtonListener.onButtonClick();
            }
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (confrimButtonListener != null) {
                confrimButtonListener.onButtonClick();
            }
        });
    }

    /** Texts may be set before or after show(); they are applied once the views exist. */
    private void applyTexts() {
        if (contentView == null) {
            return;
        }
        if (content != null) {
            contentView.setText(content);
        }
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
    }

    public void setContent(CharSequence content) {
        this.content = content;
        applyTexts();
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        applyTexts();
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        applyTexts();
    }

    public void setConfrimButtonListener(ConfrimButtonListener listener) {
        this.confrimButtonListener = listener;
    }

    public void setCancelButtonListener(CancelButtonListener listener) {
        this.cancelButtonListener = listener;
    }

    public interface ConfrimButtonListener {
        void onButtonClick();
    }

    public interface CancelButtonListener {
        void onButtonClick();
    }
}
