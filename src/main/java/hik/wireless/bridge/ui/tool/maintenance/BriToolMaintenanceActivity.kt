/*
 * Shows and edits the device's ping-watchdog settings (target IP, interval, startup delay and
 * consecutive failure count) and submits them through BriToolMaintenanceModel. onCreate creates
 * the model, then wires listeners and observers in that order. onStart asks the model for the
 * allowed ranges and the current settings, and the observers fill the labels and fields from the
 * results. On save, the switch decides the path: when off, the loaded config is sent with enabled
 * cleared; when on, each field is checked in turn, then the values are written into the loaded
 * config and sent. Editing any field or toggling the switch dismisses the current snackbar.
 */
package hik.wireless.bridge.ui.tool.maintenance

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils

import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.span.SnackbarHelper
import app.util.ComUtils

import hik.wireless.baseapi.entity.bridge.PingWatchdogCap
import hik.wireless.baseapi.entity.bridge.PingWatchdogCfg
import hik.wireless.bridge.ui.base.BriBaseActivity
import hik.wireless.common.utils.VerifyUtils

import kotlinx.android.synthetic.main.bri_activity_tool_maintenance.*

@Route(path = "/bridge/tool_maintenance_activity")
class BriToolMaintenanceActivity: BriBaseActivity(), View.OnClickListener {

    // Assigned in onCreate before listeners and observers are set up, so any use before that
    // throws.
    lateinit var mModel: BriToolMaintenanceModel

    // One instance is shared by all four edit fields.
    private val textWatcher = TextChangeWatcher()

    // Checks run in a fixed order: IP, interval, startup delay, failure count. The first failure
    // shows a snackbar and returns, so nothing is sent.
    fun saveConfig() {
        // Clears the message from an earlier attempt so only this attempt's result is visible.
        SnackbarHelper.dismiss()
        val isChecked = ping_switch.isChecked
        // With the switch off, the fields are not validated, and the other settings stay as last
        // loaded. If cfgLiveData holds no value, nothing is sent.
        if (!isChecked) {
            val pingWatchdogCfg = mModel.cfgLiveData.value
            pingWatchdogCfg?.pingWatchdog?.enabled = false
            if (pingWatchdogCfg != null) {
                mModel.setMaintenanceParam(pingWatchdogCfg)
            }
            return
        }
        val ipAddress = ip_address_edit.text.toString().trim()
        val spaceStr = space_edit.text.toString().trim()
        val startUpDelayStr =
            start_up_delay_edit.text.toString().trim()
        val consecutiveFailuresNumStr =
            consecutive_failures_num_edit.text.toString().trim()
        if (ipAddress.isEmpty()) {
            SnackbarHelper.showResource(
                snackbar_layout,
                StringRes.com_err_set_input_ip
            )
            return
        }
        val isValidIp = VerifyUtils.isValidIpAddress(ipAddress)
        if (!isValidIp) {
            SnackbarHelper.showResource(
                snackbar_layout,
                StringRes.com_err_set_ip
            )
            return
        }
        if (spaceStr.isEmpty()) {
            SnackbarHelper.showResource(
                snackbar_layout,
                StringRes.com_determine_interval_time_range
            )
            return
        }
        // Parsed only after the empty check above.
        val space = spaceStr.toInt()
        // Device-reported bounds take precedence. If the capability, its wrapper or its interval
        // entry is null, the fixed range in the else branch applies.
        val intervalBounds = mModel.pingWatchdogCap.value?.PingWatchdogCap?.interval
        if (intervalBounds != null) {
            // Restrict range
            val min = intervalBounds.min
            val max = intervalBounds.max
            // Bounds are inclusive. For example, with min 5 and max 60, both 5 and 60 pass, while
            // 61 shows the range message filled with 5 and 60.
            if (space < min || space > max) {
                SnackbarHelper.show2(
                    snackbar_layout,
                    getString(StringRes.com_interval_time_range, min, max)
                )
                return
            }
        } else {
            // No restricted range
            if (space < 3 || space > 86400) {
                SnackbarHelper.showResource(
                    snackbar_layout,
                    StringRes.com_determine_interval_time_range
                )
                return
            }
        }
        if (startUpDelayStr.isEmpty()) {
            SnackbarHelper.showResource(
                snackbar_layout,
                StringRes.com_determine_delay_time_range
            )
            return
        }
        val startUpDelay = startUpDelayStr.toInt()
        // Same precedence as for the interval: device bounds first, then the fixed fallback.
        val startupDelayBounds = mModel.pingWatchdogCap.value?.PingWatchdogCap?.startupDelay
        if (startupDelayBounds != null) {
            // Restrict range
            val min = startupDelayBounds.min
            val max = startupDelayBounds.max
            if (startUpDelay < min || startUpDelay > max) {
                SnackbarHelper.show2(
                    snackbar_layout,
                    getString(StringRes.com_delay_time_range, min, max)
                )
                return
            }
        } else {
            // No restricted range
            if (startUpDelay < 50 || startUpDelay > 86400) {
                SnackbarHelper.showResource(
                    snackbar_layout,
                    StringRes.com_determine_delay_time_range
                )
                return
            }
        }
        if (consecutiveFailuresNumStr.isEmpty()) {
            SnackbarHelper.showResource(
                snackbar_layout,
                StringRes.com_determine_consecutive_failures_num
            )
            return
        }
        val consecutiveFailuresNum = consecutiveFailuresNumStr.toInt()
        // Same precedence as above, with a fallback range of 10 to 1000. For example, 9 is
        // rejected.
        val failureNumBounds = mModel.pingWatchdogCap.value?.PingWatchdogCap?.failureNum
        if (failureNumBounds != null) {
            // Restrict range
            val min = failureNumBounds.min
            val max = failureNumBounds.max
            if (consecutiveFailuresNum < min || consecutiveFailuresNum > max) {
                SnackbarHelper.show2(
                    snackbar_layout,
                    getString(StringRes.com_consecutive_failures_num, min, max)
                )
                return
            }
        } else {
            // No restricted range
            if (consecutiveFailuresNum < 10 || consecutiveFailuresNum > 1000) {
                SnackbarHelper.showResource(
                    snackbar_layout,
                    StringRes.com_determine_consecutive_failures_num
                )
                return
            }
        }

        // The object held by cfgLiveData is changed in place, so any fields not assigned here keep
        // their loaded values.
        val pingWatchdogCfg = mModel.cfgLiveData.value
        pingWatchdogCfg?.pingWatchdog?.enabled = isChecked
        pingWatchdogCfg?.pingWatchdog?.ipAddress = ipAddress
        // The strings are parsed again and give the same values that were validated above.
        pingWatchdogCfg?.pingWatchdog?.interval = spaceStr.toInt()
        pingWatchdogCfg?.pingWatchdog?.startupDelay = startUpDelayStr.toInt()
        pingWatchdogCfg?.pingWatchdog?.failureNum = consecutiveFailuresNumStr.toInt()
        if (pingWatchdogCfg != null) {
            mModel.setMaintenanceParam(pingWatchdogCfg)
        }
    }

