/*
 * Loads images for a zoomable preview: still images first check, on a background thread, whether a
 * "_b" variant of the URL exists, then load that variant or the given path into the ImageView on
 * the main thread. GIFs go straight to Glide with no check. Both paths report to the
 * MySimpleTarget: success through onResourceReady, and failure through onLoadFailed with a default
 * drawable. Each check's Disposable is kept in d and in checks, so onStop can cancel the latest
 * check and clearMemory can cancel all of them.
 */
package com.lorlezo.lib_model.bean.tiku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lorlezo.lib_model.help.ConvertImgUtils;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyZoomImageLoader implements IZoomMediaLoader {

    /**
     * Holds only the latest existence check; each displayImage call overwrites it, so onStop can
     * cancel only the most recent one.
     */
    Disposable d = null;

    /**
     * Every existence check started, so that clearMemory cancels all that are still pending.
     */
    final CompositeDisposable checks = new CompositeDisposable();

    @SuppressLint("CheckResult")
    @Override
    public void displayImage(@NonNull final Fragment context, @NonNull final String path, final ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {
        String mImgUrl = path;
        // The variant inserts "_b" before the last dot, so "img/q1.png" becomes "img/q1_b.png". A
        // URL with two dots, such as "a.b/c.jpg", becomes "a.b/c_b.jpg".
        final String finalNewImgUrl;
        // Paths that are blank, have no extension dot, or already carry "_b" or "_B" get no
        // variant. The existence check then receives an empty string.
        if (StringUtils.isTrimEmpty(mImgUrl) || mImgUrl.contains("_b") || mImgUrl.contains("_B") || !mImgUrl.contains(".")) {
            finalNewImgUrl = "";
        } else {
            //图片的地址不含有_b
            finalNewImgUrl = mImgUrl.substring(0, mImgUrl.lastIndexOf("."))
                    + "_b" + mImgUrl.substring(mImgUrl.lastIndexOf("."), mImgUrl.length());
        }
        // The existence check runs on the IO scheduler, off the main thread. Its single result is
        // delivered on the main thread, where loadImage starts the Glide request.
        d = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The subscribe body emits one Boolean and no completion. RxJava does not allow a
                // null emission, so a null result, like any exception thrown here, reaches the
                // error consumer instead.
                emitter.onNext(ConvertImgUtils.INSTANCE.imgUrlExist(finalNewImgUrl));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A true result loads the "_b" variant. Otherwise the original path is
                        // loaded, so a missing variant still shows the image the caller asked for.
                        if (aBoolean) {
                            loadImage(context, finalNewImgUrl, imageView, simpleTarget);
                        } else {
                            loadImage(context, path, imageView, simpleTarget);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any error in the check, the original path is used, so the image is
                        // still attempted.
                        loadImage(context, path, imageView, simpleTarget);
                    }
                });
        // The same Disposable is also kept in d. The composite lets clearMemory cancel checks that
        // d no longer refers to.
        checks.add(d);
    }

    private void loadImage(final Fragment context, String path, final ImageView imageView, final MySimpleTarget simpleTarget) {

        // The request is tied to the fragment, so Glide pauses or clears it with that fragment's
        // lifecycle.
        Glide.with(context)
                .asBitmap()
                .load(path)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        simpleTarget.onLoadFailed(context.getResources().getDrawable(com.lorlezo.lib_model.R.drawable.ico_default_img));
                        // Returning true marks the failure as handled, so Glide does not apply its
                        // own error handling to the target. The default drawable is passed to the
                        // preview through simpleTarget instead.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        // Returning false lets Glide go on to set the bitmap into imageView after
                        // the preview has been told it is ready.
                        return false;
                    }
                }).into(imageView);
    }


    @Override
    public void displayGifImage(@NonNull final Fragment context, @NonNull String path, ImageView imageView, @NonNull final MySimpleTarget simpleTarget) {
        // GIFs skip the "_b" variant check and load the path exactly as given, with the same
        // failure and success handling as still images.
        Glide.with(context).asGif().load(path).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                simpleTarget.onLoadFailed(context.getResources().getDrawable(com.lorlezo.lib_model.R.drawable.ico_default_img));
                return true;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                simpleTarget.onResourceReady();
                return false;
            }
        }).into(imageView);
    }

    /**
     * Pauses this fragment's Glide requests and cancels the latest pending existence check; an
     * earlier check still starts its load, which Glide holds paused until the fragment starts again.
     */
    @Override
    public void onStop(@NonNull Fragment fragment) {
        Glide.with(fragment).onStop();
        if (d != null) {
            if (!d.isDisposed()) {
                d.dispose();
            }
        }
    }

    /**
     * Also cancels every pending check, so a late result does not reload an image right after the
     * cache is cleared.
     */
    @Override
    public void clearMemory(@NonNull Context context) {
        // Glide's memory-cache clearing has to run on the main thread, so this method must be
        // called from there.
        Glide.get(context).clearMemory();
        checks.clear();
    }
}
