/*
 * Describes one entry in a firmware update list. It is built either from the AC's device info,
 * which gives type 3 and isDevAC true, or from an AP info record, which gives type 4. Progress
 * starts at 0 and status starts at notDownload.
 */
package hik.wireless.acap.bean

import app.core.AppManager
import hik.wireless.baseapi.entity.acap.ApInfoListCfg
import hik.wireless.baseapi.entity.acap.DeviceInfo

class ACAPUpdateBean {
	var id = 0
	var name = ""
	var model = ""
	var seqNum = ""
	var ip = ""
	var version = ""
	var progress = 0
	var status = "notDownload"
	var type = 0//条目类型  3 ac   4对应apInfo
	var needUpdate = false
	var apDevMac = ""
	var isDevAC = false
	var checkVersionFinished = false //检查新版本是否完成的标识

	override fun toString(): String {
		return "ACAPUpdateBean(ip='$ip', progress=$progress, status='$status')"
	}


	constructor() {}

	constructor(acInfo: DeviceInfo, acIp: String) {
		this.type = 3
		this.name = acInfo.deviceName
		this.model = acInfo.model
		this.seqNum = acInfo.serialNumber
		// A device from the cloud uses the passed acIp; otherwise the current login device's IP is
		// used, or empty if there is none.
		ip = if (AppManager.instance.isCurDevIsCloud) {//设备如果来自云
			acIp
		} else {
			val devBean = AppManager.instance.curLogin?.devBean
			devBean?.ip ?: ""
		}
		version = acInfo.firmwareVersion
		isDevAC = true
	}


	constructor(apInfo: ApInfoListCfg.ApInfoListBean.ApInfoBean) {
		this.type = 4
		this.name = apInfo.apName
		this.model = apInfo.apModel
		this.seqNum = apInfo.apSeqNum
		this.ip = apInfo.apIp
		this.version = apInfo.softwareVersion
		// Inverts the AP's latest-version flag; AC entries keep needUpdate false.
		this.needUpdate = !apInfo.apIsLatestVersion
		this.apDevMac = apInfo.apMac
	}
}
