/*
 * Shows a background image above two text buttons, a market action and a cancel, plus a close
 * area, in a centred dialog. Construction stores the image URL and the optional button labels.
 * onCreate binds the views, loads the image through Glide with the GlideHelp options, replaces the
 * layout's default labels only when non-empty strings are given, and subscribes throttled clicks.
 * resetLayoutParams scales the window and views from the WIDTH by HEIGHT design box and loads the
 * image again at its new size. show centres the window and blocks cancelling by an outside touch
 * each time the dialog is displayed.
 */
package com.lorlezo.lib_model.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.help.GlideHelp;
import com.lorlezo.lib_model.util.MyScreenUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class PositiveUnlockDialog extends AlertDialog {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private OnClickListener mListener;
    private TextView closeIcon;
    private TextView toMarket;
    private String appraiseStr;
    private TextView cancelText;
    private String cancelStr;
    private RoundedImageView imageView;
    private LinearLayout bottomLayout;
    private RelativeLayout rootView;
    private RelativeLayout closeLayout;
    /**
     * Design width and height passed to MyScreenUtils. Changing them resizes the window and the
     * root together, and the image width follows WIDTH too.
     */
    private float WIDTH = 280;
    private float HEIGHT = 360;

    private String bgImg;


    public PositiveUnlockDialog(Context context, String bgImg,
                                String appraiseStr, String cancelStr) {
        super(context, R.style.WXServiceDialog);
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.bgImg = bgImg;
        this.appraiseStr = appraiseStr;
        this.cancelStr = cancelStr;

    }


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = layoutInflater.inflate(R.layout.dialog_unlocking, null);
        setContentView(view);

        rootView = view.findViewById(R.id.rootView);
        imageView = view.findViewById(R.id.riv_bg);
        closeLayout = view.findViewById(R.id.rl_close);
        closeIcon = view.findViewById(R.id.tv_close);
        toMarket = view.findViewById(R.id.tv_to_mark);
        cancelText = view.findViewById(R.id.tv_not_like);

        bottomLayout = view.findViewById(R.id.bottom_layout);

        Glide.with(mContext).load(bgImg).apply(GlideHelp.INSTANCE.answerOptions()).into(imageView);
        // A null or empty label leaves the text from dialog_unlocking in place; the same holds for
        // the cancel label below.
        if (!TextUtils.isEmpty(appraiseStr)) {
            toMarket.setText(appraiseStr);
        }

        if (!TextUtils.isEmpty(cancelStr)) {
            cancelText.setText(cancelStr);
        }

        // The close area and the cancel text both just dismiss. Each is throttled, so only the
        // first click within 300 ms passes.
        RxView.clicks(closeLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                PositiveUnlockDialog.this.dismiss();
            }
        });

        RxView.clicks(cancelText).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                PositiveUnlockDialog.this.dismiss();
            }
        });
        // The market tap reads mListener at click time and calls it before dismiss.
        // setOnClickListener must therefore have been given a non-null listener before this button
        // is tapped, or the tap throws NullPointerException.
        RxView.clicks(toMarket).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                mListener.onClick();
                PositiveUnlockDialog.this.dismiss();
            }
        });
    }

    /**
     * 重设样式。
     */
    public void resetLayoutParams() {
        // Needs the views bound in onCreate, so call this after show(). Both the window and the
        // root take getConvertWidthByHeight(WIDTH, HEIGHT) by getConvertHeight(HEIGHT), i.e. the
        // 280 by 360 box.
        getWindow().setLayout(MyScreenUtils.INSTANCE.getConvertWidthByHeight(WIDTH, HEIGHT),
                MyScreenUtils.INSTANCE.getConvertHeight(HEIGHT));
        setRootView();
        setImageView();
        setCloseIcon();
        setBottomLayout();
    }


    @Override
    public void show() {
        super.show();
        // Gravity and the outside-touch rule are set after super.show(), so they are applied again
        // on every show.
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);

    }

    private void setRootView() {
        // Only width and height change here, so plain ViewGroup params are read and no cast to a
        // particular parent layout is needed.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(HEIGHT);
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertWidthByHeight(WIDTH, HEIGHT);
        rootView.setLayoutParams(layoutParams);

    }

    private void setImageView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The image takes 260 of the 360 design height, with its width from the 280 by 260 pair.
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(260);
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertWidthByHeight(WIDTH, 260);

        imageView.setLayoutParams(layoutParams);
        // Only the top two corners are rounded, at 14 each; the two bottom corners get 0.
        imageView.setCornerRadius(MyScreenUtils.INSTANCE.getConvertHeight(14), MyScreenUtils.INSTANCE.getConvertHeight(14),
                0, 0);
        Glide.with(mContext).load(bgImg).apply(GlideHelp.INSTANCE.answerOptions()).into(imageView);
    }

    private void setCloseIcon() {
        // The click stream is on closeLayout, so the 40 by 40 area is the tap target, while the
        // icon inside it is only 10 by 10.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
        layoutParams.width = MyScreenUtils.INSTANCE.getConvertHeight(40);
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(40);
        closeLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams closeIconLayoutParam = (RelativeLayout.LayoutParams) closeIcon.getLayoutParams();
        closeIconLayoutParam.width = MyScreenUtils.INSTANCE.getConvertHeight(10);
        closeIconLayoutParam.height = MyScreenUtils.INSTANCE.getConvertHeight(10);
        closeIcon.setLayoutParams(closeIconLayoutParam);

    }

    private void setBottomLayout() {
        // Both buttons share one converted font size; TextView.setTextSize treats the value as sp.
        int fontSize = MyScreenUtils.INSTANCE.getConvertFontSize(14);
        LinearLayout.LayoutParams toMarketLayoutParams = (LinearLayout.LayoutParams) toMarket.getLayoutParams();
        toMarketLayoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(50);
        toMarket.setLayoutParams(toMarketLayoutParams);
        toMarket.setTextSize(fontSize);

        LinearLayout.LayoutParams cancelTextLayoutParms = (LinearLayout.LayoutParams) cancelText.getLayoutParams();
        cancelTextLayoutParms.height = MyScreenUtils.INSTANCE.getConvertHeight(50);
        cancelText.setLayoutParams(cancelTextLayoutParms);
        cancelText.setTextSize(fontSize);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // The bottom area's 100 plus the image's 260 equals HEIGHT of 360, so the image and the
        // buttons together fill the design height; each button inside gets 50.
        layoutParams.height = MyScreenUtils.INSTANCE.getConvertHeight(100);
        bottomLayout.setLayoutParams(layoutParams);
    }


    /**
     * 设置点击事件
     *
     * @param listener 回调
     */
    public void setOnClickListener(OnClickListener listener) {
        // Replaces any earlier listener; the market button needs it set before it is tapped.
        this.mListener = listener;
    }

    /**
     * Fired only by the market button, just before the dialog dismisses.
     */
    public interface OnClickListener {
        void onClick();
    }


}
