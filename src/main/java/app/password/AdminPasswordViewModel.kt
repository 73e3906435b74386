/*
 * Changes the device admin password from orgPsw to psd. On success it stores psd in the current
 * login's device entry, saves the login info, shows a success toast and logs in again as admin,
 * with the result going to AdminLoginCallback. On failure, one code picked by needLogin posts 0 to
 * action, and any other code goes to the error handler.
 */
package app.password

import acap.util.AsyncResult
import acap.util.ResultListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil

class AdminPasswordViewModel: ViewModel() {
	val action = MutableLiveData(-1)

	fun modifyAdminPassword(psd: String, orgPsw: String, needLogin: Boolean) {
		// 当前网络和wifi是否存在
		if (!AppManager.instance.checkNetworkAndWifi()) {
			return
		}
		LoadingDialogManager.showTop()
		val setAccountPassword = AsyncResult<Int>()
		AppManager.instance.deviceApi.setAccountPassword(psd, orgPsw, object : ResultListener<Int> {
			override fun onResult(result: AsyncResult<Int>?) {
				LoadingDialogManager.dismiss()
				// A null result is treated as a failure with code -1.
				setAccountPassword.code = if (result != null) result.code else -1
				if (setAccountPassword.code == 0) {
					if (AppManager.instance.curLogin != null && AppManager.instance.curLogin!!.devBean != null) {
						// Stores the new password in devBean.deviceModel before saveLoginInfo is
						// called.
						AppManager.instance.curLogin!!.devBean.deviceModel = psd
					}
					AppManager.instance.saveLoginInfo()
					ToastUtil.showSuccessRes(StringRes.com_modify_success)
					loginAdmin(psd)
				} else {
					// needLogin decides which code posts 0: 4003 when true, 1 when false.
					if (needLogin) {
						if (setAccountPassword.code == 4003) {
							action.postValue(0)
						} else {
							AppManager.instance.errorHandler.showError(setAccountPassword.code, StringRes.com_hint_opr_fail)
						}
					} else {
						if (setAccountPassword.code == 1) {
							action.postValue(0)
						} else {
							AppManager.instance.errorHandler.showError(setAccountPassword.code, StringRes.com_hint_opr_fail)
						}
					}
				}
			}
		})
	}

	private fun loginAdmin(password: String) {
		val curLoginIp = AppManager.instance.curLogin?.devBean?.ip ?: ""
		val curLoginPort =
			AppManager.instance.curLogin?.devBean?.port ?: 8000
		AppManager.instance.deviceApi.login(curLoginIp, curLoginPort, "admin", password, AdminLoginCallback)
	}

}
