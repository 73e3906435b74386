/*
 * Polls the router for the remaining time of "manageSsid" every five seconds, starting at once on
 * construction. When the time falls into a warning range it stops its own timer, asks AppManager
 * to stop the service and posts event 6005 with a level. A failed call (-1) is logged with
 * AppManager's last error and polling goes on.
 */
package app.alarm;

import android.content.Context;

import app.core.AppManager;
import app.util.AppLog;
import app.util.MessageDispatcher;

import java.util.Timer;
import java.util.TimerTask;

public class SsidRemainTimeManager {

    public Timer timer;
    public TimerTask task;

    public SsidRemainTimeManager(Context context) {
        this.startTimer();
    }

    public final void startTimer() {
        this.timer = new Timer();
        this.task = new TimerTask() {
            @Override
            public void run() {
                AppLog.debug("SSIDRemainTimeManager --> init");
                int result = AppManager.instance.getRouterApi().getRemainTime("manageSsid");

                // -1 means the call failed; the timer keeps running, so the next tick retries.
                if (result == -1) {
                    int lastError = AppManager.instance.getLastError();
                    AppLog.debug("SSIDRemainTimeManager lastError --> " + lastError);
                } else {
                    // 10 to 300 inclusive posts level 2, 5 or less posts level 1, and 6 to 9 or
                    // above 300 is only logged while polling goes on; for example 120 gives 2, 3
                    // gives 1 and 8 keeps polling.
                    if (result >= 10 && result <= 300) {
                        SsidRemainTimeManager.this.stopTimer();
                        AppManager.instance.stopSsidRemainTimeService();
                        MessageDispatcher.getInstance().sendEvent(6005, 2);
                    } else if (result <= 5) {
                        SsidRemainTimeManager.this.stopTimer();
                        AppManager.instance.stopSsidRemainTimeService();
                        MessageDispatcher.getInstance().sendEvent(6005, 1);
                    } else {
                        AppLog.debug("SSIDRemainTimeManager result --> " + result);
                    }
                }
            }
        };

        // Delay 0 runs the first check at once; the 5000 ms period repeats it on the Timer's own
        // background thread.
        this.timer.schedule(this.task, 0L, 5000L);
    }

    /**
     * A second call finds timer null and does nothing; cancelling from inside run lets the current
     * run finish but starts no further runs.
     */
    public void stopTimer() {
        if (this.timer != null) {
            this.timer.purge();
            this.timer.cancel();
            this.timer = null;
        }
    }
}
