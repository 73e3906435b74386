/*
 * Sends numbered requests to a device over one shared socket client and hands each reply, or a
 * failure code, back to a listener for that request. Every public request method takes a fresh id
 * from nextRequestId, has RequestFactory encode the payload with that id, and passes both to
 * sendRequest or sendRequestWithTimeout. Those methods queue the bytes on a single work thread and
 * arm a delayed timeout message whose what is the id. They also register a response callback that
 * cancels that timeout. A timeout or a code-18 reply leads to autoLogin and a resend. State shared
 * across calls is the singleton, the id counter and the code-18 counters lastFailedId and
 * failCount.
 */
package app.router.config;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ThreadUtils;
import com.hikvision.router.network.net.bean.APPLang;
import com.hikvision.router.network.net.bean.AutoMaint;
import com.hikvision.router.network.net.bean.BaseBody;
import com.hikvision.router.network.net.bean.DeviceAssistant;
import com.hikvision.router.network.net.bean.DeviceMarkList;
import com.hikvision.router.network.net.bean.FamilyGroup;
import com.hikvision.router.network.net.bean.FwUpgradeInfo;
import com.hikvision.router.network.net.bean.HighDeviceConfig;
import com.hikvision.router.network.net.bean.HostLists;
import com.hikvision.router.network.net.bean.Login;
import com.hikvision.router.network.net.bean.MacFilter;
import com.hikvision.router.network.net.bean.ManualNodeInfo;
import com.hikvision.router.network.net.bean.MeshIdInfo;
import com.hikvision.router.network.net.bean.MeshNodeList;
import com.hikvision.router.network.net.bean.MeshTimeZone;
import com.hikvision.router.network.net.bean.MultiVersionInfoT;
import com.hikvision.router.network.net.bean.MutliUpgradeInfo;
import com.hikvision.router.network.net.bean.MxpManageList;
import com.hikvision.router.network.net.bean.NWanDiag;
import com.hikvision.router.network.net.bean.NodeLedStatus;
import com.hikvision.router.network.net.bean.NodeLocation;
import com.hikvision.router.network.net.bean.QosRule;
import com.hikvision.router.network.net.bean.SysBasicInfo;
import com.hikvision.router.network.net.bean.TimeGroup;
import com.hikvision.router.network.net.bean.TimeInfo;
import com.hikvision.router.network.net.bean.UserGroup;
import com.hikvision.router.network.net.bean.WanCfg;
import com.hikvision.router.network.net.bean.WanConnType;
import com.hikvision.router.network.net.bean.WanRate;
import com.hikvision.router.network.net.bean.WanStatus;
import com.hikvision.router.network.net.bean.WlanCfgAll;
import com.hikvision.router.network.net.bean.router.AccessUser;
import com.hikvision.router.network.net.bean.router.BlackList;
import com.hikvision.router.network.net.bean.router.EnergyLed;
import com.hikvision.router.network.net.bean.router.EnergyTimer;
import com.hikvision.router.network.net.bean.router.FailureMsg;
import com.hikvision.router.network.net.bean.router.GuestInfo;
import com.hikvision.router.network.net.bean.router.HandQosGetParam;
import com.hikvision.router.network.net.bean.router.HandQosGlobal;
import com.hikvision.router.network.net.bean.router.HandQosInfo;
import com.hikvision.router.network.net.bean.router.HandQosMaxLimit;
import com.hikvision.router.network.net.bean.router.HandQosSetInfo;
import com.hikvision.router.network.net.bean.router.NickNameInfo;
import com.hikvision.router.network.net.bean.router.OlHostInfo;
import com.hikvision.router.network.net.bean.router.RouterLogin;
import com.hikvision.router.network.net.bean.router.RouterLoginAck;
import com.hikvision.router.network.net.bean.router.RouterVersionInfo;
import com.hikvision.router.network.net.bean.router.SafeCheck;
import com.hikvision.router.network.net.bean.router.UpdatePwd;
import com.hikvision.router.network.net.bean.router.WanBasicInfo;
import com.hikvision.router.network.net.bean.router.WanDetectType;
import com.hikvision.router.network.net.bean.router.WanRateInfo;
import com.hikvision.router.network.net.bean.router.WiFiBasic;
import com.hikvision.router.network.net.bean.router.WiFiChannel;
import com.hikvision.router.network.net.bean.router.WiFiPower;
import com.hikvision.router.network.net.data.protocal.localprotobuf.BasicInfo;
import com.hikvision.router.network.net.socket.RequestFactory;

import acap.util.AsyncResult;
import acap.util.ResultListener;
import app.core.AppManager;
import app.sadp.SadpDevJsonInfo;
import app.util.AppLog;
import app.util.MessageDispatcher;

/**
 * Meant to be obtained through getInstance, which also runs initHandler. An instance built
 * directly has a null handler and client until initHandler is called, and every request method
 * uses both.
 */
public class RequestDispatcher {

    /**
     * Bound to workThread's looper, so sends and timeout handling run one message at a time on
     * that thread. sendRaw is called only from here, while sendAsync is called from the caller's
     * thread.
     */
    public Handler handler;
    /**
     * One socket client for every request. It is replaced by initHandler and disconnected by
     * release and by each timeout before the resend.
     */
    public SocketClient client;
    /**
     * release sets this back to null, so the next getInstance builds a new client and work thread
     * instead of reusing the disconnected ones.
     */
    public static RequestDispatcher instance;

