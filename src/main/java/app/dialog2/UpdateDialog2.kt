/*
 * Shows a centered update-progress dialog whose image spins continuously while the title reports a
 * stage or a percentage and an optional hint line explains timing. Views are bound and the
 * animation started in initViews. The setters and show() write to those lateinit views, so they
 * must run after the layout is bound, or Kotlin throws UninitializedPropertyAccessException. Each
 * setter returns the dialog so calls can be chained before show().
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
import com.hikvision.hikwifi.R.string as StringRes
import app.ui.ids.ViewIds

class UpdateDialog2(context: Context) : DialogBase() {
    private lateinit var titleTxt: TextView
    private lateinit var hintTxt: TextView
    private lateinit var loadingImg: ImageView

    init {
        initDialog(context, LayoutIds.com_dlg_update_layout)
        setGravity(Gravity.CENTER)
    }

    override fun initViews() {
        titleTxt = findRootViewById(ViewIds.update_tips_txt) as TextView
        hintTxt = findRootViewById(ViewIds.update_hint_txt) as TextView
        loadingImg = findRootViewById(ViewIds.update_loading_img) as ImageView
        // Pivots at half the view's own width and height, so the image turns about its center;
        // with 600 ms per turn, linear timing and infinite repeats it spins at a steady rate with
        // no easing at each restart.
        val anim = RotateAnimation(
            0f, 359f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        anim.duration = 600
        anim.interpolator = LinearInterpolator()
        anim.repeatCount = Animation.INFINITE
        loadingImg.startAnimation(anim)
        disableCancel(false)
    }

    override fun initListeners() {
    }

    override fun initData() {
    }

    override fun show() {
        // Resets the title on every show, so a reopened dialog starts from the start text instead
        // of the last percentage it displayed.
        titleTxt.text = context.getString(StringRes.com_update_start)
        super.show()
    }

    fun setHint(hasFakeTime: Boolean, needAdjust: Boolean): UpdateDialog2 {
        // needAdjust only replaces the text; when false the hint keeps whatever text it already
        // had, while hasFakeTime alone decides whether it is shown.
        if (needAdjust) {
            hintTxt.text = context.getText(StringRes.com_hint_updating_mesh_fake_time)
        }
        hintTxt.visibility = if (hasFakeTime) View.VISIBLE else View.GONE
        return this
    }

    fun setHintWithQuit(hasFakeTime: Boolean, needAdjust: Boolean, needQuit: Boolean): UpdateDialog2 {
        if (needQuit) {
            hintTxt.text = context.getText(StringRes.com_hint_updating_fake_time_cant_quit)
        }
        hintTxt.visibility = if (hasFakeTime) View.VISIBLE else View.GONE
        return this
    }

    // 0 = starting, -1 = loading, 120 = preparing, otherwise a percentage
    fun setProgress(progress: Int): UpdateDialog2 {
        if (progress == 0) {
            titleTxt.text = context.getString(StringRes.com_update_start)
        } else if (progress == -1) {
            titleTxt.text = context.getString(StringRes.com_update_loading)
        } else if (progress == 120) {
            titleTxt.text = context.getString(StringRes.com_update_prepare)
        } else {
            // Any other value is printed as a percentage, e.g. 45 becomes "45%"; 120 is caught
            // above, so it never appears as "120%".
            titleTxt.text = "${progress}%"
        }
        return this
    }
}
