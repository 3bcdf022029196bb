/*
 * Shows a forum user's profile page for the user id passed in the host activity's intent. Once the
 * presenter returns that user's info, showUserInfo fills the header, the follow button and the fan
 * count, then builds the tabs: three pages for the logged-in user's own profile, one page for
 * anyone else. Follow and unfollow clicks go through the presenter, and showDataFollow adjusts the
 * fan count from the number already on screen. Like, oppose, collect and comment results, from
 * presenter callbacks or EventBus events, update the counters of the mCircleBeans entry at index
 * mark, which is set by the last icon click.
 */
package com.lorlezo.module_forum.fragment

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleUserInfoBean
import com.lorlezo.lib_model.bean.Forum.PersonalHomePageBean
import com.lorlezo.lib_model.bean.Forum.ToUserIdFollow
import com.lorlezo.lib_model.fragment.MyMessageFragment
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_forum.R
import com.lorlezo.module_forum.adapter.PersonalHomePageAdapter
import com.lorlezo.module_forum.contract.PersonalHomePageContract
import com.lorlezo.module_forum.presenter.PersonalHomePagePresenter

import kotlinx.android.synthetic.main.fragment_personal_homepage.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the presenter's view, as the adapter's icon-click listener and as the click listener for
 * the header buttons.
 */
class PersonalHomePageFragment : BasePresenterFragment<String, PersonalHomePageContract.View, PersonalHomePageContract.Presenter>(), PersonalHomePageContract.View, PersonalHomePageAdapter.ItemOnClickIcon, View.OnClickListener {


    /**
     * Index into mCircleBeans of the last clicked item; showDataIcon and refreshIconShow both
     * apply their changes to this index.
     */
    private var mark = 0
    /**
     * The same instance is returned from getPresenter, so the base class binds to the presenter
     * that this fragment calls directly.
     */
    var mPresenter: PersonalHomePagePresenter = PersonalHomePagePresenter()
    override fun getPresenter(): IPresenter<PersonalHomePageContract.View> {
        return mPresenter
    }

    private val mCircleBeans: MutableList<PersonalHomePageBean> = ArrayList()
    /**
     * Holds "0" until showUserInfo replaces it with the loaded user_id; it is sent as to_user_id
     * when the follow button is clicked.
     */
    private var author_id: String? = "0"//作者
    private var mUserInfoBean: CircleUserInfoBean? = null//作者信息
    /**
     * Kept in step with the button label by setFollow; onClick uses it to choose between delFollow
     * and addFollow.
     */
    private var isFollow = false//是否关注了
    private val type = "2"

    override fun initLayoutId(): Int {
        return R.layout.fragment_personal_homepage
    }

    override fun initView() {
        super.initView()
        // Adds top padding equal to the status bar height, so the title row sits below the status
        // bar.
        rt_title_layout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        addListener()
    }

    private fun initTabAndViewPager() {
        // Tabs depend on the loaded user, so nothing is built until showUserInfo has stored the
        // bean.
        if(mUserInfoBean == null){
            return
        }
        // On the user's own profile, the two PersonalCircleListFragment pages differ only by the
        // second argument: 0 for the posts tab and 1 for the favourites tab.
        if(UserUtils.userID == mUserInfoBean!!.user_id){
            val  mFragments = ArrayList<Fragment>()
            mFragments.add(PersonalCircleListFragment.getInstance(mUserInfoBean!!.user_id,0))
            mFragments.add(MyMessageFragment())
            mFragments.add(PersonalCircleListFragment.getInstance(mUserInfoBean!!.user_id,1))
            comment_title.text = "我的评论"
            val  mTitles = arrayListOf("帖子","消息","收藏")
            // Titles and fragments are matched by index, so both lists must keep the same order
            // and length.
            common_tab.setViewPager(view_pager,mTitles.toTypedArray(),mActivity as FragmentActivity,mFragments)
        }else{
            val  mFragments = ArrayList<Fragment>()
            mFragments.add(PersonalCircleListFragment.getInstance(mUserInfoBean!!.user_id,0))
            val  mTitles = arrayListOf("帖子")
            common_tab.setViewPager(view_pager,mTitles.toTypedArray(),mActivity as FragmentActivity,mFragments)
            comment_title.text = "他的评论"
        }
    }

