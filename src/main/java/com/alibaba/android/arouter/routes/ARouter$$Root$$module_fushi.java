package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of module_fushi, as the route compiler writes it beside the group classes: its group
 * "module_fushi".
 */
public class ARouter$$Root$$module_fushi implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("module_fushi", ARouter$$Group$$module_fushi.class);
  }
}
