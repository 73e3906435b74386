/*
 * A router-setup screen collects a Wi-Fi name and password, validates them and hands them to
 * RouInitWifiCfgModel, then opens the device list once the model's action LiveData emits 1.
 * onCreate binds the views, the model, the LiveData observer, the click and text listeners, and
 * the input filters. The filters depend on the current login's device description. While the
 * screen is resumed, dispatcher messages under key 6001 are forwarded to the model as network-type
 * changes. The loading dialog that submit shows is dismissed in onDestroy if it is still up.
 */
package hik.wireless.router.ui.init.wifi

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SnackbarUtils
import app.core.AppManager
import acap.util.LocationFormatter
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.ui.filter.AsciiInputFilter
import app.ui.filter.CharTypeInputFilter
import app.ui.filter.PasswordInputFilter
import app.ui.filter.restricted.RestrictedInputFilter
import app.util.AppLog
import app.util.MessageDispatcher
import app.span.LoadingDialogManager
import app.span.SnackbarHelper
import hik.wireless.common.utils.VerifyUtils
import hik.wireless.common.view.PsdEditText
import java.util.Observer

/**
 * Desc : Wi-Fi配置页面
 */
@Route(path = "/router/wifi_cfg_activity")
class RouInitWifiCfgActivity : AppCompatActivity() {
  /**
   * Assigned in onCreate before observeAction and setListener run, so every later access finds it
   * set.
   */
  private lateinit var model: RouInitWifiCfgModel


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(LayoutRes2.rou_activity_init_wifi_cfg)
    BarUtils.transparentStatusBar(this)
    BarUtils.setStatusBarLightMode(this, true)
    BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
    findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_init_wifi)
    model = ViewModelProvider(this).get(RouInitWifiCfgModel::class.java)
    observeAction()
    setListener()
    // Runs once before any typing, so the button matches the fields' starting contents.
    updateNextButtonState()
  }


  override fun onDestroy() {
    // submit can leave the loading dialog open while waiting on the model, so it is closed here
    // rather than outliving the screen.
    if (LoadingDialogManager.isShowing()) LoadingDialogManager.dismiss()
    super.onDestroy()
  }


  override fun onResume() {
    super.onResume()
    // Paired with removeObserver in onPause using the same instance, so the model hears network
    // changes only while this screen is in the foreground.
    MessageDispatcher.getInstance().addObserver(6001, observer)
  }


  override fun onPause() {
    super.onPause()
    MessageDispatcher.getInstance().removeObserver(6001, observer)
    KeyboardUtils.hideSoftInput(this)
  }


  private fun observeAction() {
    // Only the value 1 navigates; null and every other value are ignored.
    model.action.observe(this, androidx.lifecycle.Observer<Int> { action ->
      if (action != null && action == 1) {
        startMainActivity()
      }
    })
  }


  private fun setListener() {
    findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener {
      SnackbarUtils.dismiss()
      finish()
    }
    val mainLayout = findViewById<RelativeLayout>(ViewIds.activity_layout)
    mainLayout.setOnClickListener {
      SnackbarUtils.dismiss()
      KeyboardUtils.hideSoftInput(this)
    }
    findViewById<TextView>(ViewIds.next_btn).setOnClickListener {
      SnackbarUtils.dismiss()
      submit()
    }
    findViewById<EditText>(ViewIds.name_edit).addTextChangedListener(textWatcher)
    findViewById<PsdEditText>(ViewIds.psd_edit).addTextChangedListener(textWatcher)

    // The input filters for name and password depend on the device description
    val curLogin = AppManager.instance.getCurLogin()
    // A missing login, device bean or description becomes an empty string before matching.
    val desc = if (curLogin?.devBean?.deviceDesc != null) curLogin.devBean.deviceDesc else ""
    // Both branches cap the name at 32 characters and the password at 63, but LengthFilter counts
    // characters, not bytes, so submit checks the name's byte length again.
    if (LocationFormatter.matches(desc)) {
      findViewById<EditText>(ViewIds.name_edit).filters = arrayOf(RestrictedInputFilter(), InputFilter.LengthFilter(32))
      findViewById<PsdEditText>(ViewIds.psd_edit).filters = arrayOf(PasswordInputFilter(), InputFilter.LengthFilter(63))
    } else {
      findViewById<EditText>(ViewIds.name_edit).filters = arrayOf(CharTypeInputFilter(), InputFilter.LengthFilter(32))
      findViewById<PsdEditText>(ViewIds.psd_edit).filters = arrayOf(AsciiInputFilter(), InputFilter.LengthFilter(63))
    }
  }


  /**
   * Shared by both fields, so editing either one re-evaluates the button.
   */
  private val textWatcher = object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      updateNextButtonState()
    }
  }


  private fun updateNextButtonState() {
    val nextBtn = findViewById<TextView>(ViewIds.next_btn)
    val nameStr = findViewById<EditText>(ViewIds.name_edit).text
    // Enabled only when both fields are non-empty; whitespace-only text still enables it, and
    // submit rejects that after trimming.
    nextBtn.isEnabled = TextUtils.isEmpty(nameStr) == false && TextUtils.isEmpty(findViewById<PsdEditText>(ViewIds.psd_edit).text) == false
  }


  private val observer = Observer { _, any ->
    if (any != null) {
      // Null payloads are skipped; anything else is cast to NetworkUtils.NetworkType.
      model.onNetworkTypeChanged(any as NetworkUtils.NetworkType)
    }
  }


  /**
   * Checks run in order, and the first failure shows a snackbar and returns before any loading
   * dialog. For example, a password of "abc1234" has length 7 and stops at the too-short check.
   */
  private fun submit() {
    val psdStr = findViewById<PsdEditText>(ViewIds.psd_edit).text.toString()
    val password = psdStr.trim()
    val nameStr = findViewById<EditText>(ViewIds.name_edit).text.toString()
    val name = nameStr.trim()
    if (name.isEmpty()) {
      SnackbarHelper.show2(findViewById(ViewIds.snackbar_layout), getString(StringRes.com_wifi_name_not_empty))
      return
    }

    // Limits the name to 32 bytes, so a name that passes the 32-character filter can still fail
    // here when its characters take several bytes each.
    val nameMatch = VerifyUtils.utf8ByteLength(name)
    if (nameMatch > 32) { //Wifi名称最长只能为32个字节
      SnackbarHelper.show2(findViewById(ViewIds.snackbar_layout), getString(StringRes.com_err_wifi_name_too_long))
      return
    }

    // Lengths are measured after trimming, so leading or trailing spaces do not count toward the
    // 8-to-63 range.
    if (password.length < 8) {
      SnackbarHelper.show2(findViewById(ViewIds.snackbar_layout), getString(StringRes.com_err_wifi_psd_short))
      return
    }
    if (password.length > 63) {
      SnackbarHelper.showResource(findViewById(ViewIds.snackbar_layout), StringRes.com_err_wifi_psd_long)
      return
    }
    if (VerifyUtils.isAsciiOnly(password) == false) {
      SnackbarHelper.showResource(findViewById(ViewIds.snackbar_layout), StringRes.com_err_set_wifi_psd)
      return
    }
    LoadingDialogManager.showTopRes(StringRes.com_loading_wifi_connect)
    // Device type 7 goes through setGuideDoneThenConfigure, and every other type calls
    // applyWifiConfig; both receive the trimmed name and password.
    if (AppManager.instance.getDevType() == 7) {
      model.setGuideDoneThenConfigure(name, password)
    } else {
      model.applyWifiConfig(name, password)
    }
  }


  private fun startMainActivity() {
    val curLogin = AppManager.instance.getCurLogin()
    val localType = curLogin!!.devBean.localType
    AppLog.debug("startMainActivity --> ")
    // Navigation is by route path, and this activity is not finished here.
    ARouter.getInstance()
        .build("/main/dev_list_activity")
        .navigation()
  }
}
