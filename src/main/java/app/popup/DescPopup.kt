/*
 * Shows a centered dialog built from the acap_dlg_desc layout; its close icon and OK text both
 * just dismiss it.
 */
package app.popup

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.hikwifi.R.layout as ResLayout
import app.ids.ViewIds
import app.ui.base.DialogBase

class DescPopup(context: Context) : DialogBase() {

    init {
        initDialog(context, ResLayout.acap_dlg_desc)
        setGravity(Gravity.CENTER)
    }

    /**
     * Both are assigned in initViews, so reading either before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var closeText: ImageView
    lateinit var okText: TextView

    override fun initViews() {
        closeText = findRootViewById(ViewIds.close_text)
        okText = findRootViewById(ViewIds.ok_text)
    }

    override fun initData() {}

    /**
     * Neither button reports a choice to anyone; each only closes the dialog.
     */
    override fun initListeners() {
        closeText.setOnClickListener { dismiss() }
        okText.setOnClickListener { dismiss() }
    }
}
