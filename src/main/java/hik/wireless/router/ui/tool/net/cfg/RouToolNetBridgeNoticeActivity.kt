/*
 * Shows a static notice screen, reachable through an ARouter route path, whose only interaction is
 * a close icon that finishes the activity with a zoom transition.
 */
package hik.wireless.router.ui.tool.net.cfg

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import com.hikvision.hikwifi.R.anim as AnimRes
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource2.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/router/tool_net_bridge_notice_activity")
class RouToolNetBridgeNoticeActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_mesh_bridge_notice)
        findViewById<ImageView>(ViewIds.close_iv).setOnClickListener {
            finish()
            // Called after finish() so the zoom animations replace the default exit transition.
            overridePendingTransition(AnimRes.com_zoom_in, AnimRes.com_zoom_out)
        }
    }
}
