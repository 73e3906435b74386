/*
 * Shows a bottom-anchored, divider-separated list of ListItemEntity rows through GuestAdapter and
 * forwards choices to a TextConfirmListener. In the default mode each row tap is confirmed at
 * once. After selectAll(), the adapter is told to default to selected and to allow multi-select,
 * and OK reports each selected row. Unlike FamilyListDialog, OK sends nothing when no row is
 * selected. The setters need the views and adapter from initViews.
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
import app.resource2.ViewIds
import app.span.ListDivider
import app.terminal.adapter.GuestAdapter
import app.ui.base.DialogBase
import app.ui.base.IntValueListener
import app.ui.base.TextConfirmListener
import com.hikvision.hikwifi.R.drawable as CommonRes
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import hik.wireless.common.entity.ListItemEntity

class ListDialog(context: Activity, private val items: List<ListItemEntity>) : DialogBase() {

    private lateinit var titleText: TextView
    private lateinit var okButton: TextView
    private lateinit var cancelButton: TextView
    private lateinit var recycler: RecyclerView
    private lateinit var adapter: GuestAdapter

    /**
     * Set only by selectAll(). It narrows tap forwarding to the single position noted below.
     */
    private var selectAll: Boolean = false

    private var listener: TextConfirmListener<ListItemEntity>? = null

    init {
        initDialog(context, LayoutRes2.rou_dlg_guest_list_layout)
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
        // The dividers use the vertical orientation to match the LinearLayoutManager set just
        // above.
        recycler.addItemDecoration(ListDivider(context, LinearLayoutManager.VERTICAL, CommonRes.com_divider_line_padding_left_10dp, false))
        adapter = GuestAdapter(context, items)
        recycler.adapter = adapter
        // More than 6 rows, for example 7, fixes the window height at 350dp so long lists stay
        // bounded. The attributes are written back to the window for the change to apply.
        if (items.size > 6) {
            val attributes: WindowManager.LayoutParams? = dialog?.window?.attributes
            attributes?.height = SizeUtils.dp2px(350f)
            dialog?.window?.attributes = attributes
        }
        adapter.setListener(object : IntValueListener {
            override fun onValue(position: Int) {
                // Default mode: any tapped row is confirmed straight away, before OK is pressed.
                if (!selectAll) {
                    notifySelected(adapter.items[position])
                } else {
                    // In select-all mode only the item at position 4 is forwarded
                    if (position == 4) {
                        notifySelected(adapter.items[position])
                    }
                }
            }
        })
    }

    override fun initListeners() {
        cancelButton.setOnClickListener {
            dismiss()
        }
        okButton.setOnClickListener {
            // Makes one listener call per selected row, in adapter order. With none selected, the
            // listener is not called at all.
            adapter.items.forEach {
                if (it.select) {
                    listener?.onConfirm(this, it)
                }
            }
        }
    }

    override fun initData() {}

    private fun notifySelected(item: ListItemEntity) {
        listener?.onConfirm(this, item)
    }

    fun setOkText(resId: Int): ListDialog {
        okButton.visibility = View.VISIBLE
        okButton.setText(resId)
        return this
    }

    /**
     * Sets the flag first, then changes the adapter state. This needs the adapter built in
     * initViews.
     */
    fun selectAll(): ListDialog {
        this.selectAll = true
        adapter.setDefaultSelected(true)
        adapter.enableMultiSelect()
        return this
    }

    fun setConfirmListener(listener: TextConfirmListener<ListItemEntity>): ListDialog {
        this.listener = listener
        return this
    }

    /**
     * Passed straight to the adapter; how rows react to it is decided there.
     */
    fun setSelectable(select: Boolean): ListDialog {
        adapter.setSelectable(select)
        return this
    }

    fun setTitle(resId: Int): ListDialog {
        titleText.setText(resId)
        return this
    }
}
