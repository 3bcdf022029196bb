// Stand-in for RxLifecycle-Android 2.x (com.trello.rxlifecycle2.android): ActivityEvent.
// A small replacement written from this app's callers.
package com.trello.rxlifecycle2.android;

/** Activity lifecycle events. */
public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
