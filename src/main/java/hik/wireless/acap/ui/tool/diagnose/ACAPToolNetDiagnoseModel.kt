/*
 * Finds the addresses for three checks and pings them in turn on a background thread, reporting
 * each outcome through a LiveData subclass that carries itself as its value. checkIp matches the
 * device serial against terminal lists to find the access point MAC, maps that MAC to an access
 * point IP, and then pings the access point, the logged-in device and a fixed host name in that
 * order. Each ping posts its success together with finished=true. The private scope is cancelled
 * in onCleared, which stops any run in progress.
 */
package hik.wireless.acap.ui.tool.diagnose

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.health.DeviceUtils2
import app.util.PingUtils
import app.core.AppManager
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ACAPToolNetDiagnoseModel : ViewModel() {
    private val viewModelJob: Job = Job()

    /**
     * Coroutines start on Main and switch to IO for the network calls, and cancelling viewModelJob
     * ends all of them.
     */
    private val viewModelScope: CoroutineScope = CoroutineScope(viewModelJob + Dispatchers.Main)

    /**
     * 是否完成是否成功
     */
    private val results= CheckResult()

    /**
     * Observers receive the CheckResult instance itself, so the flags they read are whatever was
     * set last before delivery.
     */
    val resultLiveData: MutableLiveData<CheckResult>
        get() = results

    class CheckResult: MutableLiveData<CheckResult>(){
        /**
         * 检测结果标记
         * */
        var isSuccess:Boolean = false
        /**
         * 检测结束标记
         *
         */
        var isFinished:Boolean=false
        /**
         * postValue is needed because checkIp calls this from an IO thread. Because the posted
         * value is this same object, posts still waiting for dispatch merge into one delivery.
         */
        fun update(success: Boolean, finished: Boolean){
            this.isSuccess=success
            this.isFinished=finished
            postValue(this)
        }

        /**
         * 修改检测结束标记并通知观察者
         */
        fun updateFinished(finished: Boolean){
            this.isFinished=finished
            postValue(this)
        }
    }

    /**
     * PING检测网络
     */
    fun checkIp() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                var netIp = "baidu.com"
                val dev = AppManager.instance.curLogin?.devBean
                // Without a logged-in device, acIp stays empty and that stage is pinged with an
                // empty address.
                val acIp = dev?.ip?:""
                var  apMac=""
                var apIp=""
                try {
                    // 获取ap ip
                    // 链接wifi信息
                    var  mac = AppManager.instance.getDevSn().replace(":","-",false)
                    // The serial, with colons turned into hyphens, is matched against bssid for
                    // wireless hub models and against each terminal's mac otherwise. If several
                    // entries match, the last one wins.
                    if(DeviceUtils2.isWirelessHubModel()){
                        // ap无线枢纽
                        val list  =AppManager.instance.wifiApi.getThinACTerminalList(false,"")
                        if(list!=null){
                            for(item in list){
                                if(mac==item.bssid){
                                    apMac=item.apMacAddress
                                }
                            }
                        }
                    }else{
                        val getAPandTerminalCfgResp = AppManager.instance.wifiApi.acTerminalInfo
                        if(getAPandTerminalCfgResp!=null){
                            val list=getAPandTerminalCfgResp.terminalInfoList
                            if(list!=null){
                                for(item in list){
                                    for(item2 in item.terminalList){
                                        for(item3 in item2.terminalInfo){
                                            if(mac==item3.mac){
                                                apMac=item.apMac
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                    // 根据以上两个完成
                    val aPandAPListCfg = AppManager.instance.wifiApi.getApList()
                    val apList = aPandAPListCfg?.apListCfg?.apInfoList
                    if(apList!=null){
                        for(item in apList){
                            if(item.apMac==apMac){
                                apIp=item.apIp
                            }
                        }
                    }
                    // When no access point IP matched, the first entry in the list is used
                    // instead; an empty or missing list leaves apIp empty.
                    if(TextUtils.isEmpty(apIp)&&aPandAPListCfg!=null){
                        val apList = aPandAPListCfg?.apListCfg?.apInfoList
                        if(apList!=null&&apList.size>0){
                            apIp=apList.get(0).apIp
                        }
                    }
                }catch (ex: Exception){
                    // A failure during lookup is only logged, and the pings below still run with
                    // whatever addresses were found so far, which may be empty.
                    LogUtils.e(ex)
                }
                LogUtils.d("check net --> apIp:$apIp  acIp:$acIp  netIp:$netIp")
                // This order fixes which stage each result is shown against: index 0 is the access
                // point, 1 the device and 2 the fixed host.
                val ips =  arrayOf(apIp,acIp,netIp)
                for(i in 0 until 3){
                    // Waiting before each ping spaces the results two seconds apart, so a full run
                    // takes at least six seconds plus the ping time.
                    delay(2000)
                    val ip = ips[i]
                    val result = PingUtils.ping(ip, 1, 5)
                    // finished is set true after every ping, whether it succeeded or not, so the
                    // screen advances once per address.
                    results.update(result, true)
                }
            }
        }
    }

    override fun  onCleared() {
        super.onCleared()
        viewModelScope.coroutineContext.cancel()
    }
}
