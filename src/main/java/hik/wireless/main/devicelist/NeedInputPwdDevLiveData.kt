/*
 * Each call returns a new device LiveData whose value is explicitly null until something is
 * posted.
 */
package hik.wireless.main.devicelist

import androidx.lifecycle.MutableLiveData
import app.sadp.SadpDeviceInfo

object NeedInputPwdDevLiveData : () -> MutableLiveData<SadpDeviceInfo> {
    override fun invoke(): MutableLiveData<SadpDeviceInfo> {
        val liveData = MutableLiveData<SadpDeviceInfo>()
        liveData.value = null
        return liveData
    }
}
