/*
 * Hosts the router's wireless screens in a navigation host fragment, with a bottom navigation bar
 * switching between them, and is opened through the routing path on the class. On creation it
 * closes every other activity. Because of that, pressing back on the home tab routes to the device
 * list instead of returning to an earlier screen. From any other tab, back first returns to the
 * home tab.
 */
package hik.wireless.router.ui.wireless

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource2.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.span.LoadingDialogManager

@Route(path = "/router/wireless_main_activity")
class RouWirelessMainActivity : AppCompatActivity() {

    lateinit var mBottomNav: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_wireless_main)
        ActivityUtils.finishAllActivitiesExceptNewest()
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        val navController = Navigation.findNavController(this, ViewIds.nav_host_fragment)
        mBottomNav = findViewById(ViewIds.bottom_nav_view)
        NavigationUI.setupWithNavController(mBottomNav, navController)
    }


    /**
     * Dismisses a loading dialog left open, such as one shown by RouToolModel during reboot or
     * recovery, before the activity is torn down.
     */
    override fun onDestroy() {
        if (LoadingDialogManager.isShowing())
            LoadingDialogManager.dismiss()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBottomNav.selectedItemId == ViewIds.navigation_home) {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                finish()
            } else {
                mBottomNav.selectedItemId = ViewIds.navigation_home
            }
            // The back key never reaches super.onKeyDown, while every other key does.
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
