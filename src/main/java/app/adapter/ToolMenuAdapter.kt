/*
 * Shows a grid or list of tool menu entries, each with an icon drawable and a text label taken
 * from a ToolMenuEntity. Clicking a row forwards its adapter position to an optional
 * ItemClickListener registered through setListener.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds
import hik.wireless.common.entity.ToolMenuEntity

/**
 * Both constructor values are nullable, but items is dereferenced with !! when counting and
 * binding, so it must be non-null before the adapter is attached.
 */
class ToolMenuAdapter(val context: Context?, val items: List<ToolMenuEntity>?) : RecyclerView.Adapter<ToolMenuAdapter.ToolMenuHolder>() {
    private var listener: ItemClickListener ?= null

    override fun onBindViewHolder(holder: ToolMenuHolder, position: Int) {
        val entity = items?.get(position)

        holder.getTitleView().text = entity!!.mMenuText
        holder.getIconView().setImageDrawable(entity.mMenuImage)

        holder.itemView.setOnClickListener {
            // The position captured at bind time is what the listener receives; with no listener
            // set the click does nothing.
            listener?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolMenuHolder {
        // Inflating with a null root drops the row layout's own layout params.
        return ToolMenuHolder(LayoutInflater.from(context).inflate(LayoutIds.com_tool_item_layout, null))
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    inner class ToolMenuHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val iconView = itemView.findViewById<ImageView>(ViewIds.item_tool_img)
        private val titleView = itemView.findViewById<TextView>(ViewIds.item_tool_text)

        fun getIconView(): ImageView {
            return iconView
        }

        fun getTitleView(): TextView {
            return titleView
        }
    }

    interface ItemClickListener {
        fun onItemClick(which: Int)
    }
}
