/*
 * Fills the target fragment's comment_id and faq_content_id fields from the same-named string keys
 * of its arguments Bundle when ARouter injection runs, after first looking up the
 * SerializationService; the fragment must already have arguments set or getArguments() yields
 * null.
 */
package com.lorlezo.module_forum.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentAnswerQuestionDetailsFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommentAnswerQuestionDetailsFragment substitute = (CommentAnswerQuestionDetailsFragment)target;
    substitute.comment_id = substitute.getArguments().getString("comment_id");
    substitute.faq_content_id = substitute.getArguments().getString("faq_content_id");
  }
}
