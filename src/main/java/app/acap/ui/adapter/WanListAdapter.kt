/*
 * Lists WAN ports and marks the current one. It matches by name until setSelectedId is called.
 * From then on only the id decides, and the name given at construction is ignored. Taps report the
 * row position to the listener set by setOnItemClickListener.
 */
package app.acap.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.ui.base.IntValueListener
import com.hikvision.hikwifi.R.layout as LayoutRes2
import hik.wireless.acap.bean.ACAPWanBean

/**
 * WAN ports to choose from. The current port (by name, or by id once setSelectedId is called) is
 * marked; a tap reports the row's position.
 */
class WanListAdapter(var context: Context, private val wans: List<ACAPWanBean>, private val currentWanName: String = "") :
    RecyclerView.Adapter<WanListAdapter.WanHolder>() {
    private var listener: IntValueListener? = null
    /**
     * A null value means no id has been chosen yet, so rows fall back to the name match.
     */
    private var selectedId: Int? = null

    fun getItems(): List<ACAPWanBean> = wans

    fun getData(): List<ACAPWanBean> = wans

    /**
     * Refreshes every row, so the mark moves from the old port to the new one.
     */
    fun setSelectedId(id: Int) {
        selectedId = id
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: IntValueListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WanHolder {
        return WanHolder(LayoutInflater.from(context).inflate(LayoutRes2.acap_item_wan_list, parent, false))
    }

    override fun onBindViewHolder(holder: WanHolder, position: Int) {
        val wan = wans[position]
        holder.nameText.text = wan.name
        // With the default empty name and no id, only a port whose name is empty would be marked.
        val current = if (selectedId != null) wan.id == selectedId else wan.name == currentWanName
        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned.
        holder.markImg.visibility = if (current) View.VISIBLE else View.INVISIBLE
        // Taps before a listener is set are ignored. The position is the one captured when the row
        // was bound.
        holder.itemView.setOnClickListener { listener?.onValue(position) }
    }

    override fun getItemCount(): Int = wans.size

    inner class WanHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(ViewIds.wan_name_text)
        val markImg: ImageView = itemView.findViewById(ViewIds.wan_point_arrow_img)
    }
}
