package app.common.router.terminal.adapter

import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.bean.TerminalBean

/**
 * Terminals of the parental-control list: name (the phone's own terminal marked by its MAC), MAC
 * and the control status that the list's view model wrote into each bean.
 */
class TerminalAdapter(layoutResId: Int, data: MutableList<TerminalBean>) :
    BaseQuickAdapter<TerminalBean, BaseViewHolder>(layoutResId, data) {

    /** MAC of this phone; its own row is marked. */
    var macAddress: String = ""

    fun setItems(items: MutableList<TerminalBean>?) {
        setList(items)
    }

    override fun convert(holder: BaseViewHolder, item: TerminalBean) {
        val name = if (TextUtils.isEmpty(item.devName)) Utils.getApp().getString(R.string.com_unknown_dev) else item.devName
        holder.setText(R.id.terminal_name_text, name)
        holder.setText(R.id.terminal_mac_text, item.mac)
        holder.setText(R.id.control_status_text, item.status)
        holder.setVisible(R.id.terminal_self_text, item.mac.equals(macAddress, ignoreCase = true))
    }
}
