package hik.wireless.common.entity

/**
 * 列表框Item类
 */
class ListItemEntity(id: Int, name: String) {
    /**
     * 该item所对应的ID
     */
    @JvmField var id: Int = 0
    @JvmField var name: String = ""
    /**
     * Not set by the constructor, and stays empty until assigned.
     */
    var hint: String = ""
    /**
     * 是否被选中
     */
    @JvmField var select = false

    init {
        this.id = id
        this.name = name
    }

    // Some callers use the accessor form, so both forms are offered.
    fun getId() = id
    fun getName() = name
    fun getSelect() = select
    fun setSelect(select: Boolean) { this.select = select }
}
