package app.cloud.device

import acap.util.AsyncResult
import acap.util.AsyncRunner
import acap.util.GsonUtils
import acap.util.LocationFormatter
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.TaskCallback
import acap.util.XmlUtils
import app.core.AppManager
import app.core.RouterAsyncApi
import app.net.wanmap.RouterDataConverter
import com.blankj.utilcode.util.LogUtils
import com.hikvision.router.network.net.bean.DeviceAssistant
import hik.wireless.baseapi.bean.BlackListBean
import hik.wireless.baseapi.bean.RouterWifiBean
import hik.wireless.baseapi.bean.WanCfgBean
import hik.wireless.baseapi.bean.WanListCfgBean
import hik.wireless.baseapi.bean.WifiStrengthBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.AccessPointList
import hik.wireless.baseapi.entity.AddIpAndMacBindingCfg
import hik.wireless.baseapi.entity.AddMeshNodeCfg
import hik.wireless.baseapi.entity.AutoMaintCfg
import hik.wireless.baseapi.entity.BssAdvancedCfg
import hik.wireless.baseapi.entity.BssParaCap
import hik.wireless.baseapi.entity.DHCPServerParamCfg
import hik.wireless.baseapi.entity.DefaultGateway
import hik.wireless.baseapi.entity.DelMeshNodeListCfg
import hik.wireless.baseapi.entity.DeviceCap
import hik.wireless.baseapi.entity.EzvizCfg
import hik.wireless.baseapi.entity.FirewallCfg
import hik.wireless.baseapi.entity.FirmwareVerInfo
import hik.wireless.baseapi.entity.FormatStatus
import hik.wireless.baseapi.entity.GuestNetworkCap
import hik.wireless.baseapi.entity.GuestNetworkCfg
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.baseapi.entity.HddList
import hik.wireless.baseapi.entity.HighBeltCfg
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.IpAndMacBindingList
import hik.wireless.baseapi.entity.IpV4DHCPCap
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.LedLightCfg
import hik.wireless.baseapi.entity.MacAddressList
import hik.wireless.baseapi.entity.MacFilterCfg
import hik.wireless.baseapi.entity.MacFilterSetCfg
import hik.wireless.baseapi.entity.MacFilterSetCfg.MacFilterCfgBean
import hik.wireless.baseapi.entity.MacFilterSetCfg.MacFilterCfgBean.MacFilterlistBean
import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.baseapi.entity.MeshNodeCfg
import hik.wireless.baseapi.entity.MeshSearchNodeList
import hik.wireless.baseapi.entity.MeshTimeGroup
import hik.wireless.baseapi.entity.MeshUserGroup
import hik.wireless.baseapi.entity.NATModeInfo
import hik.wireless.baseapi.entity.NetworkCap
import hik.wireless.baseapi.entity.NetworkInterface
import hik.wireless.baseapi.entity.PrimaryDNS
import hik.wireless.baseapi.entity.RepeaterConnStatus
import hik.wireless.baseapi.entity.RouterCap
import hik.wireless.baseapi.entity.SecondaryDNS
import hik.wireless.baseapi.entity.SecurityCheck
import hik.wireless.baseapi.entity.SmartLinkIPCCfg
import hik.wireless.baseapi.entity.SmartLinkIPCCfg.OneClickConnectionBean
import hik.wireless.baseapi.entity.SmartLinkIPCCfg.OneClickConnectionBean.ConnectionInfoBean
import hik.wireless.baseapi.entity.SmartQosParaCfg
import hik.wireless.baseapi.entity.SpeedLimitCfg
import hik.wireless.baseapi.entity.SpeedLimitList
import hik.wireless.baseapi.entity.SpeedUpCfg
import hik.wireless.baseapi.entity.TermParentControlCfg
import hik.wireless.baseapi.entity.TerminalCfg
import hik.wireless.baseapi.entity.TerminalList
import hik.wireless.baseapi.entity.UpgradeStatus
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanCfgList
import hik.wireless.baseapi.entity.WanConnectType
import hik.wireless.baseapi.entity.WanInfo
import hik.wireless.baseapi.entity.WanInfoList
import hik.wireless.baseapi.entity.WifiParaCfg
import hik.wireless.baseapi.entity.WifiQuality
import hik.wireless.baseapi.entity.WifiTimeSwitchCfg
import hik.wireless.baseapi.entity.Wireless
import hik.wireless.baseapi.entity.WorkMode
import hik.wireless.baseapi.entity.XmlFailBody
import hik.wireless.baseapi.entity.acap.ApRfParaCfg
import hik.wireless.baseapi.entity.acap.DeviceInfo
import hik.wireless.baseapi.entity.acap.PortWorkStateList
import java.io.IOException
import java.util.ArrayList
import kotlin.text.contains
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 设备操作
 *
 * Cloud-side implementation of RouterAsyncApi built on IRemoteDevApi. Each reply is decoded the
 * same way: the HTTP status must be 200, then the envelope code must be 0, and only then is the
 * payload parsed. A result code of 0 means success, and -1 means there was no body or the payload
 * could not be parsed.
 */
class CloudDeviceRepository : RouterAsyncApi {

