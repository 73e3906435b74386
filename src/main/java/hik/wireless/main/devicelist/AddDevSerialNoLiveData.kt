/*
 * Builds a new string LiveData on each call, seeded with an empty value instead of null.
 */
package hik.wireless.main.devicelist

import androidx.lifecycle.MutableLiveData

object AddDevSerialNoLiveData : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        val liveData = MutableLiveData<String>()
        liveData.value = ""
        return liveData
    }
}
