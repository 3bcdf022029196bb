/*
 * Shows the user's test notes as an expandable chapter list, using a single chapter adapter
 * created in initView. On every onResume the presenter reloads the data and answers through
 * showData, which builds the parent/child structure the adapter expands. Tapping a child opens
 * TiKuMyNotesListActivity with from fixed at "3" and that child's chapter_id.
 */
package com.lorlezo.module_tiku.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.SubjectItemBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.TiKuMyWrongSubjectExpandAdapter
import com.lorlezo.module_tiku.contract.TiKuMyNotesTestContract
import com.lorlezo.module_tiku.helper.RecycleViewDivider
import com.lorlezo.module_tiku.presenter.TiKuMyNotesTestPresenter
import kotlinx.android.synthetic.main.fragment_collect_subject_matter.*

class TiKuMyNotesTestFragment : BasePresenterFragment<String, TiKuMyNotesTestContract.View,
        TiKuMyNotesTestContract.Presenter>(), TiKuMyNotesTestContract.View {


    var mAdapter: TiKuMyWrongSubjectExpandAdapter? = null
    // Returned from getPresenter, so the base fragment and onResume share this same presenter
    // instance.
    var mPresenter: TiKuMyNotesTestPresenter = TiKuMyNotesTestPresenter()

    override fun getPresenter(): IPresenter<TiKuMyNotesTestContract.View> {
        return mPresenter
    }


    override fun initLayoutId(): Int {
        return R.layout.fragment_collect_subject_matter
    }

    var list: ArrayList<SubjectItemBean> = ArrayList()

    // The divider colour follows night mode. The adapter starts on the empty list, which the
    // presenter's result later replaces.
    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(mActivity, GridLayoutManager.VERTICAL, false)
        if (TiKuHelper.isNightMode()) {
            recyclerView.addItemDecoration(RecycleViewDivider(
                    mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f),
                    mActivity.resources.getColor(R.color.color_38404b)))
        } else {
            recyclerView.addItemDecoration(RecycleViewDivider(
                    mActivity, LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(0.8f),
                    mActivity.resources.getColor(R.color.color_EAEAEA)))
        }
        mAdapter = TiKuMyWrongSubjectExpandAdapter(mActivity, list)
        recyclerView.adapter = mAdapter
        mAdapter?.setEmptyView(showNullDataView())
        mAdapter?.setListener(object : TiKuMyWrongSubjectExpandAdapter.Listener {
            override fun onParentExpand(expanded: Boolean, position: Int, parent: SubjectItemBean?) {
                LogUtils.i("tiku_dev", "onParentExpand")
            }

            override fun onChildClick(position: Int, parent: SubjectItemBean?, child: SubjectItemBean?) {
                LogUtils.i("tiku_dev", "onChildClick--$position")
                // The fixed "3" marks test notes for the list activity. TiKuMyNotesSubjectFragment
                // passes 0–2 here instead.
                ARouter.getInstance().build("/module_tiku/TiKuMyNotesListActivity")
                        .withString("title",
                                child?.title ?: "我的笔记")
                        .withString("from", "3")
                        .withString("chapter_id", child?.chapter_id)
                        .navigation()
            }
        })
    }

    // Refetches on every resume, so the list reflects notes changed while this fragment was
    // hidden.
    override fun onResume() {
        super.onResume()
        mPresenter.getData()
    }

    // Top-level chapters become type 0 rows, and their twoList entries become type 1, level 1
    // sub-items. Example: chapters A with 2 children and B with none give tmpList [A, B], and A
    // expands to 2 rows.
    override fun showData(it: ArrayList<SubjectItemBean>?) {
        it?.let { list ->
            this.list = list
            val tmpList = ArrayList<SubjectItemBean>()
            list.forEach {
                it.type = 0
                tmpList.add(it)
                if (it.twoList != null && it.twoList!!.size > 0) {
                    it.twoList?.forEach { childItem ->
                        childItem.type = 1
                        childItem.level = 1
                        it.addSubItem(childItem)
                    }
                }
            }
            mAdapter?.setNewData(tmpList)
        }
    }
}
