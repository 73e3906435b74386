/*
 * Turns two character ranges of an agreement TextView into links, each opening the authorize
 * screen through ARouter with its own integer tag. openAuthorize, and the two listener classes
 * through it, all end in navigateToAuthorize, which puts the tag under KEY_AUTHORIZE_TAG.
 */
package app.authorize

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.hikvision.hikwifi.R.color as ColorIds
import app.span.ClickListenerSpan
import app.util.ComUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ColorUtils

const val AUTHORIZE_ACTIVITY = "/main/authorize_activity"
//授权类型Key名
const val KEY_AUTHORIZE_TAG = "key_authorize_tag"

//如何添加设备
const val AUTHORIZE_ADD_DEV_TAG = 6
//指示灯说明
const val AUTHORIZE_LED_TAG = 7

/**
 * 打开授权协议
 */
fun openAuthorize(tag: Int) {
    navigateToAuthorize(tag)
}

/**
 * 绑定授权信息
 */
fun bindAgreementText(agreementText:TextView){

    val mSpannableString = SpannableString(agreementText.text.toString())
    val sixClickListener = ClickListenerSpan(AuthorizeSixListener())
    val sevenClickListener = ClickListenerSpan(AuthorizeSevenListener())

    // Offsets 7–16 open tag 6 and 18 to the end open tag 7, so the text must be at least 18
    // characters long.
    ComUtils.applySpans(mSpannableString, 7, 16, ColorIds.com_base_blue, sixClickListener)
    ComUtils.applySpans(mSpannableString, 18, mSpannableString.length, ColorIds.com_base_blue, sevenClickListener)

    // LinkMovementMethod lets the TextView route taps to the spans.
    agreementText.movementMethod = LinkMovementMethod.getInstance()
    agreementText.highlightColor = ColorUtils.getColor(ColorIds.com_trans)
    agreementText.text = mSpannableString
    agreementText.setText(mSpannableString)
}

/**
 * 导航到授权
 */
fun navigateToAuthorize(tag: Int){
    // The receiving activity reads the tag back under KEY_AUTHORIZE_TAG.
    ARouter.getInstance().build(AUTHORIZE_ACTIVITY)
            .withInt(KEY_AUTHORIZE_TAG, tag)
            .navigation()
}
