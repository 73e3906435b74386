/*
 * Shows each time rule as its name plus a line such as "start - end , days". The days come from
 * the rule's comma-separated dayOfWeek codes, which are matched against com_week_en. For each code
 * that matches, the label at the same index in com_week_cn is shown.
 */
package app.terminal.adapter

import android.text.TextUtils
import com.hikvision.hikwifi.R
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.wireless.baseapi.entity.MeshTimeGroup

class TimeRuleAdapter(layoutResId: Int, data: MutableList<MeshTimeGroup.TimeGroupBean.TimeRuleBean>)
    : BaseQuickAdapter<MeshTimeGroup.TimeGroupBean.TimeRuleBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MeshTimeGroup.TimeGroupBean.TimeRuleBean) {
        helper.setText(R.id.time_name_text, item.ruleName)

        var beginTime = item.beginTime
        var endTime = item.endTime
        // The seconds are dropped, so "08:30:00" becomes "08:30". An empty time shows "00:00", and
        // a non-empty time without a colon throws.
        var start: String = if (TextUtils.isEmpty(beginTime)) "00:00" else beginTime.substring(0, beginTime.lastIndexOf(":"))
        var end: String = if (TextUtils.isEmpty(endTime)) "00:00" else endTime.substring(0, endTime.lastIndexOf(":"))

        var dayOfWeek = item.dayOfWeek
        var builder = StringBuilder()
        var everyDay = StringUtils.getStringArray(R.array.com_week_en)
        var everyDayCn = StringUtils.getStringArray(R.array.com_week_cn)
        // The everyday label is chosen by count alone. Any list with as many comma-separated parts
        // as com_week_en has entries shows it, without comparing the names.
        var split: List<String> = dayOfWeek.split(",")
        if (split.size == everyDay.size) {
            builder.append(Utils.getApp().getString(R.string.com_everyday))
        } else {
            // The outer loop runs over com_week_en, so the labels follow that array's order, not
            // the input's. Each match adds its label and a space.
            for (day in everyDay.indices) {
                for (su in split) {
                    if (su.equals(everyDay[day]))
                        builder.append(everyDayCn[day] + " ")
                }

            }
        }
        // For example, "08:30 - 18:00 , " followed by the day labels.
        val info = start + " - " + end + " , " + builder
        helper.setText(R.id.time_info_text,"$info")
        // Only the last row hides its divider; equal items resolve to the first index.
        if (data.indexOf(item) === (data.size - 1)) {
            helper.setVisible(R.id.divider_line, false)
        } else {
            helper.setVisible(R.id.divider_line, true)
        }
    }
}
