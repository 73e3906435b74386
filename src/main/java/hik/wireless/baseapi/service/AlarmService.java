/*
 * Started Android service that creates an AlarmManager helper with itself as context on each start
 * command and calls stopAlarm on the current helper when the service is destroyed.
 */
package hik.wireless.baseapi.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.alarm.AlarmManager;
import app.util.AppLog;

public class AlarmService extends Service {
    public AlarmManager alarmHelper;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // A null binder means bind requests get no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        if (alarmHelper != null) {
            alarmHelper.stopAlarm();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug("AlarmService --> onStartCommand");
        alarmHelper = new AlarmManager(this);
        return super.onStartCommand(intent, flags, startId);
    }
}
