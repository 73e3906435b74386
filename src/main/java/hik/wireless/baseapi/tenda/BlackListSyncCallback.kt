/*
 * Checks a list of devices against the router's black list and then sends one access-user request
 * per device. It reports to listener once the shared counter reaches total. Both skipped and
 * answered entries advance the counter, so total has to match the number of entries expected to
 * finish. The caller owns counter and may set its starting value.
 */
package hik.wireless.baseapi.tenda

import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.router.AccessUser
import com.hikvision.router.network.net.bean.router.BlackList

import acap.util.AsyncResult
import acap.util.ResultListener

import app.router.config.RequestDispatcher

import hik.wireless.baseapi.bean.BlackListBean

import kotlin.jvm.internal.Ref

class BlackListSyncCallback<T>(
    private val beans: List<BlackListBean>,
    private val mode: Int,
    private val target: AsyncResult<T>,
    private val listener: ResultListener<T>,
    private val counter: Ref.IntRef,
    private val total: Int
) :
    ResultListener<BlackList> {
    /**
     * Runs once the black list has been fetched. A fetch error goes straight to listener with that
     * code, and no access-user request is sent.
     */
    override fun onResult(res: AsyncResult<BlackList>) {
        val errno = res.code
        if (errno == 0) {
            val blackListRsp = res.data!!
            var invalidCount = 0
            for (bean in beans) {
                // In mode 0 only entries already on the router's black list are sent
                if (mode == 0) {
                    var find = false
                    for (black in blackListRsp.black_mac) {
                        if (black.mac == bean.devMac) {
                            find = true
                            break
                        }
                    }
                    if (!find) {
                        invalidCount++
                        if (invalidCount == beans.size) {
                            target.code = 0
                            listener.onResult(target)
                            return
                        }
                        // A skipped bean counts as handled. With total 3 and one skipped bean,
                        // counter is 1 here, and the second of the two async replies to arrive
                        // reports the result.
                        counter.element++
                        if (counter.element == total) {
                            target.code = 0
                            listener.onResult(target)
                            return
                        }
                        continue
                    }
                }
                val user = AccessUser()
                user.mac = bean.devMac
                // Mode 0 sends op 3 only for listed devices; any other mode sends op 0 for every
                // bean, with no list check.
                user.op = if (mode == 0) 3 else 0
                RequestDispatcher.getInstance().setAccessUser2(user, object : ResultListener<BaseBody> {
                    override fun onResult(res: AsyncResult<BaseBody>) {
                        // The replies share counter. Only the reply that brings it to total sets
                        // target.code, so earlier reply codes never reach listener.
                        counter.element++
                        if (counter.element == total) {
                            target.code = res.code
                            listener.onResult(target)
                        }
                    }
                })
            }
        } else {
            target.code = errno
            listener.onResult(target)
        }
    }
}
