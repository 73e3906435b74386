/*
 * Exposes an Activity's views for choosing access points in groups: an ExpandableListView inside a
 * SwipeRefreshLayout, and a title bar with back, delete, more and right-text controls. Every
 * property getter looks its view up again by id.
 */
package kotlinx.android.synthetic.main.acap_activity_tool_group_choice_ap

import android.app.Activity
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hikvision.hikwifi.R

// Views of layout acap_activity_tool_group_choice_ap that its screen reaches by id name
val Activity.expendable_list_view: ExpandableListView get() = findViewById(R.id.expendable_list_view)
val Activity.group_choice_refresh: SwipeRefreshLayout get() = findViewById(R.id.group_choice_refresh)
/**
 * title_del_btn and title_more_btn are extra title-bar controls that the simpler title bars of
 * several other layouts here lack.
 */
val Activity.title_del_btn: ImageView get() = findViewById(R.id.title_del_btn)
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_more_btn: ImageView get() = findViewById(R.id.title_more_btn)
val Activity.title_right_txt: TextView get() = findViewById(R.id.title_right_txt)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
