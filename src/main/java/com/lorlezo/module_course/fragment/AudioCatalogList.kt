package com.lorlezo.module_course.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean
import com.lorlezo.lib_model.bean.course.ItemAudioThreeBean
import com.lorlezo.lib_model.bean.course.ItemAudioTwoBean
import com.lorlezo.module_course.R
import com.lorlezo.module_course.adapter.CourseAudioOneListAdapter
import com.wind.me.xskinloader.SkinManager

/**
 * The audio list shared by the course audio screens (fragment_course_audio_list): the audios of a
 * one-, two- or three-level catalogue shown in one list, the edit bar, and for each row the
 * positions the player screen expects (as if only that audio's chapter and lesson were open).
 */
internal class AudioCatalogList(private val root: View) {

    val adapter = CourseAudioOneListAdapter()
    /** The catalogue as received, in its own shape, for the player screen. */
    private var catalogue: Any = ArrayList<ItemAudioDetailsBean>()
    /** Per shown row: position, open lesson position, open chapter position. */
    private val positions = ArrayList<IntArray>()
    var isEdit = false
        private set

    init {
        val recyclerView = root.findViewById<RecyclerView>(R.id.rv_audio)
        recyclerView.layoutManager = LinearLayoutManager(root.context)
        recyclerView.adapter = adapter
    }

    fun showOne(list: ArrayList<ItemAudioDetailsBean>) {
        catalogue = list
        positions.clear()
        list.indices.forEach { positions.add(intArrayOf(it, -1, -1)) }
        adapter.setNewData(ArrayList(list))
    }

    fun showTwo(list: ArrayList<ItemAudioTwoBean>) {
        catalogue = list
        positions.clear()
        val rows = ArrayList<ItemAudioDetailsBean>()
        list.forEachIndexed { chapter, two ->
            two.vod_list.forEachIndexed { index, audio ->
                rows.add(audio)
                positions.add(intArrayOf(chapter + 1 + index, chapter, -1))
            }
        }
        adapter.setNewData(rows)
    }

    fun showThree(list: ArrayList<ItemAudioThreeBean>) {
        catalogue = list
        positions.clear()
        val rows = ArrayList<ItemAudioDetailsBean>()
        list.forEachIndexed { chapter, three ->
            three.lesson_list.forEachIndexed { lessonIndex, two ->
                val lesson = chapter + 1 + lessonIndex
                two.vod_list.forEachIndexed { index, audio ->
                    rows.add(audio)
                    positions.add(intArrayOf(lesson + 1 + index, lesson, chapter))
                }
            }
        }
        adapter.setNewData(rows)
    }

    /** Calls back with the positions of a tapped row and its audio. */
    fun setOnAudioClick(onClick: (Int, Int, Int, ItemAudioDetailsBean) -> Unit) {
        adapter.setAudioDetailsClickListener { row, audio ->
            val p = positions.getOrNull(row) ?: intArrayOf(row, -1, -1)
            onClick(p[0], p[1], p[2], audio)
        }
    }

    fun json(): String = Gson().toJson(catalogue)

    fun setEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        adapter.setIsEdit(isEdit)
        root.findViewById<View>(R.id.ll_audio_edit).visibility = if (isEdit) View.VISIBLE else View.GONE
        showAllChecked()
    }

    fun checkAll() {
        adapter.setCheckAll()
        showAllChecked()
    }

    private fun showAllChecked() {
        SkinManager.get().setViewBackground(root.findViewById(R.id.tv_audio_all),
            if (adapter.isSelectAll) R.drawable.icon_select_yes else R.drawable.icon_select_no)
    }

    /** The edit bar's action label ("确定下载(3)", "删除"…), highlighted while something is chosen. */
    fun showAction(text: String, highlighted: Boolean) {
        val action = root.findViewById<TextView>(R.id.tv_audio_action)
        action.text = text
        SkinManager.get().setTextViewColor(action, if (highlighted) R.color.red_f16e69 else R.color.black_000000)
    }
}
