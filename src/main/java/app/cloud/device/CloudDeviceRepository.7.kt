package app.cloud.device

import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.XmlUtils
import app.core.RouterAsyncApi
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.DevResponse
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.EzvizCfg
import hik.wireless.baseapi.entity.HighBeltCfg
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.MeshFamilyGroup
import hik.wireless.baseapi.entity.MeshTimeGroup
import hik.wireless.baseapi.entity.NATModeInfo
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WanCfgList
import hik.wireless.baseapi.entity.XmlFailBody
import hik.wireless.baseapi.entity.acap.PortWorkStateList
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CloudDeviceRepository : RouterAsyncApi {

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

    override fun fetchEzvizCfg(callBack: ResultListener<EzvizCfg?>) {
        CloudRequest.createServiceClass(IRemoteDevApi::class.java).getEzvizCfg()
            .enqueue(object : Callback<DevResponse> {
                override fun onFailure(call: Call<DevResponse>, ex: Throwable) {
                    val result = AsyncResult<EzvizCfg?>()
                    result.code = getErrorCodeFromException(ex)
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

    private fun getErrorCodeFromException(e: Throwable): Int {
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
                    result.code = getErrorCodeFromException(ex)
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
                                        parsed.errorCode = failBody.errorCode
                                    } else {
                                        parsed.code = 0
                                    }
                                } else {
                                    val failBody = GsonUtils.fromJson(respBody.data,
                                        JsonFailBody::class.java)

                                    parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    parsed.errorCode = failBody.errorCode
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
                    result.code = ResultMapper.toResultCode(parsed)
                    callBack.onResult(result)
                }
            })
    }

    /**
     * 获取NAT模式信息
     * @param callBack 网络访问结果返回
     */
    override fun fetchNatMode(callBack: ResultListener<NATModeInfo>) {
        val req: Call<DevResponse> = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getNATModeInfo()

        req.enqueue(object : Callback<DevResponse> {
            override fun onFailure(req: Call<DevResponse>, ex: Throwable) {
                // 网络访问失败
                val result = AsyncResult<NATModeInfo>()
                result.code = getErrorCodeFromException(ex)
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
                                    parsed.errorCode = failBody.errorCode
                                } else {
                                    parsed.code = 0
                                }
                            } else {
                                val failBody = GsonUtils.fromJson(respBody.data,
                                    JsonFailBody::class.java)

                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.errorCode = failBody.errorCode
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
    override fun fetchMeshFamilyGroup(callBack: ResultListener<MeshFamilyGroup>) {
        val req = CloudRequest.createServiceClass(IRemoteDevApi::class.java)
            .getMeshFamilyGroup()

        req.enqueue(object : Callback<DevResponse> {
            override fun onFailure(req: Call<DevResponse>, ex: Throwable) {
                // 网络访问失败
                val result = AsyncResult<MeshFamilyGroup>()
                result.code = getErrorCodeFromException(ex)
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
                                    parsed.errorCode = failBody.errorCode
                                } else {
                                    parsed.code = 0
                                }
                            } else {
                                val failBody = GsonUtils.fromJson(respBody.data,
                                    JsonFailBody::class.java)

                                parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                parsed.errorCode = failBody.errorCode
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
                    result.code = getErrorCodeFromException(t)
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
                                        parsed.errorCode = failBody.errorCode
                                    } else {
                                        parsed.code = 0
                                    }
                                } else {
                                    val failBody = GsonUtils.fromJson(respBody.data,
                                        JsonFailBody::class.java)

                                    parsed.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                                    parsed.errorCode = failBody.errorCode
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
                    result.code = ResultMapper.toResultCode(parsed)
                    callBack.onResult(result)
                }
            })
    }
}
