/*
 * Asks for a password in a centred dialog, choosing the input filters from the device of the
 * current login. Ok hands the typed text to the listener without closing the dialog. Cancel only
 * dismisses it.
 */
package app.ui.dialog

import android.app.Activity
import android.text.InputFilter
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import acap.util.LocationFormatter
import app.core.AppManager
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.ui.filter.PasswordInputFilter
import app.ui.filter.strict.StrictPsdCharFilter

class InputPwdDialog(context:Activity) : DialogBase() {

    private var listener: TextConfirmListener<String>? = null

    private lateinit var pwdEdit: EditText
    private lateinit var okBtn: TextView
    private lateinit var cancelBtn: TextView

    init {
        initDialog(context,LayoutRes2.main_input_pwd_dlg)
        setGravity(Gravity.CENTER)
    }

    override fun initViews() {
        pwdEdit = findRootViewById(ResourceIds.psd_edit)
        // By default it uses PasswordInputFilter. Both filter sets cap input at 16 characters.
        var filters = arrayOf<InputFilter>(PasswordInputFilter(), InputFilter.LengthFilter(16))
        val login = AppManager.curLogin
        // When there is no current login or device bean, the check below runs on an empty
        // description.
        val deviceDesc = login?.devBean?.deviceDesc ?: ""
        if (LocationFormatter.isStrictPwdDevice(deviceDesc)) {
             filters = arrayOf<InputFilter>(
                StrictPsdCharFilter(), InputFilter.LengthFilter(16)
            )
        }
        // Replaces any filters declared in the layout.
        pwdEdit.filters = filters
        okBtn = findRootViewById(ResourceIds.ok_btn)
        cancelBtn = findRootViewById(ResourceIds.cancel_btn)
    }

    override fun initListeners() {
        cancelBtn.setOnClickListener { dismiss() }
        // The text is passed as typed, with no trimming or checks here, and the listener decides
        // whether to dismiss.
        okBtn.setOnClickListener { listener?.onConfirm(this, pwdEdit.text.toString()) }
    }

    override fun initData() {
    }

    fun setListener(listener: TextConfirmListener<String>): InputPwdDialog {
        this.listener = listener
        return this
    }
}
