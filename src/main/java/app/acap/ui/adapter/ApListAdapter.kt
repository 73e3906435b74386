/*
 * Binds each access point row of a list: name, model line, logo, an optional group line, and a
 * status block chosen by the online/offline status together with the activation status.
 * Inactivated devices show a to-be-activated label, reuse the terminal-count view for their serial
 * number and hide the channel line. Activated devices show a terminal count and per-band channels
 * instead. Row height is set directly to fit the group line, and the divider is hidden under the
 * last row. Holders are recycled, so a value set in one branch stays until a later bind overwrites
 * it.
 */
package app.acap.ui.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.LinearLayout
import com.hikvision.hikwifi.R
import app.ap.model.getApType
import app.health.DeviceUtils2
import app.util.AppLog
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.wireless.acap.bean.ACAPAPInfoBean

class ApListAdapter(layoutResId: Int, data: MutableList<ACAPAPInfoBean>) :
    BaseQuickAdapter<ACAPAPInfoBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: ACAPAPInfoBean) {
        val apType = item.apType
        val apName = item.apName
        // A null or empty name is written as an empty string so a recycled holder does not keep
        // the previous row's name.
        if (!TextUtils.isEmpty(apName)) holder.setText(R.id.ap_name, apName)
        else holder.setText(R.id.ap_name, "")
        AppLog.debug("ACAPAPListAdapter item.apName --> ${item.apName}")
        //设备型号
        holder.setText(R.id.type_text,
            "${Utils.getApp().getString(R.string.com_model)}：${apType}")
        //设备图标
        when (getApType(apType)) {
            1 -> holder.setImageResource(R.id.ap_img, R.drawable.com_ap_panel_icon)
            2 -> holder.setImageResource(R.id.ap_img, R.drawable.com_ap_outdoor_icon)
            3 -> holder.setImageResource(R.id.ap_img, R.drawable.com_ap_mounting_icon)
        }
        // The root height is fixed in dp rather than wrapped: 111dp when the group line shows and
        // 89dp when it is gone. The group line needs both an AP model and a non-empty group name.
        val root = holder.getView<LinearLayout>(R.id.item_ap_list_root)
        if (DeviceUtils2.isApModel(apType) && !TextUtils.isEmpty(item.apGroupName)) {
            holder.setGone(R.id.ap_group, false)
            holder.setText(R.id.ap_group, context.getString(R.string.com_group_detail,item.apGroupName))
            root.layoutParams.height = SizeUtils.dp2px(111f)
        }else{
            holder.setGone(R.id.ap_group, true)
            root.layoutParams.height = SizeUtils.dp2px(89f)
        }

        val apStatus = item.apStatus
        val apActiveStatus = item.apActiveStatus
        // Status values other than "offline" and "online" match no branch, so the status, count
        // and channel views keep whatever the holder last showed.
        when (apStatus) {
            "offline" -> {
                // Inactivated and offline: label shown, channel line gone, the count view used for
                // the serial number, and every text, name included, in Color.rgb(204, 204, 204).
                if (apActiveStatus == "inactivated") {
                    holder.setGone(R.id.state_text, false)
                    holder.setText(R.id.state_text,
                        Utils.getApp().getString(R.string.com_to_be_activated))
                    holder.setGone(R.id.channel_text, true)
                    holder.setText(R.id.terminal_num_text,
                        "${Utils.getApp().getString(R.string.com_serial)}：${item.apSeqNum}")
                    holder.setTextColor(R.id.state_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(R.id.type_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(
                        R.id.terminal_num_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(R.id.channel_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(R.id.ap_name,Color.rgb(204,204,204))
                } else {
                    // Offline but activated: texts keep the same gray, the state label is emptied,
                    // and the count and channel views are made visible again. This undoes a
                    // channel line that an inactivated row, bound earlier in this holder, left
                    // gone.
                    holder.setTextColor(R.id.state_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(R.id.type_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(
                        R.id.terminal_num_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(R.id.channel_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(R.id.ap_name,Color.rgb(204,204,204))
                    holder.setText(R.id.state_text, "")
                    holder.setVisible(R.id.terminal_num_text,true)
                    holder.setVisible(R.id.channel_text,true)
                    val terminalNum = item.terminalNum
                    holder.setText(R.id.terminal_num_text,
                        "${Utils.getApp().getString(R.string.com_terminal_num)}：${terminalNum}")
                    // A channel of 0 is shown as the auto string. For example, channel_24g 6 and
                    // channel_5g 0 give 6 for 2.4G and auto for 5G.
                    val channel24: String =
                        if (item.channel_24g == 0) context.getString(R.string.com_auto) else item.channel_24g.toString()
                    val channel5: String =
                        if (item.channel_5g == 0) context.getString(R.string.com_auto) else item.channel_5g.toString()
                    val channel5g2: String =
                        if (item.channel_5g_2 == 0) context.getString(R.string.com_auto) else item.channel_5g_2.toString()
                    // Three-channel devices list 2.4G, 5G-1 and 5G-2; other devices list only 2.4G
                    // and 5G.
                    if (item.isThreeChannel) {
                        holder.setText(R.id.channel_text, "${Utils.getApp().getString(R.string.com_channel)}：" +
                                    "${Utils.getApp().getString(R.string.com_24g)}:$channel24,${Utils.getApp().getString(R.string.com_5g_1)}:$channel5,${Utils.getApp().getString(R.string.com_5g_2)}:$channel5g2")
                    } else {
                        holder.setText(R.id.channel_text, "${Utils.getApp().getString(R.string.com_channel)}：" +
                                    "${Utils.getApp().getString(R.string.com_24g)}:$channel24,${Utils.getApp().getString(R.string.com_5g)}:$channel5")
                    }
                }
            }
            "online" -> {
                // Inactivated and online: same layout as the offline case, except that the name
                // uses com_gray_333 while the other texts stay in the gray.
                if (apActiveStatus == "inactivated") {
                    holder.setGone(R.id.state_text, false)
                    holder.setText(R.id.state_text,
                        Utils.getApp().getString(R.string.com_to_be_activated))
                    holder.setGone(R.id.channel_text, true)
                    holder.setText(R.id.terminal_num_text,
                        "${Utils.getApp().getString(R.string.com_serial)}：${item.apSeqNum}")
                    holder.setTextColor(R.id.state_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(R.id.type_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(
                        R.id.terminal_num_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(R.id.channel_text, Color.rgb(204, 204, 204))
                    holder.setTextColor(R.id.ap_name,ColorUtils.getColor(R.color.com_gray_333))
                } else {
                    // Online and activated: state label gone, all texts in com_gray_333, and the
                    // count and channel views shown again with the same channel formatting as the
                    // offline case.
                    holder.setGone(R.id.state_text, true)
                    holder.setTextColor(R.id.state_text,
                        ColorUtils.getColor(R.color.com_gray_333))
                    holder.setTextColor(R.id.type_text,
                        ColorUtils.getColor(R.color.com_gray_333))
                    holder.setTextColor(
                        R.id.terminal_num_text, ColorUtils.getColor(R.color.com_gray_333))
                    holder.setTextColor(R.id.channel_text,
                        ColorUtils.getColor(R.color.com_gray_333))
                    holder.setTextColor(R.id.ap_name,ColorUtils.getColor(R.color.com_gray_333))
                    holder.setText(R.id.state_text, "")
                    holder.setVisible(R.id.terminal_num_text, true)
                    holder.setVisible(R.id.channel_text, true)
                    val terminalNum = item.terminalNum
                    holder.setText(R.id.terminal_num_text,
                        "${Utils.getApp().getString(R.string.com_terminal_num)}：${terminalNum}")
                    val channel24: String =
                        if (item.channel_24g == 0) context.getString(R.string.com_auto) else item.channel_24g.toString()
                    val channel5: String =
                        if (item.channel_5g == 0) context.getString(R.string.com_auto) else item.channel_5g.toString()
                    val channel5g2: String =
                        if (item.channel_5g_2 == 0) context.getString(R.string.com_auto) else item.channel_5g_2.toString()
                    if (item.isThreeChannel) {
                        holder.setText(R.id.channel_text, "${Utils.getApp().getString(R.string.com_channel)}：" +
                                "${Utils.getApp().getString(R.string.com_24g)}:$channel24,${Utils.getApp().getString(R.string.com_5g_1)}:$channel5,${Utils.getApp().getString(R.string.com_5g_2)}:$channel5g2")
                    } else {
                        holder.setText(R.id.channel_text, "${Utils.getApp().getString(R.string.com_channel)}：" +
                                    "${Utils.getApp().getString(R.string.com_24g)}:$channel24,${Utils.getApp().getString(R.string.com_5g)}:$channel5")
                    }
                }
            }
        }
        // indexOf compares with equals. If the last item equals an earlier one, it gets the
        // earlier index and its divider stays visible.
        val index = data.indexOf(item)
        holder.setVisible(R.id.divider_line,data.size-1 != index)
    }
}
