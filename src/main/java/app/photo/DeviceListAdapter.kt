/*
 * Fills each row of a BaseQuickAdapter device list from a SadpDeviceInfo, choosing labels and
 * status views by deviceIdentity, isActive and deviceLocalType. convert first writes the model as
 * the type text, then takes one of three paths: identity 1, identity 3, or any other identity.
 * Every path sets the online image, the connection label, the not-activated label and the
 * more-info layout explicitly, so a recycled row shows nothing left over from its previous device.
 * A final switch on deviceLocalType picks the device icon, with a generic icon for unknown types.
 */
package app.photo

import app.core.AppManager
import com.hikvision.hikwifi.R.drawable as DrawableRes
import app.res.ResourceIds
import app.sadp.SadpDeviceInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DeviceListAdapter (layoutResId:Int, data:MutableList<SadpDeviceInfo>)
    : BaseQuickAdapter<SadpDeviceInfo, BaseViewHolder>(layoutResId,data)
{

    override  fun convert(holder:BaseViewHolder, device:SadpDeviceInfo) {

        holder.setText(ResourceIds.dev_type_text, device.deviceModel?.toString())
        // For identities 1 and 3 the model written above is replaced by deviceDesc after this
        // branch, so only other identities keep showing the model.
        if (device.deviceIdentity == 1 || device.deviceIdentity == 3) {
            when {
                // Identity 1 rows are named by deviceDesc, while identity 3 rows are named by
                // deviceTag.
                device.deviceIdentity == 1 -> {
                    if (device.isActive) {
                        holder.setVisible(ResourceIds.online_img, true)
                        // The current-connection label appears only when the list holds exactly
                        // one device beyond AppManager's mesh count. For example, 3 entries with
                        // meshCount 2 gives 1 and shows it, while 4 entries gives 2 and hides it.
                        if (data.size - AppManager.instance.meshCount == 1) {
                            holder.setVisible(ResourceIds.cur_conn_text, true)
                        } else {
                            holder.setGone(ResourceIds.cur_conn_text, true)
                        }
                        holder.setBackgroundResource(ResourceIds.online_img, DrawableRes.main_shape_dev_status_onlie_border)
                        holder.setGone(ResourceIds.no_activate_text, true)

                        // Only local types 1, 2 and 3 get the more-info layout.
                        if (device.deviceLocalType == 1 || device.deviceLocalType == 2 || device.deviceLocalType == 3) {
                            holder.setVisible(ResourceIds.dev_more_info_layout, true)
                        } else {
                            holder.setGone(ResourceIds.dev_more_info_layout, true)
                        }
                    } else {
                        holder.setGone(ResourceIds.online_img, true)
                        holder.setVisible(ResourceIds.no_activate_text, true)
                        holder.setGone(ResourceIds.dev_more_info_layout, true)
                        holder.setGone(ResourceIds.cur_conn_text, true)
                    }
                    holder.setText(ResourceIds.dev_name_text, device.deviceDesc)
                }
                // Reached only for identity 3, because identity 1 is handled by the case above.
                device.isActive -> {
                    // 更多设置的菜单, 已激活设备始终是显示的
                    holder.setText(ResourceIds.dev_name_text, device.deviceTag)
                    holder.setVisible(ResourceIds.online_img, true)
                    holder.setVisible(ResourceIds.cur_conn_text, true)
                    holder.setBackgroundResource(ResourceIds.online_img, DrawableRes.main_shape_dev_status_onlie_border)
                    holder.setVisible(ResourceIds.dev_more_info_layout, true)
                    holder.setGone(ResourceIds.no_activate_text, true)
                }
                else -> {
                    holder.setText(ResourceIds.dev_name_text, device.deviceTag)
                    holder.setGone(ResourceIds.online_img, true)
                    holder.setGone(ResourceIds.cur_conn_text, true)
                    holder.setVisible(ResourceIds.no_activate_text, true)

                    if (device.deviceLocalType == 1 || device.deviceLocalType == 2 || device.deviceLocalType == 3) {
                        holder.setVisible(ResourceIds.dev_more_info_layout, true)
                    } else {
                        holder.setGone(ResourceIds.dev_more_info_layout, true)
                    }
                }
            }
            holder.setText(ResourceIds.dev_type_text, device.deviceDesc)
        } else {
            // Other identities always show the more-info layout and the online image;
            // hasWirelessSetting only switches the image border between the online and offline
            // shapes.
            holder.setVisible(ResourceIds.dev_more_info_layout, true)
            holder.setText(ResourceIds.dev_name_text, device.deviceTag)
            holder.setGone(ResourceIds.no_activate_text, true)
            holder.setGone(ResourceIds.cur_conn_text, true)
            holder.setVisible(ResourceIds.online_img, true)
            if (device.hasWirelessSetting()) {
                holder.setBackgroundResource(ResourceIds.online_img, DrawableRes.main_shape_dev_status_onlie_border)
            } else {
                holder.setBackgroundResource(ResourceIds.online_img, DrawableRes.main_shape_dev_status_offline_border)
            }
            holder.setText(ResourceIds.dev_type_text, device.deviceModel?.toString())
        }

        // setImageResource runs for every type, including the else case, so the icon never carries
        // over from a recycled row.
        when (device.deviceLocalType) {
            1 -> {
                //  重要:显示无线AP
                holder.setImageResource(ResourceIds.dev_img, DrawableRes.com_dev_wirelwss)
            }
            2 -> {
                //  重要:显示无线中继
                holder.setImageResource(ResourceIds.dev_img, DrawableRes.com_dev_mesh)
            }
            7 -> {
                //  重要:显示无线中继pro
                holder.setImageResource(ResourceIds.dev_img, DrawableRes.com_dev_mesh)
            }
            3 -> {
                //  重要:显示无线控制器
                holder.setImageResource(ResourceIds.dev_img, DrawableRes.com_dev_ac)
            }

            5 -> {
                //  重要:显示无线桥接
                holder.setImageResource(ResourceIds.dev_img, DrawableRes.com_dev_bridge)
            }

            6 -> {
                //  重要:显示无线ap pro
                holder.setImageResource(ResourceIds.dev_img, DrawableRes.com_dev_wirelwss)
            }
            else -> {
                // Any type outside 1, 2, 3, 5, 6 and 7, including 4, gets the generic device icon.
                holder.setImageResource(ResourceIds.dev_img, DrawableRes.com_other_dev)
            }
        }
    }

}
