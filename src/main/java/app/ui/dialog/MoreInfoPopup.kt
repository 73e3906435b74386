/*
 * Shows a popup menu beside a target view, offering rename, delete or add-to-account. A tap is
 * reported as 1, 2 or 3 to OnMoreSelectListener after the popup is dismissed. The constructor sets
 * the activity, then initPopWindow inflates the menu layout into a 180×130 dp PopupWindow and
 * shows it at once through calculatePopWindowPos. Because of that, setMode and setListener act on
 * a popup that is already visible. Opening sets the window alpha to 0.9, and both dismiss and the
 * dismiss listener set it back to 1.0.
 */
package app.ui.dialog

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import app.ui.base.PopupBase
import app.util.AppLog
import app.util.ComUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

class MoreInfoPopup(context: Activity, rootView: View,private val targetView: View) : PopupBase(),
    View.OnClickListener {

    /**
     * Mode 1 keeps only add-to-account; any other value keeps only rename and delete.
     */
    private var mode: Int = 0
    private lateinit var addToAccountText: TextView
    private lateinit var modifyNameText: TextView
    private lateinit var delDevText: TextView
    private lateinit var arrowUpImg: ImageView
    private lateinit var arrowDownImg: ImageView

    init {
        contentView = rootView
        // Must be set before initPopWindow, which inflates with this activity.
        activity = context
        initPopWindow()
        initData()
        // Runs after initPopWindow because the lateinit menu views are looked up there.
        setClickListeners()
        setWindowAlpha(0.9f)
    }

    /**
     * Declared after the init block, so its initializer runs afterwards in declaration order and
     * would reset anything assigned during init.
     */
    private var listener: OnMoreSelectListener? = null

    override fun dismiss() {
        super.dismiss()
        // Restores full alpha even when dismiss is called directly rather than through the
        // window's dismiss listener.
        setWindowAlpha(1.0f)
        AppLog.debug("MainDevListMorePop dismiss ")
    }

    fun calculatePopWindowPos(anchorView: View, contentView: View) {
        LogUtils.d("calculatePopWindowPos anchorView --> ${anchorView.id}")
        val windowPos = IntArray(2)
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorHeight = anchorView.height
        val anchorWidth = anchorView.width
        val screenHeight = ScreenUtils.getScreenHeight()
        val screenWidth = ScreenUtils.getScreenWidth()
        // A measure spec of 0 is UNSPECIFIED, so the menu reports its natural size rather than the
        // 180×130 dp window size.
        contentView.measure(0, 0)
        val popHeight = contentView.measuredHeight
        val popWidth = contentView.measuredWidth
        // The popup flips above the anchor when the space below is smaller than the menu. For
        // example, with a 2000 px screen, an anchor at y 1800 that is 100 px tall, and a 300 px
        // menu, only 100 px is free, so it shows above.
        val isNeedShowUp = screenHeight - anchorLoc[1] - anchorHeight < popHeight
        LogUtils.d("calculatePopWindowPos isNeedShowUp --> $isNeedShowUp")
        if (!isNeedShowUp) {
            arrowUpImg.visibility = View.VISIBLE
            arrowDownImg.visibility = View.GONE
            val newParams = ViewGroup.MarginLayoutParams(arrowUpImg.layoutParams)
            // When there is more than 90 dp left of the menu's width, the menu is right-aligned:
            // its 180 dp width ends 20 px past the anchor's right edge. Otherwise it is centred on
            // the anchor's left edge. The arrow margin is 150 dp or 90 dp to match.
            if (anchorLoc[0] - popWidth > SizeUtils.dp2px(90f)) {
                newParams.setMargins(SizeUtils.dp2px(150f), 0,0,0)
                windowPos[0] = anchorLoc[0] + anchorWidth - SizeUtils.dp2px(180f)+20
            }else {
                newParams.setMargins(SizeUtils.dp2px(90f), 0,0,0)
                windowPos[0] = anchorLoc[0] - popWidth / 2
            }
            // Places the top of the popup just under the anchor.
            windowPos[1] = anchorLoc[1] + anchorHeight
            val layoutParams = LinearLayout.LayoutParams(newParams)
            arrowUpImg.layoutParams = layoutParams
        } else {
            arrowUpImg.visibility = View.GONE
            arrowDownImg.visibility = View.VISIBLE
            val newParams = ViewGroup.MarginLayoutParams(arrowDownImg.layoutParams)
            // Places the popup above the anchor with its bottom 40 px below the anchor's top. With
            // the example numbers above, y is 1800 - 300 + 40 = 1540.
            windowPos[1] = anchorLoc[1] - popHeight + 40
            if (anchorLoc[0] - popWidth > SizeUtils.dp2px(90f)) {
                newParams.setMargins(SizeUtils.dp2px(150f), 0,0,0)
                windowPos[0] = anchorLoc[0] + anchorWidth - SizeUtils.dp2px(180f)+20
            }else {
                newParams.setMargins(SizeUtils.dp2px(90f), 0,0,0)
                windowPos[0] = anchorLoc[0] - popWidth / 2
            }
            val layoutParams = LinearLayout.LayoutParams(newParams)
            arrowDownImg.layoutParams = layoutParams
        }
        // With TOP or START gravity, the computed values are offsets from the screen's top-left.
        popupWindow?.showAtLocation(
            anchorView,
            Gravity.TOP or Gravity.START,
            windowPos[0],
            windowPos[1]
        )
    }

    fun setWindowAlpha(alpha: Float) {
        // Does nothing when there is no activity or window.
        val window = activity?.window
        if (window != null) {
            val attributes = window.attributes
            val attributes1 = window.attributes
            attributes1.alpha = alpha
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = attributes
        }
    }


    private fun initPopWindow() {
        val contentView = View.inflate(
            activity,
            LayoutRes2.main_dlg_more_info, null
        )
        popupWindow = PopupWindow(
            contentView, SizeUtils.dp2px(180f),
            SizeUtils.dp2px(130f)
        )
        popupWindow?.isOutsideTouchable = true
        popupWindow?.isTouchable = true
        // A background drawable plus outside-touchable and focusable lets taps outside close the
        // popup.
        popupWindow?.setBackgroundDrawable(ColorDrawable())
        popupWindow?.isFocusable = true
        modifyNameText = contentView.findViewById(ResourceIds.modify_dev_name_text)
        delDevText = contentView.findViewById(ResourceIds.del_dev_text)
        addToAccountText = contentView.findViewById(ResourceIds.add_dev_to_account_text)
        arrowUpImg = contentView.findViewById(ResourceIds.arrow_up_img)
        arrowDownImg = contentView.findViewById(ResourceIds.arrow_down_img)
        // Covers dismissals by PopupWindow itself, such as outside taps, which do not go through
        // this class's dismiss.
        popupWindow?.setOnDismissListener { setWindowAlpha(1.0f) }
        // The popup is shown here, during construction.
        calculatePopWindowPos(targetView, contentView)
    }

    fun setListener(listener: OnMoreSelectListener):MoreInfoPopup {
        this.listener = listener
        return this
    }

    /**
     * Only hides items and never shows them again, so calling it twice with different modes leaves
     * fewer items.
     */
    fun setMode(mode:Int):MoreInfoPopup {
        this.mode = mode
        if (this.mode == 1) {
            modifyNameText.visibility = View.GONE
            delDevText.visibility = View.GONE
        }else {
            addToAccountText.visibility = View.GONE
        }
        return this
    }

    fun setClickListeners() {
        modifyNameText.setOnClickListener(this)
        delDevText.setOnClickListener(this)
        addToAccountText.setOnClickListener(this)
    }

    fun select(index:Int) {
        // Dismisses first, so the listener runs with the popup already closed.
        dismiss()
        listener?.onSelect(index)
    }

    override fun onClick(v: View) {
        // Taps that come too quickly after the last one are ignored.
        if (ComUtils.isFastClick()) {
            return
        }
        when(v.id) {
            ResourceIds.modify_dev_name_text -> {
                select(1)
            }
            ResourceIds.del_dev_text -> {
                select(2)
            }
            ResourceIds.add_dev_to_account_text -> {
                select(3)
            }
        }
    }

    fun initData() {

    }

    open fun initExtra() {

    }

    interface OnMoreSelectListener {
        /**
         * which is 1 for rename, 2 for delete and 3 for add to account.
         */
        fun onSelect(which:Int)
    }
}
