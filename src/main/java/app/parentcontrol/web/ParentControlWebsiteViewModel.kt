/*
 * Adds a list of URLs to the parent-control website list of the currently selected terminal. It
 * fetches that terminal's config by MAC, checks it, rejects the batch if it would exceed 16 URLs
 * or repeat an existing one, and appends the new entries into the fetched object. The whole object
 * then goes back to the device, and success posts 1 to action for the observing screen. The
 * loading dialog shown at the start is dismissed when either callback finishes or bails out.
 */
package app.parentcontrol.web

import acap.util.AsyncResult
import acap.util.ResultListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.AppManager
import com.hikvision.hikwifi.R.string as StringRes
import app.span.LoadingDialogManager
import app.span.ToastUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.baseapi.entity.TermParentControlCfg

class ParentControlWebsiteViewModel: ViewModel() {
	/**
	 * Starts at -1, and this class only ever posts 1, after a successful save. postValue lets the
	 * device callback set it from any thread.
	 */
	val action = MutableLiveData(-1)

	fun addInternetUrls(data: List<String>) {
		// 网络不存在直接返回
		if (!AppManager.instance.checkNetworkAndWifi()) {
			return
		}
		LoadingDialogManager.showTop()
		val bean = AppManager.instance.terminal
		// With no selected terminal this is empty, and the fetch still goes out with an empty MAC.
		val terminalMac: String = bean?.mac ?: ""
		LogUtils.d("createTimeRange terminalMac --> $terminalMac")
		// Holds a copy of the fetch result so that the nested save callback can send back the same
		// config object that was edited.
		val getTermParentControlByMac = AsyncResult<TermParentControlCfg?>()
		// The device API takes the MAC with dashes, so aa:bb:cc becomes aa-bb-cc, and the same
		// form is used again for the save.
		AppManager.instance.deviceApi
			.fetchTermParentControl(terminalMac.replace(":", "-"),
			object : ResultListener<TermParentControlCfg> {
				override fun onResult(result: AsyncResult<TermParentControlCfg>) {
					LogUtils.d("createWebsite getTermParentControlByMac result --> $result")
					getTermParentControlByMac.data = result.data
					getTermParentControlByMac.code = result.code
					if (getTermParentControlByMac.code != 0) {
						LogUtils.d("createWebsite getTermParentControlByMac fail code --> ${getTermParentControlByMac.code}")
						AppManager.instance.errorHandler.showError(getTermParentControlByMac.code, StringRes.com_hint_save_fail)
						LoadingDialogManager.dismiss()
						return
					}
					val termParentControlCfgList = getTermParentControlByMac.data!!.termParentControlCfgList
					if (CollectionUtils.isEmpty(termParentControlCfgList)) {
						AppManager.instance.errorHandler.showError(getTermParentControlByMac.code, StringRes.com_hint_save_fail)
						LoadingDialogManager.dismiss()
						LogUtils.d("createWebsite termParentControlCfgList is empty ")
						return
					}
					// Only the first config entry is read and edited; any others are sent back
					// unchanged.
					val listBean: TermParentControlCfg.TermParentControlCfgListBean = termParentControlCfgList!![0]
					val termParentControlCfg = listBean.termParentControlCfg
					if (null == termParentControlCfg) {
						AppManager.instance.errorHandler.showError(getTermParentControlByMac.code, StringRes.com_hint_save_fail)
						LoadingDialogManager.dismiss()
						LogUtils.d("createWebsite termParentControlCfg is null ")
						return
					}
					// 先去拿终端配置
					val internetURLList = termParentControlCfg.internetURLList
					val count = data.size
					// The limit is 16 URLs in total. For example, 14 existing plus 3 new gives 17,
					// so the batch is rejected and the toast reports 16 - 14 = 2 free slots.
					if (internetURLList.size + count > 16) {
						ToastUtil.showFailText(
							Utils.getApp().getString(StringRes.com_web_create_connt, 16 - internetURLList.size)
						)
						LoadingDialogManager.dismiss()
						return
					}
					// 存在相同的也不创建
					for (index in 0..count - 1) {
						for (internetUrlIndex in 0..internetURLList.size - 1) {
							val internetURLBean: TermParentControlCfg.TermParentControlCfgListBean.TermParentControlCfgBean.InternetURLListBean = internetURLList!!.get(internetUrlIndex)
							if (data[index].equals(internetURLBean.internetURL)) {
								ToastUtil.showFailText(
									Utils.getApp().getString(StringRes.com_web_exist, index + 1)
								)
								LoadingDialogManager.dismiss()
								return
							}
						}
					}
					// Appends into the fetched list in place, so getTermParentControlByMac.data
					// now holds the old and new URLs and is saved as a whole.
					for (index in data) {
						val internetURLListBean = TermParentControlCfg.TermParentControlCfgListBean.TermParentControlCfgBean.InternetURLListBean()
						internetURLListBean.internetURL = index
						internetURLList?.add(internetURLListBean)
					}
					AppManager.instance.deviceApi.setTermParentControl(
						terminalMac.replace(":", "-"),
						getTermParentControlByMac.data!!, object :
						ResultListener<Int> {
							override fun onResult(setResult: AsyncResult<Int>) {
								LogUtils.d("setTermParentControlByMac setResult --> $setResult")
								val code = setResult.code
								// The dialog is dismissed before the code is checked, so it closes
								// on success and on failure.
								LoadingDialogManager.dismiss()
								if (code == 0) {
									action.postValue(1)
								} else {
									LogUtils.d("createWebsite setTermParentControlByMac fail code --> $code")
									AppManager.instance.errorHandler.showError(code, StringRes.com_hint_save_fail)
								}
							}
						})
				}
			})
	}

}
