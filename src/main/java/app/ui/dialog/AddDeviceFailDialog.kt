/*
 * Shows a centred dialog for a failed device add, whose close text only dismisses it.
 */
package app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import app.ui.base.DialogBase

class AddDeviceFailDialog(context: Context) :DialogBase(){

    private lateinit var closeText: TextView

    init {
        initDialog(context, LayoutRes2.main_dlg_center_add_dev_fail_layout)
        setGravity(Gravity.CENTER)
    }

    override fun initViews() {
        closeText = findRootViewById(ResourceIds.close_text)
    }

    override fun initListeners() {
        // closeText is lateinit, so initViews must have assigned it before this runs, or this
        // access throws.
        closeText.setOnClickListener { dismiss() }
    }

    override fun initData() {

    }
}
