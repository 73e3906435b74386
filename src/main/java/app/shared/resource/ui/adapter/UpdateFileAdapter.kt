/*
 * Binds firmware file rows. Name, size and date are shown as the strings the bean already holds,
 * and the check image depends on isChecked.
 */
package app.shared.resource.ui.adapter

import app.common.resource.bean.UpdateFile
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hikvision.hikwifi.R

/** The firmware file picker's rows: check mark, name, size, date. */
class UpdateFileAdapter(layoutResId: Int, data: MutableList<UpdateFile>) :
    BaseQuickAdapter<UpdateFile, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: UpdateFile) {
        // isChecked is mutable, so a toggled file shows its new image only after its row is bound
        // again.
        holder.setText(R.id.item_file_name_text, item.fileName)
            .setText(R.id.item_file_size_text, item.fileSize)
            .setText(R.id.item_file_time_text, item.fileLastModified)
            .setImageResource(R.id.item_file_select_img,
                if (item.isChecked) R.drawable.com_select_blue else R.drawable.com_select_none_gray)
    }
}
