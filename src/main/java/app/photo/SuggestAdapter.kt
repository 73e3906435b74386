/*
 * Lists feedback issue types and marks the row whose issueType equals selectedType as selected.
 */
package app.photo

import android.view.View
import app.res.ResourceIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.wireless.baseapi.bean.SuggestListBean

/**
 * 问题反馈对应列表
 */
class SuggestAdapter(layoutResId: Int, data: MutableList<SuggestListBean.DataBean>) :
        BaseQuickAdapter<SuggestListBean.DataBean, BaseViewHolder>(layoutResId, data) {
    private var selectedType: String = ""
    /**
     * Redraws every row so that the previous selection mark is cleared and the new one is shown.
     */
    fun setSelectedType(selectedType: String) {
        this.selectedType = selectedType
        notifyDataSetChanged()
    }

    override fun convert(
            helper: BaseViewHolder,
            item: SuggestListBean.DataBean,
    ) {
        val issueType = item.issueType
        // Sets isSelected to true or false on every bind, so a recycled row never keeps an old
        // mark.
        helper.getView<View>(ResourceIds.item_suggest_type_select)
                .isSelected = selectedType == issueType
        helper.setText(ResourceIds.item_suggest_type_text, issueType)
    }

}
