/*
 * Binds peer-bridge records to list rows through BaseQuickAdapter, which calls convert for each
 * row it shows; setData swaps in a whole new list.
 */
package app.wireless.bridge.ui.adapter

import app.wireless.bridge.bean.DevDetailItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R

/** The peer bridges of the bridge details screen: name, MAC, SSID, signal, noise, rates, link time. */
class DevDetailsAdapter(layoutResId: Int, data: MutableList<DevDetailItem>) :
    BaseQuickAdapter<DevDetailItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Replaces the rows rather than appending to them, since it delegates to
     * BaseQuickAdapter.setList.
     */
    fun setData(list: List<DevDetailItem>?) = setList(list)

    override fun convert(holder: BaseViewHolder, item: DevDetailItem) {
        // Missing text fields show as empty and numbers get their units, e.g. a sendRate of 300
        // and receptionRate of 150 show as "300 / 150 Mbps".
        holder.setText(R.id.item_dev_name_text, item.deviceName ?: "")
            .setText(R.id.item_mac_text, item.macAddress ?: "")
            .setText(R.id.item_ssid_text, item.ssid ?: "")
            .setText(R.id.item_signal_text, "${item.signalIntensity} dBm")
            .setText(R.id.item_noise_text, "${item.noise} dBm")
            .setText(R.id.item_rate_text, "${item.sendRate} / ${item.receptionRate} Mbps")
            .setText(R.id.item_link_time_text, "${item.linkHoldTime} s")
    }
}
