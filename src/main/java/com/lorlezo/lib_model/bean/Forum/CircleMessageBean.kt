package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

/**
 * The interaction info of one circle post (getCircleInfo); no caller reads a field of it yet.
 */
class CircleMessageBean : Serializable
