/*
 * Sets up the application process and reacts to process-wide events: route tables and ARouter,
 * file logging with a crash hook, and listeners for network changes, foreground/background
 * switches, screen on/off broadcasts and event 6004 from MessageDispatcher. Network and foreground
 * callbacks read shared state in AppManager (session expiry, the logged-in flag, the stored device
 * serial) and compare it with the current Wi-Fi BSSID to decide whether to reset state and send
 * the user to the device list. Background network handlers only record a change by resetting state
 * and setting the logged-in flag, and onForeground acts on that flag later.
 */
package com.hikvision.hikwifi

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import app.res.id.ScreenReceiver
import app.core.AppManager
import app.router.config.RequestDispatcher
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.util.AppLog
import app.util.MessageDispatcher
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CrashUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.common.utils.WifiUtils
import java.util.Observable
import java.util.Observer

class CustomApp : Application() {
    /**
     * lateinit and assigned only in registerScreenReceiver, so the unregister call in onTerminate
     * relies on onCreate having run to the end.
     */
    private lateinit var mScreenStatusReceiver: ScreenReceiver
    /**
     * The same singleton instance is passed to addObserver and removeObserver, so the removal
     * matches the registration.
     */
    private val messageObserver: Observer = RequestFailObserver

    override fun onCreate() {
        super.onCreate()
        // Runs first because the NetworkUtils and AppUtils listeners registered below use
        // utilcode's application context.
        Utils.init(this)
        initArouter()
        initLog()
        registerNetworkListener()
        registerAppStatusListener()
        //注册请求失败的消息
        MessageDispatcher.getInstance().addObserver(6004,messageObserver)
        registerScreenReceiver()
    }

    /**
     * Matches arg with Kotlin equality, so only a boxed Int equal to 4005 or 11 is handled; a Long
     * 4005 or the string "4005" falls through and does nothing, and null is ignored.
     */
    private object RequestFailObserver : Observer {
        override fun update(o: Observable?, arg: Any?) {
            if (arg != null) {
                // The 4005 path closes any loading dialog, stops the alarm service, releases the
                // request dispatcher and opens the activate screen with key_form_modify_pwd set to
                // 1.
                if (arg == 4005) {
                    AppLog.debug("TopActivity -->${ActivityUtils.getTopActivity()}")
                    LogUtils.i("CustomApp: login fail! --> $arg")
                    LoadingDialogManager.dismiss()
                    AppManager.instance.stopAlarmService()
                    RequestDispatcher.getInstance().release()
                    ToastUtil.showFailRes(R.string.com_hint_auto_login_fail)
                    ARouter.getInstance().build("/router/activate_activity").withInt("key_form_modify_pwd",1).navigation()
                }else if (arg == 11){
                    // The 11 path resets AppManager state without stopping services or releasing
                    // the dispatcher, then returns to the device list.
                    LogUtils.i("CustomApp: Hik request fail! --> $arg")
                    AppManager.instance.resetState()
                    LoadingDialogManager.dismiss()
                    ARouter.getInstance().build("/main/dev_list_activity").navigation()
                }
            }
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        MessageDispatcher.getInstance().removeObserver(6004,messageObserver)
        unregisterReceiver(mScreenStatusReceiver)
    }

    /**
     * 注册屏幕的亮灭屏广播
     */
    private fun registerScreenReceiver() {
        mScreenStatusReceiver = ScreenReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(mScreenStatusReceiver, filter)
    }

    /**
     * 注册前后台切换的监听器
     */
    private fun registerAppStatusListener() {
        // Each call adds a new listener; onCreate calls this once.
        AppUtils.registerAppStatusChangedListener(AppStatusListener())
    }

