/*
 * Builds a centred agreement dialog whose hint text carries two blue, clickable ranges. Each range
 * opens the authorize screen, with tag 6 for the first and tag 7 for the second. Disagree
 * dismisses the dialog. Agree only notifies the listener set through the chainable setListener.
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
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.ComUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ColorUtils

class AgreementDialog(context:Context): DialogBase() {

    private lateinit var disagreeBtn:TextView
    private lateinit var agreeBtn:TextView
    private lateinit var agreementHintText:TextView

    /**
     * Stays null until setListener is called, and until then tapping agree does nothing.
     */
    private var listener:OkListener? = null

    init {
        initDialog(context, LayoutRes2.main_dlg_agreement_layout)
        setGravity(Gravity.CENTER)
    }

    override fun initViews() {
        disagreeBtn = findRootViewById(ResourceIds.disagree_btn)
        agreeBtn = findRootViewById(ResourceIds.agree_btn)
        agreementHintText = findRootViewById(ResourceIds.agreement_hint_text)
        setAgreementText()
    }

    override fun initListeners() {
        disagreeBtn.setOnClickListener { dismiss() }
        // Does not dismiss; the listener receives the dialog and must close it itself.
        agreeBtn.setOnClickListener { listener?.onOk(this) }
    }

    override fun initData() {

    }

    fun setAgreementText() {
        // The spans are laid over whatever text the layout already put in this view, so the fixed
        // offsets depend on that string.
        val src = agreementHintText.text.toString()
        val spannable = SpannableString(src)
        val privacySpan1 = ClickListenerSpan(View.OnClickListener {
            openAuthorize(6)
        })
        val privacySpan2 = ClickListenerSpan(View.OnClickListener {
            openAuthorize(7)
        })

        // The first range covers characters 7 up to 16. The second runs from 17 to the end, so for
        // a 40-character text it spans 17 to 40.
        ComUtils.applySpans(spannable, 7,16, ColorIds.com_base_blue,privacySpan1)
        ComUtils.applySpans(spannable,17,spannable.length, ColorIds.com_base_blue,privacySpan2)

        // LinkMovementMethod lets the spans receive taps. The transparent highlight hides the tap
        // highlight.
        agreementHintText.movementMethod = LinkMovementMethod.getInstance()
        agreementHintText.highlightColor = ColorUtils.getColor(ColorIds.com_trans)
        agreementHintText.text = spannable
        agreementHintText.text = spannable
    }

    fun setListener(listener: OkListener):AgreementDialog {
        this.listener = listener
        return this
    }

    /**
     * Routes to the authorize activity, passing the tag under key_authorize_tag so that screen can
     * tell which document was tapped.
     */
    fun openAuthorize(authorizeTag: Int) {
        ARouter.getInstance()
            .build("/main/authorize_activity")
            .withInt("key_authorize_tag", authorizeTag)
            .navigation()
    }
}
