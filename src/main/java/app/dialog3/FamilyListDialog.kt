/*
 * Shows a bottom-anchored list of ListItemEntity rows through TerminalFamilyAdapter and reports
 * choices to a TextConfirmListener. In the default mode a row tap is forwarded at once. After
 * selectAll(), taps stay in the adapter's multi-select state and only OK reports: once per
 * selected row, or with a fallback entity when none is selected. The setters write to lateinit
 * views and the adapter, so initViews must have run first.
 */
package app.dialog3

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.terminal.adapter.TerminalFamilyAdapter
import app.ui.base.DialogBase
import app.ui.base.IntValueListener
import app.ui.base.TextConfirmListener
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.common.entity.ListItemEntity

class FamilyListDialog(context: Activity, private val items: List<ListItemEntity>) : DialogBase() {

    private lateinit var titleText: TextView
    private lateinit var okButton: TextView
    private lateinit var cancelButton: TextView
    private lateinit var recycler: RecyclerView
    private lateinit var adapter: TerminalFamilyAdapter

    private var listener: TextConfirmListener<ListItemEntity>? = null

    /**
     * Set only by selectAll(). It switches row taps from an immediate confirm to selection that
     * stays inside the adapter.
     */
    private var selectAll: Boolean = false

    init {
        initDialog(context, LayoutRes2.rou_dlg_terminal_family_list_layout)
        setGravity(Gravity.BOTTOM)
    }

    override fun initViews() {
        titleText = findRootViewById(ViewIds.title_txt)
        okButton = findRootViewById(ViewIds.ok_btn)
        cancelButton = findRootViewById(ViewIds.cancel_btn)
        recycler = findRootViewById(ViewIds.dlg_recycler)

        ClickUtils.applyPressedBgDark(okButton)
        ClickUtils.applyPressedBgDark(cancelButton)

        recycler.layoutManager = LinearLayoutManager(context)
        adapter = TerminalFamilyAdapter(context, items)
        recycler.adapter = adapter
        // Caps the window at 350dp for long lists: 7 items get the fixed height, while 6 or fewer
        // keep the layout's own height. The attributes are assigned back to the window so the
        // change applies.
        if (items.size > 6) {
            val attributes: WindowManager.LayoutParams? = dialog?.window?.attributes
            attributes?.height = SizeUtils.dp2px(350f)
            dialog?.window?.attributes = attributes
        }

        adapter.setListener(object : IntValueListener {
            override fun onValue(position: Int) {
                // Without select-all, a tap confirms that row straight away, without waiting for
                // OK.
                if (!selectAll) {
                    notifySelected(adapter.items[position])
                }
            }
        })
    }

    override fun initListeners() {
        cancelButton.setOnClickListener {
            dismiss()
        }
        okButton.setOnClickListener {
            var havaSelect = false
            // Calls the listener once per selected row, in list order. A listener that collects
            // several choices therefore receives several separate calls.
            adapter.items.forEach {
                if (it.select) {
                    havaSelect = true
                    listener?.onConfirm(this, it)
                }
            }

            // With nothing selected, the listener still gets one call. It receives an entity built
            // from -1 and the localized com_time_not_config text.
            if (!havaSelect) {
                val text = Utils.getApp().getString(StringRes.com_time_not_config)
                listener?.onConfirm(this, ListItemEntity(-1, text))
            }
        }
    }

    override fun initData() {}

    private fun notifySelected(item: ListItemEntity) {
        listener?.onConfirm(this, item)
    }

    fun setCancelTextColor(resId: Int): FamilyListDialog {
        cancelButton.setTextColor(ColorUtils.getColor(resId))
        return this
    }

    fun setOkText(resId: Int): FamilyListDialog {
        okButton.visibility = View.VISIBLE
        okButton.setText(resId)
        return this
    }

    /**
     * Sets the flag before touching the adapter, so later taps are no longer forwarded. This needs
     * the adapter built in initViews.
     */
    fun selectAll(): FamilyListDialog {
        selectAll = true
        adapter.setDefaultSelected(true)
        adapter.enableMultiSelect()
        return this
    }

    fun setSelectable(select: Boolean): FamilyListDialog {
        adapter.setSelectable(select)
        return this
    }

    fun setOnSaveListener(listener: TextConfirmListener<ListItemEntity>): FamilyListDialog {
        this.listener = listener
        return this
    }

    fun setTitle(resId: Int): FamilyListDialog {
        titleText.setText(resId)
        return this
    }
}
