/*
 * Loads a category's sheet groups and flattens them into rows for the view: a header row per group
 * followed by its sheets. It can filter those rows by lock state and reloads after an unlock.
 * refresh takes category_id from the fragment arguments, so mView must be an RxFragment for the
 * cast to succeed. sourceList caches the groups so getSelectData can filter again without a
 * network call. Subscriptions are registered through addDispose.
 */
package com.lorlezo.module_tiku.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.sheet.MockaoGroupBean
import com.lorlezo.lib_model.bean.tiku.CateInfo
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_tiku.contract.MockaoGroupContract
import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MockaoGroupPresenter : BasePresenter<MockaoGroupContract.View>(), MockaoGroupContract.Presenter {

    /**
     * Keeps its previous value when the fragment has no arguments.
     */
    var category_id: String = ""
    /**
     * Empty until a refresh succeeds; getSelectData does nothing before then.
     */
    var sourceList: List<CateInfo> = arrayListOf<CateInfo>()
    override fun refresh() {
        (mView as RxFragment).arguments?.let {
            category_id = it.getString("category_id", "")
        }
        // With an empty id no request is made and the view is left as it was.
        if (category_id.isNotEmpty()) {
            addDispose(
                AllModelSingleton.getTiKuLineModel()
                    .getSheetGroup(category_id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                        mView.showSheetInfo(it.category_info)
                        val mockaoList = arrayListOf<MockaoGroupBean>()
                        val mockaoImgList = arrayListOf<String>()
                        // Caps the image list at the first three sheets across all groups, in
                        // order. For groups of 2 and 5 sheets, that gives both images from the
                        // first group and one from the second.
                        var count = 0
                        sourceList = it.cate_info
                        // Each group adds a header row built from (true, title), then one row per
                        // sheet with t set to that sheet.
                        it.cate_info.forEach { mockaoGroup ->
                            mockaoList.add(MockaoGroupBean(true, mockaoGroup.cate_title))
                            mockaoGroup.sheet_list.forEach {
                                if (count < 3) {
                                    count++
                                    mockaoImgList.add(it.img_url)
                                }
                                mockaoList.add(MockaoGroupBean(false, "").apply {
                                    t = it
                                })
                            }
                        }
                        mView.mockaoList(mockaoList)
                        mView.showSheetInfoImg(mockaoImgList)
                        mView.resetSelect()
                    }, {
                        // Errors are only printed, so the view keeps its old content.
                        it.printStackTrace()
                    })
            )
        }
    }

    /**
     * typeIndex 0 keeps every sheet, 1 keeps sheets whose is_unlock is "1", and any other value
     * keeps those whose is_unlock is "0".
     */
    override fun getSelectData(typeIndex: Int) {
        if(sourceList.isEmpty()){
            return
        }
        var itemType = ""
        val mockaoList = arrayListOf<MockaoGroupBean>()
        //0全部，1解锁，其他锁定
        sourceList.forEach { mockaoGroup ->
            MockaoGroupBean(true, mockaoGroup.cate_title).apply {
                // A header is added only when its group has at least one matching sheet. With
                // typeIndex 1 and sheets marked "0" and "0", neither the header nor any sheet row
                // is shown.
                if (mockaoGroup.sheet_list.any { typeIndex == 0 || it.is_unlock == (if (typeIndex == 1) "1" else "0") })
                    mockaoList.add(this)
            }
            mockaoGroup.sheet_list.forEach {
                if (typeIndex == 0) {
                    mockaoList.add(MockaoGroupBean(false, "").apply {
                        t = it
                    })
                } else if (typeIndex == 1) {
                    // Reset for each sheet and compared as a string, so an is_unlock of null or
                    // any other text never matches.
                    itemType = "1"
                    if (itemType == it.is_unlock) {
                        mockaoList.add(MockaoGroupBean(false, "").apply {
                            t = it
                        })
                    }
                } else {
                    itemType = "0"
                    if (itemType == it.is_unlock) {
                        mockaoList.add(MockaoGroupBean(false, "").apply {
                            t = it
                        })
                    }
                }
            }
        }
        // Replaces only the row list; the header info and images from refresh stay unchanged.
        mView.mockaoList(mockaoList)
    }

    override fun unlock(sheet_id: String, type: String) {
        addDispose(
            AllModelSingleton.getTiKuLineModel()
                .clearLock(sheet_id, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success a full refresh reloads the groups and resets the filter
                    // selection, so the view returns to the unfiltered list.
                    refresh()
                }, {
                    it.printStackTrace()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        )
    }
}
