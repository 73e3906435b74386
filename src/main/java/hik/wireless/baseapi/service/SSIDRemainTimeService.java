/*
 * Started Android service that creates a SsidRemainTimeManager with itself as context on each
 * start command and stops that manager's timer in onDestroy, if one was ever created.
 */
package hik.wireless.baseapi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.alarm.SsidRemainTimeManager;
import app.util.AppLog;

public class SSIDRemainTimeService extends Service {
    public SsidRemainTimeManager remainTimeHelper;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // The null check covers a service destroyed before any start command ran.
        if (remainTimeHelper != null) {
            remainTimeHelper.stopTimer();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug("SSIDRemainTimeService --> onStartCommand");
        remainTimeHelper = new SsidRemainTimeManager(this);
        return super.onStartCommand(intent, flags, startId);
    }
}
