/*
 * Shows a bottom-anchored dialog with a title and one text field, and passes the entered text to
 * an optional TextConfirmListener when OK is pressed. setPasswordMode swaps which of two edits is
 * shown and read. The soft keyboard is hidden on dismiss so it does not stay up after the dialog
 * closes. The setters write to lateinit views, so they depend on initViews having assigned them.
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
import com.blankj.utilcode.util.KeyboardUtils

class InputDialog(context: Activity) : DialogBase() {

    private lateinit var titleText: TextView
    private lateinit var commonEdit: EditText
    private lateinit var passwordEdit: EditText
    private lateinit var okButton: TextView
    private lateinit var cancelButton: TextView

    private var passwordMode: Boolean = false

    private var listener: TextConfirmListener<String>? = null

    init {
        initDialog(context, LayoutRes2.rou_dlg_edit_filter_layout)
        setGravity(Gravity.BOTTOM)
    }

    override fun initViews() {
        titleText = findRootViewById(ViewIds.title_txt)
        commonEdit = findRootViewById(ViewIds.com_edit)
        passwordEdit = findRootViewById(ViewIds.psd_edit)
        okButton = findRootViewById(ViewIds.ok_btn)
        cancelButton = findRootViewById(ViewIds.cancel_btn)

        ClickUtils.applyPressedBgDark(okButton)
        ClickUtils.applyPressedBgDark(cancelButton)

        // The character filter and the 32-character cap apply to the plain edit only; the password
        // edit gets no filters here.
        val filters: Array<InputFilter> = arrayOf(CharFilter(), InputFilter.LengthFilter(32))
        commonEdit.filters = filters
    }

    override fun initListeners() {
        cancelButton.setOnClickListener {
            dismiss()
        }
        okButton.setOnClickListener {
            // With no listener set, OK does nothing. It never dismisses the dialog itself.
            listener?.onConfirm(this, if (passwordMode) {
                passwordEdit.text.toString()
            } else {
                commonEdit.text.toString()
            })
        }
    }

    override fun onDismissed() {
        // Uses the plain edit as the target view even in password mode.
        KeyboardUtils.hideSoftInput(commonEdit)
    }

    override fun initData() {}

    fun setCancelTextColor(resId: Int): InputDialog {
        cancelButton.setTextColor(ColorUtils.getColor(resId))
        return this
    }

    /**
     * Toggles both edits together so exactly one is visible, and it is the one whose text OK
     * reads.
     */
    fun setPasswordMode(passwordMode: Boolean): InputDialog {
        this.passwordMode = passwordMode
        commonEdit.visibility = if (passwordMode) View.GONE else View.VISIBLE
        passwordEdit.visibility = if (passwordMode) View.VISIBLE else View.GONE
        return this
    }

    fun setOkListener(listener: TextConfirmListener<String>): InputDialog {
        this.listener = listener
        return this
    }

    fun setTitle(resId: Int): InputDialog {
        titleText.setText(resId)
        return this
    }
}
