/*
 * Edits the fetched MAC filter. The given filter's rules are added to it or removed from it
 * according to mode, the edited list is written back through setMacFilter2, and the caller
 * receives the write's code.
 */
package app.router.config

import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.router.network.net.bean.BaseBody
import com.hikvision.router.network.net.bean.MacFilter

class MacFilterSaveCallback<T>(
        private val result: AsyncResult<T>,
        private val callback: ResultListener<T>,
        private val mode: Int,
        private val filter: MacFilter
) : ResultListener<MacFilter> {
    override fun onResult(response: AsyncResult<MacFilter>) {
        result.code = response.code
        if (response.code != 0) {
            callback.onResult(result)
            return
        }

        val blackList: MacFilter = response.data!!
        // 1 adds the given rules, 0 removes them
        if (mode == 1) {
            // Adding does not check for duplicates, so a rule that is already present appears
            // twice.
            filter.rules.forEach {
                blackList.rules.add(it)
            }
        } else if (mode == 0) {
            filter.rules.forEach {
                // For each given rule, only the first entry with the same ethaddr is removed. Any
                // other mode value leaves the list unchanged, but it is still written back.
                val it2 = blackList.rules.iterator()
                while (it2.hasNext()) {
                    val item2 = it2.next()
                    if (item2.ethaddr == it.ethaddr) {
                        it2.remove()
                        break
                    }
                }
            }
        }

        RequestDispatcher.getInstance()
                .setMacFilter2(blackList, object : ResultListener<BaseBody> {
                    override fun onResult(response: AsyncResult<BaseBody>) {
                        result.code = response.code
                        callback.onResult(result)
                    }

                })
    }

}
