/*
 * Shows a sectioned list where header rows display a section title and item rows show a TiKuBean
 * with a download button. The button's text and state depend on whether the entry's database is on
 * disk and, when case_type is set, its subject database too. Edit mode swaps the button for a
 * checkbox. Tapping a downloaded row that is not the current entry toggles isChoosed, keeps
 * checkedItems in step and notifies the Listener. setEdit refuses edit mode while any entry is
 * downloading, and resetSelect recomputes the current entry and clears every choice.
 */
package com.lorlezo.module_tiku.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lorlezo.lib_model.bean.tiku.TiKuBean
import com.lorlezo.lib_model.bean.tiku.TiKuSectionBean
import com.lorlezo.lib_model.help.TiKuHelper
import com.lorlezo.lib_model.util.NightModeUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.AnimDownloadProgressButtonMerger
import com.lorlezo.module_tiku.R
import com.wind.me.xskinloader.SkinManager
import java.lang.ref.WeakReference

/**
 * The item layout is passed first and the header layout second; the list starts empty and is
 * filled through the base adapter.
 */
class TiKuSectionMergerAdapter : BaseSectionQuickAdapter<TiKuSectionBean, BaseViewHolder>(R.layout.item_tuku_merger_section,R.layout.header_tuku_section_merger,ArrayList<TiKuSectionBean>()){
    private var  isEdit:Boolean = false
    /**
     * Only affects non-edit rows that are paused, where it allows the tv_last marker to show.
     */
    private var isForce = false
    private var typeListener:Listener? = null
    private var deleteList = ArrayList<String>()
    fun getEdit():Boolean{
        return isEdit
    }

    fun setIsForce(b:Boolean){
        this.isForce = b
    }
    fun setEdit(b:Boolean):Boolean{
        // Returns false and leaves the mode unchanged if a download is running; otherwise it
        // stores the flag, rebinds all rows and returns true.
        if(b&&getIsHaveDownloading()){//正在下载则不能编辑
            return false
        }
        this.isEdit = b
        notifyDataSetChanged()
        return true
    }

    /**
     * Header rows have a null t, so only item rows are checked.
     */
    fun getIsHaveDownloading():Boolean{
        data.forEach {
            if(it.t!=null&&it.t!!.isDown){//有正在下载的
                return true
            }
        }
        return false
    }
    fun getCurrentDownloadingName():String{
        data.forEach {
            if(it.t!=null&&it.t!!.isDown){
                return it.t!!.tiKuName
            }
        }
        // Returns an empty string when nothing is downloading.
        return ""
    }

    var nowAppType:String = TiKuHelper.getTiKuType()

    override fun convertHead(helper: BaseViewHolder?, item: TiKuSectionBean?) {
        helper?.setText(R.id.tv_name,item?.header)
    }

    /**
     * Chooses which slot on the bean receives the holder: the normal one when true, the search one
     * when false.
     */
    private var cacheHelper = true

    fun setCacheHelper(cacheHelper: Boolean) {
        this.cacheHelper = cacheHelper
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: BaseViewHolder, item: TiKuSectionBean?) {
        item?.t?.let {
            if (cacheHelper){
                // The holder is wrapped in a WeakReference, so the bean does not keep it from
                // being collected.
                it.setHelper(WeakReference(helper))
                helper.itemView.tag=it.appType
            }else {
                it.setSearchHelper(WeakReference(helper))
                helper.itemView.tag=it.appType
            }
            showItem(it,helper)
        }
    }

