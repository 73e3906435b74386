/*
 * Shows the Wi-Fi networks reported by a device and lets the user ask it to connect an IPC to one
 * of them. onCreate reads the device IP and MAC from the launching intent, gets
 * ACAPToolConnectIpcModel, observes its wifiList to refill WifiAdapter, then starts the load. A
 * connect-button tap passes the item's ssid and the stored IP and MAC to the model.
 */
package hik.wireless.acap.ui.tool.ipc

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

import com.hikvision.hikwifi.R
import hik.wireless.acap.ui.adapter.WifiAdapter
import app.core.AppManager

@Route(path = "/acap/tool_connect_ipc_activity")
class ACAPToolConnectIpcActivity : AppCompatActivity() {

    private lateinit var mModel: ACAPToolConnectIpcModel
    private lateinit var mAdapter: WifiAdapter

    /**
     * Stays empty when the launching intent has no extras or no "key_device_ip" entry.
     */
    private var deviceIp = ""
    private var deviceMac = ""

    /**
     * 加載wifi
     */
    private fun loadWiFis() {
        mModel.loadWiFis()
    }

    private fun observeWifiList() {
        // Lifecycle-bound, so lists arrive only while the activity is started, beginning with the
        // model's initial empty list.
        mModel.wifiList.observe(this) {
            mAdapter.updateList(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_tool_connect_ipc)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true) //白色状态栏下面使用深色字体
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(R.id.title_layout))
        findViewById<TextView>(R.id.title_txt)!!.setText(R.string.com_connect_ipc)

        intent!!.extras?.let {
            deviceIp = it.getString("key_device_ip", "")
            deviceMac = it.getString("key_device_mac", "")
        }
        mModel = ViewModelProvider(this).get(ACAPToolConnectIpcModel::class.java)
        observeWifiList()
        setListener()
        loadWiFis()
        mAdapter = WifiAdapter()
        findViewById<RecyclerView>(R.id.wifi_recycler).run {
            layoutManager = LinearLayoutManager(this@ACAPToolConnectIpcActivity)
            adapter = mAdapter
        }
        mAdapter.addChildClickViewIds(R.id.connect_ipc_btn)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val wifiBean = mAdapter.getItem(position)
            if (view.id == R.id.connect_ipc_btn) {
                // Disabled to block repeat taps while a request runs; the model re-enables it on
                // success, on failure and when its network check fails.
                view.isEnabled = false
                // The last argument is true only when the current device is a cloud device and the
                // login is temporary; in that case the model connects by MAC, otherwise by IP.
                mModel.connectIpc(deviceIp, wifiBean.ssid, view, deviceMac, AppManager.instance.curDevIsCloud && AppManager.instance.isTempLoginFlag())
            }
        }
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.title_left_btn)!!.setOnClickListener {
            finish()
        }
    }

}