    fun observeViewModel() {
        // Only updates the range labels. saveConfig reads this LiveData's current value directly
        // at save time.
        mModel.pingWatchdogCap.observe(this, Observer { pingWatchdogCap ->
            // observe ping watchdog cap
            pingWatchdogCap.PingWatchdogCap?.let { item ->
                item.interval.apply {
                    LogUtils.d("getPingWatchdogCap interval --> $this")
                    space_text.text = getString(StringRes.com_space, min, max)
                }
                item.startupDelay.apply {
                    LogUtils.d("getPingWatchdogCap startupDelay --> $this")
                    start_up_delay_text.text = getString(StringRes.com_start_up_delay, min, max)
                }
                item.failureNum.apply {
                    LogUtils.d("getPingWatchdogCap failureNum --> $this")
                    consecutive_failures_num_text.text =
                        getString(StringRes.com_consecutive_failures, min, max)
                }
            }
        })
        // Overwrites the switch and every field whenever a value arrives, replacing any unsaved
        // edits. The setText calls also trigger the shared watcher, which dismisses the snackbar.
        mModel.pingWatchdogCfg.observe(this, Observer { pingWatchdogCfg ->
            pingWatchdogCfg.pingWatchdog?.let { item ->
                // observe ping watchdog
                val enable = item.enabled
                val ipAddress = item.ipAddress
                val interval = item.interval
                val startupDelay = item.startupDelay
                val failureNum = item.failureNum
                ping_switch.isChecked = enable
                // Set here directly because the switch's change listener only runs when the
                // checked state actually changes.
                content_layout.visibility = if (enable) View.VISIBLE else View.GONE
                ip_address_edit.setText(ipAddress)
                space_edit.setText(interval.toString())
                start_up_delay_edit.setText(startupDelay.toString())
                consecutive_failures_num_edit.setText(failureNum.toString())
            }
        })
    }

    // The fast-click guard comes first, so a rapid second tap is ignored for both back and save.
    override fun onClick(v: View?) {
        // Prohibit double clicking
        if (ComUtils.isFastClick()) {
            return
        }
        val id = v?.id
        when (id) {
            ResourceIds.title_left_btn -> { finish() }
            ResourceIds.save_btn -> { saveConfig() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes2.bri_activity_tool_maintenance)

        // Set the status bar transparent by default
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.addMarginTopEqualStatusBarHeight(top_bar_layout)

        // The provider is scoped to this activity, so the model and its LiveData values survive
        // configuration changes.
        mModel = ViewModelProvider(this).get(BriToolMaintenanceModel::class.java)

        // Set event listening
        setListener()

        // Observe ViewModel data changes
        observeViewModel()
    }

    // Runs each time the activity becomes visible, so returning to it re-requests both and the
    // observers refresh the screen.
    override fun onStart() {
        super.onStart()

        // Send ping-watchdog setting capability request
        mModel.requestPingWatchdogCap()
        // Request ping-watchdog setting parameters
        mModel.requestMaintenanceParam()
    }

    fun setListener() {
        // Set title bar
        title_left_btn.setOnClickListener(this)
        save_btn.setOnClickListener(this)

        ip_address_edit.addTextChangedListener(textWatcher)
        space_edit.addTextChangedListener(textWatcher)
        start_up_delay_edit.addTextChangedListener(textWatcher)
        consecutive_failures_num_edit.addTextChangedListener(textWatcher)
        // Hiding the inputs does not clear them. A save made while the switch is off ignores them.
        ping_switch.setOnCheckedChangeListener { _, isChecked ->
            LogUtils.d("ping_switch isChecked --> $isChecked")
            content_layout.visibility = if (isChecked) View.VISIBLE else View.GONE
            SnackbarHelper.dismiss()
        }
    }

}
