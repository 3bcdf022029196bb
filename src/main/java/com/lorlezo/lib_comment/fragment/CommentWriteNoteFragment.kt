/*
 * Screen for writing a note on a comment. initView reads the comment data, source type, sheet id
 * and case flag from the hosting activity's intent, shows the comment text and the user's avatar,
 * and wires the confirm and cancel buttons. Confirm passes the type and the question and comment
 * ids to the presenter. The View getters expose the typed text, sheet id and case flag, and
 * addSuccess reports the new note and closes the activity.
 */
package com.lorlezo.lib_comment.fragment

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.lorlezo.lib_comment.R
import com.lorlezo.lib_comment.contract.CommentWriteNoteContract
import com.lorlezo.lib_comment.presenter.CommentWriteNotePresenter
import com.lorlezo.lib_model.Event.NoteCountEvent
import com.lorlezo.lib_model.base.fragment.BasePresenterFragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.comment.TempCommentData
import com.lorlezo.lib_model.help.GlideHelp
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.lib_model.widget.CircleImageView

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class CommentWriteNoteFragment : BasePresenterFragment<String, CommentWriteNoteContract.View, CommentWriteNoteContract.Presenter>(), CommentWriteNoteContract.View {

    /**
     * Created with the fragment and handed to the base class through getPresenter, so the same
     * instance receives writeNote calls.
     */
    private var mPresenter: CommentWriteNotePresenter = CommentWriteNotePresenter()
    private var tempData: TempCommentData? = null
    private var fromType = 0
    private var mSheetId = ""
    private var isFromHistoryCase = false

    override fun getPresenter(): IPresenter<CommentWriteNoteContract.View> {
        return mPresenter
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_comment_write_note
    }

    override fun initView() {
        // keep the title bar below the status bar
        val layoutParams = mView!!.findViewById<View>(R.id.comment_write_note_title_layout).layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = BarUtils.getStatusBarHeight()
        // Precondition: the intent must carry "temp_comment_data", because this non-null cast
        // throws if the extra is missing.
        tempData = mActivity.intent.getSerializableExtra("temp_comment_data") as TempCommentData
        fromType = mActivity.intent.getIntExtra("temp_comment_type", 0)
        isFromHistoryCase = mActivity.intent.getBooleanExtra("is_case",false)
        // Only types 5 and 1 read a sheet id. Other types keep the empty string, which getSheetID
        // then returns.
        if (fromType == 5 || fromType == 1){
            mSheetId = mActivity.intent.getStringExtra("sheet_id")
        }
        // throttleFirst keeps the first tap and drops any more within 300 ms, so a quick double
        // tap sends one writeNote. Both ids must be non-null, or the !! throws inside the click
        // handler.
        addDispose(RxView.clicks(view!!.findViewById<TextView>(R.id.comment_write_note_ok)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.writeNote(fromType,tempData?.question_id!!,tempData?.comment_id!!)
        })

        addDispose(RxView.clicks(view!!.findViewById<TextView>(R.id.comment_write_note_cancel)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe {
            mActivity.finish()
        })

        view!!.findViewById<TextView>(R.id.comment_write_note_content).text = tempData?.content

        Glide.with(mActivity).load(UserUtils.getUserIcon()).apply(GlideHelp.defaultOptions()).into(view!!.findViewById<CircleImageView>(R.id.comment_write_note_user_icon))
    }

    override fun getContent(): String {
        // Trimming drops leading and trailing whitespace, so an entry of only spaces comes back as
        // "".
        return view!!.findViewById<EditText>(R.id.comment_write_note_et).text.trim().toString()
    }

    override fun addSuccess() {
        // The event carries 1 and the question id. Posting it before finish lets subscribers
        // update their note count for that question.
        EventBus.getDefault().post(NoteCountEvent(1,tempData?.question_id!!))
        mActivity.finish()
    }

    override fun getSheetID(): String {
        return mSheetId
    }

    override fun getIsFromHistoryCase(): Boolean {
        return isFromHistoryCase
    }

}
