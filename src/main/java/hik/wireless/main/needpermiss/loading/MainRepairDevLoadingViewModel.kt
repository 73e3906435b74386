/*
 * Polls the cloud for up to three minutes to confirm that a device has come online or gone
 * offline, and reports the outcome through loadingDevStatus. startOnlineStatusPolling builds a
 * CountDownTimer that calls confirmDeviceOnline or confirmDeviceOffline about every 10 s. A true
 * reply cancels the timer and posts a finished, successful status; reaching the end posts finished
 * and unsuccessful. The activity calls startOnlineStatusPolling in onResume and stopPolling in
 * onPause, and onCleared cancels whatever is left.
 */
package hik.wireless.main.needpermiss.loading

import android.os.CountDownTimer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

import app.core.AppManager
import acap.util.RequestBodies

import hik.wireless.baseapi.cloud.BaseObserver
import hik.wireless.baseapi.cloud.CloudRequest
import hik.wireless.baseapi.cloud.CloudResponse
import hik.wireless.baseapi.cloud.IAccountApi
import hik.wireless.main.entity.LoadingDevStatusBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

import org.json.JSONObject

class MainRepairDevLoadingViewModel : ViewModel() {

    /**
     * Set by startOnlineStatusPolling; the confirm callbacks cancel it, and here they are reached
     * only from its onTick, so it exists by then.
     */
    lateinit var countDownTimer: CountDownTimer

    private val job: Job = Job()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + job)

    /**
     * The activity navigates on the first value with mIsFinishLoading true; this class posts only
     * (true, true) after a confirmation or (true, false) on timeout.
     */
    val loadingDevStatus : MutableLiveData<LoadingDevStatusBean> by lazy {
        MutableLiveData<LoadingDevStatusBean>().apply {
            val status = LoadingDevStatusBean()
            value = status
        }
    }

    /**
     * Sends the serial as {"deviceSerial": serialNo}; a false or missing result, or a failure, is
     * only logged, so the next tick simply asks again.
     */
    fun confirmDeviceOffline(serialNo:String){
        val iAccountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        val authToken = "Bearer " + SPUtils.getInstance().getString("key_token")

        val jsonObject = JSONObject()
        jsonObject.put("deviceSerial", serialNo)
        val deviceBody = RequestBodies.jsonObjectBody(jsonObject)

        iAccountApi.confirmOffline(authToken, deviceBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CloudResponse<Boolean?>>(
                ) {

                    override fun onSuccess(response: CloudResponse<Boolean?>?) {
                        val result = response?.data ?: false
                        LogUtils.d("onTick--confirmOffline==onSuccess==$result")
                        if (result) {
                            // Cancelling before posting stops further ticks from sending more
                            // requests once the state is confirmed.
                            countDownTimer.cancel()
                            loadingDevStatus.postValue(LoadingDevStatusBean(true, result))
                        }
                    }

                    override fun onFailure(errCode: Int, message: String?) {
                        LogUtils.d("onTick--confirmOffline--onFailure==$message")
                    }
                })
    }

    /**
     * Same flow as confirmDeviceOffline, but against the confirmOnline endpoint.
     */
    fun confirmDeviceOnline(serialNo:String){
        val iAccountApi = CloudRequest.createServiceClass(IAccountApi::class.java)
        val authToken = "Bearer " + SPUtils.getInstance().getString("key_token")

        val jsonObject = JSONObject()
        jsonObject.put("deviceSerial", serialNo)
        val deviceBody = RequestBodies.jsonObjectBody(jsonObject)

        iAccountApi.confirmOnline(authToken, deviceBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CloudResponse<Boolean?>>(
                ) {

                    override fun onSuccess(response: CloudResponse<Boolean?>?) {
                        val result = response?.data ?: false
                        LogUtils.d("onTick--confirmOnline==onSuccess==$result")
                        if (result) {
                            countDownTimer.cancel()
                            loadingDevStatus.postValue(LoadingDevStatusBean(true, result))
                        }
                    }

                    override fun onFailure(errCode: Int, message: String?) {
                        LogUtils.d("onTick--confirmOnline--onFailure==$message")
                    }
                })
    }


    /**
     * With 180000 ms in 10000 ms steps, the timer ticks about every 10 s, giving roughly 18 checks
     * before onFinish if none succeeds. Each call replaces the field, and the activity cancels the
     * previous timer in onPause before resuming.
     */
    fun startOnlineStatusPolling(isOnline:Boolean,serialNo:String){
        //Boolean：在线为true，离线为false
        countDownTimer = object :
                CountDownTimer(180000L, 10000L) {
            override fun onTick(millisUntilFinished: Long) {
                LogUtils.d("getOnlineStatus--onTick--millisUntilFinished==$millisUntilFinished")
                //没接网线不处理
                if(!AppManager.instance.isNetWired()){
                    return
                }
                if(isOnline){
                    confirmDeviceOnline(serialNo)
                }else{
                    confirmDeviceOffline(serialNo)
                }

            }

            override fun onFinish() {
                LogUtils.d("getOnlineStatus--onFinish--")
                // Timeout outcome: finished, but the state was not confirmed.
                loadingDevStatus.postValue(LoadingDevStatusBean(true,false))
            }
        }
        countDownTimer.start()
    }

    fun stopPolling(){
        // Cancelling keeps the field, so a later start builds a new timer with a fresh
        // three-minute window.
        countDownTimer.cancel()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the job behind scope along with any work running in it.
        scope.coroutineContext.cancel()
        //未开始轮询时计时器尚未创建
        if (::countDownTimer.isInitialized) {
            countDownTimer.cancel()
        }
    }

}
