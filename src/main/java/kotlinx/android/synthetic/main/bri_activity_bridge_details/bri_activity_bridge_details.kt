/*
 * Gives an Activity properties for a bridge details screen. These are texts for device type,
 * working mode, SSID, noise, running time and peer device, two MPAndroidChart PieCharts for CPU
 * and memory, and a RecyclerView of details. Types are written fully qualified, which only spares
 * imports; each getter still calls findViewById on every read.
 */
package kotlinx.android.synthetic.main.bri_activity_bridge_details

import android.app.Activity
import com.hikvision.hikwifi.R

// Views of layout bri_activity_bridge_details that its screen reaches by id name
val Activity.top_bar_layout: android.widget.LinearLayout get() = findViewById(R.id.top_bar_layout)
val Activity.title_left_btn: android.widget.ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: android.widget.TextView get() = findViewById(R.id.title_txt)
val Activity.dev_type_text: android.widget.TextView get() = findViewById(R.id.dev_type_text)
val Activity.working_mode_text: android.widget.TextView get() = findViewById(R.id.working_mode_text)
val Activity.admin_ssid_text: android.widget.TextView get() = findViewById(R.id.admin_ssid_text)
val Activity.digital_noise_value_text: android.widget.TextView get() = findViewById(R.id.digital_noise_value_text)
val Activity.cur_dev_running_time_text: android.widget.TextView get() = findViewById(R.id.cur_dev_running_time_text)
/**
 * cpu_chart and memory_chart are PieChart views; their data is given through the chart's own API,
 * not through this getter.
 */
val Activity.cpu_chart: com.github.mikephil.charting.charts.PieChart get() = findViewById(R.id.cpu_chart)
val Activity.memory_chart: com.github.mikephil.charting.charts.PieChart get() = findViewById(R.id.memory_chart)
val Activity.end_to_end_dev_text: android.widget.TextView get() = findViewById(R.id.end_to_end_dev_text)
val Activity.dev_details_list: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.dev_details_list)
