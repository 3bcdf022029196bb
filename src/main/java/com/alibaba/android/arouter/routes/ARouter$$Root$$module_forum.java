package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of module_forum, as the route compiler writes it beside the group classes: its group
 * "module_forum".
 */
public class ARouter$$Root$$module_forum implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_forum", ARouter$$Group$$module_forum.class);
  }
}
