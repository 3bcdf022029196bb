/*
 * Registers the five routes of the "app" group. loadInto adds one RouteMeta per screen to the map
 * it is handed, keyed by its path string, so "/app/..." paths resolve to activity classes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorlezo.lorlezo.activity.BeKnockedDownActivity;
import com.lorlezo.lorlezo.activity.CommonCommentActivity;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.lorlezo.activity.SplashActivity;
import com.lorlezo.lorlezo.activity.WelcomeActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each RouteMeta.build call takes the route type, target class, path, group, a parameter-type
    // map (null here), priority -1 and extra Integer.MIN_VALUE. The key keeps its capitals while
    // the stored path is lowercased; for example, "/app/BeKnockedDownActivity" holds the path
    // "/app/beknockeddownactivity".
    atlas.put("/app/BeKnockedDownActivity", RouteMeta.build(RouteType.ACTIVITY, BeKnockedDownActivity.class, "/app/beknockeddownactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/CommonCommentActivity", RouteMeta.build(RouteType.ACTIVITY, CommonCommentActivity.class, "/app/commoncommentactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/HomePageActivity", RouteMeta.build(RouteType.ACTIVITY, HomePageActivity.class, "/app/homepageactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splashactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/WelcomeActivity", RouteMeta.build(RouteType.ACTIVITY, WelcomeActivity.class, "/app/welcomeactivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
