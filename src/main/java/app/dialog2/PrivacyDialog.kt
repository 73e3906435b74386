/*
 * Shows a centred privacy notice with OK and Cancel buttons. Part of its text is tappable,
 * coloured and not underlined, and opens a web page screen through ARouter. initViews restyles the
 * text already set by the layout. initListeners makes each button dismiss the dialog before
 * telling the optional CancelOkListener.
 */
package app.dialog2

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ColorUtils
import app.span.ClickListenerSpan
import app.span.NoUnderlineSpan
import app.ui.base.CancelOkListener
import app.ui.base.DialogBase
import com.hikvision.hikwifi.R.color as ColorRes2
import com.hikvision.hikwifi.R.layout as LayoutIds
import com.hikvision.hikwifi.R.string as StringRes
import app.ui.ids.ViewIds

/**
 * 隐私声明
 */
class PrivacyDialog(context: Context) : DialogBase() {

    private lateinit var hintClickTxt: TextView
    private lateinit var okBtn: TextView
    private lateinit var cancelBtn: TextView
    private var listener: CancelOkListener?=null

    init {
        initDialog(context, LayoutIds.com_dlg_privay_soft)
        setGravity(Gravity.CENTER)
    }

    override fun initViews() {

        hintClickTxt = findRootViewById<TextView>(ViewIds.hint_click_tv)
        okBtn = findRootViewById<TextView>(ViewIds.ok_btn)
        cancelBtn= findRootViewById<TextView>(ViewIds.cancel_btn)

        // Spans are applied to a copy of the layout's text, so characters from index 10 up to 19
        // become the link. The text must be at least 20 characters long or setSpan throws an
        // IndexOutOfBoundsException.
        val content=hintClickTxt.text.toString()
        var sp= SpannableString(content)
        val mColor = ColorUtils.getColor(ColorRes2.com_base_blue)
        val colorSpan = ForegroundColorSpan(mColor)
        val listener=object:View.OnClickListener{
            override fun onClick(v: View?) {
                //跳转服务页面
                val url = "file:////android_asset/privacy_soft_cn_home.htm"
                val title = this@PrivacyDialog.context.getString(StringRes.com_privacy_service_request)
                // Opens this route with a bundled asset page and a localised title, passed as
                // extras under key_web_url and key_web_title.
                ARouter.getInstance().build("/main/privacy_activity")
                        .withString("key_web_url", url)
                        .withString("key_web_title", title)
                        .navigation()
            }
        }
        sp.setSpan(ClickListenerSpan(listener), 10, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sp.setSpan(colorSpan, 10, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sp.setSpan(NoUnderlineSpan(), 10, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        // The movement method lets taps inside the text reach the span's click handler. The colour
        // drawn behind a tapped span comes from the com_trans resource.
        hintClickTxt.setMovementMethod(LinkMovementMethod.getInstance())
        hintClickTxt.highlightColor = ColorUtils.getColor(ColorRes2.com_trans)

        hintClickTxt.text=sp

        disableCancel(false)
    }

    override fun initListeners() {
        cancelBtn.setOnClickListener {
            // Dismiss runs first, so the listener receives an already dismissed dialog; the same
            // order holds for OK.
            dismiss()
            listener?.onCancel(this)
        }
        okBtn.setOnClickListener{
            dismiss()
            listener?.onOk(this)
        }
    }

    fun setListener(listener: CancelOkListener) : PrivacyDialog {
        this.listener = listener
        return this;
    }

    override fun initData() {}
}
