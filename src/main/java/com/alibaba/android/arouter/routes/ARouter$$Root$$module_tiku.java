package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of module_tiku, as the route compiler writes it beside the group classes: its groups
 * "module_tiku" and "tiku".
 */
public class ARouter$$Root$$module_tiku implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_tiku", ARouter$$Group$$module_tiku.class);
    routes.put("tiku", ARouter$$Group$$tiku.class);
  }
}
