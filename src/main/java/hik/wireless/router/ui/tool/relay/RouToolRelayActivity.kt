/*
 * Shows a screen that switches the router between "route" and "repeater" work modes and picks the
 * access point to relay. onCreate wires the view model, the views, the listeners and the
 * observers, and each onResume asks the view model for the current work mode. The work-mode
 * observer sets the switch, the layout and the shared workMode field. Turning the switch on
 * reveals the scan list. Tapping a network leads through an optional password dialog to a reboot
 * confirmation that calls connectToAccessPoint. Turning the switch off while in repeater mode asks
 * for the same confirmation before setting route mode, and cancelling restores the repeater view.
 */
package hik.wireless.router.ui.tool.relay

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils

import app.core.AppManager
import acap.util.LocationFormatter
import app.ui.base.CancelListener
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.dialog2.ConfirmDialog
import app.dialog2.EditDialog
import app.span.ToastUtil
import app.util.AppLog
import app.util.ComUtils
import com.hikvision.hikwifi.R
import app.core.router.ui.adapter.AccessPointAdapter

import hik.wireless.baseapi.entity.AccessPoint

//无线中继界面
@Route(path = "/router/tool_wireless_relay_activity")
class RouToolRelayActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in initViewModel, which onCreate runs before observeViewModel registers observers on
     * it.
     */
    private lateinit var viewModel: RouToolRelayViewModel
    private lateinit var adapter: AccessPointAdapter
    private lateinit var pwdDialog: EditDialog
    private lateinit var rebootDialog: ConfirmDialog
    /**
     * Holds the last mode reported by the view model; a null or empty report becomes "route". It
     * decides whether turning the switch off needs a reboot confirmation.
     */
    private var workMode = "route"

    private fun initViews() {
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_wireless_relay_settings)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))
        // Starts empty and is filled only by the access point list observer. It must exist before
        // setListeners attaches the item click listener.
        adapter = AccessPointAdapter(R.layout.rou_item_relay_wireless_network, ArrayList())
        findViewById<RecyclerView>(R.id.wireless_network_recycler).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.wireless_network_recycler).adapter = adapter
        // One confirm dialog is reused for every action, and showRebootDialog replaces its
        // listeners on each call.
        rebootDialog = ConfirmDialog(this).apply {
            setHintText(R.string.com_reboot_wifi_tips)
            setOkText(R.string.com_ok)
            setOkTextColor(R.color.com_base_red)
        }
        // The input is masked and capped at 63 characters, which matches the upper bound checked
        // in onConfirm.
        pwdDialog = EditDialog(this).apply {

            var deviceDesc = AppManager.getDevJsonInfo()?.devBean?.deviceDesc ?: ""
            setRestricted(LocationFormatter.format(deviceDesc))
            setPasswordMode(true)
            setTitleText(R.string.com_wireless_pwd)
            setHint(R.string.com_input_please)
            setMaxLength(63)
            setCancelTextColor(R.color.com_gray_8f)
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(RouToolRelayViewModel::class.java)
    }

    private fun setListeners() {

        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_refresh_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.wireless_search_wifi).setOnClickListener(this)

        // A network whose securityMode is exactly "none" skips the password step and goes straight
        // to confirmation with an empty password. Any other value, null included, asks for a
        // password first.
        adapter.setOnItemClickListener { _, _, position ->
            val ap = adapter.getItem(position)
            val lock = ap.securityMode
            LogUtils.d("setListeners setOnItemClickListener lock --> $lock")
            if ("none" == lock) {
                showRebootDialog(ap, "", false)
            } else {
                showPasswordDialog(ap)
            }
        }

        findViewById<Switch>(R.id.relay_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            // only react to changes made by the user, not to programmatic updates
            if (findViewById<Switch>(R.id.relay_switch).isPressed) {
                // Turning the switch on changes only the screen and queries the connection status;
                // the mode itself changes only once an access point is confirmed. Turning it off
                // sends a route-mode request, after confirmation, only when workMode is
                // "repeater". The empty AccessPoint passed here is ignored because setRouteMode is
                // true.
                if (isChecked) {
                    setWirelessListVisibility(View.VISIBLE)
                    updateConnectStatus(false)
                    viewModel.requestRepeaterConnStatus(true)

                } else {
                    setWirelessListVisibility(View.GONE)
                    findViewById<LinearLayout>(R.id.already_connect_layout).visibility = View.GONE
                    updateConnectStatus(false)
                    findViewById<TextView>(R.id.wireless_search_wifi).visibility = View.GONE
                    if (workMode == "repeater") {
                        showRebootDialog(AccessPoint(), "", true)
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // A null status shows as unconnected. Any band other than "2.4GHz" is labelled 5G, the
        // lock icon is hidden only for "none", and only the exact status "connected" turns the
        // indicator green.
        viewModel.getObserveRepeaterConnStatus().observe(this, Observer {
            if (it == null) {
                updateConnectStatus(false)
            } else {
                val ssid = it.ssid
                val mode = it.securityMode
                val band = it.frequencyBand
                val status = it.connected
                findViewById<TextView>(R.id.already_connect_ssid_text).text = ssid
                findViewById<TextView>(R.id.channel_text).setText(
                    if (band == "2.4GHz") R.string.com_24g else R.string.com_5g
                )
                findViewById<ImageView>(R.id.lock_img).visibility = if (mode == "none") View.GONE else View.VISIBLE
                if (status == "connected") {
                    updateConnectStatus(true)
                } else {
                    updateConnectStatus(false)
                }
            }
        })

        // Each result replaces the whole adapter list, then shows the list section with its
        // refresh button and hides the search button.
        viewModel.getObserveAccessPointList().observe(this, Observer {
            adapter.setList(it?.accessPointList)
            findViewById<TextView>(R.id.wireless_search_wifi).visibility = View.GONE
            setWirelessListVisibility(View.VISIBLE)
        })

        viewModel.getObserveWorkMode().observe(this, Observer {
            // Setting isChecked here is not a press, so the switch listener ignores it. In
            // repeater mode the connected-network section and the search button appear, while the
            // list and the refresh button stay hidden until a search result arrives.
            findViewById<Switch>(R.id.relay_switch).isChecked = it.workMode == "repeater"
            workMode = if (it.workMode.isNullOrEmpty()) {
                "route"
            } else {
                it.workMode
            }
            if (it.workMode == "repeater") {
                findViewById<LinearLayout>(R.id.already_connect_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.wireless_search_wifi).visibility = View.VISIBLE
                findViewById<View>(R.id.line1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.wireless_network_text).visibility = View.VISIBLE
                findViewById<ViewGroup>(R.id.wireless_network_recycler).visibility = View.GONE
                findViewById<ImageView>(R.id.title_refresh_btn).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.already_connect_layout).visibility = View.GONE
                findViewById<TextView>(R.id.wireless_search_wifi).visibility = View.GONE
                setWirelessListVisibility(View.GONE)
            }
        })
    }


    /**
     * Groups the four views of the scan-result section, including the refresh button in the title
     * bar.
     */
    private fun setWirelessListVisibility(visibility: Int) {
        findViewById<View>(R.id.line1).visibility = visibility
        findViewById<TextView>(R.id.wireless_network_text).visibility = visibility
        findViewById<ViewGroup>(R.id.wireless_network_recycler).visibility = visibility
        findViewById<ImageView>(R.id.title_refresh_btn).visibility = visibility
    }

    /**
     * The listener is replaced on every call so that confirming uses the access point just tapped.
     */
    private fun showPasswordDialog(ap: AccessPoint) {

        pwdDialog.setInputListener(object : TextConfirmListener<String> {
            override fun onConfirm(dialog: DialogBase, input: String) {
                AppLog.debug("showModifyDevNameDlg psd --> $input")
                // Only lengths from 8 to 63 pass. For example, 7 characters shows a toast and the
                // dialog stays open, while 8 characters closes it and opens the reboot
                // confirmation. Too long and too short share one message.
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showFailRes(R.string.com_pwd_not_empty)
                } else if (input.length < 8
                    || input.length > 63
                ) {
                    ToastUtil.showFailRes(R.string.com_err_wifi_psd_short)
                } else {

                    dialog.dismiss()
                    showRebootDialog(ap, input, false)
                }

            }

        })
        pwdDialog.show()
    }

    /**
     * Clicks that come too fast are dropped. The refresh and search buttons both start a scan with
     * the same request.
     */
    override fun onClick(v: View?) {
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.title_left_btn -> finish()
            R.id.title_refresh_btn, R.id.wireless_search_wifi -> {
                viewModel.requestAccessPointList(true)
            }
        }
    }

    /**
     * OK runs one of two actions chosen by setRouteMode. When it is true, the call is
     * setWorkMode("route") and ap and password are unused; otherwise the call is
     * connectToAccessPoint(ap, password).
     */
    private fun showRebootDialog(ap: AccessPoint, password: String, setRouteMode: Boolean) {
        rebootDialog.setOkListener(object : OkListener {
            override fun onOk(dialog: DialogBase) {
                AppLog.debug("showRebootDlg --> start reboot")
                if (setRouteMode) {
                    viewModel.setWorkMode("route")
                } else {
                    viewModel.connectToAccessPoint(ap, password)
                }
                dialog.dismiss()
            }

        })
        // Cancelling a connection does nothing more. Cancelling a switch to route mode puts the
        // switch back on and rebuilds the repeater layout by hand, the same way the work-mode
        // observer does.
        rebootDialog.setCancelListener(object : CancelListener {
            override fun onCancel(dialog: DialogBase) {
                // leaving repeater mode was cancelled: restore the repeater view
                if (setRouteMode) {
                    findViewById<Switch>(R.id.relay_switch).isChecked = true
                    setWirelessListVisibility(View.VISIBLE)
                    updateConnectStatus(false)
                    viewModel.requestRepeaterConnStatus(false)
                    findViewById<LinearLayout>(R.id.already_connect_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.wireless_search_wifi).visibility = View.VISIBLE
                    findViewById<View>(R.id.line1).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.wireless_network_text).visibility = View.VISIBLE
                    findViewById<ViewGroup>(R.id.wireless_network_recycler).visibility = View.GONE
                    findViewById<ImageView>(R.id.title_refresh_btn).visibility = View.GONE
                }
            }
        })
        rebootDialog.show()
    }

    /**
     * true shows the green background, the "connected" text and the success icon; false shows
     * grey, "unconnected" and the error icon.
     */
    private fun updateConnectStatus(flag: Boolean) {

        findViewById<TextView>(R.id.relay_state_text).setBackgroundResource(
            if (flag) R.drawable.com_shape_bg_green_1acc02 else R.drawable.com_shape_bg_ccc
        )
        findViewById<TextView>(R.id.relay_state_text).setText(
            if (flag) R.string.com_connected else R.string.com_unconnected
        )
        findViewById<ImageView>(R.id.connect_status).setImageResource(
            if (flag) R.drawable.com_info_success else R.drawable.com_info_error
        )
    }

    /**
     * The order matters because initViews creates the adapter that setListeners attaches to, and
     * observers come last once the views are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rou_activity_tool_relay)
        initViewModel()
        initViews()
        setListeners()
        observeViewModel()
    }

    /**
     * The work mode is requested again on every resume, so the switch and layout follow the device
     * state each time the screen returns. Any dialog still open is dismissed.
     */
    override fun onResume() {
        super.onResume()
        viewModel.requestWorkMode()

        if (rebootDialog?.isShowing == true) {
            rebootDialog?.dismiss()
        }
        if (pwdDialog?.isShowing == true) {

            pwdDialog?.dismiss()
        }
    }
}
