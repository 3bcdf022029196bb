// Stand-in for RxLifecycle-Android 2.x (com.trello.rxlifecycle2.android): FragmentEvent.
// A small replacement written from this app's callers.
package com.trello.rxlifecycle2.android;

/** Fragment lifecycle events. */
public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
