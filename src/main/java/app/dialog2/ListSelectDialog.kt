/*
 * Shows a bottom dialog with a checkable list of entries and reports choices through one optional
 * TextConfirmListener. initViews binds the views, puts the list into a CheckListAdapter and hooks
 * a row-tap callback, and initListeners wires the two buttons. A row tap reports that single entry
 * at once, while OK reports every entry whose select flag is set, one call per entry. Neither path
 * dismisses the dialog; only the Cancel button calls dismiss.
 */
package app.dialog2

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CheckListAdapter
import app.span.ListDivider
import app.ui.base.DialogBase
import app.ui.base.IntValueListener
import app.ui.base.TextConfirmListener
import com.hikvision.hikwifi.R.drawable as DimenRes
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import hik.wireless.common.entity.ListItemEntity

/**
 * 列表项选择
 * <ul>
 *   <li>点击不关闭dialog
 *   <li>列表复选
 * </ul>
 */
class ListSelectDialog(context: Activity, private val list: List<ListItemEntity>) : DialogBase() {

    private var listener: TextConfirmListener<ListItemEntity>? = null
    private lateinit var titleTxt: TextView
    private lateinit var okBtn: TextView
    private lateinit var cancelBtn: TextView
    private lateinit var recycler: RecyclerView
    private lateinit var adapter: CheckListAdapter
    /**
     * When true, row taps are ignored; the OK button does not check it.
     */
    private var clickDisabled = false

    init {
        initDialog(context, LayoutIds.com_dlg_list_layout)
        setGravity(Gravity.BOTTOM)
    }

    override fun initData() {}

    override fun initListeners() {
        cancelBtn.setOnClickListener { dismiss() }
        okBtn.setOnClickListener {
            // With nothing selected the listener is not called at all; with three selected it is
            // called three times, in adapter order.
            for (item in adapter.getItems()) {
                if (item.select) {
                    listener?.onConfirm(this@ListSelectDialog, item)
                }
            }
        }
    }

    override fun initViews() {
        titleTxt = findRootViewById<TextView>(ViewIds.title_txt)
        okBtn = findRootViewById<TextView>(ViewIds.ok_btn)
        cancelBtn = findRootViewById<TextView>(ViewIds.cancel_btn)
        recycler = findRootViewById<RecyclerView>(ViewIds.dlg_recycler)

        ClickUtils.applyPressedBgDark(okBtn)
        ClickUtils.applyPressedBgDark(cancelBtn)

        recycler.layoutManager = LinearLayoutManager(context)
        recycler.addItemDecoration(ListDivider(context, LinearLayoutManager.VERTICAL, DimenRes.com_divider_line_padding_left_10dp, false))
        adapter = CheckListAdapter(context, list)
        recycler.adapter = adapter
        // Seven or more entries fix the window height at 350dp so the list scrolls inside it; six
        // or fewer leave the height to the layout.
        if (list.size > 6) {
            var attr = dialog?.window?.attributes
            attr?.height = SizeUtils.dp2px(350f)
            dialog?.window?.attributes = attr
        }
        adapter.setListener(IntValueListener {
            if (clickDisabled) {
                return@IntValueListener
            }
            // it is the tapped row's position in the adapter's item list.
            notifySelection(adapter.getItems()[it])
        })
    }

    private fun notifySelection(item: ListItemEntity) {
        listener?.onConfirm(this@ListSelectDialog, item)
    }

    fun setCancelTextColor(@ColorRes color: Int): ListSelectDialog {
        cancelBtn.setTextColor(ColorUtils.getColor(color))
        return this
    }

    fun setListener(listener: TextConfirmListener<ListItemEntity>): ListSelectDialog {
        this.listener = listener
        return this
    }

    fun setTitle(@StringRes text: Int): ListSelectDialog {
        titleTxt.setText(text)
        return this
    }

    /**
     * Passes the flag straight to the adapter's setCheckVisible. Like the other setters, it needs
     * initViews to have run first, since adapter is lateinit.
     */
    fun setSelectAll(all: Boolean): ListSelectDialog {
        adapter.setCheckVisible(all)
        return this
    }
}
