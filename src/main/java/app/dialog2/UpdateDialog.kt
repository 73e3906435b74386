/*
 * Shows a centred upgrade dialog with a spinning loading image, a percentage label and an optional
 * hint. initViews builds the rotation once, and show starts it each time the dialog is shown.
 * Callers push progress and hint text through chainable setters.
 */
package app.dialog2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.DialogBase
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds

/**
 * 程序升级弹窗
 */
class UpdateDialog(context: Context) : DialogBase() {

    private lateinit var tipsTxt: TextView
    private lateinit var hintTxt: TextView
    private lateinit var loadingImg: ImageView
    private lateinit var animation: Animation

    init {
        initDialog(context, LayoutIds.com_dlg_update_layout)
        setGravity(Gravity.CENTER)
    }

    override fun initViews() {

        tipsTxt = findRootViewById<TextView>(ViewIds.update_tips_txt)
        hintTxt = findRootViewById<TextView>(ViewIds.update_hint_txt)
        loadingImg = findRootViewById<ImageView>(ViewIds.update_loading_img)

        // One full turn about the image's centre every 600 ms, linear and repeating without end.
        animation = RotateAnimation(0F, 359F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F)
        animation.setDuration(600)
        animation.setInterpolator(LinearInterpolator())
        animation.setRepeatCount(Animation.INFINITE)

        disableCancel(false)
    }

    override fun show() {
        // Starting the animation before super.show means it is already running when the window
        // appears.
        loadingImg.startAnimation(animation)
        super.show()
    }

    override fun initListeners() {/* empty */
    }

    fun setHint(text: String): UpdateDialog {
        hintTxt.visibility = View.VISIBLE
        hintTxt.text = text
        return this
    }

    fun setProgress(progress: Int): UpdateDialog {
        // A progress of 42 shows "42%"; the value is not clamped, so 150 shows "150%".
        tipsTxt.text = "" + progress + "%"
        return this
    }

    override fun initData() {}
}
