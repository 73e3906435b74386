package app.cloud.device

import com.blankj.utilcode.util.LogUtils

import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.TaskCallback
import acap.util.XmlUtils

import hik.wireless.baseapi.bean.BlackListBean
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.MacFilterCfg
import hik.wireless.baseapi.entity.MacFilterSetCfg
import hik.wireless.baseapi.entity.MacFilterSetCfg.MacFilterCfgBean
import hik.wireless.baseapi.entity.MacFilterSetCfg.MacFilterCfgBean.MacFilterlistBean
import hik.wireless.baseapi.entity.SmartLinkIPCCfg
import hik.wireless.baseapi.entity.SmartLinkIPCCfg.OneClickConnectionBean
import hik.wireless.baseapi.entity.SmartLinkIPCCfg.OneClickConnectionBean.ConnectionInfoBean
import hik.wireless.baseapi.entity.WifiParaCfg
import hik.wireless.baseapi.entity.XmlFailBody
import hik.wireless.baseapi.entity.acap.DeviceInfo

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 设备操作
 */
class CloudDeviceRepository {

    /**
     * 获取设备信息后设置设备名
     */
    inner class SetDeviceNameTask<T> constructor(
        private val result: AsyncResult<DeviceInfo>,
        private val name: String,
        private val callback: ResultListener<DeviceInfo>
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
                // ErrorCodeMapper.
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
                                LogUtils.e("*** convert data exception = " + e.printStackTrace())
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
                            workResult.code = ErrorCodeMapper.mapErrorCode(dataCode)
                        }
                    } else {//请求一个连接未知异常
                        // A 200 with an empty body is reported as -1.
                        workResult.code = -1
                    }
                } else {//数据异常
                    workResult.code = ErrorCodeMapper.mapErrorCode(response.code())
                }
                // Set-name codes pass through mapDeviceCode. The blacklist and smart-link setters
                // use mapCode instead.
                result.code = ResultMapper.mapDeviceCode(workResult)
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
                val response = service.macFilterList.execute()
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
                                    LogUtils.e("*** convert data exception = " + e.printStackTrace())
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
                                workResult.code = ErrorCodeMapper.mapErrorCode(respBody.code)
                            }
                        }
                    } else {//数据异常
                        workResult.code = ErrorCodeMapper.mapErrorCode(response.code())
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
                                    LogUtils.e("*** convert data exception = " + e.printStackTrace())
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
                                workResult.code = ErrorCodeMapper.mapErrorCode(respBody.code)
                            }
                        }
                    } else {//数据异常
                        workResult.code = ErrorCodeMapper.mapErrorCode(response.code())
                    }
                }
                // Only the mapped code is reported. The parsed body stays in workResult.
                result.code = ResultMapper.mapCode(workResult)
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
                response = service!!.wifiCfg.execute()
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
                                LogUtils.e("*** convert data exception = " + e.printStackTrace())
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
                            workResult.code = ErrorCodeMapper.mapErrorCode(respBody.code)
                        }
                    }
                } else {//数据异常
                    workResult.code = ErrorCodeMapper.mapErrorCode(response.code())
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
                                    LogUtils.e("*** convert data exception = " + e.printStackTrace())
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
                                workResult1.code = ErrorCodeMapper.mapErrorCode(respBody.code)
                            }
                        }
                    } else {//数据异常
                        workResult1.code = ErrorCodeMapper.mapErrorCode(response.code())
                    }
                }
                result.code = ResultMapper.mapCode(workResult1)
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
}
