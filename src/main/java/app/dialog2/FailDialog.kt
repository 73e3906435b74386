/*
 * Shows a centered failure dialog with an error message, a close icon and a retry text, each of
 * which forwards its click to a caller-supplied listener. Neither click dismisses the dialog
 * itself, so closing it is up to the listeners. If no listener is set, the click does nothing.
 */
package app.dialog2

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import app.ui.base.CancelListener
import app.ui.base.DialogBase
import app.ui.base.OkListener
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds

class FailDialog(context: Context) : DialogBase() {
    private lateinit var errorText: TextView
    private lateinit var closeImg: ImageView
    private lateinit var operateAgainText: TextView
    private var okListener: OkListener? = null
    private var closeListener: CancelListener? = null

    override fun initData() {

    }

    override fun initViews() {
        errorText = findRootViewById(ViewIds.error_text) as TextView
        closeImg = findRootViewById(ViewIds.close_img) as ImageView
        operateAgainText = findRootViewById(ViewIds.operate_again_text) as TextView
    }

    override fun initListeners() {
        // Both handlers pass the dialog itself, so the listener can dismiss it or keep it open.
        closeImg.setOnClickListener { closeListener?.onCancel(this) }
        operateAgainText.setOnClickListener { okListener?.onOk(this) }
    }

    init {
        initDialog(context, LayoutIds.com_dlg_center_fail_layout)
        setGravity(Gravity.CENTER)
    }

    fun setCloseListener(listener: CancelListener): FailDialog {
        closeListener = listener
        return this
    }

    /**
     * Delegates to the base class's disableCancel with false, then returns this for chaining.
     */
    fun disableCancel(): FailDialog {
        disableCancel(false)
        return this
    }

    fun setErrorText(@StringRes resId: Int): FailDialog {
        errorText.setText(resId)
        return this
    }

    fun setOperateAgainText(@StringRes resId: Int): FailDialog {
        operateAgainText.setText(resId)
        return this
    }

    fun setOkListener(listener: OkListener): FailDialog {
        okListener = listener
        return this
    }
}
