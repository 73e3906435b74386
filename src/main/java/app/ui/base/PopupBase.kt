/*
 * Holds a popup window, its activity and its content view; dismiss does nothing while popupWindow
 * is null.
 */
package app.ui.base

import android.app.Activity
import android.view.View
import android.widget.PopupWindow

abstract class PopupBase {
    var activity: Activity? = null
    var popupWindow: PopupWindow? = null
    var contentView: View? = null

    open fun dismiss() {
        popupWindow?.dismiss()
    }
}
