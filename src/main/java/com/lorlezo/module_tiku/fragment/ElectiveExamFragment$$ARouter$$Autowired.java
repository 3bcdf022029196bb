/*
 * Copies the int argument "from" into ElectiveExamFragment.from and fetches ARouter's
 * SerializationService. getArguments() must not be null; a missing key yields Bundle's default of
 * 0.
 */
package com.lorlezo.module_tiku.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ElectiveExamFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ElectiveExamFragment substitute = (ElectiveExamFragment)target;
    substitute.from = substitute.getArguments().getInt("from");
  }
}