    /**
     * 注册网络改变的监听
     */
    private fun registerNetworkListener() {
        NetworkUtils.registerNetworkStatusChangedListener(object :
            NetworkUtils.OnNetworkStatusChangedListener {
            // Any connection type other than NETWORK_WIFI, for example mobile data, goes to the
            // disconnect handlers, so only Wi-Fi is treated as connected.
            override fun onConnected(networkType: NetworkUtils.NetworkType) {
                LogUtils.i("CustomApp: onConnected --> $networkType")
                //在session过期的界面不进行网络改变的回调
                if (AppManager.instance.isSessionExpired()) {
                    return
                }
                if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                    // Foreground handlers act on the UI at once; background handlers only reset
                    // state and set the flag that onForeground reads on return.
                    if (AppUtils.isAppForeground()) {
                        onForegroundConnected()
                    } else {
                        onBackgroundConnected()
                    }
                } else {
                    if (AppUtils.isAppForeground()) {
                        onForegroundDisconnected()
                    } else {
                        onBackgroundDisconnected()
                    }
                }
            }

            override fun onDisconnected() {
                LogUtils.i("CustomApp: onDisconnected --> NETWORK_NO")
                //在session过期的界面不进行网络改变的回调
                if (AppManager.instance.isSessionExpired()) {
                    return
                }
                if (AppUtils.isAppForeground()) {
                    onForegroundDisconnected()
                } else {
                    onBackgroundDisconnected()
                }
            }
        })
    }

    /**
     * 初始化路由框架
     */
    private fun initArouter() {
        registerRouteTables()
        ARouter.init(this)
    }

