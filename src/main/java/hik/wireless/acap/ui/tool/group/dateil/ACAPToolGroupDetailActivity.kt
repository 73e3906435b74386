/*
 * Shows the access points of one group, named by the launching intent, and lets the user remove
 * them from it, either one row at a time or as a multi-selection, each time through one shared
 * confirmation dialog. onCreate wires the view model, list adapter, dialog and click handlers in a
 * fixed order, and onResume and the observers refetch the group's list and return the screen to
 * plain viewing. Selection lives on the list beans themselves (isCanSelectStatus, isSelected), and
 * setEditMode and updateSelectedCount copy it into selectedAps and the delete bar. The dialog's OK
 * handler reads inDeleteMode to choose between the selection and the single-row pendingGroupList,
 * and passes either to the view model.
 */
package hik.wireless.acap.ui.tool.group.dateil

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils

import com.chad.library.adapter.base.listener.OnItemChildClickListener as b_2
import com.hikvision.hikwifi.R
import app.acap.ui.adapter.ApDetailAdapter
import app.dialog2.ConfirmDialog
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.ComUtils

import hik.wireless.acap.ui.tool.group.list.ACAPToolGroupListViewModel
import hik.wireless.baseapi.entity.acap.APGroupList

import kotlinx.android.synthetic.main.acap_activity_tool_group_detail.*
import kotlinx.android.synthetic.main.com_list_empty_layout.view.*

@Route(path = "/acap/tool_group_detail_activity")
class ACAPToolGroupDetailActivity : AppCompatActivity(), View.OnClickListener {
    // Shared with the group list screen; its AP list LiveData is both the adapter's source and the
    // place where selection flags are set.
    lateinit var model: ACAPToolGroupListViewModel
    lateinit var adapter: ApDetailAdapter
    // True when the dialog was opened from the batch delete icon and false when opened from a
    // row's delete area; the OK handler branches on it.
    private var inDeleteMode = false
    private lateinit var deleteDialog: ConfirmDialog
    var groupName: String = ""
    // Never added to piecemeal: it is cleared and refilled from the beans' isSelected flags by
    // setEditMode and updateSelectedCount.
    private val selectedAps = ArrayList<APGroupList.APGroupListBean.APListBean>()
    // Holds the one-AP request built when a row's delete area is tapped; it is read only when
    // inDeleteMode is false.
    private var pendingGroupList = APGroupList()

    override fun onClick(v: View?) {
        // Returns early when ComUtils.isFastClick() reports true, so nothing below runs for that
        // tap.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.title_left_btn -> finish()
            R.id.title_more_btn -> navigateToChoice()
            R.id.title_del_btn -> setEditMode(MODE_EDIT)
            R.id.acap_group_ap_select_all -> {
                // The button's current label decides the toggle: the cancel label means everything
                // is selected, so MODE_EDIT clears all selections; any other label selects all.
                if (acap_group_ap_select_all.text == getString(R.string.com_sel_all_cancel)) {
                    setEditMode(MODE_EDIT)
                } else {
                    setEditMode(MODE_SELECT_ALL)
                }
            }
            R.id.acap_group_ap_select_cancel -> {
                setEditMode(MODE_VIEW)
            }
            R.id.acap_group_ap_delete_iv -> {
                // Set before showing so the OK handler sends selectedAps rather than an older
                // single-row request.
                inDeleteMode = true
                deleteDialog.show()
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_tool_group_detail)
        // Order matters: initData creates the model, initViews creates the adapter and
        // deleteDialog, setListeners then attaches to the adapter, and subscribeUI comes last
        // because its observers call setEditMode, which touches the adapter.
        initData()
        initViews()
        setListeners()
        subscribeUI()
    }

    override fun onResume() {
        super.onResume()
        //刷新分组下的设备列表
        model.requestApListByGroupName(groupName)
        //恢复初始页面状态
        setEditMode(MODE_VIEW)
        // A dialog left open is closed because the mode reset above has just cleared the selection
        // it would have deleted.
        if (deleteDialog.isShowing) {
            deleteDialog.dismiss()
        }
    }

