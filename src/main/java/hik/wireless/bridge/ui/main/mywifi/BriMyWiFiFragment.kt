/*
 * Shows the bridge network that the phone's Wi-Fi is joined to as one central slot plus up to four
 * camera slots, and routes to the device list whenever the Wi-Fi or login state does not fit this
 * screen. onStart checks the connection, then resetAndFetch clears state and asks the model for
 * topology and device status. The topology observer sorts the items into central and monitor
 * entries, fills the slots, and marks the slot whose MAC matches the logged-in device.
 * mMonitorList, mCentralMac and mCurDevMac are shared between the fill code and onClick, which
 * opens details only for the marked slot.
 */
package hik.wireless.bridge.ui.main.mywifi

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.material.bottomnavigation.BottomNavigationView

import app.core.AppManager
import com.hikvision.hikwifi.R
import app.span.ClickListenerSpan
import app.util.ComUtils

import hik.wireless.baseapi.entity.bridge.BridgeTopoCfg
import hik.wireless.common.utils.WifiUtils

import kotlinx.android.synthetic.main.bri_fragment_mywifi.*

class BriMyWiFiFragment : Fragment(), View.OnClickListener {

    // Created in onViewCreated; onStart reaches resetAndFetch, which uses it, so this relies on
    // onViewCreated running before onStart.
    private lateinit var mModel: BriMyWiFiModel

    // Monitor-terminal items in topology order. Index i backs camera slot i+1 in both
    // refreshMonitorData and onClick, so the order must stay as received. Only resetAndFetch
    // clears it.
    private val mMonitorList = mutableListOf<BridgeTopoCfg.TopologyListBean>()
    // MAC of the item shown in the central slot: a centralTerminal or computerRoom item, or the
    // single monitor when no central exists. It is empty until topology arrives.
    private var mCentralMac: String = ""

