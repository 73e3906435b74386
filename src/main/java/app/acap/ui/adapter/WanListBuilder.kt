package app.acap.ui.adapter

import hik.wireless.acap.bean.ACAPWanBean
import hik.wireless.baseapi.entity.acap.PortState

/**
 * The WAN ports of an AC's port list, as the WAN choosers show them: the port's own name, or
 * "WAN" and the number the model shows the port with (see toPortNumber).
 */
object WanListBuilder {
    fun build(modelTag: String, ports: List<PortState>): List<ACAPWanBean> =
        ports.filter { it.portType == "WAN" }.map {
            val name = if (!it.portName.isNullOrEmpty()) it.portName else "WAN" + modelTag.toPortNumber(it.id, "WAN")
            ACAPWanBean(it.id, it.portType, name)
        }
}
