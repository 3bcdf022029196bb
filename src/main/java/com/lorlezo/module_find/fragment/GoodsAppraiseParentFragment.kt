/*
 * Shows a product's or a course's reviews split into five tabs: all, best, common, worst and with
 * images. initView reads the ids from the arguments and builds five child fragments, using one of
 * two factories chosen by the course flag. It adds all five to one container, shows the first and
 * then wires the radio group. switchFragment shows one child and hides the other four, so the
 * children stay alive between tab changes. appraiseNumEvent runs on the main thread through
 * EventBus and writes each category's count into its tab label.
 */
package com.lorlezo.module_find.fragment

import android.annotation.SuppressLint
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.Event.AppraiseNumEvent
import com.lorlezo.lib_model.base.fragment.BaseFragment
import com.lorlezo.lib_model.util.FragmentUtils
import com.lorlezo.module_find.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/find/GoodsAppraiseParentFragment")
class GoodsAppraiseParentFragment : BaseFragment() {

    /**
     * Chooses between the course factory and GoodsAppraiseFragment in initView; is_shop is only
     * read in the course branch and otherwise stays "0".
     */
    private var isCourseAppraise = false
    private var goods_id: String = ""
    private var is_shop: String = "0"
    /**
     * One filter string per tab, given to the matching child; their order matches positions 0 to 4
     * in switchFragment.
     */
    private val ALL_APPRAISE_TYPE = ""
    private val BEST_APPRAISE_TYPE = "best"
    private val COMMON_APPRAISE_TYPE = "common"
    private val WORST_APPRAISE_TYPE = "worst"
    private val IMG_APPRAISE_TYPE = "img"
    /**
     * Null until initView assigns them; every later use force-unwraps them, so switchFragment must
     * not run before initView.
     */
    private var allAppraiseFragment: Fragment? = null
    private var bestAppraiseFragment: Fragment? = null
    private var commonAppraiseFragment: Fragment? = null
    private var worstAppraiseFragment: Fragment? = null
    private var imageAppraiseFragment: Fragment? = null


    override fun initLayoutId(): Int {
        return R.layout.fragment_goods_appraise_parent
    }

    override fun initView() {
        // getString can return null, and Kotlin's toString on null yields the text "null", so a
        // missing key does not throw here.
        goods_id = arguments!!.getString("goods_id").toString()
        isCourseAppraise = arguments!!.getBoolean("is_course_appraise", false)
        val transaction = childFragmentManager.beginTransaction()
        if (isCourseAppraise) {
            // Read as an Int and passed on as text, so a value of 1 becomes "1" and a missing key
            // becomes "0".
            is_shop = arguments!!.getInt("is_shop", 0).toString()
            allAppraiseFragment = FragmentUtils.getCourseAppraiseFragment(goods_id, is_shop, ALL_APPRAISE_TYPE)
            bestAppraiseFragment = FragmentUtils.getCourseAppraiseFragment(goods_id, is_shop, BEST_APPRAISE_TYPE)
            commonAppraiseFragment = FragmentUtils.getCourseAppraiseFragment(goods_id, is_shop, COMMON_APPRAISE_TYPE)
            worstAppraiseFragment = FragmentUtils.getCourseAppraiseFragment(goods_id, is_shop, WORST_APPRAISE_TYPE)
            imageAppraiseFragment = FragmentUtils.getCourseAppraiseFragment(goods_id, is_shop, IMG_APPRAISE_TYPE)
        } else {
            // The five non-course children get the same type and shop_select_goods_info arguments
            // and differ only in their filter string.
            allAppraiseFragment = GoodsAppraiseFragment.getInstance(arguments!!.getInt("type"),
                    goods_id, arguments!!.getSerializable("shop_select_goods_info"), ALL_APPRAISE_TYPE)
            bestAppraiseFragment = GoodsAppraiseFragment.getInstance(arguments!!.getInt("type"),
                    goods_id, arguments!!.getSerializable("shop_select_goods_info"), BEST_APPRAISE_TYPE)
            commonAppraiseFragment = GoodsAppraiseFragment.getInstance(arguments!!.getInt("type"),
                    goods_id, arguments!!.getSerializable("shop_select_goods_info"), COMMON_APPRAISE_TYPE)
            worstAppraiseFragment = GoodsAppraiseFragment.getInstance(arguments!!.getInt("type"),
                    goods_id, arguments!!.getSerializable("shop_select_goods_info"), WORST_APPRAISE_TYPE)
            imageAppraiseFragment = GoodsAppraiseFragment.getInstance(arguments!!.getInt("type"),
                    goods_id, arguments!!.getSerializable("shop_select_goods_info"), IMG_APPRAISE_TYPE)
        }
        // All five children share one container and overlap, so which one is visible is decided
        // only by show and hide in switchFragment.
        transaction.add(R.id.appraise_content_layout, allAppraiseFragment!!)
        transaction.add(R.id.appraise_content_layout, bestAppraiseFragment!!)
        transaction.add(R.id.appraise_content_layout, commonAppraiseFragment!!)
        transaction.add(R.id.appraise_content_layout, worstAppraiseFragment!!)
        transaction.add(R.id.appraise_content_layout, imageAppraiseFragment!!)
        transaction.commit()
        // Commits a second transaction after the add, so the all tab is visible and the other four
        // are hidden from the start.
        switchFragment(0)
        addListener()
    }


