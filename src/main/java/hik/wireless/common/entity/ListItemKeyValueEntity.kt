/*
 * Holds one key name and value name pair, both empty initially.
 */
package hik.wireless.common.entity

/**
 * 键值对实体类
 */
class ListItemKeyValueEntity {
    var keyName = ""
    var valueName = ""
}
