package com.lorlezo.lib_model.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorlezo.lib_model.R;

/**
 * Asks where a picture comes from: the camera or the album. Each choice closes the dialog and
 * tells the listener.
 */
public class SelectImgDialog extends AlertDialog {

    private SelectImgClickListener listener;
    private CharSequence title;

    public SelectImgDialog(Context context, String title) {
        super(context, R.style.WXServiceDialog);
        this.title = title;
    }

    public SelectImgDialog(Context context, SelectImgClickListener listener) {
        super(context, R.style.WXServiceDialog);
        this.listener = listener;
    }

    public void setSelectImgListener(SelectImgClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_img, null);
        setContentView(view);
        TextView titleView = view.findViewById(R.id.tv_select_img_title);
        if (title != null) {
            titleView.setText(title);
        }
        view.findViewById(R.id.tv_select_img_camera).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.takePhotoSelected();
            }
        });
        view.findViewById(R.id.tv_select_img_album).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.albumSelected();
            }
        });
        view.findViewById(R.id.tv_select_img_cancel).setOnClickListener(v -> dismiss());
    }

    /** The two picture sources. */
    public interface SelectImgClickListener {
        void takePhotoSelected();

        void albumSelected();
    }
}
