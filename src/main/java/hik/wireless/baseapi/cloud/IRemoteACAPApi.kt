/*
 * Declares the Retrofit endpoints the app uses to reach wireless AC, AP and router devices through
 * a cloud relay: every method maps to one device path under the /api-link/device/v1 prefix and
 * returns an unexecuted Call<DevResponse>. Retrofit builds the implementation at runtime, and each
 * call only goes out when the caller runs execute or enqueue on the returned Call. Methods with a
 * body take a ready RequestBody, so the caller owns the JSON text and content type. Every method
 * carries @CloudResponseFormat("json"), which the cloud client setup reads to decide how to parse
 * the reply. @Path ids are substituted in place, so getLanIp(1) requests interfaces/1/ipAddress.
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
 * 无线ac和ap的远程接口
 */
interface IRemoteACAPApi {

    @CloudResponseFormat("json")
    @POST("/api-link/device/v1/hikvision/ISAPI/Transfers/AP/basicInfo?format=json")
    fun getApInfoSearchResult(@Body body: RequestBody): Call<DevResponse>


    /**
     * The body is passed through unchanged and the reply comes back as a DevResponse. Retrofit
     * lets a Call run only once, so a retry needs clone() or a fresh call to this method.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/AP/reboot?format=json")
    fun setACAPReboot(@Body body: RequestBody): Call<DevResponse>


    /**
     * Unlike most entries, this path has no format=json query. The reply is still marked for JSON
     * handling by the annotation, so the parsing choice does not depend on the URL.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/Switches/workState")
    fun getAllPortStatus(): Call<DevResponse>


    /**
     * 一键连接 IPC，通过 AC 和 AP 转发ISAPI
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/AP/oneClickConnection?format=json")
    fun setSmartLinkIPCByAC(@Body body: RequestBody): Call<DevResponse>

    /**
     * 获取路由API信息
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/deviceInfo")
    fun getDeviceInfo(): Call<DevResponse>


    /**
     * 设置路由API信息
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/deviceInfo")
    fun setDeviceInfo(@Body body: RequestBody): Call<DevResponse>



    //告诉设备开始下载升级文件
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/onlineUpgrade/downloadPackage?format=json")
    fun noticeDownloadPackage(): Call<DevResponse>

    //查看下载状态
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/onlineUpgrade/downloadPackage/status?format=json")
    fun getDownloadStatus(): Call<DevResponse>

    //通知开始升级
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/onlineUpgrade/upgradeWithoutDownload?format=json")
    fun noticeUpgrade(): Call<DevResponse>

    /**
     * 获取 AP 分组
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/APGroup?format=json")
    fun getAPGroup(): Call<DevResponse>

    //获取该路由的LAN口DHCP配置
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/dhcpServer?format=json")
    fun getLanDhcpCfg(): Call<DevResponse>

    //设置该路由的LAN口DHCP配置
    @CloudResponseFormat("json")
    @PUT( "/api-link/device/v1/hikvision/ISAPI/System/Network/dhcpServer?format=json")
    fun setLanDhcpCfg(@Body body: RequestBody): Call<DevResponse>

    //获取该路由的LAN口IP
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/{id}/ipAddress")
    fun getLanIp(@Path("id") id: Int): Call<DevResponse>

    //设置该路由的LAN口IP
    @CloudResponseFormat("json")
    @PUT( "/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/{id}/ipAddress")
    fun setLanIp(@Path("id") id: Int,@Body body: RequestBody): Call<DevResponse>

    //查询 PPPoE 上网状态
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/PPPoE/{id}/status")
    fun getWanInfo(@Path("id") id: Int): Call<DevResponse>


    //获取终端信息站点组
    @CloudResponseFormat("json")
    @POST("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/terminalInfo?format=json")
    fun getACTerminalInfo(@Body body: RequestBody): Call<DevResponse>


    //获取终端信息站点组
    @CloudResponseFormat("json")
    @POST("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/AP/terminalInfo?format=json")
    fun getACTerminalSearchResult(@Body body: RequestBody): Call<DevResponse>

    //获取瘦 AP 终端信息列表
    @CloudResponseFormat("json")
    @POST("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/terminalInfo?format=json")
    fun getThinACTerminalSearchResult(@Body body: RequestBody): Call<DevResponse>


    /**
     * This is a plain GET with no parameters, so each call reads the firmware version data the
     * device reports at that moment. Nothing is cached at this layer.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/firmwareVersionInfo?format=json")
    fun checkDevVersion(): Call<DevResponse>

    //无线设置相关

    //路由 获取全部无线配置
    @CloudResponseFormat("json")
    @GET( "/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/bssParaCfg?format=json")
    fun getWifiCfg(): Call<DevResponse>

    // 路由 设置全部无线配置
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/bssParaCfg?format=json")
    fun setWifiCfg(@Body body: RequestBody): Call<DevResponse>

    /**
     * The HTTP method and path here are identical to setWifiCfg, so the two methods produce the
     * same request on the wire. Which configuration changes depends only on the body the caller
     * builds.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/bssParaCfg?format=json")
    fun editWifiCfgThinAC(@Body body: RequestBody): Call<DevResponse>

    /**
     * 获取瘦AP下该路由的射频配置
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/rfParaCfg?format=json")
    fun getApRfPara(): Call<DevResponse>

    /**
     * 获取历史速率信息
     */
    @CloudResponseFormat("json")
    @POST("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/wanPortRate?format=json")
    fun getWanHistoryRate(@Body body: RequestBody): Call<DevResponse>