    @SuppressLint("CheckResult")
    private fun addListener() {
        val radioGroup = view!!.findViewById<RadioGroup>(R.id.radio_group)
        // Maps the checked button to a tab position; for example, btn_3 gives position 2, the
        // common reviews. Any other id leaves the current tab unchanged.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.btn_1 -> {
                    switchFragment(0)
                }
                R.id.btn_2 -> {
                    switchFragment(1)
                }
                R.id.btn_3 -> {
                    switchFragment(2)
                }
                R.id.btn_4 -> {
                    switchFragment(3)
                }
                R.id.btn_5 -> {
                    switchFragment(4)
                }
            }
        }
    }

    private fun switchFragment(position: Int) {
        // Uses the child fragment manager, matching the one the children were added to in
        // initView.
        val transaction = childFragmentManager.beginTransaction()
        // Each branch shows exactly one child and hides the other four; a position outside 0 to 4
        // matches no branch and commits an empty transaction.
        when (position) {
            0 -> {
                transaction.show(allAppraiseFragment!!).hide(bestAppraiseFragment!!)
                        .hide(commonAppraiseFragment!!)
                        .hide(worstAppraiseFragment!!)
                        .hide(imageAppraiseFragment!!)
            }
            1 -> {
                transaction.hide(allAppraiseFragment!!).show(bestAppraiseFragment!!)
                        .hide(commonAppraiseFragment!!)
                        .hide(worstAppraiseFragment!!)
                        .hide(imageAppraiseFragment!!)
            }
            2 -> {
                transaction.hide(allAppraiseFragment!!).hide(bestAppraiseFragment!!)
                        .show(commonAppraiseFragment!!)
                        .hide(worstAppraiseFragment!!)
                        .hide(imageAppraiseFragment!!)
            }
            3 -> {
                transaction.hide(allAppraiseFragment!!).hide(bestAppraiseFragment!!)
                        .hide(commonAppraiseFragment!!)
                        .show(worstAppraiseFragment!!)
                        .hide(imageAppraiseFragment!!)
            }
            4 -> {
                transaction.hide(allAppraiseFragment!!).hide(bestAppraiseFragment!!)
                        .hide(commonAppraiseFragment!!)
                        .hide(worstAppraiseFragment!!)
                        .show(imageAppraiseFragment!!)
            }
        }
        transaction.commit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun appraiseNumEvent(event: AppraiseNumEvent) {
        // Each label keeps its category text and appends that category's count in parentheses; for
        // example, an allAppraiseNum of 12 makes the first label end in "(12)".
        view!!.findViewById<RadioButton>(R.id.btn_1).text = "全部评价(${event.allAppraiseNum})"
        view!!.findViewById<RadioButton>(R.id.btn_2).text = "好评(${event.bestAppraiseNum})"
        view!!.findViewById<RadioButton>(R.id.btn_3).text = "中评(${event.commonAppraiseNum})"
        view!!.findViewById<RadioButton>(R.id.btn_4).text = "差评(${event.worstAppraiseNum})"
        view!!.findViewById<RadioButton>(R.id.btn_5).text = "带图(${event.imageAppraiseNum})"
    }
}
