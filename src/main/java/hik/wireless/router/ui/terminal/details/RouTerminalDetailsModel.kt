/*
 * Backs the terminal detail screen. It holds the current terminal, its speed limit, its mesh user
 * and family group membership and its blacklist state as LiveData, and sends edits back through
 * AppManager.deviceApi callbacks. Most operations check network and Wi-Fi, show the top loading
 * dialog, then chain get, modify and set requests, dismissing the dialog on an error or at the end
 * of the chain. The terminal MAC picks the user-group device, and that device's deviceID picks the
 * family rule. The UI learns outcomes from the exposed LiveData and from the action code;
 * onCleared stops the polling timer and the scope.
 */
package hik.wireless.router.ui.terminal.details

import android.text.TextUtils
import acap.util.AsyncResult
import acap.util.ResultListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.bean.BlackListBean
import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.baseapi.entity.MeshUserGroup
import hik.wireless.baseapi.entity.SpeedLimitCfg
import hik.wireless.baseapi.entity.SpeedLimitList
import hik.wireless.baseapi.entity.TerminalCfg
import hik.wireless.baseapi.entity.TerminalList
import hik.wireless.common.utils.VerifyUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

class RouTerminalDetailsModel : ViewModel() {
  /**
   * Starts at 0. saveTerminalCfg posts 1, a missing user or family match posts 2, and a family
   * group change posts 3. Values are sent with postValue, so observers receive them
   * asynchronously.
   */
  val action = MutableLiveData<Int>(0)

  /**
   * These getters return the same lazy private instances, so the view and this model share one
   * LiveData. Because it is mutable, the view can edit familyGroupData, and saveFamilyGroup sends
   * that edited value.
   */
  val familyGroupData: MutableLiveData<MeshFamilyGroup.FamilyGroupBean> get() = mFamilyGroup

  val familyNameData: MutableLiveData<String> get() = mFamilyName

  val speedLimitCfgData: MutableLiveData<SpeedLimitList.SpeedLimitListBean.SpeedLimitCfgBean> get() =
      mSpeedLimitCfg

  val terminalInfoData: MutableLiveData<TerminalBean> get() = mTerminalInfo

  val userInfoData: MutableLiveData<MeshUserGroup.UserGroupBean.DeviceInfoBean> get() = mUserInfo

  val isOnBlackListData: MutableLiveData<Boolean> get() = mIsOnBlackList

  private val job = Job()

  /**
   * Runs on Main under job; onCleared cancels it.
   */
  private val scope = CoroutineScope(Dispatchers.Main + job)

  // 用户
  private val mUserInfo: MutableLiveData<MeshUserGroup.UserGroupBean.DeviceInfoBean> by lazy {
    // Starts as an empty bean. loadFamilyInfo and addDeviceToFamily replace it with the matched or
    // newly added device, and removeDeviceFromUserGroup reads its deviceID.
    MutableLiveData<MeshUserGroup.UserGroupBean.DeviceInfoBean>().apply {
      value = MeshUserGroup.UserGroupBean.DeviceInfoBean()
    }
  }

  private val mFamilyGroup: MutableLiveData<MeshFamilyGroup.FamilyGroupBean> by lazy {
    // Filled with the whole family config by loadFamilyInfo; saveFamilyGroup writes this value
    // back as a replacement.
    MutableLiveData<MeshFamilyGroup.FamilyGroupBean>().apply {
      value = MeshFamilyGroup.FamilyGroupBean()
    }
  }

  private val mFamilyName: MutableLiveData<String> by lazy {
    // Set only when a family rule lists the terminal's deviceID; otherwise it stays "".
    MutableLiveData<String>().apply { value = "" }
  }

  // 当前终端限速配置
  private val mSpeedLimitCfg: MutableLiveData<SpeedLimitList.SpeedLimitListBean.SpeedLimitCfgBean> by lazy {
    // Replaced by loadSpeedLimit with the router's entry for this MAC. saveSpeedLimit edits it in
    // place and reposts it.
    MutableLiveData<SpeedLimitList.SpeedLimitListBean.SpeedLimitCfgBean>().apply {
      value = SpeedLimitList.SpeedLimitListBean.SpeedLimitCfgBean()
    }
  }

