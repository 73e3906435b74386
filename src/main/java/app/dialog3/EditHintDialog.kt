/*
 * Shows a bottom-anchored dialog with a title, a hint line and one text field. When OK is pressed,
 * it hands the typed text to a TextConfirmListener. Two edits share the form, and setPasswordMode
 * picks which one is visible and which one OK reads, so the mode and the visible field stay in
 * step. The fluent setters write to lateinit views, so they rely on initViews having assigned
 * those views first; otherwise Kotlin throws on access.
 */
package app.dialog3

import android.app.Activity
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource2.ViewIds
import app.ui.filter.CharTypeInputFilter as CharFilter
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.Utils

class EditHintDialog(context: Activity) : DialogBase() {

    private lateinit var titleText: TextView
    private lateinit var commonEdit: EditText
    private lateinit var passwordEdit: EditText
    private lateinit var okButton: TextView
    private lateinit var cancelButton: TextView
    private lateinit var hintText: TextView

    /**
     * Chooses which edit OK reads. It is kept in step with the views' visibility only through
     * setPasswordMode.
     */
    private var passwordMode: Boolean = false

    private var listener: TextConfirmListener<String>? = null

    init {
        initDialog(context, LayoutRes2.rou_dlg_edit_hint_layout)
        setGravity(Gravity.BOTTOM)
    }

    override fun initViews() {
        titleText = findRootViewById(ViewIds.title_txt)
        commonEdit = findRootViewById(ViewIds.com_edit)
        passwordEdit = findRootViewById(ViewIds.psd_edit)
        okButton = findRootViewById(ViewIds.ok_btn)
        cancelButton = findRootViewById(ViewIds.cancel_btn)
        hintText = findRootViewById(ViewIds.title_hint_text)

        ClickUtils.applyPressedBgDark(okButton)
        ClickUtils.applyPressedBgDark(cancelButton)

        // Only the plain edit gets these filters: the character filter, then a 32-character cap,
        // so pasting 40 characters leaves at most 32. The password edit is not given filters here.
        val filters: Array<InputFilter> = arrayOf(CharFilter(), InputFilter.LengthFilter(32))
        commonEdit.filters = filters
    }

    override fun initListeners() {
        cancelButton.setOnClickListener {
            dismiss()
        }
        // OK does not dismiss the dialog. Closing it after a confirm is left to the listener,
        // which receives this dialog as its first argument.
        okButton.setOnClickListener {
            listener!!.onConfirm(this, if (passwordMode) {
                passwordEdit.text.toString()
            } else {
                commonEdit.text.toString()
            })
        }
    }

    override fun initData() {}

    fun setCancelTextColor(resId: Int): EditHintDialog {
        cancelButton.setTextColor(ColorUtils.getColor(resId))
        return this
    }

    fun setPasswordMode(passwordMode: Boolean): EditHintDialog {
        this.passwordMode = passwordMode
        commonEdit.visibility = if (passwordMode) View.GONE else View.VISIBLE
        passwordEdit.visibility = if (passwordMode) View.VISIBLE else View.GONE
        return this
    }

    fun setOkText(resId: Int): EditHintDialog {
        okButton.setText(resId)
        return this
    }

    fun setOkTextColor(resId: Int): EditHintDialog {
        okButton.setTextColor(ColorUtils.getColor(resId))
        return this
    }

    fun setListener(listener: TextConfirmListener<String>): EditHintDialog {
        this.listener = listener
        return this
    }

    fun setHintText(resId: Int): EditHintDialog {
        // The string is resolved through the application context rather than the activity, then
        // set as plain text.
        hintText.text = Utils.getApp().getString(resId)
        return this
    }

    fun setTitle(resId: Int): EditHintDialog {
        titleText.setText(resId)
        return this
    }
}
