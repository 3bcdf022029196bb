/*
 * Dispatches messages for the keyboard's Handler to its show, hide and editor-change listeners;
 * known codes return true, which tells the Handler the message is consumed.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1
  implements Handler.Callback
{
  final UPSaftyKeyboard keyboard;

  UPSaftyKeyboard$1(UPSaftyKeyboard keyboard)
  {
    this.keyboard = keyboard;
  }

  // what: 0 = shown, 1 = hidden, 2 = active editor changed (arg1 holds the editor)
  @Override
  public final boolean handleMessage(Message message) {
    switch (message.what)
    {
    default:
      return false;
    case 0:
        if (this.keyboard.showListener != null) {
        this.keyboard.showListener.onShow();
      }
      return true;
    case 1:
        if (this.keyboard.hideListener != null) {
        this.keyboard.hideListener.onHide();
      }
        // Reset runs even when no hide listener is set.
        UPSaftyKeyboard.resetKeyboard(this.keyboard);
      return true;
    case 2:
    }
    // Case 2 falls through to here; with no listener set, arg1 is dropped and currentEditor keeps
    // its old value.
    if (this.keyboard.editorChangeListener != null) {
      this.keyboard.currentEditor = message.arg1;
      this.keyboard.editorChangeListener.onEditorChanged(this.keyboard.currentEditor);
    }
    return true;
  }
}
