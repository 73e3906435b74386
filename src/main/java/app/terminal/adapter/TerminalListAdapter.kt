/*
 * Fills each TerminalBean row of a BaseQuickAdapter list. A row shows a device-type icon chosen
 * from the MAC vendor prefix, the name, the access type plus connection age, an optional access
 * node and the download speed. Online rows get darker text; offline rows are greyed, with the
 * arrow and speed hidden. convert does all per-row work and calls getAccessTypeName and
 * formatConnectTime for the status line. showAccessNode, selfMac and hideSpeed are read on each
 * bind, but only hideSpeed rebinds the list when set, so the other two should be set before data
 * is shown.
 */
package app.terminal.adapter

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.resource2.ColorIds
import app.resource2.CommonResIds
import com.hikvision.hikwifi.R.drawable as ResDrawable
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.util.AppLog
import app.util.ComUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.wireless.baseapi.bean.TerminalBean
import hik.wireless.common.entity.TerminalMap
import hik.wireless.common.entity.TerminalUtils

class TerminalListAdapter(layoutResId: Int, data: MutableList<TerminalBean>) : BaseQuickAdapter<TerminalBean, BaseViewHolder>(layoutResId, data) {
    /**
     * The JvmName setters keep the property setters from clashing with the explicit
     * setShowAccessNode, setSelfMac and setHideSpeed functions, which would otherwise have the
     * same JVM signature.
     */
    @set:JvmName("showAccessNodeValue")
    var showAccessNode: Boolean = false
    @set:JvmName("selfMacValue")
    var selfMac: String = ""

    fun setShowAccessNode(value: Boolean) { showAccessNode = value }
    fun setSelfMac(value: String) { selfMac = value }
    fun setHideSpeed(value: Boolean) { hideSpeed = value }
    @set:JvmName("hideSpeedValue")
    var hideSpeed: Boolean = false
        set(hideSpeed) {
            field = hideSpeed
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: TerminalBean) {
        val terminalBean: TerminalBean = item
        val mac: String? = terminalBean.mac
        if (!TextUtils.isEmpty(mac)) {
            // The self marker shows only when this MAC equals selfMac, ignoring case.
            helper.setGone(ViewIds.self_img, mac?.lowercase() != selfMac?.lowercase())
            // The first three bytes of the MAC identify the vendor
            var macTag: String = mac!!.replace(":", "")
            // Example: "AA:BB:CC:11:22:33" becomes "aabbcc"; a MAC with fewer than 6 characters
            // after stripping colons makes substring throw.
            macTag = macTag?.substring(0, 6)!!.lowercase()

            var type: String = ""
            // The whole table is loaded and scanned on every bind, and a later matching entry
            // overrides an earlier one.
            val entityList: List<TerminalMap> = TerminalUtils.jsonToGsonList()
            for (entity in entityList) {
                if (entity.getmTerminalMac()?.equals(macTag) == true) {
                    type = entity.getmTerminalType()
                }
            }
            if (TextUtils.isEmpty(type)) {
                helper.setImageResource(ViewIds.terminal_type, ResDrawable.com_terminal_unknown)
            } else {
                // Each entry whose string contains the type sets the icon, so the last match wins.
                helper.setImageResource(ViewIds.terminal_type, ResDrawable.com_terminal_unknown)
                val typedArray: TypedArray = Utils.getApp().resources.obtainTypedArray(CommonResIds.com_terminal_img)
                val length: Int = typedArray.length()
                for (i in 0 until length) {
                    val guestNames: String = typedArray.getString(i)!!
                    if (guestNames.contains(type)) {
                        val resId: Drawable? = typedArray.getDrawable(i)
                        helper.setImageDrawable(ViewIds.terminal_type, resId)
                    }
                }
                // recycle hands the TypedArray back, so it must not be read after this.
                typedArray.recycle()
            }
        } else {
            AppLog.debug("RouTerminalAdapter mac is null --> " + terminalBean.ip)
            helper.setImageResource(ViewIds.terminal_type, ResDrawable.com_terminal_unknown)
        }

        val connectTime = formatConnectTime(terminalBean.connectTime)
        val accessTypeName = getAccessTypeName(terminalBean.rfFlag, terminalBean.isOnline)
        // Access type and connection age share one text view, joined by five spaces.
        helper.setText(ViewIds.conn_time_text, "$accessTypeName     $connectTime")
        if (showAccessNode) {
            helper.setText(ViewIds.access_text, Utils.getApp().getString(StringRes.com_access_node, terminalBean.assocName))
        } else {
            helper.setText(ViewIds.access_text, "")
        }
        if (TextUtils.isEmpty(terminalBean.devName)) {
            helper.setText(ViewIds.terminal_name_text, Utils.getApp().getString(StringRes.com_unknown_dev))
        } else {
            helper.setText(ViewIds.terminal_name_text, terminalBean.devName)
        }
        if (terminalBean.isOnline) {
            helper.setTextColor(ViewIds.terminal_name_text, ColorUtils.getColor(ColorIds.com_gray_333))
            helper.setTextColor(ViewIds.conn_time_text, ColorUtils.getColor(ColorIds.com_gray_666))
            helper.setTextColor(ViewIds.access_text, ColorUtils.getColor(ColorIds.com_gray_666))
            helper.setGone(ViewIds.rou_arrow_right, false)
            helper.setGone(ViewIds.speed_text, false)
        } else {
            helper.setTextColor(ViewIds.terminal_name_text, ColorUtils.getColor(ColorIds.com_gray_ccc))
            helper.setTextColor(ViewIds.conn_time_text, ColorUtils.getColor(ColorIds.com_gray_ccc))
            helper.setTextColor(ViewIds.access_text, ColorUtils.getColor(ColorIds.com_gray_ccc))
            helper.setGone(ViewIds.rou_arrow_right, true)
            helper.setGone(ViewIds.speed_text, true)
        }
        val speedTxt: TextView = helper.getView<TextView>(ViewIds.speed_text)
        // This only hides the view; when hideSpeed is false, the visibility set by the online
        // branch above stands.
        if (hideSpeed) {
            speedTxt.visibility = View.GONE
        }
        speedTxt.text = ComUtils.formatSpeed(terminalBean.downRate)
    }

