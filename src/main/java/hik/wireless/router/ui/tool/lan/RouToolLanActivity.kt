/*
 * Screen that shows the router's LAN IP, subnet mask and whether they are configured automatically
 * or manually, and lets the user change and save them. onCreate wires the views and a
 * RouToolLanViewModel, and onResume asks that model for fresh LAN and WAN data each time the
 * screen comes back. observeViewModel copies the loaded LAN data into the fields. Both the loaded
 * mode and the mode picker decide whether the two fields can be edited. Saving runs
 * saveLanConfig's checks, then a confirm dialog that writes the values into the model's current
 * IPAddress object and calls setLanData.
 */
package hik.wireless.router.ui.tool.lan

import android.os.Bundle
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.dialog2.ConfirmDialog
import app.dialog2.ListSelectDialog
import app.span.SnackbarHelper
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.util.AppLog
import app.util.ComUtils
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.common.entity.ListItemEntity
import hik.wireless.common.utils.VerifyUtils

@Route(path = "/router/tool_wireless_lan_activity")
class RouToolLanActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var mModel: RouToolLanViewModel

    /**
     * One watcher instance is shared by both address fields, so typing in either one clears the
     * snackbar.
     */
    private val textWatcher = InputWatcher()

    override fun onClick(v: View?) {
        // Taps that ComUtils.isFastClick reports as too quick are ignored, so a double tap cannot
        // open two dialogs or start two saves.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            ViewIds.title_left_btn -> finish()
            ViewIds.lan_save_btn -> saveLanConfig()
            ViewIds.lan_model -> showModeDialog(findViewById<TextView>(ViewIds.lan_model))
        }
    }

    fun saveLanConfig() {
        val lanMode = findViewById<TextView>(ViewIds.lan_model).text
        val lanIp = findViewById<EditText>(ViewIds.lan_ip).text.toString().trim()
        val subnetMask = findViewById<EditText>(ViewIds.lan_subnet_mask).text.toString().trim()
        //如果不是自动配置，判断局域网IP、子网掩码
        if (lanMode != getString(StringRes.com_automatic_configuration)) {
            if (TextUtils.isEmpty(lanIp)) {
                SnackbarHelper.showResource(findViewById<View>(ViewIds.snackbar_layout) as CoordinatorLayout, StringRes.com_err_set_input_ip)
                return
            }
            if (!VerifyUtils.isValidIpAddress(lanIp)) {
                SnackbarHelper.showResource(findViewById<View>(ViewIds.snackbar_layout) as CoordinatorLayout, StringRes.com_err_set_ip)
                return
            }
            if (TextUtils.isEmpty(subnetMask)) {
                SnackbarHelper.showResource(findViewById<View>(ViewIds.snackbar_layout) as CoordinatorLayout, StringRes.com_err_set_input_mask)
                return
            }
            if (!VerifyUtils.isValidNetmask(subnetMask)) {
                SnackbarHelper.showResource(findViewById<View>(ViewIds.snackbar_layout) as CoordinatorLayout, StringRes.com_err_set_subnet_mask)
                return
            }
            // Only the first WAN entry is compared. If WAN info has not arrived yet or the list is
            // empty, the segment check is skipped and the save goes ahead.
            val wanInfos = mModel.getWanInfoLiveData().value
            if (wanInfos != null && wanInfos.isNotEmpty()) {
                if (ComUtils.isWanAndLanSameSegment(wanInfos[0].ipAddress, wanInfos[0].subnetMask, lanIp, subnetMask)) {
                    SnackbarHelper.show2(findViewById<View>(ViewIds.snackbar_layout) as CoordinatorLayout,
                            getString(StringRes.com_ip_wanip_not_same_segment, wanInfos[0].ipAddress))
                    return
                }
            }
        }

        // In automatic mode the IP and mask are passed through unchecked. They are whatever the
        // disabled fields show, usually the values last loaded.
        showRebootDialog(lanMode, lanIp, subnetMask)
    }

    /**
     * Returns the automatic option (id 2) first and the manual option (id 1) second. Each is
     * marked selected only if its label matches the current mode text, so a blank label leaves
     * neither selected.
     */
    fun getModeList(view: TextView): List<ListItemEntity> {
        //动态分配IP、手动设置IP
        val modelList: MutableList<ListItemEntity> = mutableListOf()
        val model1 = ListItemEntity(1, getString(StringRes.com_manual_configuration))
        model1.setSelect(view.text == getString(StringRes.com_manual_configuration))
        val model2 = ListItemEntity(2, getString(StringRes.com_automatic_configuration))
        model2.setSelect(view.text == getString(StringRes.com_automatic_configuration))
        modelList.add(model2)
        modelList.add(model1)
        return modelList
    }

    fun showModeDialog(view: TextView) {
        // Clears any validation message before the picker opens.
        SnackbarHelper.dismiss()
        val modelList = getModeList(view)
        ListSelectDialog(this, modelList).run {
            setTitle(StringRes.com_lan_ip_config)
            setCancelTextColor(ColorIds.com_gray_8f)
            setSelectAll(true)
            setListener(object : TextConfirmListener<ListItemEntity> {
                override fun onConfirm(dialog: DialogBase, info: ListItemEntity) {
                    findViewById<TextView>(ViewIds.lan_model).text = info.getName()
                    // Only manual mode makes the fields editable. The dark text color marks them
                    // editable, and the hint color marks them read-only.
                    findViewById<EditText>(ViewIds.lan_ip).isEnabled = (info.getName() == getString(StringRes.com_manual_configuration))
                    findViewById<EditText>(ViewIds.lan_subnet_mask).isEnabled = (info.getName() == getString(StringRes.com_manual_configuration))
                    dialog.dismiss()

                    if (info.getName() == getString(StringRes.com_manual_configuration)) {
                        findViewById<EditText>(ViewIds.lan_ip).setTextColor(resources.getColor(ColorIds.com_gray_333))
                        findViewById<EditText>(ViewIds.lan_subnet_mask).setTextColor(resources.getColor(ColorIds.com_gray_333))
                    } else {
                        findViewById<EditText>(ViewIds.lan_ip).setTextColor(resources.getColor(ColorIds.com_txt_hint))
                        findViewById<EditText>(ViewIds.lan_subnet_mask).setTextColor(resources.getColor(ColorIds.com_txt_hint))
                    }
                }
            })
            show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_lan)
        initTitleBar()
        // mModel is lateinit, so initViewModel must run before observeViewModel; otherwise the
        // observe call would throw on the uninitialised property.
        initViewModel()
        setListener()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, not just on create. The WAN data feeds the segment
        // check in saveLanConfig.
        mModel.requestLanData()
        mModel.requestWanInfo()
    }

    fun initViewModel() {
        mModel = ViewModelProvider(this).get(RouToolLanViewModel::class.java)
    }

    fun initTitleBar() {
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_lan_title)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
    }

    fun setListener() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(ViewIds.lan_save_btn).setOnClickListener(this)
        findViewById<TextView>(ViewIds.lan_model).setOnClickListener(this)
        // Limits both fields to digits and dots. Format is checked only at save time by
        // VerifyUtils.
        val digits = "0123456789."
        val ipFilter =  DigitsKeyListener.getInstance(digits)

        setEditFilter(findViewById<EditText>(ViewIds.lan_ip), ipFilter)
        setEditFilter(findViewById<EditText>(ViewIds.lan_subnet_mask), ipFilter)
    }

    fun observeViewModel() {
        mModel.getIpAddressLiveData().observe(this, Observer<IPAddress?> {
            it?.let {
                // Null values are ignored. ComUtils.blankIfNoIp converts the stored address and
                // mask before display.
                findViewById<EditText>(ViewIds.lan_ip).setText(ComUtils.blankIfNoIp(it.ipAddress))
                findViewById<EditText>(ViewIds.lan_subnet_mask).setText(ComUtils.blankIfNoIp(it.subnetMask))
                val lanConfigMode = it.LANConfigMode ?: ""
                // Only the exact string "manual" enables editing. "auto", null (mapped to "") and
                // any other value leave both fields disabled.
                findViewById<EditText>(ViewIds.lan_ip).isEnabled = lanConfigMode == "manual"
                findViewById<EditText>(ViewIds.lan_subnet_mask).isEnabled = lanConfigMode == "manual"
                when (lanConfigMode) {
                    "auto" -> {
                        findViewById<TextView>(ViewIds.lan_model).text = getString(StringRes.com_automatic_configuration)
                        findViewById<EditText>(ViewIds.lan_ip).setTextColor(resources.getColor(ColorIds.com_txt_hint))
                        findViewById<EditText>(ViewIds.lan_subnet_mask).setTextColor(resources.getColor(ColorIds.com_txt_hint))
                    }
                    "manual" -> {
                        findViewById<TextView>(ViewIds.lan_model).text = getString(StringRes.com_manual_configuration)
                        findViewById<EditText>(ViewIds.lan_ip).setTextColor(resources.getColor(ColorIds.com_gray_333))
                        findViewById<EditText>(ViewIds.lan_subnet_mask).setTextColor(resources.getColor(ColorIds.com_gray_333))
                    }
                    else -> {
                        // For an unrecognised mode the label is left empty. saveLanConfig then
                        // treats it as manual and validates the fields.
                        findViewById<TextView>(ViewIds.lan_model).text = ""
                        findViewById<EditText>(ViewIds.lan_ip).setTextColor(resources.getColor(ColorIds.com_txt_hint))
                        findViewById<EditText>(ViewIds.lan_subnet_mask).setTextColor(resources.getColor(ColorIds.com_txt_hint))
                    }
                }
            }
        })
    }

    fun setEditFilter(editText: EditText, listener: DigitsKeyListener) {
        // Assigning keyListener replaces the field's key handling with the digit filter. The
        // watcher is added on each call, so calling this twice for the same field would register
        // it twice.
        editText.keyListener = listener
        editText.addTextChangedListener(textWatcher)
    }

    fun showRebootDialog(lanMode: CharSequence, lanIp: String, subnetMask: String) {
        ConfirmDialog(this).run {
            setHintText(StringRes.com_tips_save_restart_wifi_notice)
            setOkText(StringRes.com_ok)
            setOkTextColor(ColorIds.com_base_red)
            setOkListener(object : OkListener {
                override fun onOk(dialog: DialogBase) {
                    // The values are written into the existing IPAddress object in place rather
                    // than posted as a new value. If the LiveData holds null, none of these fields
                    // is set, but setLanData is still called.
                    mModel.getIpAddressLiveData().value?.let {
                        // Any mode other than the automatic label, including blank, is saved as
                        // "manual".
                        it.LANConfigMode = if (lanMode == getString(StringRes.com_automatic_configuration)) "auto" else "manual"
                    }
                    mModel.getIpAddressLiveData().value?.let {
                        it.ipAddress = lanIp
                    }
                    mModel.getIpAddressLiveData().value?.let {
                        it.subnetMask = subnetMask
                    }
                    mModel.setLanData()
                    AppLog.debug("showRebootDlg --> start reboot")
                    // Only OK saves and dismisses; leaving the dialog any other way changes
                    // nothing in the model.
                    dialog.dismiss()
                }
            })
            show()
        }
    }
}
