/*
 * Shows a bottom-anchored text-entry dialog with two edit fields, a plain one and a password one,
 * of which setPasswordMode makes only one visible. Setters are chained on the instance and each
 * returns it. setContent, setHint, setMaxLength and setFilters act on whichever field passwordMode
 * selects at the moment they run, so setPasswordMode must be called first. Filter types follow the
 * restricted flag. Tapping OK trims the visible field's text and hands it, with the dialog, to the
 * input listener, which then decides whether to dismiss.
 */
package app.dialog2

import android.app.Activity
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.ui.filter.CharTypeInputFilter
import app.ui.filter.restricted.RestrictedInputFilter
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds
import app.util.ComUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils

/**
 * - Class: 编辑对话框
 */
class EditDialog(context: Activity) : DialogBase() {
    /**
     * Null until setInputListener is called; while it is null, tapping OK does nothing and the
     * dialog stays open.
     */
    private var inputListener: TextConfirmListener<String>? = null
    /**
     * These views are assigned in initViews; because they are lateinit, touching one in a setter
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var titleText: TextView
    private lateinit var comEdit: EditText
    private lateinit var psdEdit: EditText
    private lateinit var okButton: TextView
    private lateinit var cancelButton: TextView
    /**
     * Selects the field the setters target and the field OK reads from; both flags start false.
     */
    private var passwordMode = false
    private var restricted = false
    override fun initData() {}

    override fun initViews() {
        titleText = findRootViewById(ViewIds.title_txt) as TextView
        comEdit = findRootViewById(ViewIds.com_edit) as EditText
        psdEdit = findRootViewById(ViewIds.psd_edit) as EditText
        okButton = findRootViewById(ViewIds.ok_btn) as TextView
        cancelButton = findRootViewById(ViewIds.cancel_btn) as TextView
        ClickUtils.applyPressedBgDark(okButton)
        ClickUtils.applyPressedBgDark(cancelButton)
        // Builds a separate array for each field, choosing the filter type from restricted as it
        // stands when initViews runs.
        val filter = if (restricted) arrayOf<InputFilter>(RestrictedInputFilter())
        else arrayOf<InputFilter>(CharTypeInputFilter())
        comEdit.filters = filter
        val filter1 = if (restricted) arrayOf<InputFilter>(RestrictedInputFilter())
        else arrayOf<InputFilter>(CharTypeInputFilter())
        psdEdit.filters = filter1
    }

    override fun initListeners() {
        cancelButton.setOnClickListener { dismiss() }
        okButton.setOnClickListener { view: View ->
            if (ComUtils.isFastClick()) {
                LogUtils.d("setListeners isFastDoubleClick --> ")
                return@setOnClickListener
            }
            val listener = inputListener
            if (listener != null) {
                // Reads only the visible field and trims surrounding spaces, so "  abc " is
                // delivered as "abc".
                val string = if (passwordMode) psdEdit.text.toString().trim() else comEdit.text.toString()
                    .trim()
                listener.onConfirm(this, string)
            }
        }
    }

    override fun onDismissed() {
        KeyboardUtils.hideSoftInput(comEdit)
    }

    init {
        initDialog(context, LayoutIds.com_dlg_edit_layout)
        setGravity(Gravity.BOTTOM)
    }

    fun setCancelTextColor(@ColorRes resId: Int): EditDialog {
        cancelButton.setTextColor(ColorUtils.getColor(resId))
        return this
    }

    /**
     * Must follow setPasswordMode, or the text lands in the hidden field.
     */
    fun setContent(contentRes: String): EditDialog {
        if (passwordMode) psdEdit.setText(contentRes) else comEdit.setText(contentRes)
        return this
    }

    /**
     * Replaces the target field's whole filter array, dropping any filters set by setFilters; for
     * example, maxLength 16 with restricted false gives [CharTypeInputFilter, LengthFilter(16)].
     */
    fun setMaxLength(maxLength: Int): EditDialog {
        if (passwordMode) {
            val filter = if (restricted) arrayOf<InputFilter>(
                RestrictedInputFilter(),
                InputFilter.LengthFilter(maxLength)
            ) else arrayOf<InputFilter>(
                CharTypeInputFilter(),
                InputFilter.LengthFilter(maxLength)
            )
            psdEdit.filters = filter
        } else {
            val filter = if (restricted) arrayOf<InputFilter>(
                RestrictedInputFilter(),
                InputFilter.LengthFilter(maxLength)
            ) else arrayOf<InputFilter>(
                CharTypeInputFilter(),
                InputFilter.LengthFilter(maxLength)
            )
            comEdit.filters = filter
        }
        return this
    }

    /**
     * Replaces all filters, including any length limit from setMaxLength, so the later call of the
     * two decides which filters remain.
     */
    fun setFilters(filters: Array<InputFilter>): EditDialog {
        if (passwordMode) psdEdit.filters = filters else comEdit.filters = filters
        return this
    }

    fun setHint(@StringRes resId: Int): EditDialog {
        if (passwordMode) psdEdit.setHint(resId) else comEdit.setHint(resId)
        return this
    }

    /**
     * Only toggles visibility; text, hint and filters already set on the other field are not
     * carried over.
     */
    fun setPasswordMode(passwordMode: Boolean): EditDialog {
        this.passwordMode = passwordMode
        comEdit.visibility = if (passwordMode) View.GONE else View.VISIBLE
        psdEdit.visibility = if (passwordMode) View.VISIBLE else View.GONE
        return this
    }

    fun setPwdMode(passwordMode: Boolean) = setPasswordMode(passwordMode)

    /**
     * Only stores the flag and does not rebuild filters already applied, so it affects
     * setMaxLength calls made after it.
     */
    fun setRestricted(restricted: Boolean): EditDialog {
        this.restricted = restricted
        return this
    }

    /**
     * Always targets comEdit, whatever passwordMode is; passing false leaves the current key
     * listener in place.
     */
    fun setDigitsOnly(digitsOnly: Boolean, digits: String): EditDialog {
        if (digitsOnly) comEdit.keyListener = EditDigitsListener(digits)
        return this
    }

    fun setOkText(@StringRes resId: Int): EditDialog {
        okButton.setText(resId)
        return this
    }

    fun setOkTextColor(@ColorRes resId: Int): EditDialog {
        okButton.setTextColor(ColorUtils.getColor(resId))
        return this
    }

    fun setInputListener(listener: TextConfirmListener<String>): EditDialog {
        inputListener = listener
        return this
    }

    fun setTitleText(@StringRes resId: Int): EditDialog {
        titleText.setText(resId)
        return this
    }

    /**
     * A key listener whose accepted set is exactly the given characters; DigitsKeyListener drops
     * any typed character outside it, so with "0123" typing "5" is ignored.
     */
    class EditDigitsListener(private val digits: String) : DigitsKeyListener() {
        public override fun getAcceptedChars(): CharArray {
            return digits.toCharArray()
        }

        /**
         * Reports the password text variation as this listener's input type.
         */
        override fun getInputType(): Int {
            return InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
    }
}
