/*
 * Runs a shop home screen whose presenter supplies a banner list and a list of category tabs,
 * which this fragment renders into a rounded auto-playing banner and a ViewPager of category
 * pages. The first data request is made when the fragment first becomes visible to the user, and a
 * pull-to-refresh requests it again. Two SlidingTabLayouts are bound to the same pager: one sits
 * inside the collapsing header and one stays pinned, and the app bar offset decides which one
 * shows. EventBus events either clear the pages so the next visible moment reloads them, or
 * restart the banner. Lifecycle callbacks start, stop and release the banner's auto-play.
 */
package com.lorlezo.module_find.fragment

import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.ShopHomeTabData
import com.lorlezo.lib_model.bean.tiku.BannerData
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.help.TiKuHomeBannerImageLoader
import com.lorlezo.lib_model.util.ADJumpUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_find.R
import com.lorlezo.module_find.adapter.AdapterShopTab
import com.lorlezo.module_find.adapter.ShopHomeFragmentAdapter
import com.lorlezo.module_find.contract.ShopHomeContract
import com.lorlezo.module_find.presenter.ShopHomePresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the contract's view for ShopHomePresenter, which calls back into showBannerData,
 * showTabData, refreshSuccess and showEmptyView.
 */
class ShopHomeFragment : BasePresenterFragment<String, ShopHomeContract.View, ShopHomeContract.Presenter>(), ShopHomeContract.View, NestedScrollView.OnScrollChangeListener {
    override fun getPresenter(): IPresenter<ShopHomeContract.View>
        = mPresenter

    private var mAdapter: ShopHomeFragmentAdapter? = null
    /**
     * getPresenter hands this same instance to the base fragment, so the base class and this class
     * share one presenter.
     */
    var mPresenter = ShopHomePresenter()
    /**
     * Tracks the selected page; showTabData resets it to 0 whenever new tabs arrive.
     */
    private var currentItemPosition = 0

    override fun initLayoutId(): Int {
        return R.layout.fragment_shop_home
    }

