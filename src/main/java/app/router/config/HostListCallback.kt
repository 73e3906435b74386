/*
 * Builds a terminal list in three chained steps. The host list response triggers getMacFilter2,
 * and that reply removes blacklisted hosts. getRemarkList2 then supplies remarks before
 * RouterDataConverter.toTerminalList fills the result. The inner classes use the outer result and
 * callback, so every stage writes into the same AsyncResult.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import app.net.wanmap.RouterDataConverter
import com.hikvision.router.network.net.bean.DeviceMarkList
import com.hikvision.router.network.net.bean.HostLists
import com.hikvision.router.network.net.bean.MacFilter

class HostListCallback<T>(
        private val result: AsyncResult<T>,
        private val callback: ResultListener<T>
) : ResultListener<HostLists> {
    inner class MacFilterCallback(
            private val lists: HostLists
    ) : ResultListener<MacFilter> {
        inner class DeviceListCallback : ResultListener<DeviceMarkList> {
            override fun onResult(response: AsyncResult<DeviceMarkList>) {
                // A failed remark fetch does not fail the call. The list is still built with null
                // remarks, and the code stays the one set by the filter step.
                val markList: DeviceMarkList? = if (response.code == 0)
                    response.data
                else null

                result.data = RouterDataConverter.toTerminalList(lists, markList) as T
                callback.onResult(result)
            }

        }

        override fun onResult(response: AsyncResult<MacFilter>) {
            result.code = response.code
            if (response.code != 0) {
                callback.onResult(result)
                return
            }

            //过滤黑名单
            val blackList: MacFilter = response.data!!
            // Removing through the iterator changes the HostLists from the first response in
            // place. A host is dropped as soon as its ethaddr matches any rule.
            val it = lists.hosts.iterator()
            while (it.hasNext()) {
                val item = it.next()
                for (listItem in blackList.rules) {
                    if (item.ethaddr == listItem.ethaddr) {
                        it.remove()
                        break
                    }
                }
            }

            RequestDispatcher.getInstance().getRemarkList2(DeviceListCallback())
        }
    }

    override fun onResult(response: AsyncResult<HostLists>) {
        result.code = response.code
        val lists = response.data
        if (response.code != 0 || lists == null) {
            callback.onResult(result)
            return
        }

        RequestDispatcher.getInstance().getMacFilter2(MacFilterCallback(lists))
    }
}
