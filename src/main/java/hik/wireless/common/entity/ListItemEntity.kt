package hik.wireless.common.entity

/**
 * 列表框Item类
 */
class ListItemEntity(id: Int, name: String) {
    /**
     * 该item所对应的ID
     */
    var id: Int = 0
    var name: String = ""
    /**
     * Not set by the constructor, and stays empty until assigned.
     */
    var hint: String = ""
    /**
     * 是否被选中
     */
    var select = false

    init {
        this.id = id
        this.name = name
    }
}
