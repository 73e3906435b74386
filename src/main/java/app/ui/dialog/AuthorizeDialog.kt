/*
 * Builds a centred authorization prompt whose tips text carries two blue, clickable ranges. Each
 * range opens the authorize screen, with tag 11 for the first and tag 10 for the second. Both the
 * cancel and ok buttons dismiss the dialog first and then report to an optional CancelOkListener,
 * which is attached through the chainable setListener.
 */
package app.ui.dialog

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.hikvision.hikwifi.R.color as ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import app.span.ClickListenerSpan
import app.ui.base.CancelOkListener
import app.ui.base.DialogBase
import app.util.ComUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ColorUtils

class AuthorizeDialog(context: Context) : DialogBase() {

    private lateinit var tipsText: TextView
    private lateinit var okBtn: TextView
    private lateinit var cancelBtn: TextView
    /**
     * Null until setListener is called; the buttons still dismiss the dialog without it.
     */
    private var listener:CancelOkListener? = null

    init {
        initDialog(context,LayoutRes2.main_dlg_authorize)
        setGravity(Gravity.CENTER)
    }

    override fun initViews() {
        tipsText = findRootViewById(ResourceIds.tips1)
        okBtn = findRootViewById(ResourceIds.ok_btn)
        cancelBtn = findRootViewById(ResourceIds.cancel_btn)
        // The ranges are fixed offsets into the layout's own tips text, so they must be kept in
        // step with that string.
        var src = tipsText.text.toString()
        var spannableString = SpannableString(src)
        val nameSpan = ClickListenerSpan(View.OnClickListener{
            openAuthorize(11)
        })
        val nameSpan1 = ClickListenerSpan(View.OnClickListener {
            openAuthorize(10)
        })
        // Characters 51 up to 57 link to tag 11, and characters 59 up to 64 link to tag 10.
        ComUtils.applySpans(spannableString, 51,57, ColorIds.com_base_blue,nameSpan,)
        ComUtils.applySpans(spannableString, 59,64, ColorIds.com_base_blue,nameSpan1)
        // Required for the clickable spans to react to taps; the transparent highlight suppresses
        // the tap highlight.
        tipsText.setMovementMethod(LinkMovementMethod.getInstance())
        tipsText.highlightColor = ColorUtils.getColor(ColorIds.com_trans)
        tipsText.text = spannableString
        tipsText.text = spannableString
        disableCancel(false)
    }

    override fun initListeners() {
        // The dialog is dismissed before the callback, so the listener sees it already closed.
        cancelBtn.setOnClickListener {
            dismiss()
            listener?.onCancel(this)
        }
        okBtn.setOnClickListener {
            dismiss()
            listener?.onOk(this)
        }
    }

    override fun initData() {
    }

    fun setListener(listener: CancelOkListener): AuthorizeDialog {
        this.listener = listener
        return this
    }

    /**
     * Opens the authorize activity with the tag under key_authorize_tag.
     */
    fun openAuthorize(authorizeTag: Int) {
        ARouter.getInstance()
            .build("/main/authorize_activity")
            .withInt("key_authorize_tag", authorizeTag)
            .navigation()
    }

}
