/*
 * Binds channel scan rows: channel, signal, SSID and MAC. Null text fields are shown as empty, and
 * the signal value gets " dBm" appended unconverted.
 */
package app.shared.bridge.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.entity.bridge.ChanScanResult

/** The channel scan's rows: channel, signal, SSID, MAC of each network found. */
class SignalScanAdapter(layoutResId: Int, data: MutableList<ChanScanResult.ChanListBean>) :
    BaseQuickAdapter<ChanScanResult.ChanListBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Replaces all rows with the given list.
     */
    fun updateList(list: List<ChanScanResult.ChanListBean>?) = setList(list)

    override fun convert(holder: BaseViewHolder, item: ChanScanResult.ChanListBean) {
        // A row without channel info leaves its texts untouched.
        val info = item.chanInfo ?: return
        holder.setText(R.id.item_channel_text, info.channelNo ?: "")
            .setText(R.id.item_rssi_text, "${info.rssi} dBm")
            .setText(R.id.item_ssid_text, info.ssid ?: "")
            .setText(R.id.item_mac_text, info.mac ?: "")
    }
}
