/*
 * Lets the user pick, download, delete and switch the active question bank, as a fragment of
 * ElectiveExamActivity that is driven by ElectiveExamMergerPresenter. initView binds
 * TiKuDownloadService, and onDestroyView unbinds it. Download progress arrives through two
 * LiveData sources (SQLTiKuHelper.downLive and the service's downLive) and refreshes the rows that
 * are on screen. Selecting a group either asks the presenter for the user's own list or builds a
 * sectioned list from that group's categories. Clicking a bank that is already downloaded asks the
 * presenter to switch to it; its callbacks post an EventBus message and close the activity.
 */
package com.lorlezo.module_tiku.fragment

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.BaseListObjectDto
import com.lorlezo.lib_model.bean.tiku.Category
import com.lorlezo.lib_model.bean.tiku.TiKuBean
import com.lorlezo.lib_model.bean.tiku.TiKuGroupBean
import com.lorlezo.lib_model.bean.tiku.TiKuMessage
import com.lorlezo.lib_model.bean.tiku.TiKuSectionBean
import com.lorlezo.lib_model.dialog.BlueCommonDialog
import com.lorlezo.lib_model.help.DialogHelper
import com.lorlezo.lib_model.help.SQLTiKuHelper
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.service.TiKuDownloadService
import com.lorlezo.lib_model.util.AppTypeUtil
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku.R
import com.lorlezo.module_tiku.activity.ElectiveExamActivity
import com.lorlezo.module_tiku.adapter.TiKuGroupAdapter
import com.lorlezo.module_tiku.adapter.TiKuSectionMergerAdapter
import com.lorlezo.module_tiku.contract.ElectiveExamMergerContract
import com.lorlezo.module_tiku.presenter.ElectiveExamMergerPresenter

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_elective_exam_merger.*

import org.greenrobot.eventbus.EventBus

class ElectiveExamFragmentMerger : BasePresenterFragment<String, ElectiveExamMergerContract.View, ElectiveExamMergerContract.Presenter>(), ElectiveExamMergerContract.View {
    // 1 = forced entry: the user has to pick an exam before leaving the page
    @Autowired
    @JvmField
    var from: Int = 0
    /**
     * Set to true after a deletion so that the next showGroupList selects group 0 instead of the
     * group holding the current bank; showGroupList then clears it again.
     */
    private var isSelectFirstGroup: Boolean = false
    /**
     * Created in initView; its confirm button hands the bank it carries to
     * mPresenter.startDownLoad.
     */
    var downDialog: BlueCommonDialog<*>? = null
    /**
     * Starts as the active bank type and is overwritten by adapterItemClick when the user picks a
     * downloaded bank.
     */
    private var currentSelectAppType: String? = null
    private var intentTiKuService: Intent? = null
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; startDownLoad uses a
     * safe call, so a queued download is skipped while no service is bound.
     */
    private var mTiKuService: TiKuDownloadService? = null
    /**
     * The bank type active when the view opened; adapterItemClick compares it with
     * currentSelectAppType to decide between switching and just closing.
     */
    private var type: String? = null

    override fun getPresenter(): IPresenter<ElectiveExamMergerContract.View> {
        return mPresenter
    }

    private val mPresenter = ElectiveExamMergerPresenter()
    /**
     * Main list shown in rv_tiku_type; mSearchAdapter shows search results in rv_tiku_search;
     * mGroupAdapter shows the group column.
     */
    var mAdapter = TiKuSectionMergerAdapter()
    var mSearchAdapter = TiKuSectionMergerAdapter()
    var mGroupAdapter = TiKuGroupAdapter()
    var mTiKuConnection = TiKuServiceConnection()

    override fun initLayoutId(): Int = R.layout.activity_elective_exam_merger


