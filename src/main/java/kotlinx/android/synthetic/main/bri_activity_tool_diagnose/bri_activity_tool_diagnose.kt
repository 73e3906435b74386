/*
 * Exposes a diagnosis screen to an Activity: an IP address EditText, views for the not started, in
 * progress and complete states, a completion text, a start button and a CoordinatorLayout. Each
 * property calls findViewById each time it is read.
 */
package kotlinx.android.synthetic.main.bri_activity_tool_diagnose

import android.app.Activity
import com.hikvision.hikwifi.R

// Views of layout bri_activity_tool_diagnose that its screen reaches by id name
val Activity.activity_layout: android.widget.LinearLayout get() = findViewById(R.id.activity_layout)
val Activity.top_bar_layout: android.widget.LinearLayout get() = findViewById(R.id.top_bar_layout)
val Activity.title_left_btn: android.widget.ImageView get() = findViewById(R.id.title_left_btn)
val Activity.ip_address_edit: android.widget.EditText get() = findViewById(R.id.ip_address_edit)
/**
 * not_started_diagnosis_layout, in_progress_diagnosis_text and complete_diagnosis_layout are three
 * distinct views, so switching the shown state means setting each one's visibility.
 */
val Activity.not_started_diagnosis_layout: android.widget.LinearLayout get() = findViewById(R.id.not_started_diagnosis_layout)
val Activity.in_progress_diagnosis_text: android.widget.TextView get() = findViewById(R.id.in_progress_diagnosis_text)
val Activity.complete_diagnosis_layout: android.widget.LinearLayout get() = findViewById(R.id.complete_diagnosis_layout)
val Activity.complete_diagnosis_text: android.widget.TextView get() = findViewById(R.id.complete_diagnosis_text)
val Activity.start_diagnose_btn: android.widget.TextView get() = findViewById(R.id.start_diagnose_btn)
val Activity.snackbar_layout: androidx.coordinatorlayout.widget.CoordinatorLayout get() = findViewById(R.id.snackbar_layout)
