// Stand-in for NewbieGuide (com.app.hubert.guide): listener.OnGuideChangedListener.
// A small replacement written from this app's callers.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

/** Told when the guide overlay is shown and when it is removed. */
public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
