/*
 * Gives an Activity access to a bandwidth test screen's top bar, back button, hint text, results
 * RecyclerView and start button. Each property is a findViewById call run on every read.
 */
package kotlinx.android.synthetic.main.bri_activity_tool_band_width

import android.app.Activity
import com.hikvision.hikwifi.R

// Views of layout bri_activity_tool_band_width that its screen reaches by id name
val Activity.top_bar_layout: android.widget.LinearLayout get() = findViewById(R.id.top_bar_layout)
val Activity.title_left_btn: android.widget.ImageView get() = findViewById(R.id.title_left_btn)
val Activity.hint_info_text: android.widget.TextView get() = findViewById(R.id.hint_info_text)
val Activity.band_width_result_recycler: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.band_width_result_recycler)
val Activity.start_test_btn: android.widget.TextView get() = findViewById(R.id.start_test_btn)
