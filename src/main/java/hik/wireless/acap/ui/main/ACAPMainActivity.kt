/*
 * Hosts the main screen of this section: a bottom navigation bar bound to a Navigation host
 * fragment, plus custom Back key handling. onCreate inflates the layout and then calls
 * setupNavigation, which must run first because onKeyDown reads the bottomNav field that it
 * assigns. On the home tab, Back opens the device list and finishes this activity. On any other
 * tab, Back first returns to the home tab.
 */
package hik.wireless.acap.ui.main

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.ids.ViewIds
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.google.android.material.bottomnavigation.BottomNavigationView

@Route(path = "/acap/main_activity")
class ACAPMainActivity : AppCompatActivity() {

    private lateinit var bottomNav: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.acap_activity_acap_main)
        setupNavigation()
    }

    private fun setupNavigation() {
        // Closes the other activities so this screen is left as the root of the stack.
        ActivityUtils.finishAllActivitiesExceptNewest()
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The nav host lives in the layout inflated in onCreate, so this lookup only works after
        // setContentView.
        val navController = Navigation.findNavController(this, ViewIds.nav_host_fragment)
        bottomNav = findViewById(ViewIds.bottom_nav_view)
        NavigationUI.setupWithNavController(bottomNav, navController)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomNav.selectedItemId == ViewIds.navigation_home) {
                ARouter.getInstance().build("/main/dev_list_activity").navigation()
                finish()
            } else {
                // Changing the selected item switches the destination through the NavigationUI
                // binding, so a second Back press then takes the home branch.
                bottomNav.selectedItemId = ViewIds.navigation_home
            }
            // Super is skipped for Back, so the default back handling is not run from here.
            false
        } else super.onKeyDown(keyCode, event)
    }
}