    /**
     * ARouter injection must run before `from` is read. initForceEnter runs before
     * initRecyclerView, so the adapters are already in forced mode when they are attached.
     */
    override fun initView() {
        super.initView()
        ARouter.getInstance().inject(this)
        intentTiKuService = Intent(mActivity, TiKuDownloadService::class.java)
        mActivity.bindService(intentTiKuService, mTiKuConnection, Context.BIND_AUTO_CREATE)
        (mActivity as ElectiveExamActivity).setDefaultTitle("选择考试")
        if (from == 1) {
            initForceEnter()
        }
        type = TiKuHelper.getTiKuType()
        currentSelectAppType = TiKuHelper.getTiKuType()
        // The `!!` throws if downLive is null; any emission redraws both lists so their download
        // states stay current.
        SQLTiKuHelper.downLive!!.observe(this, Observer<TiKuBean> {
            mAdapter.notifyDataSetChanged()
            mSearchAdapter.notifyDataSetChanged()
        })
        downDialog = BlueCommonDialog(mActivity, object : BlueCommonDialog.ConfrimDataButtonListener<TiKuBean> {
            override fun onButtonClick(data: TiKuBean) {
                mPresenter.startDownLoad(data)
            }

        })

        initRecyclerView()
        initSearchView()
        addListener()


    }

    /**
     * A GridLayoutManager with span 1 lays rows out as a single column; each adapter gets its own
     * empty view from showNullDataView.
     */
    private fun initRecyclerView() {
        rv_tiku_group.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        rv_tiku_group.adapter = mGroupAdapter

        rv_tiku_type.layoutManager = GridLayoutManager(mActivity, 1)
        rv_tiku_type.adapter = mAdapter
        mAdapter.setEmptyView(showNullDataView())
        rv_tiku_search.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        mSearchAdapter.setCacheHelper(false)
        rv_tiku_search.adapter = mSearchAdapter
        mSearchAdapter.setEmptyView(showNullDataView())
    }

    /**
     * Called when group 0 is selected outside forced mode. Tapping while in edit mode leaves it;
     * otherwise, if setEdit(true) returns false, a toast is shown and edit mode is not entered.
     */
    private fun initTopRightButton() {
        (mActivity as ElectiveExamActivity).setDefaultRightText("编辑", R.color.blue_2c97de, Consumer {
            if (mAdapter.getEdit()) {
                changeEditMode(false)
                return@Consumer
            }
            if (!mAdapter.setEdit(true)) {
                ToastUtils.showShort("请等待下载完成")
                return@Consumer
            }
            changeEditMode(true)
        })
    }

    private fun addListener() {
        // throttleFirst drops repeat taps within 300 ms, and addDispose registers the
        // subscription. The button does something only in edit mode.
        addDispose(
                RxView.clicks(btn_sure).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe {
                    if (mAdapter.getEdit()) {
                        // An empty or null selection only shows a toast, so nothing is deleted.
                        if (null == mAdapter.getCheckedList() || mAdapter.getCheckedList().size == 0) {
                            ToastUtils.showShort("请选择要删除的题库")
                        } else {
                            // the bank currently in use is never deleted
                            for (bean in mAdapter.getCheckedList()) {
                                if (bean.appType != TiKuHelper.getTiKuType()) {
                                    TiKuHelper.deleteDB(bean.appType)
                                }
                            }
                            // The whole download directory is removed, whichever banks were
                            // checked. The list is then refreshed with isSelectFirstGroup set, so
                            // group 0 becomes selected.
                            FileUtils.delete(AppTypeUtil.getTiKuDownLoadPath())
                            changeEditMode(false)
                            isSelectFirstGroup = true
                            mPresenter.refresh()
                        }
                    }
                }
        )
        // Item clicks in both lists go through adapterItemClick; checkbox changes need no handling
        // here.
        mAdapter.setListener(object : TiKuSectionMergerAdapter.Listener {
            override fun onItemClick(position: Int, appType: String) {
                adapterItemClick(mAdapter, position)
            }

            override fun onItemChecked(position: Int, appType: String) {

            }
        })
        mSearchAdapter.setListener(object : TiKuSectionMergerAdapter.Listener {
            override fun onItemClick(position: Int, appType: String) {
                // The keyboard is hidden before the search result is acted on.
                KeyboardUtils.hideSoftInput(search_view)
                adapterItemClick(mSearchAdapter, position)
            }

            override fun onItemChecked(position: Int, appType: String) {

            }
        })
        mGroupAdapter.setGroupListener(object : TiKuGroupAdapter.Listener {
            override fun onItemSelect(position: Int, category: List<Category>?) {
                // Position 0, or a group with no categories, means the user's own list, which the
                // presenter loads and returns through showList. For any other group, each category
                // becomes a header row followed by one row per cate, with the bean looked up by
                // app_type. Example: two categories with 2 and 3 entries give 7 rows.
                if (position == 0 || category == null) {
                    if (from != 1) {
                        initTopRightButton()
                    }
                    mPresenter.getMyTiKuList()
                } else {
                    (mActivity as ElectiveExamActivity).setHideRightIcon()
                    changeEditMode(false)
                    val list = mutableListOf<TiKuSectionBean>()
                    for (c in category) {
                        list.add(TiKuSectionBean(true, c.name))
                        for (cate in c.cate_list) {
                            val sectionBean = TiKuSectionBean(false, cate.name)
                            sectionBean.t = TiKuHelper.getTiKuBeanByApptype(cate.app_type)
                            list.add(sectionBean)
                        }
                    }
                    showList(list)
                }
            }
        })
        // Pull-to-refresh reloads the groups; finishLoadMoreWithNoMoreData leaves the layout with
        // no load-more state, since the data is not paged.
        refresh_layout.setOnRefreshListener {
            mPresenter.refresh()
        }

        refresh_layout.finishLoadMoreWithNoMoreData()
    }