  // 当前终端是否位于黑名单
  private val mIsOnBlackList: MutableLiveData<Boolean> by lazy {
    // False until checkBlackList answers. applyBlackList reads it to choose between adding and
    // removing.
    MutableLiveData<Boolean>().apply { value = false }
  }

  // 当前Terminal
  private val mTerminalInfo: MutableLiveData<TerminalBean> by lazy {
    MutableLiveData<TerminalBean>().apply {
      // Seeded from AppManager.terminal on first access. Polling later replaces it with a fresh
      // TerminalBean every time the list contains the MAC.
      value = AppManager.terminal
      LogUtils.d("cur Terminal --> ${value}")
    }
  }

  /**
   * Two-step lookup. First it finds the user-group device whose deviceMac exactly equals the
   * terminal MAC; this comparison is case-sensitive, unlike the polling check. That device's
   * deviceID then picks the family rule whose comma-separated userID list contains it.
   */
  fun loadFamilyInfo() {
    if (!AppManager.checkNetworkAndWifi()) {
      return
    }
    // With no terminal the MAC is "", so no device matches and tempUserID stays -1.
    val mac = mTerminalInfo.value?.mac ?: ""

    LoadingDialogManager.showTop()

    AppManager.deviceApi.getMeshUserGroup(object :
        ResultListener<MeshUserGroup> {
      override fun onResult(result: AsyncResult<MeshUserGroup>) {
        LogUtils.d(" getMeshUserGroup --> ret:$result")

        LoadingDialogManager.dismiss()

        if (result.code == 0) {
          // The value -1 marks "not found". It also stays at or below zero when the matched device
          // has a deviceID of 0 or less.
          var tempUserID = -1

          for (bean in result.data.userGroupCfg.deviceList) {
            val deviceMac = bean.deviceMac

            if (deviceMac == mac) {
              mUserInfo.value = bean
              tempUserID = bean.deviceID
              break;
            }
          }

          // Posting 2 does not stop the flow: the family group is still fetched and stored. The
          // rule search then looks for "-1", so 2 can be posted a second time.
          if (tempUserID <= 0) {
            LogUtils.i("requestFamily tempUserID < 0")
            action.postValue(2)
          }

          AppManager.deviceApi.getMeshFamilyGroup(object :
              ResultListener<MeshFamilyGroup> {
            override fun onResult(result1: AsyncResult<MeshFamilyGroup>) {
              LogUtils.d(" getMeshFamilyGroup --> ret:$result1")

              if (result1.code == 0) {
                mFamilyGroup.value = result1.data.familyGroupCfg

                var userIsInGroup = false
                for (bean in result1.data.familyGroupCfg.familyRuleList) {
                  // 当前用户是否在家庭群里
                  val userID = bean.userID

                  // The list is split and compared as whole strings. With userID "1,3,17",
                  // deviceID 3 matches but 7 does not.
                  if (userID.split(",").contains(tempUserID.toString())) {
                    userIsInGroup = true
                    mFamilyName.postValue(bean.name)
                    break
                  }
                }

                if (!userIsInGroup) {
                  LogUtils.i("requestFamily is not in family")
                  action.postValue(2)
                }
              } else {
                LogUtils.e("getMeshFamilyGroup fail --> familyRet:" + result1.code + " ")

                AppManager.cfgHelper.showErrorHint(result1.code,
                    StringRes.com_hint_data_load_fail)
              }

              LoadingDialogManager.dismiss()
            }
          })

        } else {

          LoadingDialogManager.dismiss()

          LogUtils.e("getMeshUserGroup fail --> userRet:" + result.code + " ")

          AppManager.cfgHelper.showErrorHint(result.code,
              StringRes.com_hint_data_load_fail)
        }
      }
    })
  }

