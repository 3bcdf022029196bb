/*
 * Copies the "faqId" string from the fragment's arguments Bundle into its faqId field when ARouter
 * injection runs; a missing key leaves faqId null.
 */
package com.lorlezo.module_forum.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SendQuestionDetailsFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SendQuestionDetailsFragment substitute = (SendQuestionDetailsFragment)target;
    substitute.faqId = substitute.getArguments().getString("faqId");
  }
}
