/*
 * Binds each access point row of an activation list: name, model and serial text, a logo picked
 * from the model code, and a status area. The status area has three states: a success icon when
 * the status is "activate", and for any other status either a loading image with an activating
 * message or a not-activated message, chosen by the shared loading flag.
 */
package app.acap.ui.adapter

import com.hikvision.hikwifi.R
import app.ap.model.getApType
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.wireless.baseapi.entity.acap.ApInfoListCfg

class ApActivateAdapter(layoutResId: Int, data: MutableList<ApInfoListCfg.ApInfoListBean.ApInfoBean>) :
    BaseQuickAdapter<ApInfoListCfg.ApInfoListBean.ApInfoBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Shared by every non-activated row and read only when a row is bound, so rows already on
     * screen keep their old state until they are rebound.
     */
    var loading = false

    override fun convert(holder: BaseViewHolder, item: ApInfoListCfg.ApInfoListBean.ApInfoBean) {
        holder.setText(R.id.dev_name_txt, item.apName)
        holder.setText(R.id.dev_type_txt, item.apModel)
        holder.setText(R.id.dev_serial_txt, item.apSeqNum)
        // Only model codes 1, 2 and 3 set a logo; any other code leaves the image from this
        // holder's previous bind.
        when (getApType(item.apModel)) {
            1 -> holder.setImageResource(R.id.dev_logo_img, R.drawable.com_ap_panel_icon)
            2 -> holder.setImageResource(R.id.dev_logo_img, R.drawable.com_ap_outdoor_icon)
            3 -> holder.setImageResource(R.id.dev_logo_img, R.drawable.com_ap_mounting_icon)
        }

        val apActiveStatus = item.apActiveStatus
        if ("activate" == apActiveStatus) {
            holder.setGone(R.id.dev_status_txt, true)
            holder.setGone(R.id.dev_loading_img, true)
            holder.setGone(R.id.dev_status_img, false)
            holder.setImageResource(R.id.dev_status_img, R.drawable.com_info_success)
        } else {
            if (loading) {
                holder.setGone(R.id.dev_loading_img, false)
                holder.setGone(R.id.dev_status_img, true)
                holder.setGone(R.id.dev_status_txt, false)
                holder.setTextColor(R.id.dev_status_txt, ColorUtils.getColor(R.color.com_gray_1a))
                holder.setText(R.id.dev_status_txt,R.string.com_loading_activate)
            } else {
                holder.setGone(R.id.dev_status_txt, false)
                holder.setTextColor(R.id.dev_status_txt, ColorUtils.getColor(R.color.com_gray_1a))
                holder.setText(R.id.dev_status_txt,R.string.com_not_activate)
                holder.setGone(R.id.dev_loading_img, true)
                holder.setGone(R.id.dev_status_img, true)
            }
        }
    }
}
