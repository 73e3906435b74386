/*
 * Shows the current device's MAC address, IP address, software version and serial number. onCreate
 * builds the view, obtains the ViewModel and registers observers. Each onResume asks the ViewModel
 * to reload, and the results come back through its two LiveData fields to the observers in
 * subscribeUI. The IP source depends on AppManager.instance.isCurDevIsCloud: in local mode it is
 * the IP of sadpDevInfo, and in cloud mode it is the LAN address the ViewModel fetches.
 */
package hik.wireless.acap.ui.acmore

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import app.core.AppManager
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import app.util.ComUtils
import hik.wireless.baseapi.entity.acap.DeviceInfo

@Route(path = "/acap/ac_more_activity")
class ACAPACMoreActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate before subscribeUI and onResume read it; as it is lateinit, reading it
     * earlier throws.
     */
    lateinit var viewModel: ACAPACMoreViewModel

    /**
     * 显示IP地址
     */
    fun showIpAddress() {
        val curDevInfo = AppManager.instance.sadpDevInfo
        if (curDevInfo != null) {
            val ipAddressStr = curDevInfo.devBean.ip
            findViewById<TextView>(ViewIds.ip_address_text).text = ipAddressStr
        }
    }

    /**
     * 设置标题状态
     */
    fun setupTitleBar() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar was made transparent above, so the title layout is pushed down by its
        // height to avoid being overlapped.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(ViewIds.title_layout))
        findViewById<TextView>(ViewIds.title_txt).text = getString(StringRes.com_more_info)
    }

    override fun onClick(v: View?) {
        // Returns early when ComUtils.isFastClick() reports true, so such a click does nothing.
        if (ComUtils.isFastClick()) return
        if (v!!.id == ViewIds.title_left_btn) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.acap_activity_ac_more)
        setupTitleBar()
        viewModel = ViewModelProvider(this).get(ACAPACMoreViewModel::class.java)
        // 显示IP地址
        showIpAddress()
        // Must run after viewModel is assigned; the observers are in place before onResume starts
        // the first requests.
        subscribeUI()
        setListener()
    }

    /**
     * The requests run on every resume, so coming back to this screen reloads the data, not just
     * the first start.
     */
    override fun onResume() {
        super.onResume()
        // 发起获取AC信息请求
        viewModel.requestACInfo()
        // 如果当前设备是云管理，则需要请求AC局域网信息
        if (AppManager.instance.isCurDevIsCloud) {
            viewModel.requestACLanInfo()
        }
    }

    fun setListener() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
    }

    fun subscribeUI() {
        // Read once when the observers are registered; the lambdas below keep this value even if
        // AppManager's device info changes later.
        val sadpDeviceInfo = AppManager.instance.sadpDevInfo
        // The ViewModel seeds acInfo with an empty DeviceInfo, so this observer first runs with
        // that non-null default and fills the fields from it.
        viewModel.acInfo.observe(this, Observer { deviceInfo: DeviceInfo? ->
            if (deviceInfo == null) {
                // A null value blanks MAC, version and serial; the IP is reset here only in local
                // mode, since cloud mode takes it from acLanInfo.
                findViewById<TextView>(ViewIds.mac_text).text = ""
                if (!AppManager.instance.isCurDevIsCloud) {
                    //如果是局域网，获取IP地址
                    if (sadpDeviceInfo != null) {
                        findViewById<TextView>(ViewIds.ip_address_text).text =
                            sadpDeviceInfo.devBean.ip
                    } else {
                        findViewById<TextView>(ViewIds.ip_address_text).text = ""
                    }
                }
                findViewById<TextView>(ViewIds.soft_version_text).text = ""
                findViewById<TextView>(ViewIds.serial_text).text = ""
                return@Observer
            }
            if (deviceInfo.macAddress != null) {
                // Normalises the MAC, e.g. "aa-bb-cc-dd-ee-ff" becomes "AA:BB:CC:DD:EE:FF".
                findViewById<TextView>(ViewIds.mac_text).text =
                    deviceInfo.macAddress.replace("-", ":").uppercase()
            } else {
                findViewById<TextView>(ViewIds.mac_text).text = deviceInfo.macAddress
            }
            if (!AppManager.instance.isCurDevIsCloud) {
                //如果是局域网，获取IP地址
                if (sadpDeviceInfo != null) {
                    findViewById<TextView>(ViewIds.ip_address_text).text =
                        sadpDeviceInfo.devBean.ip
                } else {
                    findViewById<TextView>(ViewIds.ip_address_text).text = ""
                }
            }
            findViewById<TextView>(ViewIds.soft_version_text).text = deviceInfo.softwareVersion
            findViewById<TextView>(ViewIds.serial_text).text = deviceInfo.serialNumber
        })
        // Seeded with an empty string, so in cloud mode the IP text is first cleared until the LAN
        // request returns.
        viewModel.acLanInfo.observe(this, Observer { ipAddressStr: String? ->
            if (AppManager.instance.isCurDevIsCloud) {
                if (ipAddressStr != null) {
                    //将局域网IP地址显示在IP地址上
                    findViewById<TextView>(ViewIds.ip_address_text).text = ipAddressStr
                } else {
                    findViewById<TextView>(ViewIds.ip_address_text).text = ""
                }
            }
        })
    }

}
