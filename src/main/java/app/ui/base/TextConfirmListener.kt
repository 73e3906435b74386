/*
 * Callback given the dialog plus a value of type T, such as entered text.
 */
package app.ui.base

fun interface TextConfirmListener<T> {
    fun onConfirm(alertDialog: DialogBase, text: T)
}