  /**
   * Requests the speed-limit list for the terminal MAC and posts every entry whose macAddress
   * equals it; if several match, the last one posted wins. A failure is only logged, and the old
   * config stays.
   */
  fun loadSpeedLimit() {
    if (!AppManager.checkNetworkAndWifi()) {
      return
    }
    LoadingDialogManager.showTop()
    val mac = mTerminalInfo.value?.mac
    if (mac != null) {

      AppManager.deviceApi.fetchSpeedLimitList(mac,
          object : ResultListener<SpeedLimitList> {
            override fun onResult(result: AsyncResult<SpeedLimitList>) {
              LogUtils.d(" getTerminalSpeedLimit --> ret:$result")
              LoadingDialogManager.dismiss()

              if (result.code == 0) {
                val data = result.data

                if (data != null) {
                  val speedLimitList = data.speedLimitList
                  if (speedLimitList != null) {
                    for (bean in speedLimitList) {
                      if (bean.speedLimitCfg.macAddress == mac) {
                        mSpeedLimitCfg.postValue(bean.speedLimitCfg)
                      }
                    }
                  }
                }
              } else {
                LogUtils.e("getTerminalSpeedLimit fail: " + result.code)
              }
            }
          })
    }
  }

  /**
   * A single Timer per model. Every startTerminalPolling call schedules another task on it, and
   * onCleared cancels it.
   */
  private var timer: Timer = Timer()

  /**
   * Reads the MAC from AppManager.terminal rather than mTerminalInfo, and schedules nothing when
   * that MAC is missing or empty.
   */
  fun startTerminalPolling() {

    val _mac = AppManager.terminal?.mac ?: ""

    if (TextUtils.isEmpty(_mac)) {
      return
    }

    // Runs on the timer thread, which is why the result is sent with postValue rather than by
    // setting value.
    val task: TimerTask = object : TimerTask() {
      override fun run() {

        AppManager.deviceApi.getTerminalList(object :
            ResultListener<TerminalList> {
          override fun onResult(result: AsyncResult<TerminalList>) {
            if (result.code == 0) {

              val deviceList = result.data.deviceList

              for (bean in deviceList) {
                // Both sides are lowercased, so "AA:BB" matches "aa:bb".
                if (bean.deviceInfo.deviceMac.lowercase() == _mac.lowercase()) {
                  LogUtils.v(" getTerminalInfo --> ret:" + bean.deviceInfo)
                  mTerminalInfo.postValue(TerminalBean(bean.deviceInfo))
                  break;
                }
              }
            }
          }
        })
      }
    }

    // Runs at once, then every 5000 ms until the timer is cancelled.
    timer.schedule(task, 0, 5000)
  }

  /**
   * Fetches the current family group and swaps its familyGroupCfg for the local familyGroupData
   * value. The other fields of the response are kept, but the config is replaced wholesale. On
   * success it posts 3 and shows a toast.
   */
  fun saveFamilyGroup() {
    if (!AppManager.checkNetworkAndWifi()) {
      return
    }

    LoadingDialogManager.showTop()

    AppManager.deviceApi.getMeshFamilyGroup(object :
        ResultListener<MeshFamilyGroup> {
      override fun onResult(result: AsyncResult<MeshFamilyGroup>) {
        if (result.code != 0) {
          LogUtils.e("getMeshFamilyGroup fail --> familyRet:" + result.code + " ")

          AppManager.cfgHelper.showErrorHint(result.code,
              StringRes.com_hint_opr_fail)

          LoadingDialogManager.dismiss()

          return
        }

        if (result.data != null) {
          // Local edits made by the view or earlier steps overwrite whatever the router returned.
          result.data.familyGroupCfg = familyGroupData.value

          AppManager.deviceApi.setMeshFamilyGroup(result.data,
              object : ResultListener<Int> {
                override fun onResult(result1: AsyncResult<Int>) {
                  // Logs the rules that were sent, for tracing.
                  for (bean in result.data.familyGroupCfg.familyRuleList) {
                    LogUtils.d(
                        "setMeshFamilyGroup family name --> ${bean.name}   userId-->  ${bean.userID} userIDNum->  ${bean.userIDNum}")
                  }

                  if (result1.code == 0) {
                    action.postValue(3)

                    ToastUtil.showSuccessRes(StringRes.com_modify_family_group_success)
                  } else {

                    LogUtils.e("setMeshFamilyGroup fail --> ret:" + result1.code + " ")

                    AppManager.cfgHelper.showErrorHint(result1.code,
                        StringRes.com_hint_opr_fail)
                  }
                }
              })
        }

        // Runs once setMeshFamilyGroup returns, without waiting for its callback.
        LoadingDialogManager.dismiss()
      }
    })
  }

