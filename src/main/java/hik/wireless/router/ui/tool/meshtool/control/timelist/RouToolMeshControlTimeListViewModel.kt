/*
 * Fetches the mesh time group from the device API and publishes it through a LiveData that the
 * activity observes. requestTimeList returns silently when AppManager.instance.checkNetworkAndWifi
 * fails. Otherwise it shows a top loading dialog. The listener dismisses that dialog, then posts
 * the data on code 0 or passes any other code to the config helper's error handler.
 */
package hik.wireless.router.ui.tool.meshtool.control.timelist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R
import app.span.LoadingDialogManager
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.entity.MeshTimeGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * 时间规则列表Viewmodel
 */
class RouToolMeshControlTimeListViewModel : ViewModel() {
    /**
     * The job parents the scope, so cancelling the scope's context in onCleared stops any
     * coroutine launched in it.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Seeded with a freshly constructed MeshTimeGroup, so an observer receives this placeholder
     * before any request succeeds.
     */
    private val mMeshTimeGroup by lazy {
        MutableLiveData<MeshTimeGroup>().apply { value = MeshTimeGroup() }
    }

    val timeGroup: MutableLiveData<MeshTimeGroup>
        get() = mMeshTimeGroup

    fun requestTimeList() {
        if (!AppManager.instance.checkNetworkAndWifi()) return
        LoadingDialogManager.showTop()
        val result = AsyncResult<MeshTimeGroup?>()
        AppManager.instance.getDeviceApi().getMeshTimeGroup(object : ResultListener<MeshTimeGroup> {
            override fun onResult(asyncResult: AsyncResult<MeshTimeGroup>?) {
                LogUtils.d("requestTimeList data is run")
                LoadingDialogManager.dismiss()
                // A null asyncResult leaves data null and maps to code -1, which takes the error
                // branch.
                result.data = asyncResult?.data
                result.code = asyncResult?.code ?: -1
                if (result.code == 0) {
                    // postValue hands the value over to the main thread, so this listener may be
                    // called from any thread.
                    mMeshTimeGroup.postValue(result.data)
                    LogUtils.d("requestTimeList data success")
                } else {
                    LogUtils.d("requestTimeList fail code : ${result.code}")
                    AppManager.instance.cfgHelper.handleErrorCode(result.code, R.string.com_hint_opr_fail);
                }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        scope.coroutineContext.cancel()
    }
}
