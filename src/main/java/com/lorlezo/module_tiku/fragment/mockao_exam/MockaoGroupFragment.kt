/*
 * Papers arrive from the presenter as header and paper entries and are laid out in a two-column
 * grid, with each header taking a full row. The three filter tabs share typeViews: a tap first
 * restyles the tabs and then asks the presenter for that index, and the presenter can reset the
 * tabs with resetSelect. A tapped paper either runs UnlockHelper, whose success leads to
 * MockaoGroupPresenter.unlock, or navigates to the introduction page.
 */
package com.lorlezo.module_tiku.fragment.mockao_exam

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.lorlezo.lib_model.base.activity.BaseFragmentActivity
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.sheet.MockaoGroupBean
import com.lorlezo.lib_model.bean.tiku.CategoryInfo
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean
import com.lorlezo.lib_model.extensions.load
import com.lorlezo.lib_model.help.UnlockHelper
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.MockaoGroupAdapter
import com.lorlezo.module_tiku.contract.MockaoGroupContract
import com.lorlezo.module_tiku.presenter.MockaoGroupPresenter
import com.wind.me.xskinloader.SkinManager

/**
 * The mock-exam papers of one category (argument "category_id"), grouped under headers and
 * filtered by all / unlocked / locked; a locked paper opens the unlock flow, an unlocked one its
 * introduction.
 */
class MockaoGroupFragment : BasePresenterFragment<String, MockaoGroupContract.View, MockaoGroupContract.Presenter>(),
    MockaoGroupContract.View {

    private val mPresenter = MockaoGroupPresenter()
    private val mAdapter = MockaoGroupAdapter()
    /**
     * Filled in initView and read by selectType; the order (all, unlocked, locked) gives the
     * indexes 0, 1 and 2 sent to getSelectData.
     */
    private lateinit var typeViews: List<TextView>

    override fun getPresenter(): IPresenter<MockaoGroupContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_mockao_group

    override fun initView() {
        super.initView()
        val recyclerView = mView.findViewById<RecyclerView>(R.id.rv_mockao_group)
        val manager = GridLayoutManager(mActivity, 2)
        // headers take the whole row, papers half of it
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // With a span count of 2, a header covers both columns and a paper covers one.
            override fun getSpanSize(position: Int): Int = if (mAdapter.data[position].isHeader) 2 else 1
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        // Entries whose t is null are ignored, so a tap on them opens nothing.
        mAdapter.setOnItemClickListener { adapter, position -> adapter.data[position].t?.let { openPaper(it) } }
        typeViews = listOf(
            mView.findViewById(R.id.tv_type_all),
            mView.findViewById(R.id.tv_type_unlock),
            mView.findViewById(R.id.tv_type_lock)
        )
        typeViews.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                // The tabs are restyled before the query, so the selection shows at once, without
                // waiting for data.
                selectType(index)
                mPresenter.getSelectData(index)
            }
        }
    }

    private fun openPaper(bean: SheetInfoNewBean) {
        // "0" means locked; any other value opens the paper directly.
        if (bean.is_unlock == "0") {
            UnlockHelper(mActivity).init(bean).listener(object : UnlockHelper.Callback {
                override fun onMarketSuccess() {
                    unlock(bean)
                }

                override fun onShareSuccess() {
                    unlock(bean)
                }
            }).showUnlock()
        } else {
            // The paper's id is passed under "sheet_id", the extra FindExamIntroduceFragment
            // reads.
            ARouter.getInstance().build("/tiku/FindExamIntroduceActivity")
                .withString("sheet_id", bean.sheet_id)
                .navigation()
        }
    }

    /** Unlock type "1" (market rating) is applied as "1", "40" (share) as "2". */
    private fun unlock(bean: SheetInfoNewBean) {
        // Any other unlock type, such as "2", returns without calling the presenter, so the paper
        // stays locked.
        val type = when (bean.unlock_type) {
            "1" -> "1"
            "40" -> "2"
            else -> return
        }
        mPresenter.unlock(bean.sheet_id, type)
    }

    private fun selectType(index: Int) {
        typeViews.forEachIndexed { i, textView ->
            SkinManager.get().setViewBackground(textView, if (i == index) R.drawable.lable_selected_bg else R.drawable.item_experience_tab_bg)
            SkinManager.get().setTextViewColor(textView, if (i == index) R.color.white_ffffff else R.color.color_999999)
        }
    }

    override fun showSheetInfo(data: CategoryInfo) {
        (mActivity as? BaseFragmentActivity)?.setDefaultTitle(data.title)
    }

    override fun mockaoList(list: List<MockaoGroupBean>) {
        mAdapter.setList(list)
    }

    /** Up to three paper covers shown above the list. */
    override fun showSheetInfoImg(list: List<String>) {
        listOf(R.id.iv_group_img_1, R.id.iv_group_img_2, R.id.iv_group_img_3).forEachIndexed { i, id ->
            val imageView = mView.findViewById<ImageView>(id)
            // With fewer than three covers, the remaining views receive null; covers beyond the
            // third are not shown.
            imageView.load(list.getOrNull(i))
        }
    }

    override fun resetSelect() {
        // Only restyles the tabs back to the first tab; no data is requested.
        selectType(0)
    }
}
