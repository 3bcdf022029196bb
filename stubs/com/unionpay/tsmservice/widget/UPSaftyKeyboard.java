// Stand-in for the UnionPay SDK (com.unionpay): tsmservice.widget.UPSaftyKeyboard.
// A small replacement written from UPSaftyKeyboard$1 in this code: the keyboard's show / hide / editor
// events go through a main-thread Handler whose callback is UPSaftyKeyboard$1.
// (No anonymous classes here: UPSaftyKeyboard$1 is that class's name.)
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;

/** The secure keyboard's state and listeners; no keys are drawn by this stand-in. */
public class UPSaftyKeyboard {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int editor);
    }

    OnShowListener showListener;
    OnHideListener hideListener;
    OnEditorChangeListener editorChangeListener;
    int currentEditor;
    private boolean showing;

    private final Handler handler = new Handler(Looper.getMainLooper(), new UPSaftyKeyboard$1(this));

    public void setOnShowListener(OnShowListener listener) {
        showListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        hideListener = listener;
    }

    public void setOnEditorChangeListener(OnEditorChangeListener listener) {
        editorChangeListener = listener;
    }

    public void show() {
        showing = true;
        handler.sendEmptyMessage(0);
    }

    public void hide() {
        handler.sendEmptyMessage(1);
    }

    /** Reports the editor that now takes the keys. */
    public void setCurrentEditor(int editor) {
        handler.obtainMessage(2, editor, 0).sendToTarget();
    }

    public boolean isShowing() {
        return showing;
    }

    public int getCurrentEditor() {
        return currentEditor;
    }

    /** Back to the hidden state with no editor. */
    static void resetKeyboard(UPSaftyKeyboard keyboard) {
        keyboard.showing = false;
        keyboard.currentEditor = 0;
    }
}
