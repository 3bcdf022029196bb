/*
 * Turns downloaded audio records from the local greenDAO cache into one of three list shapes for
 * the view, and deletes downloads the user selects. refresh reads the category id, name and
 * hierarchy type from the launching intent. getLocalMp3Lis then queries finished audio rows for
 * that category and the current question bank, and groups them by chapter and, for type 2, also by
 * second-level id. Each shape is kept in its own field, so the last list built survives between
 * calls. deleteLocalAudio removes rows and files off the main thread and then rebuilds the list,
 * and goToAudioDetails needs refresh to have set cate_id and type first.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileUtils
import com.lorlezo.lib_model.QuestionConstants
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.module_course.contract.CourseLocalAudioListContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * Holds the category values read in refresh, which every query and the navigation reuse.
 */
class CourseLocalAudioListPresenter : BasePresenter<CourseLocalAudioListContract.View>(), CourseLocalAudioListContract.Presenter {

    /**
     * Edit-mode flag that starts off; only onEditClick flips it, and each flip reports the new
     * value to the view.
     */
    var isEdit: Boolean = false
    /**
     * Category id parsed from the "id" extra; it filters every cache query and is copied into each
     * built item as cate_id and vod_cate_id, so later deletes match on it.
     */
    var cate_id: Int? = null
    var cate_name: String? = null
    /**
     * Hierarchy shape from the "is_chapter" extra: 0 gives a flat list, 1 gives chapter groups,
     * and 2 gives chapter groups with second-level groups inside; it stays null until refresh
     * runs.
     */
    var type: Int? = null
    val mModel: IMModel = AllModelSingleton.getIMModel()
    override fun refreshData() {
    }

    @Suppress("UsePropertyAccessSyntax")
    override fun refresh() {
        // The "id" and "is_chapter" extras must be numeric strings, because toInt throws
        // otherwise; this must run before getLocalMp3Lis, since the query reads cate_id and the
        // branch reads type.
        cate_id = mView.getIntent().getStringExtra("id").toInt()
        cate_name = mView.getIntent().getStringExtra("cate_name")
        type = mView.getIntent().getStringExtra("is_chapter").toInt()
        mView.isFromLocal(true)
        mView.initLocalClick()
        getLocalMp3Lis()
    }

