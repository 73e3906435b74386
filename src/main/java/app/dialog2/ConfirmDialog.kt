/*
 * A bottom-anchored confirmation sheet with a hint line and ok and cancel buttons. Constructing it
 * inflates the layout and, through the base class, binds the views and click handlers at once, so
 * the chained setters can change texts and colours right after construction. Cancel closes the
 * sheet before notifying its listener; ok only notifies, leaving the closing to the listener.
 */
package app.dialog2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import app.ui.base.CancelListener
import app.ui.base.DialogBase
import app.ui.base.OkListener
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils

class ConfirmDialog(context: Context) :  DialogBase(){
    private var cancelListener: CancelListener? = null
    private var okListener:OkListener?=null
    /**
     * Assigned by initViews, which initDialog calls during construction, so the setters can use
     * these views as soon as the constructor returns.
     */
    private lateinit var hintText: TextView
    private lateinit var okButton: TextView
    private lateinit var cancelButton: TextView

    init {
        initDialog(context, LayoutIds.com_dlg_bottom_layout)
        setGravity(Gravity.BOTTOM)
    }

    fun setCancelListener(cancelListener: CancelListener): ConfirmDialog {
        this.cancelListener = cancelListener
        return this
    }

    fun setOkListener(okListener: OkListener): ConfirmDialog {
        this.okListener = okListener
        return this
    }

    fun setHintText(text: Int): ConfirmDialog {
        this.hintText!!.setText(text)
        return this
    }

    fun setOkText(text: Int): ConfirmDialog {
        this.okButton!!.setText(text)
        return this
    }

    fun setOkTextColor(color: Int): ConfirmDialog {
        // The argument is a colour resource id, which ColorUtils resolves to a colour value.
        this.okButton!!.setTextColor(ColorUtils.getColor(color))
        return this
    }

    override fun initViews() {
        hintText = findRootViewById<TextView>(ViewIds.hint_txt) as TextView
        okButton = findRootViewById<TextView>(ViewIds.ok_btn) as TextView
        cancelButton = findRootViewById<TextView>(ViewIds.cancel_btn) as TextView

        ClickUtils.applyPressedBgDark(okButton!!)
        ClickUtils.applyPressedBgDark(cancelButton!!)
    }

    override fun initListeners() {
        cancelButton !!.setOnClickListener { v: View? ->
            dismiss()
            if (cancelListener != null) {
                cancelListener!!.onCancel(this)
            }
        }
        // Ok does not dismiss; the listener decides whether to close the dialog.
        okButton!!.setOnClickListener { v: View? ->
            if (okListener != null) {
                okListener!!.onOk(this)
            }
        }

    }

    override fun initData() {
    }
}
