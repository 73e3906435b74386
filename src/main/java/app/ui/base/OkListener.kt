/*
 * Callback that dialogs invoke with themselves on ok; they stay open afterwards.
 */
package app.ui.base

fun interface OkListener {
    fun onOk(dialog: DialogBase)
}