    override fun getLocalMp3Lis() {
        // Only rows with Is_done "1", Course_type "2" and the current question bank type under
        // this category are listed; the grouped branches repeat these filters in their
        // sub-queries, so the groups hold the same set of rows.
        val downloadedList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                .where(
                        VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
                        VideoCacheBeanDao.Properties.Is_done.eq("1"),
                        VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                        VideoCacheBeanDao.Properties.Course_type.eq("2")).list()
        // There is no else branch, so any other value, including null, builds nothing and the view
        // keeps its previous data.
        when (type) {
            0 -> {//直接观看的音频列表
                val tempList = java.util.ArrayList<ItemAudioDetailsBean>()
                // Builds one detail item per row in query order, copying fields one-to-one from
                // the cache row.
                downloadedList.forEach {
                    val item: ItemAudioDetailsBean = ItemAudioDetailsBean()
                    item.cate_id = cate_id.toString()
                    item.category_id = it.chapter_id
                    item.category_name = it.chapter_name
                    item.lesson_id = it.second_id
                    item.lesson_name = it.second_title
                    item.id = it.media_id.toString()
                    item.title = it.media_name
                    item.vod_high_url = it.media_url
                    item.covermap_url = it.img_url
                    item.play_num = it.play_num
                    item.teacher = it.media_teacher
                    //获取保存的进度
                    val progressBean = SqLiteHelper.getAudioSpeedOfProgressDao().load(it.media_id)
                    // Saved progress is keyed by media_id; when no record exists, speedOfProgress
                    // keeps the bean's default.
                    if (progressBean != null) {
                        item.speedOfProgress = progressBean.progress
                    }
                    item.duration = it.media_total_time
                    item.vod_cate_id = cate_id.toString()
                    tempList.add(item)
                }
                // The field is cleared and refilled rather than reassigned, so it keeps the same
                // list object with new contents.
                oneTempList.clear()
                oneTempList.addAll(tempList)
                mView.showOneAudioData(tempList)
            }
            1 -> {//一级目录（没有二级分类）
                val tempList = java.util.ArrayList<ItemAudioTwoBean>()
                //按章节去重
                val map = hashSetOf<String>()
                // Groups follow the order in which each chapter_id first appears; for example,
                // rows with chapters A, B, A give groups A then B, and the second A row is skipped
                // here but still collected by A's sub-query.
                downloadedList.forEach {
                    if (!map.contains(it.chapter_id)) {
                        map.add(it.chapter_id)
                        // The group bean gets the chapter id and name, the category id, two empty
                        // strings and an empty list that the loop below fills.
                        val item: ItemAudioTwoBean = ItemAudioTwoBean(
                                it.chapter_id,
                                it.chapter_name,
                                cate_id.toString(),
                                "",
                                "",
                                arrayListOf()
                        )
                        //查找音频列表
                        val childList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                                .where(
                                        VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
                                        VideoCacheBeanDao.Properties.Chapter_id.eq(it.chapter_id),
                                        VideoCacheBeanDao.Properties.Is_done.eq("1"),
                                        VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                                        VideoCacheBeanDao.Properties.Course_type.eq("2")).list()
                        // Inside this loop, it refers to the child row, which shadows the outer
                        // row.
                        childList.forEach {
                            val childItem: ItemAudioDetailsBean = ItemAudioDetailsBean()
                            childItem.cate_id = cate_id.toString()
                            childItem.category_id = it.chapter_id
                            childItem.category_name = it.chapter_name
                            childItem.lesson_id = it.second_id
                            childItem.lesson_name = it.second_title
                            childItem.id = it.media_id.toString()
                            childItem.title = it.media_name
                            childItem.vod_high_url = it.media_url
                            childItem.covermap_url = it.img_url
                            childItem.play_num = it.play_num
                            childItem.teacher = it.media_teacher
                            childItem.vod_cate_id = cate_id.toString()
                            val progressBean = SqLiteHelper.getAudioSpeedOfProgressDao().load(it.media_id)
                            if (progressBean != null) {
                                childItem.speedOfProgress = progressBean.progress
                            }
                            childItem.duration = it.media_total_time
                            item.vod_list.add(childItem)
                        }
                        // The group is added only after its children are filled, so the view
                        // receives complete groups.
                        tempList.add(item)
                    }
                }
                twoTempList.clear()
                twoTempList.addAll(tempList)
                mView.showTwoAudioData(tempList)
            }
            2 -> {//三级目录（有二级分类）
                val tempList = java.util.ArrayList<ItemAudioThreeBean>()
                //按章节去重
                val map = hashSetOf<String>()
                // Uses the same first-appearance grouping by chapter_id as type 1, with one more
                // level beneath it.
                downloadedList.forEach {
                    if (!map.contains(it.chapter_id)) {
                        map.add(it.chapter_id)
                        // The top item takes the category id and the chapter name; its lesson_list
                        // gets one entry per distinct second_id.
                        val item: ItemAudioThreeBean = ItemAudioThreeBean(
                                cate_id.toString(),
                                it.chapter_name,
                                "",
                                "",
                                arrayListOf()
                        )
                        //查找二级分类
                        val childList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                                .where(
                                        VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
                                        VideoCacheBeanDao.Properties.Chapter_id.eq(it.chapter_id),
                                        VideoCacheBeanDao.Properties.Is_done.eq("1"),
                                        VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                                        VideoCacheBeanDao.Properties.Course_type.eq("2")).list()
                        //按二级分类去重
                        val childMap = hashSetOf<String>()
                        // Within a chapter, rows are grouped again by second_id in
                        // first-appearance order, and the next query narrows to that chapter and
                        // second_id to collect its audios.
                        childList.forEach {
                            if (!childMap.contains(it.second_id)) {
                                childMap.add(it.second_id)
                                val childItem: ItemAudioTwoBean = ItemAudioTwoBean(
                                        it.second_id,
                                        it.second_title,
                                        cate_id.toString(),
                                        it.chapter_id,
                                        "",
                                        arrayListOf()
                                )
                                //查找音频列表
                                val grandSonList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                                        .where(
                                                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
                                                VideoCacheBeanDao.Properties.Chapter_id.eq(it.chapter_id),
                                                VideoCacheBeanDao.Properties.Second_id.eq(it.second_id),
                                                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                                                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                                                VideoCacheBeanDao.Properties.Course_type.eq("2")).list()
                                // Uses the same row-to-detail copy as type 0, adding each result
                                // to the second-level group's vod_list.
                                grandSonList.forEach {
                                    val grandSonItem: ItemAudioDetailsBean = ItemAudioDetailsBean()
                                    grandSonItem.cate_id = cate_id.toString()
                                    grandSonItem.category_id = it.chapter_id
                                    grandSonItem.category_name = it.chapter_name
                                    grandSonItem.lesson_id = it.second_id
                                    grandSonItem.lesson_name = it.second_title
                                    grandSonItem.id = it.media_id.toString()
                                    grandSonItem.title = it.media_name
                                    grandSonItem.vod_high_url = it.media_url
                                    grandSonItem.covermap_url = it.img_url
                                    grandSonItem.play_num = it.play_num
                                    grandSonItem.teacher = it.media_teacher
                                    grandSonItem.vod_cate_id = cate_id.toString()
                                    val progressBean = SqLiteHelper.getAudioSpeedOfProgressDao().load(it.media_id)
                                    if (progressBean != null) {
                                        grandSonItem.speedOfProgress = progressBean.progress
                                    }
                                    grandSonItem.duration = it.media_total_time
                                    childItem.vod_list.add(grandSonItem)
                                }
                                item.lesson_list.add(childItem)
                            }
                        }
                        tempList.add(item)
                    }
                }
                // Only the field that matches type is refreshed; the other two keep whatever an
                // earlier call stored.
                threeTempList.clear()
                threeTempList.addAll(tempList)
                mView.showThreeAudioData(tempList)
            }
        }


    }

