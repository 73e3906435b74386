/*
 * Hosts the bridge section's bottom-tab screen, reached through the router path above. On creation
 * it closes every other activity, sets a transparent, light status bar, and links the bottom
 * navigation view to the nav host so that tab taps drive fragment navigation. Back presses are
 * intercepted: a non-home tab first returns to home, and only from home does the user leave for
 * the device list.
 */
package hik.wireless.bridge.ui.main

import android.os.Bundle
import android.view.KeyEvent
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource.ResourceIds
import app.span.LoadingDialogManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import hik.wireless.bridge.ui.base.BriBaseActivity

@Route(path = "/bridge/main_activity")
class BriMainActivity : BriBaseActivity() {

    private lateinit var mBottomNav: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes2.bri_activity_main)

        // Leaves this activity as the only one open, which is why leaving from the home tab must
        // route explicitly to the device list.
        ActivityUtils.finishAllActivitiesExceptNewest()

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)

        val navController =
            Navigation.findNavController(this, ResourceIds.nav_host_fragment)
        mBottomNav = findViewById(ResourceIds.bottom_nav_view)

        // Tab selection and the nav graph stay linked, so setting selectedItemId in onKeyDown also
        // performs the navigation.
        NavigationUI.setupWithNavController(mBottomNav, navController)
    }

    override fun onDestroy() {
        // A loading dialog still open from a pending request is closed before teardown.
        if (LoadingDialogManager.isShowing()) {
            LoadingDialogManager.dismiss()
        }

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // For the back key super.onKeyDown is never called, so only the tab logic below runs.
            KeyEvent.KEYCODE_BACK -> {
                //注意这个id ,是你BottomNavigationView中menu的id
                if (mBottomNav.selectedItemId == ResourceIds.navigation_home) {
                    ARouter.getInstance().build("/main/dev_list_activity").navigation();
                    finish()
                } else {
                    mBottomNav.selectedItemId = ResourceIds.navigation_home
                }

                false
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

}
