package com.lorlezo.lib_model.bean.tiku

/**
 * EventBus event telling screens that the question bank changed ("EventBus_ti_ku") or that the
 * tab list changed ("EventBus_Tab").
 */
data class TiKuMessage(var message: String?)
