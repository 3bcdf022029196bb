/*
 * Collects the course group's route paths as compile-time constants, and every value begins
 * /course, which puts all of them in one group.
 */
package com.lorlezo.lib_model.arouter

object ARouterCourse {
    //---------课程--------------------------
    const val CourseAppraiseFragment = "/course/main"

    /**
     * Each remaining path is /course/ followed by its constant's own name, so the identifier and
     * the string read the same.
     */
    const val CollectVideoPlayActivity = "/course/CollectVideoPlayActivity"
    const val CourseAudioDownActivity = "/course/CourseAudioDownActivity"
    const val CourseAudioListActivity = "/course/CourseAudioListActivity"
    const val CourseBuyActivity = "/course/CourseBuyActivity"
    const val CourseCollectActivity = "/course/CourseCollectActivity"
    const val CourseHideActivity = "/course/CourseHideActivity"
    const val CourseLiveListActivity = "/course/CourseLiveListActivity" //老师直播列表页
    const val CourseLiveListVerticalActivity = "/course/CourseLiveListVerticalActivity"
    const val CourseLocalAudioListActivity = "/course/CourseLocalAudioListActivity"
    const val CourseLocalVideoListActivity = "/course/CourseLocalVideoListActivity"
    const val CourseVideoDownActivity = "/course/CourseVideoDownActivity"
    const val CourseVideoListActivity = "/course/CourseVideoListActivity"

    const val LiveDetailsActivity = "/course/LiveDetailsActivity"
    const val LivePlayActivity = "/course/LivePlayActivity"

    const val LocalVideoPlayActivity = "/course/LocalVideoPlayActivity"
    const val NetAudioPlayActivity = "/course/NetAudioPlayActivity"
    const val NetVideoPlayActivity = "/course/NetVideoPlayActivity"
}
