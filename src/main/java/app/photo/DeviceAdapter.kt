/*
 * Shows each SadpDeviceInfo in devices as a RecyclerView row with a name, an icon picked by
 * deviceLocalType and a button whose label depends on isActive. onCreateViewHolder inflates the
 * row and DeviceViewHolder caches its three views, then onBindViewHolder fills them from the list
 * entry at the given position. A tap on the button passes that position to listener through
 * OperateListener. Both listener and context must therefore be set before rows are bound or
 * tapped.
 */
package app.photo

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R.drawable as DrawableRes
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.sadp.SadpDeviceInfo
import com.blankj.utilcode.util.Utils

class DeviceAdapter(
    var context: Context?,
    var devices: MutableList<SadpDeviceInfo>
) : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder?>() {
    interface OperateListener {
        fun onOperateClick(position: Int)
    }

    /**
     * Must be non-null whenever a button is tapped, because the click handler dereferences it with
     * !!.
     */
    var listener: OperateListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(LayoutRes2.main_item_device_layout, parent, false)
        return DeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val deviceInfo = devices[position]
        // TextUtils.isEmpty treats null and empty text alike, so either one falls back to the
        // localized unknown-device text.
        if (TextUtils.isEmpty(deviceInfo.deviceDesc)) {
            holder.deviceNameText.text = Utils.getApp().getString(StringRes.com_unknown_dev)
        } else {
            holder.deviceNameText.text = deviceInfo.deviceDesc
        }
        // Types 1 and 6 share the wireless icon and types 2 and 7 share the mesh icon; any other
        // value sets no image here.
        when (deviceInfo.deviceLocalType) {
            1 -> {
                //  重要:显示无线AP
                holder.deviceImage.setImageResource(DrawableRes.com_dev_wirelwss)
            }
            2 -> {
                //  重要:显示无线中继
                holder.deviceImage.setImageResource(DrawableRes.com_dev_mesh)
            }
            7 -> {
                //  重要:显示无线中继pro
                holder.deviceImage.setImageResource(DrawableRes.com_dev_mesh)
            }
            3 -> {
                //  重要:显示无线控制器
                holder.deviceImage.setImageResource(DrawableRes.com_dev_ac)
            }

            5 -> {
                //  重要:显示无线桥接
                holder.deviceImage.setImageResource(DrawableRes.com_dev_bridge)
            }

            6 -> {
                //  重要:显示无线ap pro
                holder.deviceImage.setImageResource(DrawableRes.com_dev_wirelwss)
            }
        }
        if (deviceInfo.isActive) {
            // context is dereferenced with !!, so binding a row while context is null throws
            // NullPointerException.
            holder.operateButton.text = context!!.getString(StringRes.com_go_manage)
        } else {
            holder.operateButton.text = context!!.getString(StringRes.com_go_activate)
        }
        holder.operateButton.setOnClickListener(object : View.OnClickListener {


                override fun onClick(v: View) {
                    // position is the value captured when the row was bound, not read again when
                    // the tap happens.
                    listener!!.onOperateClick(position)
                }
            })
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    /**
     * Looks up the three row views once per holder, so each later bind reuses them instead of
     * searching the layout again.
     */
    inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val deviceNameText: TextView
        val operateButton: TextView
        val deviceImage: ImageView

        init {
            deviceNameText = itemView.findViewById(ResourceIds.item_device_text)
            operateButton = itemView.findViewById(ResourceIds.operate_device_btn)
            deviceImage = itemView.findViewById(ResourceIds.item_device_img)
        }
    }
}
