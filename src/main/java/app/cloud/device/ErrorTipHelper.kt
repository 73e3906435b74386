/*
 * Turns a numeric error code into a localized failure message, logs it, then shows it as a failure
 * toast. showError picks a fixed string for codes 5008 and 5010 and otherwise formats the caller's
 * fallback resource with the code. The other ten instance methods pass their arguments straight to
 * showError. The companion mapper stands apart from them: only a code that has been through it can
 * turn a raw 20007 into the 5008 case.
 */
package app.cloud.device

import com.hikvision.hikwifi.R
import app.span.ToastUtil
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

class ErrorTipHelper {

    fun showError(errCode: Int, defaultErrorId: Int) {
        // Only the fallback branch uses defaultErrorId, with errCode as its format argument. For
        // example, code 1234 with a resource holding one integer placeholder shows 1234, while
        // 5008 and 5010 ignore defaultErrorId entirely.
        val str = when (errCode) {
            5008 ->
                Utils.getApp().getString(R.string.com_dev_no_online)

            5010 ->
                Utils.getApp().getString(R.string.com_net_timeout_try_again)

            else ->
                Utils.getApp().getString(defaultErrorId, errCode)
        }
        // The text is logged before the toast, so the log holds exactly the message shown.
        LogUtils.d("getErrInfoByRemoteManageDev str --> $str")
        ToastUtil.showFailText(str)
    }

    // The other names the screens call this by
    fun handle(errCode: Int, defaultErrorId: Int) = showError(errCode, defaultErrorId)
    fun handleError(errCode: Int, defaultErrorId: Int) = showError(errCode, defaultErrorId)
    fun handleErrorCode(errCode: Int, defaultErrorId: Int) = showError(errCode, defaultErrorId)
    fun showErrorByCode(errCode: Int, defaultErrorId: Int) = showError(errCode, defaultErrorId)
    fun showErrorCode(errCode: Int, defaultErrorId: Int) = showError(errCode, defaultErrorId)
    fun showErrorHint(errCode: Int, defaultErrorId: Int) = showError(errCode, defaultErrorId)
    fun showErrorRes(errCode: Int, defaultErrorId: Int) = showError(errCode, defaultErrorId)
    fun showFailHint(errCode: Int, defaultErrorId: Int) = showError(errCode, defaultErrorId)
    fun showHint(errCode: Int, defaultErrorId: Int) = showError(errCode, defaultErrorId)
    fun showErrorTip(errCode: Int, defaultErrorId: Int) = showError(errCode, defaultErrorId)

    companion object ErrorCodeMapper{
        /**
         * Maps raw codes to 5001–5009, and unlisted codes pass through unchanged. 20007 becomes
         * 5008, which showError shows as device offline.
         */
        fun mapErrorCode(errCode: Int): Int {
            // Codes outside the nine listed pass through unchanged, so a caller's 5010 still
            // reaches showError's timeout case.
            return when (errCode) {
                401 -> 5001
                10112 -> 5002
                10113 -> 5003
                10114 -> 5004
                10117 -> 5005
                10121 -> 5006
                10124 -> 5007
                20007 -> 5008
                2010003 -> 5009
                else -> errCode
            }
        }
    }
}
