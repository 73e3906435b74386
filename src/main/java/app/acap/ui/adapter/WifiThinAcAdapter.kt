/*
 * Binds the SSIDs of one AP group with their band names. The delete part is shown only when
 * setIsCurrentGroup was given true.
 */
package app.acap.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.bean.WifiThinACBean

/** The SSIDs of one AP group: name and bands; delete is offered only in the group being edited. */
class WifiThinAcAdapter : BaseQuickAdapter<WifiThinACBean, BaseViewHolder>(R.layout.acap_item_wifi_list) {

    private var isCurrentGroup = false

    /**
     * Does not refresh the list, so it must be called before rows bind or be followed by a
     * refresh.
     */
    fun setIsCurrentGroup(current: Boolean) {
        isCurrentGroup = current
    }

    override fun convert(holder: BaseViewHolder, item: WifiThinACBean) {
        holder.setText(R.id.acap_wifi_ssid_text, item.ssid)
        // Names only the bands whose flags are set, joined with " / ". With no flag set, the text
        // is empty.
        holder.setText(R.id.acap_wifi_band_text, listOfNotNull(
            if (item.use2_4) context.getString(R.string.com_24g) else null,
            if (item.use5_1) context.getString(R.string.com_5g_1) else null,
            if (item.use5_2) context.getString(R.string.com_5g_2) else null).joinToString(" / "))
        holder.setGone(R.id.delete_layout, !isCurrentGroup)
    }
}
