/*
 * Runs the feedback screen under Robolectric with a paused main looper and checks what reaches
 * StandIn.cloud(). Each test starts from TestHost.start() and granted camera and storage
 * permissions. The photo file is written before the screen opens, because the album answer only
 * carries its URI. The flow picks a type, fills the text and phone, feeds an album result through
 * the screen's shadow, previews the photo and submits. The screen finishing marks the submit's
 * end, and only then is the recorded multipart body read back.
 */
package hik.wireless.main.suggestion

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import standin.Screens.click
import standin.Screens.latestToastText
import standin.Screens.layout
import standin.Screens.open
import standin.Screens.waitForStart
import standin.Screens.waitUntil
import standin.StandIn
import standin.TestHost
import java.io.File

/**
 * Feedback from /main/suggestion_activity to the stand-in cloud: the issue types come from the
 * cloud; the user picks one, writes the text and a phone number, adds a photo from the album,
 * previews it and submits. The cloud then holds the feedback with the photo, and the screen says
 * so and closes.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SuggestionSendTest {

    /**
     * A getter, so each use reads the application Robolectric set up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestHost.start()
        // Granted on the shadow application before the screen exists, so any check the screen
        // makes for these permissions reads them as granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @Test
    fun feedbackWithAPhotoReachesTheCloud() {
        // The picture the user picks in the album: a 1x1 PNG
        val photo = File(app.getExternalFilesDir(null), "router-light.png")
        // getExternalFilesDir may name a directory that is not there yet; writeBytes would fail
        // without it.
        photo.parentFile!!.mkdirs()
        // The file's name is the one the multipart body must later carry as its filename.
        photo.writeBytes(Base64.decode(PNG_1X1, Base64.DEFAULT))

        val screen = open("/main/suggestion_activity")

        // The issue types the cloud offers; pick "Device"
        val types = screen.findViewById<RecyclerView>(R.id.suggestion_type_list)
        // The list fills only once the cloud's answer arrives on the looper, so it is polled; it
        // must reach four types before any row is looked up.
        waitUntil("the issue types") { types.adapter!!.itemCount == 4 }
        // A RecyclerView makes no children until it is measured and laid out, and first{} would
        // throw NoSuchElementException on zero children.
        layout(types)
        val device = (0 until types.childCount).map { types.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.item_suggest_type_text).text == "Device" }
        click(device)
        assertTrue(device.findViewById<View>(R.id.item_suggest_type_select).isSelected)

        screen.findViewById<EditText>(R.id.input_edit).setText("The light stays red after a reboot")
        screen.findViewById<EditText>(R.id.tel_edit).setText(StandIn.ACCOUNT_PHONE)
        // Runs what the edits posted to the paused main looper, so the counter below is up to
        // date.
        shadowOf(getMainLooper()).idle()
        // The text typed above is 34 characters long (3+1+5+1+5+1+3+1+5+1+1+1+6), and the counter
        // shows that length over 200.
        assertEquals("34/200", screen.findViewById<TextView>(R.id.input_size_text).text.toString())

        // The add tile, then "Album" in the chooser, then the album's answer
        val images = screen.findViewById<RecyclerView>(R.id.suggestion_image_list)
        layout(images)
        // With no photo yet, the only tile, at position 0, is the add tile.
        click(images.getChildAt(0))
        val chooser = ShadowDialog.getLatestDialog()
        val rows = chooser.findViewById<RecyclerView>(R.id.dlg_recycler)
        layout(rows)
        click(rows.getChildAt(0))
        // Takes the pick request recorded on the screen's shadow; receiveResult then hands the
        // file URI back to the screen as the answer to that same intent.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        shadowOf(getMainLooper()).idle()
        // One photo held out of the three the counter allows.
        assertEquals("1/3", screen.findViewById<TextView>(R.id.suggestion_image_size).text.toString())

        // A tap on the photo opens its preview
        layout(images)
        // After the pick, child 0 is the photo's tile, so its image view opens the preview.
        click(images.getChildAt(0).findViewById(R.id.main_item_suggest_img))
        val preview = waitForStart("the preview")
        assertEquals(MainImagePreviewActivity::class.java.name, preview.component?.className)
        assertEquals(photo.absolutePath, preview.getStringExtra("key_image_path"))
        // Started intents are only recorded, so the preview is built from the captured intent;
        // setup() takes it through create, start and resume.
        val shown = Robolectric.buildActivity(MainImagePreviewActivity::class.java, preview).setup().get()
        click(shown.findViewById(R.id.preview_img))
        assertTrue(shown.isFinishing)

        val save = screen.findViewById<TextView>(R.id.save_btn)
        assertTrue(save.isEnabled)
        click(save)
        // The screen closes only after the upload, so finishing is the signal that the cloud has
        // answered.
        waitUntil("the feedback upload") { screen.isFinishing }

        // Each upload is a pair of path and body; only one feedback call must have been made.
        val sent = StandIn.cloud().uploads().filter { it[0] == "/feedback/opinion" }
        assertEquals(1, sent.size)
        val body = sent[0][1]
        assertTrue(body, body.contains("name=\"issueType\"") && body.contains("Device"))
        assertTrue(body, body.contains("The light stays red after a reboot"))
        assertTrue(body, body.contains(StandIn.ACCOUNT_PHONE))
        assertTrue(body, body.contains("filename=\"router-light.png\""))
        // A PNG file's signature holds the letters PNG, so this passes only if the photo's raw
        // bytes went into the body.
        assertTrue(body, body.contains("PNG"))
        assertEquals(app.getString(R.string.com_suggestion_submit_success), latestToastText())
    }

    private companion object {
        /**
         * Base64 text of the picture, decoded once into the album file.
         */
        const val PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="
    }
}
