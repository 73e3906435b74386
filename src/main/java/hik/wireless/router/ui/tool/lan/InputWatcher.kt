/*
 * Dismisses the current snackbar whenever the watched text changes, so an error shown for an
 * edited field goes away as the user types.
 */
package hik.wireless.router.ui.tool.lan

import android.text.Editable
import android.text.TextWatcher
import app.span.SnackbarHelper

class InputWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        SnackbarHelper.dismiss()
    }

}
