/*
 * Turns a firmware upgrade progress reply into an UpgradeStatus holding a flag and a whole-number
 * percent. It always passes one to listener inside target, even when the reply carries an error
 * code.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.router.FailureMsg

import acap.util.AsyncResult
import acap.util.ResultListener

import hik.wireless.baseapi.entity.UpgradeStatus

class UpgradeStatusCallback<T>(private val target: AsyncResult<T>, private val listener: ResultListener<T>) : ResultListener<FailureMsg> {
    override fun onResult(res: AsyncResult<FailureMsg>) {
        val errno = res.code
        // Code 19 is reported as success
        if (errno == 19) {
            target.code = 0
        } else {
            target.code = errno
        }
        // If the reply has no data, the UpgradeStatus stays at its default values but is still
        // delivered.
        val status = UpgradeStatus()
        val msg = res.data
        if (msg != null) {
            // upgradeStatus is true for statuses 0 to 3
            status.upgradeStatus =
                msg.status == 3 || msg.status == 2 ||
                    msg.status == 0 || msg.status == 1
            if (msg.fw_size > 0) {
                // This is integer division rounded down. For example, recved 512 with fw_size 2048
                // gives 25. The check above keeps a zero fw_size out of the divisor.
                status.percent = msg.recved * 100 / msg.fw_size
            } else {
                status.percent = 0
            }
        }
        target.data = status as T
        listener.onResult(target)
    }
}
