// Stand-in for TakePhoto (org.devio.takephoto): app.TakePhoto.
// A small replacement written from this app's callers: picks a picture from the camera or the gallery and crops it.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TResult;

/** Takes or picks a picture, crops it into the given file and reports the result to a TakeResultListener. */
public interface TakePhoto {

    /** Opens the camera, then crops the shot into outPutUri. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Opens the gallery, then crops the chosen picture into outPutUri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Restores a pick in progress (call from the host's onCreate). */
    void onCreate(Bundle savedInstanceState);

    /** Saves a pick in progress (call from the host's onSaveInstanceState). */
    void onSaveInstanceState(Bundle outState);

    /** Hands the camera, gallery and crop results to the pick in progress. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Receives the outcome of a pick. */
    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
