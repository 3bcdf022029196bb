/*
 * Carries a mutable ArrayList of WorkHour entries under the work_hours field.
 */
package com.lorlezo.lib_model.bean.personal

import java.util.ArrayList

data class WokerTimeData(
    val work_hours: ArrayList<WorkHour>
)
