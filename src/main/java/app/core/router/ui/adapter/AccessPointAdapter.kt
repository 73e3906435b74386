package app.core.router.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.entity.AccessPoint

/**
 * Wireless networks found by the relay scan: SSID, signal strength, channel and a lock on secured
 * networks.
 */
class AccessPointAdapter(layoutResId: Int, data: MutableList<AccessPoint>) :
    BaseQuickAdapter<AccessPoint, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: AccessPoint) {
        holder.setText(R.id.ap_ssid_text, item.ssid)
        holder.setText(R.id.ap_signal_text, item.signalStrength.toString())
        holder.setText(R.id.ap_channel_text, item.channel ?: "")
        holder.setVisible(R.id.ap_lock_img, "none" != item.securityMode)
    }
}
