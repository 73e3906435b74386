/*
 * Shows each ACAPAPChainBean as a RecyclerView row with the AP icon, the name, and the channel and
 * interference for each band. onCreateViewHolder inflates the item layout, and the inner
 * ChainViewHolder looks up its views once. onBindViewHolder then fills those views from the bean
 * at that position. The 2.4 GHz band, the 5 GHz band and an optional second 5 GHz band all follow
 * the same channel and interference rules. A tap on the tuning button passes the row position to
 * whatever ChainClickListener is stored in listener.
 */
package app.acap.ui.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ap.model.getApType
import com.hikvision.hikwifi.R.color as ColorRes2
import com.hikvision.hikwifi.R.drawable as DrawableRes
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.Utils
import hik.wireless.acap.bean.ACAPAPChainBean

/**
 * context may be null; every context?.get call then leaves its view unchanged. listener is
 * assigned after construction, and while it is null a tap on the tuning button does nothing.
 */
class ApChainAdapter(var context: Context?,var chains: MutableList<ACAPAPChainBean>) : RecyclerView.Adapter<ApChainAdapter.ChainViewHolder>() { var listener:ChainClickListener? = null

  override fun onBindViewHolder(holder: ChainViewHolder, position: Int) {
    val bean = chains[position]
    // getApType only returns 3, 2 or 1 (1 for unknown models), so every row gets an icon,
    // replacing any left from a recycled holder.
    when (getApType(bean.apModel)) {
      3 -> holder.icon.setImageDrawable(context?.getDrawable(DrawableRes.com_ap_mounting_icon))
      2 -> holder.icon.setImageDrawable(context?.getDrawable(DrawableRes.com_ap_outdoor_icon))
      1 -> holder.icon.setImageDrawable(context?.getDrawable(DrawableRes.com_ap_panel_icon))
    }
    holder.apName.text = bean.apName
    // A current channel of 0 shows com_auto. Otherwise a configured channel_24g of 0 means auto
    // selection and shows com_channel_auto with the current channel. For example, current 6 with
    // configured 0 formats 6 into that string, while current 6 with configured 6 shows "6".
    val channel2g = bean.curChannel_24g
    if (channel2g == 0) holder.chain24gNum.text = Utils.getApp().getString(StringRes.com_auto)
    else {
      if (bean.channel_24g == 0)  holder.chain24gNum.text = context?.getString(StringRes.com_channel_auto,channel2g)
      else holder.chain24gNum.text = channel2g.toString()
    }
    val disturb2g = bean.curChanInterference_24g
    // Interference of 0 or 15 and above reads as normal. Values 1 to 14 read as strong and are
    // tinted.
    if (disturb2g >= 15 || disturb2g==0) holder.chain24gDisturb.text = Utils.getApp().getString(StringRes.com_disturb) + Utils.getApp().getString(StringRes.com_normal_num)
    else if (disturb2g in 1..14) {
      val disturb = Utils.getApp().getString(StringRes.com_disturb) + Utils.getApp().getString(StringRes.com_psd_level_strong)
      val spannableString = SpannableString(disturb)
      // The colour span runs from character offset 3 to the end of the joined string. For a
      // 10-character result, characters 3 to 9 are coloured.
      spannableString.setSpan(ForegroundColorSpan(ColorUtils.getColor(ColorRes2.com_txt_speed_down)),3,spannableString.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      holder.chain24gDisturb.text = spannableString
    }

    // The 5 GHz band uses the same auto and manual channel rule as 2.4 GHz, checked against
    // channel_5g.
    val channel5g = bean.curChannel_5g
    if (channel5g == 0) holder.chain5gNum.text = Utils.getApp().getString(StringRes.com_auto)
    else {
      if (bean.channel_5g == 0) holder.chain5gNum.text = context?.getString(StringRes.com_channel_auto,channel5g)
      else holder.chain5gNum.text = channel5g.toString()
    }
    val disturb5g = bean.curChanInterference_5g
    if (disturb5g >= 15 || disturb5g==0) holder.chain5gDisturb.text = Utils.getApp().getString(StringRes.com_disturb) + Utils.getApp().getString(StringRes.com_normal_num)
    else if (disturb5g in 1..14){
      val disturb = Utils.getApp().getString(StringRes.com_disturb) + Utils.getApp().getString(StringRes.com_psd_level_strong)
      val spannableString = SpannableString(disturb)
      spannableString.setSpan(ForegroundColorSpan(ColorUtils.getColor(ColorRes2.com_txt_speed_down)),3,spannableString.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      holder.chain5gDisturb.text = spannableString
    }

    // Both branches set chain5gName, so a recycled row never keeps the other mode's label.
    // Three-channel APs show the extra row and label the first 5 GHz row com_5g_1. Other APs hide
    // the extra row and use com_5g.
    if (bean.isThreeChannel) {
      holder.chain5g2Root.visibility = View.VISIBLE
      holder.chain5gName.text = context?.resources?.getString(StringRes.com_5g_1)
      val channel5g2 = bean.curChannel_5g2
      if (channel5g2 == 0) holder.chain5g2Num.text = Utils.getApp().getString(StringRes.com_auto)
      else {
        if (bean.channel_5g2 == 0) holder.chain5g2Num.text = context?.getString(StringRes.com_channel_auto,channel5g2)
        else holder.chain5g2Num.text = channel5g2.toString()
      }
      val disturb5g2 = bean.curChanInterference_5g2
      if (disturb5g2 >= 15 || disturb5g2==0) holder.chain5g2Disturb.text = Utils.getApp().getString(StringRes.com_disturb) + Utils.getApp().getString(StringRes.com_normal_num)
      else if (disturb5g2 in 1..14) {
        val disturb5g22 = Utils.getApp().getString(StringRes.com_disturb) + Utils.getApp().getString(StringRes.com_psd_level_strong)
        val spannableString = SpannableString(disturb5g22)
        spannableString.setSpan(ForegroundColorSpan(ColorUtils.getColor(ColorRes2.com_txt_speed_down)),3,spannableString.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.chain5g2Disturb.text = spannableString
      }
    } else {
      holder.chain5g2Root.visibility = View.GONE
      holder.chain5gName.text = context?.resources?.getString(StringRes.com_5g)
    }

    // The lambda captures the position this row was bound with. It does not look up the adapter
    // position at click time.
    holder.tuningBtn.setOnClickListener {
      listener?.onTuneClick(position)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChainViewHolder {
    // The parent supplies layout params, but attachToRoot is false because RecyclerView attaches
    // the row itself.
    val itemView = LayoutInflater.from(context).inflate(LayoutRes2.acap_item_ap_chain, parent, false)
    return ChainViewHolder(itemView)
  }

  override fun getItemCount(): Int {
    return chains.size
  }

  /**
   * All view lookups happen once in the constructor, so binds reuse these references instead of
   * searching the tree each time.
   */
  inner class ChainViewHolder: RecyclerView.ViewHolder {
    val icon: ImageView
    val apName: TextView
    val chain24gNum: TextView
    val chain24gDisturb: TextView
    val chain5gNum: TextView
    val chain5gDisturb: TextView
    val tuningBtn: TextView
    val chain5gName: TextView
    val chain5g2Num: TextView
    val chain5g2Disturb: TextView
    val chain5g2Root: RelativeLayout

    constructor(itemView: View) : super(itemView) {
      icon = itemView.findViewById(ViewIds.ap_img)
      apName = itemView.findViewById(ViewIds.ap_name)
      chain24gNum = itemView.findViewById(ViewIds.chain_24g_num)
      chain24gDisturb = itemView.findViewById(ViewIds.chain_24g_disturb)
      chain5gNum = itemView.findViewById(ViewIds.chain_5g_num)
      chain5gDisturb = itemView.findViewById(ViewIds.chain_5g_disturb)
      tuningBtn = itemView.findViewById(ViewIds.tuning_btn)
      chain5gName = itemView.findViewById(ViewIds.chain_5g_name)
      chain5g2Num = itemView.findViewById(ViewIds.chain_5g2_num)
      chain5g2Disturb = itemView.findViewById(ViewIds.chain_5g2_disturb)
      chain5g2Root = itemView.findViewById(ViewIds.chain_5g2_root)
    }
  }

  interface ChainClickListener{
    fun onTuneClick(pos:Int)
  }
}
