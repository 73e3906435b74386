/*
 * Shows a centered dialog with a single button, whose title, message, OK text and OK color are set
 * through chained setters that each return the dialog. By default the OK button only dismisses it.
 */
package app.dialog2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.ui.base.DialogBase
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds
import com.blankj.utilcode.util.ColorUtils

class HintDialog(context: Context) : DialogBase() {
    private lateinit var titleText: TextView
    private lateinit var hintText: TextView
    private lateinit var okButton: TextView

    override fun initData() {}

    override fun initViews() {
        titleText = findRootViewById(ViewIds.title_txt) as TextView
        hintText = findRootViewById(ViewIds.hint_txt) as TextView
        okButton = findRootViewById(ViewIds.ok_btn) as TextView
    }

    override fun initListeners() {
        // Default handler; it is dropped if setOkClickListener replaces it.
        okButton.setOnClickListener { dismiss() }
    }

    init {
        initDialog(context, LayoutIds.com_dlg_center_hint_layout)
        setGravity(Gravity.CENTER)
    }

    fun setHintText(@StringRes resId: Int): HintDialog {
        hintText.setText(resId)
        return this
    }

    fun setOkText(@StringRes resId: Int): HintDialog {
        okButton.setText(resId)
        return this
    }

    fun setOkTextColor(@ColorRes resId: Int): HintDialog {
        okButton.setTextColor(ColorUtils.getColor(resId))
        return this
    }

    /**
     * Replaces whatever click handler OK currently has; the default one dismisses, so a
     * replacement must dismiss the dialog itself if it should close.
     */
    fun setOkClickListener(listen: View.OnClickListener): HintDialog {
        okButton.setOnClickListener(listen)
        return this
    }

    fun setTitleText(@StringRes resId: Int): HintDialog {
        titleText.setText(resId)
        return this
    }

}
