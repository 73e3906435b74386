/*
 * Changes a user password on the device in two round trips. It first fetches the current UserCfg,
 * then writes it back with loginPassword and password replaced by ciphertext. Both calls are
 * blocking execute calls on IRemoteDevApi. Each response is reduced to one AsyncResult code by the
 * same ladder of checks, and the first nonzero code ends the task. The final code is stored in the
 * inherited result, which onComplete hands to the listener.
 */
package app.cloud.device

import app.crypto.AesCipher
import acap.util.AsyncResult
import acap.util.CryptoHelper
import acap.util.RequestBodies
import acap.util.ResultListener
import acap.util.ResultMapper
import acap.util.TaskCallback
import acap.util.XmlUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteDevApi
import hik.wireless.baseapi.entity.UserCfg
import hik.wireless.baseapi.entity.XmlFailBody

/**
 * 修改用户密码任务：以原密码为密钥加密新旧密码后提交
 */
class UserPasswordTask(
    private val orgPsw: String,
    private val password: String,
    private val listener: ResultListener<Int>
) : TaskCallback<Int>() {

    /**
     * Any exception thrown by the steps below, including one from execute or from the !! further
     * down, ends with result code -1.
     */
    override fun runInBackground() {
        try {
            // This value is only the third argument of getUserCfg; the write later uses its own
            // ivSet.
            val ivGet = AesCipher.generateRandomHex()
            val userCfgResponse = CloudRequest.createServiceClass(
                IRemoteDevApi::class.java
            ).getUserCfg(1, 1, ivGet).execute()
            // The ladder works like this: a null Response or null body gives -1, and a non-200
            // HTTP status or a body code other than 0 is passed through
            // ErrorTipHelper.mapErrorCode. Only a 200 with body code 0 reaches XML parsing.
            val userCfgResult = AsyncResult<UserCfg>()
            if (userCfgResponse == null) {
                userCfgResult.code = -1
            } else if (userCfgResponse.code() == 200) {
                val respBody = userCfgResponse.body()
                if (respBody == null) {
                    userCfgResult.code = -1
                } else if (respBody.code == 0) {
                    try {
                        // 响应中含有用户密码，不输出原始数据
                        LogUtils.d("*** respBody.data received")
                        // The text is first read as UserCfg, and the marker test below then
                        // decides whether it was really an error document.
                        userCfgResult.data = XmlUtils.fromXml(respBody.data, UserCfg::class.java)
                        if (userCfgResult.data != null) {
                            // 设备返回的是错误体而非配置
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                // A statusCode of 1 counts as success and becomes 0; any other
                                // statusCode, say 4, becomes the code unchanged.
                                userCfgResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                userCfgResult.code = 0
                            }
                        } else {
                            // XML that yields no UserCfg is read as an error body under the same
                            // 1-to-0 rule.
                            val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            userCfgResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        // Starting at -1 means text that cannot be read even as an error body
                        // still gives a failure. A statusCode read here is kept as is, so 1 stays
                        // 1.
                        var statusCode = -1
                        try {
                            statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            userCfgResult.code = statusCode
                        } catch (e2: Exception) {
                            userCfgResult.code = statusCode
                        }
                    }
                } else {
                    userCfgResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                }
            } else {
                userCfgResult.code = ErrorTipHelper.mapErrorCode(userCfgResponse.code())
            }
            // A nonzero code from the read stops the task before anything is encrypted or sent.
            if (userCfgResult.code != 0) {
                result.code = userCfgResult.code
                return
            }
            // A code of 0 with null data, as when an error body has statusCode 1, makes this
            // throw, and the outer catch then reports -1.
            val cloudUserBean: UserCfg = userCfgResult.data!!
            val ivSet = AesCipher.generateRandomHex()
            // The helper is built from 128, the old password and ivSet, and the same ivSet is
            // passed to setUserCfg below, so both uses share one value.
            val cryptoHelper = CryptoHelper.buildResult(128, orgPsw, ivSet)
            val orgPass: String = cryptoHelper.encrypt(orgPsw)
            val pass = cryptoHelper.encrypt(password)
            // Only these two fields are replaced; the rest of the fetched UserCfg is serialised
            // back as it was read.
            cloudUserBean.loginPassword = orgPass
            cloudUserBean.password = pass
            val setBody = RequestBodies.objectXmlBody(cloudUserBean)
            val setUserCfgResponse = CloudRequest.createServiceClass(
                IRemoteDevApi::class.java
            ).setUserCfg(1, 1, ivSet, setBody).execute()
            // The write reply goes through the same ladder, with XmlFailBody as the parse type
            // throughout.
            val setUserCfgResult = AsyncResult<XmlFailBody>()
            if (setUserCfgResponse == null) {
                setUserCfgResult.code = -1
            } else if (setUserCfgResponse.code() == 200) {
                val respBody = setUserCfgResponse.body()
                if (respBody == null) {
                    setUserCfgResult.code = -1
                } else if (respBody.code == 0) {
                    try {
                        LogUtils.d("*** respBody.data = ${respBody.data}")
                        setUserCfgResult.data = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                        if (setUserCfgResult.data != null) {
                            if (respBody.data.contains("requestURL") && respBody.data.contains("statusCode")) {
                                val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                                setUserCfgResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                            } else {
                                setUserCfgResult.code = 0
                            }
                        } else {
                            val failBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                            setUserCfgResult.code = if (failBody.statusCode == 1) 0 else failBody.statusCode
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LogUtils.e("*** convert data exception = $e")
                        var statusCode = -1
                        try {
                            statusCode = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java).statusCode
                            setUserCfgResult.code = statusCode
                        } catch (e2: Exception) {
                            setUserCfgResult.code = statusCode
                        }
                    }
                } else {
                    setUserCfgResult.code = ErrorTipHelper.mapErrorCode(respBody.code)
                }
            } else {
                setUserCfgResult.code = ErrorTipHelper.mapErrorCode(setUserCfgResponse.code())
            }
            // ResultMapper turns the write outcome into the final code. A mapped 4 reaches the
            // listener as 4003, and any other value as is.
            result.code = ResultMapper.map(setUserCfgResult)
            if (result.code == 4) {
                result.code = 4003
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result.code = -1
        }
    }

    /**
     * Delivers result as left by runInBackground, including -1 from the outer catch.
     */
    override fun onComplete() {
        listener.onResult(result)
    }
}
