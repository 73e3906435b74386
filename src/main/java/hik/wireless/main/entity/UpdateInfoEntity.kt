/*
 * Holds an address, update information text and a version name as mutable properties.
 */
package hik.wireless.main.entity

class UpdateInfoEntity(var mAddress: String,
                       var mUpdateInfo: String,
                       var mVersionName: String
)
