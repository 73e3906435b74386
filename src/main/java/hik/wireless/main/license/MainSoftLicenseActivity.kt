/*
 * Shows a screen that reads the bundled softwareLicenses.txt asset and displays its whole text
 * under a title bar whose back button closes the screen. onCreate sets the layout and status bar
 * style, then fills the text view by calling loadLicenseText directly on the main thread.
 */
package hik.wireless.main.license

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.Utils
import com.hikvision.hikwifi.R.layout as LayoutRes
import app.res.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * 软件许可界面
 *
 */
@Route(path = "/main/soft_license_activity")
class MainSoftLicenseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.main_activity_soft_license)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar was made transparent above, so the title bar is pushed down by the status
        // bar height to avoid drawing under it.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(ResourceIds.title_layout))
        findViewById<TextView>(ResourceIds.title_txt).setText(StringRes.com_soft_license)
        findViewById<ImageView>(ResourceIds.title_left_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        var tv = findViewById<TextView>(ResourceIds.license_tv)
        tv.text = loadLicenseText()
    }

    /**
     * Reads the asset line by line and re-appends a newline after each line, so non-empty text
     * always ends with a trailing newline. On an IOException the stack trace is printed and
     * whatever was read so far is returned; this is an empty string if the file could not be
     * opened.
     */
    private fun loadLicenseText(): String {
        var sb = StringBuilder()
        var assetManager = Utils.getApp().assets
        try {
            val bf = BufferedReader(InputStreamReader(
                    assetManager.open("softwareLicenses.txt"), "utf-8"))
            var line = bf.readLine()
            while (line != null) {
                sb.append(line + "\n")
                line = bf.readLine()
            }
            bf.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return sb.toString()
    }
}
