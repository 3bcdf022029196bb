// Stand-in for TakePhoto (org.devio.takephoto): model.TContextWrap.
// A small replacement written from this app's callers.
package org.devio.takephoto.model;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** The activity, or the fragment and its activity, that starts picks and asks for permissions. */
public class TContextWrap {

    private final Activity activity;
    private final Fragment fragment;

    private TContextWrap(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static TContextWrap of(Activity activity) {
        return new TContextWrap(activity, null);
    }

    public static TContextWrap of(Fragment fragment) {
        return new TContextWrap(null, fragment);
    }

    /** The activity itself, or the fragment's activity. */
    public Activity getActivity() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    /** The fragment, or null when wrapping an activity. */
    public Fragment getFragment() {
        return fragment;
    }
}
