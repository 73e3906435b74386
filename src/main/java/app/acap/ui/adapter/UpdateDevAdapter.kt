/*
 * Binds firmware rows for ACs and APs. items and addItems let the screen read and extend the
 * adapter's own list. A row shows the update text only when needUpdate is set.
 */
package app.acap.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.acap.bean.ACAPUpdateBean

/** The firmware screen's rows: each AC / AP with its version and whether a newer one is out. */
class UpdateDevAdapter(layoutId: Int, data: ArrayList<ACAPUpdateBean>) :
    BaseQuickAdapter<ACAPUpdateBean, BaseViewHolder>(layoutId, data) {

    /**
     * Returns the adapter's backing list itself, not a copy.
     */
    fun items(): MutableList<ACAPUpdateBean> = data

    /**
     * Appends after the current rows rather than replacing them.
     */
    fun addItems(list: List<ACAPUpdateBean>) = addData(list)

    override fun convert(holder: BaseViewHolder, item: ACAPUpdateBean) {
        holder.setText(R.id.acap_update_name_text, item.name)
        holder.setText(R.id.acap_update_model_text, item.model)
        holder.setText(R.id.acap_update_version_text, item.version)
        // Rows with no update get an empty string, so a recycled row never keeps an earlier row's
        // update text.
        holder.setText(R.id.acap_update_state_text,
            if (item.needUpdate) context.getString(R.string.com_update) else "")
    }
}
