package hik.wireless.main.notice

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route

import com.hikvision.hikwifi.R.anim as AnimIds
import com.hikvision.hikwifi.R.layout as LayoutRes2

import kotlinx.android.synthetic.main.main_activity_dev_empty_notice.*

@Route(path = "/main/dev_empty_notice_activity")
class MainDevEmptyNoticeActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.main_activity_dev_empty_notice)

        // The zoom pair is applied to the closing transition, so it must follow finish() inside
        // the same click.
        close_iv.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
                // Called right after finish() so the zoom animation replaces the default exit
                // animation.
                overridePendingTransition(AnimIds.com_zoom_in, AnimIds.com_zoom_out)
            }
        })
    }
}
