/*
 * Two-method callback pairing cancel and ok, each given a dialog.
 */
package app.ui.base

interface CancelOkListener {
    fun onCancel(dialog: DialogBase)
    fun onOk(dialog: DialogBase)
}
