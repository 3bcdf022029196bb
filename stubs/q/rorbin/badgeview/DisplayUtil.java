// Stand-in for BadgeView (q.rorbin.badgeview): DisplayUtil.
// A small replacement written from this app's callers.
package q.rorbin.badgeview;

import android.content.Context;

/** Unit conversions. */
public class DisplayUtil {

    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
