/*
 * Shows an advert image, supplied as a Bitmap, with a close button in a dialog that a touch
 * outside cannot cancel. The constructor only stores its arguments. onCreate inflates the layout,
 * binds the image, close button and vertical line, loads the bitmap through Glide and wires the
 * clicks. resetDialog rescales the window and those views from fixed design sizes, so it relies on
 * onCreate having run first.
 */
package com.lorlezo.lib_model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.util.ADJumpUtils;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;

public class HomeADDialog extends AlertDialog {

    /**
     * Used for inflation, for the Glide loads and as the context handed to the jump helper on an
     * image tap.
     */
    private Context mContext;
    private LayoutInflater mLayoutinflater;
    private RoundedImageView riv_bg;
    private TextView tv_close;
    private TextView verticalLine;
    private Bitmap bitmap;
    private String webUrl;
    private String webType;

    public HomeADDialog(Context context, Bitmap bitmap, String webUrl, String webType) {
        super(context, R.style.WXServiceDialog);
        mContext = context;
        mLayoutinflater = LayoutInflater.from(mContext);
        this.bitmap = bitmap;
        this.webUrl = webUrl;
        this.webType = webType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = mLayoutinflater.inflate(R.layout.dialog_home_ad, null);
        setContentView(view);
        riv_bg = view.findViewById(R.id.riv_bg);
        tv_close = view.findViewById(R.id.tv_close);
        verticalLine = view.findViewById(R.id.vertical_line);
        Glide.with(mContext).load(bitmap).into(riv_bg);
        setCanceledOnTouchOutside(false);
        setOnClick();
    }

    private void setOnClick() {
        // Closing dismisses first and then posts the plain string event "HOME_GUIDE_SHOW" on the
        // default EventBus. An image tap posts nothing, so subscribers only hear about closes made
        // with this button.
        tv_close.setOnClickListener(view -> {
            dismiss();
            EventBus.getDefault().post("HOME_GUIDE_SHOW");
        });
        // An image tap passes the stored url and type to ADJumpUtils with this dialog's context,
        // then dismisses.
        riv_bg.setOnClickListener(view -> {
            ADJumpUtils.INSTANCE.jumpActivity(webUrl, webType, mContext);
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 重设样式。
     */
    public void resetDialog() {
        // The views are null until onCreate runs, so call this after show(); called earlier it
        // throws NullPointerException. Every size comes from a design value, e.g. the window width
        // from the 280 by 417 pair and its height from 417.
        getWindow().setLayout(MyScreenUtils.INSTANCE.getConvertWidthByHeight(280, 417), MyScreenUtils.INSTANCE.getConvertHeight(417));
        reLoadImg();
        setVerticalLineHeight();
        setCloseImg();
    }

    private void reLoadImg() {
        // The cast requires the image's parent in dialog_home_ad to be a RelativeLayout; any other
        // parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) riv_bg.getLayoutParams();
        layoutParams.topMargin = MyScreenUtils.INSTANCE.getConvertHeight(57);
        riv_bg.setLayoutParams(layoutParams);
        riv_bg.setCornerRadius(MyScreenUtils.INSTANCE.getConvertHeight(14));
        Glide.with(mContext).load(bitmap).into(riv_bg);
    }

    private void setVerticalLineHeight() {
        RelativeLayout.LayoutParams verticalLineParams = (RelativeLayout.LayoutParams) verticalLine.getLayoutParams();
        verticalLineParams.height = MyScreenUtils.INSTANCE.getConvertHeight(88);
        verticalLineParams.setMarginEnd(MyScreenUtils.INSTANCE.getConvertHeight(15));
        verticalLine.setLayoutParams(verticalLineParams);
    }

    private void setCloseImg() {
        // Plain ViewGroup params are enough here because only width and height change. Both take
        // getConvertHeight(30), so the close button stays square.
        ViewGroup.LayoutParams layoutParams = tv_close.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(30);
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertHeight(30);
        tv_close.setLayoutParams(layoutParams);
    }
}
