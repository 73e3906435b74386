/*
 * Shows and edits one mesh family group's rule: its name, whether it is blocked, its time limit
 * and the devices assigned to it. On every start the screen resets to an empty state and asks the
 * view model for the family groups. The family-group observer stores in familyRule the rule whose
 * familyID equals AppManager's current family id. The user-group observer keeps only the devices
 * whose deviceID appears in that rule's comma-separated userID list, and these drive slot
 * visibility, the device count and the first two name and icon slots. Clicks go through onClick to
 * other routed pages or to dialogs that call the view model to rename, delete or block, and the
 * results come back through the action observer.
 */
package hik.wireless.router.ui.tool.meshtool.control.group

import android.content.res.TypedArray
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

import app.core.AppManager
import app.dialog2.ConfirmDialog
import app.dialog3.InputDialog
import app.resource2.ColorIds
import app.resource2.CommonResIds
import com.hikvision.hikwifi.R.drawable as ResDrawable
import com.hikvision.hikwifi.R.layout as ResLayout
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.util.AppLog
import app.util.ComUtils

import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.baseapi.entity.MeshUserGroup
import hik.wireless.common.entity.TerminalMap
import hik.wireless.common.entity.TerminalUtils
import hik.wireless.common.utils.VerifyUtils

/**
 * Reached through the router path below; all data shown here comes from the view model's LiveData
 * and the current family id held by AppManager.
 */