    /**
     * 获取设备信息后设置设备名
     */
    inner class SetDeviceNameTask constructor(
        private val result: AsyncResult<Int>,
        private val name: String,
        private val callback: ResultListener<Int>
    ) : ResultListener<DeviceInfo> {
        /**
         * result.code is copied first, so a failed device-info fetch is forwarded with its own
         * code. On success, the fetched DeviceInfo is changed in place and sent back whole as XML
         * with only deviceName replaced.
         */
        override fun onResult(resultInfo: AsyncResult<DeviceInfo>) {
            LogUtils.d("setDeviceName getDeviceInfo devInfo --> $resultInfo")
            result.code = resultInfo.code
            if (resultInfo.code == 0) {
                //成功时,继计执行下去
                val body: DeviceInfo = resultInfo.data
                body.deviceName = name
                val requestBody = RequestBodies.objectXmlBody(body)
                val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                val call = service!!.setDeviceName(requestBody)
                call.enqueue(DeviceNameCallback())
            } else {
                callback.onResult(result)
            }
        }

        /**
         * Each path ends in exactly one callback.onResult. For a successful fetch, the listener is
         * called only from here.
         */
        inner class DeviceNameCallback : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                // Transport failures such as timeouts or no connection arrive here rather than in
                // onResponse.
                result.code = toErrorCode(t)
                callback.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                var workResult: AsyncResult<Any?> = AsyncResult<Any?>()
                // Only HTTP 200 goes on to read the body. Any other HTTP status is mapped by
                // ErrorTipHelper.mapErrorCode.
                if (response.code() == 200) {//请求成功
                    val respBody = response.body()
                    if (respBody != null) {
                        // data 同时含 requestURL 和 statusCode 时,按结果体取状态码
                        val dataCode = respBody.code
                        // A non-zero envelope code skips parsing and is mapped directly.
                        if (dataCode == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                val body = XmlUtils.fromXml(
                                    respBody.data,
                                    XmlFailBody::class.java
                                )//直接转换是否能成功
                                workResult.data = body
                                if (body != null) {
                                    // cloud 接口处理
                                    if (respBody.data!!.contains("requestURL") && respBody.data!!.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        // A statusCode of 1 counts as success and becomes 0. Any
                                        // other value passes through unchanged, e.g. 1 -> 0, 4 ->
                                        // 4.
                                        workResult.code =
                                            XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                                .statusCode.let {
                                                    if (it == 1) 0 else it
                                                }
                                    } else {
                                        // A parsed body without both markers counts as success.
                                        workResult.code = 0
                                    }
                                } else {
                                    // This branch is reached when the first parse returned null.
                                    // If this parse throws, the catch below sets the code instead.
                                    val dt = XmlUtils.fromXml(
                                        respBody.data,
                                        XmlFailBody::class.java
                                    )
                                    workResult.code =
                                        if (dt.statusCode == 1) 0 else dt.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace();
                                LogUtils.e("*** convert data exception = " + e)
                                // This fallback reads statusCode as is, so here a 1 is not turned
                                // into 0.
                                try {
                                    workResult.code =
                                        XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode//这里有可能是null
                                } catch (e1: Exception) {
                                    workResult.code = -1
                                }
                            }
                        } else {//直接转换错误码
                            // The envelope code goes to the same mapper as HTTP statuses.
                            workResult.code = ErrorTipHelper.mapErrorCode(dataCode)
                        }
                    } else {//请求一个连接未知异常
                        // A 200 with an empty body is reported as -1.
                        workResult.code = -1
                    }
                } else {//数据异常
                    workResult.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // Set-name codes pass through ResultMapper, as the blacklist and smart-link setters
                // do.
                result.code = ResultMapper.map(workResult)
                callback.onResult(result)
            }

        }


    }


    /**
     * 获取黑名单列表
     */
    class GetMacFilterTask(
        private val callback: ResultListener<ArrayList<BlackListBean>>
    ) : TaskCallback<ArrayList<BlackListBean>>() {

        /**
         * This makes blocking calls. result keeps whatever is set here, and onComplete hands it on
         * unchanged.
         */
        override fun runInBackground() {
            try {
                val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                // execute() is synchronous and blocks until the server answers or the call fails.
                val response = service.getMacFilterList().execute()
                var workResult: AsyncResult<Any?> = AsyncResult<Any?>()
                if (response == null) {
                    workResult.code = -1
                } else {
                    if (response.code() == 200) {//请求成功
                        val respBody = response.body()
                        if (respBody == null) {
                            workResult.code = -1
                        } else {
                            // data 同时含 requestURL 和 statusCode 时,按失败体取状态码
                            val dataCode = respBody.code
                            if (dataCode == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    val dt = GsonUtils.fromJson(
                                        respBody.data,
                                        MacFilterCfg::class.java
                                    )
                                    workResult.data = dt
                                    if(dt != null){
                                        if (respBody.data!!.contains("requestURL") && respBody.data!!.contains(
                                                "statusCode"
                                            )
                                        ) {
                                            // A payload holding both "requestURL" and "statusCode"
                                            // is read as a failure body even though it parsed as
                                            // config. Its statusCode gives the code, and errorCode
                                            // is kept in payload.
                                            val ret = GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                            workResult.code =
                                                if (ret.statusCode == 1) 0 else ret.statusCode
                                            workResult.payload = ret.errorCode
                                        } else {
                                            workResult.code = 0
                                        }
                                    }else{
                                        val dRet = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                        workResult.code =
                                            if (dRet.statusCode == 1) 0 else dRet.statusCode
                                        workResult.payload = dRet.errorCode
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace();
                                    LogUtils.e("*** convert data exception = " + e)
                                    try {
                                        // Unlike the XML path, the fallback takes errorCode rather
                                        // than statusCode, with no 1 -> 0 step.
                                        workResult.code =
                                            GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            ).errorCode//这里有可能是null
                                    } catch (e: Exception) {
                                        workResult.code = -1
                                    }

                                }
                            } else {//直接转换错误码
                                workResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                            }
                        }
                    } else {//数据异常
                        workResult.code = ErrorTipHelper.mapErrorCode(response.code())
                    }
                }
                // Any non-zero code returns early without touching result.data.
                if (workResult.code != 0) {
                    result.code = workResult.code
                    return
                }

                // Code 0 does not promise data. If the body fails to parse as MacFilterCfg but
                // parses as a failure body with statusCode 1, the code is still 0 and data is
                // null. The safe cast and the null check below then leave result.data unset while
                // result.code is 0.
                val cfg: MacFilterCfg? = workResult.data as MacFilterCfg?
                if (cfg?.macFilterList != null) {
                    val macFilterList: List<MacFilterCfg.MacFilterlistBean> = cfg.macFilterList
                    val filterList: ArrayList<BlackListBean> = ArrayList<BlackListBean>()
                    filterList.clear()
                    for (bean in macFilterList) {
                        // Each entry's nested macFilter holds both the name and the MAC.
                        val name: String = bean.macFilter.deviceName
                        val devMac: String = bean.macFilter.mac
                        val item = BlackListBean(name, devMac)
                        filterList.add(item)
                    }
                    result.data = filterList
                }
                // This is always 0 here, because non-zero codes returned above.
                result.code = workResult.code

            } catch (e: Exception) {
                e.printStackTrace()
                // Exceptions from the request, parsing or list building all end as -1.
                result.code = -1
            }
        }

        /**
         * This delivers the list and code set in runInBackground. When the code is non-zero, data
         * is never filled.
         */
        override fun onComplete() {
            callback.onResult(result)
        }
    }

    /**
     * 设置黑名单
     */
    class SetMacFilterTask(
        private val op: Int,
        private val devices: List<BlackListBean>,
        private val callback: ResultListener<Int>
    ) : TaskCallback<Int>() {

        override fun runInBackground() {
            try {
                val setCfg = MacFilterSetCfg()
                setCfg.macFilterCfg = MacFilterCfgBean()
                setCfg.macFilterCfg.macFilterList = arrayListOf<MacFilterlistBean>()
                setCfg.macFilterCfg.macFilterList.clear()
                // op 1 means "add" and op 0 means "delete". Any other value leaves macFilterOp
                // unset.
                if (op == 1) {//add
                    setCfg.macFilterCfg.macFilterOp = "add"
                } else if (op == 0) {//remove
                    setCfg.macFilterCfg.macFilterOp = "delete"
                }
                // Each device becomes one entry, and an empty list is sent as an empty
                // macFilterList.
                for (item in devices) {
                    val macFilterlistBean = MacFilterlistBean()
                    macFilterlistBean.macFilter = item.devMac
                    macFilterlistBean.deviceName = item.devName
                    setCfg.macFilterCfg.macFilterList.add(macFilterlistBean)
                }
                val requestServerBodyJson = RequestBodies.objectJsonBody(setCfg)
                val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                val response = service!!.setMacFilterList(requestServerBodyJson).execute()
                var workResult: AsyncResult<Any?> = AsyncResult<Any?>()
                if (response == null) {
                    workResult.code = -1
                } else {
                    if (response.code() == 200) {//请求成功
                        val respBody = response.body()
                        if (respBody == null) {
                            workResult.code = -1
                        } else {
                            // data 同时含 requestURL 和 statusCode 时,按失败体取状态码
                            val dataCode = respBody.code
                            if (dataCode == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)//直接转换是否能成功
                                    // The set call returns no config, so the payload is parsed
                                    // straight as a failure body.
                                    val dt = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    workResult.data = dt
                                    if(dt != null){
                                        if (respBody.data!!.contains("requestURL") && respBody.data!!.contains(
                                                "statusCode"
                                            )
                                        ) {
                                            val ret = GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                            workResult.code =
                                                if (ret.statusCode == 1) 0 else ret.statusCode
                                            workResult.payload = ret.errorCode
                                        } else {
                                            workResult.code = 0
                                        }
                                    }else{
                                        val dRet = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                        workResult.code =
                                            if (dRet.statusCode == 1) 0 else dRet.statusCode
                                        workResult.payload = dRet.errorCode
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace();
                                    LogUtils.e("*** convert data exception = " + e)
                                    try {
                                        workResult.code =
                                            GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            ).errorCode//这里有可能是null
                                    } catch (e: Exception) {
                                        workResult.code = -1
                                    }

                                }
                            } else {//直接转换错误码
                                workResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                            }
                        }
                    } else {//数据异常
                        workResult.code = ErrorTipHelper.mapErrorCode(response.code())
                    }
                }
                // Only the mapped code is reported. The parsed body stays in workResult.
                result.code = ResultMapper.map(workResult)
            } catch (e: Exception) {
                e.printStackTrace()
                result.code = -1
            }
        }

        override fun onComplete() {
            callback.onResult(result)
        }
    }


    /**
     * 设置 智连
     */
    class SetSmartLinkTask(
        private val callback: ResultListener<Int>
    ) : TaskCallback<Int>() {

        /**
         * There are two steps. First the device's Wi-Fi config is read, then one smart-link entry
         * is pushed per enabled SSID. A failure in the first step stops before the second request.
         */
        override fun runInBackground() {
            //1，先获取设备带的wifi参数
            //2，拼数据，设置IPC
            val response: Response<DevResponse>
            // If the first request throws, -1 is set and the task returns, and onComplete still
            // reports it.
            try {
                val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                response = service!!.getWifiCfg().execute()
            } catch (e: Exception) {
                e.printStackTrace()
                result.code = -1
                return
            }

            var workResult: AsyncResult<Any?> = AsyncResult<Any?>()
            if (response == null) {
                workResult.code = -1
            } else {
                if (response.code() == 200) {//请求成功
                    val respBody = response.body()
                    if (respBody == null) {
                        workResult.code = -1
                    } else {
                        // data 同时含 requestURL 和 statusCode 时,按失败体取状态码
                        val dataCode = respBody.code
                        if (dataCode == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)//直接转换是否能成功
                                val dt = GsonUtils.fromJson(
                                    respBody.data,
                                    WifiParaCfg::class.java
                                )
                                workResult.data = dt
                                if(dt != null){
                                    if (respBody.data!!.contains("requestURL") && respBody.data!!.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        val ret = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                        workResult.code =
                                            if (ret.statusCode == 1) 0 else ret.statusCode
                                        workResult.payload = ret.errorCode
                                    } else {
                                        workResult.code = 0
                                    }
                                }else{
                                    val dRet = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    workResult.code =
                                        if (dRet.statusCode == 1) 0 else dRet.statusCode
                                    workResult.payload = dRet.errorCode
                                }

                            } catch (e: Exception) {
                                e.printStackTrace();
                                LogUtils.e("*** convert data exception = " + e)
                                try {
                                    workResult.code =
                                        GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        ).errorCode//这里有可能是null
                                } catch (e: Exception) {
                                    workResult.code = -1
                                }
                            }
                        } else {//直接转换错误码
                            workResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {//数据异常
                    workResult.code = ErrorTipHelper.mapErrorCode(response.code())
                }
            }

            // A failed config read is reported as is, and no smart-link request is sent.
            if (workResult.code != 0) {
                result.code = workResult.code
                return
            }

            // This relies on code 0 having come with a parsed WifiParaCfg in data.
            val cfg: WifiParaCfg = workResult.data as WifiParaCfg
            val setCfg = SmartLinkIPCCfg()
            setCfg.smartLinkCfg = OneClickConnectionBean()
            setCfg.smartLinkCfg.linkList = arrayListOf<ConnectionInfoBean>()
            setCfg.smartLinkCfg.linkList.clear()
            // Disabled SSIDs are skipped. If none are enabled, an empty linkList is still sent.
            for (item in cfg.BssParaCfg) {
                if (item.ssidSwitch) {
                    val connectionInfoBean = ConnectionInfoBean()
                    connectionInfoBean.freqBandFlag = item.freqBandFlag
                    // ssidIndex is always 0. Entries differ only by freqBandFlag.
                    connectionInfoBean.ssidIndex = 0
                    LogUtils.d("setLinkIPC item --> " + connectionInfoBean.toString())
                    setCfg.smartLinkCfg.linkList.add(connectionInfoBean)
                }
            }
            val requestServerBodyJson = RequestBodies.objectJsonBody(setCfg)
            // This holds a separate result so the config read's data and code stay apart from the
            // set call's.
            var workResult1: AsyncResult<Any?> = AsyncResult<Any?>()
            try {
                val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                val response = service!!.setSmartLinkIPC(requestServerBodyJson).execute()
                if (response == null) {
                    workResult1.code = -1
                } else {
                    if (response.code() == 200) {//请求成功
                        val respBody = response.body()
                        if (respBody == null) {
                            workResult1.code = -1
                        } else {
                            // data 同时含 requestURL 和 statusCode 时,按失败体取状态码
                            val dataCode = respBody.code
                            if (dataCode == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)//直接转换是否能成功
                                    val dt = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    workResult1.data = dt
                                    if(dt != null){
                                        if (respBody.data!!.contains("requestURL") && respBody.data!!.contains(
                                                "statusCode"
                                            )
                                        ) {
                                            val ret = GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                            workResult1.code =
                                                if (ret.statusCode == 1) 0 else ret.statusCode
                                            workResult1.payload = ret.errorCode
                                        } else {
                                            workResult1.code = 0
                                        }
                                    }else{
                                        val dRet = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                        workResult1.code =
                                            if (dRet.statusCode == 1) 0 else dRet.statusCode
                                        workResult1.payload = dRet.errorCode
                                    }

                                } catch (e: Exception) {
                                    e.printStackTrace();
                                    LogUtils.e("*** convert data exception = " + e)
                                    try {
                                        workResult1.code =
                                            GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            ).errorCode//这里有可能是null
                                    } catch (e: Exception) {
                                        workResult1.code = -1
                                    }
                                }
                            } else {//直接转换错误码
                                workResult1.code = ErrorTipHelper.mapErrorCode(respBody.code)
                            }
                        }
                    } else {//数据异常
                        workResult1.code = ErrorTipHelper.mapErrorCode(response.code())
                    }
                }
                result.code = ResultMapper.map(workResult1)
                // The worker waits 6 s after the set call, whatever code it got, so the listener
                // hears back no sooner than that. An IOException from the call skips the wait and
                // gives -1.
                Thread.sleep(6 * 1000)
            } catch (e: IOException) {
                e.printStackTrace()
                result.code = -1
            }
        }

        /**
         * This reports whatever code runInBackground left, including early returns.
         */
        override fun onComplete() {
            callback.onResult(result)
        }
    }

    // Remote calls that fetch device, disk, Wi-Fi, parent-control, radio and port information,
    // and turn their failures into error codes.
    /**
     * Fetches DeviceInfo as XML from the cloud. The listener receives code 0 on success, otherwise
     * a mapped or device-supplied code.
     */
    override fun getDeviceInfo(callBack: ResultListener<DeviceInfo>) {
        // A new service instance is created on every call, and nothing here is cached between
        // requests.
        val apiService = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        apiService.getDeviceInfo().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                LogUtils.d("**** getDeviceInfo onFailure ")
                val result = AsyncResult<DeviceInfo>()
                // Transport failures (no reply at all) get their code from the exception. data is
                // never set on this path.
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<DeviceInfo>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        // A 200 with an empty or unparsable envelope gives -1 and leaves data
                        // unset.
                        result.code = -1
                    } else {
                        // Only respBody.code 0 means the reply carries device data in
                        // respBody.data. Any other value is mapped below without touching data.
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data = XmlUtils.fromXml(respBody.data, DeviceInfo::class.java)
                                if (result.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                        // A parsed DeviceInfo alone does not mean success: a body
                                        // holding both "requestURL" and "statusCode" is read as a
                                        // status reply, and its statusCode decides. statusCode 1
                                        // becomes code 0, and any other value is passed through
                                        // (statusCode 4 gives code 4).
                                        if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                    } else result.code = 0
                                } else {
                                    // The parser returned null instead of throwing, so the same
                                    // text is read as a status reply. A null XmlFailBody here
                                    // throws and lands in the catch below.
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    // Parsing as DeviceInfo threw, so the text is tried once more
                                    // as a status reply. If that also fails, the code falls back
                                    // to -1.
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    // In this fallback, statusCode is copied as-is, with no
                                    // mapping of 1 to 0. So a status reply that reaches this
                                    // branch with statusCode 1 reports code 1.
                                    result.code = xEntity.statusCode
                                } catch (e: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    // Only HTTP 200 counts. Every other status, 2xx included, goes through the
                    // same mapper as a non-zero respBody.code.
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // Every path ends here, so the listener gets exactly one result per request. On
                // error paths data may still hold the parsed object.
                callBack.onResult(result)
            }
        })
    }

    /**
     * Sends id to the HDD format-status endpoint and parses the reply as FormatStatus. Success and
     * error codes follow the same rules as getDeviceInfo.
     */
    override fun getHddFormatStatus(id: String, callBack: ResultListener<FormatStatus>) {
        val apiService = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        apiService.getHddFormatStatus(id).enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, throwable: Throwable) {
                val result = AsyncResult<FormatStatus>()
                result.code = toErrorCode(throwable)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                LogUtils.i("getHddFormatStatus===$response")
                val result = AsyncResult<FormatStatus>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data = XmlUtils.fromXml(respBody.data, FormatStatus::class.java)
                                if (result.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                        if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                    } else result.code = 0
                                } else {
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    // Null parse result: the status reply decides, with statusCode
                                    // 1 mapped to 0.
                                    if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    // As in the other XML fallbacks, statusCode is taken unchanged
                                    // here.
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    result.code = xEntity.statusCode
                                } catch (e: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    /**
     * Unlike the other fetches, this one runs as a WifiQualityTask on AsyncRunner instead of a
     * queued Retrofit call.
     */
    override fun queryWifiQuality(callBack: ResultListener<WifiQuality>) {
        AsyncRunner.execute(WifiQualityTask(callBack))
    }

    /**
     * Fetches the parent-control settings for one terminal by mac. The reply is JSON, parsed as
     * TermParentControlCfg.
     */
    override fun fetchTermParentControl(mac: String, callBack: ResultListener<TermParentControlCfg>) {
        val apiService = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        apiService.getParentControlOneDev(mac).enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<TermParentControlCfg>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<TermParentControlCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data = GsonUtils.fromJson(respBody.data, TermParentControlCfg::class.java)
                                if (result.data != null) {
                                    // Same rule as the XML paths: the markers "requestURL" and
                                    // "statusCode" mark a status reply even when the target type
                                    // parsed.
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val jEntity: JsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (1 == jEntity.statusCode) result.code = 0 else result.code = jEntity.statusCode
                                        // payload carries the reply's errorCode next to the mapped
                                        // code, including when statusCode 1 has turned code into
                                        // 0.
                                        result.payload = jEntity.errorCode
                                    } else result.code = 0
                                } else {
                                    // JSON null parse: statusCode decides the code, and errorCode
                                    // goes to payload.
                                    val jEntity: JsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    if (1 == jEntity.statusCode) result.code = 0 else result.code = jEntity.statusCode
                                    result.payload = jEntity.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    val jEntity: JsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    // The JSON fallback takes errorCode, not statusCode, as the
                                    // result code. So this branch and the XML fallback read
                                    // different fields.
                                    result.code = jEntity.errorCode
                                } catch (e: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    /**
     * Fetches AP radio parameters as JSON. Its codes follow the same rules as fetchTermParentControl.
     */
    override fun fetchApRfParaCfg(callBack: ResultListener<ApRfParaCfg>) {
        val apiService = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        apiService.getApRfPara().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<ApRfParaCfg>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<ApRfParaCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data = GsonUtils.fromJson(respBody.data, ApRfParaCfg::class.java)
                                if (result.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val jEntity: JsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (1 == jEntity.statusCode) result.code = 0 else result.code = jEntity.statusCode
                                        result.payload = jEntity.errorCode
                                    } else result.code = 0
                                } else {
                                    val jEntity: JsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    if (1 == jEntity.statusCode) result.code = 0 else result.code = jEntity.statusCode
                                    result.payload = jEntity.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    val jEntity: JsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    // errorCode, not statusCode, becomes the code when the target
                                    // parse threw.
                                    result.code = jEntity.errorCode
                                } catch (e: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    /**
     * Fetches the working state of all ports as XML, parsed as PortWorkStateList.
     */
    override fun fetchPortWorkStates(callBack: ResultListener<PortWorkStateList>) {
        val apiService = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        apiService.getAllPortStatus().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<PortWorkStateList>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<PortWorkStateList>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data = XmlUtils.fromXml(respBody.data, PortWorkStateList::class.java)
                                if (result.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                        if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                    } else result.code = 0
                                } else {
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    if (1 == xEntity.statusCode) result.code = 0 else result.code = xEntity.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    // statusCode is taken unchanged, so 1 is not mapped to 0 on
                                    // this path.
                                    val xEntity: XmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    result.code = xEntity.statusCode
                                } catch (e: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    /**
     * Router operations sent through CloudRequest to the device; each listener receives a single code,
     * 0 meaning success.
     */
    /**
     * Applies the connect type of every matching WAN to the device; WANs set to static IP
     * also get their address, mask, gateway and DNS settings.
     *
     * @param wanCfg the WAN settings to apply
     * @param callBack  0 successfully !0 failed
     */
    override fun saveAllWanCfg(wanCfg: WanListCfgBean, callBack: ResultListener<Int>) {
        val task = object : TaskCallback<Int>() {
            override fun runInBackground() {
                try {
                    // The device's current list is read first so each WAN request sends back the
                    // device's own values for every field the request does not change.
                    val wanResult = getWanCfgList()
                    if (wanResult.code == 0) {
                        val list = (wanResult.data as WanCfgList).wanCfgList
                        for (item in list) {
                            // Every device WAN is checked against every requested entry. Requested
                            // ids the device lacks are ignored. A duplicated id is sent twice, and
                            // the later entry's settings are what end up on the device. A null
                            // wanCfgList throws, and the outer catch reports -1.
                            for (i in wanCfg.wanCfgList!!) {
                                // item.id is parsed on every comparison; a non-numeric id throws
                                // and the whole call ends with -1.
                                if (i.id == item.id.toInt()) {
                                    item.connectType = i.connectType
                                    // Credentials are copied only for dial-up; other connect types
                                    // keep whatever user name and password the device reported.
                                    if (i.connectType == "DialUpInternet") {
                                        item.userName = i.userName
                                        item.password = i.password
                                    }
                                    val requestBody = RequestBodies.objectXmlBody(item)
                                    // execute() blocks until the device answers, so these requests
                                    // must stay inside runInBackground.
                                    val wanResponse = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                                        .setWanCfg(item.id.toInt(), requestBody).execute()
                                    val innerResult = AsyncResult<Any?>()
                                    // Each response is reduced to one code in a fixed order: no
                                    // response, HTTP status other than 200, empty body, non-zero
                                    // body code, then the device's own status in the body.
                                    if (wanResponse == null) {
                                        innerResult.code = -1
                                    } else if (wanResponse.code() != 200) {
                                        innerResult.code = ErrorTipHelper.mapErrorCode(wanResponse.code())
                                    } else {
                                        val respBody = wanResponse.body()
                                        if (respBody == null) {
                                            innerResult.code = -1
                                        } else if (respBody.code != 0) {
                                            innerResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                                        } else {
                                            try {
                                                LogUtils.d("*** respBody.data = " + respBody.data)
                                                innerResult.data = XmlUtils.fromXml(
                                                    respBody.data,
                                                    XmlFailBody::class.java
                                                )
                                                if (innerResult.data == null) {
                                                    val failBody = XmlUtils.fromXml(
                                                        respBody.data,
                                                        XmlFailBody::class.java
                                                    )

                                                    // statusCode 1 is the device's success status and
                                                    // becomes 0; any other status is passed on unmapped.
                                                    innerResult.code =
                                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                } else if (respBody.data.contains("requestURL") && respBody.data.contains(
                                                        "statusCode"
                                                    )
                                                ) {
                                                    val failBody = XmlUtils.fromXml(
                                                        respBody.data,
                                                        XmlFailBody::class.java
                                                    )

                                                    innerResult.code =
                                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                } else {
                                                    innerResult.code = 0
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                LogUtils.e("*** convert data exception = " + e)
                                                try {
                                                    // Here statusCode is taken as is; the 1-to-0 mapping
                                                    // above does not apply.
                                                    innerResult.code = XmlUtils.fromXml(
                                                        respBody.data,
                                                        XmlFailBody::class.java
                                                    ).statusCode
                                                } catch (ee: Exception) {
                                                    innerResult.code = -1
                                                }
                                            }
                                        }
                                    }
                                    result.code = ResultMapper.map(innerResult)
                                    if (innerResult.code != 0) {
                                        // Stops at the first failed WAN. WANs handled earlier stay
                                        // applied, later ones are not sent, and result.code
                                        // already holds the mapped failure.
                                        return
                                    }
                                    // Only staticIP entries go on to the address steps below.
                                    if (result.code == 0 && i.connectType == "staticIP") {
                                        //IP addr
                                        val ipResponse = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                                            .getIPAddress(item.id.toInt()).execute()
                                        val ipResult = AsyncResult<Any?>()
                                        if (ipResponse == null) {
                                            ipResult.code = -1
                                        } else if (ipResponse.code() != 200) {
                                            ipResult.code = ErrorTipHelper.mapErrorCode(ipResponse.code())
                                        } else {
                                            val respBody = ipResponse.body()
                                            if (respBody == null) {
                                                ipResult.code = -1
                                            } else if (respBody.code != 0) {
                                                ipResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                                            } else {
                                                try {
                                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                                    ipResult.data = XmlUtils.fromXml(
                                                        respBody.data,
                                                        IPAddress::class.java
                                                    )
                                                    if (ipResult.data == null) {
                                                        val failBody = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        )

                                                        ipResult.code =
                                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    } else if (respBody.data.contains("requestURL") && respBody.data.contains(
                                                            "statusCode"
                                                        )
                                                    ) {
                                                        val failBody = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        )

                                                        ipResult.code =
                                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    } else {
                                                        ipResult.code = 0
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    LogUtils.e("*** convert data exception = " + e)
                                                    try {
                                                        // Here statusCode is taken as is; the 1-to-0 mapping
                                                        // above does not apply.
                                                        ipResult.code = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        ).statusCode
                                                    } catch (ee: Exception) {
                                                        ipResult.code = -1
                                                    }
                                                }
                                            }
                                        }
                                        // A failed IP read ends the task with this code as
                                        // returned, without ResultMapper. The connect type already
                                        // sent for this WAN stays applied.
                                        if (ipResult.code != 0) {
                                            result.code = ipResult.code
                                            return
                                        }
                                        // Starting from the IPAddress the device returned keeps
                                        // every field not set below as the device reported it.
                                        val ipAddress = (ipResult.data as IPAddress)
                                        ipAddress.addressingType = "static"
                                        ipAddress.ipAddress = i.ipAddr
                                        ipAddress.subnetMask = i.netMask
                                        // Gateway and DNS get new objects holding only the
                                        // requested addresses, so anything else the device
                                        // returned in them is not sent back.
                                        ipAddress.defaultGateway = DefaultGateway()
                                        ipAddress.defaultGateway!!.ipAddress = i.gateway
                                        ipAddress.primaryDNS = PrimaryDNS()
                                        ipAddress.primaryDNS!!.ipAddress = i.primaryDns
                                        ipAddress.secondaryDNS = SecondaryDNS()
                                        ipAddress.secondaryDNS!!.ipAddress = i.secondaryDns
                                        val ipSetBody = RequestBodies.objectXmlBody(ipAddress)
                                        val ipSetResponse = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                                            .setIPAddress(item.id.toInt(), ipSetBody).execute()
                                        val ipSetResult = AsyncResult<Any?>()
                                        if (ipSetResponse == null) {
                                            ipSetResult.code = -1
                                        } else if (ipSetResponse.code() != 200) {
                                            ipSetResult.code = ErrorTipHelper.mapErrorCode(ipSetResponse.code())
                                        } else {
                                            val respBody = ipSetResponse.body()
                                            if (respBody == null) {
                                                ipSetResult.code = -1
                                            } else if (respBody.code != 0) {
                                                ipSetResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                                            } else {
                                                try {
                                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                                    ipSetResult.data = XmlUtils.fromXml(
                                                        respBody.data,
                                                        XmlFailBody::class.java
                                                    )
                                                    if (ipSetResult.data == null) {
                                                        val failBody = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        )

                                                        ipSetResult.code =
                                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    } else if (respBody.data.contains("requestURL") && respBody.data.contains(
                                                            "statusCode"
                                                        )
                                                    ) {
                                                        val failBody = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        )

                                                        ipSetResult.code =
                                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    } else {
                                                        ipSetResult.code = 0
                                                    }
                                                } catch (e: Exception) {
                                                    e.printStackTrace()
                                                    LogUtils.e("*** convert data exception = " + e)
                                                    try {
                                                        // Here statusCode is taken as is; the 1-to-0 mapping
                                                        // above does not apply.
                                                        ipSetResult.code = XmlUtils.fromXml(
                                                            respBody.data,
                                                            XmlFailBody::class.java
                                                        ).statusCode
                                                    } catch (ee: Exception) {
                                                        ipSetResult.code = -1
                                                    }
                                                }
                                            }
                                        }
                                        // A failure here ends the task with the mapped code, and
                                        // later WANs are not sent.
                                        result.code = ResultMapper.map(ipSetResult)
                                        if (result.code != 0) {
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A failed read is passed on with its own code, and nothing is sent to the
                        // device.
                        result.code = wanResult.code
                    }
                } catch (e: Exception) {
                    // Any exception, such as a failed execute(), a bad cast or a parse error, ends
                    // with -1 and is not logged. WANs already sent stay applied.
                    e.fillInStackTrace()
                    result.code = -1
                }
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        }
        AsyncRunner.execute2(task)
    }

    /**
     * Reads the guest network config without blocking. On success the parsed config is in data; on
     * a device status reply the code comes from statusCode and errorCode goes to payload.
     */
    override fun getGuestNet(callBack: ResultListener<GuestNetworkCfg>) {
        val call = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getGuestNetCfg()

        call.enqueue(object : Callback<DevResponse?> {
            override fun onResponse(
                call: Call<DevResponse?>,
                response: Response<DevResponse?>
            ) {
                val out = AsyncResult<GuestNetworkCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        out.code = -1
                    } else {
                        if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                out.data = GsonUtils.fromJson(
                                    respBody.data,
                                    GuestNetworkCfg::class.java
                                )
                                // A body that parses as a config can still be a device status
                                // reply; the text check below tells one apart by its requestURL
                                // and statusCode fields.
                                if (out.data == null) {
                                    val failBody = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )

                                    // statusCode 1 means success and becomes 0; any other status
                                    // is returned as is, with errorCode kept in payload for the
                                    // caller.
                                    out.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    out.payload = failBody.errorCode
                                } else if (respBody.data.contains("requestURL") && respBody.data.contains(
                                        "statusCode"
                                    )
                                ) {
                                    val failBody = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )

                                    out.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    out.payload = failBody.errorCode
                                } else {
                                    out.code = 0
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = " + e)
                                try {
                                    // This fallback reports errorCode, not statusCode, and skips
                                    // the 1-to-0 mapping, unlike the branches above.
                                    out.code = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    ).errorCode
                                } catch (ee: Exception) {
                                    out.code = -1
                                }
                            }
                        } else {
                            // HTTP and body codes both go through ErrorTipHelper.mapErrorCode,
                            // while the device status codes above are passed on unmapped.
                            out.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    }
                } else {
                    out.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(out)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                val result = AsyncResult<GuestNetworkCfg>()
                // Transport failures get their code from toErrorCode, not from the HTTP mapping.
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })
    }

    /**
     * Sends macAddressList as JSON through delIpAndMacBinding. The listener gets only a code from
     * ResultMapper.map; data is never set.
     */
    override fun deleteIpAndMacBindingByMac (macAddressList: MacAddressList, callBack: ResultListener<Int>) {
        val out = AsyncResult<Int>()
        val requestBody = RequestBodies.objectJsonBody(macAddressList)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .delIpAndMacBinding(requestBody)
            .enqueue(object : Callback<DevResponse?> {
                override fun onResponse(
                    call: Call<DevResponse?>,
                    response: Response<DevResponse?>
                ) {
                    val tmp = AsyncResult<Any?>()
                    if (response.code() == 200) {
                        val respBody = response.body()
                        if (respBody == null) {
                            tmp.code = -1
                        } else {
                            if (respBody.code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    // The reply is parsed only as a status body; a reply without
                                    // the requestURL and statusCode fields counts as success.
                                    tmp.data = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    if (tmp.data == null) {
                                        val failBody = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )

                                        tmp.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tmp.payload = failBody.errorCode
                                    } else if (respBody.data.contains("requestURL") && respBody.data.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        val failBody = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )

                                        tmp.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tmp.payload = failBody.errorCode
                                    } else {
                                        tmp.code = 0
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = " + e)
                                    try {
                                        // This fallback reports errorCode, not statusCode, and
                                        // skips the 1-to-0 mapping used above.
                                        tmp.code = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        ).errorCode
                                    } catch (ee: Exception) {
                                        tmp.code = -1
                                    }
                                }
                            } else {
                                tmp.code = ErrorTipHelper.mapErrorCode(respBody.code)
                            }
                        }
                    } else {
                        tmp.code = ErrorTipHelper.mapErrorCode(response.code())
                    }

                    // Maps with ResultMapper, as saveAllWanCfg does.
                    out.code = ResultMapper.map(tmp)
                    callBack.onResult(out)
                }

                // Retrofit calls only one of onResponse and onFailure per call, so out is filled
                // once.
                override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                    out.code = toErrorCode(t)
                    callBack.onResult(out)
                }
            })
    }

    /* 设备管理(MESH)网络访问实现类 */
    /**
     * 获取HC设备下边的MESH设备列表
     */
    override fun getHcMeshNodeList(callBack: ResultListener<HcMeshNodeList>) {
        // Each call builds a fresh service from CloudRequest. Retrofit then calls exactly one of
        // onFailure or onResponse, so callBack.onResult fires exactly once per request.
        val retrofitRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = retrofitRequest.getMeshNodeList()
        call.enqueue(object : Callback<DevResponse> {
            // This path runs when no HTTP response arrived at all. data stays unset and only the
            // code derived from the throwable is reported.
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                //nothing to do, just return the faild code
                val asyncResult = AsyncResult<HcMeshNodeList>()
                asyncResult.code = toErrorCode(t)
                callBack.onResult(asyncResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val asyncResult = AsyncResult<HcMeshNodeList>().also { result ->
                    val httpCode = response.code()
                    // Only exactly 200 counts as delivered. Any other status, including other 2xx
                    // codes, is turned into an app error code by ErrorTipHelper and the body is
                    // not read.
                    if (httpCode == 200) {
                        val respBody: DevResponse? = response.body()
                        if (respBody == null) {
                            // A 200 with no envelope body is reported as -1.
                            result.code = -1
                        } else if (respBody.code == 0) {
                            //convert the data to the destination bean data
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                // The data string is first parsed as the target bean. result.data
                                // stays set even when a later branch stores a nonzero code, so
                                // callers must check code before reading data.
                                result.data =
                                    GsonUtils.fromJson(respBody.data, HcMeshNodeList::class.java)
                                if (result.data != null) {
                                    // This is a plain substring test on the raw text, so a status
                                    // envelope is recognised when both words appear anywhere, even
                                    // inside values. A status envelope can parse into the bean
                                    // without error, which is why it is checked after a non-null
                                    // parse.
                                    if (respBody.data.contains("requestURL") && respBody.data.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        val failBody =
                                            GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        // statusCode 1 means the device carried out the request
                                        // and becomes 0. Any other value passes through unchanged,
                                        // e.g. statusCode 4 gives code 4. errorCode is kept in
                                        // payload for the 4006 rule below.
                                        result.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        result.payload = failBody.errorCode
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    // When the bean parse yields null, the same text is read as a
                                    // status envelope with the same statusCode rule.
                                    val failBody = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    //如果执行成功,则返回0;否则,返回设备的statusCode
                                    result.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    result.payload = failBody.errorCode
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                //代表有错误信息
                                //认为其只能是错误信息的json串
                                try {
                                    // This is the fallback when the bean parse throws. Unlike the
                                    // branches above, code here comes from errorCode rather than
                                    // statusCode, and payload is left unset.
                                    val failBody =
                                        GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                    result.code = failBody.errorCode
                                } catch (exception1: Exception) {
                                    // The result is -1 when the text is neither the bean nor a
                                    // status envelope.
                                    result.code = -1
                                }
                            }
                        } else {
                            // The cloud envelope itself reported failure, so its code is mapped
                            // and data is never parsed.
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(httpCode)
                    }
                    // device error code 26 is reported as 4006
                    if (result.payload == 26) {
                        // This runs after every branch and overrides the code already set, e.g.
                        // statusCode 4 with errorCode 26 ends as 4006. payload is only filled on
                        // the envelope branches, so the exception fallback and HTTP errors never
                        // reach it. Only this method applies the override.
                        result.code = 4006
                    }
                }
                // This line is reached on every onResponse path, including -1 and mapped error
                // codes.
                callBack.onResult(asyncResult)
            }
        })
    }

    /**
     * 获取设备的MESH AP参数能力集
     */
    override fun fetchBssParaCap(callBack: ResultListener<BssParaCap>) {
        // The request and decoding steps match getHcMeshNodeList, except that there is no payload
        // 26 to 4006 override. On a status envelope, payload keeps the device errorCode as is.
        val retrofitRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = retrofitRequest.getBssParamCfgCap()
        call.enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                //nothing to do, just return the faild code
                val asyncResult = AsyncResult<BssParaCap>()
                asyncResult.code = toErrorCode(t)
                callBack.onResult(asyncResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val asyncResult = AsyncResult<BssParaCap>().also { result ->
                    val httpCode = response.code()
                    if (httpCode == 200) {
                        val respBody = response.body()
                        if (respBody == null) {
                            result.code = -1
                        } else if (respBody.code == 0) {
                            //convert the data to the destination bean data
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data =
                                    GsonUtils.fromJson(respBody.data, BssParaCap::class.java)
                                if (result.data != null) {
                                    // The bean parse happens first, so a status envelope is only
                                    // recognised here when it also parses into a non-null
                                    // BssParaCap.
                                    if (respBody.data.contains("requestURL") && respBody.data.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        val failBody =
                                            GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        result.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        result.payload = failBody.errorCode
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    val failBody = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    //如果执行成功,则返回0;否则,返回设备的statusCode
                                    result.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    result.payload = failBody.errorCode
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                //代表有错误信息
                                //认为其只能是错误信息的json串
                                try {
                                    // On this fallback code is errorCode and payload stays unset.
                                    // A second parse failure yields -1.
                                    val failBody =
                                        GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                    result.code = failBody.errorCode
                                } catch (exception1: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(httpCode)
                    }
                }
                callBack.onResult(asyncResult)
            }
        })
    }

    /**
     * 设置MESH家庭组信息
     */
    override fun setMeshFamilyGroup(familyGrp: MeshFamilyGroup, callBack: ResultListener<Int>) {
        // One result object serves both callbacks. Retrofit calls only one of them per request, so
        // its code is written once.
        val ret = AsyncResult<Int>()
        val meshJsonBody = RequestBodies.objectJsonBody(familyGrp)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .setMeshFamilyGroup(meshJsonBody)
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                    ret.code = toErrorCode(t)
                    callBack.onResult(ret)
                }

                override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                    // JsonFailBody is the decode target because this request only gets a status
                    // back. The parsed object is used to derive the code and is not passed to
                    // callBack.
                    val result = AsyncResult<JsonFailBody>()
                    run {
                        val httpCode = response.code()
                        if (httpCode == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                result.code = -1
                            } else if (respBody.code == 0) {
                                //convert the data to the destination bean data
                                try {
                                    LogUtils.d("*** respBody.data = ${respBody.data}")
                                    result.data =
                                        GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    if (result.data != null) {
                                        // Because the target bean is JsonFailBody itself, the bean
                                        // parse and the envelope parse read the same text into the
                                        // same type.
                                        if (respBody.data.contains("requestURL") && respBody.data.contains(
                                                "statusCode"
                                            )
                                        ) {
                                            val failBody =
                                                GsonUtils.fromJson(
                                                    respBody.data,
                                                    JsonFailBody::class.java
                                                )
                                            result.code =
                                                if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            result.payload = failBody.errorCode
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        val failBody = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                        //如果执行成功,则返回0;否则,返回设备的statusCode
                                        result.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        result.payload = failBody.errorCode
                                    }
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                    LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                    //代表有错误信息
                                    //认为其只能是错误信息的json串
                                    try {
                                        // On this fallback code is errorCode and payload stays
                                        // unset. If parsing fails again, code is -1.
                                        val failBody =
                                            GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        result.code = failBody.errorCode
                                    } catch (exception1: Exception) {
                                        result.code = -1
                                    }
                                }
                            } else {
                                result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(httpCode)
                        }
                    }
                    // ResultMapper.map reduces the decoded result to one Int. The caller receives
                    // only that code and never any data.
                    ret.code = ResultMapper.map(result)
                    callBack.onResult(ret)
                }
            })
    }

    /**
     * 获取MESH定时组信息
     */
    override fun getMeshTimeGroup(callBack: ResultListener<MeshTimeGroup>) {
        // The request and decoding steps match fetchBssParaCap, with no payload 26 override.
        val retrofitRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = retrofitRequest.getMeshTimeGroup()
        call.enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                //nothing to do, just return the faild code
                val asyncResult = AsyncResult<MeshTimeGroup>()
                asyncResult.code = toErrorCode(t)
                callBack.onResult(asyncResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val asyncResult = AsyncResult<MeshTimeGroup>().also { result ->
                    val httpCode = response.code()
                    if (httpCode == 200) {
                        val respBody = response.body()
                        if (respBody == null) {
                            result.code = -1
                        } else if (respBody.code == 0) {
                            //convert the data to the destination bean data
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data =
                                    GsonUtils.fromJson(respBody.data, MeshTimeGroup::class.java)
                                if (result.data != null) {
                                    // A status envelope is only recognised here when it also
                                    // parses into a non-null MeshTimeGroup.
                                    if (respBody.data.contains("requestURL") && respBody.data.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        val failBody =
                                            GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        result.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        result.payload = failBody.errorCode
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    val failBody = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    //如果执行成功,则返回0;否则,返回设备的statusCode
                                    result.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    result.payload = failBody.errorCode
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                //代表有错误信息
                                //认为其只能是错误信息的json串
                                try {
                                    // On this fallback code is errorCode and payload stays unset.
                                    // A second parse failure yields -1.
                                    val failBody =
                                        GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                    result.code = failBody.errorCode
                                } catch (exception1: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(httpCode)
                    }
                }
                callBack.onResult(asyncResult)
            }
        })
    }

    /**
     * 查询无线设备网络强度信号
     */
    override fun getWifiStrength(callBack: ResultListener<WifiStrengthBean>) {
        // Unlike the other calls, this does not enqueue a Retrofit call here. WifiStrengthTask
        // runs through AsyncRunner.execute2 and is the one that answers callBack.
        AsyncRunner.execute2(WifiStrengthTask(callBack))
    }

    /**
     * 设置路由器Wifi参数
     */
    override fun setWifiCfg(wifiPara: RouterWifiBean, callBack: ResultListener<Int>) {
        // The save is handed to WifiConfigSaveTask through AsyncRunner.execute2, and the task
        // answers callBack. wifiPara is passed as is.
        AsyncRunner.execute2(WifiConfigSaveTask(wifiPara, callBack))
    }

    /**
     * 设置Wifi定时开关配置
     */
    override fun setWifiTimeSwitch(switchCfg: WifiTimeSwitchCfg, callBack: ResultListener<Int>) {
        // The same result object is filled by whichever callback Retrofit invokes, and each call
        // uses exactly one of them.
        val result = AsyncResult<Int>()
        val switchJsonBody = RequestBodies.objectJsonBody(switchCfg)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .setWifiTimeSwitchCfg(switchJsonBody)
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                    result.code = toErrorCode(t)
                    callBack.onResult(result)
                }

                override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                    // As in setMeshFamilyGroup, the response is decoded into JsonFailBody only to
                    // derive a code.
                    val retVal = AsyncResult<JsonFailBody>()
                    run {
                        val httpCode = response.code()
                        if (httpCode == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                retVal.code = -1
                            } else if (respBody.code == 0) {
                                //convert the data to the destination bean data
                                try {
                                    LogUtils.d("*** respBody.data = ${respBody.data}")
                                    retVal.data =
                                        GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    if (retVal.data != null) {
                                        // Here the target bean is JsonFailBody too, so the bean
                                        // parse and the envelope parse read the same text into the
                                        // same type.
                                        if (respBody.data.contains("requestURL") && respBody.data.contains(
                                                "statusCode"
                                            )
                                        ) {
                                            val failBody =
                                                GsonUtils.fromJson(
                                                    respBody.data,
                                                    JsonFailBody::class.java
                                                )
                                            // statusCode 1 becomes 0, and any other statusCode is
                                            // passed on, e.g. 7 stays 7. errorCode goes to payload
                                            // for ResultMapper.
                                            retVal.code =
                                                if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            retVal.payload = failBody.errorCode
                                        } else {
                                            retVal.code = 0
                                        }
                                    } else {
                                        val failBody = GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                        //如果执行成功,则返回0;否则,返回设备的statusCode
                                        retVal.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        retVal.payload = failBody.errorCode
                                    }
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                    LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                    //代表有错误信息
                                    //认为其只能是错误信息的json串
                                    try {
                                        // On this fallback code is errorCode and payload stays
                                        // unset. A second parse failure yields -1.
                                        val failBody =
                                            GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        retVal.code = failBody.errorCode
                                    } catch (exception1: Exception) {
                                        retVal.code = -1
                                    }
                                }
                            } else {
                                retVal.code = ErrorTipHelper.mapErrorCode(respBody.code)
                            }
                        } else {
                            retVal.code = ErrorTipHelper.mapErrorCode(httpCode)
                        }
                    }
                    // ResultMapper.map folds the decoded result into one Int, and the caller
                    // receives only this code.
                    result.code = ResultMapper.map(retVal)
                    callBack.onResult(result)
                }
            })
    }

    /**
     * 获取高频无线信号配置
     */
    override fun fetchHighBeltCfg(callBack: ResultListener<HighBeltCfg>) {
        // The request and decoding steps match fetchBssParaCap, with no payload 26 override.
        val retrofitRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = retrofitRequest.getHighBeltCfg()
        call.enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                //nothing to do, just return the faild code
                val asyncResult = AsyncResult<HighBeltCfg>()
                asyncResult.code = toErrorCode(t)
                callBack.onResult(asyncResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val asyncResult = AsyncResult<HighBeltCfg>().also { result ->
                    val httpCode = response.code()
                    if (httpCode == 200) {
                        val respBody = response.body()
                        if (respBody == null) {
                            result.code = -1
                        } else if (respBody.code == 0) {
                            //convert the data to the destination bean data
                            try {
                                LogUtils.d("*** respBody.data = ${respBody.data}")
                                result.data =
                                    GsonUtils.fromJson(respBody.data, HighBeltCfg::class.java)
                                if (result.data != null) {
                                    // A status envelope is only recognised here when it also
                                    // parses into a non-null HighBeltCfg.
                                    if (respBody.data.contains("requestURL") && respBody.data.contains(
                                            "statusCode"
                                        )
                                    ) {
                                        val failBody =
                                            GsonUtils.fromJson(
                                                respBody.data,
                                                JsonFailBody::class.java
                                            )
                                        result.code =
                                            if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        result.payload = failBody.errorCode
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    val failBody = GsonUtils.fromJson(
                                        respBody.data,
                                        JsonFailBody::class.java
                                    )
                                    //如果执行成功,则返回0;否则,返回设备的statusCode
                                    result.code =
                                        if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    result.payload = failBody.errorCode
                                }
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                                LogUtils.e("*** convert data exception = ${exception.printStackTrace()}")
                                //代表有错误信息
                                //认为其只能是错误信息的json串
                                try {
                                    // On this fallback code is errorCode and payload stays unset.
                                    // A second parse failure yields -1.
                                    val failBody =
                                        GsonUtils.fromJson(
                                            respBody.data,
                                            JsonFailBody::class.java
                                        )
                                    result.code = failBody.errorCode
                                } catch (exception1: Exception) {
                                    result.code = -1
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(httpCode)
                    }
                }
                callBack.onResult(asyncResult)
            }
        })
    }

    // Calls the cloud device API and turns each reply into a result for the caller.
    /**
     * Fetches the device firmware version. The listener gets exactly one result per call: a
     * transport failure, an HTTP or envelope error code, or a parsed FirmwareVerInfo with code 0.
     */
    override fun getFirmwareVerInfo(callBack: ResultListener<FirmwareVerInfo>) {
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)

        // The request runs asynchronously and the method returns at once. Retrofit calls only one
        // of onFailure or onResponse.
        iRequest.checkDevVersion().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<FirmwareVerInfo>()
                // The call never got a reply, so there is no body to read and toErrorCode(t) is
                // the only code.
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<FirmwareVerInfo>()

                // The body is read only for HTTP 200. Every other status code goes through
                // mapErrorCode in the else branch.
                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        // -1 marks a reply with no usable content. It is also used when the data
                        // cannot be parsed at all.
                        result.code = -1
                    }else{
                        // Code 0 only means the outer envelope succeeded. The inner data can still
                        // carry a device-side status that overrides it.
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                result.data = GsonUtils.fromJson(body.data, FirmwareVerInfo::class.java)
                                if (result.data != null) {
                                    // This is a substring test on the raw JSON text, so the words
                                    // count even inside values. Only text holding both
                                    // "requestURL" and "statusCode" is treated as a status reply.
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        // firmware version successful
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        // statusCode 1 counts as success, so
                                        // {"requestURL":..,"statusCode":1,"errorCode":7} gives
                                        // code 0 with payload 7. statusCode 4 gives code 4 with
                                        // payload 7. The parsed data stays in result either way.
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    // The parse above gave null, so the text is read as a status
                                    // reply instead. If this parse also gives null, the
                                    // dereference throws and the catch below handles it.
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                // On a parse error the code comes from errorCode, not statusCode.
                                // It is used as-is, without mapErrorCode.
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    // The data could not be read even as a JsonFailBody.
                                    result.code = -1
                                }
                            }
                        }else{
                            // Any non-zero envelope code is passed through the same mapper as HTTP
                            // status codes.
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }

                // Every branch above sets a code before reaching this point, so the listener is
                // always called once.
                callBack.onResult(result)
            }
        })
    }

    /**
     * Only an Int code reaches the listener; the parsed reply is dropped after mapping.
     * finalResult is shared by both callbacks, which is fine because only one of them runs per
     * call.
     */
    override fun startUpgrade(callBack: ResultListener<Int>) {
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val finalResult = AsyncResult<Int>()

        iRequest.remoteUpgrade().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                finalResult.code = toErrorCode(t)
                callBack.onResult(finalResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                // The reply is decoded into an AsyncResult of JsonFailBody first, so ResultMapper
                // can see both the code and the payload.
                val result = AsyncResult<JsonFailBody>()

                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        result.code = -1
                    }else{
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                // The decoding rules are the same as in getFirmwareVerInfo. The
                                // data is parsed as JsonFailBody because only the status fields
                                // are used.
                                result.data = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                if (result.data != null) {
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    result.code = -1
                                }

                            }
                        }else{
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // ResultMapper reduces the code and payload to the single Int the listener
                // receives. This covers the envelope, HTTP and parse-failure paths alike.
                finalResult.code = ResultMapper.map(result)
                callBack.onResult(finalResult)
            }

        })
    }

    /**
     * Fetches the DHCP server settings. The decoding matches getFirmwareVerInfo, except the data
     * is parsed as DHCPServerParamCfg and handed to the listener with the code.
     */
    override fun fetchDhcpServerCfg(callBack: ResultListener<DHCPServerParamCfg>) {
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)

        iRequest.getDHCPServerCfg().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<DHCPServerParamCfg>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<DHCPServerParamCfg>()

                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        result.code = -1
                    }else{
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                // A parsed object is kept even when a status reply later sets a
                                // non-zero code. Callers should check the code before using the
                                // data.
                                result.data = GsonUtils.fromJson(body.data, DHCPServerParamCfg::class.java)
                                if (result.data != null) {
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    result.code = -1
                                }
                            }
                        }else{
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }

                callBack.onResult(result)
            }
        })
    }

    /**
     * Sends nodeCfg as a JSON body and reports only a mapped Int code. The reply handling matches
     * startUpgrade.
     */
    override fun setMeshNodeCfg(nodeCfg: MeshNodeCfg, callBack: ResultListener<Int>) {
        val finalResult = AsyncResult<Int>()

        // Serialisation happens synchronously, before anything is enqueued. An exception thrown
        // here reaches the caller directly, and the listener is not called.
        val reqBody = RequestBodies.objectJsonBody(nodeCfg)
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call2 = iRequest.setMeshNodeCfg(reqBody)
        call2.enqueue(object : Callback<DevResponse>{
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                finalResult.code = toErrorCode(t)
                callBack.onResult(finalResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<JsonFailBody>()

                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        result.code = -1
                    }else{
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                result.data = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                if (result.data != null) {
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    result.code = -1
                                }
                            }
                        }else{
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // The listener gets the mapped code, never the parsed JsonFailBody.
                finalResult.code = ResultMapper.map(result)
                callBack.onResult(finalResult)
            }
        })
    }

    /**
     * Sends limitCfg as a JSON body and reports only a mapped Int code. The reply handling matches
     * startUpgrade and setMeshNodeCfg.
     */
    override fun setSpeedLimitCfg(
        limitCfg: SpeedLimitCfg,
        callBack: ResultListener<Int>
    ) {
        val finalResult = AsyncResult<Int>()

        // This is built on the caller's thread before enqueue. A failure here never reaches the
        // listener.
        val reqBody = RequestBodies.objectJsonBody(limitCfg)
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call2 = iRequest.setTermSpeedLimitCfg(reqBody)
        call2.enqueue(object : Callback<DevResponse>{
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                finalResult.code = toErrorCode(t)
                callBack.onResult(finalResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<JsonFailBody>()

                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        result.code = -1
                    }else{
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                result.data = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                if (result.data != null) {
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    result.code = -1
                                }
                            }
                        }else{
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // The codes from the envelope, HTTP status and status-reply paths all funnel
                // through ResultMapper here.
                finalResult.code = ResultMapper.map(result)
                callBack.onResult(finalResult)
            }
        })
    }

    /**
     * Sends guestNetCfg as a JSON body and reports only a mapped Int code. The reply handling
     * matches the other set calls.
     */
    override fun setGuestNet(
        guestNetCfg: GuestNetworkCfg,
        callBack: ResultListener<Int>
    ) {
        val finalResult = AsyncResult<Int>()

        // This is serialised before enqueue, so an exception here escapes to the caller instead of
        // the listener.
        val reqBody = RequestBodies.objectJsonBody(guestNetCfg)
        val iRequest = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call2 = iRequest.setGuestNetCfg(reqBody)
        call2.enqueue(object : Callback<DevResponse>{
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                finalResult.code = toErrorCode(t)
                callBack.onResult(finalResult)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<JsonFailBody>()

                if (response.code() == 200) {
                    val body = response.body()
                    if (body == null) {
                        result.code = -1
                    }else{
                        if (body.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = ${body.data}")
                                result.data = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                if (result.data != null) {
                                    // Replies without both marker words count as success even when
                                    // they parsed into an empty JsonFailBody.
                                    if (!body.data.contains("requestURL") || !body.data.contains("statusCode")) {
                                        result.code = 0
                                    } else {
                                        val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                        result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                        result.payload = statusFail.errorCode
                                    }
                                }else{
                                    val statusFail = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = if (statusFail.statusCode == 1) 0 else statusFail.statusCode
                                    result.payload = statusFail.errorCode
                                }
                            }catch (e: Exception){
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try{
                                    val failBody = GsonUtils.fromJson(body.data, JsonFailBody::class.java)
                                    result.code = failBody.errorCode
                                }catch (e: Exception){
                                    result.code = -1
                                }
                            }
                        }else{
                            result.code = ErrorTipHelper.mapErrorCode(body.code)
                        }
                    }
                }else{
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }

                // finalResult was created before enqueue. Only this callback or onFailure writes
                // to it, never both.
                finalResult.code = ResultMapper.map(result)
                callBack.onResult(finalResult)
            }
        })
    }

    override fun getNetCfg(callBack: ResultListener<WanListCfgBean>) {

        AsyncRunner.execute2(object : TaskCallback<WanListCfgBean>() {

            override fun runInBackground() {
                // Double WAN is always reported as unsupported and disabled. When getWanCfgList()
                // fails, this empty, non-null list is still returned together with its code.
                val list = WanListCfgBean()
                list.enableDoubleWan = false
                list.isSupportDoubleWan = false
                list.wanCfgList = ArrayList()
                list.wanCfgList?.clear()
                val ret = getWanCfgList()
                if (ret.code == 0) {
                    ret.data?.let {
                        // The cast assumes getWanCfgList() stored a WanCfgList in data. Any other
                        // type throws ClassCastException here.
                        val cloudWanList = (it as WanCfgList)
                        cloudWanList.wanCfgList.let {
                            it.forEach { cfg ->
                                var response: retrofit2.Response<DevResponse>? = null

                                try {
                                    // This call runs synchronously on the background thread, one
                                    // request per WAN entry. An exception leaves response null,
                                    // which becomes code -1 below.
                                    response = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                                        .getIPAddress(cfg.id.toInt()).execute()

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                val rspResult = AsyncResult<IPAddress>()
                                if (response == null) {
                                    rspResult.code = -1
                                } else if (response.code() == 200) {
                                    val respBody = response.body()
                                    if (respBody == null) {
                                        rspResult.code = -1
                                    } else if (respBody.code == 0) {
                                        try {
                                            LogUtils.d("*** respBody.data = " + respBody.data)
                                            rspResult.data = XmlUtils.fromXml(respBody.data, IPAddress::class.java)
                                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                                            if (rspResult.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                                rspResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            } else {
                                                rspResult.code = 0
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            LogUtils.e("*** convert data exception = $e")
                                            // When XML parsing throws, the code is the failure
                                            // body's statusCode taken as is, so 1 is not turned
                                            // into 0 on this path. If that parse also throws, the
                                            // code is -1.
                                            rspResult.code = try {
                                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                                            } catch (e2: Exception) {
                                                -1
                                            }
                                        }
                                    } else {
                                        // A nonzero envelope code is passed through
                                        // mapCloudErrorCode, so callers see the mapped value, not
                                        // the raw cloud code.
                                        rspResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                                    }
                                } else {
                                    // A non-200 HTTP status is mapped the same way as an envelope
                                    // code, so both end up in one code space.
                                    rspResult.code = ErrorTipHelper.mapErrorCode(response.code())
                                }

                                // Code 0 does not promise data: when the failure body carried
                                // statusCode 1, ipAddr is null here and is passed on as it is. A
                                // null bean from the converter is skipped silently rather than
                                // reported.
                                if(rspResult.code == 0) {
                                    val ipAddr = rspResult.data
                                    val wanCfgBean = RouterDataConverter.toWanCfgBean(cfg, ipAddr)
                                    wanCfgBean?.let {
                                        list.wanCfgList?.add(it)
                                    }
                                }
                                else {
                                    // forEach is inline, so this return leaves runInBackground
                                    // itself. The first WAN whose address lookup fails ends the
                                    // whole task, result.data is never given the partly filled
                                    // list, and only the failing code is reported.
                                    result.code = rspResult.code
                                    return
                                }
                            }
                        }
                    }
                    // Only reached when every WAN lookup succeeded, so ret.code is 0 here.
                    result.data = list
                    result.code = ret.code
                } else {
                    result.data = list
                    result.code = ret.code
                }
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    override fun fetchSpeedLimitList(mac: String, callBack: ResultListener<SpeedLimitList>) {

        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getTermSpeedLimitCfg().enqueue(object : Callback<DevResponse> {

            override fun onResponse(call: Call<DevResponse?>, response: retrofit2.Response<DevResponse?>) {
                val result = AsyncResult<SpeedLimitList>()
                // Only HTTP 200 leads to payload parsing. A 200 with no body gives -1.
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            result.data = GsonUtils.fromJson(respBody.data, SpeedLimitList::class.java)
                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                // errorCode is set only in this branch. The success, catch and
                                // non-200 paths leave it at its default.
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            // Unlike the XML paths, this fallback reports the JSON failure body's
                            // errorCode as the result code, not its statusCode.
                            result.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse?>, error: Throwable) {
                val result = AsyncResult<SpeedLimitList>()
                // A call that failed before any HTTP reply is converted by toErrorCode, not
                // mapCloudErrorCode.
                result.code = toErrorCode(error)
                callBack.onResult(result)
            }
        })
    }

    override fun getSmartQosCfg(callBack: ResultListener<SmartQosParaCfg>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getSmartQosCfg().enqueue(object: Callback<DevResponse> {

            override fun onResponse(call: Call<DevResponse?>, response: retrofit2.Response<DevResponse?>) {
                val result = AsyncResult<SmartQosParaCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            result.data = GsonUtils.fromJson(respBody.data, SmartQosParaCfg::class.java)
                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            result.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse?>, error: Throwable) {
                val result = AsyncResult<SmartQosParaCfg>()
                // Same transport-failure mapping as the other fetches. Each attempt gets its own
                // fresh result object.
                result.code = toErrorCode(error)
                callBack.onResult(result)
            }
        })
    }

    override fun getFirewallCfg(callBack: ResultListener<FirewallCfg>) {

        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getFirewallCfg().enqueue(object : Callback<DevResponse> {

            override fun onResponse(call: Call<DevResponse?>, response: retrofit2.Response<DevResponse?>) {
                val result = AsyncResult<FirewallCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            result.data = GsonUtils.fromJson(respBody.data, FirewallCfg::class.java)
                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            result.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse?>, error: Throwable) {
                val result = AsyncResult<FirewallCfg>()
                result.code = toErrorCode(error)
                callBack.onResult(result)
            }
        })
    }

    // 设置IP地址
    override fun setIPAddress(ipaddress: IPAddress, callBack: ResultListener<Int>) {
        val devIndex = AppManager.curLogin?.devBean?.deviceDesc ?: ""
        // The path index depends on the logged-in device's description. Descriptions accepted by
        // LocationFormatter.isSupported use "2", and all others, including the case with no login,
        // use "1".
        val wanIndex = if (LocationFormatter.isSupported(devIndex)) "2" else "1"

        // This one result object is shared by both callbacks. Only its code is ever set, and its
        // data is never filled.
        val result = AsyncResult<Int>()
        val body = RequestBodies.objectXmlBody(ipaddress)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).putIPAddress(body, wanIndex).enqueue(object : Callback<DevResponse> {

            override fun onResponse(call: Call<DevResponse?>, response: retrofit2.Response<DevResponse?>) {
                // The PUT reply is read as an XmlFailBody even on success.
                // ResultMapper.map then reduces it to the single Int code the caller
                // receives.
                val rspResult = AsyncResult<XmlFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        rspResult.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            rspResult.data = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                            if (rspResult.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                rspResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                rspResult.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            rspResult.code = try {
                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        rspResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    rspResult.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // Whatever rspResult holds, only the converted code reaches the caller, and
                // result.data stays unset.
                result.code = ResultMapper.map(rspResult)
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse?>, error: Throwable) {
                // The shared result object from above is reused here, so only its code is written
                // before the callback.
                result.code = toErrorCode(error)
                callBack.onResult(result)
            }
        })
    }

    override fun fetchRouterCap(callBack: ResultListener<RouterCap>) {

        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getRouterCap().enqueue(object : Callback<DevResponse> {

            override fun onResponse(call: Call<DevResponse?>, response: retrofit2.Response<DevResponse?>) {
                val result = AsyncResult<RouterCap>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            result.data = GsonUtils.fromJson(respBody.data, RouterCap::class.java)
                            // 数据中同时带有 requestURL 和 statusCode 时按失败体解析
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            result.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse?>, error: Throwable) {
                val result = AsyncResult<RouterCap>()
                result.code = toErrorCode(error)
                callBack.onResult(result)
            }
        })
    }

    override fun setWanCfg(wanIndex: Int, wanCfg: WanCfgBean, callBack: ResultListener<Int>) {
        // WAN settings are applied through WanConfigTask on AsyncRunner, not through a direct
        // enqueue like the fetch methods.
        AsyncRunner.execute2(WanConfigTask(wanIndex, wanCfg, callBack))
    }

    /**
     * 同步获取所有WAN口的配置列表
     */
    fun getWanCfgList(): AsyncResult<WanCfgList> {
        // wan口配置列表预定义返回对象
        val result = AsyncResult<WanCfgList>()

        // wan口配置列表
        val wanCfgList = WanCfgList()
        wanCfgList.wanCfgList = ArrayList()

        // 端口状态请求的返回结果
        var resp: Response<DevResponse>? = null

        try {
            val resp1: Call<DevResponse> = CloudRequest
                .createServiceClass(IRemoteDevApi::class.java)
                .getAllPortStatus()

            // 请求执行，同步阻塞模式
            resp = resp1.execute()
        } catch (ex:Exception) {
            ex.printStackTrace()
            result.code = -1
            return result
        }

        // 解析XML数据的中间结果对象
        val response = resp
        val parseResult = AsyncResult<PortWorkStateList?>().apply {
            when(response) {
                null -> {
                    // 请求返回为null报错
                    this@apply.code = -1
                }
                else -> {
                    when (response.code()) {
                        200 -> {
                            val respBody = response.body()

                            when (respBody) {
                                null -> {
                                    this@apply.code = -1
                                }
                                else -> {
                                    when (respBody.code) {
                                        0 -> {
                                            try {
                                                LogUtils.d("*** respBody.data = " + respBody.data)

                                                this@apply.data = XmlUtils.fromXml(respBody.data,
                                                    PortWorkStateList::class.java)

                                                if (this@apply.data != null) {
                                                    if (respBody.data.contains("requestURL") &&
                                                        respBody.data.contains("statusCode")) {
                                                        // 验证状态字段
                                                        val failBody = XmlUtils.fromXml(respBody.data,
                                                            XmlFailBody::class.java
                                                        )

                                                        this@apply.code =
                                                            if (failBody.statusCode == 1) {
                                                                0
                                                            } else {
                                                                failBody.statusCode
                                                            }
                                                    } else {
                                                        this@apply.code = 0
                                                    }
                                                } else {
                                                    // 转换失败时按错误报文验证状态字段
                                                    val failBody = XmlUtils.fromXml(respBody.data,
                                                        XmlFailBody::class.java
                                                    )

                                                    this@apply.code =
                                                        if (failBody.statusCode == 1) {
                                                            0
                                                        } else {
                                                            failBody.statusCode
                                                        }
                                                }
                                            } catch (ex: Exception) {
                                                ex.printStackTrace()
                                                LogUtils.e("*** convert data exception = ${ex.printStackTrace()}")
                                                // 转换失败尝试读取错误报文中的状态码
                                                try {
                                                    val failBody = XmlUtils.fromXml(respBody.data,
                                                        XmlFailBody::class.java)

                                                    this@apply.code = failBody.statusCode
                                                } catch (xe: java.lang.Exception) {
                                                    this@apply.code = -1
                                                }
                                            }
                                        }
                                        else -> {
                                            // 其他返回码做特殊处理
                                            this@apply.code = ErrorTipHelper.mapErrorCode(respBody.code)
                                        }
                                    }
                                }
                            }
                        }
                        else -> {
                            this@apply.code = ErrorTipHelper.mapErrorCode(response.code())
                        }
                    }
                }
            }
        }

        if (parseResult.code == 0) {
            val portWorkStateList = parseResult.data

            // WAN口配置列表
            val  wanCfgList = WanCfgList()
            wanCfgList.wanCfgList = ArrayList()

            try {
                for (portState in portWorkStateList!!.portList.portList) {
                    if (portState.portType == "") {
                        // 获取具体的WAN口配置
                        val call1: Call<DevResponse> = CloudRequest
                            .createServiceClass(IRemoteDevApi::class.java)
                            .getWanCfg(portState.id)

                        val wanResp: Response<DevResponse>? = call1.execute()

                        // 获取具体WAN口的配置信息, 解析返回的XML数据
                        val wanParseResult = AsyncResult<WanCfg?>().apply {
                            when (wanResp) {
                                null -> {
                                    this@apply.code = -1
                                }
                                else -> {
                                    when (wanResp.code()) {
                                        200 -> {
                                            val respBody = wanResp.body()

                                            when (respBody) {
                                                null -> {
                                                    this@apply.code = -1
                                                }
                                                else -> {
                                                    when (respBody.code) {
                                                        0 -> {
                                                            try {
                                                                LogUtils.d("*** respBody.data = " + respBody.data)
                                                                this@apply.data = XmlUtils.fromXml(respBody.data, WanCfg::class.java)
                                                                if (this@apply.data != null) {
                                                                    if (respBody.data.contains("requestURL") &&
                                                                        respBody.data.contains("statusCode")) {
                                                                        // 验证状态字段
                                                                        val failBody = XmlUtils.fromXml(respBody.data,
                                                                            XmlFailBody::class.java
                                                                        )

                                                                        this@apply.code =
                                                                            if (failBody.statusCode == 1) {
                                                                                0
                                                                            } else {
                                                                                failBody.statusCode
                                                                            }
                                                                    } else {
                                                                        this@apply.code = 0
                                                                    }
                                                                } else {
                                                                    // 转换失败时按错误报文验证状态字段
                                                                    val failBody = XmlUtils.fromXml(respBody.data,
                                                                        XmlFailBody::class.java
                                                                    )

                                                                    this@apply.code =
                                                                        if (failBody.statusCode == 1) {
                                                                            0
                                                                        } else {
                                                                            failBody.statusCode
                                                                        }
                                                                }
                                                            } catch (ex: Exception) {
                                                                ex.printStackTrace()
                                                                LogUtils.e("*** convert data exception = ${ex.printStackTrace()}")
                                                                // 转换失败尝试读取错误报文中的状态码
                                                                try {
                                                                    val failBody = XmlUtils.fromXml(respBody.data,
                                                                        XmlFailBody::class.java)

                                                                    this@apply.code = failBody.statusCode
                                                                } catch (xe: java.lang.Exception) {
                                                                    this@apply.code = -1
                                                                }
                                                            }
                                                        }
                                                        else -> {
                                                            // 其他返回码做特殊处理
                                                            this@apply.code = ErrorTipHelper.mapErrorCode(respBody.code)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        else -> {
                                            this@apply.code = ErrorTipHelper.mapErrorCode(wanResp.code())
                                        }
                                    }
                                }
                            }
                        }

                        // 只添加解析成功的WAN口配置
                        if (wanParseResult.code == 0) {
                            wanParseResult.data?.let {
                                wanCfgList.wanCfgList.add(it)
                            }
                        }

                        result.code = wanParseResult.code
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()

                // 出现异常统一返回错误码
                result.code = -1
            }
            result.data = wanCfgList
        } else {
            result.code = parseResult.code
        }

        return result
    }

    override fun getEzvizCfg(callBack: ResultListener<EzvizCfg>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getEzvizCfg()
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, ex: Throwable) {
                    val result = AsyncResult<EzvizCfg>()
                    result.code = toErrorCode(ex)
                    callBack.onResult(result)
                }

                override fun onResponse(
                    call: Call<DevResponse>,
                    response: Response<DevResponse>
                ) {
                    // 请求返回
                    val parsed = AsyncResult<EzvizCfg?>()
                    if (response.code() == 200) {
                        val respBody = response.body()
                        if (respBody == null) {
                            parsed.code = -1
                        } else if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)

                                parsed.data = XmlUtils.fromXml(respBody.data,
                                    EzvizCfg::class.java)

                                if (parsed.data != null) {
                                    if (respBody.data.contains("requestURL") &&
                                        respBody.data.contains("statusCode")) {
                                        // 验证状态字段
                                        val failBody = XmlUtils.fromXml(respBody.data,
                                            XmlFailBody::class.java
                                        )

                                        parsed.code = (
                                            if (failBody.statusCode == 1) {
                                                0
                                            } else {
                                                failBody.statusCode
                                            }
                                        )
                                    } else {
                                        parsed.code = 0
                                    }
                                } else {
                                    // 转换失败时按错误报文验证状态字段
                                    val failBody = XmlUtils.fromXml(respBody.data,
                                        XmlFailBody::class.java
                                    )

                                    parsed.code = (
                                        if (failBody.statusCode == 1) {
                                            0
                                        } else {
                                            failBody.statusCode
                                        }
                                    )
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                LogUtils.e("*** convert data exception = ${ex.printStackTrace()}")
                                // 转换失败尝试读取错误报文中的状态码
                                try {
                                    val failBody = XmlUtils.fromXml(respBody.data,
                                        XmlFailBody::class.java)

                                    parsed.code = failBody.statusCode
                                } catch (xe: java.lang.Exception) {
                                    parsed.code = -1
                                }
                            }
                        } else {
                            // 其他返回码做特殊处理
                            parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    } else {
                        parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                    }
                    callBack.onResult(parsed)
                }
            })
    }

    private fun toErrorCode(e: Throwable): Int {
        e.message?.let { msg ->
            LogUtils.d(" get exception msg = " + msg)
            if (msg.contains("timeout")) {
                return 5010
            }
        }
        return -1
    }

    /**
     * 设置mesh时间组配置
     * @param   timeGrp         要设置的mesh时间组
     * @param   callBack        设置结果返回
     */
    override fun setMeshTimeGroup(timeGrp: MeshTimeGroup, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()

        // 对象转为JSON请求体
        val requestBody = RequestBodies.objectJsonBody(timeGrp)
        val call = CloudRequest.createServiceClass(IRemoteDevApi::class.java)

        call.setMeshTimeGroup(requestBody)
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, ex: Throwable) {
                    // 网络访问失败
                    result.code = toErrorCode(ex)
                    callBack.onResult(result)
                }

                override fun onResponse(
                    call: Call<DevResponse>,
                    response: Response<DevResponse>
                ) {
                    val parsed = AsyncResult<JsonFailBody?>()
                    if (response.code() == 200) {
                        val respBody = response.body()
                        if (respBody == null) {
                            parsed.code = -1
                        } else if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)

                                parsed.data = GsonUtils.fromJson(respBody.data,
                                    JsonFailBody::class.java)

                                if (parsed.data != null) {
                                    if (respBody.data.contains("requestURL") &&
                                        respBody.data.contains("statusCode")) {
                                        // 验证状态字段
                                        val failBody = GsonUtils.fromJson(respBody.data,
                                            JsonFailBody::class.java)

                                        parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        parsed.payload = failBody.errorCode
                                    } else {
                                        parsed.code = 0
                                    }
                                } else {
                                    val failBody = GsonUtils.fromJson(respBody.data,
                                        JsonFailBody::class.java)

                                    parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    parsed.payload = failBody.errorCode
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                LogUtils.e("*** convert data exception = ${ex.printStackTrace()}")
                                // 转换失败尝试读取错误报文中的错误码
                                try {
                                    parsed.code = GsonUtils.fromJson(respBody.data,
                                        JsonFailBody::class.java).errorCode
                                } catch (xe: java.lang.Exception) {
                                    parsed.code = -1
                                }
                            }
                        } else {
                            parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    } else {
                        parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                    }
                    result.code = ResultMapper.map(parsed)
                    callBack.onResult(result)
                }
            })
    }

    /**
     * 获取NAT模式信息
     * @param callBack 网络访问结果返回
     */
    override fun getNatModeInfo(callBack: ResultListener<NATModeInfo>) {
        val req: Call<DevResponse> = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getNATModeInfo()

        req.enqueue(object : Callback<DevResponse> {
            override fun onFailure(req: Call<DevResponse>, ex: Throwable) {
                // 网络访问失败
                val result = AsyncResult<NATModeInfo>()
                result.code = toErrorCode(ex)
                callBack.onResult(result)
            }

            override fun onResponse(
                call: Call<DevResponse>,
                response: Response<DevResponse>
            ) {
                val parsed = AsyncResult<NATModeInfo>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)

                            parsed.data = GsonUtils.fromJson(respBody.data,
                                NATModeInfo::class.java)

                            if (parsed.data != null) {
                                if (respBody.data.contains("requestURL") &&
                                    respBody.data.contains("statusCode")) {
                                    // 验证状态字段
                                    val failBody = GsonUtils.fromJson(respBody.data,
                                        JsonFailBody::class.java)

                                    parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    parsed.payload = failBody.errorCode
                                } else {
                                    parsed.code = 0
                                }
                            } else {
                                val failBody = GsonUtils.fromJson(respBody.data,
                                    JsonFailBody::class.java)

                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.payload = failBody.errorCode
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            LogUtils.e("*** convert data exception = ${ex.printStackTrace()}")
                            // 转换失败尝试读取错误报文中的错误码
                            try {
                                parsed.code = GsonUtils.fromJson(respBody.data,
                                    JsonFailBody::class.java).errorCode
                            } catch (xe: java.lang.Exception) {
                                parsed.code = -1
                            }
                        }
                    } else {
                        parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(parsed)
            }
        })
    }

    /**
     * 获取mesh家庭组信息
     * @param callBack 网路访问结果返回
     */
    override fun getMeshFamilyGroup(callBack: ResultListener<MeshFamilyGroup>) {
        val req = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getMeshFamilyGroup()

        req.enqueue(object : Callback<DevResponse> {
            override fun onFailure(req: Call<DevResponse>, ex: Throwable) {
                // 网络访问失败
                val result = AsyncResult<MeshFamilyGroup>()
                result.code = toErrorCode(ex)
                callBack.onResult(result)
            }

            override fun onResponse(
                req: Call<DevResponse>,
                response: Response<DevResponse>
            ) {
                val parsed = AsyncResult<MeshFamilyGroup>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)

                            parsed.data = GsonUtils.fromJson(respBody.data,
                                MeshFamilyGroup::class.java)

                            if (parsed.data != null) {
                                if (respBody.data.contains("requestURL") &&
                                    respBody.data.contains("statusCode")) {
                                    // 验证状态字段
                                    val failBody = GsonUtils.fromJson(respBody.data,
                                        JsonFailBody::class.java)

                                    parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    parsed.payload = failBody.errorCode
                                } else {
                                    parsed.code = 0
                                }
                            } else {
                                val failBody = GsonUtils.fromJson(respBody.data,
                                    JsonFailBody::class.java)

                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.payload = failBody.errorCode
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            LogUtils.e("*** convert data exception = ${ex.printStackTrace()}")
                            // 转换失败尝试读取错误报文中的错误码
                            try {
                                parsed.code = GsonUtils.fromJson(respBody.data,
                                    JsonFailBody::class.java).errorCode
                            } catch (xe: java.lang.Exception) {
                                parsed.code = -1
                            }
                        }
                    } else {
                        parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(parsed)
            }
        })
    }

    /**
     * 设置高吞吐模式的开启状态
     * @param enable     是否开启高吞吐模式
     * @param callBack   结果返回
     */
    override fun setSwitchEnabled(enable: Boolean, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()

        // 构建请求数据
        val highBeltCfg = HighBeltCfg()
        highBeltCfg.highBeltModeCfg = HighBeltCfg.HighBeltCfgBean()
        highBeltCfg.highBeltModeCfg.enable = enable

        val requestBody = RequestBodies.objectJsonBody(highBeltCfg)
        val call = CloudRequest.createServiceClass(IRemoteDevApi::class.java)

        // 异步执行网络访问
        call.setHighBeltCfg(requestBody)
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                    // 网络访问失败
                    result.code = toErrorCode(t)
                    callBack.onResult(result)
                }

                override fun onResponse(
                    call: Call<DevResponse>,
                    response: Response<DevResponse>
                ) {
                    // 请求结果处理
                    val parsed = AsyncResult<JsonFailBody?>()
                    if (response.code() == 200) {
                        val respBody = response.body()
                        if (respBody == null) {
                            parsed.code = -1
                        } else if (respBody.code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)

                                parsed.data = GsonUtils.fromJson(respBody.data,
                                    JsonFailBody::class.java)

                                if (parsed.data != null) {
                                    if (respBody.data.contains("requestURL") &&
                                        respBody.data.contains("statusCode")) {
                                        // 验证状态字段
                                        val failBody = GsonUtils.fromJson(respBody.data,
                                            JsonFailBody::class.java)

                                        parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        parsed.payload = failBody.errorCode
                                    } else {
                                        parsed.code = 0
                                    }
                                } else {
                                    val failBody = GsonUtils.fromJson(respBody.data,
                                        JsonFailBody::class.java)

                                    parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    parsed.payload = failBody.errorCode
                                }
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                LogUtils.e("*** convert data exception = ${ex.printStackTrace()}")
                                // 转换失败尝试读取错误报文中的错误码
                                try {
                                    parsed.code = GsonUtils.fromJson(respBody.data,
                                        JsonFailBody::class.java).errorCode
                                } catch (xe: java.lang.Exception) {
                                    parsed.code = -1
                                }
                            }
                        } else {
                            parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                        }
                    } else {
                        parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                    }
                    result.code = ResultMapper.map(parsed)
                    callBack.onResult(result)
                }
            })
    }

    /**
     * Cloud-side RouterAsyncApi. Each method sends one IRemoteDevApi request and reports through the
     * callback with a code where 0 means success. Checks run in this order: a non-200 HTTP status,
     * then a missing body, then a non-zero envelope code, then the payload itself.
     */
    override fun getWanInfo(callBack: ResultListener<List<WanInfo>>) {
        // One result per request, shared by both callbacks. Retrofit invokes exactly one of
        // onFailure or onResponse per call, so onResult fires once.
        val result = AsyncResult<List<WanInfo>>()
        // createServiceClass is called again for every request.
        val wanInfoListCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        wanInfoListCall.getWanInfoList().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                // The request got no HTTP reply, so toErrorCode maps the throwable and data stays
                // unset.
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<WanInfoList>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        // A 200 with no body gets -1, the same code used when the body cannot be
                        // read in either shape.
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = XmlUtils.fromXml(respBody.data, WanInfoList::class.java)
                            // parsed is a staging result. Its data reaches the caller only through
                            // the wanList copy after the code check.
                            parsed.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                // The same text is read again in the status shape. For example,
                                // statusCode 4 is reported as code 4.
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                // statusCode 1 stands for success
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            // This fallback takes statusCode as it is, so a status of 1 is
                            // reported as 1 here and is not turned into 0 as in the branch above.
                            // If the body cannot be read as XmlFailBody either, the code is -1.
                            parsed.code = try {
                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        // A non-zero envelope code goes through ErrorTipHelper.mapErrorCode, the same
                        // converter used below for HTTP statuses.
                        parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    // Any HTTP status other than 200, including other 2xx codes, counts as
                    // failure. For example, 500 is reported as ErrorTipHelper.mapErrorCode(500).
                    parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                result.code = parsed.code
                // Failure codes are passed on, but no partial data is.
                if (parsed.code == 0) {
                    // wanList is copied out only on code 0, so every failure reaches the caller
                    // with data unset.
                    parsed.data?.let { result.data = it.wanList }
                }
                callBack.onResult(result)
            }
        })
    }

    override fun fetchDeviceCap(callBack: ResultListener<DeviceCap>) {

        val deviceCapCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        deviceCapCall.getSystemCap().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<DeviceCap>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                // A new result is built inside each callback, so nothing is shared between the two
                // paths.
                val result = AsyncResult<DeviceCap>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = XmlUtils.fromXml(respBody.data, DeviceCap::class.java)
                            // data is stored before the status check. A status reply that still
                            // parses as DeviceCap leaves that object in result.data while code is
                            // non-zero, so callers must check code before data.
                            result.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                // statusCode 1 stands for success
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            result.code = try {
                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    /**
     * Sends the rebootDev request and parses the reply like the other methods.
     * ResultMapper.map alone decides the reported code, and result.data is never set,
     * so callers only get the code.
     */
    override fun reboot(callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        val rebootDevCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        rebootDevCall.rebootDev().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                LogUtils.d(" onFailure${t.printStackTrace()}")
                LogUtils.d(" onFailure" + t.message)
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<XmlFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            // The reply is itself read as XmlFailBody. If it parses and lacks the
                            // requestURL/statusCode pair, code is 0 without looking at its fields.
                            val data = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            parsed.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                // statusCode 1 stands for success
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            parsed.code = try {
                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // Only the mapped code reaches the caller; the parsed XmlFailBody is dropped.
                result.code = ResultMapper.map(parsed)
                callBack.onResult(result)
            }
        })
    }

    override fun setMeshUserGroup(userGrp: MeshUserGroup, callBack: ResultListener<Int>) {
        val result = AsyncResult<Int>()
        // The group is turned into a JSON request body before the call is created.
        val body = RequestBodies.objectJsonBody(userGrp)
        val setUserGrpCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        setUserGrpCall.setMeshUserGroup(body).enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<JsonFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            // The reply is itself read as JsonFailBody. If it parses and lacks the
                            // requestURL/statusCode pair, code is 0 without looking at its fields.
                            val data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            parsed.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // statusCode 1 stands for success
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                // errorCode travels with parsed into ResultMapper.map along with
                                // code.
                                parsed.payload = failBody.errorCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            // In the JSON fallback the code comes from errorCode, not statusCode.
                            // It is -1 when the body cannot be read as JsonFailBody either.
                            parsed.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // Only the mapped code reaches the caller; the parsed JsonFailBody is dropped.
                result.code = ResultMapper.map(parsed)
                callBack.onResult(result)
            }
        })
    }

    override fun getLedLightCfg(callBack: ResultListener<LedLightCfg>) {
        val ledCfgCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        ledCfgCall.getLedLightCfg().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<LedLightCfg>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<LedLightCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = GsonUtils.fromJson(respBody.data, LedLightCfg::class.java)
                            // As with the other JSON reads, data is kept even when the status
                            // branch below sets a non-zero code.
                            result.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                // The text is read as JsonFailBody because data is null or the
                                // text is a status reply. errorCode is copied along with the code.
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // statusCode 1 stands for success
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            result.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    override fun getMeshUserGroup(callBack: ResultListener<MeshUserGroup>) {
        val meshUserCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        meshUserCall.getMeshUserGroup().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<MeshUserGroup>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<MeshUserGroup>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = GsonUtils.fromJson(respBody.data, MeshUserGroup::class.java)
                            result.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // statusCode 1 stands for success
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            result.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    override fun fetchWorkMode(callBack: ResultListener<WorkMode>) {
        val workModeCall = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        workModeCall.getWorkMode().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<WorkMode>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<WorkMode>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = " + respBody.data)
                            val data = GsonUtils.fromJson(respBody.data, WorkMode::class.java)
                            result.data = data
                            // A body holding requestURL and statusCode is a status reply, not the payload
                            if (data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // statusCode 1 stands for success
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            result.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e1: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }
        })
    }

    // Router API calls made through the cloud remote-device service.
    /**
     * Reads the auto-maintenance config through the cloud service and reports only whether it is
     * enabled. Codes follow the shared rules: 0 on success, a mapped HTTP or service code, a
     * fail-body code, or -1.
     */
    override fun getAutoRebootCfg(callBack: ResultListener<Boolean>) {
        val asyncResult: AsyncResult<Boolean> = AsyncResult<Boolean>()
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getAutoMaintCfg().enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val tempResult: AsyncResult<AutoMaintCfg?> = AsyncResult<AutoMaintCfg?>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    // -1 is the code reported when both parses throw.
                    var errorCode = -1
                    if (respBody == null) {
                        // An HTTP 200 with no body is reported as -1, and data stays null.
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = GsonUtils.fromJson(respBody.data, AutoMaintCfg::class.java)
                                if (tempResult.data != null) {
                                    // An error reply also parses; it is told apart by its requestURL and statusCode
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        // statusCode 1 means success
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tempResult.payload = failBody.errorCode
                                    } else {
                                        // A parsed reply without requestURL and statusCode counts
                                        // as success, with code 0.
                                        tempResult.code = 0
                                    }
                                } else {
                                    // The reply did not parse as the expected type, so it is read
                                    // as a fail body instead. If that parse throws as well,
                                    // control passes to the catch below.
                                    val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    tempResult.payload = failBody.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    // Fallback when parsing throws: take the fail body's errorCode
                                    // as the code. If that parse also fails, code keeps the
                                    // default -1.
                                    errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            // A non-zero service code is mapped by ErrorCodeConverter, and data
                            // stays null.
                            tempResult.code = ErrorTipHelper.mapErrorCode(code)
                        }
                    }
                } else {
                    // Any HTTP status other than 200 (for example 404) is mapped by
                    // ErrorCodeConverter. The body is not read.
                    tempResult.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // asyncResult is shared with onFailure. On every path exactly one of the two fills
                // it and calls back.
                asyncResult.code = tempResult.code
                // Only the enable flag leaves this method. It is null whenever parsing failed or
                // sysMaintCfg is absent, even when code is 0.
                asyncResult.data = tempResult.data?.sysMaintCfg?.enable
                callBack.onResult(asyncResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                // A transport failure carries no data, only the code derived from the Throwable.
                asyncResult.code = toErrorCode(t)
                callBack.onResult(asyncResult)
            }
        })
    }

    /**
     * Returns the whole WiFi time-switch config. Decoding and code rules are the same as in
     * getAutoRebootCfg.
     */
    override fun getWifiTimeSwitch(callBack: ResultListener<WifiTimeSwitchCfg>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getWifiTimeSwitchCfg().enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val tempResult: AsyncResult<WifiTimeSwitchCfg> = AsyncResult<WifiTimeSwitchCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    // Stays -1 unless the fallback parse in the catch block succeeds.
                    var errorCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = GsonUtils.fromJson(respBody.data, WifiTimeSwitchCfg::class.java)
                                if (tempResult.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tempResult.payload = failBody.errorCode
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    tempResult.payload = failBody.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            tempResult.code = ErrorTipHelper.mapErrorCode(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // tempResult is handed over directly, so the caller receives both code and
                // errorCode when a fail body was parsed.
                callBack.onResult(tempResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                // A fresh result is built here because no result object outlives onResponse in
                // this method.
                val tempResult: AsyncResult<WifiTimeSwitchCfg?> = AsyncResult<WifiTimeSwitchCfg?>()
                tempResult.code = toErrorCode(t)
                callBack.onResult(tempResult)
            }
        })
    }

    /**
     * Returns the HDD list from an XML reply. Error codes come from statusCode only.
     */
    override fun fetchHddList(callBack: ResultListener<HddList>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getHddCap().enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val tempResult: AsyncResult<HddList> = AsyncResult<HddList>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var errorCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                // HDD capability comes back as XML, so XmlUtils and
                                // XmlFailBody are used here.
                                tempResult.data = XmlUtils.fromXml(respBody.data, HddList::class.java)
                                if (tempResult.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                        // XmlFailBody supplies only statusCode, so errorCode is
                                        // never set on this path.
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    // The XML fallback takes statusCode as the code, whereas the
                                    // JSON paths take errorCode.
                                    errorCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            tempResult.code = ErrorTipHelper.mapErrorCode(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(tempResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                val tempResult: AsyncResult<HddList?> = AsyncResult<HddList?>()
                tempResult.code = toErrorCode(t)
                callBack.onResult(tempResult)
            }
        })
    }

    /**
     * Returns the terminal list from a JSON reply. Decoding and code rules are the same as in
     * getAutoRebootCfg.
     */
    override fun getTerminalList(callBack: ResultListener<TerminalList>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getTerminalList().enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val tempResult: AsyncResult<TerminalList> = AsyncResult<TerminalList>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var errorCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = GsonUtils.fromJson(respBody.data, TerminalList::class.java)
                                if (tempResult.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tempResult.payload = failBody.errorCode
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    tempResult.payload = failBody.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            tempResult.code = ErrorTipHelper.mapErrorCode(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(tempResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                val tempResult: AsyncResult<TerminalList?> = AsyncResult<TerminalList?>()
                tempResult.code = toErrorCode(t)
                callBack.onResult(tempResult)
            }
        })
    }

    /**
     * Reports only an Int code to the caller. No payload is passed on.
     */
    override fun formatHdd(id: String, callBack: ResultListener<Int>) {
        val asyncResult: AsyncResult<Int> = AsyncResult<Int>()
        // The id is sent to setHddFormat. The reply is decoded as XML through the same path as
        // fetchHddList.
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).setHddFormat(id).enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                LogUtils.i("setHddFormat===$response")
                val tempResult: AsyncResult<XmlFailBody?> = AsyncResult<XmlFailBody?>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var errorCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                if (tempResult.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    errorCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            tempResult.code = ErrorTipHelper.mapErrorCode(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // The XML fail body is folded into a plain Int code by ResultMapper.map, and
                // its data is dropped.
                asyncResult.code = ResultMapper.map(tempResult)
                callBack.onResult(asyncResult)
            }


            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                asyncResult.code = toErrorCode(t)
                callBack.onResult(asyncResult)
            }
        })
    }

    /**
     * Reports true when the BSS capability text lists the mixed WPA2-PSK/WPA3-SAE mode.
     */
    override fun fetchSwitchState(callBack: ResultListener<Boolean>) {
        val asyncResult: AsyncResult<Boolean> = AsyncResult<Boolean>()
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getBSSCap().enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val devResponse = response.body()

                val respBody = devResponse?.data
                if (!respBody.isNullOrEmpty()) {
                    // Success here is only a substring test on the raw reply text. The HTTP status
                    // and respBody.code are never checked, so any non-empty data yields code 0.
                    asyncResult.data = respBody.contains("WPA2-PSK/WPA3-SAE")
                    asyncResult.code = 0
                } else {
                    asyncResult.data = false
                    asyncResult.code = -1
                }
                callBack.onResult(asyncResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                asyncResult.code = toErrorCode(t)
                callBack.onResult(asyncResult)
            }
        })
    }


    override fun setAccountPassword(psw: String, orgPsw: String, callBack: ResultListener<Int>) {
        // The task receives orgPsw before psw, which is the reverse of this method's parameter
        // order.
        val task = UserPasswordTask(orgPsw, psw, callBack)
        // This call is handed to AsyncRunner rather than sent through IRemoteDevApi like the
        // others.
        AsyncRunner.execute(task)
    }


    /**
     * Sends paramCfg as a JSON request body and reports only the resulting code.
     */
    override fun setDhcpServerCfg(paramCfg: DHCPServerParamCfg, callBack: ResultListener<Int>) {
        val asyncResult: AsyncResult<Int> = AsyncResult<Int>()
        val requestBody = RequestBodies.objectJsonBody(paramCfg)
        val call = CloudRequest.createServiceClass(IRemoteDevApi::class.java).setDHCPServerCfg(requestBody)
        call.enqueue(object : Callback<DevResponse?> {
            override fun onResponse(call: Call<DevResponse?>, response: Response<DevResponse?>) {
                val tempResult: AsyncResult<JsonFailBody?> = AsyncResult<JsonFailBody?>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var errorCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                // The success reply is expected to be a status body, so it is
                                // parsed as JsonFailBody from the start.
                                tempResult.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                if (tempResult.data != null) {
                                    if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                        val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                        tempResult.payload = failBody.errorCode
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    tempResult.payload = failBody.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    errorCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = errorCode
                                } catch (e1: Exception) {
                                    tempResult.code = errorCode
                                }
                            }
                        } else {
                            tempResult.code = ErrorTipHelper.mapErrorCode(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // Folded to the final code by ResultMapper.map. The parsed body is not passed
                // to the caller.
                asyncResult.code = ResultMapper.map(tempResult)
                callBack.onResult(asyncResult)
            }

            override fun onFailure(call: Call<DevResponse?>, t: Throwable) {
                asyncResult.code = toErrorCode(t)
                callBack.onResult(asyncResult)
            }
        })
    }

    // Device requests for guest network, BSS settings, firewall, upgrade status, factory reset
    // and security check, sent through the cloud service.
    override fun getGuestNetworkCap(callBack: ResultListener<GuestNetworkCap>) {
        // A service instance is created per call, and this class holds no state between requests.
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getGuestNetworkCap()
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<GuestNetworkCap>()
                        // Only HTTP 200 reaches the body. Any other status, such as 404, goes
                        // straight through ErrorTipHelper.mapErrorCode, and data stays null.
                        if (response.code() == 200) {
                            val respBody = response.body()
                            // A 200 reply with no body is reported as -1 with no data.
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                // Wrapper code 0 means the device reply in data should be read.
                                // Any other wrapper code is mapped through ErrorTipHelper.mapErrorCode, and
                                // data is not looked at.
                                if (code == 0) {
                                    try {
                                        // The whole device reply is written to the debug log
                                        // before parsing.
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        ret.data = GsonUtils.fromJson(respBody.data, GuestNetworkCap::class.java)
                                        // Parsing into the target type can succeed on a status
                                        // reply, so the raw text is also searched for both
                                        // "requestURL" and "statusCode". When both appear, the
                                        // reply is reread as JsonFailBody. This is plain substring
                                        // matching, so a real config whose text holds both words
                                        // also takes this branch.
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            // statusCode 1 counts as success and becomes 0. Any
                                            // other statusCode becomes the result code as is, so 4
                                            // stays 4. ret.data keeps the parsed object either
                                            // way, and errorCode goes to payload.
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else if (ret.data == null) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e)
                                        // When the target type cannot be parsed, the code comes
                                        // from errorCode, not statusCode, and the 1-to-0 rule does
                                        // not apply. If JsonFailBody also fails to parse, the
                                        // result is -1.
                                        try {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = jsonFailBody.errorCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorTipHelper.mapErrorCode(code)
                                }
                            }
                        } else {
                            ret.code = ErrorTipHelper.mapErrorCode(response.code())
                        }
                        // Every path above sets ret.code before this single call. data is non-null
                        // only when parsing into the target type worked.
                        callBack.onResult(ret)
                    }

                    // Retrofit calls this instead of onResponse when no usable HTTP reply arrives.
                    // The result then carries only a code from toErrorCode and no data.
                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        val asyncResult: AsyncResult<GuestNetworkCap> = AsyncResult<GuestNetworkCap>()
                        asyncResult.code = toErrorCode(t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * This uses the same decoding as getGuestNetworkCap, with the reply parsed into
     * BssAdvancedCfg.
     */
    override fun fetchBssAdvancedCfg(callBack: ResultListener<BssAdvancedCfg>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getBssAdvancedCfg()
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<BssAdvancedCfg>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        ret.data = GsonUtils.fromJson(respBody.data, BssAdvancedCfg::class.java)
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else if (ret.data == null) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e)
                                        try {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = jsonFailBody.errorCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorTipHelper.mapErrorCode(code)
                                }
                            }
                        } else {
                            ret.code = ErrorTipHelper.mapErrorCode(response.code())
                        }
                        callBack.onResult(ret)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        val asyncResult: AsyncResult<BssAdvancedCfg> = AsyncResult<BssAdvancedCfg>()
                        asyncResult.code = toErrorCode(t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * For this setter, the reply is decoded as JsonFailBody only to get a status. The listener
     * receives just the code produced by ResultMapper.map, and its data is never set.
     */
    override fun setFirewallCfg(firewallCfg: FirewallCfg, callBack: ResultListener<Int>) {
        // This object is created once and shared by onResponse and onFailure. Retrofit calls only
        // one of them per enqueue, so its code is written once.
        val asyncResult: AsyncResult<Int> = AsyncResult<Int>()
        val body = RequestBodies.objectJsonBody(firewallCfg)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                .setFirewallCfg(body)
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<JsonFailBody>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        // The expected reply here is itself a status body, so
                                        // JsonFailBody is both the target type and the fallback
                                        // type.
                                        ret.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else if (ret.data == null) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e)
                                        try {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = jsonFailBody.errorCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorTipHelper.mapErrorCode(code)
                                }
                            }
                        } else {
                            ret.code = ErrorTipHelper.mapErrorCode(response.code())
                        }
                        // ret carries code, payload and data, and ResultMapper.map reduces them to
                        // the single code passed to the listener.
                        asyncResult.code = ResultMapper.map(ret)
                        callBack.onResult(asyncResult)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        asyncResult.code = toErrorCode(t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * This follows the same flow as setFirewallCfg, with the BssAdvancedCfg turned into the
     * request body by RequestBodies.create.
     */
    override fun setBssAdvancedCfg(bssAdvancedCfg: BssAdvancedCfg, callBack: ResultListener<Int>) {
        // This object is shared by onResponse and onFailure. Only its code is ever set.
        val asyncResult: AsyncResult<Int> = AsyncResult<Int>()
        val body = RequestBodies.objectJsonBody(bssAdvancedCfg)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
                .setBssAdvancedCfg(body)
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<JsonFailBody>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        ret.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else if (ret.data == null) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e)
                                        try {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = jsonFailBody.errorCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorTipHelper.mapErrorCode(code)
                                }
                            }
                        } else {
                            ret.code = ErrorTipHelper.mapErrorCode(response.code())
                        }
                        // ResultMapper.map reduces ret to the single code the listener receives.
                        asyncResult.code = ResultMapper.map(ret)
                        callBack.onResult(asyncResult)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        asyncResult.code = toErrorCode(t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * Upgrade status comes back as XML. XmlFailBody is read only for statusCode, so payload is
     * never set on this path.
     */
    override fun getUpgradeStatus(callBack: ResultListener<UpgradeStatus>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getUpgradeStatus()
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<UpgradeStatus>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        ret.data = XmlUtils.fromXml(respBody.data, UpgradeStatus::class.java)
                                        // This is the same status-text check as in the JSON
                                        // replies, but the fallback type is XmlFailBody.
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            ret.code = if (xmlFailBody.statusCode == 1) 0 else xmlFailBody.statusCode
                                        } else if (ret.data == null) {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            ret.code = if (xmlFailBody.statusCode == 1) 0 else xmlFailBody.statusCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e)
                                        try {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            // In the XML fallback, statusCode is passed on
                                            // unchanged, so a statusCode of 1 here yields 1, not
                                            // 0. If XmlFailBody also fails to parse, the result is
                                            // -1.
                                            ret.code = xmlFailBody.statusCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorTipHelper.mapErrorCode(code)
                                }
                            }
                        } else {
                            ret.code = ErrorTipHelper.mapErrorCode(response.code())
                        }
                        callBack.onResult(ret)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        val asyncResult: AsyncResult<UpgradeStatus> = AsyncResult<UpgradeStatus>()
                        asyncResult.code = toErrorCode(t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * This sends the resetFactory request. The listener gets only the code that
     * ResultMapper.map derives from the XML status reply.
     */
    override fun recovery(callBack: ResultListener<Int>) {
        // This object is shared by onResponse and onFailure, and its data is never set.
        val asyncResult: AsyncResult<Int> = AsyncResult<Int>()
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).resetFactory()
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<XmlFailBody>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        // The expected reply is an XML status body, so XmlFailBody
                                        // is both the target type and the fallback type.
                                        ret.data = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            ret.code = if (xmlFailBody.statusCode == 1) 0 else xmlFailBody.statusCode
                                        } else if (ret.data == null) {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            ret.code = if (xmlFailBody.statusCode == 1) 0 else xmlFailBody.statusCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e)
                                        try {
                                            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            ret.code = xmlFailBody.statusCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    ret.code = ErrorTipHelper.mapErrorCode(code)
                                }
                            }
                        } else {
                            ret.code = ErrorTipHelper.mapErrorCode(response.code())
                        }
                        // ResultMapper.map reduces ret, built from the XML status body, to the single
                        // code the listener receives.
                        asyncResult.code = ResultMapper.map(ret)
                        callBack.onResult(asyncResult)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        asyncResult.code = toErrorCode(t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * This follows the same JSON flow as getGuestNetworkCap, with the chenckSecurity reply
     * parsed into SecurityCheck.
     */
    override fun getSafeCheckCfg(callBack: ResultListener<SecurityCheck>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).chenckSecurity()
                .enqueue(object : Callback<DevResponse> {
                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val ret = AsyncResult<SecurityCheck>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            if (respBody == null) {
                                ret.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        ret.data = GsonUtils.fromJson(respBody.data, SecurityCheck::class.java)
                                        // A SecurityCheck that parsed is still treated as a status
                                        // reply when the text holds both status field names.
                                        if (ret.data != null && respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else if (ret.data == null) {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = if (jsonFailBody.statusCode == 1) 0 else jsonFailBody.statusCode
                                            ret.payload = jsonFailBody.errorCode
                                        } else {
                                            ret.code = 0
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = " + e)
                                        try {
                                            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            ret.code = jsonFailBody.errorCode
                                        } catch (e2: Exception) {
                                            ret.code = -1
                                        }
                                    }
                                } else {
                                    // Nonzero wrapper codes skip parsing, and data stays null.
                                    ret.code = ErrorTipHelper.mapErrorCode(code)
                                }
                            }
                        } else {
                            ret.code = ErrorTipHelper.mapErrorCode(response.code())
                        }
                        callBack.onResult(ret)
                    }

                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        val asyncResult: AsyncResult<SecurityCheck> = AsyncResult<SecurityCheck>()
                        asyncResult.code = toErrorCode(t)
                        callBack.onResult(asyncResult)
                    }
                })
    }

    /**
     * 通过云服务操作路由器的实现。
     */
    /**
     * Sends a TerminalCfg through the cloud service and reports one Int code to callBack. The code
     * comes from the transport error, the HTTP status, the envelope code, or the device reply,
     * checked in that order.
     */
    override fun setTerminalCfg(devCfg: TerminalCfg, callBack: ResultListener<Int>) {
        val temp = AsyncResult<Int>()
        val body = RequestBodies.objectJsonBody(devCfg)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .setTerminalCfg(body).enqueue(
                object : Callback<DevResponse> {
                    // Retrofit ends each call in either onFailure or onResponse. Each path here
                    // calls onResult once, so the listener fires once per request.
                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        temp.code = toErrorCode(t)
                        callBack.onResult(temp)
                    }

                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val result = AsyncResult<JsonFailBody>()
                        // Only an exact 200 leads to the body being read. Any other status is
                        // handled in the else branch below.
                        if (response.code() == 200) {
                            val respBody = response.body()
                            // -1 is the code left when nothing usable can be read: either the body
                            // is null, or the body and its fallback parse both fail.
                            var failCode = -1
                            if (respBody == null) {
                                result.code = -1
                            } else {
                                val code = respBody.code
                                // Code 0 in the envelope only means the reply reached the device
                                // stage. The device's own result is still read from respBody.data.
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        // result.data keeps the parsed body even when the code
                                        // ends as a failure, and ResultMapper.map receives
                                        // both the data and the code.
                                        result.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (result.data != null) {
                                            // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                            if (respBody.data.contains("requestURL")) {
                                                // These checks are plain substring matches on the
                                                // raw reply text, so either word appearing anywhere
                                                // counts, including inside a field value.
                                                if (respBody.data.contains("statusCode")) {
                                                    val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                                    // statusCode 1 is the only value treated as success
                                                    // here. For example, statusCode 1 gives code 0,
                                                    // while statusCode 4 stays 4 and its errorCode is
                                                    // carried with it.
                                                    result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    result.payload = failBody.errorCode
                                                } else {
                                                    result.code = 0
                                                }
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            // Reached only when the first parse gave null. If this
                                            // parse also gives null, the !! throws, and the catch
                                            // below ends with code -1.
                                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            result.payload = failBody.errorCode
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = $e")
                                        // The outer exception covers both a failed parse and a
                                        // null hit by !!. This second attempt recovers only an
                                        // errorCode.
                                        try {
                                            // The JSON fallback takes errorCode, not statusCode.
                                            // If this parse fails or gives null as well, failCode
                                            // keeps its -1.
                                            failCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!.errorCode
                                            result.code = failCode
                                        } catch (e2: Exception) {
                                            result.code = failCode
                                        }
                                    }
                                } else {
                                    // A non-zero envelope code is converted directly, and
                                    // respBody.data is never parsed in that case.
                                    result.code = ErrorTipHelper.mapErrorCode(code)
                                }
                            }
                        } else {
                            // Any HTTP status other than 200, including other 2xx values such as
                            // 204, goes to the converter as the raw HTTP status. The body is not
                            // read.
                            result.code = ErrorTipHelper.mapErrorCode(response.code())
                        }
                        // Setter results are reduced to a single Int. Only what
                        // ResultMapper.map returns reaches the caller, not the JsonFailBody
                        // or its errorCode.
                        temp.code = ResultMapper.map(result)
                        callBack.onResult(temp)
                    }
                })
    }

    /**
     * Sends an LedLightCfg whose indicatorCfg.enable is the given flag. The reply is handled the
     * same way as in setTerminalCfg.
     */
    override fun setLedLightCfg(enable: Boolean, callBack: ResultListener<Int>) {
        val temp = AsyncResult<Int>()
        val cfg = LedLightCfg().apply {
            indicatorCfg = LedLightCfg.IndicatorCfgBean().apply {
                // The left side is the bean's own enable field; the right side is the method
                // parameter it shadows.
                this.enable = enable
            }
        }
        // This body is built with GsonUtils.toJson and stringBody, whereas the other setters pass
        // their object to objectJsonBody.
        val body = RequestBodies.stringBody(GsonUtils.toJson(cfg))
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .setLedLightCfg(body).enqueue(
                object : Callback<DevResponse> {
                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        LogUtils.d(" onFailure = " + t.message)
                        temp.code = toErrorCode(t)
                        callBack.onResult(temp)
                    }

                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val result = AsyncResult<JsonFailBody>()
                        // Same flow as setTerminalCfg: null body gives -1, a non-zero envelope
                        // code or non-200 status is converted, and otherwise the device reply
                        // decides.
                        if (response.code() == 200) {
                            val respBody = response.body()
                            var failCode = -1
                            if (respBody == null) {
                                result.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        result.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (result.data != null) {
                                            // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                            if (respBody.data.contains("requestURL")) {
                                                if (respBody.data.contains("statusCode")) {
                                                    val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                                    result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    result.payload = failBody.errorCode
                                                } else {
                                                    result.code = 0
                                                }
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            result.payload = failBody.errorCode
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = $e")
                                        try {
                                            failCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!.errorCode
                                            result.code = failCode
                                        } catch (e2: Exception) {
                                            result.code = failCode
                                        }
                                    }
                                } else {
                                    result.code = ErrorTipHelper.mapErrorCode(code)
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(response.code())
                        }
                        temp.code = ResultMapper.map(result)
                        callBack.onResult(temp)
                    }
                })
    }

    /**
     * Sends the parental-control settings to setParentControlOneDev, with mac passed alongside the
     * body. Reply handling matches setTerminalCfg.
     */
    override fun setTermParentControl(
        mac: String,
        lorraTix: TermParentControlCfg,
        callBack: ResultListener<Int>
    ) {
        val temp = AsyncResult<Int>()
        val body = RequestBodies.objectJsonBody(lorraTix)
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .setParentControlOneDev(mac, body).enqueue(
                object : Callback<DevResponse> {
                    override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                        temp.code = toErrorCode(t)
                        callBack.onResult(temp)
                    }

                    override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                        val result = AsyncResult<JsonFailBody>()
                        if (response.code() == 200) {
                            val respBody = response.body()
                            var failCode = -1
                            if (respBody == null) {
                                result.code = -1
                            } else {
                                val code = respBody.code
                                if (code == 0) {
                                    try {
                                        LogUtils.d("*** respBody.data = " + respBody.data)
                                        result.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                        if (result.data != null) {
                                            // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                            if (respBody.data.contains("requestURL")) {
                                                if (respBody.data.contains("statusCode")) {
                                                    val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                                    result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                                    result.payload = failBody.errorCode
                                                } else {
                                                    result.code = 0
                                                }
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!
                                            result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            result.payload = failBody.errorCode
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        LogUtils.e("*** convert data exception = $e")
                                        try {
                                            failCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)!!.errorCode
                                            result.code = failCode
                                        } catch (e2: Exception) {
                                            result.code = failCode
                                        }
                                    }
                                } else {
                                    result.code = ErrorTipHelper.mapErrorCode(code)
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(response.code())
                        }
                        temp.code = ResultMapper.map(result)
                        callBack.onResult(temp)
                    }
                })
    }

    /**
     * Reads the network capability as XML. The listener gets the parsed NetworkCap together with a
     * code, not a mapped Int.
     */
    override fun fetchNetworkCap(callBack: ResultListener<NetworkCap>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getSystemNetworkCap()
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                    val errResult = AsyncResult<NetworkCap>()
                    errResult.code = toErrorCode(t)
                    callBack.onResult(errResult)
                }

                override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                    val result = AsyncResult<NetworkCap>()
                    if (response.code() == 200) {
                        val respBody = response.body()
                        var failCode = -1
                        if (respBody == null) {
                            result.code = -1
                        } else {
                            val code = respBody.code
                            if (code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    // Success needs a body that parses into the target type. The
                                    // code is then 0, unless the text also holds both requestURL
                                    // and statusCode, in which case it is read again as
                                    // XmlFailBody.
                                    result.data = XmlUtils.fromXml(respBody.data, NetworkCap::class.java)
                                    if (result.data != null) {
                                        // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                        if (respBody.data.contains("requestURL")) {
                                            if (respBody.data.contains("statusCode")) {
                                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                                // The NetworkCap from the first parse stays in
                                                // result.data even when statusCode is not 1, so
                                                // callers have to go by the code, not by whether
                                                // data is non-null.
                                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        // Reached only when the target parse gave null. A null
                                        // here as well throws at !!, and the catch decides the
                                        // code.
                                        val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                        result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = $e")
                                    try {
                                        // The XML fallback takes statusCode and passes it on
                                        // unmapped, so a statusCode of 1 reaching this point is
                                        // reported as 1, not 0.
                                        failCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!.statusCode
                                        result.code = failCode
                                    } catch (e2: Exception) {
                                        result.code = failCode
                                    }
                                }
                            } else {
                                result.code = ErrorTipHelper.mapErrorCode(code)
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(response.code())
                    }
                    // Fetch results go to the listener as built, without passing through
                    // ResultMapper.
                    callBack.onResult(result)
                }
            })
    }

    /**
     * index is passed to getWanInfo unchanged. The reply follows the same XML rules as
     * fetchNetworkCap.
     */
    override fun getWanInfo(index: Int, callBack: ResultListener<WanInfo>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getWanInfo(index)
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                    val errResult = AsyncResult<WanInfo>()
                    errResult.code = toErrorCode(t)
                    callBack.onResult(errResult)
                }

                override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                    val result = AsyncResult<WanInfo>()
                    if (response.code() == 200) {
                        val respBody = response.body()
                        var failCode = -1
                        if (respBody == null) {
                            result.code = -1
                        } else {
                            val code = respBody.code
                            // A non-zero envelope code leaves result.data null, so the listener
                            // gets only a converted code.
                            if (code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    result.data = XmlUtils.fromXml(respBody.data, WanInfo::class.java)
                                    if (result.data != null) {
                                        // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                        if (respBody.data.contains("requestURL")) {
                                            if (respBody.data.contains("statusCode")) {
                                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                        result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = $e")
                                    try {
                                        failCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!.statusCode
                                        result.code = failCode
                                    } catch (e2: Exception) {
                                        result.code = failCode
                                    }
                                }
                            } else {
                                result.code = ErrorTipHelper.mapErrorCode(code)
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(response.code())
                    }
                    callBack.onResult(result)
                }
            })
    }

    /**
     * Reads the disk list as XML and follows the same reply rules as fetchNetworkCap.
     */
    override fun getHddCfg(callBack: ResultListener<HddList>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getHddCfg()
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                    val errResult = AsyncResult<HddList>()
                    errResult.code = toErrorCode(t)
                    callBack.onResult(errResult)
                }

                override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                    val result = AsyncResult<HddList>()
                    if (response.code() == 200) {
                        val respBody = response.body()
                        var failCode = -1
                        if (respBody == null) {
                            result.code = -1
                        } else {
                            val code = respBody.code
                            if (code == 0) {
                                try {
                                    LogUtils.d("*** respBody.data = " + respBody.data)
                                    result.data = XmlUtils.fromXml(respBody.data, HddList::class.java)
                                    // Parsing into HddList decides the branch. A body that fits
                                    // only XmlFailBody takes the else path below.
                                    if (result.data != null) {
                                        // 同时含 requestURL 和 statusCode 时按失败响应体解析
                                        if (respBody.data.contains("requestURL")) {
                                            if (respBody.data.contains("statusCode")) {
                                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                            } else {
                                                result.code = 0
                                            }
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!
                                        result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LogUtils.e("*** convert data exception = $e")
                                    try {
                                        failCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)!!.statusCode
                                        result.code = failCode
                                    } catch (e2: Exception) {
                                        result.code = failCode
                                    }
                                }
                            } else {
                                result.code = ErrorTipHelper.mapErrorCode(code)
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(response.code())
                    }
                    callBack.onResult(result)
                }
            })
    }

    /**
     * The blacklist is written by a SetMacFilterTask run on AsyncRunner, not by a Retrofit enqueue
     * here. The listener is handed to the task along with index and macList.
     */
    override fun setBlackList(macList: List<BlackListBean>, index: Int, callBack: ResultListener<Int>) {
        AsyncRunner.execute(SetMacFilterTask(index, macList, callBack))
    }

    /**
     * Reading the blacklist also runs as a task on AsyncRunner, and the task owns delivering the
     * result to callBack.
     */
    override fun fetchBlackList(callBack: ResultListener<ArrayList<BlackListBean>>) {
        AsyncRunner.execute(GetMacFilterTask(callBack))
    }

    /**
     * Sends the IP/MAC binding list as a JSON body and reports one mapped status code. The result
     * object is created once here and filled by whichever callback runs.
     */
    override fun setIpAndMacBinding(ipAndMacBindingList: IpAndMacBindingList, callBack: ResultListener<Int>) {
        val result: AsyncResult<Int> = AsyncResult()
        val requestBody = RequestBodies.objectJsonBody(ipAndMacBindingList)

        // 请求一个实例
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = service.setIpAndMacBinding(requestBody)
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<JsonFailBody>()
                // Only HTTP 200 leads to body parsing. Any other HTTP status goes through
                // ErrorTipHelper.mapErrorCode, the same mapper used for a non-zero code inside the body.
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        // A 200 reply without a body counts as a failure with code -1.
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            parsed.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (parsed.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                // A statusCode of 1 in the fail body means success and becomes 0.
                                // Any other value is kept: statusCode 4 gives code 4, and
                                // errorCode is copied over.
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.payload = failBody.errorCode
                            } else {
                                // Reached when the data parsed and lacks the requestURL key, the
                                // statusCode key, or both.
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            // If parsing throws, the fail body's errorCode, not its statusCode,
                            // becomes the code. If that parse also fails, the code is -1.
                            parsed.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // ResultMapper.map reduces the parsed code and errorCode to the single Int the
                // caller gets in result.code.
                val result2 = ResultMapper.map(parsed)
                result.code = result2
                // For this setter, the caller always gets a result with code set and data never
                // filled.
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                // A transport failure with no HTTP reply goes through toErrorCode instead of
                // ErrorTipHelper.mapErrorCode.
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })
    }

    /**
     * 开启Wi-Fi加速
     * @param callBack
     */
    override fun speedUpWifi(callBack: ResultListener<Int>) {
        //region set SpeedUpCfg.
        val result: AsyncResult<Int> = AsyncResult()

        // The request always sets Wifispeedup.enable to true. No path here sends false.
        var smartQoS : SpeedUpCfg= SpeedUpCfg();
        smartQoS.Wifispeedup= SpeedUpCfg.WifispeedupBean()
        smartQoS.Wifispeedup.enable=true
        val requestBody = RequestBodies.objectJsonBody(smartQoS)

        // 请求一个实例
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        // Reply handling matches setIpAndMacBinding step for step, including statusCode 1 mapping to
        // 0.
        val call = service.setWifiSpeedUpCfg(requestBody)
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<JsonFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            parsed.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (parsed.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.payload = failBody.errorCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            parsed.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                val result2 = ResultMapper.map(parsed)
                result.code = result2
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })

        //endregion

    }


    /**
     * 先获取设备信息，再设置设备名称
     *
     * @param devName
     * @param callBack
     */
    override fun setDeviceName(devName: String, callBack: ResultListener<Int>) {

        // This method never calls callBack itself. It passes callBack, result and devName to
        // SetDeviceNameTask, which getDeviceInfo reports to, so the name is only sent after the
        // device info arrives.
        val result: AsyncResult<Int> = AsyncResult()
        //先获取设备信息，再来设置名称
        getDeviceInfo(SetDeviceNameTask(result, devName, callBack))

    }

    /**
     * 智能QoS(智能带宽)设置
     * @param qosCfg
     * @param callBack
     */
    override fun setSmartQosCfg(qosCfg: SmartQosParaCfg, callBack: ResultListener<Int>) {
        val result: AsyncResult<Int> = AsyncResult()

        val requestBody = RequestBodies.objectJsonBody(qosCfg)

        // 请求一个实例
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        // Reply handling is the same as in setIpAndMacBinding. A 200 reply is not a success until the
        // body code and the data check agree.
        val call = service.setSmartQosCfg(requestBody)
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<JsonFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            parsed.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (parsed.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.payload = failBody.errorCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            parsed.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                val result2 = ResultMapper.map(parsed)
                result.code = result2
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })
    }

    /**
     * 设置自动维护开关(sysMaintCfg.enable)
     *
     * @param enable
     * @param callBack
     */
    override fun setAutoRebootCfg(enable: Boolean, callBack: ResultListener<Int>) {
        val result: AsyncResult<Int> = AsyncResult()

        var cfg = AutoMaintCfg()
        cfg.sysMaintCfg = AutoMaintCfg.SysMaintCfgBean()
        // The caller's flag goes straight into sysMaintCfg.enable. No other AutoMaintCfg field is
        // set.
        cfg.sysMaintCfg.enable = enable

        val requestBody = RequestBodies.objectJsonBody(cfg)

        // 请求一个实例
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        // Same reply handling as the other setters. Its code goes through ResultMapper before the
        // caller sees it.
        val call = service.setAutoMaintCfg(requestBody)
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val parsed = AsyncResult<JsonFailBody>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        parsed.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            parsed.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (parsed.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.payload = failBody.errorCode
                            } else {
                                parsed.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            parsed.code = try {
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        parsed.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    parsed.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                val result2 = ResultMapper.map(parsed)
                result.code = result2
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })
    }

    /**
     * 获取路由器Wi-Fi信息
     * @param callBack
     */
    override fun fetchRouterWifi(callBack: ResultListener<RouterWifiBean>) {
        // Runs RouterWifiTask on AsyncRunner.execute2 instead of a Retrofit call here. The task is
        // given callBack.
        AsyncRunner.execute2(RouterWifiTask(callBack))
    }

    override fun fetchLanIp(callBack: ResultListener<IPAddress>) {
        val devInfo = AppManager.curLogin
        // Without SADP device info, a devBean or a description, the location falls back to an
        // empty string before validation.
        val location = devInfo?.devBean?.deviceDesc ?: ""
        // type is "2" when LocationFormatter.isValid accepts the location, otherwise "1". It is
        // the only argument sent to getIPAddress.
        val type = if (LocationFormatter.isValid(location)) {
            "2"
        } else {
            "1"
        }
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = service.getIPAddress(type)
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                // A fresh result is made per callback. When the fail-body check runs, data keeps
                // the parsed IPAddress even if the code marks a failure.
                val result = AsyncResult<IPAddress>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            // This read parses XML, not JSON, and uses XmlFailBody for the failure
                            // check.
                            result.data = XmlUtils.fromXml(respBody.data, IPAddress::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                // statusCode 1 maps to 0 as in the JSON paths. No errorCode is
                                // copied, because this path never sets one.
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            // In this exception fallback, the code comes from the XML fail body's
                            // statusCode, not an errorCode, and -1 is used if that parse fails
                            // too.
                            result.code = try {
                                XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // The raw code is passed to the caller here without going through ResultMapper,
                // unlike the setters.
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<IPAddress>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })
    }

    override fun getIpAndMacBindingList(callBack: ResultListener<IpAndMacBindingList>) {
        // 请求一个实例
        val service = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        val call = service.getIpAndMacBindingList()
        //异步请求方法
        call.enqueue(object : Callback<DevResponse> {
            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<IpAndMacBindingList>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    if (respBody == null) {
                        result.code = -1
                    } else if (respBody.code == 0) {
                        try {
                            LogUtils.d("*** respBody.data = ${respBody.data}")
                            // The reply is parsed straight into IpAndMacBindingList. A reply
                            // holding both the requestURL and statusCode keys is still treated as
                            // a fail body below.
                            result.data = GsonUtils.fromJson(respBody.data, IpAndMacBindingList::class.java)
                            // 未解析出数据，或数据中带有失败信息时，按失败体取状态码
                            if (result.data == null || (respBody.data.contains("requestURL") && respBody.data.contains("statusCode"))) {
                                val failBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                result.payload = failBody.errorCode
                            } else {
                                result.code = 0
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LogUtils.e("*** convert data exception = $e")
                            result.code = try {
                                // On a parse exception, the code is the fail body's errorCode, or
                                // -1 if that parse fails.
                                GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                            } catch (e2: Exception) {
                                -1
                            }
                        }
                    } else {
                        result.code = ErrorTipHelper.mapErrorCode(respBody.code)
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // As in fetchLanIp, the code reaches the caller without ResultMapper, and data may
                // be set alongside a failure code.
                callBack.onResult(result)
            }

            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<IpAndMacBindingList>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }
        })
    }

    override fun setWifiStrength(strength: WifiStrengthBean, callBack: ResultListener<Int>) {
        // Runs ApRfSaveTask on AsyncRunner.execute2 with the strength bean and callBack. No
        // request is built in this method.
        AsyncRunner.execute2(ApRfSaveTask(strength, callBack))
    }

    /**
     * Router operations served through the cloud relay. Each implemented call enqueues a request on
     * IRemoteDevApi and reports through its ResultListener. Cloud, HTTP and device status are folded
     * into one code.
     */
    override fun setNatModeInfo(
        natModeInfo: NATModeInfo,
        callBack: ResultListener<Int>
    ) {
        // This setter reports only a code; no data is returned to the caller.
        val result = AsyncResult<Int>()
        val requestBody = RequestBodies.objectJsonBody(natModeInfo)
        val api = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        // Exactly one of onFailure or onResponse runs for an enqueued call, so callBack fires once
        // per request.
        api.setNATModeInfo(requestBody).enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                // Transport failures, where no HTTP response exists, are reported through
                // toErrorCode and skip all status parsing.
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(
                call: Call<DevResponse>,
                response: Response<DevResponse>
            ) {
                val tempResult = AsyncResult<Any>()
                // Only HTTP 200 is parsed as a cloud envelope. Any other HTTP status is converted
                // by ErrorTipHelper.mapErrorCode without reading the body.
                if (response.code() == 200) {
                    val respBody = response.body()
                    var fallbackCode = -1
                    // A 200 reply with no body is reported as -1.
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        // Cloud code 0 means the request reached the device. The device's own
                        // reply is the string in data and may still be an error.
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                if (tempResult.data != null) {
                                    // A body holding both requestURL and statusCode is a device error reply
                                    if (respBody.data.contains("requestURL")) {
                                        if (respBody.data.contains("statusCode")) {
                                            val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            // statusCode 1 is the only device status treated as
                                            // success, and it becomes 0. Any other value passes
                                            // through unchanged, so statusCode 4 yields code 4,
                                            // with errorCode copied alongside.
                                            tempResult.code = if (body.statusCode == 1) 0 else body.statusCode
                                            tempResult.payload = body.errorCode
                                        } else {
                                            // requestURL without statusCode is not taken as an
                                            // error reply and counts as success.
                                            tempResult.code = 0
                                        }
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    // A null parse result is read again as an error body. Any
                                    // exception from that goes to the catch below and ends in the
                                    // fallback code.
                                    val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (body.statusCode == 1) 0 else body.statusCode
                                    tempResult.payload = body.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    // After a parse failure, the JSON error body's errorCode
                                    // becomes the code. The XML path in fetchNetworkInterface uses
                                    // statusCode instead.
                                    fallbackCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = fallbackCode
                                } catch (ignored: Exception) {
                                    // If even the error body cannot be read, fallbackCode is still
                                    // -1, so the caller gets -1.
                                    tempResult.code = fallbackCode
                                }
                            }
                        } else {
                            // A non-zero cloud code means the relay itself failed, so it is
                            // converted instead of reading data.
                            tempResult.code = ErrorTipHelper.mapErrorCode(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                // Only the mapped code reaches callBack. The parsed data and errorCode in
                // tempResult serve solely as input to ResultMapper.map.
                result.code = ResultMapper.map(tempResult)
                callBack.onResult(result)
            }
        })
    }

    override fun login(
        ipaddr: String,
        port: Int,
        userName: String,
        password: String,
        callBack: ResultListener<Int>
    ) {
        // The login is the device SDK's, as in the LAN twin: the cloud has no login of its own.
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                HCSDKManager.getInstance().logout(sdkUserId)
                Thread.sleep(200)
                result.data = HCSDKManager.getInstance().login(ipaddr, port, userName, password)
                result.code = HCSDKManager.getInstance().lastError
                sdkUserId = result.data!!.toInt()
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    /** The device SDK session of login. */
    private var sdkUserId = -1

    override fun addIpAndMacBinding(
        bindingCfg: AddIpAndMacBindingCfg,
        callBack: ResultListener<Int>
    ) {
        val result = AsyncResult<Int>()
        val requestBody = RequestBodies.objectJsonBody(bindingCfg)
        val api = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        api.addIpAndMacBindingList(requestBody).enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(
                call: Call<DevResponse>,
                response: Response<DevResponse>
            ) {
                val tempResult = AsyncResult<Any>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var fallbackCode = -1
                    if (respBody == null) {
                        tempResult.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                tempResult.data = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                if (tempResult.data != null) {
                                    // A body holding both requestURL and statusCode is a device error reply
                                    if (respBody.data.contains("requestURL")) {
                                        if (respBody.data.contains("statusCode")) {
                                            val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            // Same mapping as setNatModeInfo: statusCode 1 becomes 0,
                                            // other values pass through with errorCode.
                                            tempResult.code = if (body.statusCode == 1) 0 else body.statusCode
                                            tempResult.payload = body.errorCode
                                        } else {
                                            tempResult.code = 0
                                        }
                                    } else {
                                        tempResult.code = 0
                                    }
                                } else {
                                    val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    tempResult.code = if (body.statusCode == 1) 0 else body.statusCode
                                    tempResult.payload = body.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    // Same fallback as setNatModeInfo: the JSON errorCode, or -1 if
                                    // the body cannot be parsed at all.
                                    fallbackCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    tempResult.code = fallbackCode
                                } catch (ignored: Exception) {
                                    tempResult.code = fallbackCode
                                }
                            }
                        } else {
                            tempResult.code = ErrorTipHelper.mapErrorCode(code)
                        }
                    }
                } else {
                    tempResult.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                result.code = ResultMapper.map(tempResult)
                callBack.onResult(result)
            }
        })
    }

    override fun fetchNetworkInterface(callBack: ResultListener<NetworkInterface>) {
        val api = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        api.getIPAddressCap("1").enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                // Each callback builds its own result, so failure and response paths never share
                // state.
                val result = AsyncResult<NetworkInterface>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(
                call: Call<DevResponse>,
                response: Response<DevResponse>
            ) {
                val result = AsyncResult<NetworkInterface>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var fallbackCode = -1
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                // This endpoint replies in XML, so both the payload and the error
                                // body are parsed with XmlUtils.
                                result.data = XmlUtils.fromXml(respBody.data, NetworkInterface::class.java)
                                if (result.data != null) {
                                    // A body holding both requestURL and statusCode is a device error reply
                                    if (respBody.data.contains("requestURL")) {
                                        if (respBody.data.contains("statusCode")) {
                                            val body = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                            result.code = if (body.statusCode == 1) 0 else body.statusCode
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    val body = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                    result.code = if (body.statusCode == 1) 0 else body.statusCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    // XmlFailBody supplies statusCode as the fallback. Unlike the
                                    // JSON paths, no errorCode is set anywhere in this method.
                                    fallbackCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                                    result.code = fallbackCode
                                } catch (ignored: Exception) {
                                    result.code = fallbackCode
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(code)
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }

        })
    }

    override fun requestTermParentControl(callBack: ResultListener<TermParentControlCfg>) {
        val api = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
        api.getTermParentControlCfg().enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<TermParentControlCfg>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(
                call: Call<DevResponse>,
                response: Response<DevResponse>
            ) {
                val result = AsyncResult<TermParentControlCfg>()
                if (response.code() == 200) {
                    val respBody = response.body()
                    var fallbackCode = -1
                    if (respBody == null) {
                        result.code = -1
                    } else {
                        val code = respBody.code
                        if (code == 0) {
                            try {
                                LogUtils.d("*** respBody.data = " + respBody.data)
                                result.data = GsonUtils.fromJson(respBody.data, TermParentControlCfg::class.java)
                                // data is already assigned here, so on a device error reply the
                                // callback can receive a non-null TermParentControlCfg together with
                                // a non-zero code.
                                if (result.data != null) {
                                    // A body holding both requestURL and statusCode is a device error reply
                                    if (respBody.data.contains("requestURL")) {
                                        if (respBody.data.contains("statusCode")) {
                                            val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                            result.code = if (body.statusCode == 1) 0 else body.statusCode
                                            result.payload = body.errorCode
                                        } else {
                                            result.code = 0
                                        }
                                    } else {
                                        result.code = 0
                                    }
                                } else {
                                    val body = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                                    result.code = if (body.statusCode == 1) 0 else body.statusCode
                                    result.payload = body.errorCode
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                LogUtils.e("*** convert data exception = $e")
                                try {
                                    // Same fallback rule as the other JSON calls: errorCode if the
                                    // error body parses, otherwise -1.
                                    fallbackCode = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java).errorCode
                                    result.code = fallbackCode
                                } catch (ignored: Exception) {
                                    result.code = fallbackCode
                                }
                            }
                        } else {
                            result.code = ErrorTipHelper.mapErrorCode(code)
                        }
                    }
                } else {
                    result.code = ErrorTipHelper.mapErrorCode(response.code())
                }
                callBack.onResult(result)
            }

        })
    }

    override fun fetchRepeaterConnStatus(callBack: ResultListener<RepeaterConnStatus>) {
        enqueueRead(service().getRepeaterConnStatus(), RepeaterConnStatus::class.java, false, callBack)
    }

    override fun fetchDhcpCap(callBack: ResultListener<IpV4DHCPCap>) {
        enqueueRead(service().getDHCPServerCap(), IpV4DHCPCap::class.java, false, callBack)
    }

    override fun fetchWireless(callBack: ResultListener<Wireless>) {
        // Interface 1, as the LAN twin reads it.
        enqueueRead(service().getWireless("1"), Wireless::class.java, true, callBack)
    }

    override fun setWireless(wireless: Wireless, callBack: ResultListener<Int>) {
        enqueueWrite(service().setWireless("1", RequestBodies.objectXmlBody(wireless)), true, callBack)
    }

    override fun fetchWanConnectType(callBack: ResultListener<WanConnectType>) {
        enqueueRead(service().getWanConnectType(), WanConnectType::class.java, false, callBack)
    }

    override fun fetchAccessPoints(callBack: ResultListener<AccessPointList>) {
        enqueueRead(service().getAccessPointList("1"), AccessPointList::class.java, true, callBack)
    }

    override fun fetchDeviceAssistant(mac: String, callBack: ResultListener<DeviceAssistant>) {

    }

    override fun searchMeshNode(callBack: ResultListener<MeshSearchNodeList>) {
        enqueueRead(service().getMeshSearchNode(), MeshSearchNodeList::class.java, false, callBack)
    }

    override fun deleteEntryByName(ipAddr: String, callBack: ResultListener<Int>) {

    }

    override fun deleteMeshNodes(snList: List<String>, callBack: ResultListener<Int>) {
        // One delete entry per serial number, in the given order, as the LAN twin builds it.
        val delMeshNodeListCfg = DelMeshNodeListCfg()
        val delNodelList: MutableList<DelMeshNodeListCfg.DelNodeBean> = ArrayList()
        for (sn in snList) {
            val delNode = DelMeshNodeListCfg.DelNodeBean()
            val node = DelMeshNodeListCfg.DelNodeBean.DelNodelDetailBean()
            delNode.delNode = node
            node.serialNumber = sn
            delNodelList.add(delNode)
        }
        delMeshNodeListCfg.delNodelList = delNodelList
        enqueueWrite(service().delMeshNode(RequestBodies.objectJsonBody(delMeshNodeListCfg)), false, callBack)
    }

    override fun setWorkMode(workMode: WorkMode, callBack: ResultListener<Int>) {
        enqueueWrite(service().setWorkMode(RequestBodies.objectJsonBody(workMode)), false, callBack)
    }

    override fun addResultListener(callBack: ResultListener<Int>) {
        // Runs SetSmartLinkTask on AsyncRunner instead of sending a cloud request. The task is
        // handed callBack and reports to it.
        AsyncRunner.execute(SetSmartLinkTask(callBack))
    }

    override fun stopAlarmListen(): Int {
        return 0
    }

    override fun addMeshNode(sn: String, callBack: ResultListener<Int>) {
        AsyncRunner.execute2(object : TaskCallback<Int>() {
            override fun runInBackground() {
                try {
                    val addMeshNodeCfg = AddMeshNodeCfg()
                    val meshNode = AddMeshNodeCfg.AddMESHNodeBean()
                    addMeshNodeCfg.meshNode = meshNode
                    meshNode.serialNumber = sn
                    val added = decodeReply(
                        service().addMeshNode(RequestBodies.objectJsonBody(addMeshNodeCfg)).execute(),
                        JsonFailBody::class.java, false
                    )
                    // As on the LAN: poll the node list every 2 s, 25 times, until the new node
                    // reports online; a failed read stops with its code, no success gives 4002.
                    if (ResultMapper.map(added) == 0) {
                        var retry = 25
                        while (retry-- > 0) {
                            Thread.sleep(2000)
                            val nodes = decodeReply(service().getMeshNodeList().execute(), HcMeshNodeList::class.java, false)
                            if (nodes.code != 0 || nodes.data == null) {
                                result.code = nodes.code
                                return
                            }
                            for (node in nodes.data.nodeList) {
                                if (node.nodeInfo.serialNumber == sn && node.nodeInfo.onlineStatus == "online") {
                                    result.code = 0
                                    return
                                }
                            }
                        }
                    }
                    result.code = 4002
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.code = toErrorCode(e)
                }
            }

            override fun onComplete() {
                callBack.onResult(result)
            }
        })
    }

    // The calls above that had empty bodies send the LAN twin's request through the cloud and
    // decode the reply with decodeReply (below the class).
    private fun service(): IRemoteDevApi = CloudRequest.createServiceClass(IRemoteDevApi::class.java)

    private fun <T> enqueueRead(call: Call<DevResponse>, type: Class<T>, xml: Boolean, callBack: ResultListener<T>) {
        call.enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<T>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                callBack.onResult(decodeReply(response, type, xml))
            }
        })
    }

    private fun enqueueWrite(call: Call<DevResponse>, xml: Boolean, callBack: ResultListener<Int>) {
        call.enqueue(object : Callback<DevResponse> {
            override fun onFailure(call: Call<DevResponse>, t: Throwable) {
                val result = AsyncResult<Int>()
                result.code = toErrorCode(t)
                callBack.onResult(result)
            }

            override fun onResponse(call: Call<DevResponse>, response: Response<DevResponse>) {
                val result = AsyncResult<Int>()
                result.code = if (xml) {
                    ResultMapper.map(decodeReply(response, XmlFailBody::class.java, true))
                } else {
                    ResultMapper.map(decodeReply(response, JsonFailBody::class.java, false))
                }
                callBack.onResult(result)
            }
        })
    }

    override fun startAlarmListen(callback: ResultCallback<Any>): Int {
        return 0
    }

    companion object {

        internal var TAG = CloudDeviceRepository::class.java.simpleName
    }
}

