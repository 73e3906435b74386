/*
 * Shows a QR code built from the device's support URL, serial number, optional verification code
 * and model, using its own RouToolDevInfoViewModel. Each resume requests the device details, and
 * the observer rebuilds or hides the code whenever devInfoLiveData changes.
 */
package hik.wireless.router.ui.tool.info.details

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils

import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.util.ComUtils
import scan.code.qr.encode.QrCodeEncoder

import hik.wireless.router.ui.tool.info.RouToolDevInfoViewModel

@Route(path = "/router/tool_wireless_dev_qr_code_activity")
class RouToolDevQRCodeActivity : AppCompatActivity(), View.OnClickListener {

    lateinit var mModel: RouToolDevInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_dev_qr_code)
        initViewModel()
        initViews()
        setListeners()
        observeDevInfo()
    }

    fun initViewModel() {
        mModel = ViewModelProvider(this).get(RouToolDevInfoViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Each resume issues a new request, and its result reaches the observer in observeDevInfo.
        mModel.requestDevDetail()
    }

    fun initViews() {
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_two_dimensional_code)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
    }

    fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
    }

    fun observeDevInfo() {
        // The first delivery is the default DeviceInfo, so the code stays hidden unless those
        // fields are filled in, normally after the request succeeds.
        mModel.devInfoLiveData.observe(this, Observer { devInfo ->
            val verificationCode = devInfo.verificationCode
            val subSerialNumber = devInfo.serialNumber
            val model = devInfo.model
            val supportUrl = devInfo.supportUrl
            // The verification code is a device credential, so only its presence is logged
            LogUtils.d("getDevInfo verificationCode --> " + if (TextUtils.isEmpty(verificationCode)) "" else "******")
            LogUtils.d("getDevInfo subSerialNumber --> $subSerialNumber")
            LogUtils.d("getDevInfo model --> $model")
            LogUtils.d("getDevInfo supportUrl --> $supportUrl")
            // Support URL, serial number and model must all be non-empty, or the QR area is
            // hidden; the verification code is the only optional item.
            if (!TextUtils.isEmpty(supportUrl) && !TextUtils.isEmpty(subSerialNumber) && !TextUtils.isEmpty(model)) {
                val itemArray: List<String>
                if (TextUtils.isEmpty(verificationCode)) {
                    // Removes every "amp;", which turns "&amp;" into "&". For example,
                    // "a?x=1&amp;y=2" becomes "a?x=1&y=2".
                    itemArray =
                        arrayOf(supportUrl.replace("amp;", ""), subSerialNumber, model).asList()
                } else {
                    // With a verification code the order is URL, serial number, code, model;
                    // without one the code is left out, not added as a blank item.
                    itemArray = arrayOf(
                        supportUrl.replace("amp;", ""),
                        subSerialNumber,
                        verificationCode,
                        model
                    ).asList()
                }
                findViewById<RelativeLayout>(ViewIds.qr_code_layout).visibility = View.VISIBLE
                // Items are joined with carriage returns, so URL u, serial s and model m become u,
                // a carriage return, s, a carriage return, m, and the bitmap is encoded at 274 dp
                // converted to pixels.
                findViewById<ImageView>(ViewIds.two_dimensional_img).setImageBitmap(
                    QrCodeEncoder.encode(itemArray.joinToString("\r"), SizeUtils.dp2px(274F))
                )
            } else {
                // The whole QR area is hidden, not just the image, whenever a required field is
                // missing.
                findViewById<RelativeLayout>(ViewIds.qr_code_layout).visibility = View.GONE
            }
        })
    }

    override fun onClick(v: View?) {
        // Fast repeat taps are ignored, and the back button is the only view this activity listens
        // to.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            ViewIds.title_left_btn -> {
                finish()
            }
        }
    }

}
