/*
 * Receives the device work mode result. A repeater gets a failure toast saying it cannot be
 * managed; any other mode opens the main screen route chosen for the type given at construction.
 */
package hik.wireless.main.devicelist

import app.span.ToastUtil
import com.hikvision.hikwifi.R.string as StringRes
import app.ui.base.Routes
import com.alibaba.android.arouter.launcher.ARouter

class RepeaterCheckCallback(private val type: Int) : MainDeviceListViewModel.WorkModeCallback {
    override fun onWorkModeChanged(isRepeater: Boolean) {
        if (isRepeater) {
            ToastUtil.showFailRes(StringRes.com_dev_not_support_manage_by_repeater)
        } else {
            ARouter.getInstance().build(Routes.getMainActivityRoute(type)).navigation()
        }
    }
}
