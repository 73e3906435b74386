/*
 * Shows a centred, read-only dialog listing key/value entries. The constructor inflates the layout
 * and centres the window. initViews binds the title, list and close area, and fills a vertical
 * RecyclerView from the list through KeyValueAdapter. It also makes the close area dismiss the
 * dialog.
 */
package app.dialog2

import android.app.Activity
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.KeyValueAdapter
import app.ui.base.DialogBase
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds
import hik.wireless.common.entity.ListItemKeyValueEntity

class CenterListDialog(context: Activity, private val list: List<ListItemKeyValueEntity>) :
        DialogBase() {

    private lateinit var titleTxt: TextView
    private lateinit var recycler: RecyclerView
    private lateinit var closeLayout: RelativeLayout

    init {
        initDialog(context, LayoutIds.com_dlg_center_list_layout)
        setGravity(Gravity.CENTER)
    }

    override fun initData() {
    }

    override fun initListeners() {

    }

    /**
     * Chainable. titleTxt is lateinit, so this throws if it is called before initViews has
     * assigned it.
     */
    fun setTitle(@StringRes resid: Int): CenterListDialog {
        titleTxt.setText(resid)
        return this
    }

    override fun initViews() {
        titleTxt = findRootViewById<TextView>(ViewIds.title_txt)
        recycler = findRootViewById<RecyclerView>(ViewIds.dlg_recycler)
        closeLayout = findRootViewById<RelativeLayout>(ViewIds.close_layout)

        recycler.layoutManager = LinearLayoutManager(context)
        val adapter = KeyValueAdapter(context, list)
        // The close area is the only control given a click handler, since initListeners is left
        // empty.
        closeLayout.setOnClickListener {
            dismiss()
        }
        recycler.adapter = adapter
    }
}
