/*
 * Exposes each view of a screen with tabs over a ViewPager as an Activity extension property. Code
 * can then write tab_layout or view_pager instead of a lookup. Every read calls findViewById again
 * and keeps no reference.
 */
package kotlinx.android.synthetic.main.acap_activity_ap_list

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.hikvision.hikwifi.R

// Views of layout acap_activity_ap_list that its screen reaches by id name
val Activity.tab_layout: TabLayout get() = findViewById(R.id.tab_layout)
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
val Activity.view_pager: ViewPager get() = findViewById(R.id.view_pager)
