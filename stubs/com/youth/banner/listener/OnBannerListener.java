// Stand-in for the Banner 1.x library (com.youth.banner): listener.OnBannerListener.
// A small replacement written from this app's callers.
package com.youth.banner.listener;

/** Told which banner page was tapped. */
public interface OnBannerListener {
    void onBannerClick(int position);
}
