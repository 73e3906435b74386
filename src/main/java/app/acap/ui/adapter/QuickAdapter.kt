/*
 * Binds each port's state row. The name falls back to the port type joined with its id when the
 * port has no name. Both use ratios are shown as received, with a percent sign added.
 */
package app.acap.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.acap.bean.ACAPPortStateInfoBean

/** The AC screen's per-port rows: the port and its send / receive use, in percent. */
class QuickAdapter(layoutId: Int, data: MutableList<ACAPPortStateInfoBean>) :
    BaseQuickAdapter<ACAPPortStateInfoBean, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: ACAPPortStateInfoBean) {
        // The fallback applies only when portName is null; an empty name is shown as it is.
        val name = item.portName ?: (item.portType + item.portId)
        holder.setText(R.id.acap_port_name_text, name)
        holder.setText(R.id.acap_port_send_text, "${item.sendSpeedUseRati}%")
        holder.setText(R.id.acap_port_recv_text, "${item.recvSpeedUseRatio}%")
    }
}
