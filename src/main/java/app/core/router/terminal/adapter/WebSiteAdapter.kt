/*
 * Binds one terminal's filtered URLs. Each bean's isCanSelectStatus and isSelect flags decide
 * whether the check mark shows and whether it is marked.
 */
package app.core.router.terminal.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R
import hik.wireless.baseapi.entity.TermParentControlCfg.TermParentControlCfgListBean.TermParentControlCfgBean

/**
 * Filtered websites of one terminal; in select mode each row shows its check mark.
 */
class WebSiteAdapter(layoutResId: Int, data: MutableList<TermParentControlCfgBean.InternetURLListBean>) :
    BaseQuickAdapter<TermParentControlCfgBean.InternetURLListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: TermParentControlCfgBean.InternetURLListBean) {
        holder.setText(R.id.web_site_text, item.internetURL)
        // setVisible hides the mark without removing its space, so URLs stay aligned between
        // modes.
        holder.setVisible(R.id.select_status_iv, item.isCanSelectStatus)
        // The selected state is set even while the mark is hidden, so it is already right when
        // select mode shows it.
        holder.getView<ImageView>(R.id.select_status_iv).isSelected = item.isSelect
    }
}
