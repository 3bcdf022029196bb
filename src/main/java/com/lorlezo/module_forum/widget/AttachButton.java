/*
 * Moves the view by raw finger deltas, keeping it inside its parent's bounds. On release after a
 * drag, it animates horizontally to the left or right edge. During a touch the parent is told not
 * to intercept, so a scrolling container cannot take the drag. Only a touch that never passes the
 * slop reaches normal click handling.
 */
package com.lorlezo.module_forum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Floating post button that can be dragged around its parent and snaps to the nearer side edge
 * when released; a touch without a drag is a click.
 */
public class AttachButton extends AppCompatImageView {

    /**
     * Screen coordinates of the previous event; raw values are used because they do not shift when
     * the view itself moves.
     */
    private float lastRawX;
    private float lastRawY;
    /**
     * Set once movement passes the touch slop, and cleared again only on the next down.
     */
    private boolean isDrag;
    private final int touchSlop;

    public AttachButton(Context context) {
        this(context, null);
    }

    public AttachButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                lastRawX = rawX;
                lastRawY = rawY;
                getParent().requestDisallowInterceptTouchEvent(true);
                // Passing the down event to super lets the image view show its pressed state and
                // begin click detection.
                super.onTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = rawX - lastRawX;
                float dy = rawY - lastRawY;
                // Until the drag starts, the last position is not updated, so small moves add up.
                // With a slop of 8, moves of 5 and 5 px total 10 and start the drag.
                if (!isDrag && Math.hypot(dx, dy) < touchSlop) {
                    return true;
                }
                isDrag = true;
                View parent = (View) getParent();
                // Clamped between 0 and the parent's size minus the button's size; if the parent
                // is narrower than the button, the result is 0.
                setX(Math.max(0, Math.min(getX() + dx, parent.getWidth() - getWidth())));
                setY(Math.max(0, Math.min(getY() + dy, parent.getHeight() - getHeight())));
                lastRawX = rawX;
                lastRawY = rawY;
                return true;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (isDrag) {
                    setPressed(false);
                    View container = (View) getParent();
                    // Compares the button's centre with the parent's centre. In a 1080 px parent,
                    // a 200 px button at x 300 has its centre at 400, which is below 540, so it
                    // goes to 0. At x 500 its centre is 600, so it goes to 880.
                    float targetX = getX() + getWidth() / 2f < container.getWidth() / 2f ? 0 : container.getWidth() - getWidth();
                    animate().x(targetX).setDuration(200).start();
                    return true;
                }
                // With no drag, the up event goes to super, which performs the click.
                return super.onTouchEvent(event);
            default:
                // Cancel and any other action also let the parent intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                return super.onTouchEvent(event);
        }
    }
}
