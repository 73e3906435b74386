/*
 * Shows a device's Wi-Fi list in one of two modes chosen by intent extras: a plain list, or a
 * group-managed list tied to a group name. onCreate builds the adapters and reads the mode first,
 * then sets the title, listeners and LiveData observers, because each of these depends on that
 * mode. onResume reloads the list every time, so coming back from the add/edit screen refreshes
 * it. The model's LiveData pushes results into whichever adapter is attached. Add and edit go
 * through ARouter to the same add screen, and delete goes through a confirm dialog that calls the
 * model.
 */
package hik.wireless.acap.ui.tool.wifi.cfg

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.hikvision.hikwifi.R
import app.acap.ui.adapter.WifiListAdapter
import app.acap.ui.adapter.WifiThinAcAdapter
import app.core.AppManager
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.ConfirmDialog
import app.span.SnackbarHelper
import app.util.ComUtils
import hik.wireless.baseapi.bean.WifiBean
import hik.wireless.baseapi.bean.WifiThinACBean

/**
 * 设备网络列表页面
 */
@Route(path = "/acap/tool_wifi_cfg_activity")
class ACAPToolWifiCfgActivity : AppCompatActivity() {

    /**
     * Scoped to this activity through ViewModelProvider, so the same model instance is returned
     * after a configuration change.
     */
    private lateinit var model: ACAPToolWifiCfgModel
    /**
     * Plain-mode list of WifiBean; built in initAdapters and used by the listeners even when it is
     * not attached.
     */
    private lateinit var adapter: WifiListAdapter
    /**
     * Group-mode list of WifiThinACBean; also always built, whichever mode is active.
     */
    private lateinit var thinAcAdapter: WifiThinAcAdapter

