/*
 * Reacts to a posted device serial by opening the add-success screen with that serial as an extra.
 * Null and empty values are ignored.
 */
package hik.wireless.main.devicelist

import android.text.TextUtils
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter

object AddDevSuccessObserver : Observer<String> {
    override fun onChanged(sn: String?) {
        if (!TextUtils.isEmpty(sn)) {
            ARouter.getInstance().build("/main/add_dev_success_activity")
                .withString("key_device_serial", sn).navigation()
        }
    }

}
