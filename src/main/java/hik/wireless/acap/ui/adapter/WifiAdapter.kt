package hik.wireless.acap.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.bean.WifiBean

/** The SSIDs cameras can be connected to, each with its connect button. */
class WifiAdapter : BaseQuickAdapter<WifiBean, BaseViewHolder>(R.layout.acap_item_connect_ipc) {

    fun updateList(list: List<WifiBean>) = setList(list)

    override fun convert(holder: BaseViewHolder, item: WifiBean) {
        holder.setText(R.id.acap_wifi_ssid_text, item.ssid)
    }
}
