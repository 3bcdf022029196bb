/*
 * Copies the "faqId" string from a SendCircleDetailsFragment's arguments bundle into its public
 * faqId field when ARouter injects into it, which the fragment triggers from its own onCreate.
 */
package com.lorlezo.module_forum.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SendCircleDetailsFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SendCircleDetailsFragment substitute = (SendCircleDetailsFragment)target;
    substitute.faqId = substitute.getArguments().getString("faqId");
  }
}
