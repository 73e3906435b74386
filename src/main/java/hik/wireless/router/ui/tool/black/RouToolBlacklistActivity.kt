/*
 * Shows the router's blacklist, lets the user remove one entry or a batch of selected entries, and
 * keeps the selection UI in step with the list. The model's blackList LiveData is the single
 * source: loadBlacks fills it, and its observer resets edit mode and hands the list to the
 * adapter. Selection lives as isSelect and isCanSelectStatus flags on the BlackListBean objects in
 * model.blackList.value, so the row click handler, select-all, getTargetItems and
 * updateSelectionState all read and write those same objects by position. Deletions go through a
 * ConfirmDialog before model.removeBlacks is called.
 */
package hik.wireless.router.ui.tool.black

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import hik.wireless.baseapi.bean.BlackListBean
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.ConfirmDialog
import app.span.ToastUtil
import com.hikvision.hikwifi.R
import app.terminal.adapter.BlackListAdapter

/**
 * 黑名单列表页 Activity
 */
@Route(path = "/router/tool_blacklist_activity")
class RouToolBlacklistActivity : AppCompatActivity() {

    /**
     * Both are assigned in onCreate before any listener or observer can run, so later uses never
     * see an uninitialised property.
     */
    private lateinit var model: RouToolBlackListModel
    private lateinit var adapter: BlackListAdapter

    /** 标识当前页面是否处于被编辑模式（多选删除等操作） */
    private var editMode = false

