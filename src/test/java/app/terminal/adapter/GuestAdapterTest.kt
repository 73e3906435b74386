/*
 * Builds GuestAdapter over two ListItemEntity rows with the second one selected, then shows it in
 * a RecyclerView inside a Robolectric activity. It checks that one row appears per entry, in list
 * order, and that only the selected row's image is visible.
 */
package app.terminal.adapter

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R
import hik.wireless.common.entity.ListItemEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class GuestAdapterTest {

    @Test
    fun showsBothRowsAndMarksTheSelectedOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val items = listOf(ListItemEntity(0, "Guest Wi-Fi 2.4G"), ListItemEntity(1, "Guest Wi-Fi 5G"))
        // This is the only entry marked, so the expected visibilities are GONE for index 0 and
        // VISIBLE for index 1.
        items[1].select = true
        val adapter = GuestAdapter(activity, items)
        adapter.setSelectable(true)
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        activity.setContentView(recycler)
        // The looper is paused, so this idle runs the posted work from setup and setContentView
        // before the manual measure and layout.
        shadowOf(getMainLooper()).idle()
        // The RecyclerView creates no child rows until it is measured and laid out, so childCount
        // would be zero without these two calls.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 480, 800)

        val rows = (0 until recycler.childCount).map { recycler.getChildAt(it) }
        assertEquals(listOf("Guest Wi-Fi 2.4G", "Guest Wi-Fi 5G"),
            rows.map { it.findViewById<TextView>(R.id.item_txt).text.toString() })
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.item_img).visibility })
    }
}
