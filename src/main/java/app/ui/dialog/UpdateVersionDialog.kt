/*
 * Shows a centred dialog that announces a new app version with its update notes. The "not updated"
 * choice marks a pending login in AppManager and closes the dialog, while "update" closes it and
 * then calls the OkListener.
 */
package app.ui.dialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import app.core.AppManager
import com.hikvision.hikwifi.R.layout as LayoutRes
import app.res.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.ui.base.DialogBase
import app.ui.base.OkListener

class UpdateVersionDialog(context: Context, content: String, versionName: String) :
    DialogBase() {
    private lateinit var notUpdatedText: TextView
    private lateinit var updateText: TextView
    private lateinit var updateContentText: TextView
    private lateinit var titleText: TextView

    private var listener: OkListener? = null

    init {
        initDialog(context, LayoutRes.main_dlg_update_version_layout)
        // Both text views are lateinit and written right after initDialog, so initViews must have
        // bound them by the time initDialog returns. The content and version name fill the format
        // arguments of the string resources.
        updateContentText.text = context.getString(StringRes.com_version_update_content, content)
        titleText.text = context.getString(StringRes.com_detect_app_version, versionName)
        setGravity(Gravity.CENTER)
    }

    override fun initViews() {
        notUpdatedText = findRootViewById(ResourceIds.not_updated_text)
        updateText = findRootViewById(ResourceIds.update_text)
        updateContentText = findRootViewById(ResourceIds.update_content_text)
        titleText = findRootViewById(ResourceIds.title_text)
    }

    override fun initData() {
    }

    override fun initListeners() {
        notUpdatedText.setOnClickListener {
            // Sets loginPending before dismissing and calls no listener, so this choice shows up
            // only through AppManager.
            AppManager.instance.loginPending = true
            dismiss()
        }
        updateText.setOnClickListener {
            // Dismisses first and then notifies. With no listener set, the button only closes the
            // dialog.
            dismiss()
            listener?.onOk(this)
        }
    }

    fun setListener(listener: OkListener): UpdateVersionDialog {
        this.listener = listener
        return this
    }
}
