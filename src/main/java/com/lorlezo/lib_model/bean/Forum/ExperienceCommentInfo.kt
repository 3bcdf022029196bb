package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

/**
 * The reply list of an experience post as returned whole (getExperienceCommentListInfoNew); no
 * caller reads a field of it yet.
 */
class ExperienceCommentInfo : Serializable
