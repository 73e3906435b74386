/*
 * Shows a bottom dialog with a title, a RecyclerView of ListItemEntity rows driven by
 * CheckListAdapter, and OK and Cancel buttons. In single-select mode a row click reports that item
 * to the TextConfirmListener at once; in multi-select mode the adapter moves select flags on the
 * entities and the OK button reports every entity whose flag is set. setMultiSelect and setTitle
 * use members assigned in initViews, so they need the dialog built first.
 */
package app.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CheckListAdapter as ListDialogAdapter
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource.ResourceIds
import app.ui.base.DialogBase
import app.ui.base.IntValueListener
import app.ui.base.TextConfirmListener
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import hik.wireless.common.entity.ListItemEntity

class ListDialog(context: Activity, val items: List<ListItemEntity>) : DialogBase() {

    lateinit var titleTxt: TextView
    lateinit var okBtn: TextView
    lateinit var cancelBtn: TextView
    lateinit var recycler: RecyclerView
    /**
     * The adapter shares this dialog's items list, so select flags it changes are what the OK
     * button later reads.
     */
    lateinit var adapter: ListDialogAdapter
    private var listener: TextConfirmListener<ListItemEntity> ?= null
    private var multiSelect = false

    init {
        initDialog(context, LayoutRes2.bri_dlg_list_layout)
        setGravity(Gravity.BOTTOM)
    }

    override fun initViews() {
        titleTxt = findRootViewById(ResourceIds.title_txt)
        okBtn = findRootViewById(ResourceIds.ok_btn)
        cancelBtn = findRootViewById(ResourceIds.cancel_btn)
        recycler = findRootViewById(ResourceIds.dlg_recycler)
        ClickUtils.applyPressedBgDark(okBtn)
        ClickUtils.applyPressedBgDark(cancelBtn)

        recycler.layoutManager = LinearLayoutManager(context)
        adapter = ListDialogAdapter(context, items)
        recycler.adapter = adapter

        // 列表项较多时固定对话框高度
        if (items.size > 6) {
            // With more than six items the window height is fixed at 350 dp, converted to pixels
            // for the current screen density.
            val lp = dialog?.window?.attributes
            lp?.height = SizeUtils.dp2px(350F)
            dialog?.window?.attributes = lp
        }

        // Row clicks report the tapped item only when not in multi-select; in multi-select the
        // adapter handles its own selection and this callback is not reached.
        adapter.setListener(object : IntValueListener {
            override fun onValue(value: Int) {
                if (!multiSelect) {
                    notifyItemSelected(adapter.getItems()[value])
                }
            }
        })
    }

    override fun initData() {
    }

    override fun initListeners() {
        cancelBtn.setOnClickListener {
            dismiss()
        }
        okBtn.setOnClickListener {
            // The listener is called once per selected entity, so several selected items give
            // several callbacks and none gives no callback; the dialog is not dismissed here.
            for (entity in adapter.getItems()) {
                if (entity.select) {
                    listener?.onConfirm(this, entity)
                }
            }
        }
    }

    private fun notifyItemSelected(entity: ListItemEntity) {
        listener?.onConfirm(this, entity)
    }

    fun setTitle(resId: Int): ListDialog {
        titleTxt.setText(resId)
        return this
    }

    fun setListener(listener: TextConfirmListener<ListItemEntity>): ListDialog {
        this.listener = listener
        return this
    }

    /**
     * The flag is copied both to the adapter, which changes how row clicks behave, and to the
     * dialog, which decides whether clicks report at once.
     */
    fun setMultiSelect(multi: Boolean): ListDialog {
        adapter.multiSelect = multi
        this.multiSelect = multi
        return this
    }
}
