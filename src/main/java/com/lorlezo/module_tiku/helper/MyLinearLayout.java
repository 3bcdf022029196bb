/*
 * Splits each touch gesture between children and this layout: the initial ACTION_DOWN goes on to
 * the children, and from the first move or up onward this layout intercepts the gesture.
 * Intercepted events reach its own onTouchEvent, which logs them and consumes each one, and the
 * child gets ACTION_CANCEL as the framework does after an intercept.
 */
package com.lorlezo.module_tiku.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class MyLinearLayout extends LinearLayout {
    public MyLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction() includes the pointer index for multi-touch actions, so secondary pointer
        // events fall to the default branch and are not intercepted.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return false;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                return true;
            default:
                return false;
        }
    }

    /**
     * 如果允许事件向下传递，那么该方法不会执行。
     */

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.d("TAG", "You down layout");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("TAG", "You move layout");
                break;
            case MotionEvent.ACTION_UP:
                Log.d("TAG", "You up layout");
                break;
        }
        // Returning true for every action keeps this layout as the receiver for the rest of a
        // gesture, even when no child took the down.
        return true;
    }
}