    private fun initDeleteDialog() {

        deleteDialog = ConfirmDialog(this).apply {
            setHintText(R.string.com_confirm_delete_ap)
            setOkTextColor(R.color.com_base_red)
            setOkListener(object : OkListener {
                override fun onOk(dlg: DialogBase) {
                    dlg.dismiss()
                    if (inDeleteMode) {
                        // Wraps the selection in the same nesting the row delete uses: one group
                        // bean named groupName that holds the chosen APs.
                        val groupList = APGroupList()
                        val groupListBeanList: ArrayList<APGroupList.APGroupListBean> = ArrayList()
                        val groupListBean = APGroupList.APGroupListBean()
                        groupListBean.apGroupName = groupName
                        //重新打包选中的设备
                        val deleteApList: ArrayList<APGroupList.APGroupListBean.APListBean> = ArrayList()
                        // Copying into a new list means a later selectedAps.clear() does not empty
                        // the list inside this request.
                        deleteApList.addAll(selectedAps)
                        groupListBean.apList = (deleteApList)
                        groupListBeanList.add(groupListBean)
                        groupList.apGroupList = groupListBeanList
                        // The second argument is the literal "default-group", the same name
                        // setToolbarState checks to hide the delete entry.
                        model.deleteApFromGroup(groupList, "default-group")
                    } else {
                        model.deleteApFromGroup(pendingGroupList, "default-group")
                    }
                }
            })
        }
    }

    private fun initData() {
        model = ViewModelProvider(this).get(ACAPToolGroupListViewModel::class.java)
        // A missing extra leaves groupName empty, and the empty name is still used for the title
        // and every request.
        groupName = intent.getStringExtra(EXTRA_NAME) ?: ""
        LogUtils.d("initData groupName --> $groupName")
        title_txt.text = groupName
    }

