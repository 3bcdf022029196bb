/*
 * Carries one image for the preview library through IThumbViewInfo: its url plus the on-screen
 * rectangle. Both values are written to and read back from a Parcel, so the pair can be handed to
 * another screen.
 */
package com.lorlezo.lib_model.bean.tiku;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.IThumbViewInfo;

/**
 * An image handed to the big-image viewer: its url and the on-screen rectangle it opens from.
 */
public class ImgViewBean implements IThumbViewInfo {

    private String url;
    private Rect bounds;

    /**
     * bounds stays null until setBounds is called.
     */
    public ImgViewBean(String url) {
        this.url = url;
    }

    /**
     * Reads in the exact order writeToParcel writes, url then bounds; reordering either side would
     * misread the parcel.
     */
    protected ImgViewBean(Parcel in) {
        url = in.readString();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    public static final Creator<ImgViewBean> CREATOR = new Creator<ImgViewBean>() {
        @Override
        public ImgViewBean createFromParcel(Parcel in) {
            return new ImgViewBean(in);
        }

        @Override
        public ImgViewBean[] newArray(int size) {
            return new ImgViewBean[size];
        }
    };
}
