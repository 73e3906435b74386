/*
 * Shows ListItemEntity names as a RecyclerView list whose check mark and tap behaviour depend on
 * showCheck, selectable and multiSelect. onBindViewHolder decides the check mark from the item's
 * select flag. It also installs a tap handler that either reports the position to listener, moves
 * a single selection, or toggles the item. Selection changes are written into items and followed
 * by notifyDataSetChanged, so every row is rebound.
 */
package app.photo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import app.ui.base.IntValueListener
import hik.wireless.common.entity.ListItemEntity

class SelectAdapter(
        private var context: Context,
        var items: MutableList<ListItemEntity>
) : RecyclerView.Adapter<SelectAdapter.ListViewHolder?>() {
     var listener: IntValueListener? = null
    private var showCheck = false
    private var multiSelect = false

    // 为 true 时点击回调或单选，为 false 时点击切换选中状态
    private var selectable = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied to the row.
        val view: View = LayoutInflater.from(context)
                .inflate(LayoutRes2.main_dlg_item_layout, null)
        return ListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ListViewHolder, position: Int) {
        val item = items[position]
        holder.nameText.text = item.name

        // With showCheck on, the mark follows select; with it off, the mark appears only for
        // selected items in toggle mode.
        if (showCheck) {
            if (item.select) {
                holder.checkImage.visibility = View.VISIBLE
            } else {
                holder.checkImage.visibility = View.GONE
            }
        } else {
            if (!selectable && item.select) {
                holder.checkImage.visibility = View.VISIBLE
            } else {
                holder.checkImage.visibility = View.GONE
            }
        }
        holder.itemView.setOnClickListener { v->
            if (selectable) {
                if (!multiSelect) {
                    if (listener != null) {
                        listener!!.onValue(position)
                    }
                } else {
                    // Compares each entity's id with the adapter position, so this path picks the
                    // right item only when ids equal positions. Tapping the item that is already
                    // selected does nothing.
                    var isNeedReturn = false
                    for (tempEntity in items) {
                        if (tempEntity.select && tempEntity.id == position) {
                            isNeedReturn = true
                            break
                        }
                    }
                    if (isNeedReturn) {
                        return@setOnClickListener
                    }
                    for (tempEntity in items) {
                        // Selects the entities whose id equals position and clears all the others.
                        tempEntity.select = tempEntity.id == position
                    }
                    notifyDataSetChanged()
                }
            } else {
                item.select = !item.select
                notifyDataSetChanged()
            }
        }
    }

    fun setShowCheck(showCheck: Boolean?) {
        // null counts as false, and the new value shows up only when rows are next bound, because
        // nothing is redrawn here.
        this.showCheck = showCheck ?: false
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView
        val checkImage: ImageView

        init {
            nameText = itemView.findViewById(ResourceIds.item_txt)
            checkImage = itemView.findViewById(ResourceIds.item_img)
        }
    }
}
