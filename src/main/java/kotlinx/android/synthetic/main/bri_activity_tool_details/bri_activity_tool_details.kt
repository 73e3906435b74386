/*
 * Binds a bridge tool details screen to Activity properties. These are a device name row, texts
 * for model, MAC, serial number and identifying code, a two-dimensional code container, and the
 * title bar. Every getter looks its view up again by id.
 */
package kotlinx.android.synthetic.main.bri_activity_tool_details

import android.app.Activity
import com.hikvision.hikwifi.R

// Views of layout bri_activity_tool_details that its screen reaches by id name
val Activity.title_layout: android.widget.RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: android.widget.ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: android.widget.TextView get() = findViewById(R.id.title_txt)
val Activity.dev_name_layout: android.widget.LinearLayout get() = findViewById(R.id.dev_name_layout)
/**
 * dev_name_edit is declared as TextView; an EditText in the layout also satisfies this because
 * EditText extends TextView.
 */
val Activity.dev_name_edit: android.widget.TextView get() = findViewById(R.id.dev_name_edit)
val Activity.dev_model_text: android.widget.TextView get() = findViewById(R.id.dev_model_text)
val Activity.mac_text: android.widget.TextView get() = findViewById(R.id.mac_text)
val Activity.serial_num_text: android.widget.TextView get() = findViewById(R.id.serial_num_text)
val Activity.identifying_code_text: android.widget.TextView get() = findViewById(R.id.identifying_code_text)
val Activity.two_dimensional_code_layout: android.widget.LinearLayout get() = findViewById(R.id.two_dimensional_code_layout)
