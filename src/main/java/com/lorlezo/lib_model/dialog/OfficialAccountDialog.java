/*
 * Shows an image loaded from a URL, a close icon and a bottom action area; a tap on the bottom
 * area reports to an optional listener and then closes the dialog. onCreate binds the views and
 * subscribes throttled click streams, but the image URL is loaded only in resetLayoutParams. The
 * image therefore stays empty unless that method is called after the dialog is created.
 * resetLayoutParams gives the window and the root view the same 280 by 475 design size and then
 * sizes and places the children inside it. The listener is read at click time, so it can be set
 * before or after show.
 */
package com.lorlezo.lib_model.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class OfficialAccountDialog extends AlertDialog {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Optional; while it is null, a bottom tap only dismisses.
     */
    private OnClickListener mListener;
    private RelativeLayout rootView;
    private TextView closeIcon;
    private TextView verticalLine;
    private RelativeLayout bottomLayout;
    private RoundedImageView imageView;
    private String unLockImg;

    public OfficialAccountDialog(Context context, String unLockImg) {
        super(context, R.style.WXServiceDialog);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.unLockImg = unLockImg;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = mLayoutInflater.inflate(R.layout.dialog_wx_gzh, null);
        setContentView(view);

        closeIcon = view.findViewById(R.id.tv_close);
        rootView = view.findViewById(R.id.rootView);
        verticalLine = view.findViewById(R.id.vertical_line);
        imageView = view.findViewById(R.id.riv_bg);
        bottomLayout = view.findViewById(R.id.rl_wx_hy);
        // throttleFirst passes the first click and drops any further click within 300 ms, so a
        // double tap cannot dismiss twice. The returned Disposable is not kept, which is what the
        // CheckResult suppression covers.
        RxView.clicks(closeIcon).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                dismiss();
            }
        });
        // The listener runs before dismiss, so it sees the dialog still showing; a null listener
        // is skipped.
        RxView.clicks(bottomLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (mListener != null) {
                    mListener.onClick();
                }
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
    }

    /**
     * 重设样式。
     */
    public void resetLayoutParams() {
        // Each step reads a view bound in onCreate, so call this only after the dialog is created.
        // The window and the root share the 280 by 475 design size, so the content fills the
        // window.
        getWindow().setLayout(MyScreenUtils.INSTANCE.getConvertWidthByHeight(280, 475), MyScreenUtils.INSTANCE.getConvertHeight(475));
        setRootView();
        setCloseIcon();
        setVerticalLine();
        setImageView();
        setBottomLayout();
    }

    private void setRootView() {
        // The cast requires the root's parent in dialog_wx_gzh to be a LinearLayout; any other
        // parent throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(475);
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertWidthByHeight(280, 475);
        rootView.setLayoutParams(layoutParams);
    }

    private void setCloseIcon() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();
        // Horizontal sizes also use getConvertHeight, as they do throughout this class, so widths
        // and side margins scale with the height conversion, not the screen width.
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertHeight(30);
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(30);
        closeIcon.setLayoutParams(layoutParams);
    }

    private void setVerticalLine() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) verticalLine.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(80);
        layoutParams.setMarginEnd(MyScreenUtils.INSTANCE.getConvertHeight(15));
        verticalLine.setLayoutParams(layoutParams);
    }

    private void setImageView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(360);
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertWidthByHeight(280, 360);
        layoutParams.topMargin = MyScreenUtils.INSTANCE.getConvertHeight(57);
        imageView.setLayoutParams(layoutParams);
        imageView.setCornerRadius(MyScreenUtils.INSTANCE.getConvertHeight(14));
        // The image URL is loaded here rather than in onCreate, so if resetLayoutParams is skipped
        // the image stays blank.
        Glide.with(mContext).load(unLockImg).into(imageView);
    }

    private void setBottomLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(44);
        // Start and end margins are equal, at 40 design units each, so the bottom area is inset
        // evenly on both sides.
        layoutParams.setMarginEnd(MyScreenUtils.INSTANCE.getConvertHeight(40));
        layoutParams.setMarginStart(MyScreenUtils.INSTANCE.getConvertHeight(40));
        layoutParams.topMargin = MyScreenUtils.INSTANCE.getConvertHeight(20);
        bottomLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置点击事件
     *
     * @param listener 回调
     */
    public void setOnClickListener(OnClickListener listener) {
        // Replaces any earlier listener; the current value is read on each bottom tap.
        this.mListener = listener;
    }

    /**
     * A callback with no arguments, fired by a bottom-area tap just before the dialog dismisses.
     */
    public interface OnClickListener {
        void onClick();
    }
}