    fun showItem(item: TiKuBean, helper: BaseViewHolder) {
        val check = helper.getView<CheckBox>(R.id.check_delete)
        val downLoad = helper.getView<AnimDownloadProgressButtonMerger>(R.id.dpb_name)
        if(NightModeUtil.isNightMode()){
            downLoad.setAlpha(0.5f)
        }else{
            downLoad.setAlpha(1f)
        }
        ClickUtils.applyPressedViewScale(downLoad)
        downLoad.setOnClickListener {
            // adapterPosition is read at click time, so it reflects the row's position after any
            // list changes.
            typeListener?.onItemClick(helper.adapterPosition,item.appType)
        }
        val appbarTitleTv:TextView = helper.getView(R.id.tv_tiku_name)
        SkinManager.get().setTextViewColor(appbarTitleTv,R.color.color_666666)
        val last = helper.getView<TextView>(R.id.tv_last)
        // Reset on every bind because rows are recycled; it is shown again only in the paused
        // branch.
        last.visibility = View.GONE
        var name: String = item.tiKuName
        appbarTitleTv.text=name
        // With case_type "a", a missing main database gives false without checking the subject
        // database; with an empty case_type, only the main database is checked.
        val have = if (!StringUtils.isEmpty(item.case_type)){
            if(!TiKuHelper.haveDb(item.appType)){//当前题库未下载
                false
            }else{
                TiKuHelper.haveCaseDb(item.case_type)//判断当前科目是否下载
            }
        }else{
            TiKuHelper.haveDb(item.appType)
        }

        // A download at 40% puts the button in state 1 and shows "40%"; unzipping gives state 2
        // and paused gives state 0.
        if (!have){//没有下载
            if (item.isDown){
                downLoad.setState(1)
                downLoad.setProgress(item.progress)
                downLoad.setProgressText(item.tiKuName,item.progress)
                downLoad.setCurrentText(item.progress.toString()+"%")
            }else if (item.download_state == TiKuBean.DOWN_UNZIP){
                downLoad.setCurrentText("解析中")
                downLoad.setState(2)
            }else if (item.download_state == TiKuBean.DOWN_PAUSE){
                downLoad.setCurrentText("未下载")
                downLoad.setState(0)
                // The marker appears only outside edit mode and only for the user's last app type.
                if (isForce&&!isEdit){
                    if(item.appType==UserUtils.getUserLastAppType()){
                        last.visibility=View.VISIBLE
                    }
                }
            }else if (item.download_state == TiKuBean.INSTALL_CASE_FINISH){
            }
        }else {
            downLoad.setCurrentText("立即进入")
            downLoad.setState(4)
            var name = appbarTitleTv.text
            // The current entry gets a prefixed label and a blue colour; other entries get the
            // default grey.
            if (TiKuHelper.getTiKuType()==item.appType){
                appbarTitleTv.text="(当前题库)${name}"
                SkinManager.get().setTextViewColor(appbarTitleTv,R.color.color_3982f7)
            }else{
                appbarTitleTv.text=name.toString()
                SkinManager.get().setTextViewColor(appbarTitleTv,R.color.color_666666)
            }
            if (item.isSelect){

            }
        }
        // The checkbox is disabled and not clickable, so only the row's click listener can change
        // a choice.
        if (isEdit){
            downLoad.visibility=View.GONE
            check.visibility=View.VISIBLE
            // Replaces any listener left from an earlier bind; rows that are not downloaded keep
            // this listener, which does nothing.
            helper.itemView.setOnClickListener {  }
            check.isChecked=false
            check.isEnabled = false
            check.isClickable = false

            val have = if (!StringUtils.isEmpty(item.case_type)){
                if (!TiKuHelper.haveDb(item.appType)){//当前题库未下载
                    false
                }else{
                    TiKuHelper.haveCaseDb(item.case_type)//判断当前科目是否下载
                }
            }else{
                TiKuHelper.haveDb(item.appType)
            }
            // isSelect marks the current entry, as set by resetSelect.
            if (!item.isSelect){//不是当前题库
                if (have){
                    check.isChecked = item.isChoosed
                    helper.itemView.setOnClickListener {
                        // The new value is the opposite of what the box shows: a checked box
                        // becomes unchosen and is removed from checkedItems.
                        item.isChoosed = !check.isChecked
                        if (item.isChoosed){
                            checkedItems.add(item)
                        }else{
                            checkedItems.remove(item)
                        }
                        typeListener?.onItemChecked(helper.adapterPosition,item.appType)
                        // Rebinds every row so that the checkbox reflects the new isChoosed.
                        notifyDataSetChanged()
                    }
                }
            }else{//当前题库
                helper.itemView.setOnClickListener {
                    ToastUtils.showShort("不能选择当前题库")
                }
            }

        }else{
            downLoad.visibility=View.VISIBLE
            check.visibility=View.GONE
            // Outside edit mode, rows have no click action; only the download button responds.
            helper.itemView.setOnClickListener(null)
        }
    }

    /**
     * Unlike setEdit, this does not check for running downloads.
     */
    fun isEdit(b: Boolean) {
        isEdit = b
        notifyDataSetChanged()
    }

    fun getSelectList(): List<String> {
        return deleteList
    }

    fun deleteSuccess() {
        deleteList.clear()
    }

    fun setListener(listener: Listener) {
        this.typeListener=listener
    }
    /**
     * Changed only by row taps in edit mode and by resetSelect; getCheckedList returns this same
     * list, not a copy.
     */
    private val checkedItems = ArrayList<TiKuBean>()

    fun getCheckedList():List<TiKuBean> {
        return checkedItems
    }

    fun resetSelect() {
        data.forEach {
            it.t?.let{item->
                item.isSelect = item.appType == TiKuHelper.getTiKuType()
                item.isChoosed = false
            }
        }
        checkedItems.clear()
        notifyDataSetChanged()
    }

    interface Listener{
        fun onItemClick(adapterPosition: Int, appType: String)
        fun onItemChecked(adapterPosition: Int, appType: String)
    }
}