/**
 * The one reader of the device pass-through replies of the cloud (here and in AcApiClient), by
 * the rules every call follows: HTTP 200, then envelope code 0, then the payload; a status reply
 * (requestURL and statusCode) gives its statusCode, 1 meaning 0.
 */
internal fun <T> decodeReply(response: Response<DevResponse>?, type: Class<T>, xml: Boolean): AsyncResult<T> {
    val result = AsyncResult<T>()
    val respBody = response?.body()
    if (response == null) {
        result.code = -1
    } else if (response.code() != 200) {
        result.code = ErrorTipHelper.mapErrorCode(response.code())
    } else if (respBody == null) {
        result.code = -1
    } else if (respBody.code != 0) {
        result.code = ErrorTipHelper.mapErrorCode(respBody.code)
    } else {
        val text = respBody.data
        try {
            result.data = if (xml) XmlUtils.fromXml(text, type) else GsonUtils.fromJson(text, type)
            if (result.data == null || (text.contains("requestURL") && text.contains("statusCode"))) {
                if (xml) {
                    val failBody = XmlUtils.fromXml(text, XmlFailBody::class.java)
                    result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                } else {
                    val failBody = GsonUtils.fromJson(text, JsonFailBody::class.java)
                    result.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                    result.payload = failBody.errorCode
                }
            } else {
                result.code = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result.code = -1
        }
    }
    return result
}
