/*
 * Lets the user type an IP address, asks the model to ping it and shows one of three states: the
 * input form with its start button, an in-progress text, or the completed result. Typing hides any
 * validation snackbar and enables the start button only when the trimmed text is non-empty.
 * Starting validates the address, switches to the in-progress view and hands the address to the
 * model. Results come back through two model LiveData fields: a ping result fills the result view,
 * and a failure action opens a retry dialog. onCreate must fetch the model before observeViewModel
 * runs, since mModel is lateinit.
 */
package hik.wireless.bridge.ui.tool.diagnose

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.ui.base.CancelListener
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.FailDialog
import app.util.ComUtils
import app.span.SnackbarHelper
import hik.wireless.bridge.ui.base.BriBaseActivity
import hik.wireless.common.utils.VerifyUtils
import kotlinx.android.synthetic.main.bri_activity_tool_diagnose.*

@Route(path = "/bridge/tool_diagnose_activity")
class BriToolDiagnoseActivity : BriBaseActivity(), View.OnClickListener {

    // Every edit hides a stale validation snackbar and re-checks whether the start button may be
    // enabled.
    private val ipTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            SnackbarHelper.dismiss()
        }

        override fun afterTextChanged(s: Editable?) {
            refreshStartButtonState()
        }
    }

    private lateinit var mModel: BriToolDiagnoseModel

	// The button stays disabled until the first edit makes refreshStartButtonState enable it.
	private fun initViews() {
		start_diagnose_btn.isEnabled = false
	}

    private fun refreshStartButtonState() {
        // Whitespace-only input such as "  " trims to empty, so the button stays disabled; the IP
        // format is checked only when starting.
        start_diagnose_btn.isEnabled = !TextUtils.isEmpty(ip_address_edit.text.trim())
    }

	// OK closes the dialog and retries with whatever the field holds now; close puts the screen
	// back into its not-started state.
	private fun showRestartDialog() {
		FailDialog(this).apply {
			setOperateAgainText(StringRes.com_re_diagnosis)
			setErrorText(StringRes.com_error_diagnosis_failed)
			disableCancel()
			setOkListener(object : OkListener {
				override fun onOk(dlg: DialogBase) {
					dlg.dismiss()
					startDiagnosis()
				}
			})
			setCloseListener(object : CancelListener {
				override fun onCancel(dlg: DialogBase) {
					dlg.dismiss()
					not_started_diagnosis_layout.visibility = View.VISIBLE
					start_diagnose_btn.visibility = View.VISIBLE
					in_progress_diagnosis_text.visibility = View.GONE
					complete_diagnosis_layout.visibility = View.GONE
				}
			})
			show()
		}
	}

	// An empty or malformed address shows a snackbar and leaves the layout untouched; only input
	// that passes both checks switches to the in-progress view.
	private fun startDiagnosis() {
        SnackbarHelper.dismiss()
        val ipAddress = ip_address_edit.text.toString().trim()
        if (TextUtils.isEmpty(ipAddress)) {
            SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_input_ip)
            return
        }
        if (!VerifyUtils.isValidIpAddress(ipAddress)) {
            SnackbarHelper.showResource(snackbar_layout, StringRes.com_err_set_ip)
            return
        }

        not_started_diagnosis_layout.visibility = View.GONE
        start_diagnose_btn.visibility = View.GONE
        in_progress_diagnosis_text.visibility = View.VISIBLE
        complete_diagnosis_layout.visibility = View.GONE

        // Nothing is returned; the outcome arrives through the observers set up in
        // observeViewModel.
        mModel.startDiagnose(ipAddress)
    }

	private fun observeViewModel() {
		// The model's initial null value shows the input form, while a non-null result hides the
		// progress text and shows recvInfo.
		mModel.pingTestResult.observe(this, Observer { pingTestResult ->
			if (null == pingTestResult) {
				not_started_diagnosis_layout.visibility = View.VISIBLE
				start_diagnose_btn.visibility = View.VISIBLE
				in_progress_diagnosis_text.visibility = View.GONE
				complete_diagnosis_layout.visibility = View.GONE
			} else {
				LogUtils.d("getPingTestResult status --> " + pingTestResult.status)
				LogUtils.d("getPingTestResult recvInfo --> " + pingTestResult.recvInfo)
				not_started_diagnosis_layout.visibility = View.GONE
				start_diagnose_btn.visibility = View.GONE
				in_progress_diagnosis_text.visibility = View.GONE
				complete_diagnosis_layout.visibility = View.VISIBLE
				complete_diagnosis_text.text = pingTestResult.recvInfo
			}
		})

		// A failure already held by the surviving model was reported before this screen was
		// created, so its redelivery to the new observer is skipped.
		var skipStoredFail = mModel.action.value == BriToolDiagnoseModel.ACTION_FAIL
		// Apart from the skipped stored failure, each ACTION_FAIL posted by the model opens the
		// retry dialog, and other values are ignored.
		mModel.action.observe(this, Observer {
			if (skipStoredFail) {
				skipStoredFail = false
				return@Observer
			}
			when (it) {
				BriToolDiagnoseModel.ACTION_FAIL -> {
					showRestartDialog()
				}
				else -> {
				}
			}
		})
	}


	override fun onClick(v: View?) {
        // Taps that come too soon after the last one are dropped, so a double tap cannot start two
        // diagnoses.
        if (ComUtils.isFastClick()) {
            return
        }

        when (v?.id) {
            ResourceIds.title_left_btn -> {
                finish()
            }
            ResourceIds.start_diagnose_btn -> {
                startDiagnosis()
            }
            // Tapping the background dismisses the soft keyboard.
            ResourceIds.activity_layout -> {
                KeyboardUtils.hideSoftInput(this)
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.bri_activity_tool_diagnose)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.addMarginTopEqualStatusBarHeight(top_bar_layout)
        // The provider returns the same model after the activity is recreated, which is why
        // observeViewModel may find a failure already stored.
        mModel = ViewModelProvider(this).get(BriToolDiagnoseModel::class.java)
        initViews()
        setListener()
        observeViewModel()
    }

    private fun setListener() {
        title_left_btn.setOnClickListener(this)
        start_diagnose_btn.setOnClickListener(this)
        activity_layout.setOnClickListener(this)
        ip_address_edit.addTextChangedListener(ipTextWatcher)
    }
}
