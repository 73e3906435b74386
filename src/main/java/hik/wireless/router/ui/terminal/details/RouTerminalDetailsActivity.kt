/*
 * Shows and edits one network terminal's details: address, icon, name, online time, live rates,
 * blacklist state, speed limit and family group. The Activity reads and writes everything through
 * RouTerminalDetailsModel: onCreate wires listeners, then observers, then fills the page once from
 * whatever terminal data the model holds; after that, LiveData observers keep the time, rates,
 * limits, blacklist text and group name current. Which sections show and which fields can be
 * edited depend on the logged-in device's localType and deviceDesc and on the terminal's rfFlag
 * and isOnline. Family-group changes edit the model's rule objects in place and then ask the model
 * to save them.
 */
package hik.wireless.router.ui.terminal.details

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.Utils

import app.core.AppManager
import acap.util.LocationFormatter
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.ui.filter.CharTypeInputFilter
import app.ui.filter.DecimalInputFilter
import app.ui.filter.OnOverLimitListener
import app.ui.filter.restricted.RestrictedInputFilter
import app.dialog2.HintDialog
import app.span.SnackbarHelper
import app.span.ToastUtil
import app.util.AppLog
import app.util.ComUtils
import app.resource2.ColorIds
import app.resource2.CommonResIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.drawable as ResDrawable
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.dialog3.FamilyListDialog

import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.common.entity.ListItemEntity
import hik.wireless.common.entity.TerminalUtils
import hik.wireless.common.utils.VerifyUtils

import java.util.Locale

/**
 * 终端详情页
 */
@Route(path = "/router/terminal_details_activity")
class RouTerminalDetailsActivity : AppCompatActivity() {
    /**
     * Created in onCreate; every other method reads LiveData values from it, so none of them may
     * run before onCreate.
     */
    private lateinit var viewModel: RouTerminalDetailsModel

    /**
     * Set just before a group switch or removal is sent. Action 3 from the model later writes it
     * into the family group label.
     */
    private var pendingGroupName = ""

    /**
     * onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Listeners and input filters go on first and observers second, so updateTerminalDetails,
        // which starts polling and loading, runs only after everything that reacts to the results
        // is in place.
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_terminal_details)

        //设置状态栏和标题栏
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        // ViewModel
        viewModel = ViewModelProvider(this)[RouTerminalDetailsModel::class.java]

        // 初始化View
        setListener()
        // Observers are bound to this Activity's lifecycle, so updates arrive only while it is
        // started.
        observeViewModel()
        // 显示设备属性
        updateTerminalDetails()
    }

    /**
     * 获取家庭组信息
     */
    override fun onStart() {
        // Runs on every start, not just the first, so group data is reloaded on return from
        // another screen; in other modes the family group data is never loaded here.
        super.onStart()
        if (isMeshGroupMode()) {
            viewModel.loadFamilyInfo()
        }
    }

    /**
     * 当前设备的localType是否为1
     */
    fun isMeshFlagOne(): Boolean {
        // True only for localType 1; a missing login or device bean gives null, which makes this
        // false.
        val localType = AppManager.curLogin?.devBean?.localType
        return localType == 1
    }

    /**
     * 是否是Mesh组网模式
     */
    fun isMeshGroupMode(): Boolean {
        // True for localType 2 or 7, false for any other value or when no device bean is present.
        val localType = AppManager.curLogin?.devBean?.localType
        return (localType == 2 || localType == 7)
    }

    /**
     * 是否可以设终端设置速率限制
     * 如果都满足，可以编辑，否则不可以编辑
     */
    fun isSpeedLimitEditable(): Boolean {
        // Mesh组网模式不可编辑
        if (isMeshGroupMode()) {
            // Group mode wins over every other rule, even when the terminal is online and rfFlag
            // allows editing.
            return false
        }

        //localType为1且终端不在线，则该终端不支持编辑
        if (isMeshFlagOne()) {
            // Before any terminal data exists, value is null, so this check does not return and
            // the final rfFlag test (null != 3) returns true. The limit therefore counts as
            // editable until data says otherwise.
            if (viewModel.terminalInfoData.value?.isOnline == false) {
                return false
            }
        }

        //rfFlag为3时不能修改
        return viewModel.terminalInfoData.value?.rfFlag != 3
    }