  /**
   * Speeds are multiplied by 1024 before sending, so 2.5 becomes 2560.0. The MAC sent comes from
   * mTerminalInfo; the mac parameter is used only by the chained name save.
   */
  fun saveSpeedLimit(upSpeed: Float, downSpeed: Float, name: String, mac: String) {
    if (!AppManager.checkNetworkAndWifi()) {
      return
    }

    val cfg = SpeedLimitCfg()
    cfg.SpeedLimitCfg = SpeedLimitCfg.SpeedLimitCfgBean()
    val terminalMac = mTerminalInfo.value?.mac ?: ""
    cfg.SpeedLimitCfg.macAddress = terminalMac
    cfg.SpeedLimitCfg.upSpeed = upSpeed * 1024f
    cfg.SpeedLimitCfg.downSpeed = downSpeed * 1024f
    LoadingDialogManager.showTop()
    AppManager.deviceApi.setSpeedLimitCfg(cfg, object : ResultListener<Int> {
      override fun onResult(result: AsyncResult<Int>) {
        LogUtils.d(" setSpeedLimit --> ret:$result")

        if (result.code == 0) {
          // Passes false so no second dialog is shown; the dialog opened here is dismissed by
          // saveTerminalCfg's callback.
          saveTerminalCfg(name, mac, false)

          // Edits the held bean in place. If loadSpeedLimit never filled it, this is the initial
          // empty bean. Reposting the same object is what notifies observers.
          mSpeedLimitCfg.value?.upSpeed = upSpeed * 1024
          mSpeedLimitCfg.value?.downSpeed = downSpeed * 1024
          mSpeedLimitCfg.postValue(mSpeedLimitCfg.value)
        } else {
          LoadingDialogManager.dismiss()

          // When localType is 6 and code is 4004, the payload and attachment are shown in the
          // com_bandwidth_limit_split text instead of the generic error.
          if (AppManager.curLogin?.devBean?.localType == 6 && result.code == 4004) {
            // Drops a trailing ".0" so "100.0" prints as "100", while "12.5" is left as it is.
            var notSupportUp = if (result.payload.toString().endsWith(".0")) {
              result.payload.toString().replace(".0", "")
            } else {
              result.payload.toString()
            }

            var notSupportDown = if (result.attachment.toString().endsWith(".0")) {
              result.attachment.toString().replace(".0", "")
            } else {
              result.attachment.toString()
            }

            ToastUtil.showFailText(Utils.getApp().getString(StringRes.com_bandwidth_limit_split,
                notSupportUp,
                notSupportDown))
          } else {
            LogUtils.e("setSpeedLimit fail: " + result.code)
            AppManager.cfgHelper.showErrorHint(result.code,
                StringRes.com_hint_save_fail)
          }
        }
      }
    })
  }

