package com.lorlezo.lib_model.bean.tiku

/**
 * Check-in calendar data of one user (payload of Home/Activities/getList); no caller reads its
 * fields yet.
 */
class DaKaBean
