/*
 * Shows a full-width drop-down list of WAN entries under a target view. It reports the picked
 * entry and the popup's shown or hidden state to a single WanSelectListener. Construction inflates
 * the list, binds a WanListAdapter and dims the host window; dismissal restores full alpha. The
 * listener is dereferenced with !!, so setListener must be called before show.
 */
package app.popup

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R.layout as ResLayout
import app.ids.ViewIds
import app.ap.model.PopupHolder
import app.acap.ui.adapter.WanListAdapter
import app.ui.base.IntValueListener
import app.util.AppLog
import hik.wireless.acap.bean.ACAPWanBean

class WanListPopup(
    context: Activity,
    rootView: View,
    private val targetView: View,
    list: List<ACAPWanBean>,
    wanText: String
) : PopupHolder(), View.OnClickListener {

    /**
     * onSelected receives the popup itself along with the picked item. onVisibilityChanged is sent
     * true from show and false when the popup closes.
     */
    interface WanSelectListener<T> {

        fun onSelected(popup: PopupHolder, info: T)

        fun onVisibilityChanged(visibility: Boolean)
    }




    private var listener: WanSelectListener<ACAPWanBean>? = null




     lateinit  var recyclerView: RecyclerView

    fun setListener( listener: WanSelectListener<ACAPWanBean>): WanListPopup {
        this.listener = listener
        return this
    }
    /**
     * Kotlin runs property initializers and init blocks in textual order, so these run before the
     * init block below. wanText starts empty, and init overwrites it with the constructor value
     * before the adapter reads it.
     */
    private var DataList: List<ACAPWanBean> =list
    private var wanText: String = ""

    override fun onClick(view: View) {
    }

    override fun dismissPopup() {
        super.dismissPopup()
        AppLog.debug("WanListPop dismiss is run ")
        listener!!.onVisibilityChanged(false)
    }

    fun initData() {
    }

    fun initListeners() {}

    fun setBackgroundAlpha(bgAlpha: Float) {
        val window = activity?.window
        //set LayoutParams
        window?.let {
            val lp = it.getAttributes()
            // getAttributes returns the window's own attribute object, so this write also changes
            // lp, and setAttributes then applies it to the window.
            it.getAttributes().alpha = bgAlpha
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setAttributes(lp)
        }
    }

    fun setupPopupWindow() {
        val contentView = View.inflate(activity, ResLayout.acap_dlg_wan_list_layout, null) //设置View

        popupWindow = PopupWindow(
            contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow!!.let {
            it.isOutsideTouchable = true
            it.isTouchable = true
            // With a background set and the popup focusable and outside-touchable, a tap outside
            // closes it and runs the dismiss listener below.
            it.setBackgroundDrawable(BitmapDrawable())
            it.isFocusable = true
        }
        //设置控件
        recyclerView= contentView.findViewById<RecyclerView>(ViewIds.wan_list_recycler_view)
        //设置布局管理器
        recyclerView.layoutManager = LinearLayoutManager(activity)
        //设置适配器
        val adapter = WanListAdapter(activity!!, DataList, wanText)

        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object :IntValueListener{
            override fun onValue(position: Int) {
                // The adapter reports a row position, which is mapped back to its bean through the
                // adapter's own items. The popup stays open here.
                notifyWanSelected( adapter.getItems().get(position))
            }

        })

        popupWindow!!.setOnDismissListener {
            setBackgroundAlpha(1.0f)
            listener!!.onVisibilityChanged(false)
        }
    }

    private fun notifyWanSelected(item: ACAPWanBean) {
        listener!!.onSelected(
            this,
            item
        )
    }

    init {
         this.wanText = wanText;

            anchorView = rootView
            activity = context
            setupPopupWindow()
            initData()
            initListeners()
            // Dimming happens here at construction, before show; the dismiss listener sets alpha
            // back to 1.0.
            setBackgroundAlpha(0.9f)

    }

    fun show() {

        // Opens below targetView, shifted 150 px to the left with no vertical offset.
        popupWindow!!.showAsDropDown(
            targetView,
            -150,
            0
        )
        listener!!.onVisibilityChanged(true)
    }



}
