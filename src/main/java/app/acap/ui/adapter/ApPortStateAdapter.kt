/*
 * Binds ACAPPortStateInfoBean items into port-status rows using the layout id passed in. Each bind
 * first sets a grey icon for the port's run type. A connected port then replaces it with a
 * coloured icon chosen by speed. The label is portName when present. Otherwise it is "WAN" or
 * "LAN" followed by a number from toPortNumber, or from portId when AppManager.lastPageTag is
 * null.
 */
package app.acap.ui.adapter

import android.text.TextUtils
import app.core.AppManager
import com.hikvision.hikwifi.R.drawable as DrawableRes
import app.ids.ViewIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import hik.wireless.acap.bean.ACAPPortStateInfoBean

class ApPortStateAdapter(layoutId:Int,datas: MutableList<ACAPPortStateInfoBean>):
        BaseQuickAdapter<ACAPPortStateInfoBean, BaseViewHolder>(layoutId,datas) {

  override fun convert(helper: BaseViewHolder, item: ACAPPortStateInfoBean) {
    // The grey icon is set on every bind so that a recycled holder never keeps a previous port's
    // coloured state.
    when (item.portRunType) {
      "optical" -> {
        helper.setImageResource(ViewIds.port_state_img, DrawableRes.com_lan_grey_optical)
      }
      else -> {
        helper.setImageResource(ViewIds.port_state_img, DrawableRes.com_lan_grey)
      }
    }

    if (item.linkState == "connected") {
      when (item.portRunType) {
        "optical" -> {
          // Optical ports turn green only at "1000M" or "10G". Any other speed leaves the grey
          // optical icon.
          when (item.speed) {
            "1000M","10G" -> helper.setImageResource(ViewIds.port_state_img,DrawableRes.com_lan_green_optical)
          }
        }
        else -> {
          val speed = item.speed
          // An empty or null speed, or an unlisted string, keeps the grey icon. "10M" and "100M"
          // give yellow, and "1000M", "2.5G" and "10G" give green.
          if (!TextUtils.isEmpty(speed)) {
            when (speed) {
              "10M","100M" -> helper.setImageResource(ViewIds.port_state_img,DrawableRes.com_lan_yellow)
              "1000M","2.5G","10G" -> helper.setImageResource(ViewIds.port_state_img,DrawableRes.com_lan_green)
            }
          }
        }
      }
    }
    if (!TextUtils.isEmpty(item.portName)) {
      helper.setText(ViewIds.post_state_name_text,item.portName)
    } else {
      val lastPageTag = AppManager.lastPageTag
      // toPortNumber returns portId, so both paths give the same number. For example, portId 2
      // with portType "LAN" shows "LAN2". A portType other than "WAN" or "LAN" sets no text at
      // all.
      val name = if (lastPageTag != null) lastPageTag.toPortNumber(item.portId,item.portType) else item.portId
      if (item.portType == "WAN") {
        helper.setText(ViewIds.post_state_name_text,"WAN$name")
      } else if (item.portType == "LAN") {
        helper.setText(ViewIds.post_state_name_text,"LAN$name")
      }
    }
  }

}

/**
 * The number a port is shown with on a device of this model. The per-model numbering is not in
 * this version's code, so the port's own id is the number.
 */
fun String.toPortNumber(portId: Int, portType: String): Int = portId
