/*
 * Shows the configured platform server's web page in a WebView under a title bar. onCreate
 * inflates the layout, adjusts the status bar, then sets up the WebView and the back button. Links
 * stay inside the same WebView, and the title's left button closes the screen.
 */
package hik.wireless.acap.ui.ac

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

import kotlinx.android.synthetic.main.acap_activity_ac_web.*

import shared.app.core.AppHolder
import com.hikvision.hikwifi.R

@Route(path = "/acap/acap_activity_ac_web")
class ACAPACWebActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set to this activity in onCreate; reading it before then throws, as it is lateinit.
     */
    lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.acap_activity_ac_web)

        context = this

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // Goes with the transparent status bar: without this margin the title bar would be drawn
        // under the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        initWebView()
        bindTitleListeners()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        //获取平台IP及端口号
        val ip = AppHolder.acapConfig()?.serverInfo?.address
        web_view.loadUrl("http://$ip")
        val webSettings = web_view.settings

        // 设置WebView属性，能够执行Javascript脚本
        webSettings.javaScriptEnabled = true
        //设置可以使用js开启新窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true;
        //设置可以访问文件
        webSettings.allowFileAccess = true
        //是否使用wide viewport模式,让网页适应手机屏幕宽度
        webSettings.useWideViewPort = true
        //设置布局算法为单列
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //设置初次加载是否缩小到屏幕大小
        webSettings.loadWithOverviewMode = true

        // 使用默认的WebChromeClient
        web_view.webChromeClient = WebChromeClient()
        // 链接在当前WebView中打开
        web_view.webViewClient = SelfLoadWebViewClient()
    }

    class SelfLoadWebViewClient : WebViewClient() {
        // 默认是由系统的浏览器打开网页，为了让网页继续再当前的WebView加载
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            // Returning true tells the WebView the app handled the link, since it was already
            // loaded into this same view.
            return true
        }
    }

    fun bindTitleListeners() {
        title_left_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the title's left button is handled; it finishes the activity.
        when (v!!.id) {
            R.id.title_left_btn -> finish()
        }
    }
}
