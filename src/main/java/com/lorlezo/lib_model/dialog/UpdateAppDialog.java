package com.lorlezo.lib_model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.util.MyScreenUtils;

/**
 * New-version prompt: shows what is new; the update button opens the download address. A forced
 * update (isForce true, as HomePagePresenter passes it) has no close button and cannot be cancelled.
 */
public class UpdateAppDialog extends AlertDialog {

    private final Context mContext;
    private final String downUrl;
    private final String content;
    private final boolean isForce;

    public UpdateAppDialog(Context context, String downUrl, String content, boolean isForce) {
        super(context, R.style.WXServiceDialog);
        this.mContext = context;
        this.downUrl = downUrl;
        this.content = content;
        this.isForce = isForce;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_app, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.tv_update_content)).setText(content);
        TextView close = view.findViewById(R.id.tv_update_close);
        close.setVisibility(!isForce ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_update).setOnClickListener(v -> {
            if (!TextUtils.isEmpty(downUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            if (!isForce) {
                dismiss();
            }
        });
        setCancelable(!isForce);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sizes the window to the screen; called after show() and again on configuration changes.
     */
    public void resetLayoutParams() {
        if (getWindow() != null) {
            getWindow().setLayout(MyScreenUtils.INSTANCE.getConvertWidthByHeight(300, 400), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
