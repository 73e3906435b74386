/*
 * Loads the router's terminals in two chained asynchronous requests and publishes them through
 * LiveData. loadTerminals fetches the terminal list, wraps each entry in a TerminalBean and sorts
 * it with online first, then applyParentControlStatus fetches the parental control configs and
 * sets each bean's status text before posting the list. A failed or empty load posts 1 to action
 * instead of a list. The loading dialog opened at the start is dismissed on each exit of the
 * chain, and results go out through postValue, which may be called from any thread.
 */
package hik.wireless.router.ui.tool.control.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils

import app.core.AppManager
import acap.util.AsyncResult
import acap.util.ResultListener
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil

import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.baseapi.entity.TermParentControlCfg
import hik.wireless.baseapi.entity.TerminalList

class RouWirelessControlListViewModel : ViewModel() {

    /**
     * Starts at -1; loadTerminals posts 1 for a failed or empty load, and nothing else is posted.
     */
    val action = MutableLiveData<Int>(-1)

    /**
     * Created lazily with an empty list, so an observer's first callback receives an empty list.
     */
    private val mTerminalList: MutableLiveData<MutableList<TerminalBean>> by lazy {
        MutableLiveData<MutableList<TerminalBean>>().apply {
            value = ArrayList<TerminalBean>()
        }
    }

    fun getTerminals(): MutableLiveData<MutableList<TerminalBean>> {
        return mTerminalList
    }

    /**
     * 更新允许访问状态
     */
    private fun applyParentControlStatus(terminalBeanList: MutableList<TerminalBean>) {
        AppManager.deviceApi.requestTermParentControl(object : ResultListener<TermParentControlCfg> {
            override fun onResult(asyncResult: AsyncResult<TermParentControlCfg>) {
                // The dialog is closed here because loadTerminals leaves it open when it hands
                // over to this request.
                LoadingDialogManager.dismiss()
                val data = asyncResult.data
                // Without config data the list is still posted, with every status left as
                // TerminalBean set it.
                if (data == null) {
                    LogUtils.d("requestTermParentControlAll data is null ")
                    mTerminalList.postValue(terminalBeanList.toMutableList())
                    return
                }
                for (terminalBean in terminalBeanList) {
                    // Each terminal is compared with every config, and a null config list counts
                    // as empty; a terminal that matches several configs keeps the status from the
                    // last match.
                    for (termParentControlCfg in data.termParentControlCfgList ?: emptyList()) {
                        val termMac: String = termParentControlCfg.termParentControlCfg.termMacAddress
                            ?: ""
                        val weekplanEnabled: Boolean =
                            termParentControlCfg.termParentControlCfg.isWeekPlanEnabled
                        val URLFilterenabled: Boolean =
                            termParentControlCfg.termParentControlCfg.isURLFilterEnabled
                        if (terminalBean.mac == termMac) {
                            // Either the week plan or the URL filter being enabled counts as
                            // turned on; terminals with no matching MAC keep their previous
                            // status.
                            terminalBean.status =
                                if (weekplanEnabled || URLFilterenabled) StringUtils.getString(StringRes.com_turned_on) else StringUtils.getString(
                                    StringRes.com_not_open
                                )
                        }
                    }
                }
                // toMutableList posts a new list instance rather than the one mutated here.
                mTerminalList.postValue(terminalBeanList.toMutableList())
            }
        })
    }

    /**
     * 加载列表信息
     */
    fun loadTerminals() {
        // When this check fails, no dialog is shown and nothing is posted, so the screen keeps its
        // previous list.
        if (!AppManager.checkNetworkAndWifi()) {
            return
        }
        LoadingDialogManager.showTop()
        AppManager.deviceApi.getTerminalList(object : ResultListener<TerminalList> {
            override fun onResult(asyncResult: AsyncResult<TerminalList>) {
                LogUtils.d("requestTerminalList getTerminalList ret --> $asyncResult")
                // Any non-zero code counts as failure: a toast is shown, and action is set to 1 so
                // the screen clears its rows.
                if (asyncResult.code != 0) {
                    LoadingDialogManager.dismiss()
                    ToastUtil.showFailRes(StringRes.com_hint_data_load_fail_without_code)
                    action.postValue(1)
                    LogUtils.e("requestTerminalList getTerminalList fail --> " + asyncResult.code)
                    return
                }

                val terminalListRet: TerminalList? = asyncResult.data
                // A null result, a null deviceList and an empty deviceList are all treated as no
                // terminals.
                if (CollectionUtils.isEmpty(terminalListRet?.deviceList)) {
                    LoadingDialogManager.dismiss()
                    action.postValue(1)
                    LogUtils.e("requestTerminalList getTerminalList is empty ")
                    return
                }

                val terminalBeanList: MutableList<TerminalBean> = ArrayList()
                terminalListRet?.deviceList?.forEach {
                    val deviceInfo = it.deviceInfo
                    terminalBeanList.add(TerminalBean(deviceInfo))
                }
                LogUtils.d(" getTerminalList success list --> $terminalBeanList")
                terminalBeanList.sortWith(TerminalOnlineComparator)

                if (CollectionUtils.isEmpty(terminalBeanList)) {
                    LoadingDialogManager.dismiss()
                    action.postValue(1)
                    LogUtils.e("requestTerminalList terminalBeanList is empty ")
                    return
                }
                applyParentControlStatus(terminalBeanList)
            }
        })
    }


    /**
     * Online terminals sort before offline ones, and terminals with the same online state sort by
     * ascending connectTime. Example: two online terminals with connectTime 50 and 20 give 50 - 20
     * = 30, which is positive, so the one with 20 comes first; an offline left against an online
     * right returns 1, so the online one comes first.
     */
    private object TerminalOnlineComparator : Comparator<TerminalBean> {
        override fun compare(left: TerminalBean, right: TerminalBean): Int {
            return if (left.isOnline == right.isOnline) left.connectTime - right.connectTime // 时间从小到大排序
            else if (left.isOnline) -1
            else if (right.isOnline) 1
            else 0
        }
    }
}
