package app.cloud.device

import app.core.AcController
import acap.util.AsyncResult
import acap.util.GsonUtils
import acap.util.RequestBodies
import acap.util.XmlUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.IRemoteACAPApi
import hik.wireless.baseapi.entity.IPAddress
import hik.wireless.baseapi.entity.JsonFailBody
import hik.wireless.baseapi.entity.WanCfg
import hik.wireless.baseapi.entity.WifiParaCfg
import hik.wireless.baseapi.entity.XmlFailBody
import hik.wireless.baseapi.entity.acap.ACCap
import hik.wireless.baseapi.entity.acap.APGroupBSSList
import hik.wireless.baseapi.entity.acap.APGroupList
import hik.wireless.baseapi.entity.acap.APGroupListAddAPGroup
import hik.wireless.baseapi.entity.cloud.request.RemoteUpgradeBean

class AcApiClient : AcController {
  /**
   * The request methods in this class share one return convention. They return 0 on success and -1
   * on a failed HTTP reply, an empty body or data that cannot be parsed. Otherwise they return the
   * mapped envelope code or the device's statusCode or errorCode.
   */
  override fun setApGroup(apGroupList: APGroupList): Int {
    val bodyReq = RequestBodies.objectJsonBody(apGroupList)
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.delAPFormGroup(bodyReq)
    // execute() blocks the calling thread until the reply arrives.
    val response = dataDeferred.execute()
    // Only an exact 200 is accepted here, and other 2xx replies return -1. deleteApGroup,
    // startRemoteUpgrade and getACCap accept any 2xx instead.
    if (response.isSuccessful() && response.code() == 200) {
      val respBody = response.body()
      val result = AsyncResult<JsonFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
            result.data = jsonFailBody
            if (jsonFailBody != null) {
              // A body that parses but contains both requestURL and statusCode is a device status
              // reply rather than a payload, so its statusCode decides the result. Any other body
              // that parses counts as success (0).
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  // statusCode 1 is reported as success
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.errorCode = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              // Reached when parsing gives null. Any exception while reading the fields here falls
              // to the catch below.
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.errorCode = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e.printStackTrace())
            // Second attempt at the body. Here its errorCode, not statusCode, becomes the result,
            // and -1 is used if it still cannot be parsed.
            try {
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          // A nonzero envelope code is translated before it is returned, so callers get one code
          // space for cloud and device errors.
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }

  override fun deleteApGroup(ipAddr: String): Int {
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.rebootDev()
    val response = dataDeferred.execute()

    if (response.isSuccessful()) {
      val respBody = response.body()
      // The decoding rules are the same as in the JSON methods, but the body is parsed as XML.
      val result = AsyncResult<XmlFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
            result.data = xmlFailBody
            if (xmlFailBody != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val errorBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
                  result.code = if (errorBody.statusCode == 1) 0 else errorBody.statusCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val errorBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
              result.code = if (errorBody.statusCode == 1) 0 else errorBody.statusCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e.printStackTrace())
            try {
              // Unlike the JSON methods, the XML fallback reports statusCode rather than
              // errorCode.
              val xmlFailBody = XmlUtils.fromXml(respBody.data, XmlFailBody::class.java)
              result.code = xmlFailBody.statusCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }

  override fun addApGroup(apGroupList: APGroupListAddAPGroup): Int {
    val bodyReq = RequestBodies.objectJsonBody(apGroupList)
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.delAPGroup(bodyReq)
    val response = dataDeferred.execute()
    if (response.isSuccessful() && response.code() == 200) {
      val respBody = response.body()
      val result = AsyncResult<JsonFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
            result.data = jsonFailBody
            if (jsonFailBody != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.errorCode = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.errorCode = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e.printStackTrace())
            try {
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }

  override fun startRemoteUpgrade(upgradeBean: RemoteUpgradeBean): Int {
    val bodyReq = RequestBodies.objectJsonBody(upgradeBean)
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.noticeNewCloudApDownloadPackage(bodyReq)
    val response = dataDeferred.execute()
    if (response.isSuccessful()) {
      val respBody = response.body()
      val result = AsyncResult<JsonFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
            result.data = jsonFailBody
            if (jsonFailBody != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.errorCode = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.errorCode = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e.printStackTrace())
            try {
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }

  override fun setWanCfg(wanCfg: WanCfg, address: IPAddress?): Int {
    // Calling this throws NotImplementedError, as do refreshStatus and queryAcInfo.
    TODO("Not yet implemented")
  }

  override fun refreshStatus(): Int {
    TODO("Not yet implemented")
  }

  override fun getACCap(): ACCap? {
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.getACCap()
    val response = dataDeferred.execute()
    if (response.isSuccessful) {
      val respBody = response.body()
      val result = AsyncResult<ACCap>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val acCap = GsonUtils.fromJson(respBody.data, ACCap::class.java)
            result.data = acCap
            // A non-null ACCap can still be parsed from a device status reply, so the requestURL
            // and statusCode check runs before the data is returned.
            if (acCap != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.errorCode = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.errorCode = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e.printStackTrace())
            try {
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      // Capabilities are returned only when the code is 0 and parsing produced an object. Every
      // other path returns null.
      if (result.code == 0) {
        val data = result.data
        if (data != null) {
          return data
        }
      }
    }
    return null
  }

  override fun queryAcInfo(callback: ResultCallback<Any>): Int {
    TODO("Not yet implemented")
  }

  // Removes the SSIDs that are switched off from the WiFi config
  fun filterEnabledWifiCfg(): WifiParaCfg? {
    // A null config from getWifiCfg is passed straight back as null.
    val wifiParaCfg = getWifiCfg()
    if (wifiParaCfg != null) {
      // Removing through the iterator avoids ConcurrentModificationException. The list inside the
      // returned config is changed in place, so an empty list means no SSID is switched on.
      val iterator = wifiParaCfg.BssParaCfg.listIterator()
      while (iterator.hasNext()) {
        val item = iterator.next()
        if (!item.ssidSwitch) {
          iterator.remove()
        }
      }
    } else {
      return null
    }
    return wifiParaCfg
  }

  // 获取WIFI未使用的SSID
  fun findUnusedBssId(bssParaCfg: List<WifiParaCfg.BssParaCfgBean>): Int {
    // An empty list means no SSID is in use, so the first id is free.
    if (bssParaCfg.isEmpty()) {
      return 0
    }
    // Only ids 0 to 2 are checked, so entries with any other id never change the result, and -1
    // means each of the three has at least one switched-on entry. An id counts as free when it has
    // no entries or none with ssidSwitch on. For entries (0,on), (1,off), (2,on) the answer is 1,
    // and it is also 1 when no entry has id 1.
    for (ssidId in 0..2) {
      var isEnabled = false
      val idBssList: MutableList<WifiParaCfg.BssParaCfgBean> =
          mutableListOf<WifiParaCfg.BssParaCfgBean>()
      bssParaCfg.forEach { if (it.id == ssidId) idBssList.add(it) }
      for (ssidpara in idBssList) {
        if (ssidpara.ssidSwitch) { // SSID是否开启
          isEnabled = true
          break
        }
      }
      if (!isEnabled) {
        return ssidId
      }
    }
    return -1
  }

  override fun addApGroupBss(apGroupBean: APGroupBSSList.APGroupBSSListBean): Int {
    val bodyReq = RequestBodies.objectJsonBody(apGroupBean)
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.editWifiCfgThinAC(bodyReq)
    val response = dataDeferred.execute()
    if (response.isSuccessful() && response.code() == 200) {
      val respBody = response.body()
      val result = AsyncResult<JsonFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
            result.data = jsonFailBody
            if (jsonFailBody != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.errorCode = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.errorCode = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e.printStackTrace())
            try {
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }

  override fun editApGroup(apGroupList: APGroupListAddAPGroup): Int {
    val bodyReq = RequestBodies.objectJsonBody(apGroupList)
    val iRemoteApi = CloudRequest.createServiceClass(IRemoteACAPApi::class.java)
    val dataDeferred = iRemoteApi.addAPGroup(bodyReq)
    val response = dataDeferred.execute()
    if (response.isSuccessful() && response.code() == 200) {
      val respBody = response.body()
      val result = AsyncResult<JsonFailBody>()
      if (respBody != null) {
        if (respBody.code == 0) {
          try {
            LogUtils.d("*** respBody.data = " + respBody.data)
            val jsonFailBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
            result.data = jsonFailBody
            if (jsonFailBody != null) {
              if (respBody.data.contains("requestURL")) {
                if (respBody.data.contains("statusCode")) {
                  val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
                  result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
                  result.errorCode = jsonBody.errorCode
                } else {
                  result.code = 0
                }
              } else {
                result.code = 0
              }
            } else {
              val jsonBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = if (jsonBody.statusCode == 1) 0 else jsonBody.statusCode
              result.errorCode = jsonBody.errorCode
            }
          } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.e("*** convert data exception = " + e.printStackTrace())
            try {
              val errorBody = GsonUtils.fromJson(respBody.data, JsonFailBody::class.java)
              result.code = errorBody.errorCode
            } catch (e2: Exception) {
              result.code = -1
            }
          }
        } else {
          result.code = ErrorTipHelper.mapErrorCode(respBody.code)
        }
      } else {
        result.code = -1
      }
      return result.code
    } else {
      return -1
    }
  }
}
