/*
 * Each call returns a new single-device LiveData preset to a default-constructed SadpDeviceInfo,
 * so its value is non-null from the start.
 */
package hik.wireless.main.devicelist

import androidx.lifecycle.MutableLiveData
import app.sadp.SadpDeviceInfo

object DeviceLiveData : () -> MutableLiveData<SadpDeviceInfo> {
    override fun invoke(): MutableLiveData<SadpDeviceInfo> {
        val liveData = MutableLiveData<SadpDeviceInfo>()
        liveData.value = SadpDeviceInfo()
        return liveData
    }
}
