/*
 * A centred dialog that shows either a hint message or, in edit mode, an input field, above ok and
 * cancel buttons. Construction binds the views and handlers immediately, so the chained setters
 * act on live views. The editMode flag decides at click time what ok reports: the bare dialog to
 * okListener, or the trimmed field text to confirmListener. As text is typed, a watcher pulls
 * numeric entries back into the 1 to 1000 range.
 */
package app.dialog2

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import com.hikvision.hikwifi.R.layout as LayoutIds
import com.hikvision.hikwifi.R.string as StringRes
import app.ui.ids.ViewIds
import com.blankj.utilcode.util.ColorUtils

class InputDialog (context: Context) : DialogBase() {
    private lateinit var titleIcon: View
    /**
     * These null initializers run before the init block, so initViews can fill the views and they
     * are not reset afterwards; moving them below init would undo that.
     */
    private var titleText: TextView? = null
    private var hintText: TextView? = null

    private var editText: EditText? = null

    private var okButton: TextView? = null
    private var cancelButton: TextView? = null
    private lateinit var centerLine: View
    private var okListener: OkListener? = null
    private var confirmListener: TextConfirmListener<String>? = null
    private var editMode = false

    private var integerOnly = false

    init {
        initDialog(context, LayoutIds.com_dlg_center_layout)
        setGravity(Gravity.CENTER)
    }

    fun setOkText(text: Int): InputDialog {
        okButton?.setText(text)

        return this
    }

    fun setOkTextColor(color: Int): InputDialog {
        okButton?.setTextColor(ColorUtils.getColor(color))

        return this
    }

    fun setOkListener(okListener: OkListener): InputDialog {
        this.okListener = okListener

        return this
    }

    fun setConfirmListener(confirmListener: TextConfirmListener<String>): InputDialog {
        this.confirmListener = confirmListener

        return this
    }

    fun showTitleIcon(): InputDialog {
        titleIcon?.setVisibility(View.VISIBLE)
        titleText?.setVisibility(View.GONE)

        return this
    }

    fun setTitleText(text: Int): InputDialog {
        titleText?.setText(text)

        return this
    }

    fun setCancelText(text: Int): InputDialog {
        cancelButton?.setText(text)

        return this
    }


    fun setCancelTextColor(colorRes: Int): InputDialog {
        cancelButton?.setTextColor(ColorUtils.getColor(colorRes))

        return this
    }

    fun setCancelVisibility(visibility: Int): InputDialog {
        cancelButton?.setVisibility(visibility)
        // The line view follows the cancel button, so both always share the same visibility value,
        // whether VISIBLE, INVISIBLE or GONE.
        centerLine.visibility = visibility

        return this
    }

    fun setCancelable(cancelable: Boolean): InputDialog {
        // Only sets whether the back key cancels; unlike ResultDialog.setCancelable, outside
        // touches are left as they are.
        disableCancel(cancelable)

        return this
    }

    fun setNumericInput(): InputDialog {
        // Requests a numeric keyboard; the range check itself is done by the watcher in
        // initListeners.
        editText?.inputType = InputType.TYPE_CLASS_NUMBER

        return this
    }

    fun setIntegerOnly(): InputDialog {
        integerOnly = true
        editText?.setHint(StringRes.com_enter_an_integer)

        return this
    }

    fun setHintText(text: Int): InputDialog {
        hintText?.setText(text)

        return this
    }

    fun setHintGravity(gravity: Int): InputDialog {
        hintText?.setGravity(gravity)

        return this
    }

    fun setEditMode(editMode: Boolean): InputDialog {
        this.editMode = editMode
        // Hint and field are shown one at a time, and the same flag picks which listener ok calls.
        hintText?.setVisibility(if (editMode) View.GONE else View.VISIBLE)
        editText?.setVisibility(if (editMode) View.VISIBLE else View.GONE)

        return this
    }

    override fun initViews() {
        titleIcon = findRootViewById<View>(ViewIds.title_icon)
        titleText = findRootViewById<TextView>(ViewIds.title_txt) as TextView?
        hintText = findRootViewById<TextView>(ViewIds.hint_txt) as TextView?
        editText = findRootViewById<EditText>(ViewIds.edit_text) as EditText?
        okButton = findRootViewById<TextView>(ViewIds.ok_btn) as TextView?
        cancelButton = findRootViewById<TextView>(ViewIds.cancel_btn) as TextView?
        centerLine = findRootViewById<View>(ViewIds.btn_center_line)
    }

    override fun initListeners() {
        cancelButton?.setOnClickListener { v ->
            dismiss()
        }

        // Neither branch dismisses, so the listener must close the dialog once it accepts the
        // input.
        okButton?.setOnClickListener { v ->
            if (!editMode) {
                okListener?.onOk(
                        this
                )
            } else {
                // Trimmed, so surrounding spaces are dropped and an all-space entry arrives as an
                // empty string.
                val text: String = editText!!.text.toString().trim()
                confirmListener?.onConfirm(this, text)
            }

        }

        if (!integerOnly) {
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // The setText calls below re-enter this method, but the replacements 1 and 1000
                // are within range, so the second pass changes nothing and the recursion stops.
                override fun afterTextChanged(s: Editable?) {
                    // 此步录入的字符
                    val text: String = editText!!.text.toString().trim()

                    // 非空时把数值限制在 1 到 1000 之间
                    if (!TextUtils.isEmpty(text)) {

                        // Digit strings too long for Int become Int.MAX_VALUE so they clamp to
                        // 1000; other non-integers, such as 1.5, leave the field untouched.
                        // Examples: 00 gives 0 and becomes 1, 1500 becomes 1000, 99999999999
                        // becomes 1000.
                        val value = text.toIntOrNull()
                                ?: if (text.all { it in '0'..'9' }) Int.MAX_VALUE else return
                        if (value == 0) {
                            editText!!.setText("1")
                            ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                            // Places the cursor after the replaced value so typing continues at
                            // the end.
                            editText!!.setSelection(editText!!.text.length)
                        } else if (value > 1000) {
                            editText!!.setText("1000")
                            ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                            editText!!.setSelection(editText!!.text.length)
                        }
                    }
                }
            })
        }
    }

    override fun initData() {
    }

}
