// Stand-in for BadgeView (q.rorbin.badgeview): Badge.
// A small replacement written from this app's callers.
package q.rorbin.badgeview;

/** A number badge drawn on a target view. */
public interface Badge {

    /** Shows the number; 0 or less hides the badge. */
    Badge setBadgeNumber(int badgeNumber);

    int getBadgeNumber();

    /** Corner of the target the badge sits in (Gravity flags). */
    Badge setBadgeGravity(int gravity);

    void hide(boolean animate);
}
