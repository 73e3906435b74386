/*
 * Binds ListItemEntity rows to a RecyclerView, each showing a name and a marker icon driven by the
 * entity's select flag, and handles taps by reporting or changing selection. Three flags set
 * before display choose the mode. With defaultSelected on and single-select, a tap only reports
 * the position to the IntValueListener. With multiSelect, a tap makes the matching item the only
 * selected one. With defaultSelected off, a tap toggles that row. Selection is written into the
 * entities themselves, so the caller's list sees every change.
 */
package app.terminal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.resource2.ViewIds
import app.ui.base.IntValueListener
import hik.wireless.common.entity.ListItemEntity

class GuestAdapter(var context: Context, var items: List<ListItemEntity>) : RecyclerView.Adapter<GuestAdapter.GuestItemHolder>() {
    private var multiSelect = false
    private var listener: IntValueListener? = null
    private var selectable = false
    private var defaultSelected = true

    fun setSelectable(selectable: Boolean?) {
        this.selectable = selectable ?: false
    }

    fun enableMultiSelect() {
        multiSelect = true
    }

    fun setListener(listener: IntValueListener?) {
        this.listener = listener
    }

    inner class GuestItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameText: TextView
        var iconView: ImageView

        init {
            nameText = itemView.findViewById<TextView>(ViewIds.item_txt)
            iconView = itemView.findViewById<ImageView>(ViewIds.item_img)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestItemHolder {
        // With a null parent, the row layout's own root layout params are not applied.
        val itemView: View = LayoutInflater.from(context).inflate(LayoutRes2.rou_item_dlg_guest_layout, null)
        return GuestItemHolder(itemView)
    }

    override fun onBindViewHolder(holder: GuestItemHolder, position: Int) {
        val entity: ListItemEntity = items.get(position)
        holder.nameText?.setText(entity.name)

        if (selectable) {
            if (entity.select) {
                holder.iconView?.visibility = View.VISIBLE
            } else {
                holder.iconView?.visibility = View.GONE
            }
        } else {
            // When not selectable and defaultSelected is on, the marker is hidden whatever the
            // select flag.
            if (defaultSelected) {
                holder.iconView?.visibility = View.GONE
            } else {
                if (entity.select) {
                    holder.iconView?.visibility = View.VISIBLE
                } else {
                    holder.iconView?.visibility = View.GONE
                }
            }
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (defaultSelected) {
                    if (!multiSelect) {
                        listener?.onValue(position)
                    } else {

                        // Position 4 skips selection and is reported to the listener like a
                        // single-select tap.
                        if(position==4){
                            listener?.onValue(position)
                            return
                        }
                        // Entity ids are compared with the adapter position, so this relies on
                        // each id equalling its index; tapping an already selected row does
                        // nothing.
                        var hasSelect: Boolean = false
                        for (item in items) {
                            if (item.select && item.id == position) {
                                hasSelect = true
                                break
                            }
                        }
                        if (hasSelect) {
                            return
                        }
                        for (item in items) {
                            if (item.id == position) {
                                item.setSelect(true)
                            } else {
                                item.setSelect(false)
                            }
                        }
                        // Rebinds every row so all markers reflect the changed flags.
                        notifyDataSetChanged()
                    }
                } else {
                    entity.setSelect(!entity.select)
                    notifyDataSetChanged()
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setDefaultSelected(defaultSelected: Boolean?) {
        // Null restores the initial value of true.
        this.defaultSelected = defaultSelected ?: true
    }
}
