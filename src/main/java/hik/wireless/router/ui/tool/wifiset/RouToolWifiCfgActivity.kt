/*
 * Shows and edits a router's Wi-Fi settings for its 2.4G and 5G bands, with an option that merges
 * both bands under the 2.4G fields. onCreate applies per-device input filters and visibility,
 * creates the view model and starts its loads, wires listeners, then observes three LiveData
 * streams that fill the form, keep the advanced config and toggle the advanced-settings entries.
 * User edits and switch changes rerun updateSaveButtonState, and the save button runs
 * validateInputs, copies the form into the loaded wifi info object and, after a confirm dialog,
 * hands it to the view model. The encryption type lives only as a TextView's label text, which
 * getEncryptionName and encryptionTypeToMode translate to and from the numeric secMode.
 */
package hik.wireless.router.ui.tool.wifiset

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils

import app.core.AppSettings
import acap.util.LocationFormatter
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.dialog2.ConfirmDialog
import app.dialog2.ListSelectDialog
import app.util.MessageDispatcher
import app.ui.filter.AsciiInputFilter
import app.ui.filter.CharTypeInputFilter
import app.ui.filter.AsciiQuoteInputFilter as RestrictedAsciiInputFilter
import app.ui.filter.restricted.RestrictedInputFilter
import app.span.SnackbarHelper
import app.span.ToastUtil

import hik.wireless.baseapi.entity.BssAdvancedCfg
import hik.wireless.common.entity.ListItemEntity
import hik.wireless.common.utils.VerifyUtils
import hik.wireless.common.view.PsdEditText

import java.util.Observer

/**
 * Registered with ARouter under this path; openAdvancedSettings reaches the advanced screen the
 * same way.
 */
