/*
 * Shows the share-app screen: it inflates the layout, makes the status bar transparent with dark
 * icons, moves the title bar below it, sets the title, and closes when the back button is tapped.
 */
package hik.wireless.main.about

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes

@Route(path = "/main/share_app_activity")
class MainShareAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.main_activity_share_app)

        //此处修改设置沉浸式的代码
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)

        // The added top margin keeps the title bar from sitting under the transparent status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(ResourceIds.title_layout))

        findViewById<TextView>(ResourceIds.title_txt).setText(StringRes.com_share_app)

        setListeners()
    }

    /**
     * Only the back button is wired here; it finishes the activity and returns to whatever opened
     * it.
     */
    fun setListeners() {
        findViewById<ImageView>(ResourceIds.title_left_btn).setOnClickListener {
            finish()
        }
    }
}
