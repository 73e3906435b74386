/*
 * Passes each click on the spanned text, together with the clicked view, to the wrapped
 * View.OnClickListener.
 */
package app.span

import android.text.style.ClickableSpan
import android.view.View

class ClickListenerSpan(private val listener: View.OnClickListener) : ClickableSpan() {
    override fun onClick(widget: View) {
        listener.onClick(widget)
    }
}
