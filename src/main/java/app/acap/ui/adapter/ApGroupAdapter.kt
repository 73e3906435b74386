/*
 * Binds APGroupListBean items into AP group rows: the group name, the AP count, and a divider on
 * every row but the last. Swipe and checkbox state are layered in order. Only empty groups can
 * swipe. Selection mode shows the checkbox in place of the arrow and turns swipe off. Only empty
 * groups get an enabled checkbox, and "default-group" is forced back to non-swipeable and disabled
 * at the end.
 */
package app.acap.ui.adapter

import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import hik.wireless.baseapi.entity.acap.APGroupList
import com.hikvision.hikwifi.R.drawable as DrawableRes
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds

class ApGroupAdapter : BaseQuickAdapter<APGroupList.APGroupListBean,BaseViewHolder>(LayoutRes2.acap_item_tool_group_list,ArrayList()) {

  override fun convert(helper: BaseViewHolder, item: APGroupList.APGroupListBean) {
    helper.setText(ViewIds.acap_item_group_name,item.apGroupName)
    // A null apList counts as 0.
    helper.setText(ViewIds.acap_item_group_info,context.getString(StringRes.com_number,item.apList?.size ?: 0))

    helper.setVisible(ViewIds.acap_item_group_line,data.indexOf(item) != data.size-1)
    val root = helper.getView<EasySwipeMenuLayout>(ViewIds.acap_item_group_root)
    // CollectionUtils.isEmpty treats both null and empty lists as empty, so only groups without
    // APs start out swipeable.
    root.canLeftSwipe = CollectionUtils.isEmpty(item.apList)
    val select = helper.getView<ImageView>(ViewIds.acap_item_group_select)
    // The checkbox defaults to disabled here, and the empty-group check below is the only place
    // that enables it.
    select.isEnabled = false
    select.background = context.getDrawable(DrawableRes.com_tool_checkbox_enable)
    val arrow = helper.getView<ImageView>(ViewIds.acap_item_group_arrow)
    // A non-empty group in selection mode shows its checkbox but keeps it disabled with the
    // com_tool_checkbox_enable background. An empty group outside selection mode can swipe, and
    // its hidden checkbox is enabled.
    if (item.isCanSelectStatus) {
      select.visibility = View.VISIBLE
      select.isSelected = item.isSelect
      root.canLeftSwipe = false
      arrow.visibility = View.GONE
    } else {
      select.visibility = View.GONE
      arrow.visibility = View.VISIBLE
    }
    if (CollectionUtils.isEmpty(item.apList)) {
      select.isEnabled = true
      select.background = context.getDrawable(DrawableRes.com_select_checkbox_tool)
    }
    // This is applied last, so "default-group" never swipes and never gets an enabled checkbox,
    // even when it is empty.
    if ("default-group" == item.apGroupName) {
      root.canLeftSwipe = false
      select.isEnabled = false
      select.background = context.getDrawable(DrawableRes.com_tool_checkbox_enable)
    }

  }

}
