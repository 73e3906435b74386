package hik.wireless.main.about

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.hikvision.hikwifi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import standin.Screens.click
import standin.Screens.open
import standin.Screens.waitForStart
import standin.Screens.waitUntil
import standin.TestHost
import java.io.File

/**
 * The update check of /main/about_us_activity against the stand-in update server: the server
 * offers the build after the one the phone runs, so the screen shows the red dot; "Version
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
}
