/*
 * Gives an Activity typed access to an access point group detail screen. It has a RecyclerView
 * under a SwipeRefreshLayout, a delete bar with icon, count, select-all and cancel, a
 * ConstraintLayout Group, and a title bar. Each property re-runs findViewById, so a caller reading
 * one view many times pays for a search each time.
 */
package kotlinx.android.synthetic.main.acap_activity_tool_group_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.hikvision.hikwifi.R

// Views of layout acap_activity_tool_group_detail that its screen reaches by id name
val Activity.acap_group_ap_delete_iv: ImageView get() = findViewById(R.id.acap_group_ap_delete_iv)
val Activity.acap_group_ap_delete_num: TextView get() = findViewById(R.id.acap_group_ap_delete_num)
val Activity.acap_group_ap_delete_root: LinearLayout get() = findViewById(R.id.acap_group_ap_delete_root)
val Activity.acap_group_ap_select_all: TextView get() = findViewById(R.id.acap_group_ap_select_all)
val Activity.acap_group_ap_select_cancel: TextView get() = findViewById(R.id.acap_group_ap_select_cancel)
/**
 * A ConstraintLayout Group is not drawn itself. Setting its visibility changes all views it
 * references in the layout at once, so this one property can show or hide them together.
 */
val Activity.acap_group_ap_select_group: Group get() = findViewById(R.id.acap_group_ap_select_group)
val Activity.ap_group_recycler: RecyclerView get() = findViewById(R.id.ap_group_recycler)
val Activity.ap_group_refresh: SwipeRefreshLayout get() = findViewById(R.id.ap_group_refresh)
val Activity.title_del_btn: ImageView get() = findViewById(R.id.title_del_btn)
val Activity.title_layout: RelativeLayout get() = findViewById(R.id.title_layout)
val Activity.title_left_btn: ImageView get() = findViewById(R.id.title_left_btn)
val Activity.title_more_btn: ImageView get() = findViewById(R.id.title_more_btn)
val Activity.title_txt: TextView get() = findViewById(R.id.title_txt)