    private var mBannerImgList = ArrayList<String>()
    private var mTabAdapter = AdapterShopTab()
    override fun initView() {
        super.initView()
        val status_bar = mView.findViewById<View>(R.id.shop_home_title_layout)
        // The cast requires the title layout's parent to be a LinearLayout; adding the status bar
        // height as a top margin keeps the title out from under the status bar.
        val layoutParams = status_bar.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        initListener()
        val app_bar = mView.findViewById<View>(R.id.app_bar) as AppBarLayout
        app_bar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val abs = Math.abs(verticalOffset)
                // With totalScrollRange 400, an offset of -150 gives 150 < 400, so the header tabs
                // show and the pinned tabs are gone. At -400 the header is fully collapsed, so the
                // pinned tabs show and the header tabs become INVISIBLE, which keeps their space
                // in the layout.
                if(abs < appBarLayout.totalScrollRange){
                    requireView().findViewById<SlidingTabLayout>(R.id.shop_home_tab_1).visibility = View.VISIBLE
                    requireView().findViewById<SlidingTabLayout>(R.id.shop_home_tab).visibility = View.GONE
                }else{
                    requireView().findViewById<SlidingTabLayout>(R.id.shop_home_tab_1).visibility = View.INVISIBLE
                    requireView().findViewById<SlidingTabLayout>(R.id.shop_home_tab).visibility = View.VISIBLE
                }
            }
        })
        // Starts with no pages; showTabData fills the adapter through updatePage.
        mAdapter = ShopHomeFragmentAdapter(childFragmentManager, arrayListOf())
        requireView().findViewById<ViewPager>(R.id.shop_home_viewpager).adapter = mAdapter
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild them.
        requireView().findViewById<ViewPager>(R.id.shop_home_viewpager).offscreenPageLimit = 5
    }

    private fun initListener() {
        // A tab tap updates the adapter's highlight and moves the pager, which then fires
        // onPageSelected as well.
        mTabAdapter.setOnItemClickListener { adapter, view, position ->
            mTabAdapter.changeSelectTab(position)
            requireView().findViewById<ViewPager>(R.id.shop_home_viewpager).currentItem = position
        }
        requireView().findViewById<ViewPager>(R.id.shop_home_viewpager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swiping pages keeps the tab highlight and currentItemPosition in step with the
            // pager.
            override fun onPageSelected(position: Int) {
                mTabAdapter.changeSelectTab(position)
                currentItemPosition = position
                LogUtils.d("---------->刷新后的position--"+" 当前的position--->"+currentItemPosition)
            }
        })
        // refreshSuccess ends this refresh animation once the presenter reports back.
        requireView().findViewById<SmartRefreshLayout>(R.id.shop_home_refresh).setOnRefreshListener {
            mPresenter.getData()
        }
        // Clicks are acted on only for a logged-in user. topBannerData and mBannerImgList are
        // filled from the same list in the same order, so the position of a shown image indexes
        // its matching BannerData.
        requireView().findViewById<Banner>(R.id.shop_home_banner).setOnBannerListener { position ->
            if (UserUtils.isLogin()) {
                ADJumpUtils.jumpActivity(topBannerData[position].and_url, // 具体跳转的url
                        topBannerData[position].type,// 页面类型
                        mActivity)
            }
        }
    }

    /**
     * Guards against repeated loads; onTiKuChange clears it to allow one more load.
     */
    private var isMeUserLoad = false

    //  是否加载过一次，第二次就不再去请求数据了
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Loads only on the first switch to visible; later visibility changes do nothing until the
        // flag is reset.
        if (userVisibleHint && !isMeUserLoad) {
            isMeUserLoad = true
            mPresenter.getData()
        }
    }

    override fun showBannerData(bannerData: ArrayList<BannerData>) {
        // An empty list hides the collapsing header and leaves the previous banner lists and
        // images as they were.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).visibility = if (bannerData.size > 0) View.VISIBLE else View.GONE
        if (bannerData.size > 0) {
            mBannerImgList.clear()
            topBannerData.clear()
            topBannerData.addAll(bannerData)
            for (index in bannerData.indices) {
                mBannerImgList.add(bannerData[index].and_img_url)
            }
            // Releases the running banner before it is set up again, so repeated calls do not
            // stack auto-play on the old setup.
            requireView().findViewById<Banner>(R.id.shop_home_banner).releaseBanner()
            requireView().findViewById<Banner>(R.id.shop_home_banner).setImageLoader(TiKuHomeBannerImageLoader())
            requireView().findViewById<Banner>(R.id.shop_home_banner).isAutoPlay(true)
            requireView().findViewById<Banner>(R.id.shop_home_banner).setDelayTime(3000)
            requireView().findViewById<Banner>(R.id.shop_home_banner).setIndicatorGravity(6)
            requireView().findViewById<Banner>(R.id.shop_home_banner).setImages(mBannerImgList)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clips the banner to a rectangle with 30-pixel rounded corners; the outline API
                // exists only from Lollipop on.
                requireView().findViewById<Banner>(R.id.shop_home_banner).outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        outline?.setRoundRect(0, 0, view!!.width, view.height, 30f)
                    }
                }
                requireView().findViewById<Banner>(R.id.shop_home_banner).clipToOutline = true
            }
            requireView().findViewById<Banner>(R.id.shop_home_banner).start()
        }

    }

    private var topBannerData = ArrayList<BannerData>()
    override fun showTabData(tabListData: ArrayList<ShopHomeTabData>) {
        mTabAdapter.setNewData(tabListData)
        // Fewer than five tabs spread evenly across the width; for example, three tabs share the
        // width equally, while six keep their natural widths and scroll.
        requireView().findViewById<SlidingTabLayout>(R.id.shop_home_tab).setTabSpaceEqual(tabListData.size < 5)
        requireView().findViewById<SlidingTabLayout>(R.id.shop_home_tab_1).setTabSpaceEqual(tabListData.size < 5)
        requireView().findViewById<View>(R.id.shop_home_empty_view)?.visibility = View.GONE
        requireView().findViewById<CoordinatorLayout>(R.id.coordinator_layout).visibility = View.VISIBLE
        currentItemPosition = 0
        // Holds one title per tab, taken from cate_name, and is given to both tab layouts.
        var array = Array<String?>(tabListData.size) { null }
        for (i in tabListData.indices) {
            val childFragment = ShopSonFragment()
            val dataList = Bundle()
            dataList.putString("categoryId", tabListData[i].cate_id)
            childFragment.arguments = dataList
            array[i] = tabListData[i].cate_name
        }
        // The pager is populated before the tab layouts are bound to it.
        mAdapter?.updatePage(tabListData)
        requireView().findViewById<SlidingTabLayout>(R.id.shop_home_tab).setViewPager(requireView().findViewById<ViewPager>(R.id.shop_home_viewpager), array)
        requireView().findViewById<SlidingTabLayout>(R.id.shop_home_tab_1).setViewPager(requireView().findViewById<ViewPager>(R.id.shop_home_viewpager), array)
        // Always returns to the first page after new tabs arrive.
        requireView().findViewById<ViewPager>(R.id.shop_home_viewpager).currentItem = currentItemPosition
    }

    override fun refreshSuccess() {
        requireView().findViewById<SmartRefreshLayout>(R.id.shop_home_refresh)?.finishRefresh()
    }

    override fun onStart() {
        super.onStart()
        // Resumes auto-play only if the banner was given images.
        if (mBannerImgList.isNotEmpty()) {
            view?.findViewById<Banner>(R.id.shop_home_banner)?.startAutoPlay()
        }
    }

    override fun onStop() {
        view?.findViewById<Banner>(R.id.shop_home_banner)?.stopAutoPlay()
        super.onStop()
    }

    override fun onDestroyView() {
        view?.findViewById<Banner>(R.id.shop_home_banner)?.releaseBanner()
        super.onDestroyView()
    }

    override fun onScrollChange(nestedScrollView: NestedScrollView?, x: Int, y: Int, oldX: Int, oldY: Int) {
        // Shows the pinned tabs once the scroll passes the gap between the header tabs' bottom and
        // the title's bottom. For example, with bottoms at 600 and 200, the pinned tabs show when
        // scrollY is over 400.
        if (nestedScrollView!!.scrollY > requireView().findViewById<SlidingTabLayout>(R.id.shop_home_tab_1).bottom - requireView().findViewById<RelativeLayout>(R.id.shop_home_title_layout).bottom) {
            LogUtils.i("huanghai", "onScrollChange-->" + nestedScrollView!!.getScrollY())
            requireView().findViewById<SlidingTabLayout>(R.id.shop_home_tab).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SlidingTabLayout>(R.id.shop_home_tab).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTiKuChange(event: TiKuMessage) {
        // Clears the pager's pages and resets the load flag, so the next time the fragment becomes
        // visible the data is requested again.
        if (event.message == "EventBus_ti_ku") {
            mAdapter?.clear(requireView().findViewById<ViewPager>(R.id.shop_home_viewpager))
            isMeUserLoad = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCode(code: String) {
        // On a night mode change, the banner is restarted so it draws again.
        when (code) {
            "night_mode_change" -> {
                //刷新夜间模式
                requireView().findViewById<Banner>(R.id.shop_home_banner)?.let {
                    it.start()
                }
            }
        }
    }

    /**
     * Reverses showTabData's toggling: it shows the empty view and hides the whole scrolling
     * content.
     */
    override fun showEmptyView() {
        requireView().findViewById<View>(R.id.shop_home_empty_view)?.visibility = View.VISIBLE
        requireView().findViewById<CoordinatorLayout>(R.id.coordinator_layout).visibility = View.GONE
    }
}
