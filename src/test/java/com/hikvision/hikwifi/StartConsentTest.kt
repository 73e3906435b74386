/*
 * Starts whichever activity the manifest names as the package's launcher, with TestHost started
 * first. The test checks the launcher's consent dialog and then accepts it. Before the click it
 * checks that the privacy flag in SPUtils is unset and that no activity has started. After OK it
 * checks that the flag is stored, that MainDeviceListActivity is started, and that the launcher is
 * finishing.
 */
package com.hikvision.hikwifi

import android.app.Activity
import android.os.Looper.getMainLooper
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import hik.wireless.main.devicelist.MainDeviceListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

/** The start: the manifest's launcher asks for consent; accepting stores it and opens the device list. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartConsentTest {

    @Before
    fun setUp() {
        TestHost.start()
    }

    @Test
    fun acceptingTheConsentStoresItAndOpensTheDeviceList() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest as the package manager reads it, so the test
        // follows whichever activity is declared as the launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        assertNotNull(launch)
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch!!.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        shadowOf(getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tips1).text.toString()
            .contains(app.getString(R.string.dlg_authorize_tips)))
        // getBoolean with no default gives false for a missing key, so this holds both when the
        // key is absent and when it is stored as false.
        assertFalse(SPUtils.getInstance().getBoolean("key_set_privacy"))
        // The screen must not move on before consent is given: no intent may be queued yet.
        assertNull(shadowOf(activity).nextStartedActivity)

        dialog.findViewById<TextView>(R.id.ok_btn).performClick()
        shadowOf(getMainLooper()).idle()

        assertFalse(dialog.isShowing)
        assertTrue(SPUtils.getInstance().getBoolean("key_set_privacy"))
        // nextStartedActivity removes the intent from the queue, so this reads the first activity
        // started after OK.
        assertEquals(MainDeviceListActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)
        // The launcher finishes itself, so going back from the device list does not return to the
        // consent screen.
        assertTrue(activity.isFinishing)
    }
}
