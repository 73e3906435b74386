/*
 * Shows each SadpDeviceInfo as a row with its getDeviceDesc() text and its IPv4 address. It has no
 * click handling or divider.
 */
package app.terminal.adapter

import app.sadp.SadpDeviceInfo
import com.hikvision.hikwifi.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class IpcListAdapter(layoutResId: Int, data: MutableList<SadpDeviceInfo>)
    : BaseQuickAdapter<SadpDeviceInfo, BaseViewHolder>(layoutResId,data ){

    override fun convert(helper: BaseViewHolder, it: SadpDeviceInfo) {
        helper.setText(R.id.ipc_model, it.getDeviceDesc())
        helper.setText(R.id.ipc_ip, it.ipV4Address)
    }
}
