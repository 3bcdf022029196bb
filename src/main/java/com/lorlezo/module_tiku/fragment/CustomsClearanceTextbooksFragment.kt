/*
 * The presenter reads the launch intent through getIntent and the collection flag through
 * isCollection, then fills the screen by calling back initRecyclerView, showTextBooksList,
 * showNum, showLearningProgress and showIsColl. Taps on the header links, collect button and
 * chapter groups go straight to the presenter. The fragment keeps two strings, the collection flag
 * and the section count, because the presenter needs them later. Two event paths keep the screen
 * current: a string event triggers a progress refresh, and a TextBooksCollectEvent updates section
 * collection flags.
 */
package com.lorlezo.module_tiku.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorlezo.lib_model.Event.TextBooksCollectEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksBean
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.adapter.TextbooksAdapter
import com.lorlezo.module_tiku.contract.CustomsClearanceTextbooksContract
import com.lorlezo.module_tiku.presenter.CustomsClearanceTextbooksPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Textbook study of a sheet (extras "sheet_id", "is_coll", "isCollect"): chapters with their
 * sections, the learning progress and links to the collected sections and the comments. With
 * isCollect only the collected sections are listed.
 */
class CustomsClearanceTextbooksFragment :
    BasePresenterFragment<String, CustomsClearanceTextbooksContract.View, CustomsClearanceTextbooksContract.Presenter>(),
    CustomsClearanceTextbooksContract.View {

    private val mPresenter = CustomsClearanceTextbooksPresenter()
    private val mAdapter = TextbooksAdapter()
    /** "1" while the sheet is in the user's collection. */
    private var isColl = "0"
    /**
     * The section count from the last showNum, kept as text and sent back to getLearningProgress
     * on refresh; it stays "0" until the first count arrives.
     */
    private var totalCount = "0"

    override fun getPresenter(): IPresenter<CustomsClearanceTextbooksContract.View> = mPresenter

    override fun initLayoutId(): Int = R.layout.fragment_customs_clearance_textbooks

    override fun initView() {
        super.initView()
        // A missing extra counts as not collected.
        isColl = mActivity.intent.getStringExtra("is_coll") ?: "0"
        mView.findViewById<View>(R.id.tv_textbooks_my_coll).setOnClickListener { mPresenter.goMyCollect() }
        mView.findViewById<View>(R.id.tv_textbooks_comment).setOnClickListener { mPresenter.goMyComment() }
        mView.findViewById<View>(R.id.tv_textbooks_add_coll).setOnClickListener { mPresenter.addCollection() }
        // The label reflects the intent value before the presenter answers; a later showIsColl
        // call replaces it.
        showIsColl(isColl == "1")
        // The clicked group is passed to toLock together with the activity and this fragment, so
        // the presenter can decide what opening it requires.
        mAdapter.setGroupClickListener { mPresenter.toLock(it, mActivity, this) }
    }

    override fun getIntent(): Intent = mActivity.intent

    /**
     * The presenter reads the current flag through this, so it sees changes made by showIsColl,
     * not only the intent value.
     */
    override fun isCollection(): String = isColl

    override fun initRecyclerView(isCollect: Boolean) {
        // In collect mode the header with progress, count and links is hidden, and only the list
        // stays.
        mView.findViewById<View>(R.id.layout_textbooks_header).visibility = if (isCollect) View.GONE else View.VISIBLE
        val recyclerView = mView.findViewById<RecyclerView>(R.id.rv_textbooks)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
    }

    override fun showIsColl(isColl: Boolean) {
        // The string is updated alongside the label, so isCollection always reports what the
        // button shows.
        this.isColl = if (isColl) "1" else "0"
        mView.findViewById<TextView>(R.id.tv_textbooks_add_coll).text = if (isColl) "已收藏" else "收藏"
    }

    override fun showLearningProgress(progress: Float) {
        // Formats with one decimal in the default locale, so 12.34 shows as 12.3, and some locales
        // use a comma as the separator.
        mView.findViewById<TextView>(R.id.tv_textbooks_progress).text = String.format("学习进度 %.1f%%", progress)
    }

    override fun showTextBooksList(list: MutableList<ItemTextBooksBean>?) {
        // proOneExpandPosition is reset to -1 before new data is set, so a value from the previous
        // list is not applied to the new one.
        mAdapter.proOneExpandPosition = -1
        // The items are copied into a new list of MultiItemEntity that the adapter takes; a null
        // list becomes an empty one.
        mAdapter.setNewData(ArrayList<MultiItemEntity>(list ?: arrayListOf()))
        if (list.isNullOrEmpty()) {
            // The empty view is set only for a null or empty result.
            mAdapter.setEmptyView(showNullDataView())
        }
    }

    override fun showNum(num: String?) {
        totalCount = num ?: "0"
        mView.findViewById<TextView>(R.id.tv_textbooks_num).text = "共${totalCount}节"
    }

    /** A section was opened: its progress was saved, so the percentage is worked out again. */
    override fun receiveEvent(selectTagEvent: String) {
        if (selectTagEvent == "refresh_learning_progress") {
            // Uses the count last held, so an event that arrives before showNum computes against
            // "0".
            mPresenter.getLearningProgress(totalCount)
        }
    }

    /** A section's collection changed on its page: the collect list reloads, the chapters keep its state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun textBooksCollectEvent(event: TextBooksCollectEvent) {
        // In collect mode the list is reloaded, so a section that is no longer collected
        // disappears from it.
        if (mPresenter.isFromCollect()) {
            mPresenter.refresh()
        } else {
            // Only ItemTextBooksBean entries are searched, and a null lectureSection counts as
            // empty; every section whose id matches takes the new flag, including duplicates
            // across chapters.
            mAdapter.data.filterIsInstance<ItemTextBooksBean>().flatMap { it.lectureSection.orEmpty() }
                .filter { it.id == event.id }.forEach { it.is_collection = event.is_collection }
        }
    }
}
