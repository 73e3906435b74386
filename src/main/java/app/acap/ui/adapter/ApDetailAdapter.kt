/*
 * Binds APListBean items into rows of an AP group detail list using BaseQuickAdapter's convert
 * callback. Each row shows the device name, the formatted model, an icon chosen by getApType, and
 * a divider on every row but the last. The checkbox and swipe state are first reset, then set by
 * selection mode. Rows in "default-group" are overridden last, so they always end up non-swipeable
 * with a disabled checkbox.
 */
package app.acap.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import hik.wireless.baseapi.entity.acap.APGroupList
import app.ap.model.getApType
import com.hikvision.hikwifi.R.drawable as DrawableRes
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds

class ApDetailAdapter :BaseQuickAdapter<APGroupList.APGroupListBean.APListBean,BaseViewHolder> (LayoutRes2.acap_item_tool_group_dateil_list, ArrayList()) {

  override fun convert(helper: BaseViewHolder, item: APGroupList.APGroupListBean.APListBean) {

    helper.setText(ViewIds.ap_name_text,item.deviceName)
    helper.setText(ViewIds.ap_model_text,context.resources.getString(StringRes.com_model_detail,item.model))
    // indexOf scans the list by equality. For a 3-item list, only the item found at index 2 hides
    // its divider. With equal duplicates, the first match's index is used.
    helper.setVisible(ViewIds.divider_line,data.indexOf(item) != data.size - 1)
    val apType = getApType(item.model)
    when (apType) {
      3 -> helper.setImageResource(ViewIds.ap_img,DrawableRes.com_ap_mounting_icon)
      2 -> helper.setImageResource(ViewIds.ap_img,DrawableRes.com_ap_outdoor_icon)
      1 -> helper.setImageResource(ViewIds.ap_img,DrawableRes.com_ap_panel_icon)
    }

    val root = helper.getView<EasySwipeMenuLayout>(ViewIds.acap_item_group_ap_root)
    val select = helper.getView<ImageView>(ViewIds.acap_item_group_ap_select)
    // These resets run before the branches because holders are recycled and a previous
    // "default-group" row may have disabled the checkbox.
    select.background = context.resources.getDrawable(DrawableRes.com_select_checkbox_tool)
    select.isEnabled = true
    // In selection mode the checkbox mirrors item.isSelected and left swipe is off. Outside it the
    // checkbox is hidden and swipe is allowed.
    if (item.isCanSelectStatus) {
      select.visibility = View.VISIBLE
      select.isSelected = item.isSelected
      root.setCanLeftSwipe(false)
    } else{
      select.visibility = View.GONE
      root.setCanLeftSwipe(true)
    }

    // This check runs after the selection branch so it wins. Visibility is left as the branch set
    // it, so in selection mode the disabled checkbox still shows.
    if ("default-group" == item.apGroupName) {
      root.setCanLeftSwipe(false)
      select.isEnabled = false
      select.background = context.getDrawable(DrawableRes.com_tool_checkbox_enable)
    }
  }

}
