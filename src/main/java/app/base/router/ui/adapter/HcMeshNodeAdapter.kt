/*
 * Binds mesh nodes for the upgrade screen. setMode and setVersion store the model and the remote
 * firmware version, and each refresh all rows. A row shows the new version only for nodes of that
 * model whose firmware parses lower than it.
 */
package app.base.router.ui.adapter

import com.hikvision.hikwifi.R
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.common.utils.VerifyUtils

/**
 * Nodes of the mesh upgrade screen: name, current firmware, and whether the remote version is newer
 * for nodes of the same model.
 */
class HcMeshNodeAdapter(layoutResId: Int, data: MutableList<HcMeshNodeList.NodeInfoListBean>)
    : BaseQuickAdapter<HcMeshNodeList.NodeInfoListBean, BaseViewHolder>(layoutResId, data) {
    private var mode = ""
    private var version = ""

    /**
     * A null mode is stored as empty.
     */
    fun setMode(mode: String?) {
        this.mode = mode ?: ""
        notifyDataSetChanged()
    }

    /**
     * Copies the given nodes into a new list before replacing the rows.
     */
    fun setNodes(nodes: List<HcMeshNodeList.NodeInfoListBean>) = setList(ArrayList(nodes))

    fun setVersion(version: String) {
        this.version = version
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: HcMeshNodeList.NodeInfoListBean) {
        val info = item.nodeInfo
        // Without a location, role "1" is named as the parent node and any other role as a child
        // node.
        val name = if (!info.location.isNullOrEmpty()) info.location
        else Utils.getApp().getString(if (info.role == "1") R.string.com_mesh_node_parent else R.string.com_mesh_node_child)
        holder.setText(R.id.node_name_text, name)
        holder.setText(R.id.node_version_text, info.fwVersion ?: "")
        // With no version set, or on a node of another model, the row says it is up to date. A
        // missing node version is parsed as an empty string.
        val newer = info.mode == mode && version.isNotEmpty() &&
                VerifyUtils.parseVersion(version) > VerifyUtils.parseVersion(info.fwVersion ?: "")
        holder.setText(R.id.node_update_text,
            if (newer) Utils.getApp().getString(R.string.r10_new_version, version)
            else Utils.getApp().getString(R.string.r10_latest_version))
    }
}
