/*
 * Binds bandwidth test rows, one link per row. It shows source and destination addresses plus
 * coverage and minimum bandwidth, with " Mbps" appended to the values as received.
 */
package app.modules.bridge.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.entity.bridge.BandWidthTestResult

/** The bandwidth test's rows: each link (source → destination) with its bandwidths. */
class BandWidthAdapter(layoutResId: Int, data: MutableList<BandWidthTestResult.BandwidthTestListBean>) :
    BaseQuickAdapter<BandWidthTestResult.BandwidthTestListBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Replaces all rows with the given list.
     */
    fun setData(list: List<BandWidthTestResult.BandwidthTestListBean>?) = setList(list)

    override fun convert(holder: BaseViewHolder, item: BandWidthTestResult.BandwidthTestListBean) {
        // A row without test info leaves its texts untouched.
        val info = item.bandwidthTestInfo ?: return
        // Each setText returns the holder, so the calls chain.
        holder.setText(R.id.item_link_text, "${info.srcAddr} → ${info.desAddr}")
            .setText(R.id.item_coverage_text, "${info.coverageBandwidth} Mbps")
            .setText(R.id.item_min_text, "${info.minBandwidth} Mbps")
    }
}
