/*
 * Adds the two "lib_model" group routes, GraduateSchoolActivity and LeaveMessageActivity, to the
 * map passed to loadInto, each keyed by its mixed-case path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorlezo.lib_model.activity.GraduateSchoolActivity;
import com.lorlezo.lib_model.activity.LeaveMessageActivity;

import java.util.Map;

public class ARouter$$Group$$lib_model implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path is the lowercased key, such as "/lib_model/graduateschoolactivity", and the
    // group argument repeats the path's first segment.
    atlas.put("/lib_model/GraduateSchoolActivity", RouteMeta.build(RouteType.ACTIVITY, GraduateSchoolActivity.class, "/lib_model/graduateschoolactivity", "lib_model", null, -1, Integer.MIN_VALUE));
    atlas.put("/lib_model/LeaveMessageActivity", RouteMeta.build(RouteType.ACTIVITY, LeaveMessageActivity.class, "/lib_model/leavemessageactivity", "lib_model", null, -1, Integer.MIN_VALUE));
  }
}
