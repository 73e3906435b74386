/*
 * Typed Fragment getters for the my_wifi layout, each calling requireView().findViewById. They
 * work only between onCreateView returning a view and onDestroyView; outside that window,
 * requireView throws IllegalStateException.
 */
package kotlinx.android.synthetic.main.rou_fragment_wireless_my_wifi

import androidx.fragment.app.Fragment
import com.hikvision.hikwifi.R

// Views of layout rou_fragment_wireless_my_wifi that its screen reaches by id name
val Fragment.title_layout: android.widget.RelativeLayout get() = requireView().findViewById(R.id.title_layout)
/**
 * Resolved through the fragment's own view, not the Activity, so ids repeated elsewhere in the
 * activity do not clash.
 */
val Fragment.title_left_btn: android.widget.ImageView get() = requireView().findViewById(R.id.title_left_btn)
val Fragment.device_type_text: android.widget.TextView get() = requireView().findViewById(R.id.device_type_text)
/**
 * Types are written fully qualified because this file imports only Fragment and R.
 */
val Fragment.abnormal_msg_layout: android.widget.LinearLayout get() = requireView().findViewById(R.id.abnormal_msg_layout)
val Fragment.abnormal_msg_icon: android.widget.ImageView get() = requireView().findViewById(R.id.abnormal_msg_icon)
val Fragment.abnormal_loading_icon: android.widget.ImageView get() = requireView().findViewById(R.id.abnormal_loading_icon)
val Fragment.abnormal_msg_desc: android.widget.TextView get() = requireView().findViewById(R.id.abnormal_msg_desc)
val Fragment.speed_layout: android.widget.LinearLayout get() = requireView().findViewById(R.id.speed_layout)
val Fragment.speed_up_text: android.widget.TextView get() = requireView().findViewById(R.id.speed_up_text)
val Fragment.speed_down_text: android.widget.TextView get() = requireView().findViewById(R.id.speed_down_text)
val Fragment.warn_layout: android.widget.LinearLayout get() = requireView().findViewById(R.id.warn_layout)
val Fragment.empty_hint_txt: android.widget.TextView get() = requireView().findViewById(R.id.empty_hint_txt)
val Fragment.setting_btn: android.widget.ImageView get() = requireView().findViewById(R.id.setting_btn)
val Fragment.tips_txt: android.widget.TextView get() = requireView().findViewById(R.id.tips_txt)
val Fragment.connect_terminal_size_txt: android.widget.TextView get() = requireView().findViewById(R.id.connect_terminal_size_txt)
/**
 * A SwipeRefreshLayout keeps spinning until isRefreshing is set back to false.
 */
val Fragment.refresh_layout: androidx.swiperefreshlayout.widget.SwipeRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
/**
 * Needs a layout manager and an adapter before rows appear; the getter returns the view, not its
 * adapter.
 */
val Fragment.terminal_recycler_view: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.terminal_recycler_view)
/**
 * Callbacks that finish after onDestroyView must not read these getters, because requireView
 * throws then.
 */
val Fragment.snackbar_layout: androidx.coordinatorlayout.widget.CoordinatorLayout get() = requireView().findViewById(R.id.snackbar_layout)
