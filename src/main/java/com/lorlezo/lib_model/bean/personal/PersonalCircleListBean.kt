package com.lorlezo.lib_model.bean.personal

//年 列表
data class PersonalCircleListBean(
        val list: List<CircleYearBean>,
        val year: String
)