@Route(path = "/router/tool_mesh_controls_group_activity")
class RouToolMeshControlGroupActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds the name sent in the last rename request, so the action observer can show it in the
     * title when the view model reports value 2.
     */
    private var groupName = ""
    /**
     * Rule of the current family, set by the family-group observer. It stays null until a matching
     * rule arrives, and while it is null every click path that needs it returns early. A later
     * load with no match leaves its previous value in place.
     */
    private var familyRule: MeshFamilyGroup.FamilyGroupBean.FamilyRuleBean? = null
    /**
     * Devices of this rule, rebuilt from scratch on every user-group update; only the first two
     * are drawn.
     */
    private var devices = mutableListOf<MeshUserGroup.UserGroupBean.DeviceInfoBean>()
    /**
     * Loaded once when the activity is constructed; maps a MAC prefix to a terminal type name that
     * is used to pick an icon.
     */
    private val terminalMaps: List<TerminalMap> = TerminalUtils.jsonToGsonList()
    private lateinit var viewModel: RouToolMeshControlGroupViewModel
    /**
     * Size of devices after the last non-empty user-group update, otherwise 0; onClick uses it to
     * stop adding devices.
     */
    private var deviceCount = 0
    /**
     * Obtained from application resources at construction and recycled in onDestroy, so it must
     * not be read after the activity is destroyed.
     */
    private val terminalImages: TypedArray =
        Utils.getApp().resources.obtainTypedArray(CommonResIds.com_terminal_img)


    /**
     * Every registered view funnels here, and a click inside ComUtils' fast-click window is
     * dropped before dispatch.
     */
    override fun onClick(v: View?) {
        if (ComUtils.isFastClick()) {
            return
        }

        when (v?.id) {
            ViewIds.title_left_btn -> {
                finish()
            }
            ViewIds.add_device_layout -> {
                // Only a count of exactly 20 blocks adding, and that count comes from the last
                // user-group update.
                if (deviceCount == 20) {
                    ToastUtil.showFailRes(StringRes.com_set_maximum_20_user)
                    return
                }
                // The three device entries differ only in the control type sent to the device
                // page: 1 for add, 2 for reduce and 3 for more.
                navigateToDevices(1)
            }
            ViewIds.reduce_device_layout -> {
                navigateToDevices(2)
            }
            ViewIds.more_device_btn -> {
                navigateToDevices(3)
            }
            ViewIds.time_limit_layout -> {
                jumpTimeListPage()
            }
            ViewIds.title_del_btn -> {
                showDeleteFamilyDialog()
            }
            ViewIds.title_edit_btn -> {
                showModifyNameDialog()
            }
        }
    }


    /**
     * The view model must exist before setListener and observeViewModel run, because both capture
     * it. The title layout gets a top margin equal to the status bar height because the status bar
     * is made transparent and would otherwise overlap it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResLayout.rou_activity_tool_mesh_control_group)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        val titleLayout = findViewById<LinearLayout>(ViewIds.title_layout)
        BarUtils.addMarginTopEqualStatusBarHeight(titleLayout)
        viewModel = ViewModelProvider(this).get(RouToolMeshControlGroupViewModel::class.java)
        setListener()
        observeViewModel()
    }

    /**
     * Runs on every return to the screen, so after the device or time pages close, the page falls
     * back to zero devices and "time not configured" and then reloads from the view model. Stale
     * values are therefore not shown while new data is on its way.
     */
    override fun onStart() {
        super.onStart()

        setDeviceLayoutVisibility(0)
        val deviceTitleText = findViewById<TextView>(ViewIds.device_title_text)
        deviceTitleText.text = getString(StringRes.com_dev, 0)
        val timeText = findViewById<TextView>(ViewIds.time_text)
        timeText.setText(StringRes.com_time_not_config)
        viewModel.requestMeshFamilyGroup()
    }

    /**
     * Releases the typed array taken in the field initializer, once per activity instance.
     */
    override fun onDestroy() {
        terminalImages.recycle()
        super.onDestroy()
    }

    private fun navigateToDevices(controlType: Int) {
        // Requires familyRule to be loaded. Tapping before a matching rule arrives does nothing.
        val rule = familyRule ?: return
        // Sends the rule's comma-separated userID string and its userIDNum along with controlType
        // as extras for the device page.
        ARouter.getInstance().build("/router/tool_mesh_controls_device_activity")
            .withInt("key_control_type_dev", controlType)
            .withString("key_control_user_id", rule.userID)
            .withInt("key_control_user_num", rule.userIDNum)
            .navigation()
    }

    /**
     * The time id is handed over through AppManager's shared state rather than as an extra, so it
     * is set before navigating. Without a loaded rule nothing happens.
     */
    private fun jumpTimeListPage() {
        val rule = familyRule ?: return
        AppManager.setCurrentTimeId(rule.timeID)
        AppLog.debug("jumpTimeListPage mFamilyRuleBean!!.timeID --> ${rule.timeID}")
        ARouter.getInstance().build("/router/tool_mesh_controls_time_list_activity")
            .navigation()
    }


    /**
     * Fills only the first two device slots. Each slot shows the device name, or a generic
     * unknown-device label when the name is blank. Its icon is found in two steps: the MAC prefix
     * gives a terminal type through terminalMaps, then the first typed-array entry whose string
     * contains that type gives the drawable.
     */
    private fun refreshDeviceImages() {

        if (!CollectionUtils.isEmpty(devices)) {

            val size = devices.size

            if (size >= 1) {
                if (TextUtils.isEmpty(devices[0].name)) {
                    val device1NameText = findViewById<TextView>(ViewIds.device1_name_text)
                    device1NameText.text = getString(StringRes.com_unknown_dev)
                } else {
                    val device1NameText = findViewById<TextView>(ViewIds.device1_name_text)
                    device1NameText.text = devices[0].name
                }

                // Colons are stripped and the first six hex characters are lowercased, which is
                // the first three bytes of the MAC and the key format compared against
                // terminalMaps.
                val deviceMac = devices[0].deviceMac.replace(":", "")
                    .substring(0, 6).lowercase()
                AppLog.debug("refreshDevImgAndName deviceMac 0: $deviceMac")
                var terminalType = ""
                // There is no break, so when several map entries share the prefix, the last one
                // wins.
                for (terminalMap in terminalMaps) {
                    if (terminalMap.getmTerminalMac().equals(deviceMac)) {
                        terminalType = terminalMap.getmTerminalType()
                    }
                }
                // A type with no matching typed-array entry leaves the icon unchanged; no type at
                // all shows the unknown-terminal drawable.
                if (!TextUtils.isEmpty(terminalType)) {
                    val length: Int = terminalImages.length()
                    for (i in 0 until length) {
                        val terminalStr: String? = terminalImages.getString(i)
                        if (terminalStr != null) {
                            if (terminalStr.contains(terminalType)) {
                                val device1Img = findViewById<ImageView>(ViewIds.device1_img)
                                device1Img.setImageDrawable(terminalImages.getDrawable(i))
                                break
                            }
                        }
                    }
                } else {
                    val device1Img = findViewById<ImageView>(ViewIds.device1_img)
                    device1Img.setImageResource(ResDrawable.com_terminal_unknown)
                }
            }
            // The second slot repeats the first slot's steps for index 1.
            if (devices.size > 1) {
                if (TextUtils.isEmpty(devices[1].name)) {
                    val device2NameText = findViewById<TextView>(ViewIds.device2_name_text)
                    device2NameText.text = getString(StringRes.com_unknown_dev)
                } else {
                    val device2NameText = findViewById<TextView>(ViewIds.device2_name_text)
                    device2NameText.text = devices[1].name
                }
                val deviceMac = devices[1].deviceMac.replace(":", "")
                    .substring(0, 6).lowercase()
                var terminalType = ""
                for (terminalMap in terminalMaps) {
                    if (terminalMap.getmTerminalMac().equals(deviceMac)) {
                        terminalType = terminalMap.getmTerminalType()
                    }
                }
                if (!TextUtils.isEmpty(terminalType)) {
                    val length: Int = terminalImages.length()
                    for (i in 0 until length) {
                        val terminalStr: String? = terminalImages.getString(i)
                        if (terminalStr != null) {
                            if (terminalStr.contains(terminalType)) {
                                val device2Img = findViewById<ImageView>(ViewIds.device2_img)
                                device2Img.setImageDrawable(terminalImages.getDrawable(i))
                                break
                            }
                        }
                    }
                } else {
                    val device2Img = findViewById<ImageView>(ViewIds.device2_img)
                    device2Img.setImageResource(ResDrawable.com_terminal_unknown)
                }
            }
        }
    }

    /**
     * Maps a device count to slot visibility. 0 hides the reduce entry and all slots, 1 shows
     * reduce and slot one, and 2 adds slot two. Any other value, such as 5, falls into the last
     * branch and also shows the "more" entry. INVISIBLE keeps the hidden views' space in the
     * layout.
     */
    private fun setDeviceLayoutVisibility(count: Int) {
        when (count) {
            0 -> {
                val reduceDeviceLayout = findViewById<RelativeLayout>(ViewIds.reduce_device_layout)
                reduceDeviceLayout.visibility = View.INVISIBLE
                val deviceOneLayout = findViewById<RelativeLayout>(ViewIds.device_one_layout)
                deviceOneLayout.visibility = View.INVISIBLE
                val deviceTwoLayout = findViewById<RelativeLayout>(ViewIds.device_two_layout)
                deviceTwoLayout.visibility = View.INVISIBLE
                val deviceMoreLayout = findViewById<RelativeLayout>(ViewIds.device_more_layout)
                deviceMoreLayout.visibility = View.INVISIBLE
            }
            1 -> {
                val reduceDeviceLayout = findViewById<RelativeLayout>(ViewIds.reduce_device_layout)
                reduceDeviceLayout.visibility = View.VISIBLE
                val deviceOneLayout = findViewById<RelativeLayout>(ViewIds.device_one_layout)
                deviceOneLayout.visibility = View.VISIBLE
                val deviceTwoLayout = findViewById<RelativeLayout>(ViewIds.device_two_layout)
                deviceTwoLayout.visibility = View.INVISIBLE
                val deviceMoreLayout = findViewById<RelativeLayout>(ViewIds.device_more_layout)
                deviceMoreLayout.visibility = View.INVISIBLE
            }

            2 -> {
                val reduceDeviceLayout = findViewById<RelativeLayout>(ViewIds.reduce_device_layout)
                reduceDeviceLayout.visibility = View.VISIBLE
                val deviceOneLayout = findViewById<RelativeLayout>(ViewIds.device_one_layout)
                deviceOneLayout.visibility = View.VISIBLE
                val deviceTwoLayout = findViewById<RelativeLayout>(ViewIds.device_two_layout)
                deviceTwoLayout.visibility = View.VISIBLE
                val deviceMoreLayout = findViewById<RelativeLayout>(ViewIds.device_more_layout)
                deviceMoreLayout.visibility = View.INVISIBLE
            }

            else -> {
                val reduceDeviceLayout = findViewById<RelativeLayout>(ViewIds.reduce_device_layout)
                reduceDeviceLayout.visibility = View.VISIBLE
                val deviceOneLayout = findViewById<RelativeLayout>(ViewIds.device_one_layout)
                deviceOneLayout.visibility = View.VISIBLE
                val deviceTwoLayout = findViewById<RelativeLayout>(ViewIds.device_two_layout)
                deviceTwoLayout.visibility = View.VISIBLE
                val deviceMoreLayout = findViewById<RelativeLayout>(ViewIds.device_more_layout)
                deviceMoreLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Does nothing until familyRule is set. The switch shows the rule as enabled when it is not
     * blocked, so blockEnable true gives an unchecked switch. Setting isChecked here sends no
     * request, because the switch listener acts only while the switch is pressed.
     */
    private fun refreshPage() {
        if (familyRule != null) {
            val titleText = findViewById<TextView>(ViewIds.title_txt)
            titleText.text = familyRule!!.name
            val blockEnable = familyRule!!.blockEnable
            val enableSwitch = findViewById<Switch>(ViewIds.enable_switch)
            enableSwitch.isChecked = !blockEnable
            AppLog.debug("onStart blockEnable : $blockEnable")
            val enableSwitchView = findViewById<Switch>(ViewIds.enable_switch)
            enableSwitchView.visibility = View.VISIBLE

            // 是否有限时
            val timeEnable = familyRule!!.timeEnable
            AppLog.debug("refreshPage timeEnable : $timeEnable")
            // Shows only whether a time limit exists, not its contents.
            if (!timeEnable) {
                val timeText = findViewById<TextView>(ViewIds.time_text)
                timeText.setText(StringRes.com_time_not_config)
            } else {
                val timeText = findViewById<TextView>(ViewIds.time_text)
                timeText.setText(StringRes.com_time_set_up)
            }
        }
    }

    /**
     * OK dismisses the dialog first. The delete request then needs a loaded rule and sends the
     * current family id together with the rule's userID and timeID.
     */
    private fun showDeleteFamilyDialog() {
        if (ComUtils.isFastClick()) {
            LogUtils.d("showDelFamilyDlg isFastDoubleClick --> ")
            return
        }

        val dialog = ConfirmDialog(this)
        dialog.setHintText(StringRes.com_del_family_group)
        dialog.setOkText(StringRes.com_ok)
        dialog.setOkTextColor(ColorIds.com_base_red)
        dialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                AppLog.debug("showDelFamilyDlg del family")
                dlg.dismiss()
                val rule = familyRule ?: return
                viewModel.deleteUserGroupData(
                    AppManager.getCurrentFamilyId(),
                    rule.userID,
                    rule.timeID
                )
            }
        })
        dialog.show()
    }

    /**
     * Registers this activity as the click listener for every view that onClick handles.
     */
    private fun setListener() {
        val addDeviceLayout = findViewById<RelativeLayout>(ViewIds.add_device_layout)
        addDeviceLayout.setOnClickListener(this)
        val reduceDeviceLayout = findViewById<RelativeLayout>(ViewIds.reduce_device_layout)
        reduceDeviceLayout.setOnClickListener(this)
        val moreDeviceBtn = findViewById<ImageView>(ViewIds.more_device_btn)
        moreDeviceBtn.setOnClickListener(this)
        val timeLimitLayout = findViewById<RelativeLayout>(ViewIds.time_limit_layout)
        timeLimitLayout.setOnClickListener(this)
        val titleDelBtn = findViewById<ImageView>(ViewIds.title_del_btn)
        titleDelBtn.setOnClickListener(this)
        val titleEditBtn = findViewById<ImageView>(ViewIds.title_edit_btn)
        titleEditBtn.setOnClickListener(this)
        val titleLeftBtn = findViewById<ImageView>(ViewIds.title_left_btn)
        titleLeftBtn.setOnClickListener(this)
        val enableSwitch = findViewById<Switch>(ViewIds.enable_switch)
        enableSwitch.setOnCheckedChangeListener { _, b ->
            val enableSwitch = findViewById<Switch>(ViewIds.enable_switch)
            // isPressed separates a user toggle from refreshPage setting isChecked, so only a
            // touch sends setFamilyRuleBlocked with the new checked state.
            if (enableSwitch.isPressed) {
                viewModel.setFamilyRuleBlocked(AppManager.getCurrentFamilyId(), b)
            }
        }
    }

    /**
     * Checks run in order: empty name, unchanged name (the dialog just closes), a name already
     * used by any rule in the loaded family-group config, then more than 32 bytes. On any other
     * failure a toast appears and the dialog stays open.
     */
    private fun showModifyNameDialog() {
        val dialog = InputDialog(this)
        dialog.setPasswordMode(false)
        dialog.setTitle(StringRes.com_modify_family_name)
        dialog.setCancelTextColor(ColorIds.com_gray_8f)
        dialog.setOkListener(object : TextConfirmListener<String> {
            override fun onConfirm(dlg: DialogBase, info: String) {
                AppLog.debug("RouEditBottomWithFilterDlg --> OkListener($info)")
                if (TextUtils.isEmpty(info)) {
                    ToastUtil.showFailRes(StringRes.com_group_name_not_empty)
                    return
                }
                if (info == familyRule?.name) {
                    AppLog.debug("RouEditBottomWithFilterDlg is equal cur group name")
                    dlg.dismiss()
                    return
                }

                // The duplicate scan covers every rule, this one included, but the unchanged case
                // has already returned above. If the family-group data is null, the scan is
                // skipped.
                val meshFamilyGroup = viewModel.familyGroupLiveData.value
                meshFamilyGroup?.let {
                    it.familyGroupCfg?.let { cfg ->
                        cfg.familyRuleList?.let { rules ->
                            for (bean in rules) {
                                if (bean.name == info) {
                                    ToastUtil.showFailRes(StringRes.com_family_name_exist)
                                    return
                                }
                            }
                        }
                    }
                }

                // The limit is a byte length, not a character count, so a name shorter than 32
                // characters can still be rejected when its characters take several bytes each.
                if (VerifyUtils.utf8ByteLength(info) > 32) {
                    ToastUtil.showFailRes(StringRes.com_group_name_greater_than_32)
                    return
                }

                dlg.dismiss()
                // Saved before the request, so the action observer can put it in the title on
                // success.
                groupName = info
                viewModel.renameFamilyRule(AppManager.getCurrentFamilyId(), info)
            }
        })
        dialog.show()
    }

    /**
     * All three observers are bound to this activity's lifecycle, so updates reach the views only
     * while it is at least started.
     */
    private fun observeViewModel() {

        viewModel.action.observe(this, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // Action 1 closes the screen and action 2 shows groupName as the title; any other
                // value is ignored.
                if (integer == 1) {
                    finish()
                } else if (integer == 2) {
                    val tileText = findViewById<TextView>(ViewIds.title_txt)
                    tileText.text = groupName
                }
            }
        })

        viewModel.familyGroupLiveData.observe(this, object : Observer<MeshFamilyGroup> {
            override fun onChanged(meshFamilyGroup: MeshFamilyGroup) {
                val familyGroupCfg = meshFamilyGroup.familyGroupCfg
                if (familyGroupCfg == null) {
                    AppLog.debug("getMeshFamilyGroup familyGroupCfg is null ")
                    return
                }

                // The first rule whose familyID equals the current family id is kept. With no
                // match, familyRule is left as it was, and refreshPage then does nothing if it is
                // still null.
                val familyRuleList = familyGroupCfg.familyRuleList
                if (!CollectionUtils.isEmpty(familyRuleList)) {
                    for (familyRuleBean in familyRuleList) {
                        if (familyRuleBean.familyID == AppManager.getCurrentFamilyId()) {
                            familyRule = familyRuleBean
                            break
                        }
                    }
                }

                refreshPage()
            }
        })

        // Rebuilds devices from the user-group config by matching against familyRule's userID
        // list. If this update arrives while familyRule is null and the device list is non-empty,
        // no device passes, so the slots are hidden and the title shows 0.
        viewModel.userGroupLiveData.observe(this, object : Observer<MeshUserGroup?> {
            override fun onChanged(meshUserGroup: MeshUserGroup?) {
                // Cleared before the null checks, so a null config leaves an empty list and
                // deviceCount 0 without touching the visible slots.
                devices.clear()
                if (meshUserGroup == null) {
                    LogUtils.d("getMeshUserGroupObj mMeshUserGroup is null ")
                    deviceCount = 0
                    return
                }

                val userGroupCfg = meshUserGroup.userGroupCfg
                if (userGroupCfg == null) {
                    LogUtils.d("getMeshUserGroupObj userGroupCfg is null ")
                    deviceCount = 0
                    return
                }
                val deviceList = userGroupCfg.deviceList
                deviceCount = 0
                // An empty device list resets the count to 0 but keeps whatever the views last
                // showed.
                if (!CollectionUtils.isEmpty(deviceList)) {
                    for (deviceBean in deviceList) {
                        val deviceID = deviceBean.deviceID
                        if (familyRule != null) {
                            val userIDStr = familyRule!!.userID
                            AppLog.debug("getMeshUserGroupObj userIDStr : $userIDStr")
                            // userID is a comma-separated list of integer ids. For "3,7," the
                            // split gives "3", "7" and an empty piece that is skipped, so devices
                            // with deviceID 3 or 7 are kept.
                            val userIds = userIDStr.split(",")
                            if (!CollectionUtils.isEmpty(userIds)) {
                                for (userId in userIds) {
                                    if (!TextUtils.isEmpty(userId)) {
                                        if (deviceID == userId.toInt()) {
                                            devices.add(deviceBean)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Visibility, count and title all use the filtered size, so five matching
                    // devices give the "more" layout and a title built from 5.
                    setDeviceLayoutVisibility(devices.size)
                    deviceCount = devices.size
                    val deviceTitleText = findViewById<TextView>(ViewIds.device_title_text)
                    deviceTitleText.text = getString(StringRes.com_dev, devices.size)
                    refreshDeviceImages()
                }
            }
        })
    }
}
