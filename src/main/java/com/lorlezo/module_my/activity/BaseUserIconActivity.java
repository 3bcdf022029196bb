/*
 * Subclasses call takePhoto or getImgFromGallery to launch an external app under its own request
 * code. onActivityResult then routes by that code and writes the returned image to a new
 * timestamped JPEG under getCacheDir. It calls the abstract onIconPicked with the absolute path
 * only after that write succeeds. A cancelled, empty or unrecognised result returns without any
 * message, while an exception during writing shows a toast instead of calling onIconPicked.
 */
package com.lorlezo.module_my.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Host of the profile editing screens: takes an avatar with the camera or picks one from the
 * gallery, saves it as a file in the cache and hands the path to onIconPicked.
 */
public abstract class BaseUserIconActivity extends BaseFragmentActivity {

    /**
     * Request codes that onActivityResult uses to tell the camera result from the gallery result;
     * the two values must stay distinct.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_GALLERY = 1002;

    /** Receives the path of the saved avatar image. */
    protected abstract void onIconPicked(String path);

    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles the intent, so the toast
        // replaces a launch that would throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } else {
            ToastUtils.showShort("无法打开相机");
        }
    }

    public void getImgFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_GALLERY);
        } else {
            ToastUtils.showShort("无法打开相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without an intent ends here silently, before any file is
        // created.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The millisecond timestamp gives each pick its own file name, so a later pick normally
        // does not overwrite the file an earlier onIconPicked call received.
        File file = new File(getCacheDir(), "user_icon_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                // Without an output file the camera returns its picture in the "data" extra.
                Bundle extras = data.getExtras();
                Object picture = extras == null ? null : extras.get("data");
                if (!(picture instanceof Bitmap)) {
                    return;
                }
                // Try-with-resources closes the stream before onIconPicked is called with the
                // path.
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) picture).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else if (requestCode == REQUEST_GALLERY) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                // Both streams are closed automatically, including on the early return when the
                // provider gives no stream.
                try (InputStream in = getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    if (in == null) {
                        return;
                    }
                    // Copies the picked bytes unchanged, 8 KB at a time, until read returns -1 at
                    // end of stream.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            } else {
                return;
            }
        } catch (Exception e) {
            // Any I/O or provider failure lands here; the user sees a toast and onIconPicked is
            // not called.
            e.printStackTrace();
            ToastUtils.showShort("图片读取失败");
            return;
        }
        // Reached only when one of the two branches wrote the file without an exception.
        onIconPicked(file.getAbsolutePath());
    }
}
