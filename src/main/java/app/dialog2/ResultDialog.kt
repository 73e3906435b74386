/*
 * A centred result panel with a title, an icon, a description, a next-step action and a close
 * icon. As with the other dialogs, construction binds the views and click handlers at once, so the
 * chained setters can style it immediately. Close notifies cancelListener and then dismisses;
 * tapping the next-step text passes that text's current content to confirmListener and leaves the
 * dialog open.
 */
package app.dialog2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.CancelListener
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import com.hikvision.hikwifi.R.layout as LayoutIds
import app.ui.ids.ViewIds
import com.blankj.utilcode.util.ColorUtils

class ResultDialog(context: Context) : DialogBase(){
    private var cancelListener: CancelListener? = null
    private var confirmListener: TextConfirmListener<String>? = null
    private lateinit var titleText: TextView
    private lateinit var closeIcon: ImageView
    private lateinit var nextStepText: TextView
    private lateinit var descriptionText: TextView
    private lateinit var resultIcon: ImageView

    init {
        initDialog(context, LayoutIds.com_dlg_center_add_result_layout)
        setGravity(Gravity.CENTER)
    }

    fun setCancelListener(cancelListener: CancelListener): ResultDialog {
        this.cancelListener = cancelListener
        return this
    }

    fun setCancelable(cancelable: Boolean): ResultDialog {
        // Covers both outside touches and the back key, so false keeps the dialog up until close
        // is pressed or a listener dismisses it.
        dialog?.setCanceledOnTouchOutside(cancelable)
        dialog?.setCancelable(cancelable)
        return this
    }

    fun boldNextStepText(): ResultDialog {
        // Fake bold thickens the existing typeface through the paint instead of switching to a
        // bold font.
        nextStepText!!.paint.isFakeBoldText = true
        return this
    }

    fun setConfirmListener(confirmListener: TextConfirmListener<String>): ResultDialog {
        this.confirmListener = confirmListener
        return this
    }

    fun setNextStepText(text: Int): ResultDialog {
        nextStepText!!.setText(text)
        return this
    }

    fun setDescriptionText(text: Int): ResultDialog {
        descriptionText!!.setText(text)
        return this
    }

    fun setResultIcon(resId: Int): ResultDialog {
        resultIcon!!.setImageResource(resId)
        return this
    }

    fun setTitleText(text: Int): ResultDialog {
        titleText!!.setText(text)
        return this
    }

    fun setTitleColor(color: Int): ResultDialog {
        titleText!!.setTextColor(ColorUtils.getColor(color))
        return this
    }

    override fun initViews() {
        titleText = findRootViewById<TextView>(ViewIds.add_result_tv) as TextView
        resultIcon = findRootViewById<ImageView>(ViewIds.add_result_iv) as ImageView
        descriptionText = findRootViewById<TextView>(ViewIds.add_result_des_tv) as TextView
        nextStepText = findRootViewById<TextView>(ViewIds.add_result_next_tv) as TextView
        closeIcon = findRootViewById<ImageView>(ViewIds.close_iv) as ImageView
    }

    override fun initListeners() {
        // The listener runs before dismiss, while the dialog is still showing.
        closeIcon!!.setOnClickListener { v: View? ->
            if (cancelListener != null) {
                cancelListener?.onCancel(this)
            }
            dismiss()
        }
        // The label itself is the value sent, so after setNextStepText the listener receives that
        // resolved string.
        nextStepText!!.setOnClickListener { v: View? ->
            confirmListener?.onConfirm(
                    this,
                    nextStepText!!.text.toString()
            )
        }
    }

    override fun initData() {
    }
}
