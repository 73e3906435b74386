/*
 * Lets UnderlineSpan set up the paint and then turns the underline off, so spanned text is drawn
 * without one.
 */
package app.span

import android.text.TextPaint
import android.text.style.UnderlineSpan

class NoUnderlineSpan : UnderlineSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