@Route(path = "/router/tool_wifi_cfg_activity")
class RouToolWifiCfgActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in initViewState, so setListener callbacks and observeViewModel depend on
     * initViewState having run first in onCreate.
     */
    private lateinit var mModel: RouToolWifiCfgModel

    /**
     * Device-type flags, set once in initTitleAndFilters from the current device's localType; a
     * missing device or devBean leaves them all false. isMode1Or6 picks numeric secMode display,
     * isMode6 adds WPA and WPA2 choices and dual-band checks, and isMode7 and isMode2 hide parts
     * of the form in updateWifiPsdLayouts.
     */
    private var isMode7 = false
    private var isMode6 = false
    private var isMode2 = false
    private var isMode1Or6 = false
    /**
     * Copied from the loaded wifi info only on mode-6 devices; while it stays false there,
     * updateWifiPsdLayouts hides the merge toggle.
     */
    private var hasDoubleBand = false
    /**
     * False until the wifi info observer has received its first value; true for every later one.
     */
    private var loadPending = false
    /**
     * Advanced BSS config passed to and returned from the advanced screen; set by the observer
     * only for a two-entry config, or by onActivityResult. Saving takes the advanced path only
     * while this is non-null.
     */
    private var bssAdvancedCfg: BssAdvancedCfg? = null

    /**
     * The call order matters: initViewState creates mModel before setListener and observeViewModel
     * read it, and the filters from initTitleAndFilters are installed before the observer writes
     * loaded names and passwords into the fields.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(LayoutRes2.rou_activity_tool_wifi_cfg)
        initTitleAndFilters()
        initViewState()
        setListener()
        observeViewModel()
    }

    override fun onPause() {
        super.onPause()
        // The 6001 observer is held only between onResume and onPause, so network changes reach
        // the view model only while this screen is in the foreground.
        MessageDispatcher.getInstance().removeObserver(6001, networkObserver)
    }

    override fun onResume() {
        super.onResume()
        MessageDispatcher.getInstance().addObserver(6001, networkObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("requestCode==$requestCode")
        // Only the advanced screen's reply counts: request code 1 matches openAdvancedSettings,
        // and result code 2 with data carries the config inside a bundle. If the bundle or parcel
        // is absent, bssAdvancedCfg becomes null, which routes a later save to editWifi.
        if (1 == requestCode && 2 == resultCode && data != null) {
            val bundle = data.getBundleExtra("key_wifi_advanced_cfg")
            bssAdvancedCfg = bundle?.getParcelable("key_wifi_advanced_cfg")
        }
    }

    /**
     * Each type row passes its own label and password field, so one dialog routine serves either
     * band.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            ViewIds.wifi_24g_type_layout -> {
                showEncryptionDialog(findViewById(ViewIds.wifi_24g_type), findViewById(ViewIds.wifi_24g_psd))
            }
            ViewIds.wifi_5g_type_layout -> {
                showEncryptionDialog(findViewById(ViewIds.wifi_5g_type), findViewById(ViewIds.wifi_5g_psd))
            }
            ViewIds.title_left_btn -> finish()
            ViewIds.save_btn -> {
                // validateInputs shows its own snackbar or toast on failure, so nothing else is
                // reported here.
                if (!validateInputs()) {
                    return
                }
                // The form is written into whatever object the LiveData currently holds; if
                // nothing has loaded yet it is null and every assignment below is skipped.
                val wifiInfo = mModel.wifiInfoLiveData.value
                wifiInfo?.doubleBand = findViewById<Switch>(ViewIds.wifi_double_mix).isChecked
                wifiInfo?.enable24 = findViewById<Switch>(ViewIds.wifi_24g_switch).isChecked
                wifiInfo?.ssid24 = findViewById<EditText>(ViewIds.wifi_24g_edit).text.toString()
                // A band whose type reads none saves an empty password whatever the field holds;
                // any other type saves the field text untrimmed.
                wifiInfo?.psw24 = if (findViewById<TextView>(ViewIds.wifi_24g_type).text.toString() ==
                    getString(StringRes.com_encryption_type_none)
                ) "" else findViewById<PsdEditText>(ViewIds.wifi_24g_psd).text.toString()
                wifiInfo?.hideSsid24 = findViewById<Switch>(ViewIds.wifi_24g_show_switch).isChecked

                // With the bands merged, 5G mirrors every 2.4G field and both bands are forced on,
                // because the 5G section is hidden and its inputs are ignored.
                if (findViewById<Switch>(ViewIds.wifi_double_mix).isChecked) {
                    wifiInfo?.enable58 = true
                    wifiInfo?.enable24 = true
                    wifiInfo?.ssid58 = findViewById<EditText>(ViewIds.wifi_24g_edit).text.toString()
                    wifiInfo?.psw58 = if (findViewById<TextView>(ViewIds.wifi_24g_type).text.toString() ==
                        getString(StringRes.com_encryption_type_none)
                    ) "" else findViewById<PsdEditText>(ViewIds.wifi_24g_psd).text.toString()
                    wifiInfo?.hideSsid58 = findViewById<Switch>(ViewIds.wifi_24g_show_switch).isChecked
                } else {
                    wifiInfo?.enable58 = findViewById<Switch>(ViewIds.wifi_5g_switch).isChecked
                    wifiInfo?.ssid58 = findViewById<EditText>(ViewIds.wifi_5g_edit).text.toString()
                    wifiInfo?.psw58 = if (findViewById<TextView>(ViewIds.wifi_5g_type).text.toString() ==
                        getString(StringRes.com_encryption_type_none)
                    ) "" else findViewById<PsdEditText>(ViewIds.wifi_5g_psd).text.toString()
                    wifiInfo?.hideSsid58 = findViewById<Switch>(ViewIds.wifi_5g_show_switch).isChecked
                }

                // Label text is mapped back to a number; for example a 2.4G label equal to the
                // WPA2 string gives secMode24 = 2, and when merged the 5G mode is taken from the
                // same 2.4G label.
                wifiInfo?.secMode24 = encryptionTypeToMode(findViewById<TextView>(ViewIds.wifi_24g_type).text.toString())
                wifiInfo?.secMode58 = encryptionTypeToMode(
                    if (findViewById<Switch>(ViewIds.wifi_double_mix).isChecked) {
                        findViewById<TextView>(ViewIds.wifi_24g_type).text.toString()
                    } else {
                        findViewById<TextView>(ViewIds.wifi_5g_type).text.toString()
                    },
                )

                // Nothing is sent until the user confirms the reboot warning; leaving the dialog
                // without OK keeps the edits in the held object but sends nothing.
                val confirmDialog = ConfirmDialog(this).apply {
                    setHintText(StringRes.com_tips_reboot_wifi)
                    setOkTextColor(ColorIds.com_base_red)
                    setOkText(StringRes.com_ok)
                    setOkListener(object : OkListener {
                        override fun onOk(dlg: DialogBase) {
                            dlg.dismiss()
                            LogUtils.d("RouToolWifiCfgActivity save wifi --> wifi:${wifiInfo?.ssid24}")
                            // Same device gate as initViewState plus a loaded advanced config.
                            // saveAdvancedCfg receives wifiInfo even when it is null, whereas
                            // editWifi is only called with a non-null one.
                            val d = AppSettings.getCurrentDevice()
                            if (d != null && d.devBean != null &&
                                d.devBean.localType == 1 &&
                                AppSettings.isAdvancedWifiSupported() &&
                                bssAdvancedCfg != null
                            ) {
                                // Devices with advanced settings save both the advanced config and the wifi info;
                                // when the advanced config did not load, the wifi info is saved alone
                                mModel.saveAdvancedCfg(bssAdvancedCfg!!, wifiInfo)
                            } else {
                                if (wifiInfo != null) {
                                    mModel.editWifi(wifiInfo)
                                }
                            }
                        }
                    })
                }
                confirmDialog.show()
            }
            ViewIds.advanced_setting_layout -> {
                // Passes 2 when the bands are merged and 0 otherwise; the 5G entry below passes 1.
                openAdvancedSettings(if (findViewById<Switch>(ViewIds.wifi_double_mix).isChecked) 2 else 0)
            }
            ViewIds.advanced_setting_layout_5g -> {
                openAdvancedSettings(1)
            }
        }
    }

    /**
     * Sends the band value, the first and second network modes of the RF parameter list and the
     * current advanced config, and starts the screen for result with request code 1 so
     * onActivityResult can take back the edited config. The mode extras are null while the
     * network-mode data has not arrived.
     */
    private fun openAdvancedSettings(model: Int) {
        ARouter.getInstance()
            .build("/router/tool_wifi_advanced_activity")
            .withInt("key_wifi_advanced_model", model)
            .withString(
                "key_wifi_advanced_etwork_24g",
                mModel.networkModeCfgLiveData.value?.rfParaCfgList?.get(0)?.networkMode,
            )
            .withString(
                "key_wifi_advanced_etwork_5g",
                mModel.networkModeCfgLiveData.value?.rfParaCfgList?.get(1)?.networkMode,
            )
            .withParcelable("key_wifi_advanced_cfg", bssAdvancedCfg)
            .navigation(this, 1)
    }

    /**
     * The wifi load starts for every device, but the advanced config and RF parameter loads, and
     * both advanced entries, only for localType 1 devices with advanced Wi-Fi support; otherwise
     * both entries and their spacer lines are hidden.
     */
    private fun initViewState() {
        // ViewModelProvider keeps the same model across configuration changes, while loadWifiCfg
        // is called again on each onCreate.
        mModel = ViewModelProvider(this).get(RouToolWifiCfgModel::class.java)
        mModel.loadWifiCfg()
        val d = AppSettings.getCurrentDevice()
        if (d != null && d.devBean != null &&
            d.devBean.localType == 1 &&
            AppSettings.isAdvancedWifiSupported()
        ) {
            findViewById<LinearLayout>(ViewIds.advanced_setting_layout).visibility = View.VISIBLE
            findViewById<View>(ViewIds.empty_line_blow_hidden).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.advanced_setting_layout_5g).visibility = View.VISIBLE
            findViewById<View>(ViewIds.empty_line_blow_hidden_5g).visibility = View.VISIBLE
            mModel.loadAdvancedSettings()
            mModel.loadApRfPara()
        } else {
            findViewById<LinearLayout>(ViewIds.advanced_setting_layout).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_blow_hidden).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.advanced_setting_layout_5g).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_blow_hidden_5g).visibility = View.GONE
        }
    }

    /**
     * Sets up the title under a transparent light status bar, derives the device-type flags, then
     * installs per-device input filters and band switch visibility.
     */
    private fun initTitleAndFilters() {
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_title_wifi_cfg)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        // Each flag rereads the current device; a null device or devBean gives a null localType,
        // so every comparison is false.
        isMode7 = AppSettings.getCurrentDevice()?.devBean?.localType == 7
        isMode6 = AppSettings.getCurrentDevice()?.devBean?.localType == 6
        isMode2 = AppSettings.getCurrentDevice()?.devBean?.localType == 2
        val localType = AppSettings.getCurrentDevice()?.devBean?.localType
        isMode1Or6 = localType == 6 || localType == 1

        // LengthFilter counts characters while validateInputs counts UTF-8 bytes for names, so a
        // name of 11 three-byte characters passes the 32 filter but fails at 33 bytes when saved.
        val filter = InputFilter.LengthFilter(32)
        val pswFilter = InputFilter.LengthFilter(63)

        val deviceDesc1 = AppSettings.getCurrentDevice()?.devBean?.deviceDesc ?: ""
        // The device description selects which character filter is paired with the length cap; the
        // cap applies either way.
        val editFilters = if (LocationFormatter.needsRestrictedInput(deviceDesc1)) {
            arrayOf<InputFilter>(RestrictedInputFilter(), filter)
        } else {
            arrayOf<InputFilter>(CharTypeInputFilter(), filter)
        }

        val deviceDesc2 = AppSettings.getCurrentDevice()?.devBean?.deviceDesc ?: ""
        // Passwords follow the same description test with their own pair of filters, capped at 63
        // characters, the same upper bound checkPskValid enforces.
        val psdFilters = if (LocationFormatter.needsRestrictedInput(deviceDesc2)) {
            arrayOf<InputFilter>(RestrictedAsciiInputFilter(), pswFilter)
        } else {
            arrayOf<InputFilter>(AsciiInputFilter(), pswFilter)
        }

        // One filter array is shared by the 2.4G and 5G fields of each kind.
        findViewById<EditText>(ViewIds.wifi_24g_edit).filters = editFilters
        findViewById<PsdEditText>(ViewIds.wifi_24g_psd).filters = psdFilters
        findViewById<EditText>(ViewIds.wifi_5g_edit).filters = editFilters
        findViewById<PsdEditText>(ViewIds.wifi_5g_psd).filters = psdFilters

        if (AppSettings.isBandSwitchHidden()) {
            findViewById<Switch>(ViewIds.wifi_24g_switch).visibility = View.GONE
            findViewById<Switch>(ViewIds.wifi_5g_switch).visibility = View.GONE
        } else {
            findViewById<Switch>(ViewIds.wifi_24g_switch).visibility = View.VISIBLE
            findViewById<Switch>(ViewIds.wifi_5g_switch).visibility = View.VISIBLE
        }
    }

    /**
     * Builds the encryption choices, marking as selected the one whose label equals the type
     * view's current text. With mix2 support the list is none, mix, mix2; otherwise mode-6 devices
     * get none, WPA, WPA2, mix and others only none and mix. Only the hint is read back, by
     * applyEncryptionType; the numeric ids are not used in this file.
     */
    private fun buildEncryptionItems(view: TextView): List<ListItemEntity> {
        if (AppSettings.isMix2EncryptionSupported()) {
            val mix2Item = ListItemEntity(1, getString(StringRes.com_encryption_type_mix2)).apply {
                hint = "encryption_type_mix2"
                select = view.text == getString(StringRes.com_encryption_type_mix2)
            }
            val mixItem = ListItemEntity(2, getString(StringRes.com_encryption_type_mix)).apply {
                hint = "encryption_type_mix"
                select = view.text == getString(StringRes.com_encryption_type_mix)
            }
            val noneItem = ListItemEntity(3, getString(StringRes.com_encryption_type_none)).apply {
                hint = "encryption_type_none"
                select = view.text == getString(StringRes.com_encryption_type_none)
            }
            return listOf(noneItem, mixItem, mix2Item)
        }
        val mixItem = ListItemEntity(1, getString(StringRes.com_encryption_type_mix)).apply {
            hint = "encryption_type_mix"
            select = view.text == getString(StringRes.com_encryption_type_mix)
        }
        val noneItem = ListItemEntity(2, getString(StringRes.com_encryption_type_none)).apply {
            hint = "encryption_type_none"
            select = view.text == getString(StringRes.com_encryption_type_none)
        }
        if (isMode6) {
            val wpaItem = ListItemEntity(3, getString(StringRes.com_encryption_type_wpa)).apply {
                hint = "encryption_type_wpa"
                select = view.text == getString(StringRes.com_encryption_type_wpa)
            }
            val wpa2Item = ListItemEntity(4, getString(StringRes.com_encryption_type_wpa2)).apply {
                hint = "encryption_type_wpa2"
                select = view.text == getString(StringRes.com_encryption_type_wpa2)
            }
            return listOf(noneItem, wpaItem, wpa2Item, mixItem)
        }
        return listOf(noneItem, mixItem)
    }

    /**
     * Any open snackbar is dismissed first; on confirm the picked item's hint drives the label and
     * password update.
     */
    private fun showEncryptionDialog(typeView: TextView, psdEdit: EditText) {
        SnackbarHelper.dismiss()
        val dialog = ListSelectDialog(this, buildEncryptionItems(typeView)).apply {
            setTitle(StringRes.com_encrypt_type)
            setCancelTextColor(ColorIds.com_gray_8f)
            setSelectAll(true)
            setListener(object : TextConfirmListener<ListItemEntity> {
                override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                    dlg.dismiss()
                    applyEncryptionType(info.hint, typeView, psdEdit)
                }
            })
        }
        dialog.show()
    }

    /**
     * Choosing none also clears the password field, and an unrecognised hint leaves the label
     * unchanged; in every case the save button and password rows are refreshed to match.
     */
    private fun applyEncryptionType(type: String?, view: TextView, editText: EditText) {
        when (type) {
            "encryption_type_mix" -> view.setText(StringRes.com_encryption_type_mix)
            "encryption_type_wpa" -> view.setText(StringRes.com_encryption_type_wpa)
            "encryption_type_wpa2" -> view.setText(StringRes.com_encryption_type_wpa2)
            "encryption_type_mix2" -> view.setText(StringRes.com_encryption_type_mix2)
            "encryption_type_none" -> {
                view.setText(StringRes.com_encryption_type_none)
                editText.setText("")
            }
        }
        updateSaveButtonState()
        updateWifiPsdLayouts()
    }

    private fun setListener() {
        // This listener has no isPressed check, so it also runs when the observer sets the switch
        // from loaded data. Merging hides the 5G section, the 2.4G on/off row and a spacer, and
        // keeps the 2.4G detail fields shown even if the 2.4G switch is off.
        findViewById<Switch>(ViewIds.wifi_double_mix).setOnCheckedChangeListener { _, checked ->
            findViewById<LinearLayout>(ViewIds.wifi_5g_layout).visibility = if (checked) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(ViewIds.wifi_24g_switch_layout).visibility = if (checked) View.GONE else View.VISIBLE
            findViewById<View>(ViewIds.view_empty_1).visibility = if (checked) View.GONE else View.VISIBLE
            findViewById<LinearLayout>(ViewIds.wifi_24g_function_layout).visibility =
                if (checked || findViewById<Switch>(ViewIds.wifi_24g_switch).isChecked) View.VISIBLE else View.GONE
            updateSaveButtonState()
            SnackbarHelper.dismiss()
            // The 2.4G advanced entry depends on the merge state, so it is rechecked on every
            // toggle.
            updateAdvancedLayout(mModel.networkModeCfgLiveData.value?.rfParaCfgList?.get(0)?.networkMode)
        }

        findViewById<Switch>(ViewIds.wifi_24g_switch).setOnCheckedChangeListener { _, checked ->
            // Only react to changes made by the user, not programmatic ones
            if (findViewById<Switch>(ViewIds.wifi_24g_switch).isPressed) {
                SnackbarHelper.dismiss()
                findViewById<LinearLayout>(ViewIds.wifi_24g_function_layout).visibility =
                    if (checked) View.VISIBLE else View.GONE
                updateSaveButtonState()
            }
        }

        // As with 2.4G, programmatic changes from the observer skip this block; the observer sets
        // the 5G detail visibility itself.
        findViewById<Switch>(ViewIds.wifi_5g_switch).setOnCheckedChangeListener { _, checked ->
            if (findViewById<Switch>(ViewIds.wifi_5g_switch).isPressed) {
                SnackbarHelper.dismiss()
                findViewById<LinearLayout>(ViewIds.wifi_5g_function_layout).visibility =
                    if (checked) View.VISIBLE else View.GONE
                updateSaveButtonState()
            }
        }

        findViewById<LinearLayout>(ViewIds.wifi_5g_type_layout).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.wifi_24g_type_layout).setOnClickListener(this)
        findViewById<TextView>(ViewIds.save_btn).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)

        // Name and password edits share one watcher that revalidates the save button and clears
        // any snackbar.
        findViewById<PsdEditText>(ViewIds.wifi_24g_psd).addTextChangedListener(textWatcher)
        findViewById<PsdEditText>(ViewIds.wifi_5g_psd).addTextChangedListener(textWatcher)
        findViewById<EditText>(ViewIds.wifi_24g_edit).addTextChangedListener(textWatcher)
        findViewById<EditText>(ViewIds.wifi_5g_edit).addTextChangedListener(textWatcher)

        findViewById<LinearLayout>(ViewIds.advanced_setting_layout).setOnClickListener(this)
        findViewById<LinearLayout>(ViewIds.advanced_setting_layout_5g).setOnClickListener(this)
    }

    /**
     * Initialised with the activity instance, before onCreate, so it exists when setListener
     * attaches it.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            updateSaveButtonState()
            SnackbarHelper.dismiss()
        }
        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * First applies the device gate to the 2.4G advanced entry, then hides it when the bands are
     * not merged and the 2.4G network mode is anything but an empty string. A null mode also
     * differs from the empty string, so without network data the entry is hidden unless the bands
     * are merged.
     */
    private fun updateAdvancedLayout(networkMode: String?) {
        val d = AppSettings.getCurrentDevice()
        if (d != null && d.devBean != null &&
            d.devBean.localType == 1 &&
            AppSettings.isAdvancedWifiSupported()
        ) {
            findViewById<LinearLayout>(ViewIds.advanced_setting_layout).visibility = View.VISIBLE
            findViewById<View>(ViewIds.empty_line_blow_hidden).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.advanced_setting_layout).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_blow_hidden).visibility = View.GONE
        }

        if (!findViewById<Switch>(ViewIds.wifi_double_mix).isChecked && ""!=networkMode) {
            findViewById<LinearLayout>(ViewIds.advanced_setting_layout).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_blow_hidden).visibility = View.GONE
        }
    }

    /**
     * Enables save only when every active band has a name and, unless its type is none, a
     * non-empty password. Example: merge off, 2.4G on with a name, type mix and an empty password
     * gives false; both switches off also gives false. Length and character rules are left to
     * validateInputs.
     */
    private fun updateSaveButtonState() {
        // Merged: only the 2.4G name, type and password count.
        val valid = if (findViewById<Switch>(ViewIds.wifi_double_mix).isChecked) {
            if (!TextUtils.isEmpty(findViewById<EditText>(ViewIds.wifi_24g_edit).text)) {
                if (findViewById<TextView>(ViewIds.wifi_24g_type).text == getString(StringRes.com_encryption_type_none)) {
                    true
                } else if (!TextUtils.isEmpty(findViewById<PsdEditText>(ViewIds.wifi_24g_psd).text)) {
                    true
                } else false
            } else false
        } else if (findViewById<Switch>(ViewIds.wifi_24g_switch).isChecked ||
            findViewById<Switch>(ViewIds.wifi_5g_switch).isChecked
        ) {
            // Not merged: each switched-on band is checked, and a failing 2.4G band skips the 5G
            // check.
            var ok = true
            if (findViewById<Switch>(ViewIds.wifi_24g_switch).isChecked) {
                if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.wifi_24g_edit).text)) {
                    ok = false
                } else if (findViewById<TextView>(ViewIds.wifi_24g_type).text != getString(StringRes.com_encryption_type_none) &&
                    TextUtils.isEmpty(findViewById<PsdEditText>(ViewIds.wifi_24g_psd).text)
                ) {
                    ok = false
                }
            }
            if (ok && findViewById<Switch>(ViewIds.wifi_5g_switch).isChecked) {
                if (TextUtils.isEmpty(findViewById<EditText>(ViewIds.wifi_5g_edit).text)) {
                    ok = false
                } else if (findViewById<TextView>(ViewIds.wifi_5g_type).text != getString(StringRes.com_encryption_type_none) &&
                    TextUtils.isEmpty(findViewById<PsdEditText>(ViewIds.wifi_5g_psd).text)
                ) {
                    ok = false
                }
            }
            ok
        } else false

        findViewById<TextView>(ViewIds.save_btn).isEnabled = valid
    }

    /**
     * The wifi info stream drives the whole form; the other two only set bssAdvancedCfg and the
     * advanced entries.
     */
    private fun observeViewModel() {
        mModel.wifiInfoLiveData.observe(this) { wifiInfo ->
            // The first value is skipped; only later updates fill the form
            if (!loadPending) {
                loadPending = true
                return@observe
            }
            findViewById<LinearLayout>(ViewIds.parent_layout).visibility = View.VISIBLE
            // Setting the merge switch runs its listener if the value changes, which resets
            // section visibility before the band switches and fields are filled.
            findViewById<Switch>(ViewIds.wifi_double_mix).isChecked = wifiInfo.doubleBand
            // On mode-6 devices without dual-band support the merge switch is forced off, and the
            // 5G section is hidden when 5G is not supported either.
            if (isMode6) {
                hasDoubleBand = wifiInfo.hasDoubleband
                if (!wifiInfo.hasDoubleband) {
                    findViewById<Switch>(ViewIds.wifi_double_mix).isChecked = false
                    if (!wifiInfo.isSupport5G) {
                        findViewById<LinearLayout>(ViewIds.wifi_5g_layout).visibility = View.GONE
                    }
                }
            }
            // Band switches are set programmatically, so their listeners skip their work and
            // detail visibility is set here instead.
            findViewById<Switch>(ViewIds.wifi_24g_switch).isChecked = wifiInfo.enable24
            findViewById<LinearLayout>(ViewIds.wifi_24g_function_layout).visibility =
                if (wifiInfo.enable24) View.VISIBLE else View.GONE
            // Filling names and passwords fires the shared text watcher, so save is revalidated as
            // fields change; the call at the end covers the final state.
            findViewById<EditText>(ViewIds.wifi_24g_edit).setText(wifiInfo.ssid24)
            findViewById<PsdEditText>(ViewIds.wifi_24g_psd).setText(wifiInfo.psw24)
            findViewById<Switch>(ViewIds.wifi_24g_show_switch).isChecked = wifiInfo.hideSsid24

            findViewById<Switch>(ViewIds.wifi_5g_switch).isChecked = wifiInfo.enable58
            findViewById<LinearLayout>(ViewIds.wifi_5g_function_layout).visibility =
                if (wifiInfo.enable58) View.VISIBLE else View.GONE
            findViewById<EditText>(ViewIds.wifi_5g_edit).setText(wifiInfo.ssid58)
            findViewById<PsdEditText>(ViewIds.wifi_5g_psd).setText(wifiInfo.psw58)
            findViewById<Switch>(ViewIds.wifi_5g_show_switch).isChecked = wifiInfo.hideSsid58

            // Mode 1 and 6 devices have their numeric secMode shown by name; other devices only
            // show none for an empty password and mix otherwise.
            if (isMode1Or6) {
                LogUtils.d("subscribeUi getWifiInfo secMode24 --> ${wifiInfo.secMode24}")
                LogUtils.d("subscribeUi getWifiInfo secMode58 --> ${wifiInfo.secMode58}")
                findViewById<TextView>(ViewIds.wifi_24g_type).text = getEncryptionName(wifiInfo.secMode24)
                findViewById<TextView>(ViewIds.wifi_5g_type).text = getEncryptionName(wifiInfo.secMode58)
            } else {
                findViewById<TextView>(ViewIds.wifi_24g_type).setText(
                    getString(if (wifiInfo.psw24.isEmpty()) StringRes.com_encryption_type_none else StringRes.com_encryption_type_mix),
                )
                findViewById<TextView>(ViewIds.wifi_5g_type).setText(
                    getString(if (wifiInfo.psw58.isEmpty()) StringRes.com_encryption_type_none else StringRes.com_encryption_type_mix),
                )
            }
            // Revalidation and password row visibility run only after every field and type label
            // is set.
            updateSaveButtonState()
            updateWifiPsdLayouts()
        }

        // A config is accepted only with exactly two BSS entries; anything else keeps the previous
        // value.
        mModel.bssAdvancedCfgLiveData.observe(this) { advancedCfg ->
            if (advancedCfg != null && advancedCfg.getBssAdvancedCfg() != null && advancedCfg.getBssAdvancedCfg().size == 2) {
                bssAdvancedCfg = advancedCfg
            }
        }

        // The first RF entry's mode feeds the 2.4G advanced entry and the second entry's mode the
        // 5G one.
        mModel.networkModeCfgLiveData.observe(this) { networkModeCfg ->
            val networkMode = networkModeCfg?.rfParaCfgList?.get(0)?.networkMode
            updateAdvancedLayout(networkMode)

            // A missing or empty 5G mode hides the 5G entry but leaves its spacer line as it was;
            // a present mode applies the device gate to both.
            val networkMode5g = networkModeCfg?.rfParaCfgList?.get(1)?.networkMode ?: ""
            if (networkMode5g == "") {
                findViewById<LinearLayout>(ViewIds.advanced_setting_layout_5g).visibility = View.GONE
            } else {
                val d = AppSettings.getCurrentDevice()
                if (d != null && d.devBean != null &&
                    d.devBean.localType == 1 &&
                    AppSettings.isAdvancedWifiSupported()
                ) {
                    findViewById<LinearLayout>(ViewIds.advanced_setting_layout_5g).visibility = View.VISIBLE
                    findViewById<View>(ViewIds.empty_line_blow_hidden_5g).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(ViewIds.advanced_setting_layout_5g).visibility = View.GONE
                    findViewById<View>(ViewIds.empty_line_blow_hidden_5g).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Password rows follow the type labels and are hidden when the label reads none. The
     * device-specific blocks below only ever hide views and never show them again, so they hold
     * once applied.
     */
    private fun updateWifiPsdLayouts() {
        findViewById<RelativeLayout>(ViewIds.wifi_24g_psd_layout).visibility =
            if (findViewById<TextView>(ViewIds.wifi_24g_type).text == getString(StringRes.com_encryption_type_none)) {
                View.GONE
            } else {
                View.VISIBLE
            }

        findViewById<RelativeLayout>(ViewIds.wifi_5g_pwd_layout).visibility =
            if (findViewById<TextView>(ViewIds.wifi_5g_type).text == getString(StringRes.com_encryption_type_none)) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // Mode 7 drops the top spacer, the merge toggle, the 2.4G hidden-name row and the spacers
        // under both password rows.
        if (isMode7) {
            findViewById<View>(ViewIds.empty_view_top).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.wifi_double_mix_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.hidden_24g_layout).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_blow_24pwd).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_blow_5pwd).visibility = View.GONE
        }
        // Runs after the observer has set hasDoubleBand; before the first data it is still false,
        // so the merge toggle is hidden on mode-6 devices until then.
        if (isMode6 && !hasDoubleBand) {
            findViewById<View>(ViewIds.empty_view_top).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.wifi_double_mix_layout).visibility = View.GONE
        }
        // Mode 2 hides both hidden-name rows, their spacers and both band switches, regardless of
        // what isBandSwitchHidden chose earlier.
        if (isMode2) {
            findViewById<LinearLayout>(ViewIds.hidden_24g_layout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.hidden_5g_layout).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_blow_24pwd).visibility = View.GONE
            findViewById<View>(ViewIds.empty_line_blow_5pwd).visibility = View.GONE
            findViewById<Switch>(ViewIds.wifi_24g_switch).visibility = View.GONE
            findViewById<Switch>(ViewIds.wifi_5g_switch).visibility = View.GONE
        }
    }

    /**
     * Maps a numeric secMode to its label; an unknown value such as 9 shows as none, which
     * encryptionTypeToMode then saves as 0.
     */
    private fun getEncryptionName(mode: Int): String = when (mode) {
        0 -> getString(StringRes.com_encryption_type_none)
        1 -> getString(StringRes.com_encryption_type_wpa)
        2 -> getString(StringRes.com_encryption_type_wpa2)
        3 -> getString(StringRes.com_encryption_type_mix)
        4 -> getString(StringRes.com_encryption_type_mix2)
        else -> getString(StringRes.com_encryption_type_none)
    }

    /**
     * Inverse of getEncryptionName, matched on the localized label text; text matching no label,
     * including null, gives 0.
     */
    private fun encryptionTypeToMode(type: String?): Int = when (type) {
        getString(StringRes.com_encryption_type_none) -> 0
        getString(StringRes.com_encryption_type_wpa) -> 1
        getString(StringRes.com_encryption_type_wpa2) -> 2
        getString(StringRes.com_encryption_type_mix) -> 3
        getString(StringRes.com_encryption_type_mix2) -> 4
        else -> 0
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own message: at
     * least one band enabled, then password rules for each active band that is encrypted, then
     * names of at most 32 UTF-8 bytes, then, when both bands are on with equal names, matching
     * security modes and passwords.
     */
    private fun validateInputs(): Boolean {
        if (!findViewById<Switch>(ViewIds.wifi_double_mix).isChecked &&
            !findViewById<Switch>(ViewIds.wifi_24g_switch).isChecked &&
            !findViewById<Switch>(ViewIds.wifi_5g_switch).isChecked
        ) {
            SnackbarHelper.showResource(findViewById(ViewIds.snackbar_layout), StringRes.com_err_set_wifi_type_err)
            return false
        }

        // Passwords are trimmed before checking, so leading or trailing spaces do not count toward
        // the 8 to 63 range, while the save path stores the untrimmed text.
        val psd24 = findViewById<PsdEditText>(ViewIds.wifi_24g_psd).text.toString().trim()
        val psd5 = findViewById<PsdEditText>(ViewIds.wifi_5g_psd).text.toString().trim()

        if (findViewById<Switch>(ViewIds.wifi_double_mix).isChecked) {
            if (findViewById<TextView>(ViewIds.wifi_24g_type).text != getString(StringRes.com_encryption_type_none) &&
                !checkPskValid(psd24)
            ) {
                return false
            }
            if (VerifyUtils.utf8ByteLength(findViewById<EditText>(ViewIds.wifi_24g_edit).text.toString()) > 32) {
                SnackbarHelper.showText(
                    findViewById(ViewIds.snackbar_layout),
                    getString(StringRes.com_wifi_name_greater_than_32),
                )
                return false
            }
        } else {
            if (findViewById<Switch>(ViewIds.wifi_24g_switch).isChecked) {
                if (findViewById<TextView>(ViewIds.wifi_24g_type).text != getString(StringRes.com_encryption_type_none) &&
                    !checkPskValid(psd24)
                ) {
                    return false
                }
            }
            if (findViewById<Switch>(ViewIds.wifi_5g_switch).isChecked) {
                if (findViewById<TextView>(ViewIds.wifi_5g_type).text != getString(StringRes.com_encryption_type_none) &&
                    !checkPskValid(psd5)
                ) {
                    return false
                }
            }
            // Both names are length-checked even when one band is switched off.
            if (VerifyUtils.utf8ByteLength(findViewById<EditText>(ViewIds.wifi_24g_edit).text.toString()) > 32) {
                SnackbarHelper.showText(
                    findViewById(ViewIds.snackbar_layout),
                    getString(StringRes.com_24g_name_greater_than_32),
                )
                return false
            }
            if (VerifyUtils.utf8ByteLength(findViewById<EditText>(ViewIds.wifi_5g_edit).text.toString()) > 32) {
                SnackbarHelper.showText(
                    findViewById(ViewIds.snackbar_layout),
                    getString(StringRes.com_5g_name_greater_than_32),
                )
                return false
            }

            // Labels are mapped even for switched-off bands, but the two pair rules below apply
            // only when both bands are on with identical names; for example two networks with the
            // same name typed mix and none are rejected.
            val mode24 = encryptionTypeToMode(findViewById<TextView>(ViewIds.wifi_24g_type).text.toString())
            val mode5 = encryptionTypeToMode(findViewById<TextView>(ViewIds.wifi_5g_type).text.toString())
            if (findViewById<Switch>(ViewIds.wifi_24g_switch).isChecked &&
                findViewById<Switch>(ViewIds.wifi_5g_switch).isChecked &&
                findViewById<EditText>(ViewIds.wifi_24g_edit).text.toString() ==
                findViewById<EditText>(ViewIds.wifi_5g_edit).text.toString() &&
                mode24 != mode5
            ) {
                ToastUtil.showFailText(getString(StringRes.com_wifi_same_name_security_differ))
                return false
            }
            // This comparison uses the trimmed passwords, so two passwords differing only by outer
            // spaces pass it.
            if (findViewById<Switch>(ViewIds.wifi_24g_switch).isChecked &&
                findViewById<Switch>(ViewIds.wifi_5g_switch).isChecked &&
                findViewById<EditText>(ViewIds.wifi_24g_edit).text.toString() ==
                findViewById<EditText>(ViewIds.wifi_5g_edit).text.toString() &&
                psd5 != psd24
            ) {
                ToastUtil.showFailText(getString(StringRes.com_wifi_same_name_differ_pwd))
                return false
            }
        }
        return true
    }

    /**
     * A password needs 8 to 63 characters, all ASCII; for example a 7-character one gets the
     * too-short message and a 10-character one containing a non-ASCII character gets the
     * invalid-password message.
     */
    private fun checkPskValid(psk: String): Boolean {
        return if (psk.length < 8 || psk.length > 63) {
            SnackbarHelper.showResource(findViewById(ViewIds.snackbar_layout), StringRes.com_err_wifi_psd_short)
            false
        } else if (!VerifyUtils.isAsciiOnly(psk)) {
            SnackbarHelper.showResource(findViewById(ViewIds.snackbar_layout), StringRes.com_err_set_wifi_psd)
            false
        } else {
            true
        }
    }

    /**
     * Registered for message 6001 in onResume; a non-null argument is cast to
     * NetworkUtils.NetworkType and passed to the view model, and a null one is ignored.
     */
    private val networkObserver = Observer { _, arg ->
        arg?.let { mModel.onNetworkChanged(it as NetworkUtils.NetworkType) }
    }
}
