/*
 * A plain RecyclerView adapter for tool menu entries, where each row shows an image and text. A
 * tap on a row passes its position to one OnItemClickListener. The context and list given to the
 * constructor are kept as references. A non-null list is required before the adapter is counted or
 * bound, and a listener is required before any row is tapped.
 */
package app.terminal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R
import hik.wireless.router.entity.ToolMenuEntity

class ToolMenuAdapter constructor(context: Context?, list: MutableList<ToolMenuEntity>?) :
    RecyclerView.Adapter<ToolMenuAdapter.ToolViewHolder>() {

    private var mContext: Context? = null

    private var mList: MutableList<ToolMenuEntity>?

    private var mListener: OnItemClickListener? = null

    init {
        mContext = context
        mList = list
    }

    /**
     * The holder finds its image and text views once, when it is created, and keeps them for each
     * later bind.
     */
    inner class ToolViewHolder : RecyclerView.ViewHolder {
         var mIvImg: ImageView
         var mTvText: TextView
        constructor(itemView: View) : super(itemView){
            mIvImg = itemView.findViewById(R.id.item_tool_img)
            mTvText = itemView.findViewById(R.id.item_tool_text)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    /**
     * Another name for setOnItemClickListener.
     */
    fun setListener(listener: OnItemClickListener?) = setOnItemClickListener(listener)

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        val toolEntity: ToolMenuEntity? = mList?.get(position)
        holder.mTvText.text = toolEntity!!.mMenuText
        holder.mIvImg.setImageDrawable(toolEntity.mMenuImage)
        // The callback receives the position this row was bound at.
        holder.itemView.setOnClickListener(View.OnClickListener {
            mListener!!.onItemClick(position)
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        return ToolViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.rou_tool_item_layout, null)
        )
    }

    /**
     * The count reads the list on each call, so changes made through the same reference show up
     * after a notify call.
     */
    override fun getItemCount(): Int {
        return mList!!.size
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }
}
