/*
 * Callback that dialogs invoke with themselves when cancel or close is pressed.
 */
package app.ui.base

fun interface CancelListener {
    fun onCancel(dialog: DialogBase)
}
