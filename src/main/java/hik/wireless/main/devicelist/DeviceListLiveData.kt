/*
 * Each call returns a new device-list LiveData preset to an empty list, so reads before the first
 * update see no devices rather than null.
 */
package hik.wireless.main.devicelist

import androidx.lifecycle.MutableLiveData
import app.sadp.SadpDeviceInfo

object DeviceListLiveData : () -> MutableLiveData<List<SadpDeviceInfo>> {
    override fun invoke(): MutableLiveData<List<SadpDeviceInfo>> {
        val liveData = MutableLiveData<List<SadpDeviceInfo>>()
        liveData.value = ArrayList()
        return liveData
    }
}
