/*
 * ARouter injector for CommentExperienceDetailsFragment: inject copies the "comment_id" and
 * "experience_id" strings from the fragment's argument Bundle into its public fields of the same
 * names. The fragment calls it from onCreate, so arguments must already be set by then.
 */
package com.lorlezo.module_forum.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CommentExperienceDetailsFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CommentExperienceDetailsFragment substitute = (CommentExperienceDetailsFragment)target;
    substitute.comment_id = substitute.getArguments().getString("comment_id");
    substitute.experience_id = substitute.getArguments().getString("experience_id");
  }
}