    /**
     * Registers the route tables before ARouter.init, as ARouter's Gradle plug-in would have
     * written it (its dex scan finds no tables here): arouter-api's own tables, then the app's.
     */
    private fun registerRouteTables() {
        // getDeclaredMethod also finds a non-public register(String); if it is absent this throws
        // NoSuchMethodException and onCreate stops before ARouter.init.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        for (table in ROUTE_TABLES) {
            // The receiver is null because register is static; tables are registered in array
            // order.
            register.invoke(null, table)
        }
    }

    companion object {
        /**
         * ROUTES plus Root$$main gives the class name
         * com.alibaba.android.arouter.routes.ARouter$$Root$$main; the backslashes only escape the
         * dollar signs.
         */
        private const val ROUTES = "com.alibaba.android.arouter.routes.ARouter\$\$"
        private val ROUTE_TABLES = arrayOf(ROUTES + "Root\$\$arouterapi", ROUTES + "Providers\$\$arouterapi",
            ROUTES + "Root\$\$APP", ROUTES + "Root\$\$main", ROUTES + "Root\$\$common", ROUTES + "Providers\$\$acap", ROUTES + "Root\$\$acap", ROUTES + "Root\$\$bridge", ROUTES + "Root\$\$router")
    }

    /**
     * 自定义的生命周期监听回调类
     */
    class AppStatusListener : Utils.OnAppStatusChangedListener {
        /**
         * Checks run in order: an expired session stops everything; a set logged-in flag, left by
         * the background network handlers, is cleared and leads straight to the device list;
         * otherwise the stored device serial is compared with the current BSSID, and any
         * difference resets state and opens the device list.
         */
        override fun onForeground(activity: Activity?) {
            //session过期时不处理
            if (AppManager.instance.isSessionExpired()) {
                return
            }
            if (AppManager.instance.isLoggedIn()) {
                AppManager.instance.setLoggedIn(false)
                AppManager.instance.resetState()
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                return
            }
            LogUtils.i("CustomApp: onForeground --> $activity")
            LogUtils.d("getBssid --> orgMac:${AppManager.instance.getDevSn()} newMac:${WifiUtils.getInstance().getBssid()}")
            if (AppManager.instance.getDevSn() != WifiUtils.getInstance().getBssid()) {
                AppManager.instance.setLoggedIn(false)
                AppManager.instance.resetState()
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
            }
        }

        override fun onBackground(activity: Activity?) {
            LogUtils.i("CustomApp: onBackground --> $activity")
        }

    }

    /**
     * Only non-cloud devices get a state reset and the operation toast; every foreground
     * disconnect still closes the loading dialog, opens the device list and sends event 6001 with
     * NETWORK_NO.
     */
    private fun onForegroundDisconnected() {
        LogUtils.i("CustomApp: onForegroundDisconnected -->")
        //非云链接的情况，网络断开直接弹框
        if (!AppManager.instance.isCurDevIsCloud()) {
            AppManager.instance.resetState()
            AppManager.instance.showOprToast()
        }
        LoadingDialogManager.dismiss()
        ARouter.getInstance().build("/main/dev_list_activity").navigation()
        MessageDispatcher.getInstance().sendEvent(6001,
            NetworkUtils.NetworkType.NETWORK_NO)
    }

    private fun onForegroundConnected() {
        LogUtils.i("CustomApp: onForegroundConnected -->")
        LogUtils.d("CustomApp:getSSID --> orgSsid:${AppManager.instance.getHostAddress()} newSsid:${WifiUtils.getInstance().getSsid()}")
        LogUtils.d("CustomApp:getBssid --> orgMac:${AppManager.instance.getDevSn()} newMac:${WifiUtils.getInstance().getBssid()}")
        // Event 6001 is sent before the device check, so listeners receive NETWORK_WIFI even when
        // the state is about to be reset.
        MessageDispatcher.getInstance().sendEvent(6001,
            NetworkUtils.NetworkType.NETWORK_WIFI)
        if (AppManager.instance.getDevSn() != WifiUtils.getInstance().getBssid()) {
            AppManager.instance.resetState()
            LoadingDialogManager.dismiss()
            ARouter.getInstance().build("/main/dev_list_activity").navigation()
        }
    }

    private fun onBackgroundDisconnected() {
        LogUtils.i("CustomApp: onBackgroundDisconnected -->")
        AppManager.instance.resetState()
        // Marks the change for onForeground, which sees isLoggedIn() true on return, clears it and
        // opens the device list.
        AppManager.instance.setLoggedIn(true)
    }

    private fun onBackgroundConnected() {
        LogUtils.i("CustomApp: onBackgroundConnected -->")
        LogUtils.d("CustomApp:getSSID --> orgSsid:${AppManager.instance.getHostAddress()} newSsid:${WifiUtils.getInstance().getSsid()}")
        LogUtils.d("CustomApp:getBssid --> orgMac:${AppManager.instance.getDevSn()} newMac:${WifiUtils.getInstance().getBssid()}")
        MessageDispatcher.getInstance().sendEvent(6001,
            NetworkUtils.NetworkType.NETWORK_WIFI)
        //有新的设备连接
        if (AppManager.instance.getDevSn() != WifiUtils.getInstance().getBssid()) {
            // Only a changed BSSID sets the flag; with the same device, onForeground's own BSSID
            // comparison runs and finds no difference.
            AppManager.instance.resetState()
            AppManager.instance.setLoggedIn(true)
        }
    }

    /**
     * 初始化日志类配置：文件和控制台日志开关
     */
    private fun initLog() {
        LogUtils.getConfig().setGlobalTag("[APP_LOG]")
        // File logging is on before the first LogUtils.i, so the onCreate line is also written to
        // the file.
        LogUtils.getConfig().setLog2FileSwitch(true)
        LogUtils.i("--> Application  onCreate  ")
        LogUtils.getConfig().setBorderSwitch(false)
        CrashUtils.init(CrashLogger)
        // With both filters at DEBUG, VERBOSE messages are dropped from file and console while
        // DEBUG and above pass.
        LogUtils.getConfig().setFileFilter(Log.DEBUG)
        LogUtils.getConfig().setConsoleFilter(Log.DEBUG)
        AppLog.setEnabled(false)
    }

    private object CrashLogger : CrashUtils.OnCrashListener {
        override fun onCrash(crashInfo: CrashUtils.CrashInfo) {
            // Writes the crash info and throwable through LogUtils.e, which also reaches the log
            // file switched on in initLog.
            val e = crashInfo.throwable
            LogUtils.e("--> $crashInfo ${e.fillInStackTrace()}")
        }
    }
}