    /**
     * Order matters: the model and adapter are created before the listeners that use them are
     * attached and before the first load and observe.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rou_activity_tool_blacklist)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))

        // 初始化 ViewModel
        model = ViewModelProvider(this).get(RouToolBlackListModel::class.java)
        
        // 初始化适配器
        adapter = BlackListAdapter(R.layout.rou_item_black_list, ArrayList())
        findViewById<RecyclerView>(R.id.black_recycler).run {
            layoutManager = LinearLayoutManager(this@RouToolBlacklistActivity)
            adapter = this@RouToolBlacklistActivity.adapter
        }

        // 下拉刷新时重新拉取黑名单
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener {
                // The spinner is turned off as soon as the load is requested, not when the new
                // list arrives through the observer.
                loadBlackList()
                findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            }
        // Only views registered here fire the child click listener below; without this call
        // neither delete nor row taps would reach it.
        adapter.addChildClickViewIds(R.id.content_layout, R.id.delete_layout)

        // 注册点击事件：点删除按钮、点整行选中
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as BlackListBean
            LogUtils.d("click wifi --> item")
            if (view.id === R.id.delete_layout) {
                // 点击了【删除】
                ConfirmDialog(this@RouToolBlacklistActivity).apply {
                    setHintText(R.string.com_tips_recover_del_black)
                    setOkTextColor(R.color.com_base_red)
                    setOkText(R.string.com_remove)
                    setOkListener(object : OkListener {
                        override fun onOk(dlg: DialogBase) {
                            dlg.dismiss()
                            // With a real position, getTargetItems returns a one-item list taken
                            // from the model's list at that index, so adapter and model order must
                            // match.
                            model.removeBlacks(getTargetItems(position)) // 删除当前条目
                            LogUtils.d("del black --> item:" + item.devMac)
                        }
                    })
                }.show()
            } else if (view.id === R.id.content_layout) {
                // 点击了【条目正文】，切换它的勾选状态
                val isSelect: Boolean? = model.blackList.value?.get(position)?.isSelect
                // Inverts the flag stored on the model's bean at the adapter position; the adapter
                // shows the same bean after notifyItemChanged.
                model.blackList.value?.get(position)?.isSelect = !isSelect!!
                this@RouToolBlacklistActivity.adapter.notifyItemChanged(position)
                // Recounts every selected bean, so the footer count and delete button follow each
                // toggle.
                updateSelectionState()
            }
        }

        // 发起首次拉取与观察
        loadBlackList()
        // The observer is tied to this Activity's lifecycle, and LiveData delivers its latest
        // value once the observer is active, so loading first does not lose the result.
        observeBlackList()

        // 绑定其他点击事件监听
        setListener()
    }

    /** 绑定页面点击事件 */
    fun setListener() {
        // 点击左上角返回按钮
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener { finish() }

        // 点击列表最上方功能区的【编辑】按钮
        findViewById<TextView>(R.id.edit_txt).setOnClickListener {
            editMode = true
            updateEditMode()
        }

        // 点击列表最上方功能区的【取消】按钮
        findViewById<TextView>(R.id.cancel_txt).setOnClickListener {
            editMode = false
            updateEditMode()
        }

        // 点击【全选】字样文本
        findViewById<TextView>(R.id.sel_all_txt).setOnClickListener {
            // The label doubles as the state: if it reads com_sel_all, every bean is marked
            // selected and the label becomes com_sel_all_cancel; otherwise all are cleared and the
            // label goes back.
            val selAllTxtView = findViewById<TextView>(R.id.sel_all_txt)
            // 根据按钮上的文字判断是【全选】还是【取消全选】
            val isSelAll = selAllTxtView.text == getString(R.string.com_sel_all)
            if (isSelAll) {
                model.blackList.value?.forEach { item: BlackListBean -> item.isSelect = true }
                selAllTxtView.text = getString(R.string.com_sel_all_cancel)
            } else {
                model.blackList.value?.forEach { item: BlackListBean -> item.isSelect = false }
                selAllTxtView.text = getString(R.string.com_sel_all)
            }

            // Every row may have changed, so the whole list is redrawn before recounting.
            adapter.notifyDataSetChanged()
            updateSelectionState()
        }

        // 点击底部【删除】按钮批量移除选中的黑名单记录
        findViewById<ImageView>(R.id.com_del_all_iv).setOnClickListener {
            val selTxtView = findViewById<TextView>(R.id.com_del_total_num_tv)
            // Matches the text updateSelectionState writes when selNum is 0, so an empty selection
            // shows a toast instead of the dialog.
            if (selTxtView.text == getString(R.string.com_sel_dev_size, 0)) {
                // 未选中任何条目时给出提示
                ToastUtil.showFailRes(R.string.com_remove_blacklist_select_tips)
                return@setOnClickListener
            }
            
            // 确认删除的警告对话框
            ConfirmDialog(this).apply {
                setHintText(R.string.com_tips_recover_del_black)
                setOkTextColor(R.color.com_base_red)
                setOkText(R.string.com_remove)
                setOkListener(object : OkListener {
                    override fun onOk(dlg: DialogBase) {
                        dlg.dismiss()
                        // index = -1 表示取出全部勾选的记录
                        model.removeBlacks(getTargetItems(-1))
                        LogUtils.d("del all black --> ")
                    }
                })
            }.show()
        }
    }

    /**
     * 取出待删除的黑名单条目
     * @param index 为 -1 时返回全部勾选的条目；否则返回该位置的条目
     */
    private fun getTargetItems(index: Int): ArrayList<BlackListBean> {
        // Stays empty when the model has no list yet or nothing is selected, and removeBlacks then
        // receives an empty list.
        val s = ArrayList<BlackListBean>()
        if (index == -1) {
            // 收集全部勾选的条目
            model.blackList.value?.forEach { item: BlackListBean -> 
                if(item.isSelect) {
                    s.add(item)
                }
            }
        } else {
            // 取指定位置的条目
            model.blackList.value?.get(index)?.run { s.add(this) }
        }
        return s
    }

    /**
     * 拉取黑名单列表
     */
    private fun loadBlackList() {
        model.loadBlacks()
    }

