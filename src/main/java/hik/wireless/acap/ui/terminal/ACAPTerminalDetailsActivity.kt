/*
 * Shows the details of one wireless terminal: its IP, its MAC, an icon for its device type, its
 * name, its online duration and its upload and download rates. onCreate reads the terminal and
 * device identifiers from the intent extras into fields, fills in IP, MAC and icon, then wires the
 * back button and the LiveData observers. Each onResume asks the view model for fresh data along
 * one of three request paths chosen by enterType. The observer for that path then writes the
 * result into the same shared name, duration and speed views.
 */
package hik.wireless.acap.ui.terminal

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import com.hikvision.hikwifi.R
import app.health.DeviceUtils2
import app.span.ToastUtil
import app.util.AppLog
import app.util.ComUtils

import hik.wireless.baseapi.entity.acap.AcTerminalInfo
import hik.wireless.baseapi.entity.acap.AcTerminalMatchResult
import hik.wireless.baseapi.entity.acap.ApTerminalInfo
import hik.wireless.common.entity.TerminalUtils

import kotlinx.android.synthetic.main.acap_activity_terminal_details.*

@Route(path = "/acap/terminal_details_activity")
class ACAPTerminalDetailsActivity : AppCompatActivity() {

    // Assigned in onCreate before observeViewModel runs, and used in onResume, which the lifecycle
    // always calls after onCreate.
    private lateinit var viewModel: ACAPTerminalDetailsViewModel
    // Values 1, 2 and 3 select the request made in onResume; the default 0, kept when the extras
    // or key are absent, makes onResume request nothing.
    private var enterType = 0
    private var deviceName: String? = null
    // Empty-string defaults stand in for missing extras, so later string operations and
    // comparisons never see null.
    private var terminalIp = ""
    private var deviceIp = ""
    private var deviceMac = ""
    private var terminalMac = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_terminal_details)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)
        title_txt.setText(R.string.com_terminal_details)
        viewModel = ViewModelProvider(this).get(ACAPTerminalDetailsViewModel::class.java)

        // With no extras every field keeps its default, and the icon is left as the layout sets
        // it, since showTerminalIcon is not called.
        val bundle = intent.extras
        if (bundle != null) {
            enterType = bundle.getInt("key_enter_terminal_type")
            terminalIp = bundle.getString("key_terminal_ip") ?: ""
            terminalMac = bundle.getString("key_terminal_mac") ?: ""
            deviceIp = bundle.getString("key_device_ip") ?: ""
            deviceMac = bundle.getString("key_device_mac") ?: ""
            ip_text.setText(terminalIp)
            if (!TextUtils.isEmpty(terminalMac)) {
                // Only the shown text is normalised, for example "aa-bb-cc-dd-ee-ff" becomes
                // "AA:BB:CC:DD:EE:FF"; the terminalMac field keeps the raw form used in lookups
                // and requests.
                mac_text.setText(terminalMac.replace("-", ":").uppercase())
            } else {
                mac_text.setText(terminalMac)
            }
            showTerminalIcon()
        }

        setListener()
        observeViewModel()
    }

    // Maps the MAC vendor prefix to a terminal type through TerminalUtils, then shows the drawable
    // at the first com_terminal_img index whose string contains that type. An empty MAC or an
    // unmatched prefix shows the unknown-terminal image. A type that no array entry contains
    // leaves the current image unchanged.
    fun showTerminalIcon() {
        val terminalType: String
        if (!TextUtils.isEmpty(terminalMac)) {
            // vendor prefix of the MAC address
            val mac = terminalMac.replace("-", "").substring(0, 6).lowercase()
            var terminalTypeTemp = ""
            // The first entry with an equal prefix wins; later duplicates are never reached.
            for (terminalMap in TerminalUtils.jsonToGsonList()) {
                if (terminalMap.getmTerminalMac() == mac) {
                    terminalTypeTemp = terminalMap.getmTerminalType()
                    LogUtils.d("getTerminalType --> $terminalTypeTemp")
                    break
                }
            }
            terminalType = terminalTypeTemp
            if (!TextUtils.isEmpty(terminalType)) {
                // String and drawable are read from the same index, so each entry's text and image
                // must stay paired; the array is recycled once the scan ends.
                val typedArray = Utils.getApp().resources.obtainTypedArray(R.array.com_terminal_img)
                val length = typedArray.length()
                for (i in 0 until length) {
                    val deviceType = typedArray.getString(i)
                    // Matching uses contains rather than equality, so the array's order decides
                    // which entry wins when several texts include the type.
                    if (deviceType!!.contains(terminalType)) {
                        val deviceTypeImg = typedArray.getDrawable(i)
                        dev_type.setImageDrawable(deviceTypeImg)
                        break
                    }
                }
                typedArray.recycle()
            } else {
                // unknown terminal image
                dev_type.setImageResource(R.drawable.com_terminal_unknown)
            }
        } else {
            // unknown terminal image
            dev_type.setImageResource(R.drawable.com_terminal_unknown)
        }
    }

    // Runs on every resume, so returning to the screen fetches fresh data; the health label stays
    // hidden until a thin-AC result sets it.
    override fun onResume() {
        super.onResume()
        terminal_health.visibility = View.GONE
        when (enterType) {
            1 -> {
                viewModel.requestACTerminalInfo(terminalMac, deviceMac)
            }
            2 -> {
                viewModel.requestAPTerminalInfo(deviceIp)
            }
            3 -> {
                viewModel.requestThinACTerminalInfo(terminalMac)
            }
        }
    }

    fun setListener() {
        title_left_btn.setOnClickListener {
            finish()
        }
    }

    fun observeViewModel() {

        // For the AC path, connectTime is treated as seconds and multiplied by 1000 for
        // formatDuration; for example, 90 becomes 90000 milliseconds.
        viewModel.getAcTerminalInfo().observe(this, Observer<AcTerminalInfo.TerminalInfoListBean.BssClientInfoBean.TerminalInfoBean> {

            if (it != null) {
                AppLog.debug("getACTerminalInfo acTerminalInfo : $it")

                if (TextUtils.isEmpty(it.devName)) {
                    terminal_title_name.setText(R.string.com_unknown_dev)
                    dev_text.setText(R.string.com_unknown_dev)
                } else {
                    terminal_title_name.text = it.devName
                    dev_text.text = it.devName
                }
                AppLog.debug("getACTerminalInfo temp.connectTime : ${it.connectTime}")

                val connectTime = ComUtils.formatDuration(it.connectTime * 1000L)
                connect_time_text.text = resources.getString(R.string.com_online_duration, connectTime)

                val sendRate = ComUtils.formatSpeed(it.sendRate.toFloat())
                val receiveRate = ComUtils.formatSpeed(it.receiveRate.toFloat())

                speed_upload_text.text = sendRate
                speed_down_text.text = receiveRate

            }
        })


        // Only a result of 0 counts as success; any other value, or null, is ignored without a
        // message.
        viewModel.getModifyDevName().observe(this, Observer<Int> {
            if (it != null && it == 0) {
                ToastUtil.showSuccessRes(R.string.com_modify_success)
                terminal_title_name.text = deviceName
                dev_text.text = deviceName
            }
        })


        // For the AP path, the response lists every BSS with its terminals, and this terminal is
        // found by exact string equality with the raw terminalMac from the extras. The break
        // leaves only the inner loop, so later BSS entries are still scanned, and a later match
        // would overwrite the views.
        viewModel.getApTerminalInfo().observe(this, Observer<ApTerminalInfo> {
            if (it != null) {

                if (it.bssClientList != null) {
                    if (it.bssClientList!!.size > 0) {
                        for (bean in it.bssClientList!!) {
                            if (bean.terminalList != null) {
                                for (earnBean in bean.terminalList!!) {
                                    if (earnBean.mac == terminalMac) {

                                        if (TextUtils.isEmpty(earnBean.devName)) {
                                            terminal_title_name.setText(R.string.com_unknown_dev)
                                            dev_text.setText(R.string.com_unknown_dev)
                                        } else {
                                            terminal_title_name.text = earnBean.devName
                                            dev_text.text = earnBean.devName
                                        }
                                        // The duration uses the same seconds-to-milliseconds
                                        // conversion as the AC path, but the rates are passed to
                                        // formatSpeed without toFloat.
                                        val connectTime = ComUtils.formatDuration(earnBean.connectTime * 1000L)
                                        connect_time_text.text = resources.getString(R.string.com_online_duration, connectTime)

                                        val sendRate = ComUtils.formatSpeed(earnBean.sendRate)
                                        val receiveRate = ComUtils.formatSpeed(earnBean.receiveRate)

                                        speed_upload_text.text = sendRate
                                        speed_down_text.text = receiveRate

                                        break
                                    }
                                }
                            } else {
                                // A BSS entry with a null terminal list is skipped and the scan
                                // goes on to later entries.
                                continue
                            }
                        }
                    } else {
                        // Reached only when the list is present but empty.
                        LogUtils.d("getTerminalInfo bssClientList size < 0")
                    }
                }
            }
        })


        // For the thin-AC path, the health label is hidden first, so a null result leaves it
        // hidden; a non-null result lets DeviceUtils2 style it from healthScore.
        viewModel.getThinAcTerminalInfo().observe(this, Observer<AcTerminalMatchResult.MatchResultsBean.TerminalInfoListBean> {

            terminal_health.visibility = View.GONE

            if (it != null) {
                AppLog.debug("getThinACTerminalInfo terminalInfo : $it")

                if (TextUtils.isEmpty(it.deviceName)) {
                    terminal_title_name.setText(R.string.com_unknown_dev)
                    dev_text.setText(R.string.com_unknown_dev)
                } else {
                    terminal_title_name.text = it.deviceName
                    dev_text.text = it.deviceName
                }
                AppLog.debug("getACTerminalInfo temp.connectTime : ${it.connectTime}")

                // This path uses the same seconds-to-milliseconds conversion as the other two.
                val connectTime = ComUtils.formatDuration(it.connectTime * 1000L)
                connect_time_text.text = resources.getString(R.string.com_online_duration, connectTime)

                val sendRate = ComUtils.formatSpeed(it.sendRate.toFloat())
                val receiveRate = ComUtils.formatSpeed(it.receiveRate.toFloat())

                speed_upload_text.text = sendRate
                speed_down_text.text = receiveRate

                DeviceUtils2.setHealthTextStyle(this, it.healthScore, terminal_health)
            }
        })

    }
}
