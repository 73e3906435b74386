/*
 * Handles the admin re-login that follows a password change. It closes the loading dialog and logs
 * the outcome, and on a nonzero code it shows a toast with the error message for that code.
 */
package app.password

import acap.util.AsyncResult
import acap.util.ErrorMessages
import acap.util.ResultListener
import app.span.LoadingDialogManager
import app.span.ToastUtil
import app.util.AppLog
import com.blankj.utilcode.util.LogUtils

object AdminLoginCallback: ResultListener<Int> {
	override fun onResult(result: AsyncResult<Int>) {
		AppLog.debug("ROU: login after modifyAdminPsw --> $result")
		LoadingDialogManager.dismiss()
		if (result.code == 0) {
			LogUtils.e("3.ROU: login after modifyAdminPsw success ")
		} else {
			LogUtils.e("3.ROU: login after modifyAdminPsw fail --> code:" + result.code)
			ToastUtil.showFailText(ErrorMessages.getErrorMessage(result.code))
		}
	}
}
