/*
 * Lets an Activity reach the activate button, its RecyclerView and the title bar by property name.
 * Each access repeats the findViewById search rather than holding the view.
 */
package kotlinx.android.synthetic.main.acap_activity_init_ap

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R

// Views of layout acap_activity_init_ap that its screen reaches by id name
val Activity.activate_btn: TextView get() = findViewById(R.id.activate_btn)
val Activity.activate_recycler: RecyclerView get() = findViewById(R.id.activate_recycler)
/**
 * The title properties use the same R.id constants as the title bars of the other layouts.
 */
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
