/*
 * Shows a centered, non-cancelable dialog with a title, a hint or an input field, and OK and
 * Cancel buttons. Cancel records a canceled flag in AppManager.AppSettings and dismisses; OK
 * records it as not canceled and, depending on text mode, calls either the plain OK listener or
 * the text listener with the current input, without dismissing. A text watcher clamps numeric
 * input into 1 to 1000. The chainable setters touch views that initViews assigns, so they need the
 * dialog built first.
 */
package app.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.AppManager
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener

/**
 * 带标题、提示文字和输入框的居中确认对话框
 */
class EditDialog(context: Context) : DialogBase() {

    lateinit var titleTxt: TextView
    lateinit var hintTxt: TextView
    lateinit var textEdit: EditText
    lateinit var okBtn: TextView
    var centerLine: View ?= null
    lateinit var cancelBtn: TextView
    var listener: OkListener ?= null
    var textListener: TextConfirmListener<String> ?= null
    var editHidden = false
    private var textMode = false

    init {
        initDialog(context, LayoutRes2.bri_dlg_center_delay_layout)
        setGravity(Gravity.CENTER)
        // Because the dialog cannot be canceled, the back key and outside touches do not close it;
        // only the Cancel button dismisses it here.
        dialog?.setCancelable(false)
    }

    override fun initViews() {
        titleTxt = findRootViewById(ResourceIds.title_txt)
        hintTxt = findRootViewById(ResourceIds.hint_txt)
        textEdit = findRootViewById(ResourceIds.edit_text)
        okBtn = findRootViewById(ResourceIds.ok_btn)
        cancelBtn = findRootViewById(ResourceIds.cancel_btn)
        centerLine = findRootViewById(ResourceIds.btn_center_line)
    }

    override fun initData() {
    }

    override fun initListeners() {
        cancelBtn.setOnClickListener {
            AppManager.AppSettings.setDialogCanceled(true)
            dismiss()
        }
        okBtn.setOnClickListener {
            AppManager.AppSettings.setDialogCanceled(false)
            // In text mode the entered string goes to textListener, otherwise listener only
            // receives the dialog; either may be null, in which case OK does nothing beyond
            // setting the flag.
            if (!textMode) {
                listener?.onOk(this)
            } else {
                textListener?.onConfirm(this, textEdit.text.toString())
            }
        }
        // editHidden is read only at the time listeners are installed, so changing it afterwards
        // does not add or remove the watcher.
        if (!editHidden)
        textEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // 输入值限制在 1 到 1000 之间
            override fun afterTextChanged(s: Editable?) {
                // The value is read back from the EditText and trimmed, and an empty field is left
                // alone so the user can clear it while typing.
                val bw = textEdit.text.toString().trim()
                if (TextUtils.isEmpty(bw)) return
                // Typing "0" replaces the text with "1"; that setText fires this watcher again,
                // which now sees a value in range and returns.
                if (bw.toInt() == 0) {
                    textEdit.setText("1")
                    ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                    textEdit.setSelection(textEdit.length())
                    return
                }

                // For example "1500" becomes "1000", a toast shows the limit message, and the
                // cursor moves to the end of the replaced text.
                if (bw.toInt() > 1000) {
                    textEdit.setText("1000")
                    ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                    textEdit.setSelection(textEdit.length())
                    return
                }
            }
        })
    }

    fun setHint(resId: Int): EditDialog {
        hintTxt.setText(resId)
        return this
    }

    fun setTitle(resId: Int): EditDialog {
        titleTxt.setText(resId)
        return this
    }

    /**
     * Text mode swaps which view is visible: the input field shows and the hint hides, and OK then
     * reports the typed text.
     */
    fun setTextMode(mode: Boolean): EditDialog {
        textMode = mode
        hintTxt.visibility = if (textMode) View.GONE else View.VISIBLE
        textEdit.visibility = if (textMode) View.VISIBLE else View.GONE
        return this
    }

    fun setOkListener(listener: OkListener): EditDialog {
        this.listener = listener
        return this
    }
}
