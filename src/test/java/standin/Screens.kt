package standin

import acap.util.AsyncResult
import acap.util.ResultListener
import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import app.span.LoadingDialogManager
import app.util.ComUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikwifi.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** The screen tests' way to drive the app as a user does: open by route, tap, wait for replies. */
object Screens {

    private val opened = ArrayList<ActivityController<*>>()

    /** Navigates by route as the screens do, then starts the activity the route opened. */
    @JvmStatic
    fun open(path: String): Activity {
        ARouter.getInstance().build(path).navigation()
        return open(waitForStart(path), Activity::class.java)
    }

    @JvmStatic
    fun <T : Activity> open(intent: Intent, expected: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        assertTrue("$cls is a ${expected.name}", expected.isAssignableFrom(cls))
        val controller = Robolectric.buildActivity(cls, intent).setup()
        opened.add(controller)
        shadowOf(getMainLooper()).idle()
        return controller.get()
    }

    /**
     * Destroys the screens that the last test opened, so that their view models stop what they
     * still wait for (the 30 s waits after a reboot that then open the device list).
     */
    @JvmStatic
    fun closeAll() {
        for (controller in opened) {
            runCatching { controller.destroy() }
        }
        opened.clear()
    }

    /**
     * A tap, past the screens' 800 ms double-tap guard, once the screen's loading dialog is gone
     * (as a user waits for it; answers still on their way would otherwise land after the tap).
     */
    @JvmStatic
    fun click(view: View) {
        settle()
        ComUtils.lastClickTime = 0
        view.performClick()
        shadowOf(getMainLooper()).idle()
    }

    /** Waits up to 3 s for the loading dialog to go; a screen that keeps it up is tapped anyway. */
    private fun settle() {
        val end = System.currentTimeMillis() + 3_000
        shadowOf(getMainLooper()).idle()
        while (LoadingDialogManager.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(getMainLooper()).idle()
        }
    }

    /** Waits for the next activity that the app starts, and takes it off the queue. */
    @JvmStatic
    fun waitForStart(what: String): Intent {
        val app = RuntimeEnvironment.getApplication()
        waitUntil(what) { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** Devices and the cloud answer on I/O threads and the screens hear it on the main looper. */
    @JvmStatic
    fun waitUntil(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        shadowOf(getMainLooper()).idle()
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(getMainLooper()).idle()
        }
    }

    /** Calls a device API member and waits for its listener (it answers on the main looper). */
    @JvmStatic
    fun <T> await(call: (ResultListener<T>) -> Unit): AsyncResult<T> {
        var result: AsyncResult<T>? = null
        call(ResultListener { result = it })
        val deadline = System.currentTimeMillis() + 20_000
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result ?: throw AssertionError("the listener was never called")
    }

    /** Lays a view out at a phone's width, for views that act only once they have a size. */
    @JvmStatic
    fun layout(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /** The text of the last toast, as the app's own toast layout shows it. */
    @JvmStatic
    fun latestToastText(): String =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_txt).text.toString()
}
