/*
 * Reads the IP, MAC and terminal name from the form, checks them locally and passes the binding to
 * RouToolCreateBindingViewModel, whose failure callbacks become toasts. The LAN address and mask
 * are requested in onCreate, and until they arrive the segment check is skipped.
 */
package hik.wireless.router.ui.tool.binding.create

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.span.ToastUtil
import app.util.ComUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.RegexUtils
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.entity.AddIpAndMacBindingCfg

/**
 * Adds one IP–MAC binding (opened by the binding list's add button). The IP must be in the LAN
 * segment that the view model loads; the view model refuses an IP or MAC already bound and a full
 * list, and posts action 1 once the device holds the new binding, which closes this screen.
 */
@Route(path = "/router/tool_wireless_create_binding_list_activity")
class RouToolCreateBindingActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var viewModel: RouToolCreateBindingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rou_activity_tool_create_binding)
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_ip_mac_address_binding)
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.save_btn).setOnClickListener(this)
        viewModel = ViewModelProvider(this).get(RouToolCreateBindingViewModel::class.java)
        // Only action 1 closes the screen; other values are ignored here.
        viewModel.action.observe(this) { if (it == 1) finish() }
        viewModel.loadIpAddress()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_left_btn -> finish()
            R.id.save_btn -> save()
        }
    }

    private fun save() {
        val ip = findViewById<EditText>(R.id.ip_address_edit).text.toString().trim()
        val mac = findViewById<EditText>(R.id.mac_address_edit).text.toString().trim()
        // The LAN data is read at save time, so a pending or failed LAN reply means no segment
        // check is made.
        val lan = viewModel.ipAddress.value
        if (!RegexUtils.isIP(ip)) {
            ToastUtil.showFailRes(R.string.com_err_set_ip)
            return
        }
        // The LAN mask is passed as both masks, so the typed IP and the LAN IP are compared under
        // the LAN's own subnet.
        if (lan?.ipAddress != null && lan.subnetMask != null
            && !ComUtils.isWanAndLanSameSegment(ip, lan.subnetMask, lan.ipAddress, lan.subnetMask)) {
            ToastUtil.showFailText(getString(R.string.com_ip_lanip_not_same_segment_tips, lan.ipAddress))
            return
        }
        // Accepts six hex pairs joined by ':' or '-', such as "AA-BB-CC-DD-EE-FF". Mixed
        // separators also pass.
        if (!RegexUtils.isMatch("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}", mac)) {
            ToastUtil.showFailRes(R.string.com_err_mac_format)
            return
        }
        val cfg = AddIpAndMacBindingCfg()
        // The name is not checked and may be empty.
        cfg.terminalName = findViewById<EditText>(R.id.terminal_name_edit).text.toString().trim()
        cfg.ipV4Address = ip
        // The MAC is stored in one form: "AA-BB-CC-DD-EE-0F" becomes "aa:bb:cc:dd:ee:0f", so the
        // same address reads alike however it was typed.
        cfg.macAddress = mac.replace('-', ':').lowercase()
        viewModel.addBinding(cfg, object : RouToolCreateBindingViewModel.BindingFailCallback {
            override fun onMacConflict() = ToastUtil.showFailRes(R.string.com_binding_mac_conflict)
            override fun onIpConflict() = ToastUtil.showFailRes(R.string.com_binding_ip_conflict)
            override fun onListFull() = ToastUtil.showFailRes(R.string.com_binding_list_full)
        })
    }
}