  /**
   * Sends the name and MAC. On success it updates devName and posts 1.
   */
  fun saveTerminalCfg(name: String, mac: String, showLoading: Boolean) {
    val cfg = TerminalCfg()
    cfg.DeviceInfoCfg = TerminalCfg.DeviceInfoCfgBean()
    cfg.DeviceInfoCfg.deviceName = name
    cfg.DeviceInfoCfg.deviceMac = mac

    if (showLoading) {
      LoadingDialogManager.showTop()
    }

    AppManager.deviceApi.setTerminalCfg(cfg, object : ResultListener<Int> {
      override fun onResult(result: AsyncResult<Int>) {
        LogUtils.d(" setTerminalCfg --> ret:$result")

        LoadingDialogManager.dismiss()

        if (result.code == 0) {
          ToastUtil.showSuccessRes(StringRes.com_hint_save_success)

          // This in-place change alone does not notify mTerminalInfo observers; posting 1 is the
          // signal.
          mTerminalInfo.value?.devName = name

          action.postValue(1)
        } else {
          val string = Utils.getApp().getString(StringRes.com_td_error_dev_des)

          // With no current login the fallback is a single space, which the contains check matches
          // whenever the message text has a space.
          val deviceDesc = AppManager.curLogin?.devBean?.deviceDesc ?: " "

          // A -1 code is treated as success when the com_td_error_dev_des text contains the device
          // description.
          if (string.contains(deviceDesc) && result.code == -1) {
            ToastUtil.showSuccessRes(StringRes.com_hint_save_success)

            mTerminalInfo.value?.devName = name

            action.postValue(1)
          } else {
            // 保存终端配置 || saveTerminalCfg
            LogUtils.e("setTerminalCfg fail --> code:" + result.code + " ")

            AppManager.cfgHelper.showErrorHint(result.code,
                StringRes.com_hint_opr_fail)
          }
        }
      }
    })
  }

  /**
   * Called from checkBlackList after a fresh check, with the loading dialog still up from that
   * call. It flips the terminal's blacklist state.
   */
  private fun applyBlackList() {

    if (!AppManager.checkNetworkAndWifi()) {
      // Dismissed here because checkBlackList left the dialog showing.
      LoadingDialogManager.dismiss()
      return
    }

    val bean = BlackListBean()
    bean.devName = mTerminalInfo.value?.devName ?: ""
    bean.devMac = mTerminalInfo.value?.mac ?: ""

    // Measured in UTF-8 bytes, not characters. Eleven three-byte characters make 33 bytes, so that
    // name is cut to 32 bytes.
    if (VerifyUtils.utf8ByteLength(bean.devName) > 32) {
      bean.devName =
          VerifyUtils.truncateToUtf8Length(bean.devName, 32)
    }

    // 是否在黑名单
    val isOnBlack = mIsOnBlackList.value ?: false

    // A terminal on the list gets setType 0 and one off the list gets 1. On success the flag
    // becomes setType == 1, so it flips.
    val setType = if (isOnBlack) 0 else 1

    if (!LoadingDialogManager.isShowing()) {
      LoadingDialogManager.showTop()
    }

    AppManager.deviceApi.setBlackList(arrayListOf(bean),
        setType,
        object : ResultListener<Int> {
          override fun onResult(result: AsyncResult<Int>) {
            LogUtils.d(" getBlackList --> ret:$result")

            LoadingDialogManager.dismiss()

            if (result.code == 0) {
              mIsOnBlackList.value = setType == 1
            } else {

              LogUtils.e("setBlackList fail --> code:" + result.code + "" + setType)

              AppManager.cfgHelper.showErrorHint(result.code,
                  StringRes.com_hint_opr_fail)
            }
          }
        })
  }

  /**
   * Captures the device's deviceID, fetches the user group and removes the last entry with that
   * ID. After saving the group, it calls saveFamilyGroup to write the local family config.
   */
  fun removeDeviceFromUserGroup() {

    if (!AppManager.checkNetworkAndWifi()) {
      return
    }

    LoadingDialogManager.showTop()

    val findUserIdToRemove = userInfoData.value?.deviceID

    AppManager.deviceApi.getMeshUserGroup(object :
        ResultListener<MeshUserGroup> {
      override fun onResult(result: AsyncResult<MeshUserGroup>) {

        if (result.code != 0) {
          LoadingDialogManager.dismiss()
          LogUtils.e("findEffectiveUserId fail --> userGroupRet:" + result.code + " ")

          AppManager.cfgHelper.showErrorHint(result.code,
              StringRes.com_hint_data_load_fail)

          return
        }

        val deviceList = result.data.userGroupCfg.deviceList

        // Scanning backwards means removeAt does not shift any index still to be visited.
        for (i in deviceList.size - 1 downTo 0) {
          if (deviceList[i].deviceID == findUserIdToRemove) {
            deviceList.removeAt(i)
            break
          }
        }
        // Lowered by one after the scan, whether or not an entry was removed.
        result.data.userGroupCfg.deviceNum--

        AppManager.deviceApi.setMeshUserGroup(result.data,
            object : ResultListener<Int> {
              override fun onResult(result1: AsyncResult<Int>) {
                if (result1.code != 0) {
                  LogUtils.e("setMeshUserGroup fail --> setRet:" + result1.code + " ")

                  AppManager.cfgHelper.showErrorHint(result1.code,
                      StringRes.com_hint_opr_fail)

                  LoadingDialogManager.dismiss()

                  return
                }

                // Re-checks the network and shows the dialog again before writing familyGroupData.
                saveFamilyGroup()
              }
            })
      }
    })
  }