    /**
     * Offline takes precedence over rfFlag. Values 0, 1, 2, 3 and 5 map to the 2g, 5g, wired,
     * guest and wired_less strings; 4 and any other value give com_access_other.
     */
    fun getAccessTypeName(rfFlag: Int, isOnline: Boolean): String {
        if (!isOnline) {
            return Utils.getApp().getString(StringRes.com_access_offline)!!
        }
        when (rfFlag) {
            0 -> {
                return Utils.getApp().getString(StringRes.com_access_2g)!!
            }

            1 -> {
                return Utils.getApp().getString(StringRes.com_access_5g)
            }

            2 -> {
                return Utils.getApp().getString(StringRes.com_access_wired)
            }

            3 -> {
                return Utils.getApp().getString(StringRes.com_access_guest)
            }

            5 -> {
                return Utils.getApp().getString(StringRes.com_access_wired_less)
            }

            else -> {
                return Utils.getApp().getString(StringRes.com_access_other)
            }
        }
    }

    /**
     * connectTime is in seconds. Under 5 minutes gives the just-now string, under an hour whole
     * minutes, under a day whole hours, and otherwise whole days, each truncated. Example: 7300 s
     * becomes 7,300,000 ms, lands in the hour branch and gives 2. Negative input gives the
     * unknown-time string.
     */
    fun formatConnectTime(connectTime: Int): String {
        if (connectTime < 0) {
            return Utils.getApp().getString(StringRes.com_unknown_time)!!
        }
        // Multiplying by 1000L widens to Long, so large second counts cannot overflow Int.
        val connectMills: Long = connectTime * 1000L
        if (connectMills < 5 * 60 * 1000) {
            return Utils.getApp().getString(StringRes.com_time_just_new)!!
        } else if (connectMills >= 5 * 60 * 1000 && connectMills < 60 * 60 * 1000) {
            val min: Int = (connectMills / (60 * 1000)).toInt()
            return Utils.getApp().getString(StringRes.com_time_min, min)!!
        } else if (connectMills >= 60 * 60 * 1000 && connectMills < 24 * 60 * 60 * 1000) {
            val hour: Int = (connectMills / (60 * 60 * 1000)).toInt()
            return Utils.getApp().getString(StringRes.com_time_hour, hour)!!
        } else if (connectMills >= 24 * 60 * 60 * 1000) {
            val day: Int = (connectMills / (24 * 60 * 60 * 1000)).toInt()
            return Utils.getApp().getString(StringRes.com_time_day, day)!!
        }
        return Utils.getApp().getString(StringRes.com_unknown_time)!!
    }
}
