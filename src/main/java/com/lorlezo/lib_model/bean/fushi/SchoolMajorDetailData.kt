package com.lorlezo.lib_model.bean.fushi

/**
 * Detail of a school's major: schools, majors, score chart, links, guide and ad.
 */
data class SchoolMajorDetailData(
    val title: String,
    val school_list: MutableList<SchoolDetailItemBean>,
    val all_major: MutableList<String>,
    val max_value: String,
    val bar_title: String,
    val score_interval: List<ScoreInterval>,
    val rank_img: MutableList<String>,
    val link_list: MutableList<AdmissionsGuide>,
    val admissions_guide: MutableList<AdmissionsGuide>,
    val remark: String,
    val ad: ReTestAdData,
    val enrollment_title: String,
    val max_year: String,
    val enrollment: String,
    val update_time: String
)
