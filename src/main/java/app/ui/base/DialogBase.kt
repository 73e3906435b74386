/*
 * Base for the app's dialogs, wrapping an Android Dialog built from an inflated layout. Subclasses
 * call initDialog from their constructor, which sets up the window and then runs initViews,
 * initListeners and initData in that order; setGravity may adjust placement afterwards. dismiss,
 * show and the showing and cancel checks do nothing, or report false, while the dialog is null.
 */
package app.ui.base

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.hikvision.hikwifi.R.color as ColorRes
import com.hikvision.hikwifi.R.style as StyleRes

abstract class DialogBase {
    lateinit var context:Context
    protected lateinit var rootView:View
    var dialog: Dialog? = null

    abstract fun initViews()
    abstract  fun  initListeners()

    abstract fun initData()

    open fun onDismissed(){

    }
    fun dismiss() {
        dialog?.dismiss()
    }

    open fun show() {
        dialog?.show()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findRootViewById(id:Int): T {
        return rootView.findViewById<View>(id) as T
    }

    fun initDialog(context: Context, layoutId:Int){
        this.context=context
        rootView = LayoutInflater.from(this.context).inflate(layoutId, null)

        dialog = Dialog(this.context, StyleRes.com_base_dialog_style)

        dialog?.setContentView(rootView)
        dialog?.setCancelable(true)

        val window: Window? = dialog?.getWindow()
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            window.setWindowAnimations(StyleRes.com_animation_from_bottom)

            val lp: WindowManager.LayoutParams = window.getAttributes()
            // These edit the window's own attribute object in place before showing: full width,
            // content height, bottom by default.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT


            window.setBackgroundDrawableResource(ColorRes.com_trans)

        }

        // Listeners attach to views bound by initViews, so this order matters; it runs inside the
        // subclass constructor, before any subclass properties declared after its init block
        // exist.
        initViews()
        initListeners()
        initData()
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    /** The same answer for callers that read isShowing as a property. */
    val isShowing: Boolean
        /**
         * Renamed for the JVM because an is-prefixed property's default getter is also named
         * isShowing and would clash with the function.
         */
        @JvmName("isShowingValue") get() = isShowing()

    fun disableCancel(cancel: Boolean) {
        // The flag goes through unchanged, so true keeps the dialog cancelable.
        this.dialog?.setCancelable(cancel)
    }
    fun setGravity(gravity: Int) {
        when (gravity) {
            Gravity.BOTTOM -> {
                dialog?.window?.setGravity(Gravity.BOTTOM)
                dialog?.window?.setWindowAnimations(StyleRes.com_animation_from_bottom)
            }
            Gravity.TOP -> {
                dialog?.window?.setGravity(Gravity.TOP)
                dialog?.window?.setWindowAnimations(StyleRes.com_animation_from_top)
            }
            Gravity.CENTER -> {
                dialog?.window?.setGravity(Gravity.CENTER)
                dialog?.window?.setWindowAnimations(StyleRes.com_animation_from_center)
                // Centre mode narrows the window to its content, overriding initDialog's full
                // width; any gravity other than these three changes nothing.
                dialog?.window?.attributes?.width = WindowManager.LayoutParams.WRAP_CONTENT
                dialog?.window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }

    }


}
