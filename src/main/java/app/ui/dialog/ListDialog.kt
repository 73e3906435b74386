/*
 * Shows a bottom-anchored dialog that lists ListItemEntity rows through SelectAdapter and passes
 * the chosen row to a TextConfirmListener. Tapping a row confirms it at once, while the OK button
 * confirms every row whose select flag is set. setListener, setSelectionMode and setTitle return
 * the dialog so calls can be chained. They rely on the views and adapter bound in initViews.
 */
package app.ui.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.photo.SelectAdapter
import com.hikvision.hikwifi.R.layout as LayoutRes
import app.res.ResourceIds
import app.ui.base.DialogBase
import app.ui.base.IntValueListener
import app.ui.base.TextConfirmListener
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import hik.wireless.common.entity.ListItemEntity

class ListDialog(context: Activity, private val items: MutableList<ListItemEntity>) :
    DialogBase() {
    private lateinit var cancelBtn: TextView
    private var busy = false
    private lateinit var okBtn: TextView
    private lateinit var recycler: RecyclerView
    private lateinit var adapter: SelectAdapter
    private lateinit var titleText: TextView
    private var listener: TextConfirmListener<ListItemEntity>? = null

    init {
        initDialog(context, LayoutRes.main_dlg_list_layout)
        setGravity(Gravity.BOTTOM)
    }

    override fun initViews() {
        titleText = findRootViewById(ResourceIds.title_txt)
        okBtn = findRootViewById(ResourceIds.ok_btn)
        cancelBtn = findRootViewById(ResourceIds.cancel_btn)
        recycler = findRootViewById(ResourceIds.dlg_recycler)

        ClickUtils.applyPressedBgDark(okBtn)
        ClickUtils.applyPressedBgDark(cancelBtn)

        recycler.layoutManager = LinearLayoutManager(context)
        adapter = SelectAdapter(context, items)
        recycler.adapter = adapter
        // Seven or more items cap the window height at 350dp, converted to pixels for the device.
        // Six or fewer keep the layout's own height.
        if (items.size > 6) {
            // Limit the dialog height when the list is long
            val params = dialog?.window?.attributes
            params?.height = SizeUtils.dp2px(350f)
            dialog?.window?.attributes = params
        }
        adapter.listener = object : IntValueListener {
            override fun onValue(value: Int) {
                // value is the tapped position in adapter.items. The tap is ignored while busy is
                // true, and otherwise it confirms that row straight away without needing OK.
                if (!busy) {
                    val item = adapter.items[value]
                    onItemSelected(item)
                }
            }
        }
    }

    override fun initData() {
    }

    override fun initListeners() {
        cancelBtn.setOnClickListener { dismiss() }
        okBtn.setOnClickListener {
            // Each selected row triggers its own onConfirm call. Two selected rows call the
            // listener twice, and no selected row means no call. OK does not dismiss the dialog
            // itself.
            for (item in adapter.items) {
                if (item.select) {
                    listener?.onConfirm(this, item)
                }
            }
        }
    }

    private fun onItemSelected(`object`: ListItemEntity) {
        listener?.onConfirm(this, `object`)
    }

    fun setListener(listener: TextConfirmListener<ListItemEntity>): ListDialog {
        this.listener = listener
        return this
    }

    /**
     * adapter is lateinit and assigned in initViews, so calling this before initViews has run
     * throws.
     */
    fun setSelectionMode(selectionMode: Boolean): ListDialog {
        adapter.setShowCheck(selectionMode)
        return this
    }

    fun setTitle(titleRes: Int): ListDialog {
        titleText.setText(titleRes)
        return this
    }
}
