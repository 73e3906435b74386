/*
 * Typed Activity getters for the tool_nat layout: one Switch and the title views, each looked up
 * again on every read.
 */
package kotlinx.android.synthetic.main.rou_activity_tool_nat

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import com.hikvision.hikwifi.R

// Views of layout rou_activity_tool_nat that its screen reaches by id name
val Activity.nat_switch: Switch get() = findViewById(R.id.nat_switch)
/**
 * Shares its name with title_layout in other layout packages, so the import must match the layout.
 */
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