    /**
     * 显示设备信息
     */
    fun updateTerminalDetails() {
        // 查询黑名单状态并开始轮询终端信息
        viewModel.checkBlackList(false, null)
        // The terminal snapshot below is read only once, right after polling starts. IP, MAC, icon
        // and name are not redrawn later, because the terminalInfoData observer updates only the
        // duration and the rates.
        viewModel.startTerminalPolling()
        // 直接使用空对象避免重复检查
        val terminalInfo = viewModel.terminalInfoData.value ?: TerminalBean()

        // 显示终端IP
        if (terminalInfo.isOnline) {
            // Offline terminals show a fixed empty-IP string instead of whatever ip the bean
            // holds.
            findViewById<TextView>(ViewIds.dev_ip_txt).text = terminalInfo.ip
        } else {
            // 不在线，显示无IP
            findViewById<TextView>(ViewIds.dev_ip_txt).text = getString(StringRes.com_empty_ip)
        }

        // 显示终端MAC
        findViewById<TextView>(ViewIds.dev_mac_txt).text = terminalInfo.mac

        // 显示终端图标
        loadDeviceIcon(terminalInfo.mac)

        // 设置标题
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_terminal_details)

        // 显示终端名称标题
        if (TextUtils.isEmpty(terminalInfo.devName)) {
            // Without a name, the title shows the unknown-device text, while the edit box stays
            // empty so that saving requires a real name.
            findViewById<TextView>(ViewIds.terminal_title_name).setText(StringRes.com_unknown_dev)
            findViewById<EditText>(ViewIds.dev_text).setText("") //默认为空
        } else {
            findViewById<TextView>(ViewIds.terminal_title_name).text = terminalInfo.devName
            findViewById<EditText>(ViewIds.dev_text).setText(terminalInfo.devName)
        }

        // 光标移动至末尾
        findViewById<EditText>(ViewIds.dev_text).setSelection(findViewById<EditText>(ViewIds.dev_text).text.length)

        // 设置终端名字是否可编辑
        if (isMeshFlagOne() || terminalInfo.rfFlag != 3) {
            // The name stays editable unless rfFlag is 3 and localType is not 1.
            findViewById<EditText>(ViewIds.dev_text).isEnabled = true
            findViewById<TextView>(ViewIds.save_btn).visibility = View.VISIBLE
        } else {
            findViewById<EditText>(ViewIds.dev_text).isEnabled = false
            findViewById<TextView>(ViewIds.save_btn).visibility = View.GONE
        }
        findViewById<EditText>(ViewIds.dev_text).isEnabled = (isMeshFlagOne() || terminalInfo.rfFlag != 3)

        //加入黑名单按钮
        findViewById<TextView>(ViewIds.join_in_blacklist_btn).visibility = getBlacklistButtonVisibility()

        //限速设置
        findViewById<LinearLayout>(ViewIds.speed_mesh_layout).visibility =
            if (isMeshGroupMode()) View.VISIBLE else View.GONE
        // When editable, the router limit block is shown and the current limit is fetched; its
        // observer then fills the two rate fields.
        if (isSpeedLimitEditable()) {
            findViewById<LinearLayout>(ViewIds.speed_rou_layout).visibility = View.VISIBLE
            viewModel.loadSpeedLimit()
        } else {
            findViewById<LinearLayout>(ViewIds.speed_rou_layout).visibility = View.GONE
            // In group mode the section title stays, because it is reused below as the group
            // details heading.
            if (!isMeshGroupMode()) {
                findViewById<TextView>(ViewIds.speed_set_text).visibility = View.GONE
            }
        }

        //网络设置
        if (isMeshGroupMode()) {
            findViewById<TextView>(ViewIds.speed_set_text).setText(StringRes.com_group_details)
        } else {
            findViewById<TextView>(ViewIds.speed_set_text).setText(StringRes.com_speed_limit)
        }

