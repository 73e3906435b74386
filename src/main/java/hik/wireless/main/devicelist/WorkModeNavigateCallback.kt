/*
 * Handles the work mode result for the current login. A repeater gets a failure toast; otherwise
 * the rebooting flag is cleared and the main screen for the logged-in device's type opens.
 */
package hik.wireless.main.devicelist

import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.ToastUtil
import app.ui.base.Routes
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils

class WorkModeNavigateCallback : MainDeviceListViewModel.WorkModeCallback {
    override fun onWorkModeChanged(isRepeater: Boolean) {
        LogUtils.i("requestWorkMode==$isRepeater")
        if (isRepeater) {
            ToastUtil.showFailRes(StringRes.com_dev_not_support_manage_by_repeater)
        } else {
            AppManager.instance.setRebooting(false)
            LogUtils.d("go main Activity --> type:${AppManager.instance.curLogin?.devBean?.localType ?: -1}")
            // With no current login or device bean, type falls back to -1, the same value logged
            // above, and that is what getMainActivityRoute receives.
            ARouter.getInstance()
                .build(Routes.getMainActivityRoute(AppManager.instance.curLogin?.devBean?.localType
                    ?: -1)).navigation()
        }
    }
}
