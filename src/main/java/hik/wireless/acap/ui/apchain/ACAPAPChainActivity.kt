/*
 * Shows the access points from the view model's device list in two lists, those with a disturbed
 * radio band and the rest, and lets the user open the channel and power screen for one of them.
 * onCreate builds both lists, their adapters, the click listeners and the observers, and onStart
 * asks the view model for fresh data. The deviceList observer rebuilds both lists in place, and
 * the action observer either navigates or asks for an admin password. A tune click stores the
 * chosen AP in the activity's fields before it posts an action or starts a login, so that later
 * handlers can read them.
 */
package hik.wireless.acap.ui.apchain

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import app.acap.ui.adapter.ApChainAdapter
import app.core.AppManager
import app.dialog2.EditDialog
import app.health.DeviceUtils2
import com.hikvision.hikwifi.R.color as ColorRes
import com.hikvision.hikwifi.R.layout as LayoutRes
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.util.ComUtils
import hik.wireless.acap.bean.ACAPAPChainBean
import hik.wireless.baseapi.entity.acap.ApInfoListCfg

/**
 * ARouter opens this screen by this path, and the action observer opens the next screen the same
 * way.
 */
@Route(path = "/acap/ap_chain_activity")
class ACAPAPChainActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * These four fields hold the AP that was tapped last. The tune listeners set them, and the
     * action observer reads them when it navigates (action 1) or logs in after the password prompt
     * (action 2).
     */
    private var deviceIp = ""
    private var deviceMac = ""
    private var deviceType = ""
    private var threeChannel = false
    private lateinit var viewModel: ACAPAPChainViewModel
    /**
     * Each adapter keeps a reference to one of these list objects, so the observer must clear and
     * refill the same instances rather than assign new ones.
     */
    private lateinit var interferenceList : MutableList<ACAPAPChainBean>
    private lateinit var interferenceAdapter: ApChainAdapter
    private lateinit var normalList : MutableList<ACAPAPChainBean>
    private lateinit var normalAdapter: ApChainAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.acap_activity_ap_chain)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(ViewIds.title_layout))
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_ap_chain)

        viewModel = ViewModelProvider(this).get(ACAPAPChainViewModel::class.java)

        // The order matters. The lists must exist before the adapters take them, and the adapters
        // must exist before setListener assigns their listeners, or the lateinit access throws.
        initLists()
        initRecyclerViews()
        setListener()
        subscribeUI()
    }

    /**
     * The request runs each time the screen becomes visible, so returning from the channel and
     * power screen reloads the lists.
     */
    override fun onStart() {
        super.onStart()
        viewModel.requestInterferenceData()
    }

    override fun onClick(v: View?) {
        // A second click that comes too soon after the last one is dropped.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v!!.id) {
            ViewIds.title_left_btn -> {
                finish()
            }
        }
    }

    fun initLists() {
        // Each list starts empty and then lives for the whole activity, and initRecyclerViews
        // hands it to its adapter.
        this.interferenceList = mutableListOf()
        this.normalList = mutableListOf()
    }

    fun initRecyclerViews() {

        findViewById<RecyclerView>(ViewIds.disturb_recycler_view).let {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            interferenceAdapter = ApChainAdapter(this,interferenceList)
            it.adapter = interferenceAdapter
        }

        findViewById<RecyclerView>(ViewIds.normal_layout).let {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            normalAdapter = ApChainAdapter(this,normalList)
            it.adapter = normalAdapter
        }
    }

    fun setListener() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)

        interferenceAdapter.listener = (object :ApChainAdapter.ChainClickListener{
            override fun onTuneClick(position: Int) {
                if (ComUtils.isFastClick()) {
                    return
                }
                // A position outside the current list is ignored, so a click that arrives after
                // the list has shrunk does nothing.
                if (interferenceList.size > position) {
                    interferenceList.get(position).let {
                        this@ACAPAPChainActivity.threeChannel = it.isThreeChannel
                        this@ACAPAPChainActivity.deviceIp = it.apIp
                        this@ACAPAPChainActivity.deviceMac = it.apMac
                        this@ACAPAPChainActivity.deviceType = it.apModel
                        val loginInfo = AppManager.getCurLogin()
                        val devBean = loginInfo?.devBean
                        // If the tapped AP is an AP model or the current device is a cloud device,
                        // no login happens and action 1 opens the channel and power screen at
                        // once. Otherwise a login is requested with the AP's IP and the logged-in
                        // device's model.
                        if (DeviceUtils2.isApModel(it.apModel) || AppManager.isCurDevIsCloud()) {
                            viewModel.action.postValue(1)
                        } else {
                            // If nothing is logged in, the click only updates the stored AP fields
                            // and starts nothing.
                            if (devBean != null) {
                                viewModel.requestLoginAp(
                                    it.apIp,
                                    devBean.deviceModel
                                )
                            }
                        }

                    }
                }
            }
        })

        // This listener does the same as the interference listener, but it reads from the normal
        // list.
        normalAdapter.listener = (object :ApChainAdapter.ChainClickListener{
            override fun onTuneClick(position: Int) {
                if (ComUtils.isFastClick()) {
                    return
                }
                if (normalList.size > position) {
                    normalList.get(position).let {
                        this@ACAPAPChainActivity.threeChannel = it.isThreeChannel
                        this@ACAPAPChainActivity.deviceIp = it.apIp
                        this@ACAPAPChainActivity.deviceMac = it.apMac
                        this@ACAPAPChainActivity.deviceType = it.apModel
                        val loginInfo = AppManager.getCurLogin()
                        val devBean = loginInfo?.devBean
                        if (DeviceUtils2.isApModel(it.apModel) || AppManager.isCurDevIsCloud()) {
                            viewModel.action.postValue(1)
                        } else {
                            if (devBean != null) {
                                viewModel.requestLoginAp(
                                    it.apIp,
                                    devBean.deviceModel
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    fun subscribeUI() {
        // Each new device list rebuilds both lists from scratch. An empty or null list clears them
        // and hides both section titles.
        viewModel.deviceList.observe(this, Observer<List<ApInfoListCfg.ApInfoListBean.ApInfoBean>> {
            interferenceList.clear()
            normalList.clear()
            if (CollectionUtils.isEmpty(it)) {
                interferenceAdapter.notifyDataSetChanged()
                normalAdapter.notifyDataSetChanged()
                findViewById<TextView>(ViewIds.normal_title_text).visibility = View.GONE
                findViewById<TextView>(ViewIds.disturb_title_text).visibility = View.GONE
                return@Observer
            }
            // Offline APs are left out of both lists.
            it.forEach { bean ->
                if (bean.apStatus == "offline") return@forEach
                var interference24G = 0
                var stChannelOfficial24G: Int = 0
                var curChannel24G: Int = 0
                var interference5G = 0
                var stChannelOfficial5G: Int = 0
                var curChannel5G: Int = 0
                var interference5G2 = 0
                var stChannelOfficial5G2: Int = 0
                var curChannel5G2: Int = 0
                var threeChannel = false
                // Each radio entry fills one band's slots according to bandFlag: 0 for 2.4G, 1 for
                // 5G, and any other value for the second 5G band. If two entries share a band, the
                // later one wins. A band with no entry keeps 0, which never counts as disturbed.
                if (CollectionUtils.isNotEmpty(bean.rfInfoList)) {
                    bean.rfInfoList.forEach { infoBean ->
                        when (infoBean.bandFlag) {
                            0 -> {
                                interference24G = infoBean.curChanInterference
                                stChannelOfficial24G = infoBean.channel
                                curChannel24G = infoBean.curChannel
                            }
                            1 -> {
                                interference5G = infoBean.curChanInterference
                                stChannelOfficial5G = infoBean.channel
                                curChannel5G = infoBean.curChannel
                            }
                            else -> {
                                interference5G2 = infoBean.curChanInterference
                                stChannelOfficial5G2 = infoBean.channel
                                curChannel5G2 = infoBean.curChannel
                            }
                        }
                    }
                    // An AP counts as three-channel only when it reports exactly three radio
                    // entries. Otherwise the second 5G band's values are stored but not checked
                    // below.
                    if (3 == bean.rfInfoList.size)
                        threeChannel = true
                }

                // The constructor arguments are positional, so they must stay in the order model,
                // name, then for each of 2.4G and 5G the current channel, configured channel and
                // interference, then IP, MAC, the second 5G band's three values and the
                // three-channel flag.
                val apChainBean = ACAPAPChainBean(bean.apModel, bean.apName,
                    curChannel24G, stChannelOfficial24G, interference24G,
                    curChannel5G, stChannelOfficial5G, interference5G,
                    bean.apIp,bean.apMac,
                    curChannel5G2,stChannelOfficial5G2,interference5G2,threeChannel)
                // A band counts as disturbed when its value is non-zero and below 15
                val disturb_24G: Boolean =
                    (apChainBean.curChanInterference_24g < 15 && apChainBean.curChanInterference_24g != 0)
                val disturb_5G: Boolean =
                    (apChainBean.curChanInterference_5g < 15 && apChainBean.curChanInterference_5g != 0)
                // Without three channels this value copies the 2.4G result and so adds nothing to
                // the check below. For example, 2.4G at 10 and 5G at 0 puts the AP in the
                // interference list, while 20 and 0 puts it in the normal list.
                var disturb_5G2: Boolean = disturb_24G
                if (threeChannel) {
                    disturb_5G2 =
                        (apChainBean.curChanInterference_5g2 < 15 && apChainBean.curChanInterference_5g2 != 0)
                }
                if (disturb_24G || disturb_5G || disturb_5G2) {
                    interferenceList.add(apChainBean)
                }else{
                    normalList.add(apChainBean)
                }
            }
            // A section title is shown only when its list has entries, and it reads the label
            // followed by the count, for example "(3)".
            if (normalList.size == 0){
                findViewById<TextView>(ViewIds.normal_title_text).visibility = View.GONE
            }else{
                findViewById<TextView>(ViewIds.normal_title_text).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.normal_title_text).text = this.getString(StringRes.com_normal_num)+"("+normalList.size+")"
            }
            if (interferenceList.size == 0){
                findViewById<TextView>(ViewIds.disturb_title_text).visibility = View.GONE
            }else{
                findViewById<TextView>(ViewIds.disturb_title_text).visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.disturb_title_text).text =
                    this.getString(StringRes.com_disturb_num)+"("+interferenceList.size+")"
            }

            // Both adapters are refreshed only after both lists are complete.
            interferenceAdapter.notifyDataSetChanged()
            normalAdapter.notifyDataSetChanged()
        })

        // The view model posts 1 to open the channel and power screen and 2 to ask for the admin
        // password. Any other value is ignored.
        viewModel.action.observe(this, Observer {
            when(it) {
                1 -> {
                    // This passes the AP stored by the last tune click, together with its
                    // three-channel flag.
                    ARouter.getInstance().build("/acap/channel_power_activity")
                        .withString("key_device_ip", this.deviceIp)
                        .withString("key_device_mac", this.deviceMac)
                        .withString("key_device_type", this.deviceType)
                        .withBoolean("key_device_three_channel", this.threeChannel)
                        .navigation()
                }
                2 -> {
                    val dialog = EditDialog(this)
                    dialog.setPwdMode(true)
                    dialog.setOkText(StringRes.com_ok)
                    dialog.setOkTextColor(ColorRes.com_base_blue)
                    dialog.setTitleText(StringRes.com_admin_psd)
                    dialog.setInputListener(object : TextConfirmListener<String> {
                        override fun onConfirm(dlg: DialogBase, pwd: String) {
                            // An empty entry leaves the dialog open and sends nothing. Otherwise
                            // the dialog closes and a login is requested again with the stored
                            // AP's IP and the typed password.
                            if (!TextUtils.isEmpty(pwd)) {
                                dlg.dismiss()
                                viewModel.requestLoginAp(deviceIp, pwd)
                            }
                        }
                    })
                    dialog.show()
                }
            }
        })
    }
}
