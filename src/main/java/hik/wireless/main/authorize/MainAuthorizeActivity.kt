/*
 * Shows an agreement document in a WebView, choosing its title and the document to fetch from the
 * int extra key_authorize_tag. Each onStart reads the tag, sets the title and asks
 * MainAuthorizeViewModel for the agreement. The view model posts the document URL into LiveData,
 * which the observer registered in onCreate loads into the WebView.
 */
package hik.wireless.main.authorize

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

import com.hikvision.hikwifi.R
import app.util.ComUtils

@Route(path = "/main/authorize_activity")
class MainAuthorizeActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var mModel: MainAuthorizeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_authorize)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))
        mModel = ViewModelProvider(this).get(MainAuthorizeViewModel::class.java)
        setListeners()
        observeAgreementUrl()
    }

    private fun setListeners() {
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Without the extra the tag is 7; tags 7 and 11 get the privacy policy title and every
        // other tag gets the service agreement title.
        val agreementTag = intent.getIntExtra("key_authorize_tag", 7)
        // 设置标题
        findViewById<TextView>(R.id.title_txt)
            .apply {
                text = if (agreementTag == 7 || agreementTag == 11) {
                    getString(R.string.com_privacy_policy)
                } else {
                    getString(R.string.com_service_agreement)
                }
            }
        // Runs on every onStart, so returning to this screen fetches the agreement again.
        mModel.requestAgreements(agreementTag)
    }

    private fun observeAgreementUrl() {
        mModel.getContentUrl().observe(this, object :Observer<String>{
            override fun onChanged(t: String?) {
                // Skips the empty string the LiveData starts with, and any other empty URL, so the
                // WebView only loads a real address.
                if (TextUtils.isEmpty(t)) {
                    return
                }
                val webView = findViewById<WebView>(R.id.web_view)
                webView.loadUrl(t)
            }

        })
    }

    override fun onClick(view: View?) {
        if (ComUtils.isFastClick())
            return
        when (view?.id) {
            R.id.title_left_btn -> {
                finish()
            }
        }
    }
}
