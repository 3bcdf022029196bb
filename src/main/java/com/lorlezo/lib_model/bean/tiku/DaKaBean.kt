package com.lorlezo.lib_model.bean.tiku

/**
 * Check-in calendar data of one user (payload of Home/Activities/getList): the activity id and the
 * days ("yyyy-MM-dd") the user checked in.
 */
class DaKaBean(val id: String? = null, val list: List<String>? = null)