    /** 根据编辑模式切换顶部按钮、底部操作栏及条目的可选状态 */
    private fun updateEditMode() {
        // Entering edit mode shows cancel, select-all and the bottom delete bar and hides the edit
        // button.
        if (editMode) {
            findViewById<TextView>(R.id.cancel_txt).visibility = View.VISIBLE
            findViewById<TextView>(R.id.sel_all_txt).visibility = View.VISIBLE
            findViewById<TextView>(R.id.edit_txt).visibility = View.GONE
            findViewById<LinearLayout>(R.id.delete_opr_layout).visibility = View.VISIBLE

            // 所有条目进入可选状态
            val blacks: ArrayList<BlackListBean>? = model.blackList.value
            blacks?.let {
                for (item in it) {
                    // The adapter reads this flag to show rows as selectable; it is set on the
                    // model's beans, so it holds until the list is replaced or edit mode ends.
                    item.isCanSelectStatus = true
                }
            }

            adapter.notifyDataSetChanged()
            // 编辑模式下禁用下拉刷新
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = false
        } else {
            // 退出编辑模式，恢复只读样式
            findViewById<TextView>(R.id.cancel_txt).visibility = View.GONE
            findViewById<TextView>(R.id.sel_all_txt).visibility = View.GONE
            findViewById<TextView>(R.id.edit_txt).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.delete_opr_layout).visibility = View.GONE

            // 清除所有条目的可选与勾选状态
            val blacks: ArrayList<BlackListBean>? = model.blackList.value
            blacks?.let {
                for (item in it) {
                    item.isCanSelectStatus = false
                    // Clearing isSelect here means the count below drops to 0 and the delete
                    // button is disabled after leaving edit mode.
                    item.isSelect = false
                }
            }
            // Resets the label so the next select-all tap selects rather than clears.
            findViewById<TextView>(R.id.sel_all_txt).text = getString(R.string.com_sel_all)
            // 恢复下拉刷新
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = true
        }

        // 刷新底部选中数量
        updateSelectionState()

        adapter.notifyDataSetChanged()
    }

    /**
     * 统计勾选数量，并更新底部数量文本与删除按钮状态
     */
    private fun updateSelectionState() {
        // 统计已勾选的条目数量
        var selNum = 0
        val blacks: ArrayList<BlackListBean>? = model.blackList.value
        blacks?.let {
            for (item in it) {
                if (item.isSelect) {
                    selNum++
                }
            }
        }
        
        // For example, three selected beans format com_sel_dev_size with 3; zero selected gives
        // the exact string the delete handler compares against.
        findViewById<TextView>(R.id.com_del_total_num_tv).text = getString(R.string.com_sel_dev_size, selNum)

        // The delete button is enabled only when at least one bean is selected; at zero it is
        // disabled and drawn half transparent.
        if (selNum > 0) {
            // 有选中项时启用删除按钮
            findViewById<ImageView>(R.id.com_del_all_iv).alpha = 1.0f
            findViewById<ImageView>(R.id.com_del_all_iv).isEnabled = true
        } else {
            // 无选中项时禁用删除按钮
            findViewById<ImageView>(R.id.com_del_all_iv).isEnabled = false
            findViewById<ImageView>(R.id.com_del_all_iv).alpha = 0.5f
        }
    }

    /** 观察黑名单数据，切换列表与空页面的显示 */
    private fun observeBlackList() {
        model.blackList.observe(this, Observer<ArrayList<BlackListBean>> { devList ->
            // A list update leaves edit mode, so the selected count and the delete button match
            // the new list.
            editMode = false
            updateEditMode()
            // The adapter gets the list only when it is non-null and non-empty; an empty or null
            // result shows the empty layout and hides the edit button instead.
            if (devList != null && devList.isNotEmpty()) {
                findViewById<RelativeLayout>(R.id.body_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.empty_layout).visibility = View.GONE
                adapter.setList(devList)
                findViewById<TextView>(R.id.edit_txt).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.body_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.edit_txt).visibility = View.GONE
            }
            // Cancel and select-all stay hidden after every update, matching the edit mode reset
            // above.
            findViewById<TextView>(R.id.cancel_txt).visibility = View.GONE
            findViewById<TextView>(R.id.sel_all_txt).visibility = View.GONE
        })
    }
}
