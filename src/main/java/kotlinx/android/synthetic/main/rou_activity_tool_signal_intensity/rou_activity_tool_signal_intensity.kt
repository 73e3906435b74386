/*
 * Typed Activity getters for the signal_intensity layout: two SeekBars, TextViews and layout
 * sections, each resolved by findViewById on every read.
 */
package kotlinx.android.synthetic.main.rou_activity_tool_signal_intensity

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.hikvision.hikwifi.R

// Views of layout rou_activity_tool_signal_intensity that its screen reaches by id name
val Activity.hint_info_text: TextView get() = findViewById(R.id.hint_info_text)
/**
 * SeekBar progress runs from its min (0 unless set) to getMax(), so any value derived from it must
 * map that range.
 */
val Activity.power_24g_seek_bar: SeekBar get() = findViewById(R.id.power_24g_seek_bar)
/**
 * A second SeekBar with its own listener and range, independent of the one above.
 */
val Activity.power_5g_seek_bar: SeekBar get() = findViewById(R.id.power_5g_seek_bar)
val Activity.power_mode_text: TextView get() = findViewById(R.id.power_mode_text)
val Activity.save_signal_btn: TextView get() = findViewById(R.id.save_signal_btn)
val Activity.seek_5g_layout: LinearLayout get() = findViewById(R.id.seek_5g_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.top_bar_layout: RelativeLayout get() = findViewById(R.id.top_bar_layout)
val Activity.top_layout: LinearLayout get() = findViewById(R.id.top_layout)
val Activity.wifi_24g_text: TextView get() = findViewById(R.id.wifi_24g_text)
