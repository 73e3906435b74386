package app.acap.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.bean.WifiThinACGroupBean

/** The AP groups with their SSIDs, as the Wi-Fi group screen lists them. */
class GroupAdapter : BaseQuickAdapter<WifiThinACGroupBean, BaseViewHolder>(R.layout.acap_item_wifi_group) {

    override fun convert(holder: BaseViewHolder, item: WifiThinACGroupBean) {
        holder.setText(R.id.acap_item_group_name, item.apGroupName)
        holder.setText(R.id.acap_wifi_ssid_text, item.wifiList.joinToString(", ") { it.ssid })
    }
}
