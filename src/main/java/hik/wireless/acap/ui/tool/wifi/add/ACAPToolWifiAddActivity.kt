/*
 * This screen adds or edits a Wi-Fi network in one of two modes: a single Wi-Fi held as a WifiBean
 * in the model's wifiInfoLiveData, or a ThinAC group Wi-Fi held as a WifiThinACBean taken from
 * intent extras. onCreate reads the extras, attaches listeners and then binds observers, so the
 * flags and groupInfo are already set when the form is filled. The text watcher and the encryption
 * switch keep the save button's enabled state current through refreshSaveButton. SaveClickListener
 * checks the form, builds the bean and shows a reboot confirmation; its OK callback passes the
 * bean to the model, and an action value of 1 closes the screen.
 */
package hik.wireless.acap.ui.tool.wifi.add

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils

import com.hikvision.hikwifi.R
import app.core.AppManager
import app.dialog2.ConfirmDialog
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.filter.AsciiInputFilter
import app.ui.filter.CharTypeInputFilter
import app.util.ComUtils
import app.span.SnackbarHelper

import hik.wireless.baseapi.bean.WifiBean
import hik.wireless.baseapi.bean.WifiThinACBean
import hik.wireless.common.utils.VerifyUtils

import kotlinx.android.synthetic.main.acap_activity_tool_wifi_add.*

@Route(path = "/acap/tool_wifi_add_activity")
class ACAPToolWifiAddActivity : AppCompatActivity() {
    // The nested save listener and its dialog callbacks reach this model through their activity
    // reference.
    private lateinit var model: ACAPToolWifiAddModel

    /**
     * 是否修改wifi
     */
    private var isEditWifi = false

    /**
     * 是否是ThinAC的wifi分组
     */
    private var isWifiGroupManager = false
    /**
     * 是否是三通道的设备
     */
    private var isThreeChannel = false
    /**
     * 修改的wifi分组信息，只有做修改时才会用到，默认是null
     */
    private var groupInfo: WifiThinACBean? = null
    /**
     * 是否是编辑当前版wifi
     */
    private var isCurrentWifiGroup = false

    /**
     * 编辑的wifi分组原本是否已设置加密
     */
    private var hasSecurity: Boolean = false
    /**
     * wifi分组名称
     */
    private var groupName = ""
    /**
     * 传递过来需要编辑的原wifi SSID
     */
    private var originalSsid : String = ""
    // The model must exist before loadIntentExtras, which requests the group list and sets
    // wifiInfoLiveData. The watchers are attached before bindObservers, so setText calls made by
    // observers also refresh the save button.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_tool_wifi_add)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar is made transparent, so the title bar is pushed down by the status bar's
        // height.
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        model = ViewModelProvider(this).get(ACAPToolWifiAddModel::class.java)

