package hik.wireless.main.about

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import app.util.ComUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.hikvision.hikwifi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import standin.TestHost
import java.io.File

/**
 * The update check of /main/about_us_activity against the stand-in update server: the phone runs
 * an older build than the one the server offers, so the screen shows the red dot; "Version
 * update" asks to update, and "Update" downloads the offered package and opens the installer.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AboutUpdateTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestHost.start()
    }

    @Test
    fun newerVersionShowsTheRedDotAndUpdates() {
        // The stand-in offers version code 1; the phone has version code 0 installed
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 0

        val about = open("/main/about_us_activity")
        assertEquals("V1.0.0 build211224", about.findViewById<TextView>(R.id.soft_version_text).text.toString())
        val dot = about.findViewById<TextView>(R.id.new_version_point_tv)
        waitUntil("the red dot") { dot.visibility == View.VISIBLE }

        click(about.findViewById(R.id.version_update_layout))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.com_confirm_upgrade_new_version),
            dialog.findViewById<TextView>(R.id.hint_txt).text.toString())
        assertEquals(app.getString(R.string.com_update), dialog.findViewById<TextView>(R.id.ok_btn).text.toString())

        click(dialog.findViewById(R.id.ok_btn))
        val install = waitForStart("the installer")
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        val apk = File(app.externalCacheDir, "hikwifi.apk")
        assertEquals("stand-in update package\n", apk.readText())
    }

    /** Navigates by route as the screens do, then starts the activity the route opened. */
    private fun open(path: String): Activity {
        ARouter.getInstance().build(path).navigation()
        val intent = waitForStart(path)
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className)
            .asSubclass(Activity::class.java), intent).setup().get()
        shadowOf(getMainLooper()).idle()
        return activity
    }

    /** A tap, past the screens' 800 ms double-tap guard. */
    private fun click(view: View) {
        ComUtils.lastClickTime = 0
        view.performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun waitForStart(what: String): Intent {
        waitUntil(what) { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** The server answers on an I/O thread and the screen hears it on the main looper. */
    private fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        shadowOf(getMainLooper()).idle()
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(getMainLooper()).idle()
        }
    }
}
