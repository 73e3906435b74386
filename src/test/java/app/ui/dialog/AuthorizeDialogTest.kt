/*
 * Shows AuthorizeDialog in a themed AppCompat activity and checks the consent text and both
 * buttons. showDialog builds the activity, attaches a CancelOkListener that records each callback
 * as a string in calls, and shows the dialog. It then checks that the dialog Robolectric saw last
 * is the one AuthorizeDialog holds. Each test works on the window that showDialog returns and
 * reads calls and dialog.isShowing after idling the main looper.
 */
package app.ui.dialog

import android.os.Looper.getMainLooper
import android.text.Spanned
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.span.ClickListenerSpan
import app.ui.base.CancelOkListener
import app.ui.base.DialogBase
import com.hikvision.hikwifi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AuthorizeDialogTest {

    /**
     * Each callback the listener receives is appended here, so a test can check both which
     * callback ran and that it ran only once.
     */
    private val calls = mutableListOf<String>()
    private lateinit var dialog: AuthorizeDialog

    /** Shows the consent dialog in an AppTheme activity with a listener set as StartActivity sets it. */
    private fun showDialog(): android.app.Dialog {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set on the activity before setup() runs onCreate, so the AppCompat views
        // are inflated under AppTheme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        dialog = AuthorizeDialog(activity)
        dialog.setListener(object : CancelOkListener {
            override fun onCancel(dlg: DialogBase) {
                calls += "cancel"
            }

            override fun onOk(dlg: DialogBase) {
                calls += "ok"
            }
        })
        dialog.show()
        shadowOf(getMainLooper()).idle()
        val shown = ShadowDialog.getLatestDialog()
        // This proves that the view lookups in the tests reach AuthorizeDialog's own window and
        // not some other dialog.
        assertSame(dialog.dialog, shown)
        assertTrue(dialog.isShowing)
        return shown
    }

    @Test
    fun showsTheTermsWithTheirTwoLinks() {
        val tips = showDialog().findViewById<TextView>(R.id.tips1)
        val text = tips.text as Spanned
        // The spans are sorted by where they start, so the list follows their reading order in the
        // text. A link text "Policy" that appears before "Terms" gives the expected list.
        val links = text.getSpans(0, text.length, ClickListenerSpan::class.java)
            .sortedBy { text.getSpanStart(it) }
            .map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }
        assertEquals(listOf("Policy", "Terms"), links)
    }

    @Test
    fun cancelReachesTheListenerAndCloses() {
        showDialog().findViewById<TextView>(R.id.cancel_btn).performClick()
        shadowOf(getMainLooper()).idle()
        // Exactly one entry is expected: the click must call onCancel once and never call onOk.
        assertEquals(listOf("cancel"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun okReachesTheListenerAndCloses() {
        showDialog().findViewById<TextView>(R.id.ok_btn).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf("ok"), calls)
        assertFalse(dialog.isShowing)
    }
}
