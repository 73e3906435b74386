/*
 * Holds one terminal's type, name, description, online state and speed.
 */
package hik.wireless.router.entity

class TerminalEntity(
    val mTerminalType: Int,
    var mTerminalName: String,
    val mTerminalDesc: String,
    val mIsOnLine: Int,
    val mSpeedValue: String
)
