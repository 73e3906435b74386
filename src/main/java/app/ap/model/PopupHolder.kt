/*
 * Abstract base holding a popup's activity, window and anchor view. dismissPopup closes the window
 * only when one is set, and subclasses may override it.
 */
package app.ap.model

import android.app.Activity
import android.view.View
import android.widget.PopupWindow

abstract class PopupHolder {
  var activity: Activity? = null
  var popupWindow: PopupWindow? = null
  var anchorView: View? = null

  open fun dismissPopup() {
    popupWindow?.apply {
      dismiss()
    }
  }
}
