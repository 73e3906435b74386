package kotlinx.android.synthetic.main.com_list_empty_layout.view

import android.view.View
import android.widget.TextView
import com.hikvision.hikwifi.R

// Views of layout com_list_empty_layout that its screen reaches by id name
val View.com_lis_empty_text: TextView get() = findViewById(R.id.com_lis_empty_text)
