/*
 * Builds the list of fully cached videos for one course category from the local database, hands it
 * to the view as a one-, two- or three-level tree, and deletes cached videos the user selects.
 * refresh reads the category id, chapter depth and live flag from the view's intent, puts the view
 * into local mode and builds the list. cate_id and type are set there and then read by the list
 * builder, by navigation and by the rebuild after a delete, so refresh has to run before any of
 * them. Deleting runs on the IO scheduler; the view reset and list rebuild follow on the main
 * thread.
 */
package com.lorlezo.module_my.presenter

import android.annotation.SuppressLint
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.course.ItemVideoThreeBean
import com.lorlezo.lib_model.bean.course.ItemVideoTwoBean
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao
import com.lorlezo.lib_model.help.SqLiteHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.module_course.contract.CourseLocalVideoListContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseLocalVideoListPresenter : BasePresenter<CourseLocalVideoListContract.View>(), CourseLocalVideoListContract.Presenter {

    /**
     * Category id parsed from the "id" extra; null until refresh runs. It is the Parent_chapter_id
     * filter of every query and is copied as text into each built bean.
     */
    var cate_id: Int? = null
    /*章节层级，来自 is_chapter：0 一级，1 二级，2 三级*/
    var type: Int? = null
    /*是否是直播*/
    var isLive: Boolean = false
    /**
     * Edit-mode flag: onEditClick flips it and a finished delete sets it back to false.
     */
    var isEdit = false
    val mModel: IMModel = AllModelSingleton.getIMModel()
    /**
     * Both "id" and "is_chapter" are parsed with toInt, so the intent must carry them as numeric
     * strings. The view is switched to local mode before the list is built.
     */
    override fun refresh() {
        cate_id = mView.getIntent().getStringExtra("id").toInt()
        type = mView.getIntent().getStringExtra("is_chapter").toInt()
        // True only when the extra is exactly "1"; a missing extra or any other value gives false.
        isLive = mView.getIntent().getStringExtra("is_live") != null && mView.getIntent().getStringExtra("is_live") == "1"
        LogUtils.e("superman",isLive)
        mView.isFromLocal(true)
        mView.initLocalClick()
        getLocalVideoLis()
    }


    /**
     * Runs synchronous greenDAO queries on the calling thread, which is the main thread both from
     * refresh and from the delete subscriber.
     */
    private fun getLocalVideoLis() {
        // Base set: rows of this category whose Is_done is "1", whose Ti_ku_type matches the
        // current one and whose Course_type is "1". The deeper levels rerun this filter with extra
        // keys.
        val localVideoBeans = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                VideoCacheBeanDao.Properties.Course_type.eq("1")).list()

        // Depth decides which view method receives data; a type other than 0, 1 or 2 sends nothing
        // to the view.
        when(type){
            0 -> {
                val oneLists = ArrayList<ItemVideoDetailsBean>()
                // Flat level: each cached row becomes one entry, in query order.
                localVideoBeans.forEach { localVideoBean ->
                    val itemVideoDetailsBean = ItemVideoDetailsBean()
                    itemVideoDetailsBean.cate_id = cate_id.toString()
                    itemVideoDetailsBean.category_id = localVideoBean.chapter_id
                    itemVideoDetailsBean.category_name = localVideoBean.chapter_name
                    itemVideoDetailsBean.lesson_id = localVideoBean.second_id
                    if (localVideoBean.second_title != null) {
                        itemVideoDetailsBean.lesson_name = localVideoBean.second_title
                    }
                    // media_id becomes the string id; navigation passes it on and deleteLocalVideo
                    // turns it back with toLong, so it must stay numeric.
                    itemVideoDetailsBean.id = localVideoBean.media_id.toString()
                    itemVideoDetailsBean.title = localVideoBean.media_name
                    itemVideoDetailsBean.vod_high_url = localVideoBean.media_url
                    itemVideoDetailsBean.thumb_url = localVideoBean.img_url
                    itemVideoDetailsBean.play_num = localVideoBean.play_num
                    itemVideoDetailsBean.teacher = localVideoBean.media_teacher
                    // Null is_horse and horse values are stored as empty strings.
                    itemVideoDetailsBean.set_horse(localVideoBean.is_horse ?: "")
                    itemVideoDetailsBean.horse = localVideoBean.horse ?: ""
                    itemVideoDetailsBean.duration = localVideoBean.media_total_time
                    // Progress is loaded by media_id as the key; when no record exists,
                    // speedOfProgress keeps the bean's default.
                    val videoSpeedBean = SqLiteHelper.getVideoSpeedOfProgressDao().load(localVideoBean.media_id)
                    if(videoSpeedBean!=null){
                        itemVideoDetailsBean.speedOfProgress = videoSpeedBean.progress!!
                    }
                    if(videoSpeedBean!=null){
                        itemVideoDetailsBean.speedOfProgress = videoSpeedBean.progress!!
                    }
                    // Every locally built entry gets on_air "2".
                    itemVideoDetailsBean.set_on_air("2")
                    oneLists.add(itemVideoDetailsBean)
                }
                mView.showOneVideoData(oneLists,isLive,cate_id?.toString())
            }
            1 -> {
                val twoLists = ArrayList<ItemVideoTwoBean>()
                // chapter_id values already turned into a group; each chapter yields one group,
                // ordered by its first row. Rows for chapters A, A, B give groups A then B.
                val twoIdsList = HashSet<String>()
                localVideoBeans.forEach { localVideoBean ->
                    if (!twoIdsList.contains(localVideoBean.chapter_id)) {
                        twoIdsList.add(localVideoBean.chapter_id)
                        // The group's live flag comes from the first row seen for that chapter:
                        // "1" stays "1", anything else becomes "0".
                        val bean = ItemVideoTwoBean(localVideoBean.chapter_id, localVideoBean.chapter_name, "", cate_id.toString(), localVideoBean.chapter_id,if(localVideoBean.is_live == "1") "1" else "0", ArrayList())

                        // Per-chapter query, the base filter plus Chapter_id, so the group gathers
                        // every cached video of that chapter, not only the row that created it.
                        val localVideoBeans1 = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
                                VideoCacheBeanDao.Properties.Chapter_id.eq(localVideoBean.chapter_id),
                                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                                VideoCacheBeanDao.Properties.Course_type.eq("1"),
                                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType())).list()
                        localVideoBeans1.forEach { localVideoBean1 ->
                            val itemVideoDetailsBean = ItemVideoDetailsBean()
                            itemVideoDetailsBean.cate_id = cate_id.toString()
                            itemVideoDetailsBean.category_id = localVideoBean1.chapter_id
                            itemVideoDetailsBean.category_name = localVideoBean1.chapter_name
                            itemVideoDetailsBean.lesson_id = localVideoBean1.second_id
                            if (localVideoBean1.second_title != null) {
                                itemVideoDetailsBean.lesson_name = localVideoBean1.second_title
                            }
                            itemVideoDetailsBean.id = localVideoBean1.media_id.toString()
                            itemVideoDetailsBean.title = localVideoBean1.media_name
                            itemVideoDetailsBean.vod_high_url = localVideoBean1.media_url
                            itemVideoDetailsBean.thumb_url = localVideoBean1.img_url
                            itemVideoDetailsBean.play_num = localVideoBean1.play_num
                            itemVideoDetailsBean.teacher = localVideoBean1.media_teacher
                            itemVideoDetailsBean.set_horse(localVideoBean1.is_horse ?: "")
                            itemVideoDetailsBean.horse = localVideoBean1.horse ?: ""
                            itemVideoDetailsBean.duration = localVideoBean1.media_total_time
                            val videoSpeedBean = SqLiteHelper.getVideoSpeedOfProgressDao().load(localVideoBean1.media_id)
                            if(videoSpeedBean!=null){
                                itemVideoDetailsBean.speedOfProgress = videoSpeedBean.progress!!
                            }
                            if(videoSpeedBean!=null){
                                itemVideoDetailsBean.speedOfProgress = videoSpeedBean.progress!!
                            }
                            itemVideoDetailsBean.set_on_air("2")
                            bean.vod_list.add(itemVideoDetailsBean)
                        }
                        twoLists.add(bean)
                    }
                }
                mView.showTwoVideoData(twoLists,isLive,cate_id?.toString())
            }
            // Three levels: chapter, then second_id within the chapter, then videos. Rows (C, s1,
            // v1), (C, s1, v2), (C, s2, v3) give chapter C with lesson s1 holding v1 and v2 and
            // lesson s2 holding v3.
            2 -> {
                val threeLists = ArrayList<ItemVideoThreeBean>()
                val threeIdsList = HashSet<String>()
                localVideoBeans.forEach { localVideoBean ->
                    if (!threeIdsList.contains(localVideoBean.chapter_id)) {
                        threeIdsList.add(localVideoBean.chapter_id)
                        val itemVideoThreeBean = ItemVideoThreeBean(localVideoBean.chapter_id, localVideoBean.chapter_name, "", "", cate_id.toString(), "0",
                                if(localVideoBean.is_live == "1") "1" else "0", ArrayList())
                        val localVideoBeans1 = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
                                VideoCacheBeanDao.Properties.Chapter_id.eq(localVideoBean.chapter_id),
                                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                                VideoCacheBeanDao.Properties.Course_type.eq("1"),
                                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType())).list()
                        // Created fresh for each chapter, so an equal second_id in two chapters
                        // still forms a separate lesson in each.
                        val twoIdsList = HashSet<String>()
                        localVideoBeans1.forEach { localVideoBean1 ->
                            if (!twoIdsList.contains(localVideoBean1.second_id)) {
                                twoIdsList.add(localVideoBean1.second_id)
                                // Lesson keyed by second_id, titled with second_title, carrying
                                // the chapter's id and the live flag of its first row.
                                val bean = ItemVideoTwoBean(localVideoBean1.second_id, localVideoBean1.second_title, "", cate_id.toString(), localVideoBean1.chapter_id,if(localVideoBean1.is_live == "1") "1" else "0", ArrayList())
                                if (localVideoBean1.second_title != null) {
                                    bean.name = localVideoBean1.second_title
                                }
                                // Narrowest query, adding Second_id, returns the videos of this
                                // one lesson.
                                val localVideoBeans2 = SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                                        VideoCacheBeanDao.Properties.Parent_chapter_id.eq(cate_id),
                                        VideoCacheBeanDao.Properties.Chapter_id.eq(localVideoBean1.chapter_id),
                                        VideoCacheBeanDao.Properties.Second_id.eq(localVideoBean1.second_id),
                                        VideoCacheBeanDao.Properties.Is_done.eq("1"),
                                        VideoCacheBeanDao.Properties.Course_type.eq("1"),
                                        VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType())).list()
                                localVideoBeans2.forEach { localVideoBean2 ->
                                    val itemVideoDetailsBean = ItemVideoDetailsBean()
                                    itemVideoDetailsBean.cate_id = cate_id.toString()
                                    itemVideoDetailsBean.category_id = localVideoBean2.chapter_id
                                    itemVideoDetailsBean.category_name = localVideoBean2.chapter_name
                                    itemVideoDetailsBean.lesson_id = localVideoBean2.second_id
                                    if (localVideoBean2.second_title != null) {
                                        itemVideoDetailsBean.lesson_name = localVideoBean2.second_title
                                    }
                                    itemVideoDetailsBean.id = localVideoBean2.media_id.toString()
                                    itemVideoDetailsBean.title = localVideoBean2.media_name
                                    itemVideoDetailsBean.vod_high_url = localVideoBean2.media_url
                                    itemVideoDetailsBean.thumb_url = localVideoBean2.img_url
                                    itemVideoDetailsBean.play_num = localVideoBean2.play_num
                                    itemVideoDetailsBean.teacher = localVideoBean2.media_teacher
                                    itemVideoDetailsBean.set_horse(localVideoBean2.is_horse ?: "")
                                    itemVideoDetailsBean.horse = localVideoBean2.horse ?: ""
                                    itemVideoDetailsBean.duration = localVideoBean2.media_total_time
                                    val videoSpeedBean = SqLiteHelper.getVideoSpeedOfProgressDao().load(localVideoBean2.media_id)
                                    if(videoSpeedBean!=null){
                                        itemVideoDetailsBean.speedOfProgress = videoSpeedBean.progress!!
                                    }
                                    itemVideoDetailsBean.set_on_air("2")
                                    bean.vod_list.add(itemVideoDetailsBean)
                                }
                                itemVideoThreeBean.lesson_list.add(bean)
                            }
                        }
                        threeLists.add(itemVideoThreeBean)
                    }
                }
                mView.showThreeVideoData(threeLists,isLive,cate_id?.toString())
            }
        }
    }

    /**
     * Only videoDetails, as Gson JSON, and type reach the play screen; type is read with !!, so
     * refresh must have set it.
     */
    override fun goToVideoDetails(position: Int, proTwoExpandPosition: Int, proOneExpandPosition: Int, videoDetails: ItemVideoDetailsBean) {
        ARouter.getInstance().build("/course/LocalVideoPlayActivity")
                .withString("videoDetails", Gson().toJson(videoDetails))
                .withInt("type", type!!)
                .navigation()
    }


    /**
     * A positive count shows the label with the number, for example 3 gives "删除(3)"; zero or less
     * shows the plain label.
     */
    override fun checkChange(num: Int) {
        if (num > 0) {
            mView.showCheckSize("删除($num)")
        } else {
            mView.showNoCheckSize("删除")
        }
    }

    /**
     * Flips edit mode and tells the view the new state.
     */
    override fun onEditClick() {
        isEdit = !isEdit
        mView.showEdit(isEdit)
    }

    @SuppressLint("CheckResult")
    override fun deleteLocalVideo(list: ArrayList<ItemVideoDetailsBean>) {
        // An empty selection returns at once, so no wait dialog is shown.
        if (list.size == 0) {
            return
        }
        mView.showWaitDialog("正在删除...")
        // The loop runs inside map, so with subscribeOn(Schedulers.io()) all database and file
        // work happens off the main thread.
        Observable.just(list)
                .map {
                    for (bean in it) {
                        // Removes this video's rows under the bean's own cate_id with the same
                        // Is_done, Ti_ku_type and Course_type filters;
                        // executeDeleteWithoutDetachingEntities deletes in SQL without clearing
                        // entities the DAO session already holds.
                        SqLiteHelper.getVideoCacheBeanDao().queryBuilder().where(
                                VideoCacheBeanDao.Properties.Parent_chapter_id.eq(bean.cate_id),
                                VideoCacheBeanDao.Properties.Media_id.eq(bean.id.toLong()),
                                VideoCacheBeanDao.Properties.Is_done.eq("1"),
                                VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                                VideoCacheBeanDao.Properties.Course_type.eq("1")).buildDelete().executeDeleteWithoutDetachingEntities()

                        //删除本地文件
                        val localVideoBeanCount = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                                .where(VideoCacheBeanDao.Properties.Media_id.eq(bean.id.toLong()),
                                        VideoCacheBeanDao.Properties.Is_done.eq("1"),
                                        VideoCacheBeanDao.Properties.Ti_ku_type.eq(TiKuHelper.getTiKuType()),
                                        VideoCacheBeanDao.Properties.Course_type.eq("1")
                                ).count()
                        if (localVideoBeanCount <= 0) {
                            // The file sits in the download folder under the media id as its name,
                            // and is removed only when no row is left for it.
                            FileUtils.delete(AppTypeUtil.getVideoDownLoadPath() + "/" + bean.id)
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { value ->
                    isEdit = false
                    // Runs on the main thread after the loop, with edit mode already turned off.
                    mView.hideDialog()
                    // Confirmation is shown before the list is rebuilt.
                    mView.showDeleteSuccess()
                    // Rebuilds from the database with the cate_id and type of the last refresh, so
                    // deleted entries disappear from every level.
                    getLocalVideoLis()
                }

    }
}
