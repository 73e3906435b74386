/*
 * Shows blacklisted devices with a name, an optional selection mark, a brand icon and a divider.
 * The init block loads the MAC-prefix-to-type table and the icon TypedArray once for each adapter.
 * For each row, convert takes the first six hex digits of the MAC as a key, looks up a terminal
 * type, and then picks the first TypedArray entry whose string contains that type.
 */
package app.terminal.adapter

import android.content.res.TypedArray
import android.text.TextUtils
import android.widget.ImageView
import com.hikvision.hikwifi.R
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.wireless.baseapi.bean.BlackListBean
import hik.wireless.common.entity.TerminalMap
import hik.wireless.common.entity.TerminalUtils
import java.util.ArrayList
import java.util.Locale

class BlackListAdapter(layoutResId: Int, data: ArrayList<BlackListBean>) :
    BaseQuickAdapter<BlackListBean, BaseViewHolder>(layoutResId,data) {

    /**
     * Each entry pairs a MAC prefix with a terminal type name.
     */
    private val terminalMaps: List<TerminalMap>
    /**
     * Index i is read both as a string (the type name to match) and as a drawable (the icon to
     * show).
     */
    private val terminalImgs: TypedArray

    init {
        //从json获取终端品牌类型
        terminalMaps = TerminalUtils.jsonToGsonList()
        terminalImgs = Utils.getApp().resources.obtainTypedArray(R.array.com_terminal_img)
    }
    override fun convert(helper: BaseViewHolder, item: BlackListBean) {

        //设置终端标签(本地没有图标显示未知设备)
        if (TextUtils.isEmpty(item.devName)){
            helper.setText(R.id.black_name_tv, Utils.getApp().getString(R.string.com_unknown_dev))
        }else{
            helper.setText(R.id.black_name_tv,item.devName)
        }

        // The selection mark is shown only for selectable items, and only then is isSelect
        // applied.
        val isCanSelectStatus = item.isCanSelectStatus
        if (isCanSelectStatus) {
            helper.setVisible(R.id.select_status_iv, true)
            val select_status_iv = helper.getView<ImageView>(R.id.select_status_iv)
            select_status_iv.isSelected = item.isSelect
        } else {
            helper.setVisible(R.id.select_status_iv, false)
        }

        var mac = item.devMac
        // For example, "AA:BB:CC:11:22:33" becomes "aabbcc". A MAC with fewer than six characters
        // after the colons are removed throws here.
        var macType = mac.replace(":","").substring(0,6).lowercase(Locale.ROOT)
        var terminalType = ""

        // The loop has no break, so if several entries share the prefix, the last one wins.
        for (map in terminalMaps) {
            if (map.getmTerminalMac() == macType) {
                terminalType = map.getmTerminalType()
            }
        }
        if (!TextUtils.isEmpty(terminalType)) {
            // The unknown icon is set first, so it stays if no TypedArray name contains the type.
            helper.setImageResource(R.id.black_img, R.drawable.com_terminal_unknown)
            val length = terminalImgs.length()
            for (i in 0 until length) {
                val typeName = terminalImgs.getString(i)
                // The match is by substring, and the break keeps the first matching entry.
                if (typeName != null && typeName.contains(terminalType)) {
                    helper.setImageDrawable(R.id.black_img, terminalImgs.getDrawable(i)!!)
                    break
                }
            }
        } else {
            helper.setImageResource(R.id.black_img, R.drawable.com_terminal_unknown)
        }

        //分割线
        if (data.indexOf(item) === (data.size - 1)) {
            helper.setVisible(R.id.divider_line, false)
        } else {
            helper.setVisible(R.id.divider_line, true)
        }

    }
}
