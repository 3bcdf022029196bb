/*
 * Registers the six routes of the "find" group, five activities and one fragment, by putting a
 * RouteMeta for each path into the map given to loadInto. That map is the only state touched.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorlezo.module_find.activity.AddressManagerActivity;
import com.lorlezo.module_find.activity.ConfirmOrderActivity;
import com.lorlezo.module_find.activity.GoodsAppraiseActivity;
import com.lorlezo.module_find.activity.RankActivity;
import com.lorlezo.module_find.activity.ShopDetailActivity;
import com.lorlezo.module_find.fragment.GoodsAppraiseParentFragment;

import java.util.Map;

public class ARouter$$Group$$find implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments follow RouteMeta.build's order: type, target class, lowercased path, group
    // "find", null parameter-type map, priority -1, extra Integer.MIN_VALUE.
    atlas.put("/find/AddressManagerActivity", RouteMeta.build(RouteType.ACTIVITY, AddressManagerActivity.class, "/find/addressmanageractivity", "find", null, -1, Integer.MIN_VALUE));
    atlas.put("/find/ConfirmOrderActivity", RouteMeta.build(RouteType.ACTIVITY, ConfirmOrderActivity.class, "/find/confirmorderactivity", "find", null, -1, Integer.MIN_VALUE));
    atlas.put("/find/GoodsAppraiseActivity", RouteMeta.build(RouteType.ACTIVITY, GoodsAppraiseActivity.class, "/find/goodsappraiseactivity", "find", null, -1, Integer.MIN_VALUE));
    // GoodsAppraiseParentFragment is registered as RouteType.FRAGMENT, so this path resolves to a
    // fragment class rather than an activity. Its place among the activity entries matters only if
    // a key were repeated.
    atlas.put("/find/GoodsAppraiseParentFragment", RouteMeta.build(RouteType.FRAGMENT, GoodsAppraiseParentFragment.class, "/find/goodsappraiseparentfragment", "find", null, -1, Integer.MIN_VALUE));
    atlas.put("/find/RankActivity", RouteMeta.build(RouteType.ACTIVITY, RankActivity.class, "/find/rankactivity", "find", null, -1, Integer.MIN_VALUE));
    atlas.put("/find/ShopDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ShopDetailActivity.class, "/find/shopdetailactivity", "find", null, -1, Integer.MIN_VALUE));
  }
}
