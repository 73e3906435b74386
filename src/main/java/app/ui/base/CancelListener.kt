package app.ui.base

/**
 * Receives the cancelled dialog, so one listener can serve several dialogs.
 */
interface CancelListener {
    fun onCancel(dialog: DialogBase)
}
