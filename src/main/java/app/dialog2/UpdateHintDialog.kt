/*
 * Shows a centered upgrade prompt with a decline option and an accept option. Both options close
 * the dialog, and only accept then notifies the OK listener.
 */
package app.dialog2

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import app.ui.base.DialogBase
import app.ui.base.OkListener
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds

class UpdateHintDialog(context: Context) : DialogBase() {
    private var okListener: OkListener? = null
    private lateinit var notUpgradeText: TextView
    private lateinit var upgradeText: TextView
    private lateinit var titleText: TextView

    override fun initData() {}
    override fun initViews() {
        notUpgradeText = findRootViewById(ViewIds.not_upgrade_text) as TextView
        upgradeText = findRootViewById(ViewIds.upgrade_text) as TextView
        titleText = findRootViewById(ViewIds.title_text) as TextView
    }

    override fun initListeners() {
        notUpgradeText.setOnClickListener { dismiss() }
        upgradeText.setOnClickListener {
            // Dismiss runs before the listener, so the listener sees the dialog already closed;
            // with no listener set, accept just closes it.
            dismiss()
            okListener?.onOk(this)
        }
    }

    init {
        initDialog(context, LayoutIds.rou_dlg_update_hint_layout)
        setGravity(Gravity.CENTER)
    }

    fun setOkListener(listener: OkListener): UpdateHintDialog {
        okListener = listener
        return this
    }

}
