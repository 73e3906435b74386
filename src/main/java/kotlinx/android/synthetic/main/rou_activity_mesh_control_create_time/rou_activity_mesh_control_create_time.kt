/*
 * Typed Activity getters for the create_time layout, which holds an EditText, a Switch,
 * RelativeLayouts and TextViews. Each is found anew on every read.
 */
package kotlinx.android.synthetic.main.rou_activity_mesh_control_create_time

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.hikvision.hikwifi.R

// Views of layout rou_activity_mesh_control_create_time that its screen reaches by id name
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_del_btn: ImageView get() = findViewById(R.id.title_del_btn)
/**
 * EditText.getText returns a live Editable, so call toString before keeping the value.
 */
val Activity.time_name_text: EditText get() = findViewById(R.id.time_name_text)
/**
 * Calling setChecked from code also fires any OnCheckedChangeListener already set. When loading
 * saved values, set the state before attaching the listener.
 */
val Activity.start_use_switch: Switch get() = findViewById(R.id.start_use_switch)
val Activity.start_time_layout: RelativeLayout get() = findViewById(R.id.start_time_layout)
val Activity.start_time_text: TextView get() = findViewById(R.id.start_time_text)
val Activity.end_time_layout: RelativeLayout get() = findViewById(R.id.end_time_layout)
val Activity.end_time_text: TextView get() = findViewById(R.id.end_time_text)
val Activity.repeat_layout: RelativeLayout get() = findViewById(R.id.repeat_layout)
val Activity.repeat_text: TextView get() = findViewById(R.id.repeat_text)
/**
 * The guest_network package also declares save_btn.
 */
val Activity.save_btn: TextView get() = findViewById(R.id.save_btn)