    private fun initViews() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)
        title_more_btn.visibility = View.VISIBLE
        title_del_btn.visibility = View.GONE
        adapter = ApDetailAdapter()
        ap_group_recycler.layoutManager = LinearLayoutManager(this)
        ap_group_recycler.adapter = adapter
        val view = View.inflate(this, R.layout.com_list_empty_layout, null)
        view.com_lis_empty_text.setText(R.string.com_dev_empty)
        adapter.setEmptyView(view)
        // Built here so deleteDialog exists before setListeners and onResume use it.
        initDeleteDialog()
    }

    // Resets the selection state, then applies the given mode
    private fun setEditMode(mode: Int) {
        // Every mode first gets the viewing toolbar, a zero count and a disabled delete icon; the
        // branches below then change only what differs.
        setToolbarState(false)
        acap_group_ap_delete_num.text = getString(R.string.com_sel_ap_size, 0)
        selectedAps.clear()
        acap_group_ap_delete_iv.isEnabled = false
        acap_group_ap_delete_iv.alpha = DISABLE_ALPHA
        // Pull-to-refresh is turned off in both selection modes, since its handler resets to
        // MODE_VIEW and would drop the selection.
        ap_group_refresh.isEnabled = true
        when (mode) {
            MODE_EDIT -> {
                setToolbarState(true)
                ap_group_refresh.isEnabled = false
                acap_group_ap_select_all.setText(R.string.com_sel_all)
                model.exposeApListByGroupName().value?.forEach {
                    it.isCanSelectStatus = true
                    it.isSelected = false
                }
            }
            MODE_SELECT_ALL -> {
                setToolbarState(true)
                ap_group_refresh.isEnabled = false
                acap_group_ap_select_all.setText(R.string.com_sel_all_cancel)
                model.exposeApListByGroupName().value?.let {
                    // With three APs, all three get flagged and added, the count shows 3 and the
                    // delete icon is enabled; with an empty list it stays disabled.
                    for (i in it.indices) {
                        it[i].isCanSelectStatus = true
                        it[i].isSelected = true
                        selectedAps.add(it[i])
                    }
                }
                acap_group_ap_delete_num.text = getString(R.string.com_sel_ap_size, selectedAps.size)
                if (selectedAps.size > 0) {
                    acap_group_ap_delete_iv.alpha = NORMAL_ALPHA
                    acap_group_ap_delete_iv.isEnabled = true
                }
            }
            MODE_VIEW -> {
                setToolbarState(false)
                model.exposeApListByGroupName().value?.forEach {
                    it.isCanSelectStatus = false
                    it.isSelected = false
                }
            }
        }
        // One notify after all flags change redraws every row's checkbox state.
        adapter.notifyDataSetChanged()
    }

    // Rebuilds the selection from scratch on each call, so unticking one of four selected rows
    // leaves num and selectedAps.size both at 3.
    private fun updateSelectedCount() {
        selectedAps.clear()
        acap_group_ap_delete_iv.isEnabled = false
        acap_group_ap_delete_iv.alpha = DISABLE_ALPHA
        var num = 0
        model.exposeApListByGroupName().value?.let {
            for (bean in it) {
                if (bean.isSelected) {
                    num++
                    selectedAps.add(bean)
                }
            }
        }
        acap_group_ap_delete_num.text = getString(R.string.com_sel_ap_size, num)
        if (num > 0) {
            acap_group_ap_delete_iv.alpha = NORMAL_ALPHA
            acap_group_ap_delete_iv.isEnabled = true
        }
    }

    private fun setListeners() {
        title_left_btn.setOnClickListener(this@ACAPToolGroupDetailActivity)
        title_more_btn.setOnClickListener(this@ACAPToolGroupDetailActivity)
        title_del_btn
                .setOnClickListener(this@ACAPToolGroupDetailActivity)
        acap_group_ap_select_all
                .setOnClickListener(this@ACAPToolGroupDetailActivity)
        acap_group_ap_select_cancel
                .setOnClickListener(this@ACAPToolGroupDetailActivity)
        acap_group_ap_delete_iv
                .setOnClickListener(this@ACAPToolGroupDetailActivity)
        adapter.addChildClickViewIds(R.id.delete_layout, R.id.content_layout)
        adapter.setOnItemChildClickListener(b_2 { _, view, position ->
            if (view.id == R.id.delete_layout) {
                // A row delete builds a one-AP request in pendingGroupList and clears inDeleteMode
                // before showing the dialog, so OK deletes just this AP.
                val bean = adapter.data[position] as APGroupList.APGroupListBean.APListBean
                pendingGroupList = APGroupList()
                val apGroupList: ArrayList<APGroupList.APGroupListBean> = ArrayList()
                val apGroupListBean = APGroupList.APGroupListBean()
                apGroupListBean.apGroupName = groupName
                val apList: ArrayList<APGroupList.APGroupListBean.APListBean> = ArrayList()
                apList.add(bean)
                apGroupListBean.apList = (apList)
                apGroupList.add(apGroupListBean)
                pendingGroupList.apGroupList = apGroupList
                inDeleteMode = false
                deleteDialog.show()
            } else if (view.id == R.id.content_layout) {
                val bean = adapter.data[position] as APGroupList.APGroupListBean.APListBean
                // Taps on a row toggle it only in the selection modes; in MODE_VIEW
                // isCanSelectStatus is false and the tap does nothing.
                if (bean.isCanSelectStatus) {
                    val selected: Boolean = !bean.isSelected
                    (adapter.data[position] as APGroupList.APGroupListBean.APListBean).isSelected = selected
                    adapter.notifyDataSetChanged()
                    if (acap_group_ap_delete_iv.visibility == View.VISIBLE) {
                        updateSelectedCount()
                    }
                }
            }
        })
        ap_group_refresh.setOnRefreshListener {
            // The spinner is stopped at once rather than when the new list arrives.
            ap_group_refresh.isRefreshing = false
            model.requestApListByGroupName(groupName)
            setEditMode(MODE_VIEW)
        }
    }

    private fun subscribeUI() {
        // Each new list replaces the adapter data and resets to viewing, so any selection is
        // dropped whenever the list reloads.
        model.exposeApListByGroupName().observe(this, Observer { list: ArrayList<APGroupList.APGroupListBean.APListBean> ->
            adapter.setList(list)
            setEditMode(MODE_VIEW)
        })

        model.exposeGroupCount().observe(this, Observer {
            // A null or non-zero group count triggers a refetch and reset; a count of exactly 0 is
            // ignored.
            if (it == null || it != 0) {
                //刷新分组下的设备列表
                model.requestApListByGroupName(groupName)
                //恢复初始页面状态
                setEditMode(MODE_VIEW)
            }
        })
    }

    private fun setToolbarState(inEditMode: Boolean) {
        // In the selection modes both title buttons hide and the select and delete bars show;
        // outside them the reverse.
        title_del_btn.visibility = if (inEditMode) View.GONE else View.VISIBLE
        title_more_btn.visibility = if (inEditMode) View.GONE else View.VISIBLE
        if (inEditMode) {
            acap_group_ap_select_group.visibility = View.VISIBLE
            acap_group_ap_delete_root.visibility = View.VISIBLE
        } else {
            acap_group_ap_select_group.visibility = View.GONE
            acap_group_ap_delete_root.visibility = View.GONE
        }
        // Applied after the mode logic, so the title delete entry stays hidden whenever the list
        // is empty or the group is "default-group".
        if (CollectionUtils.isEmpty(adapter.data) || groupName == "default-group") {
            title_del_btn.visibility = View.GONE
        }
    }

    private fun navigateToChoice() {
        // Passes groupName under EXTRA_NAME, the same key this screen reads; on return, onResume
        // refetches the list.
        ARouter.getInstance()
                .build("/acap/tool_group_choice_ap_activity")
                .withString(EXTRA_NAME, groupName).navigation()
    }

    companion object {
        const val EXTRA_NAME = "key_wifi_group_name"
        /**
         * Alpha for the delete icon while nothing is selected; NORMAL_ALPHA restores it once at
         * least one AP is chosen.
         */
        private const val DISABLE_ALPHA = 0.5f
        private const val NORMAL_ALPHA = 1.0f

        // Edit modes: select every AP, select APs one by one, plain list
        private const val MODE_SELECT_ALL = 0
        private const val MODE_EDIT = 1
        private const val MODE_VIEW = 2
    }
}