    /**
     * Each call inverts the mode, so two calls return to the starting state, and the view is told
     * the result every time.
     */
    override fun onEditClick() {
        isEdit = !isEdit
        mView.showEdit(isEdit)
    }

    /**
     * position and the two expand positions are passed on unchanged as extras, together with the
     * category id, name and type.
     */
    override fun goToAudioDetails(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, audioDetails: ItemAudioDetailsBean) {
        // type is null until refresh runs, so a click before then does nothing; the cate_id
        // force-unwrap below relies on refresh having set it as well.
        if (type != null) {
            // The view's JSON array is stored in QuestionConstants before navigation, so it is
            // already in place when the route opens.
            QuestionConstants.setAudioListJson(mView.getJsonArray())
            ARouter.getInstance()
                    .build("/course/NetAudioPlayActivity")
                    .withInt("cate_id", cate_id!!)
                    .withInt("position", position)
                    .withInt("proTwoExpandPosition", proTwoExpandPosition)
                    .withInt("proOneExpandPosition", proOneExpandPosition)
                    .withString("cate_name", cate_name)
                    .withInt("type", type!!).navigation()
        }
    }

    /**
     * Holds the latest list built for each hierarchy shape; getLocalMp3Lis replaces the contents.
     */
    var oneTempList = arrayListOf<ItemAudioDetailsBean>()
    var twoTempList = arrayListOf<ItemAudioTwoBean>()
    var threeTempList = arrayListOf<ItemAudioThreeBean>()

    @SuppressLint("CheckResult")
    override fun deleteLocalAudio(list: ArrayList<ItemAudioDetailsBean>) {
        // An empty selection returns without showing the wait dialog or touching storage.
        if (list.size == 0) {
            return
        }

        mView.showWaitDialog("正在删除...")
        // The map block runs on the io scheduler, so database deletes and file removal stay off
        // the main thread; its result is Unit, and the subscriber ignores it.
        Observable.just(list).map {
            it.forEach {
                // The delete matches on the item's vod_cate_id and on its id parsed as a Long, so
                // id must be a numeric string.
                SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                        .where(
                                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(it.vod_cate_id),
                                VideoCacheBeanDao.Properties.Media_id.eq(it.id.toLong()),
                                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                                VideoCacheBeanDao.Properties.Course_type.eq("2"),
                                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType())).buildDelete().executeDeleteWithoutDetachingEntities()
                // The file path is the audio download directory plus "/" plus the media id; each
                // item's row and file are removed before the next item is processed.
                FileUtils.delete(AppTypeUtil.getAudioDownLoadPath() + "/" + it.id)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    // Runs on the main thread only after every item has been processed; it posts a
                    // plain string event and then reloads, so the list drops the deleted entries.
                    EventBus.getDefault().post("audio_local_delete_success")
                    mView.showDeleteSuccess()
                    mView.hideDialog()
                    getLocalMp3Lis()
                }
    }

    /**
     * A positive count goes into the label, so 3 gives "删除(3)"; zero or a negative count uses the
     * plain label through a separate view method.
     */
    override fun checkChange(num: Int) {
        if (num > 0) {
            mView.showCheckSize("删除($num)")
        } else {
            mView.showNoCheckSize("删除")
        }
    }
}
