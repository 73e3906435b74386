/*
 * Shows the bridge device's details as a QR code. On create it sets up the title bar, gets a
 * BriToolDetailsModel scoped to this activity and subscribes to its details LiveData, and each
 * onStart asks the model to fetch the details again. When an update arrives with a support URL, a
 * sub serial number and a model, the observer encodes them into a bitmap and shows it; otherwise
 * it hides the QR area. The back button finishes the activity.
 */
package hik.wireless.bridge.ui.tool.details

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils

import app.util.ComUtils
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes

import hik.wireless.bridge.ui.base.BriBaseActivity

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder as QrCodeCreator

@Route(path = "/bridge/tool_dev_qr_code_activity")
class MainDevQRCodeActivity : BriBaseActivity(), View.OnClickListener {

    private lateinit var mModel: BriToolDetailsModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.main_activity_dev_qr_code)
        findViewById<TextView>(ResourceIds.title_txt).text =
            getString(StringRes.com_two_dimensional_code)
        // The status bar is made transparent with dark icons, and the title layout then gets a top
        // margin equal to the status bar height so it is not drawn under the bar.
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ResourceIds.title_layout))
        mModel = ViewModelProvider(this).get(BriToolDetailsModel::class.java)
        setListeners()
        subscribeUI()
    }

    fun setListeners() {
        findViewById<ImageView>(ResourceIds.title_left_btn).setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this screen fetches the details again.
        mModel.requestBridgeDetails()
    }

    fun subscribeUI() {
        mModel.bridgeDetailsLiveData.observe(this, Observer { deviceInfo ->
            val verificationCode = deviceInfo.verificationCode
            val supportUrl = deviceInfo.supportUrl
            val subSerialNumber = deviceInfo.subSerialNumber
            val model = deviceInfo.model
            // All three fields are required, and if any one of them is empty the QR area is hidden
            // instead.
            if (!TextUtils.isEmpty(supportUrl) && !TextUtils.isEmpty(subSerialNumber) && !TextUtils.isEmpty(
                    model
                )
            ) {
                // QR payload: one field per line, verification code only when present
                var dataList: List<String>? = null
                if (TextUtils.isEmpty(verificationCode)) {
                    // Strips the "amp;" left from an HTML-escaped ampersand, e.g. "a=1&amp;b=2"
                    // becomes "a=1&b=2".
                    dataList = listOf(supportUrl.replace("amp;", ""), subSerialNumber, model)
                } else {
                    dataList =
                        listOf(supportUrl.replace("amp;", ""), subSerialNumber, verificationCode, model)
                }
                // Fields are joined with carriage returns, so a URL, serial and model give
                // "url\rserial\rmodel"; the size is 274 dp converted to pixels.
                val qrCodeBitmap = QrCodeCreator.syncEncodeQRCode(dataList.joinToString("\r"), SizeUtils.dp2px(274f))
                findViewById<RelativeLayout>(ResourceIds.qr_code_layout).visibility =
                    View.VISIBLE
                findViewById<ImageView>(ResourceIds.two_dimensional_img).setImageBitmap(
                    qrCodeBitmap
                )
            } else {
                findViewById<RelativeLayout>(ResourceIds.qr_code_layout).visibility =
                    View.GONE
            }
        })
    }

    override fun onClick(view: View?) {
        // Ignores rapid repeated taps.
        if (ComUtils.isFastClick()) return
        when (view?.id) {
            ResourceIds.title_left_btn -> finish()
        }
    }
}
