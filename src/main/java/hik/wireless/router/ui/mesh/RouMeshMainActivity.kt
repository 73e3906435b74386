/*
 * Shows the mesh router's main screen, where a bottom navigation bar switches the destinations of
 * a navigation host. onCreate clears older activities and binds the bar to the nav controller. The
 * back key reads the bar's selection to choose between switching tabs and leaving for the device
 * list.
 */
package hik.wireless.router.ui.mesh

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hikvision.hikwifi.R.id as Id
import com.hikvision.hikwifi.R.layout as Layout

@Route(path = "/router/mesh_main_activity")
class RouMeshMainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; onKeyDown reads it, so back presses rely on onCreate having run.
     */
    lateinit var mBottomNav: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layout.rou_activity_rou_mesh_main)

        // This leaves this activity as the only one open, so leaving it needs an explicit route
        // elsewhere, as in startMain.
        ActivityUtils.finishAllActivitiesExceptNewest()

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)

        val navController = Navigation.findNavController(this, Id.nav_host_fragment)
        mBottomNav = findViewById(Id.bottom_nav_view)
        // Binding item ids to destinations means setting selectedItemId later also navigates the
        // host.
        NavigationUI.setupWithNavController(mBottomNav, navController)
    }

    // Back on the home tab returns to the device list; on any other tab it switches to home.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBottomNav.selectedItemId == Id.navigation_home) {
                startMain()
                finish()
            } else {
                mBottomNav.selectedItemId = Id.navigation_home
            }
            // Super is not called here, so the default back handling in super.onKeyDown is skipped
            // for this key.
            return false
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    private fun startMain() {
        ARouter.getInstance().build("/main/dev_list_activity").navigation()
    }
}