    /**
     * Holds the id that most recently got response code 18, and failCount holds how many code-18
     * replies came in a row for it. A code-18 reply for another id resets failCount to 1, and a
     * success resets nothing. For example, id 9 fails twice and then id 10 fails: failCount goes
     * 1, 2, 1 and lastFailedId becomes 10. Because ids wrap after 127, a later request that reuses
     * the id continues the old count if nothing failed in between.
     */
    public int lastFailedId = -1;
    public int failCount = 0;

    public HandlerThread workThread;

    // request ids run from 1 to 127 and then wrap around; an id handed out again is the new
    // request's alone, so the callback of the request that had it before is dropped
    public final synchronized int nextRequestId() {
        // Worked values: 0 gives 1 on the first call, 126 gives 127, and 127 wraps to 1. Keeping
        // ids at 127 or below lets the handler read any what under 128 as a timeout and 1000 as a
        // send.
        requestId = requestId < 127 ? requestId + 1 : 1;
        // Locks the map itself, because the method's own lock is on the dispatcher and does not
        // cover other code that touches client.callbacks.
        synchronized (client.callbacks) {
            client.callbacks.remove(requestId);
        }
        return requestId;
    }

    /**
     * Last id handed out. It is 0 only before the first request, so the first id is 1.
     */
    public int requestId = 0;

    /**
     * Synchronized, so callers racing on the first call get one instance. initHandler finishes
     * inside the same lock before any caller sees the instance.
     */
    public static synchronized RequestDispatcher getInstance() {
        if (null == instance) {
            instance = new RequestDispatcher();
            instance.initHandler();
        }
        return instance;
    }

