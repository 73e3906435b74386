package app.res.id

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.LogUtils

/**
 * Hears the screen go on and off (CustomApp registers it for ACTION_SCREEN_ON / ACTION_SCREEN_OFF)
 * and writes it to the app log.
 */
class ScreenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            Intent.ACTION_SCREEN_ON -> LogUtils.i("ScreenReceiver: screen on")
            Intent.ACTION_SCREEN_OFF -> LogUtils.i("ScreenReceiver: screen off")
        }
    }
}