    //当前界面连接设备mac
    private var mCurDevMac: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bri_fragment_mywifi, container, false)
    }

    // Runs on every return to the screen, so the inquiry restarts and the data is fetched again
    // each time; the remaining-time service is skipped while a reboot is in progress.
    override fun onStart() {
        super.onStart()
        AppManager.instance.getCacheManager().restartInquiry()
        if (!AppManager.instance.isRebooting()) {
            AppManager.instance.startSsidRemainTimeService()
        }

        // Empty when no one is logged in, so no slot matches and no tag is shown. Dashes are
        // turned into colons wherever this value is compared with topology MACs.
        mCurDevMac = AppManager.instance.getCurLogin()?.devBean?.mac ?: ""
        LogUtils.d("onStart mCurDevMac --> $mCurDevMac")
        initData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        mModel = ViewModelProvider(this).get(BriMyWiFiModel::class.java)

        observeTopoCfg()

        bindListeners()
    }

    // Each failed check (no Wi-Fi, BSSID mismatch, no login, wrong device type) sends the user to
    // /main/dev_list_activity and skips the fetch.
    private fun initData() {
        val isConnect = NetworkUtils.isWifiConnected()
        LogUtils.d("initData wifiConnected --> $isConnect")
        if (isConnect) {
            checkWifiInfo()
            // The return in checkWifiInfo only leaves that method; this repeated check stops
            // initData. The navigation for this case has already been issued there.
            if (AppManager.instance.getDevSn() != WifiUtils.getInstance().wifiBssid) return

            LogUtils.d(
                "check Login Info --> dev:${AppManager.instance.getCurLogin()}  "
                        + "type:${AppManager.instance.getDevType()}"
            )

            if (AppManager.instance.getCurLogin() == null) {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                return
            }

            // Any device type other than 5 is sent away from this screen.
            if (AppManager.instance.getDevType() != 5) {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                return
            }

            setBottomNavVisible(true)
            warn_layout.visibility = View.GONE
            refresh_layout.visibility = View.VISIBLE

            resetAndFetch()
        } else {
            ARouter.getInstance().build("/main/dev_list_activity").navigation()
        }
    }

    private fun checkWifiInfo() {
        LogUtils.d(
            "getSSID --> orgSsid:${AppManager.instance.getHostAddress()} " +
                    "newSsid:${WifiUtils.getInstance().wifiSSID}"
        )
        LogUtils.d(
            "getBssid --> orgMac:${AppManager.instance.getDevSn()} " +
                    "newMac:${WifiUtils.getInstance().wifiBssid}"
        )

        if (AppManager.instance.getDevSn() != WifiUtils.getInstance().wifiBssid) {
            ARouter.getInstance().build("/main/dev_list_activity").navigation()
            return
        }

        // Reached only when the stored serial already equals the BSSID, so setDevSn writes the
        // same value again; the host address takes the current SSID.
        AppManager.instance.setHostAddress(WifiUtils.getInstance().wifiSSID)
        AppManager.instance.setDevSn(WifiUtils.getInstance().wifiBssid)

        val deviceDesc = AppManager.instance.getCurLogin()?.devBean?.deviceDesc ?: ""
        device_type_text.text = deviceDesc
    }

    // Clearing is needed because refreshTopoCfg only appends monitors. Without it, every refresh
    // would add duplicate slots. The device-status result is not observed in this class.
    private fun resetAndFetch() {
        mCentralMac = ""
        mMonitorList.clear()

        mModel.requestTopoCfg()
        mModel.requestDevStatus()
    }

    private fun setConnectCount(count: Int) {
        connect_link_layout.setCount(count)
        // line3 is hidden when no cameras are linked.
        line3.visibility = if (count == 0) View.GONE else View.VISIBLE
    }

    // Fills camera slots from the monitor list. Example: six monitors give a count of 6, show four
    // slots, and name the first four; a match at index 5 hides every tag.
    private fun refreshMonitorData(list: List<BridgeTopoCfg.TopologyListBean>) {

        if (CollectionUtils.isEmpty(list)) {
            setConnectCount(0)
            updateCameraLayouts(0)
            return
        }

        for (i in list.indices) {
            // When a match is found, updateTagVisibility(i) also hides the central tag that
            // refreshTopoCfg may have just shown.
            if (list[i].topology.macAddress == mCurDevMac.replace("-", ":")) {
                LogUtils.d("refreshMonitorData i --> $i , mac --> ${list[i].topology.macAddress}")
                updateTagVisibility(i)
            }
        }

        //设置中心连接动画
        setConnectCount(list.size)

        updateCameraLayouts(list.size)
        LogUtils.d("refreshMonitorData list size --> ${list.size}")
        // Size 0 has already returned, so else covers five or more entries and fills only the
        // first four slots.
        when (list.size) {
            1 -> {
                camera_bridge_text1.text = abbreviateName(list[0].topology.deviceName)
            }
            2 -> {
                camera_bridge_text1.text = abbreviateName(list[0].topology.deviceName)
                camera_bridge_text2.text = abbreviateName(list[1].topology.deviceName)
            }

            3 -> {
                camera_bridge_text1.text = abbreviateName(list[0].topology.deviceName)
                camera_bridge_text2.text = abbreviateName(list[1].topology.deviceName)
                camera_bridge_text3.text = abbreviateName(list[2].topology.deviceName)
            }

            4 -> {
                camera_bridge_text1.text = abbreviateName(list[0].topology.deviceName)
                camera_bridge_text2.text = abbreviateName(list[1].topology.deviceName)
                camera_bridge_text3.text = abbreviateName(list[2].topology.deviceName)
                camera_bridge_text4.text = abbreviateName(list[3].topology.deviceName)
            }

            else -> {
                camera_bridge_text1.text = abbreviateName(list[0].topology.deviceName)
                camera_bridge_text2.text = abbreviateName(list[1].topology.deviceName)
                camera_bridge_text3.text = abbreviateName(list[2].topology.deviceName)
                camera_bridge_text4.text = abbreviateName(list[3].topology.deviceName)
            }
        }
    }

    // Example: count 2 shows slots 1 and 2 and hides slots 3 and 4.
    private fun updateCameraLayouts(count: Int) {
        camera_bridge_layout1.visibility = if (count > 0) View.VISIBLE else View.GONE
        camera_bridge_layout2.visibility = if (count > 1) View.VISIBLE else View.GONE
        camera_bridge_layout3.visibility = if (count > 2) View.VISIBLE else View.GONE
        camera_bridge_layout4.visibility = if (count > 3) View.VISIBLE else View.GONE
    }

    // Items with any other workScene are ignored. With several central items, the last one sets
    // mCentralMac and the label.
    private fun refreshTopoCfg(list: List<BridgeTopoCfg.TopologyListBean>) {
        var centralNum = 0
        for (item in list) {
            when (item.topology.workScene) {
                "centralTerminal", "computerRoom" -> {
                    LogUtils.d(
                        "refreshTopoCfg centralTerminal mac --> ${item.topology.macAddress}"
                    )
                    mCentralMac = item.topology.macAddress
                    central_bridge_text.text =
                        abbreviateName(item.topology.deviceName)

                    if (mCurDevMac.replace("-", ":") == item.topology.macAddress) {
                        // Index -1 shows only the central tag.
                        updateTagVisibility(-1)
                    }
                    centralNum++
                }
                "monitorTerminal" -> {
                    mMonitorList.add(item)
                }
            }
        }

        // Without a central item, exactly one monitor is moved into the central slot and no camera
        // slot is shown. With several monitors, the method returns without filling the camera
        // slots.
        if (centralNum == 0) {
            LogUtils.d(
                "refreshTopoCfg num --> $centralNum , mMonitorList size --> ${mMonitorList.size}"
            )

            if (mMonitorList.size == 1) {
                mMonitorList[0].topology.let {
                    mCentralMac = it.macAddress
                    central_bridge_text.text =
                        abbreviateName(it.deviceName)

                    // Sets only the central tag and leaves the camera tags untouched. mMonitorList
                    // still holds this entry at index 0, but its slot is hidden.
                    central_bridge_tag_img.visibility =
                        if (mCurDevMac.replace("-", ":") == it.macAddress) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }

                setConnectCount(0)
                updateCameraLayouts(0)
            }
            return
        }
        refreshMonitorData(mMonitorList)
    }

    private fun bindListeners() {
        setting_btn.setOnClickListener(this)
        title_left_btn.setOnClickListener(this)

        central_bridge_layout.setOnClickListener(this)
        camera_bridge_layout1.setOnClickListener(this)
        camera_bridge_layout2.setOnClickListener(this)
        camera_bridge_layout3.setOnClickListener(this)
        camera_bridge_layout4.setOnClickListener(this)

        // The spinner stops at once and does not wait for the new data.
        refresh_layout.setOnRefreshListener {
            refresh_layout.isRefreshing = false
            resetAndFetch()
        }

        //未配网场景跳转配网指引界面
        val spanString = SpannableString(getString(R.string.com_dev_empty_hint))
        val colorSpan = ForegroundColorSpan(ColorUtils.getColor(R.color.com_base_blue))
        val clickSpan = ClickListenerSpan(View.OnClickListener {
            ARouter.getInstance().build("/main/dev_tips_notice_activity").navigation()
            activity?.overridePendingTransition(R.anim.com_zoom_in, R.anim.com_zoom_out)
        })

        // Both spans cover characters 74 to 75 (end exclusive), so the clickable part is also
        // coloured. setSpan throws IndexOutOfBoundsException if the hint string is shorter than 76
        // characters.
        spanString.setSpan(clickSpan, 74, 76, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spanString.setSpan(colorSpan, 74, 76, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // Clicks on a ClickableSpan are delivered only with a LinkMovementMethod; the highlight
        // colour is set from com_trans.
        empty_hint_txt.movementMethod = LinkMovementMethod.getInstance()
        empty_hint_txt.highlightColor = ColorUtils.getColor(R.color.com_trans)
        empty_hint_txt.text = spanString
    }

    private fun observeTopoCfg() {
        // Bound to viewLifecycleOwner so updates stop once the view is destroyed and never touch
        // released synthetic views. A null or empty list hides the central slot.
        mModel.getTopoCfgLiveData().observe(
            viewLifecycleOwner, Observer {
                val topoList = it.topologyList
                if (!CollectionUtils.isEmpty(topoList)) {
                    central_bridge_layout.visibility = View.VISIBLE
                    refreshTopoCfg(topoList)
                } else {
                    central_bridge_layout.visibility = View.GONE
                }
            }
        )
    }

    // Names longer than five characters keep four characters plus "...". Example: "Bridge01"
    // becomes "Brid...", while "Cam01" stays as is.
    private fun abbreviateName(name: String): String {
        if (TextUtils.isEmpty(name)) return ""
        return if (name.length > 5) {
            name.substring(0, 4) + "..."
        } else {
            name
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        // Taps that come too fast are dropped. Slot taps open details only while that slot's tag
        // is visible, that is, for the logged-in device.
        if (ComUtils.isFastClick()) return
        when (view?.id) {
            R.id.title_left_btn -> {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                activity?.finish()
            }

            R.id.setting_btn -> {
                NetworkUtils.openWirelessSettings()
            }

            R.id.central_bridge_layout -> {
                if (central_bridge_tag_img.visibility == View.VISIBLE) {
                    openBridgeDetails(mCentralMac)
                }
            }

            R.id.camera_bridge_layout1 -> {
                if (camera_bridge_tag1_img.visibility == View.VISIBLE) {
                    // getOrNull keeps the tap from failing when the list has no entry for this
                    // slot.
                    mMonitorList.getOrNull(0)?.let { openBridgeDetails(it.topology.macAddress) }
                }
            }

            R.id.camera_bridge_layout2 -> {
                if (camera_bridge_tag2_img.visibility == View.VISIBLE) {
                    mMonitorList.getOrNull(1)?.let { openBridgeDetails(it.topology.macAddress) }
                }
            }

            R.id.camera_bridge_layout3 -> {
                if (camera_bridge_tag3_img.visibility == View.VISIBLE) {
                    mMonitorList.getOrNull(2)?.let { openBridgeDetails(it.topology.macAddress) }
                }
            }

            R.id.camera_bridge_layout4 -> {
                if (camera_bridge_tag4_img.visibility == View.VISIBLE) {
                    mMonitorList.getOrNull(3)?.let { openBridgeDetails(it.topology.macAddress) }
                }
            }
        }
    }

    private fun setBottomNavVisible(visible: Boolean) {
        // Looked up in the host activity; nothing happens when the fragment is detached or the
        // view is absent.
        val bottomNav = activity?.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        bottomNav?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun openBridgeDetails(mac: String) {
        // The MAC is passed under the "mac" key in the colon form used by the topology.
        ARouter.getInstance().build("/bridge/bridge_details_activity")
            .withString("mac", mac)
            .navigation()
    }

    // -1 marks the central slot and 0 to 3 mark camera slots 1 to 4. Any other value hides all
    // five tags.
    private fun updateTagVisibility(tagIndex: Int) {
        central_bridge_tag_img.visibility =
            if (tagIndex == -1) View.VISIBLE else View.GONE

        camera_bridge_tag1_img.visibility =
            if (tagIndex == 0) View.VISIBLE else View.GONE

        camera_bridge_tag2_img.visibility =
            if (tagIndex == 1) View.VISIBLE else View.GONE

        camera_bridge_tag3_img.visibility =
            if (tagIndex == 2) View.VISIBLE else View.GONE

        camera_bridge_tag4_img.visibility =
            if (tagIndex == 3) View.VISIBLE else View.GONE
    }
}