    /**
     * The AC capability set is fetched with no body or query beyond format=json. Any filtering of
     * which features apply has to happen on the parsed DevResponse.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/capabilities?format=json")
    fun getACCap(): Call<DevResponse>

    /**
     * The AC-level score is read with a bodiless GET. The AP-level score (getAPHealthScore) is a
     * POST whose body selects the APs, under the extra /AP segment of the path.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/healthScore?format=json")
    fun getACHealthScore(): Call<DevResponse>

    /**
     * 获取健康度
     */
    @CloudResponseFormat("json")
    @POST("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/AP/healthScore?format=json")
    fun getAPHealthScore(@Body body: RequestBody): Call<DevResponse>


    //重新启动路由器
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/reboot")
    fun rebootDev(): Call<DevResponse>

    //重启所有路由器
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/wholeReboot?format=json")
    fun rebootAll(): Call<DevResponse>

    //添加wifi 优化
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/WifiOptimize?format=json")
    fun setWifiOptimize(@Body body: RequestBody): Call<DevResponse>

    //获取wifi 优化
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/WifiOptimize?format=json")
    fun getWifiOptimize(): Call<DevResponse>

    //无线设置相关 end

    //设置路由射频参数
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/acRfParaCfg?format=json")
    fun setAcRfPara(@Body body: RequestBody): Call<DevResponse>

    //设置路由射频参数
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/rfParaCfg?format=json")
    fun setApRfPara(@Body body: RequestBody): Call<DevResponse>
    //修改 AP 名字

    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/AP/apName?format=json")
    fun setApName(@Body body: RequestBody): Call<DevResponse>

    /**
     * The path uses "DHCPServer" in this casing, while getLanDhcpCfg and setLanDhcpCfg use
     * "dhcpServer". Retrofit sends the string exactly as written, so the two pairs address
     * different device paths.
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/System/Network/DHCPServer?format=json")
    fun setDHCPServerCfg(@Body body: RequestBody): Call<DevResponse>

    /**
     * This GET pairs with setDHCPServerCfg on the same DHCPServer path. A read-modify-write flow
     * should fetch here, edit the JSON, then send it back through setDHCPServerCfg.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/DHCPServer?format=json")
    fun getDHCPServerCfg(): Call<DevResponse>

    /**
     * This is a bodiless GET under Transfers/AP, so it returns the device's terminal list without
     * a filter. The terminal searches declared above instead POST a body to the AC paths.
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/Transfers/AP/bssClientInfo?format=json")
    fun getAPTerminalList(): Call<DevResponse>

    /**
     * 一键连接 IPC
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/oneClickConnection?format=json")
    fun setSmartLinkIPC(@Body body: RequestBody): Call<DevResponse>

    /**
     * 添加AP分组
     */
    @CloudResponseFormat("json")
    @POST("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/APGroup/add?format=json")
    fun addAPGroup(@Body body: RequestBody): Call<DevResponse>

/**
 * 添加AP到AP分组中
 */
    @CloudResponseFormat("json")
    @POST("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/AP/APGroup/add?format=json")
    fun addAPToAPGroup(@Body body: RequestBody): Call<DevResponse>

    /**
     * 删除AP分组中的AP
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/AP/APGroup/delete?format=json")
    fun delAPFormGroup(@Body body: RequestBody): Call<DevResponse>

    /**
     * 批量删除AP分组
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/APGroup/delete?format=json")
    fun delAPGroup(@Body body: RequestBody): Call<DevResponse>

    // security 和 iv 作为查询参数追加到 URL
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/Routers/oneClickActivation?format=json")
    fun activateAllDev(@Query("security") security:Int,@Query("iv") iv:String,@Body body: RequestBody): Call<DevResponse>

    /**
     * 通知升级
     */
    @CloudResponseFormat("json")
    @PUT("/api-link/device/v1/hikvision/ISAPI/Transfers/AC/AP/remoteUpgrade?format=json")
    fun noticeNewCloudApDownloadPackage(@Body body:RequestBody):Call<DevResponse>

    /**
     * 获取AP分组的BBSID
     */
    @CloudResponseFormat("json")
    @GET("/api-link/device/v1/hikvision/ISAPI/System/Network/interfaces/bssParaCfg/APGroup?format=json")
    fun getAPGroupBSSList():Call<DevResponse>
}