    /**
     * Creates a new client, starts a new HandlerThread and binds handler to its looper. It must
     * run before any request method, because each of them posts to handler and calls client.
     */
    public final void initHandler() {

        client = new SocketClient();
        workThread = new HandlerThread("work_thread");
        workThread.start();
        handler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                byte[] data;
                int id;
                // Two kinds of message arrive here. MSG_NORMAL_REQUEST carries a RequestMessage to
                // send, and a what equal to a request id is the timeout armed for that request.
                switch (msg.what) {
                    case MSG_NORMAL_REQUEST: {
                        RequestMessage requestMessage = (RequestMessage) msg.obj;
                        id = requestMessage.id;
                        data = requestMessage.data;
                        ResultListener listener = requestMessage.listener;
                        AppLog.verbose(" *** receive message, doRequest work. ID = " + id);
                        // Connects on the first request (and again after a disconnect).
                        if (client.connect()) {
                            client.sendRaw(id, data);
                        } else {
                            // When no connection can be made, the pending timeout for this id is cancelled
                            // first. Otherwise it would fire later and resend a request already
                            // reported as failed.
                            handler.removeMessages(id);
                            // This failure is delivered directly on the work thread, while every
                            // other result in this class is posted with ThreadUtils.runOnUiThread.
                            // The 3001 code is the same one given when the resend goes unanswered.
                            AsyncResult ret = new AsyncResult();
                            ret.code = 3001;
                            listener.onResult(ret);
                        }
                    }

                    break;
                    default: {
                        // Ids are 1 to 127 and MSG_NORMAL_REQUEST is 1000, so this test picks out
                        // timeouts. Any other what is ignored.
                        if (msg.what < 128) {
                            // A first timeout comes from a fresh Message, so arg1 is 0. The
                            // timeout re-armed below sets arg1 to 1, so this path resends a
                            // request at most once.
                            if (msg.arg1 == 1) {
                                // the resend went unanswered too: the caller gets the failure, as
                                // when no connection can be made
                                AsyncResult ret = new AsyncResult();
                                ret.code = 3001;
                                ResultListener listener = ((RequestMessage) msg.obj).listener;
                                ThreadUtils.runOnUiThread(() -> listener.onResult(ret));
                                break;
                            }
                            // the response did not arrive in time: tear down the socket, log in again and resend
                            AppLog.verbose("【ID:" + msg.what + "】--> doRequest onTimeout  --> ");
                            // Closing the socket first makes client.connect() in the next
                            // MSG_NORMAL_REQUEST open a fresh connection.
                            client.disconnect();
                            // The null listener means the login result is ignored. When a login is
                            // attempted, it goes through sendRequest to the front of the queue, so
                            // it goes out before the resend posted below at the back.
                            autoLogin(null);
                            AppLog.error(" need relogin");
                            try {
                                // Blocks the work thread for 100 ms, and no other queued send or
                                // timeout is handled meanwhile.
                                Thread.sleep(100);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The resend reuses the same RequestMessage, so the id, the bytes and
                            // the listener are all unchanged.
                            Message m = new Message();
                            m.what = MSG_NORMAL_REQUEST;
                            m.obj = msg.obj;
                            handler.sendMessage(m);
                            // The resend gets the request's timeout again (arg2), marked as its last
                            handler.sendMessageDelayed(Message.obtain(handler, msg.what, 1, msg.arg2, msg.obj), msg.arg2);
                        }
                    }
                }
            }
        };
    }

    /**
     * Sends with a fixed 5-second timeout and jumps ahead of sends already queued; both login
     * methods use it. The listener gets code 0 with the reply as data, the reply's nonzero code,
     * or 4005 when the relogin reports code 1. The handler gives it 3001 when no connection can be
     * made or the resend also times out. For code 18 this path reports the first two in a row to
     * the listener and only then logs in and resends.
     */
    @SuppressWarnings("unchecked")
    public final <T> void sendRequest(int id, byte[] data, ResultListener<T> listener) {
        // One result object per call. The callback fills its code and data in place, and the same
        // object goes to the listener.
        AsyncResult<T> asyncResult = new AsyncResult<>();
        final RequestMessage requestMessage = new RequestMessage(id, data, listener);
        final Message normalRequest = new Message();
        normalRequest.what = MSG_NORMAL_REQUEST;
        normalRequest.obj = requestMessage;
        // Front of the queue, so a login issued from a timeout is processed before the resend
        // queued right after it.
        handler.sendMessageAtFrontOfQueue(normalRequest);

        final Message timeout = new Message();
        timeout.what = id; // send each action a individual message for detect timeout error
        timeout.obj = requestMessage;
        // arg2 keeps the 5000 ms, so the timeout branch can re-arm the same delay for the resend.
        timeout.arg2 = 5 * 1000;
        handler.sendMessageDelayed(timeout, 5 * 1000);
        AppLog.verbose("mHandler.sendMessage ID = " + id);
        client.sendAsync(id, (res) -> {

            // Removes only messages whose what equals id, which are the pending timeout or the
            // re-armed one. The queued send, whose what is 1000, is left alone.
            handler.removeMessages(id);
            try {
                asyncResult.code = SocketClient.getRespCode(res);
                if (asyncResult.code != 0) {

                    AppLog.error("【ID:" + id + "】--> onFail  respCode:" + asyncResult.code);
                    if (asyncResult.code == 18) {// encount error 18, need relogin
                        if (lastFailedId == id) {
                            failCount++;
                        } else {
                            lastFailedId = id;
                            failCount = 1;
                        }
                        // Worked case: the same id answered 18 three times gives failCount 1, 2,
                        // 3. The first two go to the listener with code 18, and the third and any
                        // later one trigger autoLogin.
                        if (failCount >= 3) {

                            AppLog.error(" need relogin --> size:" + failCount);
                            autoLogin((rest) -> {
                                // Code 1 comes from a failed login or from notifyLoginFailed when
                                // no login could be tried, and the listener then sees 4005. Any
                                // other code resends the stored request.
                                if (rest.code == 1) {
                                    AppLog.error(" need relogin --> ret.code:4005");
                                    asyncResult.code = 4005;
                                    ThreadUtils.runOnUiThread(() -> listener.onResult(asyncResult));
                                } else {
                                    try {
                                        Thread.sleep(100);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Queued at the back and, unlike the timeout branch, with no
                                    // new timeout message. The earlier timeout for this id was
                                    // already removed above.
                                    Message m = new Message();
                                    m.what = MSG_NORMAL_REQUEST;
                                    m.obj = requestMessage;
                                    handler.sendMessage(m);
                                    AppLog.error("send re request message id = " + id);
                                }
                            });
                        } else {
                            ThreadUtils.runOnUiThread(() -> listener.onResult(asyncResult));
                        }
                    } else {
                        ThreadUtils.runOnUiThread(() -> listener.onResult(asyncResult));
                    }
                } else {
                    // Unchecked cast. The data is whatever object the client delivered, typed as T
                    // only by the caller's listener, so a mismatch surfaces when the listener
                    // reads it.
                    asyncResult.data = (T) res;
                    AppLog.debug("【ID:" + id + "】--> " + "onResponse ret:" + asyncResult.toString());
                    ThreadUtils.runOnUiThread(() -> listener.onResult(asyncResult));
                }
            } catch (Exception e) {
                // The listener still gets the shared result, carrying whatever code and data were
                // set before the throw.
                e.fillInStackTrace();
                ThreadUtils.runOnUiThread(() -> listener.onResult(asyncResult));
            }
        });
    }

    /**
     * Like sendRequest, but it takes a caller-chosen timeout and queues at the back. Its code-18
     * handling runs the other way round: each of the first three replies in a row for an id
     * triggers autoLogin and a resend, and from the fourth on the listener gets 18. A relogin that
     * reports code 1 sets code 4005 and sends event 6004 with 4005 through MessageDispatcher, and
     * on that path this request's listener is not called.
     */
    @SuppressWarnings("unchecked")
    public final <T> void sendRequestWithTimeout(int id, byte[] data, int timeout, ResultListener<T> listener) {
        AsyncResult<T> asyncResult = new AsyncResult<>();
        final RequestMessage requestMessage = new RequestMessage(id, data, listener);
        final Message normalRequest = new Message();
        normalRequest.what = MSG_NORMAL_REQUEST;
        normalRequest.obj = requestMessage;
        // Back of the queue, so this send waits behind earlier sends and behind any login that
        // sendRequest placed at the front.
        handler.sendMessage(normalRequest);

        final Message timeoutRequest = new Message();
        timeoutRequest.what = id; // send each action a individual message for detect timeout error
        timeoutRequest.obj = requestMessage;
        // Carries the chosen delay, for example 10000 from sendRequestDefault or 20000 from
        // getWiFiChannelStatus2. The re-armed timeout for the resend then waits just as long.
        timeoutRequest.arg2 = timeout;
        handler.sendMessageDelayed(timeoutRequest, timeout);
        AppLog.verbose("mHandler.sendMessage ID = " + id);
        client.sendAsync(id, (res) -> {

            handler.removeMessages(id);
            try {
                asyncResult.code = SocketClient.getRespCode(res);
                if (asyncResult.code != 0) {

                    AppLog.error("【ID:" + id + "】--> onFail  respCode:" + asyncResult.code);
                    if (asyncResult.code == 18) {// encount error 18, need relogin

                        if (lastFailedId == id) {
                            failCount++;
                        } else {
                            lastFailedId = id;
                            failCount = 1;
                        }

                        AppLog.error(" need relogin --> size:" + failCount);
                        // Worked case: failCount 1, 2 and 3 each log in again and resend, and
                        // failCount 4 reports 18 to the listener. Under sendRequest the first two
                        // are reported instead.
                        if (failCount <= 3) {
                            autoLogin((rest) -> {
                                AppLog.error(" autoLogin --> loginRet:" + rest);
                                if (rest.code == 1) {
                                    asyncResult.code = 4005;
                                    MessageDispatcher.getInstance().sendEvent(6004, 4005);
                                } else {
                                    try {
                                        Thread.sleep(100);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // The resend goes to the back of the queue with no fresh
                                    // timeout, since the callback already removed the one for this
                                    // id.
                                    Message m = new Message();
                                    m.what = MSG_NORMAL_REQUEST;
                                    m.obj = requestMessage;
                                    handler.sendMessage(m);
                                    AppLog.error("send re request message id = " + id);
                                }
                            });
                        } else {
                            ThreadUtils.runOnUiThread(() -> listener.onResult(asyncResult));
                        }
                    } else {
                        ThreadUtils.runOnUiThread(() -> listener.onResult(asyncResult));
                    }
                } else {
                    asyncResult.data = (T) res;
                    AppLog.debug("【ID:" + id + "】--> " + "onResponse ret:" + asyncResult.toString());
                    ThreadUtils.runOnUiThread(() -> listener.onResult(asyncResult));
                }
            } catch (Exception e) {
                e.fillInStackTrace();
                ThreadUtils.runOnUiThread(() -> listener.onResult(asyncResult));
            }
        });
    }

    /**
     * Used by nearly every wrapper below. A request that never gets a reply reaches its listener
     * with 3001 after about 10 s, plus 100 ms, plus 10 s for the resend.
     */
    public final <T> void sendRequestDefault(int id, byte[] data, ResultListener<T> listener) {
        sendRequestWithTimeout(id, data, 10 * 1000, listener);
    }

    /**
     * Disconnects and drops the singleton, and the next getInstance starts a new client and work
     * thread.
     */
    public void release(){
        client.disconnect();
        instance = null;
    }

    // log in again with the stored credentials of the current device
    public final <T> void autoLogin(ResultListener<T> listener) {
        // Uses the device currently stored in AppManager.instance. With no current login or no
        // devBean, the listener gets code 1 and no request is sent.
        SadpDevJsonInfo sadpDevJsonInfo = AppManager.instance.getCurLogin();
        if (sadpDevJsonInfo != null && sadpDevJsonInfo.devBean != null) {
            SadpDevJsonInfo.SadpDevBean bean = sadpDevJsonInfo.devBean;
            // localType 6 takes the doRouterLogin2 path with a RouterLogin. Any other value takes
            // doMeshLogin2 with a Login.
            if (bean.localType == 6) {
                if (TextUtils.isEmpty(bean.deviceModel)) {
                    AppLog.error("TD_ROUTER: autoLogin --> psd is empty");
                    notifyLoginFailed(listener);
                } else {
                    RouterLogin login = new RouterLogin();
                    login.username = "admin";
                    // The password comes from the bean's deviceModel field and the username is
                    // fixed. An empty deviceModel fails above before any request is queued.
                    login.password = sadpDevJsonInfo.devBean.deviceModel;
                    doRouterLogin2(login, (rest) -> {
                        AppLog.debug("TD_ROUTER: autoLogin --> ret:" + rest.code);
                        if (listener != null) {
                            AsyncResult<T> result = new AsyncResult<>();
                            // Passes only the login's code on, not its data. With a null listener,
                            // as from the timeout branch, the result is dropped.
                            result.code = rest.code;
                            listener.onResult(result);
                        }
                    });
                }
            } else {
                if (TextUtils.isEmpty(bean.serialNo)) {
                    AppLog.error("TD_ROUTER: autoLogin --> serialNo is empty");
                    notifyLoginFailed(listener);
                } else {
                    Login login = new Login();
                    // This path fills the password from serialNo, and an empty serialNo fails with
                    // code 1 before sending.
                    login.setPassword(sadpDevJsonInfo.devBean.serialNo);
                    doMeshLogin2(login, (rest) -> {
                        AppLog.debug("TD_MESH: autoLogin --> sn:" + sadpDevJsonInfo.devBean.serialNo + "ret:" + rest.code);
                        if (listener != null) {
                            AsyncResult<T> result = new AsyncResult<>();
                            result.code = rest.code;
                            listener.onResult(result);
                        }
                    });
                }
            }
        } else {
            notifyLoginFailed(listener);
        }
    }

    // reports a login that could not be attempted with code 1, the same code as a failed login
    private static <T> void notifyLoginFailed(ResultListener<T> listener) {
        // A null listener, as passed by the timeout branch, makes this a no-op.
        if (listener != null) {
            AsyncResult<T> result = new AsyncResult<>();
            result.code = 1;
            listener.onResult(result);
        }
    }

    /**
     * Kept above 127, so it never equals a request id and the handler can tell a send from a
     * timeout.
     */
    private static final int MSG_NORMAL_REQUEST = 1000;

    // 1. Login
    public void doRouterLogin2(RouterLogin login, ResultListener<BaseBody> listener) {
        // Goes through sendRequest, not the default, so the login jumps the queue with a 5-second
        // timeout, which autoLogin relies on to precede the resend.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().doRouterLogin(id, login);
        AppLog.verbose("【ID:" + id + "】--> doRouterLogin do Request");
        sendRequest(id, data, listener);
    }

    public void getPasswordStatus(ResultListener<RouterLoginAck> listener) {
        // The one id goes both into the encoded bytes and into the send. This keeps the timeout
        // message and the response callback tied to the request that carries that id, and every
        // wrapper below follows the same order.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getPasswdSta(id);
        AppLog.verbose("【ID:" + id + "】--> getPsdStatus do Request");
        // On the 10-second path, a code-18 reply here can itself start autoLogin and a resend of
        // this status query.
        sendRequestDefault(id, data, listener);
    }

    // 1. basic information
    public void getBasicInfo2(ResultListener<SysBasicInfo> listener) {
        // The listener's data is the client's reply cast unchecked to SysBasicInfo.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getBasicInfo(id);
        AppLog.verbose("【ID:" + id + "】--> getBasicInfo do Request");
        sendRequestDefault(id, data, listener);
    }

    public void doMeshLogin2(Login login, ResultListener<BaseBody> listener) {
        // autoLogin calls this for every localType other than 6. Like the router login, it is sent
        // with sendRequest.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().doMeshLogin(id, login);
        AppLog.verbose("【ID:" + id + "】--> doMeshLogin do Request");
        sendRequest(id, data, listener);
    }

    public void setLang2(APPLang lang, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setLang(id, lang);
        AppLog.verbose("【ID:" + id + "】--> setLang do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setGuideDone2(ResultListener<BaseBody> listener) {
        // The factory builds this payload from the id alone, with no argument object.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setGuideDone(id);
        AppLog.verbose("【ID:" + id + "】--> setGuideDone do Request");
        sendRequestDefault(id, data, listener);
    }

    // 2. update password
    public void updatePassword(UpdatePwd pwd, ResultListener<BaseBody> listener) {
        // A code-18 reply leads autoLogin to log in with the stored credentials from AppManager,
        // not with the values in pwd, before this request is resent.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().doUpdatePwd(id, pwd);
        AppLog.verbose("【ID:" + id + "】--> doUpdatePwd do Request");
        sendRequestDefault(id, data, listener);
    }

    // 4. reboot
    public void reboot(ResultListener<BaseBody> listener) {
        // If no reply comes within 10 s, the timeout branch disconnects, logs in and sends the
        // reboot command a second time.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().doSysReboot(id);
        AppLog.verbose("【ID:" + id + "】--> doSysReboot do Request");
        sendRequestDefault(id, data, listener);
    }

    // system reset
    public void reset(ResultListener<BaseBody> listener) {
        // Subject to the same single resend on timeout as reboot, so the reset command can reach
        // the device twice.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().doSysReset(id);
        AppLog.verbose("【ID:" + id + "】--> doSysReset do Request");
        sendRequestDefault(id, data, listener);
    }

    // 5. get trandic info
    public void getTrafficInfo2(ResultListener<WanRate> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getTrafficInfo(id);
        AppLog.verbose("【ID:" + id + "】--> getTrafficInfo do Request");
        sendRequestDefault(id, data, listener);
    }

    // switch user group
    public void getUserGroup(ResultListener<UserGroup> listener) {
        // Read half of the user-group pair. setUserGroup below sends the same UserGroup type back,
        // and its reply is typed BaseBody.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getUsrGrp(id);
        AppLog.verbose("【ID:" + id + "】--> getUsrGrp do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setUserGroup(UserGroup usrGrp, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setUsrGrp(id, usrGrp);
        AppLog.verbose("【ID:" + id + "】--> setUsrGrp do Request");
        sendRequestDefault(id, data, listener);
    }

    // auto maintain function
    public void getAutoMaintainCfg2(ResultListener<AutoMaint> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getAutoMaintainCfg(id);
        AppLog.verbose("【ID:" + id + "】--> getAutoMaintainCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setAutoMaintainCfg2(AutoMaint autoMaint, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setAutoMaintainCfg(id, autoMaint);
        AppLog.verbose("【ID:" + id + "】--> setAutoMaintainCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    // dev assistant
    public void getDevAssistantCfg2(String deviceId, ResultListener<DeviceAssistant> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getDevAssistantCfg(id, deviceId);
        AppLog.verbose("【ID:" + id + "】--> getDevAssistantCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setDevAssistantCfg2(String deviceId, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setDevAssistantCfg(id, deviceId);
        AppLog.verbose("【ID:" + id + "】--> setDevAssistantCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    // wlan config
    public void getWlanCfg2(ResultListener<WlanCfgAll> listener) {
        // Read and write of the wlan settings both use WlanCfgAll, so an object read here can be
        // passed straight to setWlanCfg2.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getWlanCfg(id);
        AppLog.verbose("【ID:" + id + "】--> getWlanCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setWlanCfg2(WlanCfgAll wlanCfg, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setWlanCfg(id, wlanCfg);
        AppLog.verbose("【ID:" + id + "】--> setWlanCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    // guest config
    public void getGuestCfg2(ResultListener<WlanCfgAll> listener) {
        // Uses the same WlanCfgAll type as getWlanCfg2, and only the factory's encoding tells the
        // two requests apart.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getGuestCfg(id);
        AppLog.verbose("【ID:" + id + "】--> getGuestCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setGuestCfg2(WlanCfgAll wlanCfgAll, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setGuestCfg(id, wlanCfgAll);
        AppLog.verbose("【ID:" + id + "】--> setGuestCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    // wiFiBasic Config info
    public void getWiFiBasic2(ResultListener<WiFiBasic> listener) {
        // Its reply is typed WiFiBasic, the same type setWiFiBasic2 sends.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getWiFiBasic(id);
        AppLog.verbose("【ID:" + id + "】--> setWiFiBasic do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setWiFiBasic2(WiFiBasic wiFiBasic, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setWiFiBasic(id, wiFiBasic);
        AppLog.verbose("【ID:" + id + "】--> setWiFiBasic do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setWiFiStrength2(WiFiPower wiFiPower, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setWiFiStrength(id, wiFiPower);
        AppLog.verbose("【ID:" + id + "】--> setWiFiStrength do Request");
        sendRequestDefault(id, data, listener);
    }

    public void getWiFiStrength2(ResultListener<WiFiPower> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getWiFiStrength(id);
        AppLog.verbose("【ID:" + id + "】--> getWiFiStrength do Request");
        sendRequestDefault(id, data, listener);
    }

    // wifi time info
    public void getWirelessTimer2(ResultListener<EnergyTimer> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getWirelessTimer(id);
        AppLog.verbose("【ID:" + id + "】--> getWirelessTimer do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setWirelessTimer2(EnergyTimer energyTimer, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setWirelessTimer(id, energyTimer);
        AppLog.verbose("【ID:" + id + "】--> setWirelessTimer do Request");
        sendRequestDefault(id, data, listener);
    }

    // router led
    public void getRouterLed2(ResultListener<EnergyLed> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getRouterLed(id);
        AppLog.verbose("【ID:" + id + "】--> getWanSpeed do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setRouterLed2(EnergyLed timerLed, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setRouterLed(id, timerLed);
        AppLog.verbose("【ID:" + id + "】--> setRouterLed do Request");
        sendRequestDefault(id, data, listener);
    }

    // node led status
    public void setLedStatus2(NodeLedStatus ledStatus, ResultListener<BaseBody> listener) {
        // Writes a node's LED state from NodeLedStatus. The read paths for LEDs are getRouterLed2
        // with EnergyLed above.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setLedStatus(id, ledStatus);
        AppLog.verbose("【ID:" + id + "】--> setLedStatus do Request");
        sendRequestDefault(id, data, listener);
    }


    // wan basic info set / get
    public void getWanBasicInfo2(ResultListener<WanBasicInfo> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getWanBasicInfo(id);
        AppLog.verbose("【ID:" + id + "】--> getWanBasicInfo do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setWanBasicInfo2(WanBasicInfo wanBasicInfo, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setWanBasicInfo(id, wanBasicInfo);
        AppLog.verbose("【ID:" + id + "】--> setWanBasicInfo do Request");
        sendRequestDefault(id, data, listener);
    }

    // version info
    public void getUpdateInfo2(ResultListener<RouterVersionInfo> listener) {
        // Replies are typed RouterVersionInfo, while the per-node query below returns
        // MultiVersionInfoT.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getUpdateInfo(id);
        AppLog.verbose("【ID:" + id + "】--> getUpdateInfo doRequest");
        sendRequestDefault(id, data, listener);
    }

    // multi upgrade
    public void upgradeMultiple(MutliUpgradeInfo mutliUpgradeInfo, ResultListener<MutliUpgradeInfo> listener) {
        // The listener's type is the same MutliUpgradeInfo that is sent, and the reply is cast to
        // it unchecked.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().mutliUpgrade(id, mutliUpgradeInfo);
        AppLog.verbose("【ID:" + id + "】--> mutliUpgrade do Request");
        sendRequestDefault(id, data, listener);
    }

    // version info
    public void getMultiVersionInfo(FwUpgradeInfo info, ResultListener<MultiVersionInfoT> listener) {
        // Unlike most getters, this one needs an argument, and the FwUpgradeInfo is passed into
        // the encoding.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getMutliVersionInfo(id, info);
        AppLog.verbose("【ID:" + id + "】--> getMutliVersionInfo do Request");
        sendRequestDefault(id, data, listener);
    }

    // upgrade status
    public void getUpdateStatus2(ResultListener<FailureMsg> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getUpdateStatus(id);
        AppLog.verbose("【ID:" + id + "】--> getUpdateStatus doRequest");
        sendRequestDefault(id, data, listener);
    }

    // mac filter
    public void getMacFilter2(ResultListener<MacFilter> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getMacFilter(id);
        AppLog.verbose("【ID:" + id + "】--> getMacFilter do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setMacFilter2(MacFilter macFilter, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setMacFilter(id, macFilter);
        AppLog.verbose("【ID:" + id + "】--> setMacFilter do Request");
        sendRequestDefault(id, data, listener);
    }

    // black list
    public void getBlackList(ResultListener<BlackList> listener) {
        int id = nextRequestId();
        // The factory method used here is getRubBlackList, and the reply is typed BlackList.
        byte[] data = RequestFactory.getInstance().getRubBlackList(id);
        AppLog.verbose("【ID:" + id + "】--> getRubBlackList do Request");
        sendRequestDefault(id, data, listener);
    }

    // wan status
    public void getWanStatus2(ResultListener<WanStatus> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getWanStatus(id);
        AppLog.verbose("【ID:" + id + "】--> getWanStatus do Request");
        sendRequestDefault(id, data, listener);
    }

    // system time zone
    public void setSysTimeZone2(MeshTimeZone timeZone, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setSysTimeZone(id, timeZone);
        AppLog.verbose("【ID:" + id + "】--> setSysTimeZone do Request");
        sendRequestDefault(id, data, listener);
    }

    // system time
    public void setSysTime2(TimeInfo timeInfo, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setSysTime(id, timeInfo);
        AppLog.verbose("【ID:" + id + "】--> setSysTime do Request");
        sendRequestDefault(id, data, listener);
    }

    // node location
    public void setNodeLocation2(NodeLocation timeInfo, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setNodeLocation(id, timeInfo);
        AppLog.verbose("【ID:" + id + "】--> setNodeLocation do Request");
        sendRequestDefault(id, data, listener);
    }

    // add manual node
    public void addManualNode(ManualNodeInfo manualNodeInfo, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().manualNodeAdd(id, manualNodeInfo);
        AppLog.verbose("【ID:" + id + "】--> manualNodeAdd do Request");
        sendRequestDefault(id, data, listener);
    }

    // get node status
    public void getNodeStatus2(ResultListener<MeshNodeList> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getNodeStatus(id);
        AppLog.verbose("【ID:" + id + "】--> getNodeStatus do Request");
        sendRequestDefault(id, data, listener);
    }

    // qos info
    public void getQosCfg2(ResultListener<QosRule> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getQosCfg(id);
        AppLog.verbose("【ID:" + id + "】--> getQosCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setQosCfg2(QosRule qosRule, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setQosCfg(id, qosRule);
        AppLog.verbose("【ID:" + id + "】--> setQosCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    // hand qos info
    public void getHandQos2(HandQosGetParam getParam, ResultListener<HandQosInfo> listener) {
        // A read that needs a parameter object: getParam is encoded into the request and the reply
        // is typed HandQosInfo.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getHandQos(id, getParam);
        AppLog.verbose("【ID:" + id + "】--> getHandQos do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setHandQos2(HandQosSetInfo qosSetInfo, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setHandQos(id, qosSetInfo);
        AppLog.verbose("【ID:" + id + "】--> setHandQos do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setSpeedGlobal2(HandQosGlobal qosSetInfo, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setSpeedGlobal(id, qosSetInfo);
        AppLog.verbose("【ID:" + id + "】--> setSpeedGlobal do Request");
        sendRequestDefault(id, data, listener);
    }

    // hand qos speed max
    public void getQosSpeedMax2(ResultListener<HandQosMaxLimit> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getQosSpeedMax(id);
        AppLog.verbose("【ID:" + id + "】--> getQosSpeedMax do Request");
        sendRequestDefault(id, data, listener);
    }

    // olHost List
    public void getOlHostList2(ResultListener<OlHostInfo> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getOlHostList(id);
        AppLog.verbose("【ID:" + id + "】--> getOlHostList do Request");
        sendRequestDefault(id, data, listener);
    }

    // host remark list
    public void getRemarkList2(ResultListener<DeviceMarkList> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getRemarkList(id);
        AppLog.verbose("【ID:" + id + "】--> getRemarkList doRequest");
        sendRequestDefault(id, data, listener);
    }

    // setHostMarks2 remark
    public void setHostMarks2(DeviceMarkList.DevicMarks devicMarks, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setHostMarks(id, devicMarks);
        AppLog.verbose("【ID:" + id + "】--> setHostMarks do Request");
        sendRequestDefault(id, data, listener);
    }

    // nickname info
    public void setNickName2(NickNameInfo nickNameInfo, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setNickName(id, nickNameInfo);
        AppLog.verbose("【ID:" + id + "】--> setNickName do Request");
        sendRequestDefault(id, data, listener);
    }

    // guest info
    public void getGuestInfo2(ResultListener<GuestInfo> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getGuestInfo(id);
        AppLog.verbose("【ID:" + id + "】--> getGuestInfo do Request");
        sendRequestDefault(id, data, listener);
    }

    // guest info
    public void setGuestInfo2(GuestInfo guestInfo, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setGuestInfo(id, guestInfo);
        AppLog.verbose("【ID:" + id + "】--> setGuestInfo do Request");
        sendRequestDefault(id, data, listener);
    }

    // access user
    public void setAccessUser2(AccessUser accessUser, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setAccessUser(id, accessUser);
        AppLog.verbose("【ID:" + id + "】--> setAccessUser do Request");
        sendRequestDefault(id, data, listener);
    }

    // family group
    public void getFamilyGroup(ResultListener<FamilyGroup> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getFmlyGrp(id);
        AppLog.verbose("【ID:" + id + "】--> getFmlyGrp do Request");
        sendRequestDefault(id, data, listener);
    }

    // family group
    public void setFamilyGroup(FamilyGroup familyGroup, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setFmlyGrp(id, familyGroup);
        AppLog.verbose("【ID:" + id + "】--> setFmlyGrp do Request");
        sendRequestDefault(id, data, listener);
    }

    // node deletion
    public void grantNodeDel2(MxpManageList mxpList, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().grantNodeDel(id, mxpList);
        AppLog.verbose("【ID:" + id + "】--> grantNodeDel do Request");
        sendRequestDefault(id, data, listener);
    }

    // time group
    public void getTimeGroup(ResultListener<TimeGroup> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getTimeGrp(id);
        AppLog.verbose("【ID:" + id + "】--> getTimeGrp do Request");
        sendRequestDefault(id, data, listener);
    }

    // time group
    public void setTimeGroup(TimeGroup timeGroup, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setTimeGrp(id, timeGroup);
        AppLog.verbose("【ID:" + id + "】--> setTimeGrp do Request");
        sendRequestDefault(id, data, listener);
    }

    // wifi channel status
    public void getWiFiChannelStatus2(ResultListener<WiFiChannel> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getWiFiChannelStatus(id);
        AppLog.verbose("【ID:" + id + "】--> getWiFiChannelStatus do Request");
        // Sent with 20 s instead of the 10 s default. An unanswered request reaches the listener
        // with 3001 after about 20 s, plus 100 ms, plus 20 s for the resend.
        sendRequestWithTimeout(id, data, 20 * 1000, listener);
    }

    // wifi channel opti
    public void optimizeWiFiChannel(ResultListener<BasicInfo> listener) {
        int id = nextRequestId();
        // The reply is typed BasicInfo, which comes from the localprotobuf package rather than the
        // bean packages the other replies use.
        byte[] data = RequestFactory.getInstance().doWiFiChannelOpti(id);
        AppLog.verbose("【ID:" + id + "】--> doWiFiChannelOpt do Request");
        sendRequestDefault(id, data, listener);
    }

    // get wan connect Type
    public void getWanConnType2(ResultListener<WanDetectType> listener) {
        int id = nextRequestId();
        // Its listener type is WanDetectType, while getWanDetect2 below uses WanConnType.
        byte[] data = RequestFactory.getInstance().getWanConnType(id);
        AppLog.verbose("【ID:" + id + "】--> getWanSpeed do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setWanCfg2(WanCfg wanCfg, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setWanCfg(id, wanCfg);
        AppLog.verbose("【ID:" + id + "】--> setWanCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    public void getWanCfg2(ResultListener<WanCfg> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getWanCfg(id);
        AppLog.verbose("【ID:" + id + "】--> getWanCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    public void getWanDiag2(ResultListener<NWanDiag> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getWanDiag(id);
        AppLog.verbose("【ID:" + id + "】--> getWanDiag do Request");
        sendRequestDefault(id, data, listener);
    }

    public void getWanDetect2(ResultListener<WanConnType> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getWanDetect(id);
        AppLog.verbose("【ID:" + id + "】--> getWanDetect do Request");
        sendRequestDefault(id, data, listener);
    }

    public void getWanSpeed2(ResultListener<WanRateInfo> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getWanSpeed(id);
        AppLog.verbose("【ID:" + id + "】--> getWanSpeed do Request");
        sendRequestDefault(id, data, listener);
    }

    public void queryNodeResult(MeshNodeList.MxpInfo mxpInfo, ResultListener<BaseBody> listener) {
        int id = nextRequestId();
        // The MxpInfo of the node in question is passed to the factory method querryNodeRslt.
        byte[] data = RequestFactory.getInstance().querryNodeRslt(id, mxpInfo);
        AppLog.verbose("【ID:" + id + "】--> querryNodeRslt do Request");
        sendRequestDefault(id, data, listener);
    }

    public void getHostList2(ResultListener<HostLists> listener) {
        // Returns HostLists. The online host query getOlHostList2 above returns OlHostInfo.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getHostList(id);
        AppLog.verbose("【ID:" + id + "】--> getHostList doRequest");
        sendRequestDefault(id, data, listener);
    }

    public void getSafeInfo2(ResultListener<SafeCheck> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getSafeInfo(id);
        AppLog.verbose("【ID:" + id + "】--> getSafeInfo do Request");
        sendRequestDefault(id, data, listener);
    }

    public void setHighDeviceCfg2(HighDeviceConfig highDeviceConfig, ResultListener<BaseBody> listener) {
        // Write half of a pair with getHighDeviceCfg2 below, and both use HighDeviceConfig.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().setHighDeviceCfg(id, highDeviceConfig);
        AppLog.verbose("【ID:" + id + "】--> setHighDeviceCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    public void getHighDeviceCfg2(ResultListener<HighDeviceConfig> listener) {
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getHighDeviceCfg(id);
        AppLog.verbose("【ID:" + id + "】--> getHighDeviceCfg do Request");
        sendRequestDefault(id, data, listener);
    }

    public void getMeshId2(ResultListener<MeshIdInfo> listener) {
        // Needs no argument: only the id goes into the encoded request, and the reply is cast to
        // MeshIdInfo.
        int id = nextRequestId();
        byte[] data = RequestFactory.getInstance().getMeshId(id);
        AppLog.verbose("【ID:" + id + "】--> getMeshId do Request");
        sendRequestDefault(id, data, listener);
    }
}
