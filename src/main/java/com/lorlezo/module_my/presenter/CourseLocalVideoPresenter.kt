/*
 * Lists the finished course downloads cached for the current TiKuHelper.tiKuType and deletes them
 * on request. When offline, getGratisClassList reads only the local cache. When online, it fetches
 * the course list and reconciles the cache against it: it marks is_expire, removes rows whose
 * chapter is not a free course, and deletes media files that no remaining row references. Every
 * path reduces the rows to one per parent_chapter_id before calling mView.setLocalVideo.
 * onEditClick toggles isVideoEdit, and deleteCheckedList removes whole chapters on an io thread
 * before posting an EventBus string.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean
import com.lorlezo.lib_model.bean.course.VideoCacheBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.module_my.contract.CourseLocalVideoContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

@Suppress("DEPRECATION")
class CourseLocalVideoPresenter : BasePresenter<CourseLocalVideoContract.View>(), CourseLocalVideoContract.Presenter {

    var mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * Holds the last non-empty course list returned by the model; it is replaced as a whole and
     * read from the io thread during reconciliation.
     */
    var mGratisClass: ArrayList<ItemGratisClassBean> = ArrayList()
    var isVideoEdit = false//是否是编辑状态

    override fun refresh() {
        getGratisClassList()
    }

    @SuppressLint("CheckResult")
    override fun getGratisClassList() {
        // Only the offline case skips the network. A remote failure also ends in getDataFromLocal
        // through the error callback.
        if (!NetworkUtils.isConnected()) {
            getDataFromLocal()
            LogUtils.d("刷新数据----->course   local")
        } else {
            getDataFromRemote()
            LogUtils.d("刷新数据----->course   remote ")
        }

    }

    private fun getDataFromLocal() {
        // Both where conditions must hold, so only rows with Is_done "1" for the current tiKuType
        // are returned.
        val cache = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Is_done.eq("1"), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.tiKuType)).list()
        // With no finished rows the view gets the no-net layout with an empty list, and
        // setLocalVideo is not called.
        if (cache.isNullOrEmpty()) {
            mView.setNoNetLayout(arrayListOf())
            return
        }
        val list = arrayListOf<VideoCacheBean>()
        val chapterIds = hashSetOf<String?>()
        // is_expire is set to "0" only on the in-memory objects and nothing is written back, so
        // offline every chapter is shown as not expired.
        cache?.forEach {
            it.is_expire = "0"
            var isContains = false
            // Keeps the first row of each chapter. For example, rows from chapters A, A, B become
            // [first A, B].
            list.forEach { sn ->
                if (sn.parent_chapter_id == it.parent_chapter_id) {
                    isContains = true
                }
            }
            if (!isContains) {
                chapterIds.add(it.parent_chapter_id)
                list.add(it)
            }
        }
        LogUtils.d("downloading video info---------->$list  , size--->${list.size}")
        mView.setLocalVideo(list)
    }

    @SuppressLint("CheckResult")
    private fun getDataFromRemote() {
        mModel.getGratisClassList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // An empty course list goes to the else branch, which marks every cached
                    // chapter as expired.
                    if (it.size > 0) {
                        mGratisClass = it
                        // The database and file work runs in a nested Observable on Schedulers.io,
                        // away from the main thread where this callback runs. A throw inside it,
                        // such as from id!!, reaches the error callback, which shows an empty
                        // list.
                        Observable.create<ArrayList<VideoCacheBean>> {
                            val loadAll = SqLiteHelper.getVideoCacheBeanDao().loadAll()
                            loadAll.forEach {
                                LogUtils.e("superman", "loadAll   ${it.parent_chapter_id}  ${it.ti_ku_type}")
                            }
                            val cacheList = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Is_done.eq("1"), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.tiKuType)).list()
                            val list2show = arrayListOf<VideoCacheBean>()
                            val chapterIds = hashSetOf<String?>()
                            val freeLessonIds = arrayListOf<String?>()
                            val deleteLessonVideo = arrayListOf<VideoCacheBean>()
                            val deleteExpireLessonIds = arrayListOf<String?>()
                            // freeLessonIds collects the ids with is_expire "0", and
                            // deleteExpireLessonIds collects every returned id. A null id throws
                            // at the !!.
                            mGratisClass.forEach {
                                if (it.is_expire == "0") {
                                    freeLessonIds.add(it.id!!)
                                }
                                deleteExpireLessonIds.add(it.id!!)
                            }
                            // Example: the server returns A (is_expire "0", type "1") and B
                            // (is_expire "1"), and the cache has rows for chapters A, A, B and C.
                            // The list shows the first A row with is_live "1". The B and C rows
                            // are queued for deletion. A and B get is_expire "0" and C gets "1".
                            cacheList?.forEach {
                                LogUtils.e("superman", "cacheList   ${it.parent_chapter_id}  ${it.ti_ku_type}")
                                if (freeLessonIds.contains(it.parent_chapter_id)) {//免费课
                                    if (!chapterIds.contains(it.parent_chapter_id)) {
                                        chapterIds.add(it.parent_chapter_id)
                                        mGratisClass.forEach { single ->
                                            if (single.id == it.parent_chapter_id) {
                                                // is_live is copied from the type of the course
                                                // whose id matches the row's chapter.
                                                it.is_live = single.type
                                            }
                                        }
                                        list2show.add(it)
                                    }
                                } else {
                                    deleteLessonVideo.add(it)
                                }
                                if (deleteExpireLessonIds.contains(it.parent_chapter_id)) {//未过期
                                    it.is_expire = "0"
                                } else {//已过期
                                    it.is_expire = "1"
                                }
                            }

                            // The list is emitted before the deletions below run, so the view
                            // receives it while files are still being removed on the io thread.
                            it.onNext(list2show)
                            deleteLessonVideo.forEach {
                                SqLiteHelper.getVideoCacheBeanDao().delete(it)
                                // After a row is deleted, the code counts the finished rows that
                                // still share its media_id. The file is removed only when none are
                                // left, because several chapters can point to the same downloaded
                                // media.
                                val cacheQuery = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Media_id.eq(it.media_id.toLong())
                                        , VideoCacheBeanDao.Properties.Is_done.eq("1")
                                        , VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.tiKuType)).count()
                                if ((cacheQuery ?: 0L) <= 0L) {
                                    // A course_type of "2" means the file lives under the audio
                                    // download path. Every other type uses the video path, and in
                                    // both cases the file is named by media_id.
                                    if (it.course_type == "2") {
                                        FileUtils.delete(AppTypeUtil.getAudioDownLoadPath() + "/" + it.media_id)
                                    } else {
                                        FileUtils.delete(AppTypeUtil.getVideoDownLoadPath() + "/" + it.media_id)
                                    }
                                }
                            }
                        }.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ videos ->
                                    mView.setLocalVideo(videos)
                                }, {
                                    // A failure in reconciliation shows an empty list rather than
                                    // the no-net layout.
                                    mView.setLocalVideo(arrayListOf())
                                })
                    } else {
                        val cache = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Is_done.eq("1"), VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.tiKuType)).list()
                        if (cache.isNullOrEmpty()) {
                            mView.setNoNetLayout(arrayListOf())
                        } else {
                            val list = arrayListOf<VideoCacheBean>()
                            val chapterIds = hashSetOf<String?>()
                            cache.forEach { item ->
                                var isContains = false
                                list.forEach { sn ->
                                    if (sn.parent_chapter_id == item.parent_chapter_id) {
                                        isContains = true
                                    }
                                }
                                if (!isContains) {
                                    chapterIds.add(item.parent_chapter_id)
                                    list.add(item)
                                }
                            }
                            // Same first-row-per-chapter reduction as getDataFromLocal.
                            LogUtils.d("downloading video info---------->$list  , size--->${list.size}")
                            // no course came back, so every cached chapter is shown as expired
                            list.forEach { video ->
                                video.is_expire = "1"
                            }
                            mView.setLocalVideo(list)
                        }
                    }
                }) {
                    // On a network or parsing error the finished local downloads are listed, as
                    // when offline.
                    getDataFromLocal()
                }
    }

    /**
     * Returns whether edit mode was toggled. When the view reports no data, isVideoEdit stays as
     * it was and false is returned.
     */
    override fun onEditClick(): Boolean {
        if (mView.getIsHaveData()) {
            isVideoEdit = !isVideoEdit
            mView.showEdit(isVideoEdit)
            return true
        }
        return false
    }

    @SuppressLint("CheckResult")
    override fun deleteCheckedList(list: ArrayList<VideoCacheBean>) {
        // An empty selection returns before the wait dialog is shown, so no hideDialog is needed.
        if (list.size <= 0) {
            return
        }
        mView.showWaitDialog("正在删除...")
        // Only each selected item's parent_chapter_id is used, so every finished row of that
        // chapter is gathered. A chapter selected twice gathers its rows twice, and the second
        // delete then matches nothing.
        Observable.just(list)
                .map {
                    val deleteList = arrayListOf<VideoCacheBean>()
                    it.forEach {
                        val data = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(it.parent_chapter_id)
                                , VideoCacheBeanDao.Properties.Is_done.eq("1")
                                , VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.tiKuType)).list()
                        deleteList.addAll(data)
                    }
                    deleteList.forEach {
                        // Deletes directly in SQL by chapter, media, tiKuType and course_type. The
                        // call does not detach the rows from greenDAO's identity scope.
                        val data = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Parent_chapter_id.eq(it.parent_chapter_id)
                                , VideoCacheBeanDao.Properties.Media_id.eq(it.media_id.toLong())
                                , VideoCacheBeanDao.Properties.Is_done.eq("1")
                                , VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.tiKuType)
                                , VideoCacheBeanDao.Properties.Course_type.eq(it.course_type)).buildDelete()
                        data.executeDeleteWithoutDetachingEntities()
                        // Unlike the remote path, this count also matches course_type. The file is
                        // kept while a row of another chapter still uses the same media and type.
                        val count = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(VideoCacheBeanDao.Properties.Media_id.eq(it.media_id.toLong())
                                , VideoCacheBeanDao.Properties.Is_done.eq("1")
                                , VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.tiKuType)
                                , VideoCacheBeanDao.Properties.Course_type.eq(it.course_type)).count()
                        if (!(count > 0)) {
                            if (it.course_type == "2") {
                                FileUtils.delete(AppTypeUtil.getAudioDownLoadPath() + "/" + it.media_id)
                            } else {
                                FileUtils.delete(AppTypeUtil.getVideoDownLoadPath() + "/" + it.media_id)
                            }
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The string event tells other subscribers that local downloads changed, then
                    // the dialog closes and success is shown.
                    EventBus.getDefault().post("video_local_delete_success")
                    mView.hideDialog()
                    mView.showDeleteSuccess()

                }, {
                    // On error the dialog is only closed, and no message or refresh follows.
                    mView.hideDialog()
                })
    }


}