  /**
   * Adds a user-group device with a fresh ID and saves the group. It then appends that ID to every
   * family rule named newGroupName and saves the family group. On success it posts 3 and makes the
   * new device the current user. If no rule has that name, the family group is sent back
   * unchanged.
   */
  fun addDeviceToFamily(devName: String, devMac: String, newGroupName: String) {

    if (!AppManager.checkNetworkAndWifi()) {
      return
    }

    LoadingDialogManager.showTop()

    val newDevice = MeshUserGroup.UserGroupBean.DeviceInfoBean()

    AppManager.deviceApi.getMeshUserGroup(object :
        ResultListener<MeshUserGroup> {
      override fun onResult(result: AsyncResult<MeshUserGroup>) {

        if (result.code != 0) {
          LoadingDialogManager.dismiss()
          LogUtils.e("findEffectiveUserId fail --> userGroupRet:" + result.code + " ")

          AppManager.cfgHelper.showErrorHint(result.code,
              StringRes.com_hint_data_load_fail)

          return
        }

        val deviceNum = result.data.userGroupCfg.deviceNum

        // The count is read before it is incremented, so an empty group takes the first branch.
        result.data.userGroupCfg.deviceNum++
        if (deviceNum == 0) {
          // 添加第一个设备
          newDevice.deviceID = 1     // 设备id从1开始
          newDevice.name = devName
          newDevice.deviceMac = devMac
          result.data.userGroupCfg.deviceList.add(newDevice)
        } else {
          // When IDs 1 to 200 are all in use, -1 comes back and is stored as this device's ID.
          val deviceId = findUnusedDeviceId(result.data.userGroupCfg.deviceList)
          newDevice.deviceID = deviceId
          newDevice.name = devName
          newDevice.deviceMac = devMac
          result.data.userGroupCfg.deviceList.add(newDevice)
        }

        AppManager.deviceApi.setMeshUserGroup(result.data,
            object : ResultListener<Int> {
              override fun onResult(result1: AsyncResult<Int>) {
                if (result1.code != 0) {
                  LogUtils.e("setMeshUserGroup fail --> setRet:" + result1.code + " ")

                  AppManager.cfgHelper.showErrorHint(result1.code,
                      StringRes.com_hint_opr_fail)

                  LoadingDialogManager.dismiss()

                  return
                }

                AppManager.deviceApi.getMeshFamilyGroup(object :
                    ResultListener<MeshFamilyGroup> {
                  override fun onResult(result2: AsyncResult<MeshFamilyGroup>) {
                    if (result2.code != 0) {
                      LoadingDialogManager.dismiss()
                      LogUtils.e("getMeshFamilyGroup fail --> getFamilyRet:" + result2.code + " ")

                      AppManager.cfgHelper.showErrorHint(result2.code,
                          StringRes.com_hint_opr_fail)

                      return
                    }

                    // 已存在的家庭名
                    for (bean in result2.data.familyGroupCfg.familyRuleList) {
                      if (bean.name == newGroupName) {
                        bean.userIDNum++

                        if (bean.userID == "" || bean.userID == "") {
                          // An empty list gets the bare ID. Otherwise the ID is appended, so "2,5"
                          // plus ID 3 becomes "2,5,3".
                          bean.userID = newDevice.deviceID.toString()
                        } else {
                          // 追加ID
                          bean.userID = bean.userID + "," + newDevice.deviceID
                        }
                      }
                    }

                    AppManager.deviceApi.setMeshFamilyGroup(result2.data,
                        object : ResultListener<Int> {
                          override fun onResult(result3: AsyncResult<Int>) {
                            LoadingDialogManager.dismiss()

                            if (result3.code != 0) {
                              LogUtils.e(
                                  "getMeshFamilyGroup fail --> setFamilyRet:" + result3.code + " ")

                              AppManager.cfgHelper.showErrorHint(result3.code,
                                  StringRes.com_hint_opr_fail)
                            } else {
                              action.postValue(3)

                              mUserInfo.value = newDevice

                              ToastUtil.showSuccessRes(StringRes.com_modify_family_group_success)
                            }
                          }
                        })
                  }
                })
              }
            })
      }
    })
  }

