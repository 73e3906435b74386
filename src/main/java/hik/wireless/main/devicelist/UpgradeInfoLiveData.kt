/*
 * Creates a separate update-info LiveData per call, starting at null, so observers must handle a
 * missing entity until one is posted.
 */
package hik.wireless.main.devicelist

import androidx.lifecycle.MutableLiveData
import hik.wireless.main.entity.UpdateInfoEntity

object UpgradeInfoLiveData : () -> MutableLiveData<UpdateInfoEntity> {
    override fun invoke(): MutableLiveData<UpdateInfoEntity> {
        val upgradeInfoLiveData = MutableLiveData<UpdateInfoEntity>()
        upgradeInfoLiveData.value = null
        return upgradeInfoLiveData
    }
}