    override fun initData() {
        super.initData()
        // If the intent, its extras or a non-empty "user_id" is missing, no request is made and
        // the page is left unfilled.
        val intent = mActivity.intent
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                val userId = extras.getString("user_id","")
                if(!StringUtils.isEmpty(userId)){
                    mPresenter.getCircleUserInfo(userId)
                }
            }
        }
    }

    private fun addListener() {
        iv_back.setOnClickListener(this)
        ll_comment.setOnClickListener(this)
        tv_user_follow.setOnClickListener(this)
        tv_mod_info.setOnClickListener(this)
    }



    /**
     * 点击事件
     */
    override fun itemOnClickIcon(circle_id: String, type: String, position: Int) {
        // When the user is not logged in, the click is dropped and mark keeps its old value.
        if (!UserUtils.isLogin()) {
            return
        }
        // The position is stored before the request so that the later showDataIcon callback
        // updates the same row.
        mark = position
        val map = HashMap<String, String>()
        map["circle_id"] = circle_id
        mPresenter.getCircleIcon(map, type)
    }

    override fun showDataIcon(code: String, type: String) {
        if (code == "200") {
            // The size check keeps a stale mark from indexing past the end of the list.
            if (mCircleBeans.size > mark && mCircleBeans[mark] != null) {
                setShowIcon(type)
            }
        } else {
            ToastUtils.showLong("操作失败")
        }
    }

    /**
     * Toggles a flag and moves its counter with it. For example, is_digg "0" with digg_count "5"
     * becomes "1" and "6", and a second call returns it to "0" and "5". Decrements stop at 0, and
     * toInt throws if a count is not numeric.
     */
    private fun setShowIcon(type: String) {
        if (mCircleBeans.size > mark && mCircleBeans[mark] != null) {
            if (type == "circle_give_up") {
                if (mCircleBeans[mark].is_digg == "0") {
                    mCircleBeans[mark].is_digg = "1"
                    mCircleBeans[mark].digg_count = "" + (mCircleBeans[mark].digg_count.toInt() + 1)
                } else {
                    mCircleBeans[mark].is_digg = "0"
                    if (mCircleBeans[mark].digg_count.toInt() > 0) {
                        mCircleBeans[mark].digg_count = "" + (mCircleBeans[mark].digg_count.toInt() - 1)
                    }
                }
            } else if (type == "circle_opposition") {
                if (mCircleBeans[mark].is_oppos == "0") {
                    mCircleBeans[mark].is_oppos = "1"
                    mCircleBeans[mark].oppos_count = "" + (mCircleBeans[mark].oppos_count.toInt() + 1)
                } else {
                    mCircleBeans[mark].is_oppos = "0"
                    if (mCircleBeans[mark].oppos_count.toInt() > 0) {
                        mCircleBeans[mark].oppos_count = "" + (mCircleBeans[mark].oppos_count.toInt() - 1)
                    }
                }
            } else if (type == "circle_collection") {
                if (mCircleBeans[mark].is_coll == "0") {
                    mCircleBeans[mark].is_coll = "1"
                    mCircleBeans[mark].collection_count = "" + (mCircleBeans[mark].collection_count.toInt() + 1)
                } else {
                    mCircleBeans[mark].is_coll = "0"
                    if (mCircleBeans[mark].collection_count.toInt() > 0) {
                        mCircleBeans[mark].collection_count = "" + (mCircleBeans[mark].collection_count.toInt()- 1)
                    }
                }
            } else if(type == "comment_circle_add"){
                //评论数量
                mCircleBeans[mark].comment_count = "" + (mCircleBeans[mark].comment_count.toInt() + 1)
            }
        }
    }

    /**
     * Receives any String posted on EventBus, on the main thread. Only the four listed types
     * change anything, and they always apply to the entry at the current mark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshIconShow(type: String?) {
        if(type == null)return
        if (mCircleBeans.size > mark && mCircleBeans[mark] != null) {
            if (type == "circle_give_up"
                || type == "circle_opposition"
                || type == "circle_collection"
                || type == "comment_circle_add") {
                setShowIcon(type)
            }
        }
    }

    override fun onClick(view: View) {
        if(view.id == R.id.iv_back){
            finishActivity()
        }else if(view.id == R.id.ll_comment){
            // Does nothing until the user info has loaded, because every extra passed to the next
            // page comes from mUserInfoBean.
            if(mUserInfoBean != null){
                ARouter.getInstance().build("/my/UserHomePageActivity")
                    .withString("avatar",mUserInfoBean!!.avatar)
                    .withString("nickname",mUserInfoBean!!.nickname)
                    .withString("colleges_name",mUserInfoBean!!.colleges_name)
                    .withString("postgraduate_name",mUserInfoBean!!.postgraduate_name)
                    .withString("user_id",mUserInfoBean!!.user_id)
                    .withString("is_official",mUserInfoBean!!.is_official)
                    .navigation()
            }
        }else if(view.id == R.id.tv_user_follow){
            val map = HashMap<String, String>()
            // Before showUserInfo runs, author_id is still "0", and that value is what gets sent.
            if (author_id != null) {
                map["to_user_id"] = author_id!!
            }
            if (isFollow) {
                mPresenter.delFollow(map)
            } else {
                mPresenter.addFollow(map)
            }
        }else if(view.id == R.id.tv_mod_info){
            ARouter.getInstance().build("/my/EditUserInfoActivity").navigation()
        }
    }

    /**
     * Any type other than "addFollow" is treated as an unfollow. The count is worked out from the
     * displayed text: "12" becomes "13" on follow and "11" on unfollow, never below 0.
     * setFollow(!isFollow) then flips both the state and the button.
     */
    override fun showDataFollow(code: String, type: String) {
        if(type == "addFollow"){
            if (code == "200") {
                ToastUtils.showLong("关注成功")
                setFollowNum("" + (tv_user_fans.text.toString().toInt() + 1))
                setFollow(!isFollow)
            } else {
                ToastUtils.showLong("关注失败")
            }
        }else{
            if (code == "200") {
                ToastUtils.showLong("取消关注成功")
                if(tv_user_fans.text.toString().toInt() > 0){
                    setFollowNum("" + (tv_user_fans.text.toString().toInt() - 1))
                }
                setFollow(!isFollow)
            } else {
                ToastUtils.showLong("取消关注失败")
            }
        }
    }

    override fun showToUserIdFollow(mToUserIdFollow: ToUserIdFollow) {
        if (mToUserIdFollow.is_follow != null) {
            // A null is_follow leaves the current state alone; only "1" counts as followed.
            isFollow = mToUserIdFollow.is_follow == "1"
            setFollow(isFollow)
        }
    }

    override fun showFollowNumber(followNumber: String) {
        setFollowNum(followNumber)
    }

    override fun showUserInfo(circleUserInfoBean: CircleUserInfoBean) {
        // The bean and author_id are stored before anything else because onClick and
        // initTabAndViewPager read them; the tabs are built last.
        mUserInfoBean = circleUserInfoBean
        author_id = mUserInfoBean!!.user_id
        Glide.with(mActivity as FragmentActivity).load(mUserInfoBean!!.avatar).into(user_user_icon)
        if (!StringUtils.isEmpty(mUserInfoBean!!.nickname)) {
            tv_user_name.text = mUserInfoBean!!.nickname
        }
        if (!StringUtils.isEmpty(mUserInfoBean!!.colleges_name)) {
            tv_user_school.text = "考研院校：" + mUserInfoBean!!.colleges_name
        } else {
            tv_user_school.text = "考研院校：星河考生"
        }
        if ("1" == mUserInfoBean!!.is_official) {
            is_official.visibility = View.VISIBLE
        } else {
            is_official.visibility = View.GONE
        }
        // The edit-profile button only appears when the profile belongs to the logged-in user.
        if (UserUtils.userID == mUserInfoBean!!.user_id) {
            tv_mod_info.visibility = View.VISIBLE
        } else {
            tv_mod_info.visibility = View.GONE
        }
        setFollowNum(mUserInfoBean!!.fans_num)
        // An attention_status of "1" means the logged-in user already follows this person.
        val show = "1" == mUserInfoBean!!.attention_status
        setFollow(show)
        initTabAndViewPager()
    }

    private fun setFollow(isFollow: Boolean) {
        // The flag is stored here as well as the styling applied, so the label and the add/delete
        // choice in onClick always agree.
        this.isFollow = isFollow
        if (isFollow) {
            tv_user_follow.text = "已关注"
            tv_user_follow.setBackgroundResource(R.drawable.personal_homepage_follow_bg_n)
            tv_user_follow.setTextColor(resources.getColor(R.color.color_999999))
        } else {
            tv_user_follow.text = "+  关注"
            tv_user_follow.setBackgroundResource(R.drawable.personal_homepager_bg_h)
            tv_user_follow.setTextColor(resources.getColor(R.color.white_ffffff))
        }
    }

    private fun setFollowNum(followNum: String?) {
        // A null or empty value shows "0", which keeps the toInt parse in showDataFollow working
        // on this text.
        if (!StringUtils.isEmpty(followNum)) {
            tv_user_fans.text = followNum
        } else {
            tv_user_fans.text = "0"
        }
    }
}
