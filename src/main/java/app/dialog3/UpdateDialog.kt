/*
 * Shows a centered two-choice upgrade prompt. Declining only closes it, while accepting closes it
 * and then notifies an optional OkListener.
 */
package app.dialog3

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource2.ViewIds
import app.ui.base.DialogBase
import app.ui.base.OkListener

class UpdateDialog(context: Context) : DialogBase() {

    private lateinit var notUpgradeText: TextView
    private lateinit var upgradeText: TextView
    private lateinit var titleText: TextView

    private var listener: OkListener? = null

    init {
        initDialog(context, LayoutRes2.rou_dlg_update_layout)
        setGravity(Gravity.CENTER)
    }

    override fun initViews() {
        notUpgradeText = findRootViewById(ViewIds.not_upgrade_text)
        upgradeText = findRootViewById(ViewIds.upgrade_text)
        titleText = findRootViewById(ViewIds.title_text)
    }

    override fun initListeners() {
        notUpgradeText.setOnClickListener {
            dismiss()
        }
        // Dismisses before calling onOk, so the prompt is already closing when the listener
        // reacts.
        upgradeText.setOnClickListener {
            dismiss()
            listener?.onOk(this)
        }
    }

    override fun initData() {}

    fun setOkListener(listener: OkListener): UpdateDialog {
        this.listener = listener
        return this
    }

    /**
     * Thin wrapper so callers can chain setOkListener(...).showDialog(). It returns whatever
     * show() returns.
     */
    fun showDialog() = show()
}