        // 满足条件时隐藏网络设置
        if (AppManager.isRssiAlarm || AppManager.isRouteRefreshed) {
            // Either global flag overrides the visibility chosen above for both the title and the
            // limit block.
            findViewById<TextView>(ViewIds.speed_set_text).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.speed_rou_layout).visibility = View.GONE
        }

        if (AppManager.isRssiAlarm) { // 隐藏限速
            findViewById<RelativeLayout>(ViewIds.speed_layout).visibility = View.GONE
        }
        // An empty description is passed when no device is logged in, so the model check still
        // gets a string.
        val devDesc = AppManager.curLogin?.devBean?.deviceDesc ?: ""
        //判断当前设备型号是否隐藏上传速率
        if (LocationFormatter.isRateHidden(devDesc)) {
            //隐藏上传速率
            findViewById<LinearLayout>(ViewIds.upload_rate_layout).visibility = View.GONE
            findViewById<View>(ViewIds.line2).visibility = View.GONE
        }
    }

    /**
     * 判断当前终端是不是本机
     */
    fun isThisDeviceMac(mac: String?): Boolean {
        // Null or empty input never counts as this phone.
        if (mac.isNullOrEmpty()) {
            return false
        }
        // Both sides are lowercased so that "AA:BB:…" and "aa:bb:…" compare equal.
        val clientMac = DeviceUtils.getMacAddress().lowercase(Locale.getDefault())
        val terminalMac = mac.lowercase(Locale.getDefault())
        return clientMac == terminalMac
    }

    /**
     * 是否显示将黑名单按钮
     */
    fun getBlacklistButtonVisibility(): Int {
        //终端信息检查
        val terminalInfo = viewModel.terminalInfoData.value
        // Hidden for this phone's own MAC or for rfFlag 2; with no terminal data, neither test
        // holds and the button is shown.
        return if (isThisDeviceMac(terminalInfo?.mac) || terminalInfo?.rfFlag == 2) View.GONE else View.VISIBLE
    }

    /**
     * 检查设置是否被修改
     */
    fun isSettingsChanged(
        newDevName: String, newUpAccess: Float, newDownAccess: Float
    ): Boolean {
        // Used only by saveTerminalSettings, to skip a save when nothing differs from the stored
        // values.
        val request: TerminalBean? = viewModel.terminalInfoData.value

        // 检查设备名称
        if (newDevName != request?.devName) {
            return true
        }

        // 检查限速值
        if (isSpeedLimitEditable()) {
            // Stored limits are divided by 1024 to match the units typed in the fields; for
            // example, 512 becomes 0.5. A missing config counts as 0.
            val curDownSpeed: Float = (viewModel.speedLimitCfgData.value?.downSpeed?.div(1024) ?: 0f)
            val downSpeed = if (curDownSpeed < 0.001) 0f else curDownSpeed   //去除0.000的情况

            val curUpSpeed: Float = (viewModel.speedLimitCfgData.value?.upSpeed?.div(1024) ?: 0f)
            val upSpeed = if (curUpSpeed < 0.001) 0f else curUpSpeed         //去除0.000的情况

            // The floats are compared exactly, so the field text must parse to exactly the stored
            // value, such as "0.5" for 512, to count as unchanged.
            val isChanged = (newUpAccess != upSpeed) || (newDownAccess != downSpeed)
            return isChanged
        } else {
            //未改变
            return false
        }
    }

    /**
     * 加载设备型号图标
     */
    fun loadDeviceIcon(mac: String?) {
        if (!TextUtils.isEmpty(mac)) {
            // The first six hex digits of the MAC, without separators and lowercased, form the
            // lookup key; for example, "AA:BB:CC:11:22:33" becomes "aabbcc".
            val finalMac = mac!!.replace(":", "").substring(0, 6).lowercase(Locale.getDefault())
            var finalType = ""
            // Every entry is checked with no early exit, so if several entries share the prefix,
            // the last one sets the type.
            TerminalUtils.jsonToGsonList().forEach {
                if (it.getmTerminalMac() == finalMac) {
                    finalType = it.getmTerminalType()
                }
            }
            if (TextUtils.isEmpty(finalType)) {//找不到对应的类型
                findViewById<ImageView>(ViewIds.dev_type).setImageResource(ResDrawable.com_terminal_unknown)
            } else {
                //寻找对应的图标id
                val terminalIconArray =
                    Utils.getApp().resources.obtainTypedArray(CommonResIds.com_terminal_img)
                // Each string in the resource array is matched by substring against the type;
                // every match sets the image, so the last matching index is the one shown.
                val count = terminalIconArray.length()

                //遍历类型进行匹配
                for (i in 0 until count) {
                    val info = terminalIconArray.getString(i)!!
                    if (info.contains(finalType)) { //匹配到了
                        val icon = terminalIconArray.getDrawable(i)
                        findViewById<ImageView>(ViewIds.dev_type).setImageDrawable(icon)
                    }
                }
                // The TypedArray is handed back after the loop; if no entry matches, the image
                // view keeps whatever it showed before.
                terminalIconArray.recycle()
            }
        } else {
            findViewById<ImageView>(ViewIds.dev_type).setImageResource(ResDrawable.com_terminal_unknown)
        }
    }

    /**
     * 隐藏键盘
     */
    object HideKeyboardClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Taps on the page body also close any open snackbar, as the other buttons do.
            SnackbarHelper.dismiss()
            KeyboardUtils.hideSoftInput(v)
        }
    }

    /**
     * 初始化其它监听器
     */
    fun setListener() {
        // 返回键
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener {
            finish()
        }

        // 保存按钮
        findViewById<TextView>(ViewIds.save_btn).setOnClickListener {
            SnackbarHelper.dismiss()
            saveTerminalSettings()
        }

        // 点击页面时，自动隐藏键盘
        findViewById<ScrollView>(ViewIds.body_layout).setOnClickListener(HideKeyboardClickListener)

        // 加入黑名单按钮
        findViewById<TextView>(ViewIds.join_in_blacklist_btn).setOnClickListener {
            SnackbarHelper.dismiss()
            // The next action is chosen from the button's current label, which the
            // isOnBlackListData observer keeps in sync: any label except the remove text sends 1,
            // and the remove text sends 0.
            val isBlacklist = findViewById<TextView>(ViewIds.join_in_blacklist_btn).text !=
                    getString(StringRes.com_remove_blacklist)

            // The first argument true asks the model to apply the change; updateTerminalDetails
            // passes false and null to only query.
            viewModel.checkBlackList(true, if (isBlacklist) 1 else 0)
        }

        //家庭组设置
        findViewById<LinearLayout>(ViewIds.family_layout).setOnClickListener {
            SnackbarHelper.dismiss()
            onFamilyGroupClick()
        }

        // 设备名称长度最大32个字符
        var callback: OnOverLimitListener? = null
        // The device description chooses between two character filters; both cap the name at 32
        // characters.
        val deviceType = AppManager.curLogin?.devBean?.deviceDesc ?: ""
        val restrictedType = LocationFormatter.isRestrictedType(deviceType)//是否是受限型号
        //根据受限型号，输入设置不同的过滤器
        val inputFilters: Array<InputFilter> = if (restrictedType) {
            arrayOf(RestrictedInputFilter(), InputFilter.LengthFilter(32))
        } else {
            arrayOf(CharTypeInputFilter(), InputFilter.LengthFilter(32))
        }
        findViewById<EditText>(ViewIds.dev_text).filters = inputFilters

        // The listener is a singleton object that uses the application context, so the filter
        // holds no reference to this Activity.
        callback = BandwidthLimitWarningCallback
        // The decimal filter receives whether localType differs from 6.
        val isNotCpe = AppManager.curLogin?.devBean?.localType != 6
        val percentageFilters =
            arrayOf(InputFilter.LengthFilter(8), DecimalInputFilter(callback, isNotCpe))
        // One filter array is shared by both rate fields; each input is capped at 8 characters and
        // checked by DecimalInputFilter, which calls the callback to show a toast.
        findViewById<EditText>(ViewIds.upload_rate_limit_edit).filters = percentageFilters
        findViewById<EditText>(ViewIds.download_rate_limit_edit).filters = percentageFilters
    }

    /**
     * 限制用户输入回调
     */
    object BandwidthLimitWarningCallback : OnOverLimitListener {
        /**
         * 输入超出限制时提示
         */
        override fun onOverLimit() {
            // Shown as a failure toast with the application context.
            ToastUtil.showFailText(
                Utils.getApp().getString(StringRes.com_bandwidth_limit2),
            )
        }
    }

    /**
     * 点击家庭组按钮
     */
    private fun onFamilyGroupClick() {
        // A null list, an empty list or a rule count of 0 opens the hint dialog; so the else
        // branch only runs with a non-empty list.
        val familyRuleNum = (viewModel.familyGroupData.value)?.familyRuleNum
        val familyRuleList = (viewModel.familyGroupData.value)?.familyRuleList
        //参数为0或者familyRuleList为空，那么弹出信息
        if (familyRuleNum == 0 || CollectionUtils.isEmpty(familyRuleList)) {
            showFamilyGroupHintDialog()
        } else {
            //弹出家庭组选择
            if (familyRuleList != null) {
                showFamilyGroupDialog(familyRuleList)
            }
        }
    }

    /**
     * 保存设备设置
     */
    private fun saveTerminalSettings() {
        // The text is read twice: here for the change check, and again below, padded, for saving.
        val devName = findViewById<EditText>(ViewIds.dev_text).text.toString()
        val upAccess = findViewById<EditText>(ViewIds.upload_rate_limit_edit).text.toString()
        val downAccess = findViewById<EditText>(ViewIds.download_rate_limit_edit).text.toString()
        // Empty fields count as 0, which matches isSettingsChanged treating tiny stored limits as
        // 0.
        val newUpAccess = if (upAccess.isNotEmpty()) upAccess.toFloat() else 0f
        val newDownAccess = if (downAccess.isNotEmpty()) downAccess.toFloat() else 0f

        //与上次比较是否有修改
        if (!isSettingsChanged(devName, newUpAccess, newDownAccess)) {
            // When nothing changed, the current config is posted again, so its observer rewrites
            // both rate fields with the stored values and discards partial edits.
            viewModel.speedLimitCfgData.postValue(viewModel.speedLimitCfgData.value)
            return
        }

        // 校验名称长度，最大32
        if (TextUtils.isEmpty(devName) || VerifyUtils.utf8ByteLength(devName) > 32) {
            // The name must be non-empty and at most 32 UTF-8 bytes; for example, 11 CJK
            // characters take 33 bytes and are rejected even though the input filter allowed them.
            SnackbarHelper.show2(
                findViewById<CoordinatorLayout>(ViewIds.snackbar_layout),
                getString(StringRes.com_hint_terminal_remark_is_err),
            )
            return
        }

        //保存限速设置
        if (isSpeedLimitEditable()) {
            //判断输入框内容
            var upAccess = findViewById<EditText>(ViewIds.upload_rate_limit_edit).text.toString()
            // Empty input becomes "0", and input such as "12." becomes "12.0", so both strings
            // parse as floats.
            var downAccess = findViewById<EditText>(ViewIds.download_rate_limit_edit).text.toString()

            //输入为空，或者以小数点结尾，补0
            if ((TextUtils.isEmpty(upAccess)) || (upAccess.endsWith("."))) {
                upAccess += "0"
            }

            //输入为空，或者以小数点结尾，补0
            if ((TextUtils.isEmpty(downAccess)) || (downAccess.endsWith("."))) {
                downAccess += "0"
            }
            val mUpAccess = upAccess.toFloat()
            val mDownAccess = downAccess.toFloat()
            // An empty MAC is sent when terminal data is missing.
            val devMac = viewModel.terminalInfoData.value?.mac ?: ""
            //保存设置
            viewModel.saveSpeedLimit(
                mUpAccess,
                mDownAccess,
                devName,
                devMac
            )
        } else {
            //保存基础设置
            val devMac = viewModel.terminalInfoData.value?.mac ?: ""
            // Without an editable limit, only the name is saved, through the basic config call.
            viewModel.saveTerminalCfg(devName, devMac, true)
        }
    }

    /**
     * 显示家庭组提示信息
     */
    fun showFamilyGroupHintDialog() {
        // Shown when there are no family rules to choose from.
        val dialog = HintDialog(this)
        dialog.setTitleText(StringRes.com_hint)
        dialog.setOkTextColor(ColorIds.com_base_blue)
        dialog.setOkText(StringRes.com_ok)
        dialog.setHintText(StringRes.com_family_group_hint)
        dialog.show()
    }

    /**
     * 显示家庭组
     */
    fun showFamilyGroupDialog(familyRuleList: List<MeshFamilyGroup.FamilyGroupBean.FamilyRuleBean>) {
        // The label's current text is what decides which group appears preselected and whether a
        // pick counts as a change.
        val curFamilyGroupText = findViewById<TextView>(ViewIds.family_group_text).text.toString().trim()
        val familyRuleBeans: MutableList<ListItemEntity> = ArrayList()
        for (i in familyRuleList.indices) {
            val name = familyRuleList[i].name
            val familyGroupBean = ListItemEntity(i, name)
            // Each item's id is its list index, and an item is preselected when its name exactly
            // matches the label text.
            familyGroupBean.select =
                familyRuleList[i].name.equals(curFamilyGroupText)
            familyRuleBeans.add(familyGroupBean)
        }
        AppLog.debug("showFamilyGroupDlg curFamilyGroupText：$curFamilyGroupText")
        val familyDialog = FamilyListDialog(this, familyRuleBeans)
        familyDialog.setTitle(StringRes.com_family_group)
        familyDialog.setOkText(StringRes.com_ok)
        familyDialog.setSelectable(true)
        familyDialog.selectAll()
        familyDialog.setCancelTextColor(ColorIds.com_gray_8f)
        familyDialog.setOnSaveListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dlg: DialogBase, info: ListItemEntity) {
                AppLog.debug("showFamilyGroupDlg onSave info : " + info.name)
                // Picking the group already shown does nothing and sends no request.
                if (curFamilyGroupText == info.name) {
                    AppLog.debug("showFamilyGroupDlg curFamilyGroupText：$curFamilyGroupText ， new name : ${info.name}")
                    dlg.dismiss() // 名称相同 不处理
                    return
                }else if(info.id == -1) { // 从家庭组移除
                    // An item whose id is -1 removes the device from its current group;
                    // pendingGroupName takes that item's name for the label update that follows.
                    pendingGroupName = info.name
                    dlg.dismiss()
                    removeDeviceFromFamilyGroup()
                    return
                }else{
                    // 不超过20个用户
                    val familyRuleList =  viewModel.familyGroupData.value?.familyRuleList
                    // A target group whose userIDNum is already 20 or more is refused with a
                    // toast, and the device stays where it is.
                    if (familyRuleList != null) {
                        for(rule in familyRuleList){
                            if(rule.name == info.name && rule.userIDNum >= 20){
                                ToastUtil.showFailRes(StringRes.com_set_maximum_20_user)
                                dlg.dismiss()
                                return
                            }
                        }
                    }
                }
                // The pending name is stored before the switch so that the model's later action 3
                // can show it.
                pendingGroupName = info.name
                switchFamilyGroup(info.name)
                dlg.dismiss()
            }
        })
        familyDialog.show()
    }

    /**
     * 将设备从当前家庭组移除
     */
    private fun removeDeviceFromFamilyGroup(){
        // The group is found by matching rule names against the label text, so the label must
        // still show the old name when this runs.
        val oldGroupName =
            findViewById<TextView>(ViewIds.family_group_text).text // 旧家庭组名称
        val familyRuleList = viewModel.familyGroupData.value?.familyRuleList

        val deviceID = viewModel.userInfoData.value?.deviceID

        AppLog.debug("switchFamilyGroup deviceID : ${deviceID} ， oldGroupName : ${oldGroupName}")

        // The rule objects are changed in place inside the model's LiveData value; no new value is
        // posted.
        familyRuleList?.forEach { rule ->
            // 更新旧的组 deviceId
            if (rule.name == oldGroupName) {
                // contains is a substring test, but the split loop below removes only an exact
                // entry match.
                if (rule.userID.contains(deviceID.toString())) {
                    if (rule.userID.contains(",")) {
                        // 拆成列表
                        val originalList = rule.userID.split(",").toMutableList()
                        AppLog.debug("switchFamilyGroup split before list size --> ${originalList.size}")
                        // The list is scanned from the end and stops at the first exact match, so
                        // only the last copy is removed; for example, "3,7,12" with ID 7 becomes
                        // "3,12" and the count drops from 3 to 2.
                        for (i in originalList.indices.last downTo 0) {
                            // 是否包含当前deviceId
                            if (!TextUtils.isEmpty(originalList[i]) && deviceID.toString() == originalList[i]) {
                                originalList.removeAt(i)
                                break
                            }
                        }
                        // The remaining entries are joined back with commas; the count is
                        // decremented by one.
                        rule.userID = originalList.joinToString(",")
                        rule.userIDNum--
                    } else {
                        rule.userID = ""
                        rule.userIDNum = 0
                    }
                }
            }
        }
        // The request is sent only after the in-memory rules are updated.
        viewModel.removeDeviceFromUserGroup()
    }

    /**
     * 切换家庭组
     */
    private fun switchFamilyGroup(newGroupName: String) {
        // As in removal, the old group is found by the label's current text.
        val oldGroupName =
            findViewById<TextView>(ViewIds.family_group_text).text // 旧家庭组名称
        val familyRuleList = viewModel.familyGroupData.value?.familyRuleList

        val deviceID = viewModel.userInfoData.value?.deviceID

        AppLog.debug("switchFamilyGroup deviceID : ${deviceID} ， oldGroupName : ${oldGroupName} , newGroupName: ${newGroupName}")

        // A deviceID of 0 means the device has no group entry yet, so it is added using the name
        // and MAC shown on screen, and the rule list is left untouched.
        if(deviceID == 0){ // deviceID为0时添加到家庭组
            val term = findViewById<EditText>(ViewIds.dev_text).text.toString()
            val mac = findViewById<TextView>(ViewIds.dev_mac_txt).text.toString()
            viewModel.addDeviceToFamily(term, mac, newGroupName)
        }else{ // 更新家庭组
            // One pass updates both groups: the old group loses the ID and the new group gains it.
            familyRuleList?.forEach { rule ->
                // 更新旧的组 deviceId
                if (rule.name == oldGroupName) {
                    if (rule.userID.contains(deviceID.toString())) {
                        if (rule.userID.contains(",")) {
                            // 拆成列表
                            val originalList = rule.userID.split(",").toMutableList()
                            AppLog.debug("switchFamilyGroup split before list size --> ${originalList.size}")
                            // Unlike removal, there is no break here, so every exact copy of the
                            // ID is removed, but the count still drops by only one.
                            for (i in originalList.indices.last downTo 0) {
                                // 是否包含当前deviceId
                                if (!TextUtils.isEmpty(originalList[i]) && deviceID.toString() == originalList[i]) {
                                    originalList.removeAt(i)
                                }
                            }
                            // For example, "3,7,12" with ID 7 becomes "3,12"; a single-entry list
                            // is cleared to "" with a count of 0 in the branch below.
                            rule.userID = originalList.joinToString(",")
                            rule.userIDNum--
                        } else {
                            rule.userID = ""
                            rule.userIDNum = 0
                        }
                    }
                    // 更新新的组 deviceID
                } else if (rule.name == newGroupName) {
                    if (rule.userID != "" && rule.userID != "") {
                        // The ID is appended after a comma when the group already has members, so
                        // "3" becomes "3,7"; an empty group gets just "7".
                        rule.userID = "${rule.userID},$deviceID"
                    } else {
                        rule.userID = deviceID.toString()
                    }
                    rule.userIDNum++
                    AppLog.debug("modify userId ： ${rule.userID}")
                }
            }
            // The whole rule list, already changed in place, is saved by the model.
            viewModel.saveFamilyGroup() // 保存家庭组信息
        }
    }

    /**
     * 观察 ViewModel
     */
    fun observeViewModel() {
        // Action
        viewModel.action.observe(this) { action ->
            when (action) {
                // Action 1 copies the saved name from the edit box into the title.
                1 -> findViewById<TextView>(ViewIds.terminal_title_name).setText(
                    findViewById<EditText>(
                        ViewIds.dev_text
                    ).text.toString()
                )

                // Action 2 sets the group label to a fixed string resource, and action 3 sets it
                // to pendingGroupName; other codes are ignored.
                2 -> findViewById<TextView>(ViewIds.family_group_text).setText(StringRes.com_time_not_config)
                3 -> findViewById<TextView>(ViewIds.family_group_text).setText(pendingGroupName)
            }
        }

        // 终端信息
        viewModel.terminalInfoData.observe(this) { newData: TerminalBean ->
            val connectTime = ComUtils.formatDuration(newData.connectTime * 1000L)
            // connectTime is multiplied by 1000 before formatting, so 90 becomes 90000L; the
            // online or offline template is chosen by isOnline.
            if (newData.isOnline) {
                findViewById<TextView>(ViewIds.connect_time_text).setText(
                    resources.getString(
                        StringRes.com_online_duration,
                        connectTime
                    )
                )
            } else {
                findViewById<TextView>(ViewIds.connect_time_text).setText(
                    resources.getString(
                        StringRes.com_offline_duration,
                        connectTime
                    )
                )
            }

            // The live rates are refreshed on each new terminal value from polling.
            findViewById<TextView>(ViewIds.speed_upload_text).text =
                ComUtils.formatSpeed(newData.upRate)
            findViewById<TextView>(ViewIds.speed_down_text).text =
                ComUtils.formatSpeed(newData.downRate)
        }

        // 更新限速信息
        viewModel.speedLimitCfgData.observe(this) { speedLimit ->
            // 上传限速
            //以 kByte 为单位，单位换算 KByte = 1024Byte
            val uploadBandwidthLimitInKByte = speedLimit.upSpeed / 1024
            // Limits below 0.0001 after dividing by 1024 leave the field empty, which saving later
            // reads as 0.
            if (uploadBandwidthLimitInKByte < 0.0001) {
                findViewById<EditText>(ViewIds.upload_rate_limit_edit).setText("")
            } else {
                findViewById<EditText>(ViewIds.upload_rate_limit_edit).setText(
                    String.format(
                        "", uploadBandwidthLimitInKByte
                    )
                )
            }

            // 下载限速
            val downloadBandwidthLimitInKByte = speedLimit.downSpeed / 1024
            //以 kByte 为单位，单位换算 KByte = 1024Byte
            if (downloadBandwidthLimitInKByte < 0.0001) {
                // The same rule applies to the download limit; for example, downSpeed 2048 gives
                // 2.0, which is not empty.
                findViewById<EditText>(ViewIds.download_rate_limit_edit).setText("")
            } else {
                findViewById<EditText>(ViewIds.download_rate_limit_edit).setText(
                    String.format(
                        "", downloadBandwidthLimitInKByte
                    )
                )
            }
        }

        // 监听是否在黑名单
        viewModel.isOnBlackListData.observe(this) { isOnBlackList ->
            if (isOnBlackList) {
                // 已加入黑名单
                findViewById<TextView>(ViewIds.join_in_blacklist_btn).setText(StringRes.com_remove_blacklist)
            } else {
                // 未加入黑名单
                findViewById<TextView>(ViewIds.join_in_blacklist_btn).setText(StringRes.com_add_blacklist)
            }
        }

        // 家庭组名称
        viewModel.familyNameData.observe(this) { familyName ->
            if (!TextUtils.isEmpty(familyName)) {
                // Empty names are ignored, so the label keeps its previous text rather than being
                // blanked.
                findViewById<TextView>(ViewIds.family_group_text).text = familyName
            }
        }
    }
}
