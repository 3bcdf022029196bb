// Stand-in for BadgeView (q.rorbin.badgeview): QBadgeView.
// A small replacement written from this app's callers: a red round label added on top of a target view group.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The badge as a small TextView placed in a corner of its target. */
public class QBadgeView extends TextView implements Badge {

    private int badgeNumber;

    public QBadgeView(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(1000f);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(10f);
        setGravity(Gravity.CENTER);
        setPadding(8, 0, 8, 0);
        setVisibility(GONE);
    }

    /** Adds the badge over target (a view group); returns the badge. */
    public Badge bindTarget(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target instanceof ViewGroup) {
            ((ViewGroup) target).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        setText(badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber));
        // A negative number hides the badge in this stub, whereas the library's QBadgeView shows a
        // plain dot for it.
        setVisibility(badgeNumber > 0 ? VISIBLE : GONE);
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof android.widget.RelativeLayout.LayoutParams) {
            android.widget.RelativeLayout.LayoutParams rl = (android.widget.RelativeLayout.LayoutParams) params;
            rl.addRule((gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM : android.widget.RelativeLayout.ALIGN_PARENT_TOP);
            rl.addRule((gravity & Gravity.START) == Gravity.START ? android.widget.RelativeLayout.ALIGN_PARENT_START : android.widget.RelativeLayout.ALIGN_PARENT_END);
            setLayoutParams(rl);
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
            setLayoutParams(params);
        }
        return this;
    }

    @Override
    public void hide(boolean animate) {
        badgeNumber = 0;
        // This stub ignores the animate flag and hides at once, whereas the library animates the
        // badge away when it is true.
        setVisibility(GONE);
    }
}
