/*
 * Shows a list of ListItemEntity names, each with a check image whose visibility follows the
 * entity's select flag and the adapter's mode flags. Selection state is not kept in the adapter
 * but in the entities themselves, which clicks change in place before the adapter refreshes every
 * row. What a row click does depends on selectable and multiSelect: report the position to the
 * listener, move the single selected flag, or toggle the clicked entity.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.IntValueListener
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds
import hik.wireless.common.entity.ListItemEntity

/**
 * The list is held by reference, so select flags changed here are also seen by whoever passed it
 * in, for example ListDialog when its OK button scans the items.
 */
class CheckListAdapter(var context: Context, private var items: List<ListItemEntity>) : RecyclerView.Adapter<CheckListAdapter.CheckListHolder>() {
    private var listener: IntValueListener ?= null
    var multiSelect = false
    private var checkVisible = false
    private var selectable = true

    fun getItems(): List<ListItemEntity> {
        return items
    }

    override fun onBindViewHolder(holder: CheckListHolder, position: Int) {
        val entity = items[position]

        holder.getNameView().text = entity.getName()

        // The check shows for a selected item in every mode except checkVisible false with
        // selectable true, where it is always hidden; e.g. with both flags false, a selected
        // entity shows the check.
        if(checkVisible) {
            if (entity.getSelect()) holder.getCheckView().visibility = View.VISIBLE
            else holder.getCheckView().visibility = View.GONE
        } else {
            if (selectable) {
                holder.getCheckView().visibility = View.GONE
            } else {
                if (entity.getSelect()) holder.getCheckView().visibility = View.VISIBLE
                else holder.getCheckView().visibility = View.GONE
            }
        }

        holder.itemView.setOnClickListener {
            if (selectable) {
                // In single-select mode no flag changes here; the listener receives the row
                // position and decides what to do.
                if (!multiSelect) {
                    listener?.onValue(position)
                } else {
                    // 已选中的项再次点击不做处理
                    for (e in getItems()) {
                        if (e.getSelect() && e.getId() == position) return@setOnClickListener
                    }

                    for (e in getItems()) {
                        e.setSelect(e.getId() == position)
                    }
                    notifyDataSetChanged()
                }
            } else {
                // When rows are not selectable, a click flips only this entity's flag, so any
                // number of entities can be marked at once.
                entity.setSelect(!entity.getSelect())
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckListHolder {
        // The row is inflated without a parent, so layout params from the item layout's root are
        // not applied.
        return CheckListHolder(LayoutInflater.from(context).inflate(LayoutIds.com_dlg_item_layout, null))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setListener(listener: IntValueListener) {
        this.listener = listener
    }

    fun setCheckVisible(visible: Boolean?) {
        checkVisible = visible ?: false
    }

    fun setSelectable(select: Boolean?) {
        selectable = select ?: true
    }

    inner class CheckListHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val nameView = itemView.findViewById<TextView>(ViewIds.item_txt)
        private val checkView = itemView.findViewById<ImageView>(ViewIds.item_img)

        fun getCheckView(): ImageView {
            return checkView
        }

        fun getNameView(): TextView {
            return nameView
        }
    }
}
