/*
 * Shows a centered dialog that announces a found node by its serial number. Its cancel and OK
 * buttons both report to a single CancelOkListener. Neither button dismisses the dialog, so
 * closing it is left to the listener, and with no listener set the buttons do nothing.
 */
package app.dialog2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.ui.base.CancelOkListener
import app.ui.base.DialogBase
import com.hikvision.hikwifi.R.layout as LayoutIds
import com.hikvision.hikwifi.R.string as StringIds
import app.ui.ids.ViewIds

class FindNodeDialog(context: Context) : DialogBase() {
    private var listener: CancelOkListener? = null
    private lateinit var snTxt: TextView
    private lateinit var okButton: TextView
    private lateinit var cancelButton: TextView
    private lateinit var btnCenterLine: View

    override fun initData() {}

    override fun initViews() {
        snTxt = findRootViewById(ViewIds.node_sn_txt) as TextView
        okButton = findRootViewById(ViewIds.ok_btn) as TextView
        cancelButton = findRootViewById(ViewIds.cancel_btn) as TextView
        btnCenterLine = findRootViewById(ViewIds.btn_center_line) as View
    }

    override fun initListeners() {
        cancelButton.setOnClickListener { listener?.onCancel(this) }
        okButton.setOnClickListener { listener?.onOk(this) }
    }

    init {
        initDialog(context, LayoutIds.com_dlg_find_node_layout)
        setGravity(Gravity.CENTER)
    }

    fun setCancelable(cancelable: Boolean): FindNodeDialog {
        // Uses a safe call: if the base dialog is null, this does nothing and the setting is not
        // kept.
        dialog?.setCancelable(cancelable)
        return this
    }

    fun setSn(sn: String): FindNodeDialog {
        // Formats the serial into the com_new_node_sn string resource, so the displayed text
        // follows that resource's placeholder.
        snTxt.text  = context .getString( StringIds.com_new_node_sn,sn)
        return this
    }

    fun setListener(listener: CancelOkListener): FindNodeDialog {
        this.listener = listener
        return this
    }
}
