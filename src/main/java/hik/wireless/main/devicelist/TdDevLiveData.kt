/*
 * Each call returns a new device LiveData explicitly set to null. Because it uses setValue, call
 * it on the main thread.
 */
package hik.wireless.main.devicelist

import androidx.lifecycle.MutableLiveData
import app.sadp.SadpDeviceInfo

object TdDevLiveData : () -> MutableLiveData<SadpDeviceInfo> {
    override fun invoke(): MutableLiveData<SadpDeviceInfo> {
        val tdResetLiveData = MutableLiveData<SadpDeviceInfo>()
        tdResetLiveData.value = null
        return tdResetLiveData
    }
}
