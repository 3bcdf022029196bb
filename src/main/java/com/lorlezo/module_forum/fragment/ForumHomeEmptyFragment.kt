/*
 * Shows a static layout and loads no data. The presenter is an anonymous BasePresenter that adds
 * nothing to the contract. The fragment only hands that presenter and the layout id to
 * BasePresenterFragment.
 */
package com.lorlezo.module_forum.fragment

import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.contract.ForumHomeEmptyContract

/**
 * Page of the forum home shown while the current question bank has no circle.
 */
class ForumHomeEmptyFragment : BasePresenterFragment<String, ForumHomeEmptyContract.View, ForumHomeEmptyContract.Presenter>(),
        ForumHomeEmptyContract.View {

    /**
     * Each call builds a new fragment and sets no arguments on it.
     */
    companion object {
        fun getInstance(): ForumHomeEmptyFragment {
            return ForumHomeEmptyFragment()
        }
    }

    /**
     * Created with the fragment, so getPresenter returns this same object on every call.
     */
    private val mPresenter = object : BasePresenter<ForumHomeEmptyContract.View>(), ForumHomeEmptyContract.Presenter {}

    override fun getPresenter(): IPresenter<ForumHomeEmptyContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_forum_home_empty
    }
}
