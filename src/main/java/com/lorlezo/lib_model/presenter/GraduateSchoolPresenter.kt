/*
 * Loads a list of id/title entries for a picker view and filters it locally by title. refresh
 * picks the data source from the view's form type: "1" loads the school list and "2" loads the
 * hospital data. Both paths store the result in allList before showing it. searchTextInList
 * filters only that stored list, so before the first successful load it always shows an empty
 * list.
 */
package com.lorlezo.lib_model.presenter

import android.text.TextUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.App.IdAndTitleBean
import com.lorlezo.lib_model.contract.GraduateSchoolContract
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.UserModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class GraduateSchoolPresenter: BasePresenter<GraduateSchoolContract.View>(), GraduateSchoolContract.Presenter{

    var mUserModel: UserModel
    /**
     * Holds the last successfully loaded list. It starts empty and each successful load replaces
     * it rather than adding to it.
     */
    var allList: List<IdAndTitleBean> = ArrayList<IdAndTitleBean>()
    init {
        mUserModel = AllModelSingleton.getUserModel()
    }

    override fun refresh() {
        mView.showWaitDialog("加载中")
        if(mView.getFormType() == "1"){
            val disposable = mUserModel.getSchoolList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe (Consumer<List<IdAndTitleBean>>{
                        allList = it
                        mView.showSchoolList(it)
                        mView.hideDialog()
                    } , Consumer<Throwable> {
                        // On error the view gets an empty list, while allList keeps whatever an
                        // earlier load left in it, so searching still filters the previous data.
                        mView.showSchoolList(ArrayList<IdAndTitleBean>())
                        mView.hideDialog()
                    })
            addDispose(disposable)
        }else if(mView.getFormType() == "2"){
            val disposable = mUserModel.getHospitaldata()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe (Consumer<List<IdAndTitleBean>>{
                        allList = it
                        mView.hideDialog()
                        mView.showSchoolList(it)
                    } , Consumer<Throwable> {
                        mView.showSchoolList(ArrayList<IdAndTitleBean>())
                        mView.hideDialog()
                    })
            addDispose(disposable)
        }
    }

    override fun searchTextInList(text: CharSequence) {
        var list = ArrayList<IdAndTitleBean>()
        allList.forEach {
            // Entries with a null or empty title are skipped, which keeps the non-null assertion
            // on the next line from throwing.
            if(!TextUtils.isEmpty(it.title)) {
                // The match is a case-sensitive substring test. With titles "Alpha" and "Beta",
                // text "B" keeps "Beta" and "b" keeps neither. An empty text keeps every titled
                // entry.
                if(it.title?.contains(text)!!){
                    list.add(it)
                }
            }
        }
        mView.showSchoolList(list)
    }
}
