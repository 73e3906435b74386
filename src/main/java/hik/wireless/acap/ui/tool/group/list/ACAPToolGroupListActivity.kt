/*
 * Runs the screen that lists access-point groups and lets the user add a group or delete groups,
 * one by swipe or several by selection. The view model's group list feeds the adapter through an
 * observer; each refresh and each resume reloads it and leaves selection mode. Selection state
 * lives in the list items' isCanSelectStatus and isSelect flags, and setSelectMode and
 * refreshSelectedState copy it into selectedBeans. Both delete paths share one confirm dialog, and
 * selectMode tells its OK handler which request body to send. Adding a group checks the name in a
 * dialog, and a successful add opens the AP choice screen for that name.
 */
package hik.wireless.acap.ui.tool.group.list

import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.hikvision.hikwifi.R
import app.acap.ui.adapter.ApGroupAdapter
import app.core.AppManager
import app.dialog2.ConfirmDialog
import app.dialog2.EditDialog
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.TextConfirmListener
import app.ui.filter.WhitelistInputFilter
import app.util.AppLog
import app.util.ComUtils
import hik.wireless.baseapi.entity.acap.APGroupList
import hik.wireless.baseapi.entity.acap.APGroupListAddAPGroup
import hik.wireless.common.utils.VerifyUtils

