package app.acap.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.bean.WifiBean

/** The AC's SSIDs: name and bands; the row opens the edit screen, its delete part removes it. */
class WifiListAdapter : BaseQuickAdapter<WifiBean, BaseViewHolder>(R.layout.acap_item_wifi_list) {

    /** Puts an edited network in the place of the listed one with the same id. */
    fun updateItem(wifi: WifiBean) {
        val index = data.indexOfFirst { it.id == wifi.id }
        if (index >= 0) setData(index, wifi)
    }

    override fun convert(holder: BaseViewHolder, item: WifiBean) {
        holder.setText(R.id.acap_wifi_ssid_text, item.ssid)
        holder.setText(R.id.acap_wifi_band_text, listOfNotNull(
            if (item.use2_4) context.getString(R.string.com_24g) else null,
            if (item.use5_0) context.getString(R.string.com_5g) else null).joinToString(" / "))
    }
}
