/*
 * Typed Activity getters for the search_devices layout, which holds two RecyclerViews and several
 * TextViews. Every read is a fresh findViewById.
 */
package kotlinx.android.synthetic.main.main_activity_search_devices

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R

// Views of layout main_activity_search_devices that its screen reaches by id name
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
/**
 * A RecyclerView shows nothing until both a layout manager and an adapter are set on it.
 */
val Activity.device_list_view: RecyclerView get() = findViewById(R.id.device_list_view)
/**
 * A separate RecyclerView from the one above, and it needs its own adapter.
 */
val Activity.not_activated_recycler_view: RecyclerView get() = findViewById(R.id.not_activated_recycler_view)
val Activity.manage_device_title_text: TextView get() = findViewById(R.id.manage_device_title_text)
val Activity.device_not_activated_title: TextView get() = findViewById(R.id.device_not_activated_title)
val Activity.empty_view: TextView get() = findViewById(R.id.empty_view)
val Activity.exit_btn: TextView get() = findViewById(R.id.exit_btn)
val Activity.refresh_btn: TextView get() = findViewById(R.id.refresh_btn)
