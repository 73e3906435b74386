/*
 * Backs a mesh Wi-Fi overview screen by chaining asynchronous device API calls and publishing
 * their results through LiveData holders and a numeric action code. A refresh runs as a chain:
 * requestPortInfo stores the WAN port count in AppManager, requestWanInfo loads WAN state,
 * requestPhoneList loads online terminals, and requestMeshNode builds the displayed node list.
 * Each step starts the next even when it fails. Separately, checkDevVersion fetches firmware info
 * and may hand off to checkNodesAgainstVersion, while requestNewNode and addMeshNode drive node
 * discovery and joining. Most callbacks are moved onto a main-thread scope that is cancelled when
 * the model is cleared.
 */
package hik.wireless.router.ui.mesh.mywifi

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import app.span.LoadingDialogManager
import app.util.AppLog
import com.hikvision.hikwifi.R.string as StringRes
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.baseapi.entity.MeshSearchNodeList
import hik.wireless.baseapi.entity.TerminalList
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.acap.PortWorkStateList
import hik.wireless.common.utils.VerifyUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class RouMeshMyWifiModel : ViewModel() {
    /**
     * Each holder is built lazily on first access through its public getter below and starts with
     * an empty value rather than null.
     */
    private val wanInfo = lazy {
        MutableLiveData<WanInfo>().apply {
            value = WanInfo()
        }
    }
    private val devList = lazy {
        MutableLiveData<List<TerminalBean>>().apply {
            value = ArrayList()
        }
    }
    private val nodeList = lazy {
        MutableLiveData<List<HcMeshNodeList.NodeInfoListBean.NodeInfoBean>>().apply {
            value = ArrayList()
        }
    }
    private val newNodeSn = lazy {
        MutableLiveData<String>().apply {
            value = ""
        }
    }
    private val checkVersionInfo = lazy {
        MutableLiveData<FirmwareVerInfo>().apply {
            value = FirmwareVerInfo()
        }
    }

    /**
     * Starts with a null value, unlike the other holders.
     */
    private val hcMeshNodeList = lazy {
        MutableLiveData<HcMeshNodeList>().apply {
            value = null
        }
    }


    /**
     * The job ties every coroutine launched from API callbacks to this model's lifetime, and
     * onCleared cancels it.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Event code read by observers, starting at 0. It gets 3 when WAN info fails, 4 or 5 for node
     * join success or failure, and 6 when a node's firmware is older than the latest. It gets 7
     * when the network is not ready on a cloud device, and 8 when the node list fails with code
     * 4006.
     */
    val action = MutableLiveData(0)

    val wanLiveData: MutableLiveData<WanInfo>
        get() = wanInfo.value

    val terminalListLiveData: MutableLiveData<List<TerminalBean>>
        get() = devList.value

    val newNodeSnLive: MutableLiveData<String>
        get() = newNodeSn.value

    val nodeInfoLiveData: MutableLiveData<List<HcMeshNodeList.NodeInfoListBean.NodeInfoBean>>
        get() = nodeList.value

    val firmwareVerLiveData: MutableLiveData<FirmwareVerInfo>
        get() = checkVersionInfo.value

    val meshNodeLiveData: MutableLiveData<HcMeshNodeList>
        get() = hcMeshNodeList.value



    /**
     * Third step of the refresh chain. It keeps only entries whose device info is present and
     * reports "online". It calls requestMeshNode whether or not the fetch succeeded, so the chain
     * always reaches its last step.
     */
    private fun requestPhoneList() {
        AppManager.instance.deviceApi.getTerminalList(object : ResultListener<TerminalList> {
            override fun onResult(ret: AsyncResult<TerminalList>) {

                scope.launch {
                    LogUtils.d(" getTerminalList --> ret:$ret")
                    if (ret.code == 0) {
                        val list: ArrayList<TerminalBean> = ArrayList();
                        ret.data?.deviceList?.forEach {
                            if (it.deviceInfo != null && it.deviceInfo.onlineStatus == "online") {
                                list.add(TerminalBean(it.deviceInfo))
                            }
                        }
                        // On failure nothing is posted, so the previous terminal list stays in
                        // place.
                        terminalListLiveData.postValue(list)
                    } else {
                        LogUtils.e("getTerminalList fail: ${ret.code}")
                    }
                    requestMeshNode()
                }
            }
        })
    }


    /**
     * Resolves the WAN port count before WAN info is fetched; requestWanInfo calls back here while
     * the count is still 0.
     */
    fun requestPortInfo() {
        if (!AppManager.instance.isNetOrWifiReady) {
            //如果是在云端
            if (AppManager.instance.isCurDevIsCloud) {
                action.postValue(7)
            }
            // Each early exit dismisses the loading dialog, since the later steps that would
            // dismiss it never run.
            LoadingDialogManager.dismiss()
            return
        }

        // A missing login or device bean falls back to -1, which takes the port lookup path.
        val type = AppManager.instance.curLogin?.devBean?.localType ?: -1
        // Local types 6 and 7 get a count of 1 without querying ports.
        if (type == 6 || type == 7) {
            AppManager.instance.setDevCount(1)
            requestWanInfo()
            return
        }

        AppManager.instance.deviceApi.fetchPortWorkStates(object : ResultListener<PortWorkStateList> {
            override fun onResult(ret: AsyncResult<PortWorkStateList>) {
                scope.launch {
                    if (ret.code == 0 && ret.data != null) {
                        LogUtils.d("getPortList --> ${ret.data}")
                        // Each WAN port overwrites the count with its own id and starts a separate
                        // WAN fetch. A device reporting WAN ports with ids 1 and 2 therefore runs
                        // the rest of the chain twice, and the count ends at 2.
                        ret.data!!.portList.portList.forEach {
                            if (it.portType == "WAN") {
                                AppManager.instance.setDevCount(it.id)
                                requestWanInfo()
                            }
                        }
                    } else {
                        LoadingDialogManager.dismiss()
                    }
                }
            }
        })
    }

    /**
     * Needs a non-zero device count; at 0 it defers to requestPortInfo, which sets the count and
     * calls back here.
     */
    fun requestWanInfo() {
        if (AppManager.instance.devCount == 0) {
            requestPortInfo()
            return
        }
        AppManager.instance.deviceApi.getWanInfo(object : ResultListener<List<WanInfo>> {
            override fun onResult(ret: AsyncResult<List<WanInfo>>) {
                scope.launch {
                    LogUtils.d(" getWanInfo --> wanId: ${AppManager.instance.devCount} ret:$ret")

                    // With two or more entries, the second is merged into the first: rates are
                    // summed, and the status becomes "connected" if the second link is connected.
                    // For example, uplink rates 10 and 20 post as 30. Entries after the second are
                    // ignored.
                    if (ret.code == 0 && !CollectionUtils.isEmpty(ret.data)) {
                        // The first list entry is changed in place and is the object posted below.
                        val wanInfo = ret.data!![0]
                        if (ret.data!!.size > 1) {
                            wanInfo.uPlinkRate += ret.data!![1].uPlinkRate
                            wanInfo.downlinkRate += ret.data!![1].downlinkRate
                            if (ret.data!![1].networkStatus == "connected") {
                                ret.data!![0].networkStatus = ret.data!![1].networkStatus
                            }
                        }
                        wanLiveData.postValue(wanInfo)
                    } else {
                        LogUtils.e("getWanInfo fail: ${ret.code}")
                        action.postValue(3)
                    }
                    // Runs on both success and failure so the terminal and node steps still load.
                    requestPhoneList()
                }
            }
        })
    }

    /**
     * Skips the search when six or more nodes are already shown, matching the six-node cap applied
     * in requestMeshNode.
     */
    fun requestNewNode() {
        if ((nodeInfoLiveData.value?.size ?: 0) >= 6) {
            return
        }
        AppManager.instance.deviceApi.searchMeshNode(object : ResultListener<MeshSearchNodeList> {
            // This callback is not moved onto the scope; it relies on postValue, which may be
            // called from any thread.
            override fun onResult(result: AsyncResult<MeshSearchNodeList>) {
                LoadingDialogManager.dismiss()
                AppLog.verbose(" requestNewNode --> ret:${result}")
                // Only the first qualifying candidate is posted; any others wait for a later
                // search.
                if (result.code == 0 && !CollectionUtils.isEmpty(result.data!!.serachNodeList)) {
                    val searchNodeList = result.data!!.serachNodeList
                    for (i in searchNodeList.indices) {
                        //判读节点的SN不为空，且此节点不在缓存List里，才算是新节点
                        if (TextUtils.isEmpty(searchNodeList[i].serialNumber)) {
                            continue
                        }
                        if (AppManager.instance.flagMap[searchNodeList[i].serialNumber] != null) {
                            continue
                        }
                        newNodeSnLive.postValue(searchNodeList[i].serialNumber)
                        break
                    }
                }
            }
        })
    }


    /**
     * Asks the device to join the node with the given serial number. The outcome arrives only as
     * action 4 or 5, and on failure the shared error helper shows the device's code with a
     * join-failure message.
     */
    fun addMeshNode(sn: String) {
        if (!AppManager.instance.isNetOrWifiReady) {
            LoadingDialogManager.dismiss()
            return
        }
        LoadingDialogManager.showTopRes(StringRes.com_loading_start_connect)
        // A missing callback result is turned into code -1, so it counts as a failure.
        val result = AsyncResult<Int>()
        AppManager.instance.deviceApi.addMeshNode(sn, object : ResultListener<Int> {
            override fun onResult(ret: AsyncResult<Int>?) {
                scope.launch {
                    result.data = ret?.data
                    result.code = ret?.code ?: -1
                    LoadingDialogManager.dismiss()
                    if (result.code == 0) {
                        action.postValue(4)
                    } else {
                        action.postValue(5)
                        LogUtils.e("addMeshNode fail: ${result.code}")
                        AppManager.instance.cfgHelper.showError(result.code, StringRes.com_hint_add_node_fail)
                    }
                }
            }
        })
    }

    /**
     * Posts action 6 when an online, non-role-"2" node in the same mode as the first remaining
     * node runs firmware older than version.
     */
    private fun checkNodesAgainstVersion(version: String) {
        if (!AppManager.instance.checkNetworkAndWifi()) {
            LoadingDialogManager.dismiss()
            return
        }
        val result = AsyncResult<HcMeshNodeList>()
        AppManager.instance.deviceApi.getHcMeshNodeList(object : ResultListener<HcMeshNodeList> {
            override fun onResult(ret: AsyncResult<HcMeshNodeList>?) {
                result.data = ret?.data
                result.code = ret?.code ?: -1
                LoadingDialogManager.dismiss()
                if (result.code == 0) {
                    val mute = result.data?.nodeList ?: return
                    if (CollectionUtils.isEmpty(mute)) {
                        return
                    }

                    if (mute.size > 1) {
                        // NodeRoleComparator puts higher numeric roles first. After the filter
                        // below, the first entry, whose mode is the reference, has the highest
                        // remaining role.
                        mute.sortWith(NodeRoleComparator())
                    }

                    // Removes role "2" nodes and offline nodes, so only online nodes of lower
                    // roles are compared.
                    mute.removeIf {
                        it.nodeInfo.role == "2" || it.nodeInfo.onlineStatus == "offline"
                    }
                    var mode = ""
                    if (mute.size > 0) {
                        mode = mute[0].nodeInfo.mode
                    }
                    // Any exception from parseVersion ends the remaining comparisons and is only
                    // logged. Action 6 can be posted more than once, once per outdated node.
                    try {
                        for (i in mute.indices) {
                            val l = VerifyUtils.parseVersion(version);
                            val r = VerifyUtils.parseVersion(mute[i].nodeInfo.fwVersion);
                            if (l > r && mode == mute[i].nodeInfo.mode) {
                                action.postValue(6)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e("getHcMeshNodeList e --> ${e.message}")
                    }
                } else if (!(AppManager.instance.isCurDevIsCloud && result.code == 4006)) {
                    AppManager.instance.cfgHelper.showError(result.code, StringRes.com_hint_data_load_fail)
                }
            }
        })
    }

    /**
     * Entry point for the firmware check; it shows the loading dialog before the fetch.
     */
    fun checkDevVersion() {
        if (!AppManager.instance.isNetOrWifiReady) {
            //如果是在云端
            if (AppManager.instance.isCurDevIsCloud) {
                action.postValue(7)
            }
            LoadingDialogManager.dismiss()
            return
        }
        LoadingDialogManager.showTop()
        val result = AsyncResult<FirmwareVerInfo>()
        AppManager.instance.deviceApi.getFirmwareVerInfo(object : ResultListener<FirmwareVerInfo> {
            override fun onResult(ret: AsyncResult<FirmwareVerInfo>?) {
                result.data = ret?.data
                result.code = ret?.code ?: -1
                // Codes -1 (which includes a missing callback result) and 1 are treated as
                // failure. Every other code posts the data, even a null body.
                if (result.code != -1 && result.code != 1) {
                    firmwareVerLiveData.postValue(result.data)
                    LogUtils.d("checkDevVersion--> success")
                    // Node versions are compared only when the device reports latestVersion as
                    // true. The comparison uses its softwareVersion, or an empty string when that
                    // is null.
                    if (result.data != null && result.data!!.versionInfo != null && result.data!!.versionInfo.latestVersion) {
                        val latest = result.data!!.versionInfo.softwareVersion ?: ""
                        checkNodesAgainstVersion(latest);
                    }
                }
            }
        })
    }

    /**
     * Orders nodes by numeric role, highest first, so roles "0", "2", "1" sort to "2", "1", "0".
     * Roles must parse as integers, otherwise toInt throws.
     */
    class NodeRoleComparator : Comparator<HcMeshNodeList.NodeInfoListBean> {
        override fun compare(
            o1: HcMeshNodeList.NodeInfoListBean,
            o2: HcMeshNodeList.NodeInfoListBean
        ): Int {
            val role1 = o1.nodeInfo.role
            val role2 = o2.nodeInfo.role;
            return role2.toInt() - role1.toInt();
        }
    }

    /**
     * Last step of the refresh chain. It copies all returned nodes into AppManager.meshNodes and
     * publishes at most six for display.
     */
    fun requestMeshNode() {
        AppManager.instance.deviceApi.getHcMeshNodeList(object : ResultListener<HcMeshNodeList> {
            override fun onResult(ret: AsyncResult<HcMeshNodeList>) {
                scope.launch {
                    LogUtils.d(" getMeshNodeList --> ret:$ret")
                    LoadingDialogManager.dismiss()
                    // On failure this empty list is posted, so the screen clears rather than
                    // keeping the old nodes.
                    val nodes = ArrayList<HcMeshNodeList.NodeInfoListBean.NodeInfoBean>()
                    if (ret.code == 0) {
                        ret.data?.nodeList?.let {
                            AppManager.instance.meshNodes.clear()
                            AppManager.instance.meshNodes.addAll(it)
                            for (i in it.indices) {
                                if (it[i].nodeInfo.role == "1") {
                                    // Each role "1" node is inserted at index 0, so several of
                                    // them end up in reverse order ahead of everything else.
                                    nodes.add(0, it[i].nodeInfo)
                                }
                            }

                            // Role "0" nodes are appended until the list holds six; other roles
                            // are left out. With one role "1" node and seven role "0" nodes, the
                            // list holds the role "1" node and the first five role "0" nodes.
                            for (i in it.indices) {
                                if (nodes.size < 6) {
                                    if (it[i].nodeInfo.role == "0") {
                                        nodes.add(it[i].nodeInfo)
                                    }
                                } else {
                                    break
                                }
                            }
                            nodeInfoLiveData.postValue(nodes)
                        }
                    } else {
                        LogUtils.e("getMeshNodeList fail: ${ret.code}")
                        nodeInfoLiveData.postValue(nodes)
                        // Code 4006 is the only failure code that also posts action 8.
                        if (ret.code == 4006) {
                            action.postValue(8)
                        }
                    }
                }
            }
        })
    }
    /**
     * Cancelling the scope stops pending coroutines launched from API callbacks. Callbacks that
     * post without the scope, in requestNewNode and checkDevVersion, are not affected.
     */
    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
}
