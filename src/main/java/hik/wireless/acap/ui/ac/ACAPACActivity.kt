/*
 * Drives the AC device page: onCreate obtains an ACAPACModel, builds the two port lists and the
 * rename dialog, wires click, refresh and scroll listeners, then observes the model's LiveData.
 * onResume and pull-to-refresh both call requestInitData and, for wireless hub models,
 * requestHealthScore, so the data reloads each time the page comes back to the front. Observers
 * write the device name and model, AP and terminal counts, port lists and health score into views.
 * The rename and reboot dialogs call the model and act only on a result code of 0. A shared
 * loading dialog stays up until every flag in ACInfoResultBean is true.
 */
package hik.wireless.acap.ui.ac

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils

import com.hikvision.hikwifi.R
import app.acap.ui.adapter.ApPortStateAdapter
import app.acap.ui.adapter.QuickAdapter
import app.ui.listspacing.ItemSpacingDecoration
import app.popup.DescPopup
import app.health.DeviceUtils2
import app.core.AppManager
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.dialog2.ConfirmDialog
import app.dialog2.EditDialog
import app.ui.filter.ChineseOrWhitelistFilter
import app.util.AppLog
import app.util.ComUtils
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.acap.bean.ACAPPortStateInfoBean
import hik.wireless.acap.bean.ACInfoResultBean
import hik.wireless.common.utils.VerifyUtils

import java.util.ArrayList

/**
 * ARouter builds a navigation to this page from this path string, the same way this class opens
 * other pages by path.
 */
