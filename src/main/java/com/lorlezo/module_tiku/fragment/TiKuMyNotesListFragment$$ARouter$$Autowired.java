/*
 * ARouter's generated injector for TiKuMyNotesListFragment, run through
 * ARouter.getInstance().inject(this). It copies the title, from, chapter_id, year and unit strings
 * from the fragment's arguments Bundle into the matching @Autowired fields.
 */
package com.lorlezo.module_tiku.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TiKuMyNotesListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TiKuMyNotesListFragment substitute = (TiKuMyNotesListFragment)target;
    // getArguments() must be non-null here; any key missing from the Bundle leaves its field null.
    substitute.title = substitute.getArguments().getString("title");
    substitute.from = substitute.getArguments().getString("from");
    substitute.chapter_id = substitute.getArguments().getString("chapter_id");
    substitute.year = substitute.getArguments().getString("year");
    substitute.unit = substitute.getArguments().getString("unit");
  }
}
