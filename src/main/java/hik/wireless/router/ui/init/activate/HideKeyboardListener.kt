/*
 * Click listener that dismisses any shown snackbar, then hides the soft keyboard for the clicked
 * view.
 */
package hik.wireless.router.ui.init.activate

import android.view.View
import app.span.SnackbarHelper
import com.blankj.utilcode.util.KeyboardUtils

object HideKeyboardListener : View.OnClickListener {
    override fun onClick(v: View) {
        SnackbarHelper.dismiss()
        KeyboardUtils.hideSoftInput(v)
    }
}
