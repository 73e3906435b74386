/*
 * Shows the MAC, IP, software version and serial of one AP, chosen by the IP passed in the
 * "key_device_ip" extra. At creation the activity asks its own view model for the AP list, and the
 * apListData observer fills the four text fields from the entry whose apIp equals that IP. A null
 * result, a null apListCfg or an empty apInfoList blanks all four fields. initModel must run
 * before subscribeUI, because subscribeUI reads the lateinit mModel.
 */
package hik.wireless.acap.ui.apmore

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.hikvision.hikwifi.R
import app.util.ComUtils
import kotlinx.android.synthetic.main.acap_activity_ap_more.*

/**
 * Description: ACAP版AP详情底部更多信息界面
 */
@Route(path = "/acap/ap_more_activity")
class ACAPAPMoreActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mModel: ACAPAPMoreViewModel
    // The key used to pick the entry from apInfoList; it is set from the intent in initModel.
    private var deviceIp: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_ap_more)
        initTitleBar()
        initModel()
        setListener()
        subscribeUI()
    }

    fun setListener() {
        title_left_btn.setOnClickListener(this)
    }

    fun subscribeUI() {
        mModel.apListData.observe(this, Observer {
            if (it == null) {
                mac_text.text = ""
                ip_address_text.text = ""
                soft_version_text.text = ""
                serial_text.text = ""
                return@Observer
            }
            // apply returns its receiver, so the run branch below runs only when apListCfg itself
            // is null.
            it.apListCfg?.apply {
                val data = this.apInfoList
                if (CollectionUtils.isEmpty(data)) {
                    mac_text.text = ""
                    ip_address_text.text = ""
                    soft_version_text.text = ""
                    serial_text.text = ""
                } else {
                    // Entries with a different IP leave the fields untouched, so if none match,
                    // the fields keep whatever they showed before.
                    data.forEach { bean ->
                        if (deviceIp == bean.apIp) {
                            bean.apMac?.apply {
                                // For example "aa-bb-cc-dd-ee-ff" is shown as "AA:BB:CC:DD:EE:FF".
                                mac_text.text = this.replace("-", ":").uppercase()
                            } ?: run {
                                // Reached only when apMac is null, so the null value is assigned
                                // as it is.
                                mac_text.text = bean.apMac
                            }
                            ip_address_text.text = bean.apIp
                            soft_version_text.text = bean.softwareVersion
                            serial_text.text = bean.apSeqNum
                            return@forEach
                        }
                    }
                }
            } ?: run {
                mac_text.text = ""
                ip_address_text.text = ""
                soft_version_text.text = ""
                serial_text.text = ""
            }
        })
    }

    override fun onClick(v: View?) {
        // Taps that come too soon after the previous one are ignored.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v!!.id) {
            R.id.title_left_btn -> {
                finish()
            }
        }
    }

    private fun initModel() {
        mModel = ViewModelProvider(this).get(ACAPAPMoreViewModel::class.java)
        deviceIp = intent.extras?.getString("key_device_ip") ?: ""
        // Issued once per onCreate; the result reaches the UI only through the apListData
        // observer.
        mModel.requestAPList()
    }

    private fun initTitleBar() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)
        title_txt.text = getString(R.string.com_more_info)
    }

}
