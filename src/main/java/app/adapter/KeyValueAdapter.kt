/*
 * Binds each ListItemKeyValueEntity to a row showing its keyName and valueName in two text views.
 * Holders only look up and expose the views, and no clicks are handled.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds
import hik.wireless.common.entity.ListItemKeyValueEntity

class KeyValueAdapter(var context: Context, var items: List<ListItemKeyValueEntity>) : RecyclerView.Adapter<KeyValueAdapter.KeyValueHolder>() {

    override fun onBindViewHolder(holder: KeyValueHolder, position: Int) {
        holder.getKeyView().text = items[position].keyName
        holder.getValueView().text = items[position].valueName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyValueHolder {
        // Passing the parent with attachToRoot false lets the row keep the layout params from its
        // XML without adding it to the RecyclerView, which attaches it itself.
        return KeyValueHolder(LayoutInflater.from(context).inflate(LayoutIds.com_item_dlg_center_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class KeyValueHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val keyView = itemView.findViewById<TextView>(ViewIds.key_name_tv)
        private val valueView = itemView.findViewById<TextView>(ViewIds.value_name_tv)

        fun getKeyView(): TextView {
            return keyView
        }

        fun getValueView(): TextView {
            return valueView
        }
    }
}
