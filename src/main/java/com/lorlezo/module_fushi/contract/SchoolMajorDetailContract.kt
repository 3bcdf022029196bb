/*
 * Declares a school-and-major detail screen whose view supplies a major id, a school id and an
 * origin. It gives one display method to each page section: school info, majors, score chart, rank
 * images, links, admission guides and their remark, bottom ad, titles, enrollment and update time.
 * The presenter adds only goShopDetail.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.AdmissionsGuide
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.SchoolDetailItemBean
import com.lorlezo.lib_model.bean.fushi.ScoreInterval

interface SchoolMajorDetailContract {
    interface Presenter : IPresenter<View>{
        fun goShopDetail()
    }

    interface View : IBaseView{
        fun getMajorId() : String
        fun getSchoolId() : String
        fun getFrom() : String
        fun showSchoolInfo(schoolList : MutableList<SchoolDetailItemBean>)
        fun showAllMajors(majorList : MutableList<String>)
        /**
         * The chart's maximum and bar title arrive as strings alongside the ScoreInterval list.
         */
        fun showChartData(maxValue : String, list : List<ScoreInterval> , barTitle : String)
        fun showRankImg(rankImg : MutableList<String>)
        fun showLinkList(linkList : MutableList<AdmissionsGuide> )
        fun showAdmissionsGuideList(admissionsGuideList : MutableList<AdmissionsGuide>)
        fun showAdmissionGuideRemark(reMarkInfo : String)
        fun showBottomAd(reTestAdData : ReTestAdData)
        fun showTitle(title : String)
        fun showEnrollmentTitle(enrollmentTitle : String , maxYear : String)
        fun showEnrollment(enrollment : String)
        fun showUpdateTime(updateTime : String)
    }
}
