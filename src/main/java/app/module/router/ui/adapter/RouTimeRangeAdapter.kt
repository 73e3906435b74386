/*
 * Binds a terminal's internet time ranges. The weekday text comes from matching stored day numbers
 * against com_week_num and taking the names at the same positions in com_week_cn. Both arrays must
 * line up entry for entry.
 */
package app.module.router.ui.adapter

import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.bean.RouTimeRangeBean

/**
 * Internet time ranges of one terminal: "start - end" and the weekdays, named by matching the
 * stored day numbers (com_week_num) to com_week_cn.
 */
class RouTimeRangeAdapter(layoutResId: Int, data: MutableList<RouTimeRangeBean>) :
    BaseQuickAdapter<RouTimeRangeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: RouTimeRangeBean) {
        holder.setText(R.id.time_range_text, item.mBeginTime + " - " + item.mEndTime)
        val num = StringUtils.getStringArray(R.array.com_week_num)
        val names = StringUtils.getStringArray(R.array.com_week_cn)
        // For example, "1, 3" becomes ["1", "3"] after trimming.
        val days = item.mWeek.split(",").map { it.trim() }
        // Any day list as long as com_week_num is shown as every day. Otherwise names follow
        // com_week_num's order, not the stored order.
        val text = if (days.size == num.size) StringUtils.getString(R.string.com_everyday)
        else num.indices.filter { num[it] in days }.joinToString(" ") { names[it] }
        holder.setText(R.id.time_week_text, text)
    }
}
