/*
 * Registers the four "module_fushi" group activity routes in the map passed to loadInto, one
 * RouteMeta per path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorlezo.module_fushi.activity.ChuShiBaoKaoActivity;
import com.lorlezo.module_fushi.activity.FuShiHomeActivity;
import com.lorlezo.module_fushi.activity.SchoolListActivity;
import com.lorlezo.module_fushi.activity.SchoolMajorDetailActivity;

import java.util.Map;

public class ARouter$$Group$$module_fushi implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key spells "ChushiBaoKaoActivity" with a lowercase "s" while the class is
    // ChuShiBaoKaoActivity. Callers must use the key exactly as written, since the lowercased
    // stored path "/module_fushi/chushibaokaoactivity" does not show the difference.
    atlas.put("/module_fushi/ChushiBaoKaoActivity", RouteMeta.build(RouteType.ACTIVITY, ChuShiBaoKaoActivity.class, "/module_fushi/chushibaokaoactivity", "module_fushi", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_fushi/FuShiHomeActivity", RouteMeta.build(RouteType.ACTIVITY, FuShiHomeActivity.class, "/module_fushi/fushihomeactivity", "module_fushi", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_fushi/SchoolListActivity", RouteMeta.build(RouteType.ACTIVITY, SchoolListActivity.class, "/module_fushi/schoollistactivity", "module_fushi", null, -1, Integer.MIN_VALUE));
    // Like the other entries, it is built with a null parameter-type map, priority -1 and extra
    // Integer.MIN_VALUE.
    atlas.put("/module_fushi/SchoolMajorDetailActivity", RouteMeta.build(RouteType.ACTIVITY, SchoolMajorDetailActivity.class, "/module_fushi/schoolmajordetailactivity", "module_fushi", null, -1, Integer.MIN_VALUE));
  }
}
