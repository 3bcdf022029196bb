/*
 * Copies the questionId and type strings from a TiKuWriteNotesFragment's argument bundle into its
 * public fields when that fragment calls ARouter's inject in initView. An absent key yields null.
 */
package com.lorlezo.module_tiku.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TiKuWriteNotesFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TiKuWriteNotesFragment substitute = (TiKuWriteNotesFragment)target;
    substitute.questionId = substitute.getArguments().getString("questionId");
    substitute.type = substitute.getArguments().getString("type");
  }
}
