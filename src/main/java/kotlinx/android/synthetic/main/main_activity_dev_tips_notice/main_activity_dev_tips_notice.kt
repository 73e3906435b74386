package kotlinx.android.synthetic.main.main_activity_dev_tips_notice

import android.app.Activity
import android.widget.ImageView
import com.hikvision.hikwifi.R

// Views of layout main_activity_dev_tips_notice that its screen reaches by id name
val Activity.close_iv: ImageView get() = findViewById(R.id.close_iv)
