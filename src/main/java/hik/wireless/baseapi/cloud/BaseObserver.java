/*
 * Base RxJava observer for cloud calls. Subclasses implement onSuccess and onFailure and may
 * override onFinish. onNext routes code 0 to onSuccess and codes 401 and 10121 to a re-login flow;
 * every other code goes to onFailure. onError sorts the exception by its message text into
 * timeout, unreachable-host, HTTP 401 or other failures, using the negative codes from
 * CloudErrInfo. The re-login flow clears the stored token, phone number and AppManager state, and
 * only that flow skips onFailure.
 */
package hik.wireless.baseapi.cloud;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import app.core.AppManager;
import com.hikvision.hikwifi.R;
import app.util.AppLog;
import app.span.LoadingDialogManager;
import app.span.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T extends CloudResponse> implements Observer<T> {

    /**
     * 登录信息过期，清除登录信息
     */
    public void clearLoginInfo(){
        // The token is first overwritten with an empty string and then removed. The phone number
        // is removed as well, and the session fields in AppManager are reset.
        SPUtils.getInstance().put("key_token","");
        SPUtils.getInstance().remove("key_token");
        SPUtils.getInstance().remove("key_phone_num");
        AppManager.instance.setSn("");
        AppManager.instance.setPassword("");
        AppManager.instance.setInitialized(false);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        AppLog.debug("BaseObserver onNext baseResponse code --> " + t.code);
        AppLog.debug("BaseObserver onNext baseResponse msg --> " + t.msg);
        switch (t.code){
            case 0 :
                onSuccess(t);
                break;
            case 401 :
            case 10121 :  //需要重新登录的错误码
                // This path calls neither onSuccess nor onFailure, so subclasses learn of it only
                // through onFinish, which still runs if the stream later completes.
                clearLoginInfo();
                LoadingDialogManager.dismiss();
                ToastUtil.showFailRes(R.string.com_login_info_expired);
                ARouter.getInstance().build("/main/mobile_phone_activity").navigation();
                break;

            default:
                LogUtils.d("BaseObserver onNext default code--> "+t.code+" , msg --> "+t.msg);
                onFailure(t.code,t.msg);
                // onFinish comes from onComplete.
                break;
        }
    }

    @Override
    public void onError(Throwable e) {
        // An error with a null or empty message is reported as a generic failure.
        if (TextUtils.isEmpty(e.getMessage())) {
            // e.toString() is used because the message is empty, so at least the exception class
            // is still reported. Returning here also keeps the contains checks below from running
            // on a null message.
            onFailure(CloudErrInfo.CLOUD_OTHER_CODE_REQUEST_CONNECT_SERVER, e.toString());
            onFinish();
            return;
        }
        LogUtils.d( "BaseObserver onError meg --> " + e.getMessage());
        // Matching is by case-sensitive substring on the message and in branch order. A message
        // holding both "timeout" and "Failed to connect to" is reported as CLOUD_TIME_OUT.
        if (e.getMessage().contains("timeout") || e.getMessage().contains("SocketTimeoutException") || e.getMessage().contains("time out") || e.getMessage().contains("Connection timed out")) {
            onFailure(CloudErrInfo.CLOUD_TIME_OUT, Utils.getApp().getString(R.string.com_net_timeout_try_again));
            onFinish();
        } else if (e.getMessage().contains("Unable to resolve host") || e.getMessage().contains("No address associated with hostname") || e.getMessage().contains("Failed to connect to") || e.getMessage().contains("failed to connect to")) {
            onFailure(CloudErrInfo.CLOUD_UNABLE_TO_CONNECT, Utils.getApp().getString(R.string.com_abnormal_connect_server_check_net));
            onFinish();
        } else if (e.getMessage().contains("HTTP 401 Unauthorized") || e.getMessage().contains("HTTP 401")){
            // Unlike the other branches, this one calls neither onFailure nor onFinish. onComplete
            // never follows onError in RxJava, so onFinish does not run at all for an HTTP 401
            // error.
            clearLoginInfo();
            LoadingDialogManager.dismiss();
            ToastUtil.showFailRes(R.string.com_login_info_expired);
            ARouter.getInstance().build("/main/mobile_phone_activity").navigation();
        } else {
            onFailure(CloudErrInfo.CLOUD_OTHER_CODE_REQUEST_CONNECT_SERVER, e.getMessage());
            onFinish();
        }
    }

    @Override
    public void onComplete() {
        // On success paths, onFinish runs only here, after the last onNext.
        onFinish();
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String msg);

    /**
     * This is an empty hook; override it to hide loading state and similar once a request ends.
     */
    public void onFinish() {

    }
}