@Route(path = "/acap/tool_group_list_activity")
class ACAPToolGroupListActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var viewModel: ACAPToolGroupListViewModel
    private lateinit var adapter: ApGroupAdapter
    /**
     * Request body for the single swiped group, rebuilt on each delete-icon tap; it carries only
     * the group name.
     */
    private lateinit var swipeDeleteBean: APGroupListAddAPGroup
    // true: delete the checked groups, false: delete the single swiped group
    private var selectMode = false
    /**
     * Both dialogs are built once in initViews, so onResume can call isShowing on them, since it
     * always runs after onCreate.
     */
    private lateinit var addGroupDlg: EditDialog
    private lateinit var deleteDlg : ConfirmDialog
    /**
     * Name-only copies of the checked groups; setSelectMode and refreshSelectedState clear and
     * rebuild it rather than patching it.
     */
    private var selectedBeans = ArrayList<APGroupListAddAPGroup.APGroupListBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_tool_group_list)
        initViewModel()
        initViews()
        setListener()
        // Order matters: the adapter and dialogs from initViews must exist before the listeners
        // and the observer use them.
        subscribeUI()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen and drops any half-done selection or open dialog
        // from before.
        viewModel.requestGroupList()
        setSelectMode(2)
        if (addGroupDlg.isShowing()) {
            addGroupDlg.dismiss()
        }
        if(deleteDlg.isShowing()){
            deleteDlg.dismiss()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ACAPToolGroupListViewModel::class.java)
    }

    private fun createDeleteDialog() {
        deleteDlg = ConfirmDialog(this).apply {
            setHintText(R.string.com_confirm_delete_ap_group)
            setOkTextColor(R.color.com_base_red)
            setOkListener(object : OkListener {
                override fun onOk(dlg: DialogBase) {
                    dlg.dismiss()
                    if(selectMode){
                        // The selected names are copied into a new list, so a later
                        // selectedBeans.clear() from setSelectMode does not empty the request
                        // already passed on.
                        var addAPGroup = APGroupListAddAPGroup()
                        addAPGroup.apGroupList = ArrayList()
                        addAPGroup.apGroupList.addAll(selectedBeans)
                        viewModel.deleteApGroup(addAPGroup)
                    }else{
                        viewModel.deleteApGroup(swipeDeleteBean)
                    }
                }

            })
        }
    }

    private fun initViews() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(R.id.title_layout))
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_group_manage)

        // The delete icon starts hidden and is shown by the list observer only once the list has
        // items.
        var delBtn = findViewById<ImageView>(R.id.title_del_btn)
        delBtn.visibility = View.GONE
        var moreBtn = findViewById<ImageView>(R.id.title_more_btn)
        moreBtn.visibility = View.VISIBLE

        adapter = ApGroupAdapter()
        findViewById<RecyclerView>(R.id.acap_group_recycler).apply {
            layoutManager = LinearLayoutManager(this@ACAPToolGroupListActivity)
            adapter = this@ACAPToolGroupListActivity.adapter
        }
        var emptyView = View.inflate(this, R.layout.com_list_empty_layout, null)
        emptyView.findViewById<TextView>(R.id.com_lis_empty_text).setText(R.string.com_group_empty)
        adapter.setEmptyView(emptyView)

        showAddGroupDialog()
        createDeleteDialog()
    }

    private fun showAddGroupDialog(){
        addGroupDlg = EditDialog(this)
        addGroupDlg.setPasswordMode(false)
        // The whitelist filter and a 31-character cap limit what can be typed; the byte-length
        // check in onConfirm is applied on top of this.
        var filterArray = arrayOf<InputFilter>(WhitelistInputFilter(getString(R.string.acap_ap_group_name_limit)), InputFilter.LengthFilter(31))
        addGroupDlg.setFilters(filterArray)
        addGroupDlg.setTitleText(R.string.com_new_group)
        addGroupDlg.setHint(R.string.com_input_please)
        addGroupDlg.setCancelTextColor(R.color.com_gray_8f)
        addGroupDlg.setInputListener(object : TextConfirmListener<String> {
            // Each failed check shows a toast and returns with the dialog still open; the dialog
            // is dismissed only by the group-name observer after a successful add.
            override fun onConfirm(dlg: DialogBase, name: String) {
                AppLog.debug("showModifyDevNameDlg name --> $name")
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showFailRes(R.string.com_group_name_not_empty)
                    return
                }
                // The length is whatever VerifyUtils.utf8ByteLength returns, so a name under the
                // 31-character filter can still fail here if that count is above 32.
                if (VerifyUtils.utf8ByteLength(name) > 32) {
                    ToastUtil.showFailRes(R.string.com_group_name_greater_than_31)
                    return
                }
                // The literal "default-group" is refused as a new name; the same literal is
                // treated as unselectable when deleting.
                if ("default-group" == name) {
                    ToastUtil.showFailRes(R.string.com_group_exit)
                    return
                }
                viewModel.addGroup(name)
            }
        })
    }

    // mode 0: select all groups without APs, 1: enter selection mode, 2: leave selection mode
    private  fun setSelectMode(mode:Int){
        setSelectModeVisible(false)
        findViewById<TextView>(R.id.acap_group_delete_num).text = getString(R.string.com_sel_ap_group_size, 0)
        selectedBeans.clear()
        findViewById<ImageView>(R.id.acap_group_delete_iv).apply {
            isEnabled = false
            alpha = 0.5f
        }
        when(mode){
            0 -> {
                setSelectModeVisible(true)
                findViewById<TextView>(R.id.acap_group_select_all).setText(R.string.com_sel_all_cancel)
                // Only groups with no APs are checked. "default-group" is made selectable but
                // skipped before it is checked. For example, with groups default-group (empty), A
                // (empty) and B (two APs), only A ends up checked and the count shows 1.
                viewModel.exposeApGroup().value?.apGroupList?.forEach {
                    if(CollectionUtils.isEmpty(it.apList)){
                        it.isCanSelectStatus = true
                        if("default-group" == it.apGroupName){
                            return@forEach
                        }
                        it.isSelect = true
                        var bean = APGroupListAddAPGroup.APGroupListBean().apply {
                            apGroupName = it.apGroupName
                        }
                        selectedBeans.add(bean)
                    }
                }
                findViewById<TextView>(R.id.acap_group_delete_num).text = getString(R.string.com_sel_ap_group_size, selectedBeans.size)
                // If no group qualifies, the delete icon stays disabled from the reset above.
                if(selectedBeans.size > 0){
                    findViewById<ImageView>(R.id.acap_group_delete_iv).apply {
                        alpha = 1.0f
                        isEnabled = true
                    }
                }
            }
            1 -> {
                setSelectModeVisible(true)
                findViewById<TextView>(R.id.acap_group_select_all).setText(R.string.com_sel_all)
                var groupList = viewModel.exposeApGroup().value
                // Every group becomes tappable-for-selection here, but the item click handler
                // still ignores groups with APs and the default group.
                groupList?.apGroupList?.forEach {
                    it.isCanSelectStatus = true
                    it.isSelect = false
                }
            }
            2 -> {
                setSelectModeVisible(false)
                var groupList = viewModel.exposeApGroup().value
                groupList?.apGroupList?.forEach {
                    it.isCanSelectStatus = false
                    it.isSelect = false
                }
            }
        }
        // The flags live on the objects held by the adapter, so a full rebind is needed for the
        // checkboxes to show the change.
        adapter.notifyDataSetChanged()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_del_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_more_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.acap_group_select_all).setOnClickListener(this)
        findViewById<TextView>(R.id.acap_group_select_cancle).setOnClickListener(this)
        findViewById<ImageView>(R.id.acap_group_delete_iv).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.acap_group_refresh).setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // The spinner is stopped at once rather than on completion; new data arrives later
                // through the observer.
                findViewById<SwipeRefreshLayout>(R.id.acap_group_refresh).isRefreshing = false
                viewModel.requestGroupList()
                setSelectMode(2)
            }
        })
        adapter.addChildClickViewIds(R.id.acap_item_group_delete, R.id.acap_item_group_content)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
               // The swipe-delete button and the row body share this listener and are told apart
               // by view id.
               if(view.id == R.id.acap_item_group_delete){
                   swipeDeleteBean = APGroupListAddAPGroup()
                   swipeDeleteBean.apGroupList =  ArrayList()
                   var bean = APGroupListAddAPGroup.APGroupListBean()
                   bean.apGroupName = (this@ACAPToolGroupListActivity.adapter.data[position] as APGroupList.APGroupListBean).apGroupName
                   swipeDeleteBean.apGroupList.add(bean)
                   // Marks the next dialog OK as a single-group delete using swipeDeleteBean, not
                   // the checked set.
                   selectMode = false
                   deleteDlg.show()
               }else if(view.id == R.id.acap_item_group_content){
                   var selBean = this@ACAPToolGroupListActivity.adapter.data.get(position) as APGroupList.APGroupListBean
                   // In selection mode a tap toggles the check. Outside it, the tap opens the
                   // group detail screen with the group name.
                   if(selBean.isCanSelectStatus){
                       if(!CollectionUtils.isEmpty(selBean.apList)){
                           return
                       }
                       if("default-group" == selBean.apGroupName){
                           return
                       }
                       (this@ACAPToolGroupListActivity.adapter.data.get(position) as APGroupList.APGroupListBean).isSelect = !selBean.isSelect
                       this@ACAPToolGroupListActivity.adapter.notifyDataSetChanged()
                       // The delete bar is visible only in selection mode, so the count and the
                       // delete button are only recomputed there.
                       if(findViewById<ImageView>(R.id.acap_group_delete_iv).visibility == View.VISIBLE){
                           refreshSelectedState()
                       }
                   }else{
                       var apGroupName = selBean.apGroupName
                       LogUtils.d("setListener position --> $position  , apGroupName --> $apGroupName")
                       ARouter.getInstance().build("/acap/tool_group_detail_activity").withString("key_wifi_group_name", apGroupName).navigation()
                   }
               }
            }
        })
    }

    private fun subscribeUI() {
        viewModel.exposeApGroup().observe(this, object : Observer<APGroupList> {
            override fun onChanged(t: APGroupList?) {
                // setSelectMode(2) reads exposeApGroup().value, which is already the new list
                // here, so its flags are cleared before the adapter shows it.
                setSelectMode(2)
                adapter.setList(t?.apGroupList?: ArrayList<APGroupList.APGroupListBean>())
                var size = t?.apGroupList?.size?:0
                findViewById<TextView>(R.id.acap_group_num).text = resources.getString(R.string.com_group_size, size)
                // This must follow setSelectMode(2), which always makes title_del_btn visible;
                // with an empty list it is hidden again here.
                if(adapter.data.size == 0){
                    findViewById<ImageView>(R.id.title_del_btn).visibility = View.GONE
                }else{
                    findViewById<ImageView>(R.id.title_del_btn).visibility = View.VISIBLE
                }
            }
        })

        viewModel.exposeApGroupName().observe(this, object : Observer<String>{
            override fun onChanged(t: String?) {
                // A non-empty name is taken as a successful add: the input dialog closes and the
                // AP choice screen opens for that group.
                if(!t.isNullOrEmpty()) {
                    addGroupDlg.dismiss()
                    ARouter.getInstance().build("/acap/tool_group_choice_ap_activity").withString("key_wifi_group_name", t).navigation()
                }
            }
        })
    }

    override fun onClick(v: View?) {
        // When ComUtils.isFastClick returns true, the tap is dropped before any branch runs.
        if(ComUtils.isFastClick()){
            return
        }
        when (v?.id) {
            R.id.title_left_btn -> finish()
            R.id.title_del_btn -> {
                setSelectMode(1)
            }
            R.id.title_more_btn -> {
                // A value of -1 skips the count check. Any other value is used as the group cap:
                // for example, with a cap of 8 and 8 groups listed, the toast is shown and the
                // dialog stays closed.
                if(AppManager.getSelectedMode() == -1){
                    addGroupDlg.setContent("")
                    addGroupDlg.show()
                }else{
                    if(!CollectionUtils.isEmpty((adapter.data))){
                        var apGroupSize = adapter.data.size
                        if(apGroupSize >= AppManager.getSelectedMode()){
                            ToastUtil.showFailText(Utils.getApp().getString(R.string.com_ap_group_max_size_tips, AppManager.getSelectedMode()))
                            return
                        }
                    }
                    addGroupDlg.setContent("")
                    addGroupDlg.show()
                }
            }
            R.id.acap_group_select_all -> {
                // The label doubles as state: if it reads "cancel select all", tapping clears the
                // checks through mode 1, otherwise mode 0 checks every eligible group.
                if(findViewById<TextView>(R.id.acap_group_select_all).text == getString(R.string.com_sel_all_cancel)){
                    setSelectMode(1)
                }else{
                    setSelectMode(0)
                }
            }
            R.id.acap_group_select_cancle -> {
                setSelectMode(2)
            }
            R.id.acap_group_delete_iv -> {
                // Marks the next dialog OK as a bulk delete built from selectedBeans.
                selectMode = true
                deleteDlg.show()
            }
        }
    }

    /**
     * Rebuilds the selection from the isSelect flags in the view model's current list, so the
     * count always matches what is checked on screen.
     */
    private fun refreshSelectedState(){
        selectedBeans.clear()
        findViewById<ImageView>(R.id.acap_group_delete_iv).apply {
            isEnabled = false
            alpha = 0.5f
        }
        var selectedSize = 0
        viewModel.exposeApGroup().value?.apGroupList?.forEach {
            if(it.isSelect){
                selectedSize++
                var bean = APGroupListAddAPGroup.APGroupListBean().apply {
                    apGroupName = it.apGroupName
                }
                selectedBeans.add(bean)
            }
        }
        findViewById<TextView>(R.id.acap_group_delete_num).text = getString(R.string.com_sel_ap_group_size, selectedSize)
        // The delete button is enabled only when at least one group is checked.
        if(selectedSize > 0){
            findViewById<ImageView>(R.id.acap_group_delete_iv).apply {
                alpha = 1.0f
                isEnabled = true
            }
        }
    }

    /**
     * The title delete and add icons and the selection bar are shown mutually exclusively.
     */
    private fun setSelectModeVisible(isSelectMode: Boolean){
        findViewById<ImageView>(R.id.title_del_btn).visibility = if(isSelectMode) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.title_more_btn).visibility = if(isSelectMode) View.GONE else View.VISIBLE
        findViewById<Group>(R.id.acap_group_select_group).visibility = if(isSelectMode) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.acap_group_delete_root).visibility = if(isSelectMode) View.VISIBLE else View.GONE
    }

}
