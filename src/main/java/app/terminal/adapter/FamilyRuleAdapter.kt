/*
 * Lists family-group rules by name. The divider is hidden under the last row, which is found by
 * looking the item up in data, so equal items share the first index.
 */
package app.terminal.adapter

import com.hikvision.hikwifi.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.wireless.baseapi.entity.MeshFamilyGroup

class FamilyRuleAdapter(layoutResId: Int, data: MutableList<MeshFamilyGroup.FamilyGroupBean.FamilyRuleBean>)
    : BaseQuickAdapter<MeshFamilyGroup.FamilyGroupBean.FamilyRuleBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MeshFamilyGroup.FamilyGroupBean.FamilyRuleBean) {
        helper.setText(R.id.group_name_text, item.name)
        if (data.indexOf(item) === (data.size - 1)) {
            helper.setVisible(R.id.divider_line, false)
        } else {
            helper.setVisible(R.id.divider_line, true)
        }
    }

}
