/*
 * Adds two routes under the "module_model" group, PhotoViewActivity and WebViewActivity, to the
 * map handed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorlezo.lib_model.activity.PhotoViewActivity;
import com.lorlezo.lib_model.activity.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$module_model implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group comes from the path, not the package: both classes live in the lib_model package
    // yet are registered under "module_model".
    atlas.put("/module_model/PhotoViewActivity", RouteMeta.build(RouteType.ACTIVITY, PhotoViewActivity.class, "/module_model/photoviewactivity", "module_model", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_model/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/module_model/webviewactivity", "module_model", null, -1, Integer.MIN_VALUE));
  }
}
