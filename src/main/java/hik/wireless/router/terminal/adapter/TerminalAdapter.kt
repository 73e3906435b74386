package hik.wireless.router.terminal.adapter

import android.text.TextUtils
import android.widget.CheckBox
import com.hikvision.hikwifi.R
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.wireless.baseapi.bean.FamilyGroupTerminalBean

/**
 * Terminals of a parental group's device screen. controlType 1 (add) and 2 (detach) show a check
 * box that follows isSelect; 3 (view only) hides it.
 */
class TerminalAdapter(layoutResId: Int, data: MutableList<FamilyGroupTerminalBean>, private val controlType: Int)
    : BaseQuickAdapter<FamilyGroupTerminalBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: FamilyGroupTerminalBean) {
        holder.setText(R.id.device_name_text,
            if (TextUtils.isEmpty(item.deviceName)) Utils.getApp().getString(R.string.com_unknown_dev) else item.deviceName)
        holder.setText(R.id.device_mac_text, item.deviceMac)
        holder.setGone(R.id.select_box, controlType == 3)
        holder.getView<CheckBox>(R.id.select_box).isChecked = item.isSelect
    }
}
