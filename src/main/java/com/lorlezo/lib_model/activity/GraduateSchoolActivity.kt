/*
 * Lets the user pick one school or hospital from a list filtered by typed text, then returns the
 * choice to the caller. The "type" extra decides both the title and the result code. Each
 * keystroke hands the whole search text to the presenter, and whatever list reaches showSchoolList
 * replaces the rows. A row tap builds the result intent and closes the screen.
 */
package com.lorlezo.lib_model.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.lorlezo.lib_model.R
import com.lorlezo.lib_model.base.activity.BasePresenterActivity
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.App.IdAndTitleBean
import com.lorlezo.lib_model.contract.GraduateSchoolContract
import com.lorlezo.lib_model.presenter.GraduateSchoolPresenter

/**
 * Searchable list of schools (extra "type" "1", result code 101) or hospitals ("type" "2", result
 * code 102); picking one returns its "name" and "id".
 */
@Route(path = "/lib_model/GraduateSchoolActivity")
class GraduateSchoolActivity : BasePresenterActivity<String, GraduateSchoolContract.View, GraduateSchoolContract.Presenter>(),
    GraduateSchoolContract.View {

    private val mPresenter = GraduateSchoolPresenter()
    /**
     * Backing list of the adapter; it is changed only in showSchoolList, and each change is
     * followed by a full refresh.
     */
    private val items = ArrayList<IdAndTitleBean>()
    private val adapter = SchoolAdapter()

    override fun getPresenter(): IPresenter<GraduateSchoolContract.View> = mPresenter

    override fun initLayout(): Int = R.layout.activity_graduate_school

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any type other than "2", including a missing extra, counts as a school here and in
        // select.
        findViewById<TextView>(R.id.tv_title_bar_title).text = if (getFormType() == "2") "选择医院" else "选择院校"
        findViewById<View>(R.id.tv_title_bar_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rv_graduate_school)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        findViewById<EditText>(R.id.et_graduate_school_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes "", so clearing the box still sends a search.
                mPresenter.searchTextInList(s?.toString() ?: "")
            }
        })
    }

    /**
     * A missing "type" defaults to "1"; for example, type "3" gives the school title and result
     * code 101.
     */
    override fun getFormType(): String = intent.getStringExtra("type") ?: "1"

    override fun showSchoolList(list: List<IdAndTitleBean>) {
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
    }

    private fun select(bean: IdAndTitleBean) {
        // The row's title is returned under "name" and its id under "id"; for example, a pick made
        // with type "2" ends with result code 102.
        val data = Intent().putExtra("name", bean.title).putExtra("id", bean.id)
        setResult(if (getFormType() == "2") 102 else 101, data)
        finish()
    }

    /** One text row per school or hospital. */
    private inner class SchoolAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_graduate_school, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bean = items[position]
            holder.itemView.findViewById<TextView>(R.id.tv_school_name).text = bean.title
            // Each bind replaces the listener, so a recycled row always returns the bean it now
            // shows.
            holder.itemView.setOnClickListener { select(bean) }
        }

        override fun getItemCount(): Int = items.size
    }
}
