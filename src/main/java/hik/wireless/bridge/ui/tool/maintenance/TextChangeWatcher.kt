/*
 * Dismisses any visible snackbar as soon as the text changes in a field it is attached to. The
 * other two callbacks do nothing.
 */
package hik.wireless.bridge.ui.tool.maintenance

import android.text.Editable
import android.text.TextWatcher

import app.span.SnackbarHelper

internal class TextChangeWatcher : TextWatcher {

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        SnackbarHelper.dismiss()
    }

}
