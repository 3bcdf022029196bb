/*
 * Asks the user to accept the user agreement and the privacy policy, and reports the choice
 * through a listener given at construction. onCreate titles the dialog with the app name from
 * Util. It turns two fixed character ranges of the layout's content text into blue links, which
 * open the web view route with agreement type "1" or "2". It also fixes the window at 280 dp wide
 * and centred. Agree reports true and decline reports false, each before dismissing, and outside
 * touches do not cancel the dialog.
 */
package com.lorlezo.lib_model.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.lorlezo.lib_model.Constants;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.util.Util;

public class PrivacyProtocolDialog extends Dialog {

    private Context context;
    private LayoutInflater mLayoutinflater;

    /**
     * Required: both buttons call it with no null check, so a null listener throws when either
     * button is tapped.
     */
    private OnPrivacyProtocolClickListener mListener;

    public PrivacyProtocolDialog(Context context, OnPrivacyProtocolClickListener listener) {
        super(context, R.style.JPushDialogStyle);
        this.context = context;
        mLayoutinflater = LayoutInflater.from(context);
        mListener = listener;

    }

    private TextView tv_content;
    private TextView tv_agree;
    private TextView tv_un_agree;
    private TextView titleTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = mLayoutinflater.inflate(R.layout.dialog_privacy_protocol, null);
        setContentView(view);
        tv_content = view.findViewById(R.id.tv_content);
        tv_agree = view.findViewById(R.id.tv_agree);
        tv_un_agree = view.findViewById(R.id.tv_un_agree);
        titleTextView = view.findViewById(R.id.title_textView);
        titleTextView.setText("欢迎使用" + Util.INSTANCE.getAppKey(context, Util.APPKEYTYPE.APP_NAME) + "App");

        // The spans go onto a copy of the text already in the layout, so the offsets below fit
        // only that exact string.
        SpannableString spannableString = new SpannableString(tv_content.getText());

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", "用户协议")
                        .withString("web_view_url", Constants.INSTANCE.getUserAgreementUrl("1")).navigation();
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ARouter.getInstance().build("/module_model/WebViewActivity").withString("web_view_title", "隐私政策")
                        .withString("web_view_url", Constants.INSTANCE.getUserAgreementUrl("2")).navigation();
            }
        };
        // Ranges are end-exclusive, so 22 to 30 and 32 to 40 each cover 8 characters. The first
        // range opens the user agreement and the second opens the privacy policy. If the content
        // text is shorter than 40 characters, setSpan throws IndexOutOfBoundsException.
        spannableString.setSpan(clickableSpan1, 22, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 32, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A span object attaches to a SpannableString only once, so each range gets its own colour
        // span instance.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_0081e3)), 22, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_0081e3)), 32, 40, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannableString);
        // LinkMovementMethod routes taps inside the text to the ClickableSpans; without it the
        // links do not respond.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        setCanceledOnTouchOutside(false);

        // Only the width and gravity are overridden; the height stays whatever the window already
        // has. SizeUtils converts the 280 dp width to pixels.
        WindowManager.LayoutParams wparams = getWindow().getAttributes();
        wparams.width = SizeUtils.dp2px(280);
        wparams.gravity = Gravity.CENTER;
        getWindow().setAttributes(wparams);

        setOnClick();
    }

    private void setOnClick() {
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is reported before dismiss, so the listener runs while the dialog is
                // still showing.
                mListener.agree(true);
                dismiss();
            }
        });
        tv_un_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.agree(false);
                dismiss();
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The value is boxed, but this class only ever passes true or false, never null.
     */
    public interface OnPrivacyProtocolClickListener {
        void agree(Boolean isAgree);
    }
}
