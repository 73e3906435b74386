/*
 * Presents a bottom dialog listing the week-day names from an array resource, lets the user toggle
 * each one, and hands the result to a TextConfirmListener when OK is pressed. Items are built once
 * in initViews and shared by the adapter, the tap listener, selectWeeks and the OK handler, which
 * all read or flip the same select flags. In single-choice mode OK yields just the selected names;
 * otherwise it yields a space-separated names string plus a digit mask. Cancel dismisses the
 * dialog, while OK leaves dismissal to the listener.
 */
package app.dialog2

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CheckListAdapter
import app.span.ListDivider
import app.ui.base.DialogBase
import app.ui.base.IntValueListener
import app.ui.base.TextConfirmListener
import com.hikvision.hikwifi.R.array as ArrayRes
import com.hikvision.hikwifi.R.drawable as DimenRes
import com.hikvision.hikwifi.R.layout as LayoutIds
import com.hikvision.hikwifi.R.string as StringRes
import app.ui.ids.ViewIds
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import hik.wireless.common.entity.ListItemEntity

class WeekSelectDialog(context: Activity) : DialogBase() {
    private lateinit var titleTxt: TextView
    private lateinit var okBtn: TextView
    private lateinit var cancelBtn: TextView
    private lateinit var recycler: RecyclerView
    private lateinit var adapter: CheckListAdapter
    private var items: List<ListItemEntity>? = null

    private var singleChoice = false
    private var listener: TextConfirmListener<ArrayList<String>>? = null


    init {
        initDialog(context, LayoutIds.com_dlg_list_layout)
        setGravity(Gravity.BOTTOM)
    }

    override fun initViews() {
        titleTxt = findRootViewById(ViewIds.title_txt) as TextView
        okBtn = findRootViewById(ViewIds.ok_btn) as TextView
        cancelBtn = findRootViewById(ViewIds.cancel_btn) as TextView
        recycler = findRootViewById(ViewIds.dlg_recycler) as RecyclerView
        items = buildItems()
        ClickUtils.applyPressedBgDark(okBtn)
        ClickUtils.applyPressedBgDark(cancelBtn)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.addItemDecoration(ListDivider(context, LinearLayoutManager.VERTICAL,
            DimenRes.com_divider_line_padding_left_10dp, false))
        adapter = CheckListAdapter(context, items!!)
        adapter.setSelectable(false)
        recycler.adapter = adapter
        // The adapter reports a row position; the flag is flipped on the shared item and only that
        // row is redrawn, so several days can be selected even when singleChoice is set.
        adapter.setListener(object: IntValueListener {
            override fun onValue(value: Int) {
                items!![value].select = !items!![value].select
                adapter.notifyItemChanged(value)
            }
        })
    }

    override fun initListeners() {
        cancelBtn.setOnClickListener { dismiss() }
        okBtn.setOnClickListener {
            // Tapping never clears other rows, so this list can hold more than one name; with
            // nothing selected the listener gets an empty list.
            if (singleChoice) {
                val textList = ArrayList<String>()
                items?.forEach { item ->
                    if (item.select) {
                        textList += item.name
                    }
                }
                listener?.onConfirm(this, textList)
            } else {
                var weekName = StringBuilder()
                var weekValue = StringBuilder()
                items?.forEach { item ->
                    if (item.select) {
                        // Each selected name is followed by a space, so the string keeps a
                        // trailing space, e.g. names A and C give "A C ".
                        weekName.apply {
                            append(item.name)
                            append(" ")
                        }
                        weekValue.append("1")
                    } else {
                        weekValue.append("0")
                    }
                }
                // Leading "0" followed by one flag per day; "11111111" when no days are listed
                if (weekValue.toString() == "") {
                    weekValue = StringBuilder("11111111")
                } else {
                    weekValue.insert(0, "0")
                }
                val textList = ArrayList<String>()
                textList += weekName.toString()
                textList += weekValue.toString()
                // The listener gets exactly two entries: index 0 is the names string and index 1
                // the mask.
                listener?.onConfirm(this, textList)
            }
        }
    }

    override fun initData() {
    }

    fun buildItems(): List<ListItemEntity> {
        val names = StringUtils.getStringArray(ArrayRes.com_week_cn)
        val list = ArrayList<ListItemEntity>()
        var i = 0
        for (item in names) {
            // Ids run 0, 1, 2 in array order, so an item's position matches its name's index in
            // the same array, which selectWeeks relies on.
            list += ListItemEntity(i++, item)
        }
        return list
    }

    fun setCancelTextColor(color: Int): WeekSelectDialog {
        // The argument goes through ColorUtils.getColor, so it is a color resource id, not an ARGB
        // value.
        cancelBtn.setTextColor(ColorUtils.getColor(color))
        return this
    }

    fun selectWeeks(info: String): WeekSelectDialog {
        if (info.isNotEmpty()) {
            val names = StringUtils.getStringArray(ArrayRes.com_week_cn)
            // An exact match with the every-day string selects all items; otherwise the string is
            // split on single spaces and, after clearing all rows, only names found in the array
            // are selected. Unknown or empty tokens, such as the one after the trailing space in
            // the OK output, give index -1 and are skipped.
            if (info == context.getString(StringRes.com_everyday)) {
                items?.forEach { item -> item.select = true }
            } else {
                val weeks = info.split(" ")
                items?.forEach { item -> item.select = false }
                weeks.forEach { week->
                    val pos = names.indexOf(week)
                    if (pos >= 0 && pos < (items?.size ?: 0)) {
                        items?.get(pos)?.select = true
                    }
                }
            }
            adapter.notifyDataSetChanged()
        }
        return this
    }

    fun setSingleChoice(single: Boolean): WeekSelectDialog {
        singleChoice = single
        return this
    }

    fun setOkText(res: Int): WeekSelectDialog {
        okBtn.visibility = View.VISIBLE
        okBtn.setText(res)
        return this
    }

    fun setListener(listener: TextConfirmListener<ArrayList<String>>): WeekSelectDialog {
        this.listener = listener
        return this
    }

    fun setTitle(res: Int): WeekSelectDialog {
        titleTxt.setText(res)
        return this
    }
}