  /**
   * 获取当前用户组中未使用的设备 ID，范围为 1~200
   *
   * @param deviceList 设备列表
   * @return 返回未使用的设备 ID，如果没有可用的设备 ID，则返回-1
   */
  private fun findUnusedDeviceId(deviceList: List<MeshUserGroup.UserGroupBean.DeviceInfoBean>): Int {
    // Checks candidates 1 to 200 in order and returns the first one not in use. Used IDs [1,2,4]
    // give 3, and [2,3] give 1.
    val usedIds: ArrayList<Int> = ArrayList<Int>()

    // 遍历已有设备 ID，收集已使用的 ID
    for (device in deviceList) {
      usedIds.add(device.deviceID)
    }

    // 查找未使用的设备 ID
    for (id in 0..199) {
      val potentialId = id + 1
      if (!usedIds.contains(potentialId)) {
        return potentialId
      }
    }

    return -1
  }

  override fun onCleared() {
    super.onCleared()
    scope.coroutineContext.cancel()
    timer.cancel()
  }

  /**
   * Fetches the blacklist and sets the flag by whether the list contains a bean with the
   * terminal's name and MAC. This relies on BlackListBean's equality. When applyAfterCheck is
   * true, operationType 0 means remove and 1 means add. If the terminal is already in the
   * requested state, an "already" toast is shown. Otherwise, including when operationType is null,
   * applyBlackList toggles the state.
   */
  fun checkBlackList(applyAfterCheck: Boolean, operationType: Int?) {
    if (!AppManager.checkNetworkAndWifi()) {
      return
    }

    val bean = BlackListBean()
    bean.devName = mTerminalInfo.value?.devName ?: ""
    bean.devMac = mTerminalInfo.value?.mac ?: ""

    // 请求黑名单列表，判断是否存在对应黑名单
    LoadingDialogManager.showTop()

    AppManager.deviceApi.fetchBlackList(object
      :
        ResultListener<ArrayList<BlackListBean>> {
      override fun onResult(result: AsyncResult<ArrayList<BlackListBean>>) {
        LogUtils.d(" getBlackList --> ret:$result")

        if (result.code == 0) {
          // An empty or null list means the terminal is not blacklisted.
          mIsOnBlackList.value = if (CollectionUtils.isEmpty(result.data)) {
            false
          } else {
            result.data.contains(bean)
          }

          if (applyAfterCheck) {
            if (operationType != null && operationType == 0 && mIsOnBlackList.value == false) {
              LoadingDialogManager.dismiss()
              ToastUtil.showFailRes(StringRes.com_remove_blacklist_already)
            } else if (operationType != null && operationType == 1 && mIsOnBlackList.value == true) {
              LoadingDialogManager.dismiss()
              ToastUtil.showFailRes(StringRes.com_add_blacklist_already)
            } else {
              // The dialog is left showing here; applyBlackList dismisses it when the set request
              // answers.
              applyBlackList()
            }
          } else {
            LoadingDialogManager.dismiss()
          }
        } else {
          LoadingDialogManager.dismiss()
          LogUtils.e("getBlackList fail: " + result.code)

          AppManager.cfgHelper.showErrorHint(result.code,
              StringRes.com_hint_opr_fail)
        }
      }
    })
  }
}
