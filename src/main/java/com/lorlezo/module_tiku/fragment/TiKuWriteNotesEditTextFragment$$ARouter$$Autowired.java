/*
 * Fills the public fields questionId, content, comment_id, noteId and type of a
 * TiKuWriteNotesEditTextFragment from the string entries of the same names in that fragment's
 * argument bundle. It runs when the fragment calls ARouter's inject on itself in initView.
 */
package com.lorlezo.module_tiku.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TiKuWriteNotesEditTextFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TiKuWriteNotesEditTextFragment substitute = (TiKuWriteNotesEditTextFragment)target;
    // A key missing from the bundle leaves its field null.
    substitute.questionId = substitute.getArguments().getString("questionId");
    substitute.content = substitute.getArguments().getString("content");
    substitute.comment_id = substitute.getArguments().getString("comment_id");
    substitute.noteId = substitute.getArguments().getString("noteId");
    substitute.type = substitute.getArguments().getString("type");
  }
}
