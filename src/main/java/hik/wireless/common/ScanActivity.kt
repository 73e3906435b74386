/*
 * Scans a QR code through the camera view, or accepts a manually typed code, and hands the text
 * back to the calling activity. The result always goes out with result code 100 and the extra
 * "SCAN_RESULT", and the activity then finishes. The camera starts in onStart and stops in onStop,
 * and spotting restarts whenever another activity returns here. The flashlight state lives in
 * falshOn: the flash button toggles it, and opening manual input resets it.
 */
package hik.wireless.common

import com.hikvision.hikwifi.R

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RomUtils

import app.dialog2.EditDialog
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.span.ToastUtil
import app.util.AppLog

import kotlinx.android.synthetic.main.com_activity_scan.*

@Route(path = "/common/scan_activity")
class ScanActivity : AppCompatActivity(), QRCodeView.Delegate, View.OnClickListener {
    // Local record of the flashlight state, since the view is only told to open or close; the
    // toggle in onClick relies on it matching the hardware.
    private var falshOn = false

    override fun onScanQRCodeOpenCameraError() {
        LogUtils.d("打开相机出错")
    }

    // A null result becomes an empty string; a result containing ';' is cut to its last segment,
    // so "a;b;SN123" returns "SN123".
    override fun onScanQRCodeSuccess(result: String?) {
        LogUtils.d("ScanActivity scan result==$result")

        comZxingView.stopSpot()
        var finalScanResult: String = if (result != null && result.contains(";")) {
            extractLastSegment(result)
        } else {
            result ?: ""
        }
        LogUtils.d("ScanActivity scan finalScanResult==$finalScanResult")

        val intent = Intent().apply {
            putExtra("SCAN_RESULT", finalScanResult)
        }
        // Callers must check for result code 100, not RESULT_OK.
        setResult(100, intent)
        finish()
    }

    // The low-light hint is appended at most once while dark and removed once bright, without
    // touching the tip text that comes before it.
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        val currentTips = comZxingView.scanBoxView.tipText ?: ""
        if (isDark) {
            if (!currentTips.contains("环境过暗，请打开闪光灯")) {
                comZxingView.scanBoxView.tipText = currentTips + "环境过暗，请打开闪光灯"
            }
        } else {
            if (currentTips.contains("环境过暗，请打开闪光灯")) {
                val index = currentTips.indexOf("环境过暗，请打开闪光灯")
                // Everything from the hint onward is dropped, so a tip of "Scan" followed by the
                // hint returns to "Scan", and any text after the hint is lost as well.
                val newTips = currentTips.substring(0, index)
                comZxingView.scanBoxView.tipText = newTips
            }
        }
    }

    /**
     * 二维码内容以分号分隔时，取最后一段
     */
    private fun extractLastSegment(url: String): String {
        val segments = url.split(";")
        // A trailing ';' yields an empty last segment, so "abc;" returns an empty string.
        return if (segments.isNotEmpty()) {
            segments[segments.size - 1]
        } else {
            ""
        }
    }

    private fun initViews() {
        // A missing or empty "key_title" extra falls back to the default title resource.
        val title = intent.getStringExtra("key_title") ?: ""
        if (!TextUtils.isEmpty(title)) {
            title_txt.text = title
        } else {
            title_txt.text = getString(R.string.com_new_node)
        }
        scan_leb_iv.setOnClickListener(this)
        title_left_btn.setOnClickListener(this)
        scan_input_tv.setOnClickListener(this)
    }

    /**
     * 手动输入SN号
     */
    private fun showManualInputDialog() {
        val dlg = EditDialog(this)
        dlg.setPasswordMode(false)
        dlg.setTitleText(R.string.com_mesh_scan_no_code_input)
        dlg.setHint(R.string.com_mesh_scan_no_code_input_please)
        // Limits typed input to the characters listed in the com_mesh_sn_digits resource.
        dlg.setDigitsOnly(true,getString(R.string.com_mesh_sn_digits))
        dlg.setCancelTextColor(R.color.com_gray_8f)
        dlg.setInputListener(object : TextConfirmListener<String> {
            override fun onConfirm(dialog: DialogBase, info: String) {
                AppLog.debug("EditBottomDlg --> OkListener($info)")
                // Accepted lengths are 9 to 18 inclusive: 8 characters shows the length error,
                // while 9 or 18 are returned.
                val length = info.length
                if (length == 0) {
                    // Only on Huawei ROMs at API 27 or above is onDismissed called before the
                    // failure toast; on other devices the dialog is left as it is.
                    if (RomUtils.isHuawei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        dialog.onDismissed()
                    }
                    ToastUtil.showFailRes(R.string.com_mesh_scan_no_code_input_please)
                } else if (length < 9 || length > 18) {
                    if (RomUtils.isHuawei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        dialog.onDismissed()
                    }
                    ToastUtil.showFailRes(R.string.com_mesh_scan_code_length_error)
                } else {
                    // Valid input leaves the same way as a scan, with code 100 and "SCAN_RESULT".
                    dialog.dismiss()
                    comZxingView.stopSpot()
                    val intent = Intent().apply {
                        putExtra("SCAN_RESULT", info)
                    }
                    this@ScanActivity.setResult(100, intent)
                    finish()
                }
            }
        })
        dlg.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Spotting restarts after any returned activity, whatever its request or result code.
        comZxingView.startSpot()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.scan_leb_iv -> {
                if (falshOn) {
                    comZxingView.closeFlashlight()
                    falshOn = false
                } else {
                    comZxingView.openFlashlight()
                    falshOn = true
                }
            }

            R.id.title_left_btn -> {
                finish()
            }

            // Opening manual input also switches the flashlight off and clears falshOn so the next
            // toggle opens it again.
            R.id.scan_input_tv -> {
                showManualInputDialog()
                comZxingView.closeFlashlight()
                falshOn = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.com_activity_scan)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar is transparent, so the title bar gets a top margin equal to its height.
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        // The delegate is set here, before onStart starts the camera, so scan callbacks reach this
        // activity.
        comZxingView.setDelegate(this)
        initViews()
    }

    override fun onDestroy() {
        comZxingView.onDestroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        comZxingView.startCamera()
        comZxingView.startSpot()
    }

    override fun onStop() {
        // Stopping the camera here pairs with startCamera in onStart, so returning from the
        // background restarts it.
        comZxingView.stopCamera()
        super.onStop()
    }

}