    // 是否设置群控wifi页面
    private var groupManager = false
    /**
     * Group name from the intent, or empty when the extra is absent; it is sent on to the add
     * screen in both modes.
     */
    private var groupName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_tool_wifi_cfg)
        model = ViewModelProvider(this)[ACAPToolWifiCfgModel::class.java]
        // Must run before initTitleBar and setListener: it sets groupManager and groupName and
        // creates both lateinit adapters, which would otherwise throw when first touched.
        initAdapters()
        initTitleBar()
        setListener()
        observeModel()
    }

    override fun onResume() {
        super.onResume()
        // The first load also happens here rather than in onCreate, and it runs again after each
        // return from the add/edit screen.
        loadWifiList()
    }

    // 加载WiFi列表
    private fun loadWifiList() {
        if (groupManager) {
            // Group mode issues two model calls for the same group name: one for the list and one
            // for the group info.
            model.getWiFiListByGroupName(groupName)
            model.requestGroupInfo(groupName)
        } else {
            model.loadWiFis()
        }
    }

    private fun observeModel() {
        model.wifiListLiveData.observe(this, Observer<List<WifiBean>> {
            adapter.setList(it)
        })
        // Only the value 1 is handled. It redraws the single item matching the bean held by
        // AppManager, which is the bean that navigateToEditWifi stored in plain mode.
        model.action.observe(this, Observer {
            if (it == 1) {
                val wifiBean = AppManager.getWifiBean()
                if (wifiBean != null) {
                    adapter.updateItem(wifiBean)
                }
            }
        })

        model.wifiListByGroupLiveData.observe(this, Observer<ArrayList<WifiThinACBean>> {
            // Read when each list arrives; a null value is treated as false. The flag is set
            // before setList so that rows bind with the current value.
            val isCurrentGroup = model.isCurrentGroup.value
            thinAcAdapter.setIsCurrentGroup(isCurrentGroup ?: false)
            thinAcAdapter.setList(it)

        })
    }


    private fun setListener() {
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener {
            if (ComUtils.isFastClick()) {
                return@setOnClickListener
            }
            finish()
        }

        findViewById<ImageView>(R.id.title_right_btn).setOnClickListener {
            if (ComUtils.isFastClick()) {
                return@setOnClickListener
            }

            // 更具查询类型获得数据
            val data = if (groupManager) thinAcAdapter.data else adapter.data
            // The caps differ by mode. Group mode allows at most 8 entries and plain mode at most
            // 3. For example, a plain list holding 3 entries shows the error snackbar and does not
            // navigate.
            if (groupManager && data.size >= 8) {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(R.id.snackbar_layout), R.string.com_err_wifi_size_max_8)
                return@setOnClickListener
            }

            if (!groupManager && data.size >= 3) {
                SnackbarHelper.showResource(findViewById<CoordinatorLayout>(R.id.snackbar_layout), R.string.com_err_wifi_size_max)
                return@setOnClickListener
            }
            SnackbarHelper.dismiss()
            // The LiveData flags are compared with == true, so a value not yet loaded (null) is
            // sent as false.
            ARouter.getInstance().build("/acap/tool_wifi_add_activity")
                    .withBoolean("key_is_edit_wifi", false)
                    .withBoolean("key_wifi_group_manager", groupManager)
                    .withString("key_wifi_group_name", groupName)
                    .withBoolean("key_device_three_channel", model.hasApModel.value == true)
                    .withBoolean("key_is_current_wifi_group", model.isCurrentGroup.value == true)
                    .navigation()
        }

        // 刷新列表
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            loadWifiList()
            SnackbarHelper.dismiss()
            // The spinner is cleared at once, without waiting for the load to finish; the
            // observers fill in the list later.
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        }

        // Both views share one listener, which decides by view id whether to edit or delete.
        adapter.addChildClickViewIds(R.id.delete_layout, R.id.content_layout)
        adapter.setOnItemChildClickListener { adapterPool, view, position ->
            val wifi = adapterPool.getItem(position) as WifiBean
            LogUtils.d("click wifi --> item")
            when (view.id) {
                R.id.content_layout -> {
                    // 去编辑
                    SnackbarHelper.dismiss()
                    // In plain mode navigateToEditWifi uses only the WifiBean, so an empty
                    // WifiThinACBean fills the second argument.
                    navigateToEditWifi(wifi, WifiThinACBean())
                }
                R.id.delete_layout ->
                    // 删除
                    confirmDelete(wifi, "", 0, position)
            }
        }

        thinAcAdapter.addChildClickViewIds(R.id.delete_layout, R.id.content_layout)
        thinAcAdapter.setOnItemChildClickListener { adapterPool, view, position ->
            val wifiThinAc = adapterPool.getItem(position) as WifiThinACBean
            LogUtils.d("click wifi --> item")
            when (view.id) {
                R.id.content_layout -> {
                    // 去编辑
                    SnackbarHelper.dismiss()
                    // In group mode only the thin bean is passed on; the empty WifiBean is not
                    // read.
                    navigateToEditWifi(WifiBean(), wifiThinAc)
                }
                R.id.delete_layout ->
                    // 删除
                    confirmDelete(
                        WifiBean(), wifiThinAc.ssid,
                        wifiThinAc.id, position
                    )
            }
        }
    }


    /**
     * 初始化header栏，适配刘海屏等
     */
    fun initTitleBar() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // Pushes the title bar below the transparent status bar so that it clears notches.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))
        // Relies on groupManager having already been set by initAdapters. Group mode shows the
        // group name as the title instead of the fixed string.
        if (!groupManager) {
            findViewById<TextView>(R.id.title_txt).setText(R.string.com_title_wifi_cfg)
        } else {
            findViewById<TextView>(R.id.title_txt).text = groupName
        }
    }

    private fun initAdapters() {
        // 是否设置群控wifi页面
        groupManager = intent.getBooleanExtra("key_wifi_group_manager", false)
        groupName = intent.getStringExtra("key_wifi_group_name") ?: ""

        // wifi列表适配器
        adapter = WifiListAdapter()

        // wifithinac列表适配器-- 设置群控wifi页面使用
        thinAcAdapter = WifiThinAcAdapter()
        // Exactly one adapter is attached to the single RecyclerView, depending on the mode.
        findViewById<RecyclerView>(R.id.wifi_recycler).layoutManager = LinearLayoutManager(this)

        if (groupManager) {
            // 指定RecyclerView的Adapter为thinAcAdapter，将WifiThinACBean数据传递
            findViewById<RecyclerView>(R.id.wifi_recycler).adapter = thinAcAdapter
            // 当list为空时展示的布局
            val emptyView = View.inflate(this, R.layout.com_list_empty_layout, null)
            emptyView.findViewById<TextView>(R.id.com_lis_empty_text)
                    .setText(R.string.com_wifi_empty)
            thinAcAdapter.setEmptyView(emptyView)

        } else {
            val emptyView = View.inflate(this, R.layout.com_list_empty_layout, null)
            emptyView.findViewById<TextView>(R.id.com_lis_empty_text)
                    .setText(R.string.com_wifi_empty)
            adapter.setEmptyView(emptyView)
            findViewById<RecyclerView>(R.id.wifi_recycler).adapter = adapter
        }
    }

    /**
     * 去编辑wifi
     */
    private fun navigateToEditWifi(bean: WifiBean, thinBean: WifiThinACBean) {
        if (!groupManager) {
            // Plain mode hands the bean over through AppManager instead of an extra. The action
            // observer later reads that same AppManager bean back.
            AppManager.setWifiBean(bean)
            ARouter.getInstance().build("/acap/tool_wifi_add_activity")
                    .withBoolean("key_is_edit_wifi", true)
                    .withBoolean("key_wifi_group_manager", groupManager)
                    .withString("key_wifi_group_name", groupName)
                    .withBoolean("key_is_current_wifi_group", model.isCurrentGroup.value == true)
                    .navigation()

        } else {
            // Group mode sends the thin bean as a Serializable extra and adds the three-channel
            // flag, which the plain edit path does not send.
            ARouter.getInstance().build("/acap/tool_wifi_add_activity")
                    .withBoolean("key_is_edit_wifi", true)
                    .withBoolean("key_wifi_group_manager", groupManager)
                    .withSerializable("key_wifi_group_info", thinBean)
                    .withString("key_wifi_group_name", groupName)
                    .withBoolean("key_device_three_channel", model.hasApModel.value == true)
                    .withBoolean("key_is_current_wifi_group", model.isCurrentGroup.value == true)
                    .navigation()
        }
    }

    /**
     * 二次确认删除wifi
     */
    private fun confirmDelete(wifi: WifiBean, ssid: String, id: Int, position: Int) {
        // 更新数据大小
        val mSize = if (groupManager) thinAcAdapter.data.size else adapter.data.size
        // Plain mode refuses to delete the last entry; a list of size 1 only shows the
        // minimum-size snackbar. Group mode has no lower bound.
        if (!groupManager && mSize <= 1) {
            SnackbarHelper.showResource(findViewById<CoordinatorLayout>(R.id.snackbar_layout), R.string.com_err_wifi_size_min)

        } else {
            SnackbarHelper.dismiss()
            val dialog = ConfirmDialog(this)
            dialog.setHintText(R.string.com_tips_reboot_wifi)
            dialog.setOkTextColor(R.color.com_base_red)
            dialog.setOkText(R.string.com_ok)
            // Deletion runs only after OK. Group mode deletes by ssid, id and list position, while
            // plain mode deletes by the whole bean.
            dialog.setOkListener(object : OkListener {
                override fun onOk(dlg: DialogBase) {
                    dlg.dismiss()
                    if (groupManager) {
                        model.delWifiThinAC(ssid, id, position)
                    } else {
                        model.delWifi(wifi)
                    }
                }
            })
            dialog.show()
        }
    }
}
