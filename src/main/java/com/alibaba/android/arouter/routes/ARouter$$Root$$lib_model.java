package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of lib_model, as the route compiler writes it beside the group classes: its groups
 * "lib_model" and "module_model".
 */
public class ARouter$$Root$$lib_model implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("lib_model", ARouter$$Group$$lib_model.class);
    routes.put("module_model", ARouter$$Group$$module_model.class);
  }
}
