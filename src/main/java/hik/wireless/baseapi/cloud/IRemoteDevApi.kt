/*
 * Declares, for Retrofit, the HTTP calls the app relays to a device through a cloud link service;
 * every path starts with /api-link/device/v1 and continues into the device's ISAPI tree. Each
 * method only builds a Call<DevResponse>: nothing is sent until the caller runs execute() or
 * enqueue(). A Call can run only once, so a retry needs clone(). Setters take a RequestBody the
 * caller builds, and Retrofit sends it unchanged. Every method carries
 * CloudResponseFormat("json"), which is a custom annotation that Retrofit itself does not act on.
 */
package hik.wireless.baseapi.cloud

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each path begins with '/', so Retrofit resolves it against the host of its base URL and drops
 * any path the base URL carries. That is why the full /api-link prefix has to be written out on
 * every method.
 */
interface IRemoteDevApi {

    /**
     * The PPPoE calls come in pairs: without {index} they address the whole set, and with it they
     * address one entry. None of them adds format=json, unlike most of the Routers paths below.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/PPPoE")
    fun getAllWanCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/PPPoE")
    fun setAllWanCfg(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/PPPoE/status")
    fun getWanInfoList():Call<DevResponse>

    /**
     * Retrofit turns the Int into text, so index 2 yields .../PPPoE/2. Passing the same value to
     * setWanCfg and getWanInfo addresses the same entry.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/PPPoE/{index}")
    fun getWanCfg(@Path("index") index: Int):Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/PPPoE/{index}")
    fun setWanCfg(@Path("index") index: Int, @Body body: RequestBody):Call<DevResponse>

    /**
     * /status is appended after the index, so index 1 gives .../PPPoE/1/status, which is a child
     * of the path read by getWanCfg.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/PPPoE/{index}/status")
    fun getWanInfo(@Path("index") index: Int):Call<DevResponse>

    /**
     * This builds exactly the same GET as getBSSCap further down, so the two are interchangeable
     * for a caller.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/bssParaCfg/capabilities?format=json")
    fun getBssParamCfgCap():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/rfParaCfg?format=json")
    fun getApRfPara():Call<DevResponse>

    /**
     * Query text written into the relative URL is kept as it is. Retrofit forbids only {}
     * placeholders in that part, so format=json stays fixed and cannot be turned into a parameter.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/rfParaCfg?format=json")
    fun setApRfPara(@Body body: RequestBody):Call<DevResponse>

    /**
     * Reads and writes of the LED config share one path and differ only by verb; setLedLightCfg is
     * declared lower, after the guest network calls.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/indicatorLightCfg?format=json")
    fun getLedLightCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/guestNetworkCfg/capabilities?format=json")
    fun getGuestNetworkCap():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/guestNetworkCfg?format=json")
    fun getGuestNetCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/guestNetworkCfg?format=json")
    fun setGuestNetCfg(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/indicatorLightCfg?format=json")
    fun setLedLightCfg(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/firmwareVersionInfo?format=json")
    fun checkDevVersion():Call<DevResponse>

    /**
     * Unlike checkDevVersion above, this path has no format=json. The upgrade itself is started by
     * remoteUpgrade further down.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/upgradeStatus")
    fun getUpgradeStatus():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/bssParaCfg?format=json")
    fun getWifiCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/bssParaCfg?format=json")
    fun setWifiCfg(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/firewall?format=json")
    fun getFirewallCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/firewall?format=json")
    fun setFirewallCfg(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/remoteUpgrade?format=json")
    fun remoteUpgrade():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/wifiQuality?format=json")
    fun getWifiQuality():Call<DevResponse>

    /**
     * The device matches this path as literal text, so the serachNode segment has to stay spelled
     * exactly as it is.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/serachNode?format=json")
    fun getMeshSearchNode():Call<DevResponse>

    /**
     * This sends the same GET as getNATModeInfo declared later; the two differ only in name.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/NATModeInfo?format=json")
    fun getNATInfo():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/speedLimitCfg?format=json")
    fun getTermSpeedLimitCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/speedLimitCfg?format=json")
    fun setTermSpeedLimitCfg(@Body body: RequestBody):Call<DevResponse>

    /**
     * This reads the same resource as getParentControlOneDev, but with only format=json in the
     * query.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/termParentControlCfg?format=json")
    fun getTermParentControlCfg():Call<DevResponse>

    /**
     * Same path as getTermParentControlCfg. Retrofit appends macAddress after the embedded
     * format=json, e.g. ...termParentControlCfg?format=json&macAddress=<value>, with the value
     * URL-encoded.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/termParentControlCfg?format=json")
    fun getParentControlOneDev(@Query("macAddress") macAddress:String):Call<DevResponse>

    /**
     * macAddress is appended after format=json in the same way as in the GET above, while the body
     * goes out as given. Because the String is non-null, the parameter is always present in the
     * URL.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/termParentControlCfg?format=json")
    fun setParentControlOneDev(@Query("macAddress") macAddress:String,@Body body: RequestBody):Call<DevResponse>

    /**
     * userGroup, familyGroup and timeGroup each pair a GET and a PUT on one path, so the verb
     * alone decides whether the call reads or writes.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/userGroup?format=json")
    fun getMeshUserGroup():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/userGroup?format=json")
    fun setMeshUserGroup(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/familyGroup?format=json")
    fun getMeshFamilyGroup():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/familyGroup?format=json")
    fun setMeshFamilyGroup(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/timeGroup?format=json")
    fun getMeshTimeGroup():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/timeGroup?format=json")
    fun setMeshTimeGroup(@Body body: RequestBody):Call<DevResponse>

    /**
     * These two sit under IoTGateway rather than Transfers, so the GET and the PUT must keep the
     * same subtree to reach one resource.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/IoTGateway/Routers/bssAdvancedCfg?format=json")
    fun getBssAdvancedCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/IoTGateway/Routers/bssAdvancedCfg?format=json")
    fun setBssAdvancedCfg(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/oneClickConnection?format=json")
    fun setSmartLinkIPC(@Body body:RequestBody):Call<DevResponse>

    /**
     * NATModeInfo is written here and read by both getNATInfo and getNATModeInfo, which build
     * identical requests.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/NATModeInfo?format=json")
    fun setNATModeInfo(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/NATModeInfo?format=json")
    fun getNATModeInfo():Call<DevResponse>

    /**
     * This is the only path here under Transfers/Switches, and it carries no format=json.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Switches/workState")
    fun getAllPortStatus():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/smartQoSCfg?format=json")
    fun getSmartQosCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/smartQoSCfg?format=json")
    fun setSmartQosCfg(@Body body: RequestBody):Call<DevResponse>

    /**
     * Reads and writes of the MAC filter list share one path; the body of the PUT is whatever the
     * caller serialized.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/macFilterCfg?format=json")
    fun getMacFilterList():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/macFilterCfg?format=json")
    fun setMacFilterList(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/IoTGateway/Routers/capabilities?format=json")
    fun getRouterCap():Call<DevResponse>

    /**
     * Writes go to deviceInfoCfg while getTerminalList reads deviceInfo. Because the two paths
     * differ, a read after this PUT targets a different resource name.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/deviceInfoCfg?format=json")
    fun setTerminalCfg(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/deviceInfo?format=json")
    fun getTerminalList():Call<DevResponse>

    /**
     * This is the same PUT path as setDeviceInfo below. Both send whatever body the caller builds,
     * so the method name alone does not limit which fields change.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/deviceInfo")
    fun setDeviceName(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/highBeltMachineModeCfg?format=json")
    fun getHighBeltCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/highBeltMachineModeCfg?format=json")
    fun setHighBeltCfg(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/MESHNodeCfg?format=json")
    fun getMeshNodeCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/MESHNodeCfg?format=json")
    fun setMeshNodeCfg(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/nodeInfoList?format=json")
    fun getMeshNodeList():Call<DevResponse>

    /**
     * Adding uses POST on addMESHNode, while deleting uses PUT on delMESHNodelList rather than the
     * DELETE verb, so both verb and path have to stay as written.
     */
    @CloudResponseFormat("json")
    @POST("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/addMESHNode?format=json")
    fun addMeshNode(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/delMESHNodelList?format=json")
    fun delMeshNode(@Body body: RequestBody):Call<DevResponse>

    /**
     * workMode is read here under IoTGateway and written by setWorkMode at the end, which uses the
     * same path.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/IoTGateway/Routers/workMode?format=json")
    fun getWorkMode():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/ipAndMacBinding?format=json")
    fun getIpAndMacBindingList():Call<DevResponse>

    /**
     * Adding and updating share the ipAndMacBinding path and are told apart only by POST versus
     * PUT; deletion uses PUT on a /delete subpath.
     */
    @CloudResponseFormat("json")
    @POST("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/ipAndMacBinding?format=json")
    fun addIpAndMacBindingList(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/ipAndMacBinding/delete?format=json")
    fun delIpAndMacBinding(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/ipAndMacBinding?format=json")
    fun setIpAndMacBinding(@Body body: RequestBody):Call<DevResponse>

    /**
     * Neither call of this pair adds format=json, matching the other System/Network paths that are
     * written without it.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/EZVIZ")
    fun getEzvizCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/EZVIZ")
    fun setEzvizCfg(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/switchWeekPlanCfg?format=json")
    fun getWifiTimeSwitchCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/switchWeekPlanCfg?format=json")
    fun setWifiTimeSwitchCfg(@Body body:RequestBody):Call<DevResponse>

    /**
     * The storage calls carry no format=json. The capability read, the list read, the format
     * command and the status read all sit under the same hdd path.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/ContentMgmt/Storage/hdd/capabilities")
    fun getHddCap():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/ContentMgmt/Storage/hdd")
    fun getHddCfg():Call<DevResponse>

    /**
     * The String id is inserted as one path segment. Retrofit percent-encodes it, so a '/' becomes
     * %2F and cannot add segments. Since the PUT has no body, an empty one is sent.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/ContentMgmt/Storage/hdd/{id}/format")
    fun setHddFormat(@Path("id") id:String):Call<DevResponse>

    /**
     * This takes the same id as setHddFormat; formatStatus is a child of that disk's path.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/ContentMgmt/Storage/hdd/{id}/formatStatus")
    fun getHddFormatStatus(@Path("id") id:String):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/wifiSpeedUp?format=json")
    fun getWifiSpeedUpCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/wifiSpeedUp?format=json")
    fun setWifiSpeedUpCfg(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/systemMaintenanceCfg?format=json")
    fun getAutoMaintCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/systemMaintenanceCfg?format=json")
    fun setAutoMaintCfg(@Body body: RequestBody):Call<DevResponse>

    /**
     * rebootDev, resetFactory and resetFacrotyAll are all bodiless PUTs, so each one sends an
     * empty entity.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/reboot")
    fun rebootDev():Call<DevResponse>

    /**
     * mode=full is fixed in the URL, so a caller cannot choose another reset mode through this
     * method.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/factoryReset?mode=full")
    fun resetFactory():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/wholeFactoryReset?format=json")
    fun resetFacrotyAll():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/capabilities")
    fun getSystemNetworkCap():Call<DevResponse>

    /**
     * getIPAddress is overloaded: this version takes an Int id, and the one further down takes a
     * String netCardID. Both fill the same path, so 1 and "1" build the same URL.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/{id}/ipAddress")
    fun getIPAddress(@Path("id") id: Int):Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/{id}/ipAddress")
    fun setIPAddress(@Path("id")id: Int,@Body body: RequestBody):Call<DevResponse>

    /**
     * The path has no query of its own, so Retrofit starts one with security and then iv, in
     * parameter order. For example, index 0, security 1 and iv "ab" give
     * .../users/0?security=1&iv=ab. Both values are non-null, so both always appear.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Security/users/{index}")
    fun getUserCfg(@Path("index") index:Int,@Query("security")security:Int,@Query("iv")iv:String):Call<DevResponse>

    /**
     * The URL is built the same way as in getUserCfg. Retrofit does not change the body based on
     * security or iv; it sends the body bytes exactly as the caller built them.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Security/users/{index}")
    fun setUserCfg(@Path("index") index:Int,@Query("security")security:Int,@Query("iv")iv:String,@Body body: RequestBody):Call<DevResponse>

    /**
     * Here the body comes first and netCardID second, the reverse of setIPAddress. Retrofit binds
     * parameters by annotation, so the order matters only to callers.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/{netCardID}/ipAddress")
    fun putIPAddress(@Body body: RequestBody,@Path("netCardID")netCardID:String):Call<DevResponse>

    /**
     * netCardID is a String path segment, encoded the same way as the hdd id, so it fills one
     * segment only.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/{netCardID}/capabilities")
    fun getIPAddressCap(@Path("netCardID")netCardID:String):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/{netCardID}/ipAddress")
    fun getIPAddress(@Path("netCardID")netCardID:String):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/deviceInfo")
    fun getDeviceInfo():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/deviceInfo")
    fun setDeviceInfo(@Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/capabilities")
    fun getSystemCap():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/bssParaCfg/capabilities?format=json")
    fun getBSSCap():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Security/safeCheck?format=json")
    fun chenckSecurity():Call<DevResponse>

    /**
     * getDHCPServerCap further down reads the capabilities child of this same DHCPServer path.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/DHCPServer?format=json")
    fun getDHCPServerCfg():Call<DevResponse>

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/DHCPServer?format=json")
    fun setDHCPServerCfg(@Body body: RequestBody):Call<DevResponse>

    // The router calls whose cloud bodies were left empty: the same paths the LAN twin
    // (RouterApiImpl through HCSDKManager) sends.
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/{id}/wireless")
    fun getWireless(@Path("id") id: String):Call<DevResponse>

    /**
     * Here id is a String path segment, unlike the Int index of the PPPoE calls, and the same id
     * addresses both the wireless config and its accessPointList child.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/{id}/wireless")
    fun setWireless(@Path("id") id: String, @Body body: RequestBody):Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/{id}/wireless/accessPointList")
    fun getAccessPointList(@Path("id") id: String):Call<DevResponse>

    /**
     * This repeater read sits under IoTGateway beside workMode, not under Transfers.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/IoTGateway/Routers/repeater?format=json")
    fun getRepeaterConnStatus():Call<DevResponse>

    /**
     * This GET reads the capabilities that go with the DHCPServer config handled by
     * getDHCPServerCfg and setDHCPServerCfg.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/DHCPServer/capabilities?format=json")
    fun getDHCPServerCap():Call<DevResponse>

    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/wanConnection?format=json")
    fun getWanConnectType():Call<DevResponse>

    /**
     * This completes the workMode pair with getWorkMode. As with every setter here, the device
     * sees the change only once the returned Call runs.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/IoTGateway/Routers/workMode?format=json")
    fun setWorkMode(@Body body: RequestBody):Call<DevResponse>
}
