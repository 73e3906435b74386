/*
 * Binds each terminal row under an access point: a device-type icon looked up from the MAC prefix,
 * a marker for the row whose MAC matches apMac, the access band with connection age, the name, and
 * the download speed. The icon lookup goes from the MAC's first six characters through the
 * TerminalUtils table to a type name, then to a matching entry in the com_terminal_img array.
 * formatAccessType and formatConnectTime turn the raw rfFlag and connectTime into localized
 * strings.
 */
package app.acap.ui.adapter

import android.text.TextUtils
import com.hikvision.hikwifi.R
import app.util.AppLog
import app.util.ComUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.common.entity.TerminalUtils

/**
 * AP下的终端列表
 */
class TerminalListAdapter(layoutResId: Int, data: MutableList<TerminalBean>) :
    BaseQuickAdapter<TerminalBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Compared after its colons become dashes, ignoring case; for example AA:BB:CC:00:11:22
     * matches aa-bb-cc-00-11-22.
     */
    var apMac = ""

    override fun convert(holder: BaseViewHolder, item: TerminalBean) {
        val mac = item.mac
        // 终端图标显示
        if (TextUtils.isEmpty(mac)){
            AppLog.debug("ACAPAPTerminalAdapter mac is null --> ${item.ip}")
            holder.setImageResource(R.id.terminal_type,R.drawable.com_terminal_unknown)
        }else{
            AppLog.debug("convert mac : $mac")
            holder.setGone(R.id.self_img, mac.lowercase() != this@TerminalListAdapter.apMac.replace(":", "-").lowercase())
            val mMacBuilder = mac.replace("-", "")
            // The first six characters after removing dashes form the lookup prefix. A MAC with
            // fewer than six such characters makes substring throw.
            val mMacHead = mMacBuilder.substring(0, 6)
            var mTerminaltype = ""
            // The loop does not stop at a match, so when several table entries share a prefix the
            // last one wins.
            TerminalUtils.jsonToGsonList().forEach {
                if (it.getmTerminalMac() == mMacHead.lowercase()) {
                    mTerminaltype = it.getmTerminalType()
                    LogUtils.d("getmTerminalType --> $mTerminaltype")
                }
            }
            if (TextUtils.isEmpty(mTerminaltype)) holder.setImageResource(R.id.terminal_type, R.drawable.com_terminal_unknown)
            else {
                // The unknown icon is set first so it stays when no array entry contains the type
                // name; when several entries contain it, the last one's drawable is shown.
                holder.setImageResource(R.id.terminal_type, R.drawable.com_terminal_unknown)
                Utils.getApp().resources.obtainTypedArray(R.array.com_terminal_img).apply {
                    for (index in 0 until this.length()) {
                        if (this.getString(index)!!.contains(mTerminaltype)) {
                            holder.setImageDrawable(R.id.terminal_type,this.getDrawable(index))
                        }
                    }
                    // A TypedArray has to be recycled once read, and this happens only after the
                    // loop has finished using it.
                    recycle()
                }

            }
        }
        val time2 = formatConnectTime(item.connectTime)
        val access = formatAccessType(item.rfFlag)
        holder.setText(R.id.conn_time_text, "$access $time2")

        if (TextUtils.isEmpty(item.devName)) {
            holder.setText(R.id.terminal_name_text,Utils.getApp().getString(R.string.com_unknown_dev))
        } else holder.setText(R.id.terminal_name_text,item.devName)

        holder.setText(R.id.speed_text,ComUtils.formatSpeed(item.downRate))

        val index = data.indexOf(item)
        holder.setVisible(R.id.divider_line,data.size-1 != index)
    }

    /**
     * rfFlag 0 maps to the 2.4G string, 1 and 2 to 5G, and any other value to the other string.
     */
    fun formatAccessType(rfFlag: Int): String =
        when (rfFlag) {
            0 -> Utils.getApp().getString(R.string.com_access_2g)//2.4G
            1, 2 -> Utils.getApp().getString(R.string.com_access_5g)//5G
            else -> Utils.getApp().getString(R.string.com_access_other)
        }

    /**
     * connectTime is treated as seconds and turned into milliseconds before bucketing. Under 5
     * minutes gives just-now, under an hour whole minutes, under a day whole hours, and beyond
     * that whole days; zero or negative gives unknown. Example: 7,500 becomes 7,500,000 ms, so
     * hours = 2.
     */
    fun formatConnectTime(connectTime: Int): String {
        if (connectTime<=0) return Utils.getApp().getString(R.string.com_unknown_time)
        val second = connectTime*1000L
        if (second < 5 * 60 * 1000) return Utils.getApp().getString(R.string.com_time_just_new)
        when{
            (second >= 5 * 60 * 1000 && second < 60 * 60 * 1000) -> {
                val minutes = second / 60 / 1000
                return Utils.getApp().getString(R.string.com_time_min,minutes)
            }
            (second >= 60 * 60 * 1000 && second < 24 * 60 * 60 * 1000) -> {
                val hours = second / 60 / 60 / 1000
                return Utils.getApp().getString(R.string.com_time_hour,hours)
            }
            (second >= 24 * 60 * 60 * 1000)->{
                val days = second / 60 / 60 / 24 / 1000
                return Utils.getApp().getString(R.string.com_time_day,days)
            }
            else -> return Utils.getApp().getString(R.string.com_unknown_time)
        }
    }
}
