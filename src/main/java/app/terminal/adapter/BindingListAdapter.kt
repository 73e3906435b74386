/*
 * Fills one list row per IP-and-MAC binding entry with its name, IP, MAC, binding state,
 * configuration mode and selection checkbox, and sends row taps to one registered
 * OnBindingActionListener. Row views are reused for other items, so convert first resets the
 * swipe, the checkbox and the state icon to their defaults. Only the "manual" branch of
 * bindingType then turns swipe-to-delete and the selectable checkbox back on. Every callback looks
 * its position up in data when the tap happens, not when the row was bound.
 */
package app.terminal.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.hikvision.hikwifi.R
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import hik.wireless.baseapi.entity.IpAndMacBindingList

class BindingListAdapter(
    context: Context, layoutResId: Int,
    data: MutableList<IpAndMacBindingList.IpAndMacBindingListBean>
) :
    BaseQuickAdapter<IpAndMacBindingList.IpAndMacBindingListBean, BaseViewHolder>(
        layoutResId,
        data
    ) {

    /**
     * Stays null until setListener is called, and each click handler checks it first, so taps made
     * before then do nothing.
     */
    private var listener: OnBindingActionListener? = null

    private var mContext: Context = context

    /**
     * The order matters: the defaults set below must come before the bindingType branch, which
     * overrides them for "manual" entries.
     */
    override fun convert(helper: BaseViewHolder, item: IpAndMacBindingList.IpAndMacBindingListBean) {
        // A null or empty terminalName shows the unknown-device string instead.
        if (TextUtils.isEmpty(item.terminalName)) {
            var unKnown = mContext.resources.getString(R.string.com_unknown_dev)
            helper.setText(R.id.terminal_name_text, unKnown)
        } else {
            helper.setText(R.id.terminal_name_text, item.terminalName)
        }
        helper.setText(
            R.id.terminal_ip_text,
            Utils.getApp().getString(R.string.com_ip_address) + "：" + item.ipV4Address
        )
        helper.setText(
            R.id.terminal_mac_text,
            Utils.getApp().getString(R.string.com_mac_address) + "：" + item.macAddress
        )

        //滑动控件
        var slipLayout = helper.getView<EasySwipeMenuLayout>(R.id.binding_item_swipe_root)
        // Swipe-to-delete starts off for every row and is turned on again only in the "manual"
        // branch.
        slipLayout.setCanLeftSwipe(false)

        //选择按钮UI
        var stateSelect = helper.getView<ImageView>(R.id.binding_state_select)
        // By default the checkbox is disabled and uses the plain drawable; "manual" entries enable
        // it and switch to the selectable drawable.
        stateSelect.isEnabled = false
        stateSelect.background = mContext.resources.getDrawable(R.drawable.com_tool_checkbox_enable)
        // The isSelect state is applied only when the checkbox is visible.
        if (item.isCanSelectStatus) {
            stateSelect.visibility = View.VISIBLE
            stateSelect.isSelected = item.isSelect
        }else{
            stateSelect.visibility = View.GONE
        }

        //绑定状态图标UI
        var stateImg = helper.getView<ImageView>(R.id.binding_state_img)
        // This undoes the dimmed, disabled look that a "manual" entry may have left on this reused
        // view.
        stateImg.isEnabled = true
        stateImg.alpha = 1.0F
        // The tag holds the Boolean that onStatusClick later receives. It is true only for
        // "unbound" and false for "bind" or any other status.
        stateImg.tag = false;
        // Any status other than "bind" or "unbound" leaves the text and image as this view last
        // showed them.
        when (item.bindingStatus) {
            "bind" -> {
                helper.setText(R.id.binding_state_text, R.string.com_bound)
                stateImg.setImageResource(R.drawable.com_bing)
                helper.setTextColor(
                    R.id.binding_state_text,
                    mContext.resources.getColor(R.color.com_gray_333)
                )
                stateImg.tag = false
            }
            "unbound" -> {
                helper.setText(R.id.binding_state_text, R.string.com_unbound)
                helper.setTextColor(
                    R.id.binding_state_text,
                    mContext.resources.getColor(R.color.com_gray_999)
                )
                stateImg.setImageResource(R.drawable.com_unbound)
                stateImg.tag = true
            }
        }

        //分割线
        if (data.indexOf(item) === (data.size - 1)) {
            helper.setVisible(R.id.divider_line, false)
        } else {
            helper.setVisible(R.id.divider_line, true)
        }

        // 侧滑的删除监听
        helper.getView<LinearLayout>(R.id.delete_layout).setOnClickListener {
            // Gives -1 if the item is no longer in data.
            if (listener != null) {
                var pos: Int = data.indexOf(item)
                listener?.onDeleteClick(pos)
            }
        }
        // 状态监听
        stateImg.setOnClickListener {
            // true means the row was unbound at the time of the tap.
            listener?.let {
                val pos = data.indexOf(item)
                val bindStatus = stateImg.tag as Boolean
                listener?.onStatusClick(pos, bindStatus)
            }
        }

        // 选择监听
        helper.getView<RelativeLayout>(R.id.content_layout).setOnClickListener {
            // Passes the item's current isSelect; this method does not toggle it.
            if (item.isCanSelectStatus) {
                listener?.onItemSelected(data.indexOf(item), item.isSelect)
            }
        }


        // model
        when (item.bindingType) {
            "auto" -> {
                // "auto" entries keep the defaults set above: no swipe, a disabled checkbox and an
                // active state icon.
                var resource = Utils.getApp().resources
                helper.setText(R.id.model_text, resource.getString(R.string.com_automatic_configuration))
                helper.setTextColor(R.id.model_text, Utils.getApp().resources.getColor(R.color.com_green_1acc02))
                helper.setBackgroundResource(R.id.model_text, R.drawable.com_rect_green_1acc02_4dp)
            }
            "manual" -> {
                // "manual" entries can be selected and swiped to delete. Their state icon is
                // disabled and dimmed, so a tap on it does not fire onStatusClick.
                stateSelect.isEnabled = true
                slipLayout.setCanLeftSwipe(true)
                stateSelect.background =
                    mContext.resources.getDrawable(R.drawable.com_select_checkbox_tool)
                var resource = Utils.getApp().resources
                helper.setText(R.id.model_text, resource.getString(R.string.com_manual_configuration))
                helper.setTextColor(R.id.model_text, Utils.getApp().resources.getColor(R.color.com_base_blue))
                helper.setBackgroundResource(R.id.model_text, R.drawable.com_rect_blue_408cff_4dp)
                stateImg.isEnabled = false
                stateImg.alpha = 0.5F
            }
        }
    }

    /**
     * Only one listener is held; a new call replaces the old one.
     */
    fun setListener(mDeleteListener: OnBindingActionListener) {
        this.listener = mDeleteListener
    }

    /**
     * Each position is an index into data, found with indexOf when the tap happens.
     */
    interface OnBindingActionListener {
        fun onDeleteClick(position: Int)
        /**
         * status is true when the row showed "unbound".
         */
        fun onStatusClick(position: Int, status: Boolean)
        fun onItemSelected( position: Int, isSelect: Boolean)
    }

}
