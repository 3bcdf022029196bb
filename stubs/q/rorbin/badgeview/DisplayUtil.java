// Stand-in for BadgeView (q.rorbin.badgeview): DisplayUtil.
// A small replacement written from this app's callers.
package q.rorbin.badgeview;

import android.content.Context;

/** Converts density-independent pixels to pixels. */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