        loadIntentExtras()
        setListener()
        bindObservers()
    }

    private fun loadIntentExtras() {
        // Missing extras default to false, so an intent without extras opens the single Wi-Fi add
        // form.
        isEditWifi = intent.extras?.getBoolean("key_is_edit_wifi")?:false
        isWifiGroupManager = intent.extras?.getBoolean("key_wifi_group_manager")?:false
        if(isWifiGroupManager) {
            groupName = intent.extras?.getString("key_wifi_group_name")?:""
            isThreeChannel = intent.extras?.getBoolean("key_device_three_channel")?:false
            isCurrentWifiGroup = intent.extras?.getBoolean("key_is_current_wifi_group")?:false
            model.getWiFiListByGroupName(groupName)
        }

        if (isEditWifi) {
            title_txt.setText(R.string.com_edit_wifi)

            if(isWifiGroupManager) {
                // For a group edit the bean comes from the extras, and bindObservers fills the
                // form from it later.
                groupInfo = intent.extras?.getSerializable("key_wifi_group_info") as WifiThinACBean
            }
            else{
                // For a single edit the current bean is taken from AppManager, and its SSID is
                // kept so that saving can send it as orgSsid. The posted value also reaches the
                // observer once it is bound.
                AppManager.instance.getWifiBean()?.let {
                    originalSsid = it.ssid
                        wifi_name_edit.setText(it.ssid)
                        psd_edit.setText(it.psd)
                    model.wifiInfoLiveData.value = it
                }
            }
        } else {
            title_txt.setText(R.string.com_add_wifi)
            if(isWifiGroupManager) {
                // Three-channel devices show a second 5 GHz row and relabel the first one.
                if(isThreeChannel){
                    wifi_5g2_line.visibility = View.VISIBLE
                    wifi_5g2_linear.visibility = View.VISIBLE
                    wifi_5g_tips.text = getString(R.string.com_wifi_5g_1)
                }
                else{
                    wifi_5g2_line.visibility = View.GONE
                    wifi_5g2_linear.visibility = View.GONE
                    wifi_5g_tips.text = getString(R.string.com_wifi_5g)
                }
            }else{
                // The single-mode save handler works on the LiveData value, so add mode starts
                // with a fresh bean to fill.
                model.wifiInfoLiveData.value = WifiBean()
            }
        }
        // The fields above were set before the text watcher was attached, so the button state is
        // computed here.
        refreshSaveButton()
    }

    private fun bindObservers() {
        // In single mode the encryption switch follows whether a password exists. For example, psd
        // "" turns the switch off and hides the password rows.
        model.wifiInfoLiveData.observe(this, Observer { wifi ->
            if(isWifiGroupManager) {
                //分组管理时界面由groupInfo填充
            } else {
                wifi_name_edit.setText(wifi.ssid)
                psd_edit.setText(wifi.psd)
                encrypt_switch.isChecked = !TextUtils.isEmpty(wifi.psd)
                wifi_psd_layout.visibility = if (encrypt_switch.isChecked) View.VISIBLE else View.GONE
                wifi_psd_top_line.visibility = if (encrypt_switch.isChecked) View.VISIBLE else View.GONE

                wifi_2g_switch.isChecked = wifi.use2_4
                wifi_5g_switch.isChecked = wifi.use5_0
                wifi_show_switch.isChecked = wifi.isHideSsid

            }
        })
        // Only an action value of 1 closes the screen; other values are ignored.
        model.action.observe(this, Observer { action ->
            if (action == 1) {
                finish()
            }
        })

        // groupInfo is null when adding, so this block fills the form only when editing a group
        // Wi-Fi.
        if(isWifiGroupManager){
            groupInfo?.let {

                if(isThreeChannel){
                    wifi_5g2_line.visibility = View.VISIBLE
                    wifi_5g2_linear.visibility = View.VISIBLE
                    wifi_5g_tips.text = getString(R.string.com_wifi_5g_1)
                }
                else{
                    wifi_5g2_line.visibility = View.GONE
                    wifi_5g2_linear.visibility = View.GONE
                    wifi_5g_tips.text = getString(R.string.com_wifi_5g)
                }
                wifi_name_edit.setText(it.ssid)
                // hasSecurity is true for any mode other than "" and "none". For example, "WEP"
                // gives true and "none" gives false. It lets a save keep the existing password
                // while the field is left blank.
                hasSecurity = !TextUtils.isEmpty(it.securityMode) && it.securityMode != "none"
                encrypt_switch.isChecked = !TextUtils.isEmpty(it.securityMode) && it.securityMode != "none"
                wifi_psd_layout.visibility = if (encrypt_switch.isChecked) View.VISIBLE else View.GONE
                wifi_psd_top_line.visibility = if (encrypt_switch.isChecked) View.VISIBLE else View.GONE

                wifi_2g_switch.isChecked = it.use2_4
                wifi_5g_switch.isChecked = it.use5_1
                wifi_5g2_switch.isChecked = it.use5_2

                wifi_show_switch.isChecked = it.isHideSsid
            }
        }
    }

    // One watcher instance serves both the name and the password fields.
    private val textWatcher = WifiInputWatcher()

    private fun setListener() {
        activity_layout.setOnClickListener {
            // isFastClick drops rapid repeated taps.
            if (ComUtils.isFastClick()) return@setOnClickListener
            SnackbarHelper.dismiss()
            KeyboardUtils.hideSoftInput(this)
        }
        title_left_btn.setOnClickListener {
            if (ComUtils.isFastClick()) return@setOnClickListener
            finish()
        }

        encrypt_switch.setOnCheckedChangeListener { buttonView, isChecked ->
            wifi_psd_layout.visibility = if (isChecked) View.VISIBLE else View.GONE
            wifi_psd_top_line.visibility = if (isChecked) View.VISIBLE else View.GONE
            refreshSaveButton()
        }

        save_btn.setOnClickListener(SaveClickListener(this))

        wifi_name_edit.addTextChangedListener(textWatcher)
        psd_edit.addTextChangedListener(textWatcher)

        // These filters limit characters, not bytes, so the save handler checks the name's UTF-8
        // byte length again.
        wifi_name_edit.filters = arrayOf(CharTypeInputFilter(), InputFilter.LengthFilter(32))
        psd_edit.filters = arrayOf(AsciiInputFilter(), InputFilter.LengthFilter(63))
    }

    inner class WifiInputWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            refreshSaveButton()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    // The button is enabled when the name is non-empty and either encryption is off, the entry
    // being edited is already secured, or a password is typed. hasSecurity is set only in group
    // mode. Example: in add mode with name "abc", encryption on and no password, the button is
    // disabled.
    private fun refreshSaveButton() {
        if (!TextUtils.isEmpty(wifi_name_edit.text) && !encrypt_switch.isChecked) {
            save_btn.isEnabled = true
        } else if (!TextUtils.isEmpty(wifi_name_edit.text)) {
            if(isEditWifi && hasSecurity){
                save_btn.isEnabled = true
            }
            else if (!TextUtils.isEmpty(psd_edit.text)) {
                save_btn.isEnabled = true
            } else {
                save_btn.isEnabled = false
            }
        } else {
            save_btn.isEnabled = false
        }
    }

    // This listener reads the activity's private fields and views directly through the reference
    // it holds.
    class SaveClickListener(
        private val activity: ACAPToolWifiAddActivity
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (ComUtils.isFastClick()) return
            SnackbarHelper.dismiss()
            // Values are trimmed first, so a name made only of spaces counts as empty.
            val wifiName = activity.wifi_name_edit.text.toString().trim()
            val psd = activity.psd_edit.text.toString().trim()

            if (wifiName.isEmpty()) {
                SnackbarHelper.showText(activity.snackbar_layout, activity.getString(R.string.com_wifi_name_not_empty))
                return
            }
            // For example, 11 three-byte characters make 33 bytes and are rejected, even though
            // they pass the 32-character filter.
            if (VerifyUtils.utf8ByteLength(wifiName) > 32) {
                SnackbarHelper.showText(activity.snackbar_layout, activity.getString(R.string.com_err_wifi_name_too_long))
                return
            }
            if (activity.encrypt_switch.isChecked) {
                // When editing a secured entry, an empty password keeps the existing one, but a
                // typed password still needs at least 8 characters. In every other encrypted case
                // at least 8 characters are required.
                if(activity.isEditWifi && activity.hasSecurity){
                    if ((psd.isNotEmpty()) && psd.length < 8) {
                        SnackbarHelper.showResource(
                            activity.snackbar_layout,
                            R.string.com_err_wifi_psd_short
                        )
                        return
                    }
                }
               else if (psd.length < 8) {
                    SnackbarHelper.showResource(
                        activity.snackbar_layout,
                        R.string.com_err_wifi_psd_short
                    )
                    return
                }
            }
            //密码只可包括数字、字母和标点
            if(!VerifyUtils.isAsciiOnly(psd)){
                SnackbarHelper.showResource(
                    activity.snackbar_layout,
                    R.string.com_err_set_wifi_psd)
                return
            }

            // When adding, a new group bean carrying only the SSID stands in as the source entry.
            if(activity.isWifiGroupManager){
                if (!activity.isEditWifi) {
                    //新增的时候groupInfo是null
                    activity.groupInfo = WifiThinACBean()
                    activity.groupInfo?.ssid = wifiName
                }

                activity.groupInfo?.let { sourceWifi ->
                    val wifiInfo = WifiThinACBean()
                    wifiInfo.use2_4 = activity.wifi_2g_switch.isChecked
                    wifiInfo.use5_1 = activity.wifi_5g_switch.isChecked
                    // A two-channel device has one 5 GHz switch, and it drives both 5 GHz flags.
                    // For example, with 2.4G off and 5G on, use5_1 and use5_2 are both true.
                    if(!activity.isThreeChannel) {
                        wifiInfo.use5_2 = activity.wifi_5g_switch.isChecked
                    }
                    else{
                        wifiInfo.use5_2 = activity.wifi_5g2_switch.isChecked
                    }
                    // At least one band must be selected.
                    if(!wifiInfo.use2_4 && !wifiInfo.use5_1 && !wifiInfo.use5_2){
                        SnackbarHelper.showResource(activity.snackbar_layout, R.string.com_err_set_wifi_type_err)
                        return
                    }
                    wifiInfo.ssid = wifiName
                    // The id is copied from the source entry; in add mode it is whatever a new
                    // WifiThinACBean holds.
                    wifiInfo.id = sourceWifi.id
                    wifiInfo.psd = if(activity.encrypt_switch.isChecked) psd else ""
                    // Encryption always writes "WPA/WPA2-PSK", which replaces the source's mode.
                    wifiInfo.securityMode = if(activity.encrypt_switch.isChecked)
                        "WPA/WPA2-PSK" else "none"
                    wifiInfo.isHideSsid = activity.wifi_show_switch.isChecked
                    // A source that used WEP or WPA-RADIUS cannot keep its old password under the
                    // new mode. For example, source "WEP" with encryption on and a blank field
                    // shows com_reset_password.
                    if("none" != wifiInfo.securityMode &&
                        (sourceWifi.securityMode == "WEP"||
                                sourceWifi.securityMode == "WPA-RADIUS")&&
                        TextUtils.isEmpty(wifiInfo.psd)
                    ){
                        SnackbarHelper.showResource(activity.snackbar_layout, R.string.com_reset_password)
                        return
                    }

                // Nothing is sent until the user confirms the reboot warning.
                val dlg = ConfirmDialog(activity)
                dlg.setHintText(R.string.com_tips_reboot_wifi)
                dlg.setOkTextColor(R.color.com_base_red)
                dlg.setOkText(R.string.com_ok)
                dlg.setOkListener(ThinConfirmCallback(sourceWifi, wifiInfo,this, wifiName, psd))
                dlg.show()
                }
            }
            else {
                // Single mode changes the LiveData bean in place before the dialog is confirmed.
                val wifi = activity.model.wifiInfoLiveData.value
                wifi?.let {
                    it.use2_4 = activity.wifi_2g_switch.isChecked
                    it.use5_0 = activity.wifi_5g_switch.isChecked
                    // it.type is read after both band flags are set, and a negative value is
                    // rejected with the band-type error.
                    if(it.type < 0){
                        SnackbarHelper.showResource(activity.snackbar_layout, R.string.com_err_set_wifi_type_err)
                        return
                    }
                    // orgSsid is the name loaded at start, which stays empty in add mode.
                    it.orgSsid = activity.originalSsid
                    it.ssid = wifiName
                    it.psd = if(activity.encrypt_switch.isChecked) psd else ""
                    it.isHideSsid = activity.wifi_show_switch.isChecked

                    val dlg = ConfirmDialog(activity)
                    dlg.setHintText(R.string.com_tips_reboot_wifi)
                    dlg.setOkTextColor(R.color.com_base_red)
                    dlg.setOkText(R.string.com_ok)
                    dlg.setOkListener( WifiConfirmCallback(it,this, wifiName, psd))
                    dlg.show()
                }
            }
        }

        /**
         * On OK this closes the dialog and sends the new bean to editWifiThinAC, together with the
         * source SSID and the edit and current-group flags. The outcome returns through
         * model.action.
         */
        class ThinConfirmCallback(sourceWifi: WifiThinACBean, wifiInfo: WifiThinACBean, listener: SaveClickListener,  wifi: String,
                         psd: String)
            : OkListener {
            private val bean = sourceWifi
            private val bean1 = wifiInfo
            private val listener = listener
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                LogUtils.d("edit wifi --> wifi:${bean.ssid}")
                listener.activity.model.editWifiThinAC(bean1, bean.ssid, listener.activity.isEditWifi, listener.activity.isCurrentWifiGroup)
            }
        }

        /**
         * On OK this closes the dialog and passes the changed single Wi-Fi bean to editWifi.
         */
        class WifiConfirmCallback( wifiInfo: WifiBean, listener: SaveClickListener,  wifi: String,
              psd: String)
            : OkListener {
            private val bean = wifiInfo
            private val listener = listener
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                LogUtils.d("edit wifi --> wifi:${bean.ssid}")
                listener.activity.model.editWifi(bean)
            }
        }
    }
}