@Route(path = "/acap/ac_activity")
class ACAPACActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Both adapters are filled with the same port list by setPortData: this one feeds the vertical
     * rate list, the other the horizontal description strip.
     */
    private lateinit var portInfoAdapter: QuickAdapter
    private lateinit var portDescAdapter: ApPortStateAdapter

    /**
     * Assigned in onCreate before subscribeUI and before any click or dialog can call it; reading
     * it earlier throws because it is lateinit.
     */
    private lateinit var model: ACAPACModel
    /**
     * The three dialogs are kept in fields so onPause can dismiss whichever ones exist.
     */
    private var editDialog: EditDialog? = null
    private var descDialog: DescPopup? = null
    private var restartDialog: ConfirmDialog? = null
    /**
     * Set only after a name passes the checks in the rename dialog. The modify-result observer
     * tests isInitialized before reading it, because a result may arrive before any name was
     * entered.
     */
    private lateinit var devName: String

    /**
     * Builds one reusable rename dialog whose input rules depend on the device type: hub models
     * get a character whitelist filter plus a 64-character length filter, and other models get a
     * 32-character maximum.
     */
    private fun initEditDialog() {
        editDialog = EditDialog(this@ACAPACActivity).apply {
            if (DeviceUtils2.isWirelessHubModel()) {
                setPasswordMode(false)
                setFilters(
                    arrayOf(
                        ChineseOrWhitelistFilter(getString(R.string.acap_ac_name_limit)),
                        InputFilter.LengthFilter(64)
                    )
                )

            } else {
                setPasswordMode(false)
                setMaxLength(32)
            }
            setTitleText(R.string.com_modify_dev_name)
            setCancelTextColor(R.color.com_gray_8f)
            setInputListener(object : TextConfirmListener<String> {

                override fun onConfirm(dlg: DialogBase, info: String) {
                    AppLog.debug("EditBottomDlg --> OkListener  info--($info)")
                    // Trimming first means input made only of spaces counts as empty and is
                    // rejected before any request is sent.
                    val infoTrim = info.trim()
                    AppLog.debug("EditBottomDlg --> OkListener  infoTrim--($infoTrim)")
                    if (TextUtils.isEmpty(infoTrim)) {
                        ToastUtil.showFailRes(R.string.com_dev_name_not_empty)
                        return
                    }
                    // The same 64 and 32 limits are checked again with utf8ByteLength, which can
                    // fail even when the input filters accepted the text; on failure a toast shows
                    // and no request is made.
                    if (DeviceUtils2.isWirelessHubModel()) {
                        if (VerifyUtils.utf8ByteLength(infoTrim) > 64) {
                            ToastUtil.showFailRes(R.string.com_dev_name_greater_than_64)
                            return
                        }

                    } else {
                        if (VerifyUtils.utf8ByteLength(infoTrim) > 32) {
                            ToastUtil.showFailRes(R.string.com_dev_name_greater_than_32)
                            return
                        }
                    }
                    // Stored before the request so the modify-result observer can put the new name
                    // in the title; this listener never dismisses the dialog itself, that happens
                    // in the observer on success.
                    devName = infoTrim
                    model.requestModifyDevName(infoTrim)
                }
            })
        }
    }

    /**
     * Looks up views, so it must run after setContentView; it also creates the rename dialog at
     * its end.
     */
    private fun initRecyclerViews() {
        portInfoAdapter = QuickAdapter(R.layout.acap_item_ac_wan_rate, ArrayList())
        findViewById<RecyclerView>(R.id.wan_rate_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@ACAPACActivity)
            adapter = portInfoAdapter
        }

        findViewById<RecyclerView>(R.id.wan_port_desc_recycler_view).apply {
            // Horizontal layout, with 10dp spacing added between items by the decoration below.
            layoutManager = LinearLayoutManager(this@ACAPACActivity, LinearLayoutManager.HORIZONTAL, false)
            portDescAdapter = ApPortStateAdapter(R.layout.acap_item_port_desc, ArrayList())
            adapter = portDescAdapter
            addItemDecoration(
                ItemSpacingDecoration(
                    SizeUtils.dp2px(10F)
                )
            )
        }
        initEditDialog()
    }

    private fun setPortData(portList: List<ACAPPortStateInfoBean>) {
        portInfoAdapter.setList(portList)
        portDescAdapter.setList(portList)
    }

    /**
     * A new popup is created on each tap and replaces the field, so onPause dismisses only the
     * latest one.
     */
    private fun showDescDialog() {
        descDialog = DescPopup(this@ACAPACActivity)
        descDialog?.show()
    }

    /**
     * Creates a fresh confirm dialog each time. OK dismisses it and asks the model to reboot; the
     * page reacts later through the reboot result observer.
     */
    private fun showRestartDialog() {
        restartDialog = ConfirmDialog(this@ACAPACActivity)
        restartDialog?.apply {
            setHintText(R.string.com_restart_ap_of_ac)
            setOkTextColor(R.color.com_base_red)
            setOkText(R.string.com_restart)
            setOkListener(object : OkListener {
                override fun onOk(dlg: DialogBase) {
                    AppLog.debug("click reset ac")
                    dlg.dismiss()
                    model.requestACReboot()
                }
            })
            show()
        }
    }

    /**
     * isFastClick throttles repeated taps, and skipped taps do nothing. A null view gives a null
     * id, which falls to the empty else branch.
     */
    override fun onClick(v: View?) {
        if (ComUtils.isFastClick()) {
            return
        }
        val id: Int? = v?.id
        when (id) {
            R.id.title_back_btn -> {
                finish()
            }
            R.id.more_btn -> {
                ARouter.getInstance().build("/acap/ac_more_activity").navigation()
            }
            R.id.connect_ap_num_layout -> {
                // Opens the AP list page with 0 passed under key_enter_ap_list.
                ARouter.getInstance().build("/acap/ap_list_activity").withInt("key_enter_ap_list", 0).navigation()
            }
            R.id.online_terminal_num_layout -> {
                ARouter.getInstance().build("/acap/terminal_list_activity").navigation()
            }
            R.id.reset_layout -> {
                showRestartDialog()
            }
            // Prefills the dialog with the name currently shown, so it starts from the last
            // successful rename or from the model's device info.
            R.id.edit_btn -> editDialog?.apply {
                val acNameStr: String = this@ACAPACActivity.findViewById<TextView>(R.id.ac_name).text.toString()
                setContent(acNameStr)
                show()
            }
            R.id.desc_text -> {
                showDescDialog()
            }
            else -> {
            }
        }
    }

    /**
     * Order matters: the layout must be inflated before any findViewById, and the model must exist
     * before subscribeUI observes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_ac)
        // The status bar is transparent, so the title bar gets a top margin equal to the status
        // bar height and is not drawn under it.
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.title_layout))
        model = ViewModelProvider(this).get(ACAPACModel::class.java)
        initRecyclerViews()
        setListener()
        subscribeUI()
    }

    /**
     * Dismisses any dialog that is open when the page leaves the foreground; fields that are null
     * are skipped.
     */
    override fun onPause() {
        super.onPause()
        editDialog?.dismiss()
        descDialog?.dismiss()
        restartDialog?.dismiss()
    }

    /**
     * Reloads on every return to the page. The health label is hidden until the health observer
     * fills it, and only hub models request a score.
     */
    override fun onResume() {
        super.onResume()
        model.requestInitData()
        findViewById<TextView>(R.id.ac_device_health).visibility = View.GONE
        if (DeviceUtils2.isWirelessHubModel()) {
            model.requestHealthScore()
        }
    }

    //设置监听
    private fun setListener() {
        findViewById<ImageView>(R.id.title_back_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.more_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.connect_ap_num_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.online_terminal_num_layout).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.reset_layout).setOnClickListener(this)
        findViewById<ImageView>(R.id.edit_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.desc_text).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).apply {
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    //重置状态，不然一直在刷新
                    this@apply.setRefreshing(false)
                    // Repeats the onResume reload, so a pull gives the same result as returning to
                    // the page.
                    model.requestInitData()
                    this@ACAPACActivity.findViewById<TextView>(R.id.ac_device_health).visibility = View.GONE
                    if (DeviceUtils2.isWirelessHubModel()) {
                        model.requestHealthScore()
                    }
                }
            })
        }
        // Both scroll directions apply the same rule: once scrollY reaches the title bar's height,
        // the title and status bar turn com_txt_loading, otherwise they are transparent. For
        // example, with a 120px title, scrollY 130 gives the solid color and scrollY 80 gives
        // transparent.
        findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                val measuredHeight = findViewById<RelativeLayout>(R.id.title_layout).height
                if (scrollY > oldScrollY) { //当手指往上滚上啦动的逻辑。
                    if (scrollY >= measuredHeight) {
                        findViewById<RelativeLayout>(R.id.title_layout).setBackgroundColor(ColorUtils.getColor(R.color.com_txt_loading))
                        BarUtils.setStatusBarColor(this@ACAPACActivity, ColorUtils.getColor(R.color.com_txt_loading))
                    } else {
                        findViewById<RelativeLayout>(R.id.title_layout).setBackgroundColor(ColorUtils.getColor(R.color.com_trans))
                        BarUtils.setStatusBarColor(this@ACAPACActivity, ColorUtils.getColor(R.color.com_trans))
                    }
                } else {
                    if (scrollY >= measuredHeight) {
                        findViewById<RelativeLayout>(R.id.title_layout).setBackgroundColor(ColorUtils.getColor(R.color.com_txt_loading))
                        BarUtils.setStatusBarColor(this@ACAPACActivity, ColorUtils.getColor(R.color.com_txt_loading))
                    } else {
                        findViewById<RelativeLayout>(R.id.title_layout).setBackgroundColor(ColorUtils.getColor(R.color.com_trans))
                        BarUtils.setStatusBarColor(this@ACAPACActivity, ColorUtils.getColor(R.color.com_trans))
                    }
                }
            }
        })
    }

    //订阅UI
    private fun subscribeUI() {
        //设备名
        model.getAcDeviceInfo().observe(this, Observer {
            // A null device info leaves the name unchanged and only hides the model label.
            if (null != it) {
                //设备名称
                val devName = it.deviceName
                if (TextUtils.isEmpty(devName)) {
                    // An empty name falls back to the generic wireless AC string.
                    findViewById<TextView>(R.id.ac_name).setText(R.string.com_wireless_ac)
                } else {
                    findViewById<TextView>(R.id.ac_name).text = devName
                }
                //设备型号
                val devModel = it.model
                // The model string goes to setLastPageTag before the empty check, so an empty
                // value is passed on as well.
                AppManager.setLastPageTag(devModel)
                if (TextUtils.isEmpty(devModel)) {
                    // INVISIBLE rather than GONE, so the label keeps its space in the layout.
                    findViewById<TextView>(R.id.dev_type_text).visibility = View.INVISIBLE
                } else {
                    findViewById<TextView>(R.id.dev_type_text).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.dev_type_text).text = devModel
                }
            } else {
                findViewById<TextView>(R.id.dev_type_text).visibility = View.INVISIBLE
            }
        })
        //设备数量
        model.getApSize().observe(this, Observer {
            findViewById<TextView>(R.id.connect_ap_num_text).text = it.toString()
        })
        model.getTerminalSize().observe(this, Observer {
            findViewById<TextView>(R.id.online_terminal_num).text = it.toString()
        })
        model.getPortStateList().observe(this, Observer {
            setPortData(it)
        })
        model.getModifyDevResult().observe(this, Observer {
            // Only result code 0 is handled; any other code or null leaves the dialog open with no
            // message from this observer.
            if (null != it && it == 0) {
                ToastUtil.showSuccessRes(R.string.com_modify_success)
                if (::devName.isInitialized) {
                    findViewById<TextView>(R.id.ac_name).text = devName
                }
                editDialog?.dismiss()
            }
        })
        model.getRebootResult().observe(this, Observer {
            LogUtils.d("getRebootDev rebootDev result : $it")
            // On result 0 the page opens the device list and finishes itself; other codes are only
            // logged.
            if (null != it && it == 0) {
                ToastUtil.showSuccessRes(R.string.com_hint_reboot_success)
                restartDialog?.dismiss()
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                finish()
            }

        })
        model.getHealthScore().observe(this, Observer {
            // Hidden on every update; a non-null result passes its healthScore and the label to
            // setHealthTextStyle.
            findViewById<TextView>(R.id.ac_device_health).visibility = View.GONE
            it?.run {
                DeviceUtils2.setHealthTextStyle(this@ACAPACActivity, this.healthScore, findViewById(R.id.ac_device_health))
            }
        })
        model.getAcInfo().observe(this, ACInfoObserver)

    }

    //获取进入当前页面所有信息得结果回调监听
    private object ACInfoObserver : Observer<ACInfoResultBean> {
        /**
         * Each update first shows the loading dialog if it is not already showing, then dismisses
         * it only when all four flags are true. A null update only makes sure the dialog is
         * showing. For example, if portListFinish is still false, the dialog stays visible until a
         * later update has all four set.
         */
        override fun onChanged(it: ACInfoResultBean?) {
            LogUtils.d("ACAPACModel--getACInfoResult--Observer")
            if (!LoadingDialogManager.isShowing()) {
                LogUtils.d("ACAPACModel--getACInfoResult--Observer==LoadingView.show")
                LoadingDialogManager.showTop()
            }
            it?.run {
                if (deviceInfoFinish &&
                    apInfoListFinish &&
                    terminalListSizeFinish &&
                    portListFinish
                ) {
                    LogUtils.d("ACAPACModel--getACInfoResult--Observer==$it")
                    LoadingDialogManager.dismiss()
                }
            }
        }
    }
}
