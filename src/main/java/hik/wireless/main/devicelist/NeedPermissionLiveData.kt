/*
 * Each call creates a new LiveData holding a default NeedPermissionEntity, so readers get a
 * non-null value before any update is posted.
 */
package hik.wireless.main.devicelist

import androidx.lifecycle.MutableLiveData
import hik.wireless.main.entity.NeedPermissionEntity

object NeedPermissionLiveData : () -> MutableLiveData<NeedPermissionEntity> {
    override fun invoke(): MutableLiveData<NeedPermissionEntity> {
        val needPermissionLiveData = MutableLiveData<NeedPermissionEntity>()
        needPermissionLiveData.value = NeedPermissionEntity()
        return needPermissionLiveData
    }
}
