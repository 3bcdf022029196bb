// Stand-in for AndroidAutoSize (me.jessyan.autosize): internal.CancelAdapt.
// A small replacement written from this app's callers.
package me.jessyan.autosize.internal;

/** Marks an activity or fragment that keeps the system density instead of the adapted one. */
public interface CancelAdapt {
}