    /**
     * Forced mode puts both adapters into force mode and blocks the back key. Each stored user
     * whose isItANewUser is "0" is flipped to "1", and any flip shows a notice. The changed list
     * is saved only when the dialog callback reports true. Example: three users with one "0" give
     * update = true.
     */
    private fun initForceEnter() {
        mAdapter.setIsForce(true)
        mGroupAdapter.setIsForce(true)
        (mActivity as ElectiveExamActivity).preventBackEvent("点击确定按钮退出页面")
        var update = false
        val userAllInfo = UserUtils.getUserAllInfo()
        if (userAllInfo != null) {
            for (itemUser in userAllInfo) {
                // The `!!` throws if a user entry has no info.
                if (itemUser.info!!.isItANewUser == "0") {
                    itemUser.info!!.isItANewUser = "1"
                    update = true
                }
            }
            if (update) {
                DialogHelper.showDialog(mActivity, "检测到您注册过【示例应用】系列APP，您可以在当前应用中下载对应题库后继续使用", "", "我知道了", false) {
                    if (it) {
                        UserUtils.setUserAllInfo(userAllInfo)
                    }
                }
            }
        }
    }

    private fun initSearchView() {
        // Focusing the search box leaves edit mode. Empty text hides the results, and non-empty
        // text asks the presenter, which answers through showSearchList. Returning false keeps
        // SearchView's default handling.
        search_view.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                changeEditMode(false)
            }
        }
        search_view.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                LogUtils.e("wangwu", "onQueryTextSubmit")
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                LogUtils.e("wangwu", "onQueryTextChange", newText)
                if (null != newText) {
                    if (newText.isNotEmpty()) {
                        mPresenter.searchTiKu(newText)
                    } else {
                        rv_tiku_search.visibility = View.GONE
                    }
                }
                return false
            }
        })
    }

    /**
     * true shows the delete button, clears earlier checks and labels the top button to finish.
     * false hides the button, restores the edit label and leaves edit mode.
     */
    private fun changeEditMode(b: Boolean) {
        if (b) {
            btn_sure.visibility = View.VISIBLE
            mAdapter.resetSelect()
            mAdapter.setEdit(true)
            (mActivity as ElectiveExamActivity).setDefaultRightTextOnly("完成")
        } else {
            btn_sure.visibility = View.GONE
            (mActivity as ElectiveExamActivity).setDefaultRightTextOnly("编辑")
            mAdapter.setEdit(false)
        }
    }

    private fun adapterItemClick(adapter: TiKuSectionMergerAdapter, position: Int) {
        // Header rows have a null t, as built in the group listener, so they and out-of-range
        // positions are ignored.
        if (adapter.data.size > position && adapter.data[position].t != null) {
            val data = adapter.data
            // banks with a case type also need their case database
            val haveDb = if (!StringUtils.isEmpty(data[position].t.case_type)) {
                if (TiKuHelper.haveDb(data[position].t.appType)) {
                    TiKuHelper.haveCaseDb(data[position].t.case_type)
                } else {
                    false
                }
            } else {
                TiKuHelper.haveDb(data[position].t.appType)
            }
            LogUtils.e("wangwu", "ElectiveExamFragmentMerger.adapterItemClick", "haveDb", haveDb)
            if (!haveDb) {
                LogUtils.e("wangwu", "ElectiveExamFragmentMerger.adapterItemClick", "bean", data[position].t.download_state)
                // A paused or undownloaded bank asks for confirmation before downloading. Any
                // other state means a download is running, so only a toast is shown.
                if (data[position].t.download_state == TiKuBean.DOWN_PAUSE) {
                    val bean = data[position].t
                    DialogHelper.showDialog(mActivity, "是否下载:" + bean.tiKuName + " 题库？", "取消", "确定", false) {
                        if (it) {
                            mPresenter.startDownLoad(bean)
                        }
                    }
                } else {
                    ToastUtils.showShort("正在下载，请耐心等待")
                }
            } else {
                // Exactly one row ends up selected, and the two ti_ku_like preferences are reset
                // to -1 before any switch.
                for (bean in data) {
                    bean.t?.isSelect = false
                }
                data[position].t.isSelect = true
                currentSelectAppType = data[position].t.appType
                adapter.notifyDataSetChanged()
                SharedPreferencesUtil.getInstance().putValue("ti_ku_like", -1)
                SharedPreferencesUtil.getInstance().putValue("ti_ku_like_type", -1)
                // Example: with type "A", clicking "A" outside forced mode just checks user info
                // and closes, while clicking "B" stores the new URL type, app_id and the adapter's
                // nowAppType, then asks the presenter to switch. Forced mode always switches.
                if (from == 1 || type != currentSelectAppType) {
                    TiKuHelper.setTiKuUrlType(currentSelectAppType!!)
                    SharedPreferencesUtil.getInstance().putValue("app_id", TiKuHelper.getAppId())
                    SharedPreferencesUtil.getInstance().putValue("last_app_type",adapter.nowAppType)
                    mPresenter.requestSwitchType(currentSelectAppType!!)
                }else{
                    TiKuHelper.getIsNeedCompleteUserInfo(TiKuHelper.getTiKuType())
                    finishActivity()
                }
            }
        }
    }

    /**
     * Scrolls to the last row whose bean matches the active bank, or to 0. Example: rows [header,
     * A, header, A] with A active scroll to index 3.
     */
    override fun showList(list: MutableList<TiKuSectionBean>) {
        mAdapter.setNewData(list)
        if (list.size > 0) {
            val find = list.withIndex().findLast { it.value.t != null && (it.value.t as TiKuBean).appType == TiKuHelper.getTiKuType() }?.index
            rv_tiku_type.scrollToPosition(find ?: 0)
        }
    }

    /**
     * Restores the edit label and takes the adapter out of edit mode through isEdit(false).
     */
    fun showNoEditLayout() {
        (mActivity as ElectiveExamActivity).setDefaultRightText("编辑")
        mAdapter.isEdit(false)
    }

    /**
     * Success and failure both go through sendMessageSwitchTiKu, so the page closes either way.
     */
    override fun switchSuccess(appType: String) {
        sendMessageSwitchTiKu()
    }

    override fun switchFailed() {
        sendMessageSwitchTiKu()
    }

    /**
     * Resets the main model URL, tells EventBus subscribers that the bank changed, and closes the
     * activity.
     */
    fun sendMessageSwitchTiKu() {
        AllModelSingleton.setMainModelUrl()
        EventBus.getDefault().post(TiKuMessage("EventBus_ti_ku"))
        finishActivity()
    }

    override fun showSyncState(it: BaseListObjectDto<Any>?) {
        // The `!!` throws on a null response; only code "200" marks the sync state as "0", and
        // anything else shows the server message.
        if (it!!.code == "200") {
            UserUtils.setSyncState("0")
        } else {
            ToastUtils.showShort(it.message)
        }
    }

    /**
     * Called by the presenter after a deletion; the adapter updates its data and the page returns
     * to non-edit mode.
     */
    override fun showDeleteSuccess() {
        mAdapter.deleteSuccess()
        showNoEditLayout()
    }

    /**
     * Refresh and load-more states are finished first, even when the list is null, which leaves
     * the groups unchanged. The search finds the last group after index 0 that contains the active
     * bank type. Example: groups [mine, X, Y] with the active bank in Y give 2. The scroll uses
     * that index even when group 0 is selected after a deletion.
     */
    override fun showGroupList(list: ArrayList<TiKuGroupBean>?) {
        refresh_layout.finishRefresh()
        refresh_layout.finishLoadMoreWithNoMoreData()
        if(null!=list){
            mGroupAdapter.setNewData(list)
            if (list.size > 0) {
                // the first group is skipped when looking for the current bank
                val find = list.withIndex().findLast {
                    if (it.index != 0) {
                        for (category in it.value.category) {
                            for (cate in category.cate_list) {
                                if (cate.app_type == TiKuHelper.getTiKuType()) {
                                    return@findLast true
                                }
                            }
                        }
                    }
                    return@findLast false
                }?.index
                if (isSelectFirstGroup) {
                    isSelectFirstGroup = false
                    mGroupAdapter.setSelect(0)
                } else {
                    mGroupAdapter.setSelect(find ?: 0)
                }
                rv_tiku_group.scrollToPosition(find ?: 0)
            }
        }


    }

    /**
     * Making the results visible here is paired with hiding them when the query is cleared in
     * initSearchView.
     */
    override fun showSearchList(list: ArrayList<TiKuSectionBean>) {
        rv_tiku_search.visibility = View.VISIBLE
        mSearchAdapter.setNewData(list)
    }

    /**
     * A non-empty question URL goes to the bound service's queue. Without a URL, a bank with no
     * case type is downloaded by SQLTiKuHelper, and a bank with a case type only gets an error
     * toast.
     */
    override fun startDownLoad(data: TiKuBean) {
        if (!StringUtils.isEmpty(data.download_question_url)) {
            mTiKuService?.addDownLoad(data)
        } else if (StringUtils.isEmpty(data.case_type)) {
            SQLTiKuHelper.downTiKu(data)
        } else {
            ToastUtils.showShort("下载出错，请稍后重试")
        }
    }

    /**
     * Bridges the bound TiKuDownloadService to this fragment; mTiKuService is valid only between
     * the two callbacks.
     */
    inner class TiKuServiceConnection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            // Observers are removed before the reference is dropped, so no updates reach the
            // fragment through a stale service.
            mTiKuService?.downLive?.removeObservers(this@ElectiveExamFragmentMerger)
            mTiKuService = null
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // The binder cast works only for the local LocalBinder, so the service must run in
            // this process.
            mTiKuService = (service as TiKuDownloadService.LocalBinder).getService()
            mTiKuService?.downLive?.observe(this@ElectiveExamFragmentMerger, Observer <TiKuBean>{
                LogUtils.e("wangwu", "这里需要保留这段log代码")
                if (it != null) {
                    // only refresh the holder while it still shows this bank
                    val holder = it.helper?.get()
                    if (holder != null && holder.itemView.tag == it.appType) {
                        mAdapter.showItem(it, holder)
                    }
                    val searchHolder = it.searchHelper?.get()
                    if (searchHolder != null && searchHolder.itemView.tag == it.appType) {
                        mSearchAdapter.showItem(it, searchHolder)
                    }
                }
            })
        }

    }

    /**
     * Unbinding before super pairs with bindService in initView, so each view creation binds the
     * service once and releases it again.
     */
    override fun onDestroyView() {
        mActivity.unbindService(mTiKuConnection)
        super.onDestroyView()
    }
}
