/*
 * Snackbar action that switches the app out of local mode and then opens the phone device list
 * screen.
 */
package hik.wireless.main.devicelist

import app.core.AppManager
import app.snackbar.SnackbarHelper
import com.alibaba.android.arouter.launcher.ARouter

object MobilePhoneNavigateCallback : SnackbarHelper.ActionListener {
    override fun onAction() {
        AppManager.instance.setLocalMode(false)
        // 去手机设备列表页面
        ARouter.getInstance().build("/main/mobile_phone_activity").navigation()
    }
}
