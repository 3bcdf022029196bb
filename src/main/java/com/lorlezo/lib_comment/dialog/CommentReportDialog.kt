package com.lorlezo.lib_comment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.lorlezo.lib_comment.R
import com.lorlezo.lib_model.bean.comment.ReportItemBean

/**
 * Report a comment: shows the reported comment, lets one reason (tag) be chosen and submits it.
 * The tags arrive later through setData.
 */
class CommentReportDialog(context: Context) : Dialog(context, R.style.ReplyCommentDialog) {

    private var listener: ReportSubmitListener? = null
    private var info = ""
    private var tags: List<ReportItemBean> = emptyList()
    private var selected: ReportItemBean? = null

    private var tvInfo: TextView? = null
    private var tagLayout: LinearLayout? = null

    init {
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_comment_report)
        tvInfo = findViewById(R.id.comment_report_info)
        tagLayout = findViewById(R.id.comment_report_tags)
        findViewById<View>(R.id.comment_report_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.comment_report_submit).setOnClickListener {
            // the host sends the report and closes the dialog
            val l = listener
            if (l != null) l.submit(selected) else dismiss()
        }
        tvInfo?.text = info
        showTags()
    }

    fun setOnReportSubmitListener(listener: ReportSubmitListener) {
        this.listener = listener
    }

    /** The reported comment as shown to the user, e.g. "@nickname:text". */
    fun setReportCommentInfo(info: String) {
        this.info = info
        tvInfo?.text = info
    }

    /** The report reasons to choose from. */
    fun setData(reportData: MutableList<ReportItemBean>) {
        tags = reportData
        selected = null
        showTags()
    }

    private fun showTags() {
        val layout = tagLayout ?: return
        layout.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (tag in tags) {
            val view = inflater.inflate(R.layout.item_comment_report_tag, layout, false) as TextView
            view.text = tag.tags_name
            view.isSelected = tag == selected
            view.setOnClickListener {
                selected = tag
                for (i in 0 until layout.childCount) {
                    layout.getChildAt(i).isSelected = layout.getChildAt(i) === view
                }
            }
            layout.addView(view)
        }
    }

    /** Gets the chosen reason, or null when none was chosen. */
    interface ReportSubmitListener {
        fun submit(reportItemBean: ReportItemBean?)
    }
}
