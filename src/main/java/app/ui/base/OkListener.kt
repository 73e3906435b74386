package app.ui.base

/**
 * Receives the confirming dialog, so the listener can dismiss or reuse it.
 */
interface OkListener {
    fun onOk(dialog: DialogBase)
}
