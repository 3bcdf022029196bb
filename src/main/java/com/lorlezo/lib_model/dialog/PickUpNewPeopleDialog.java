package com.lorlezo.lib_model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlezo.lib_model.R;
import com.lorlezo.lib_model.help.GlideHelp;
import com.lorlezo.lib_model.util.MyScreenUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * "Invite new users to unlock" popup: a picture, how many friends are invited out of how many are
 * needed, and a share button that runs the share listener.
 */
public class PickUpNewPeopleDialog extends AlertDialog {

    private static final float WIDTH = 280;
    private static final float HEIGHT = 400;

    private final Context mContext;
    private final String img;
    private final String unlockInviteNum;
    private final String inviteNum;
    private Function0<Unit> shareListener;
    private View rootView;

    public PickUpNewPeopleDialog(Context context, String img, String unlockInviteNum, String inviteNum) {
        super(context, R.style.WXServiceDialog);
        this.mContext = context;
        this.img = img;
        this.unlockInviteNum = unlockInviteNum;
        this.inviteNum = inviteNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pick_up_new_people, null);
        setContentView(rootView);
        ImageView imageView = rootView.findViewById(R.id.iv_pick_up_img);
        Glide.with(mContext).load(img).apply(GlideHelp.INSTANCE.answerOptions()).into(imageView);
        TextView progress = rootView.findViewById(R.id.tv_pick_up_progress);
        progress.setText("已邀请 " + valueOrZero(inviteNum) + "/" + valueOrZero(unlockInviteNum) + " 人");
        rootView.findViewById(R.id.tv_pick_up_close).setOnClickListener(v -> dismiss());
        rootView.findViewById(R.id.tv_pick_up_share).setOnClickListener(v -> {
            if (shareListener != null) {
                shareListener.invoke();
            }
            dismiss();
        });
        setCanceledOnTouchOutside(false);
    }

    private static String valueOrZero(String value) {
        return value == null || value.isEmpty() ? "0" : value;
    }

    public void setShareListener(Function0<Unit> shareListener) {
        this.shareListener = shareListener;
    }

    @Override
    public void show() {
        super.show();
        getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * 重设样式。Call after show(): sizes the window to the 280:400 design scaled by screen height.
     */
    public void resetLayoutParams() {
        getWindow().setLayout(MyScreenUtils.INSTANCE.getConvertWidthByHeight(WIDTH, HEIGHT),
                MyScreenUtils.INSTANCE.getConvertHeight(HEIGHT));
        if (rootView != null) {
            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            if (params != null) {
                params.width = MyScreenUtils.INSTANCE.getConvertWidthByHeight(WIDTH, HEIGHT);
                params.height = MyScreenUtils.INSTANCE.getConvertHeight(HEIGHT);
                rootView.setLayoutParams(params);
            }
        }
    }
}
