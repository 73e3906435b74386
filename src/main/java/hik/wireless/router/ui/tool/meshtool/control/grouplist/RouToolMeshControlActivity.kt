/*
 * Lists the router's parental-control family groups and lets the user create one, switching
 * between an empty "new group" layout and a list layout. On every start it asks
 * RouToolMeshControlViewModel to fetch the mesh family group config, and the observer picks the
 * layout from the rule count and fills the adapter. Creating a group goes through a name dialog,
 * then the view model's createGroup, whose positive id is stored with AppManager.setWifiChannel
 * before navigating to the group activity. Tapping a listed group stores its familyID and
 * navigates the same way. onCreate must build the model and adapter before listeners and observers
 * use them.
 */
package hik.wireless.router.ui.tool.meshtool.control.grouplist

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils

import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.util.AppLog
import app.util.ComUtils
import app.span.ToastUtil
import app.core.AppManager
import com.hikvision.hikwifi.R
import app.terminal.adapter.FamilyRuleAdapter
import app.dialog3.EditHintDialog

import hik.wireless.common.utils.VerifyUtils

@Route(path = "/router/tool_mesh_controls_group_list_activity")
class RouToolMeshControlActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var mModel: RouToolMeshControlViewModel
    private lateinit var mGroupListAdapter: FamilyRuleAdapter

    /**
     * Validates the name in order: not empty, not a duplicate, then at most 32 UTF-8 bytes. The
     * dialog is dismissed only after all checks pass, so a rejected name leaves it open for
     * correction. Mode 2 comes from the "more" button while a list is shown, and only that mode
     * checks existing names. Mode 1 comes from the empty-state save button, where the adapter
     * holds an empty list.
     */
    private fun showCreateGroupDialog(mode: Int) {
        val hintDialog = EditHintDialog(this)
        hintDialog.setPasswordMode(false)
        hintDialog.setOkText(R.string.com_next)
        hintDialog.setOkTextColor(R.color.com_base_blue)
        hintDialog.setTitle(R.string.com_new_group)
        hintDialog.setCancelTextColor(R.color.com_gray_8f)

        hintDialog.setHintText(R.string.com_hint_new_group)
        hintDialog.setListener(object : TextConfirmListener<String> {
            override fun onConfirm(dlg: DialogBase, name: String) {

                LogUtils.d("create group name --> $name")

                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showFailRes(R.string.com_group_name_not_empty)
                    return
                }

                if (mode == 2) {
                    if (mGroupListAdapter != null) {
                        val dataList = mGroupListAdapter.data
                        if (dataList != null) {
                            for (data in dataList) {
                                // Names are compared exactly, so "Kids" and "kids" count as
                                // different groups.
                                if (data.name == name) {
                                    ToastUtil.showFailRes(R.string.com_family_name_exist)
                                    return
                                }
                            }
                        }
                    }
                }
                // The limit is on encoded bytes, not characters. For example, 11 three-byte CJK
                // characters make 33 bytes and are rejected, while 32 ASCII letters pass.
                if (VerifyUtils.utf8ByteLength(name) > 32) {
                    ToastUtil.showFailRes(R.string.com_group_name_greater_than_32)
                    return
                }
                dlg.dismiss()
                mModel.createGroup(name)
            }
        })
        hintDialog.show()
    }

    /**
     * Refuses a new group when the shown list has exactly 10 entries. The view model checks the
     * limit again against the freshly fetched config.
     */
    private fun onMoreClick() {
        val groupSize = mGroupListAdapter.data.size
        AppLog.debug("click more data cur group size : $groupSize")
        if (groupSize == 10) {
            ToastUtil.showFailRes(R.string.com_create_10_family_group)
            return
        }

        showCreateGroupDialog(2)
    }

    /**
     * @createMode true 创建模式 false 列表模式
     */
    private fun setCreateMode(createMode: Boolean) {
        // The status-bar top margin goes on whichever header this mode shows: the top bar in
        // create mode, the title layout in list mode.
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(
            if (createMode) findViewById<RelativeLayout>(R.id.top_bar_layout) else findViewById<RelativeLayout>(R.id.title_layout)
        )

        // Create mode shows the top bar and the new-group prompt and hides both list layouts; list
        // mode is the exact inverse.
        val topBarLayout = findViewById<RelativeLayout>(R.id.top_bar_layout)
        topBarLayout.visibility = if (createMode) RelativeLayout.VISIBLE else RelativeLayout.GONE

        val createTopLayout = findViewById<RelativeLayout>(R.id.new_group_layout)
        createTopLayout.visibility = if (createMode) RelativeLayout.VISIBLE else RelativeLayout.GONE
        val familyList = findViewById<RelativeLayout>(R.id.group_list_layout)
        familyList.visibility = if (createMode) RelativeLayout.GONE else RelativeLayout.VISIBLE

        val topList = findViewById<View>(R.id.top_list_layout)
        topList.visibility = if (createMode) View.GONE else View.VISIBLE
    }

    fun initViews() {
        // The adapter starts empty and is replaced wholesale by setList when config arrives;
        // setListeners relies on it already existing.
        mGroupListAdapter = FamilyRuleAdapter(R.layout.rou_item_control_group_layout, ArrayList())
        findViewById<RecyclerView>(R.id.group_list_recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.group_list_recycler_view).adapter = mGroupListAdapter
    }

    private fun observeViewModel() {
        // The LiveData starts at -1, so the > 0 check keeps a fresh subscription from navigating.
        // It also ignores the -1 the view model produces when no id from 1 to 10 is free.
        mModel.getCreateGroupResult().observe(this, Observer { groupId ->
            if (groupId > 0) {
                AppLog.debug("getSetGroupResult result : $groupId")
                AppManager.instance.setWifiChannel(groupId)
                ARouter.getInstance().build("/router/tool_mesh_controls_group_activity").navigation();
            }
        })
        // The LiveData starts with a default MeshFamilyGroup, which is delivered as soon as
        // observation begins. A null familyGroupCfg returns without touching the layout.
        mModel.getMeshFamilyGroupResult().observe(this, Observer { meshFamilyGroup ->
            val familyGroupCfg = meshFamilyGroup.familyGroupCfg
            if (familyGroupCfg == null) {
                AppLog.debug("getMeshFamilyList familyGroupCfg is null ")
                return@Observer
            }
            val familyRuleNum = familyGroupCfg.familyRuleNum
            AppLog.debug("getMeshFamilyList familyRuleNum : $familyRuleNum ")
            val familyRuleList = familyGroupCfg.familyRuleList

            // Either a zero count or an empty list is treated as "no groups", so a mismatch
            // between the count and the list still shows create mode.
            if (familyRuleNum == 0 || CollectionUtils.isEmpty(familyRuleList)) {
                setCreateMode(true)
                mGroupListAdapter?.setList(ArrayList())
            } else {
                for (familyRuleBean in familyRuleList) {
                    LogUtils.d("getMeshFamilyList family name --> ${familyRuleBean.name}   userId--> " +
                            " ${familyRuleBean.userID} userIDNum->  ${familyRuleBean.userIDNum}")
                }
                AppLog.debug("getMeshFamilyGroupList familyRuleList size : ${familyRuleList.size}")
                setCreateMode(false)
                // The "more" button only becomes visible once a list has been shown, which is the
                // path that leads to mode 2 of the create dialog.
                findViewById<ImageView>(R.id.title_more_btn).visibility = View.VISIBLE
                mGroupListAdapter?.setList(familyRuleList)
            }
        })
    }

    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped, so a double tap cannot open two dialogs or finish
        // twice.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v!!.id) {
            R.id.title_more_btn -> {
                onMoreClick()
            }

            R.id.title_left_btn -> {
                finish()
            }

            R.id.create_top_left_img -> {
                finish()
            }

            R.id.save_btn -> {
                showCreateGroupDialog(1)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rou_activity_tool_mesh_control)
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_parental_controls)

        // The model has to exist before observeViewModel subscribes, and initViews has to create
        // the adapter before setListeners attaches the item click handler.
        mModel = ViewModelProvider(this).get(RouToolMeshControlViewModel::class.java)
        initViews()
        setListeners()
        observeViewModel()
    }

    override fun onStart() {
        super.onStart()
        // The fetch runs on every start, not just on create, so returning from the group screen
        // reloads the list.
        mModel.requestMeshFamilyGroup()
    }

    fun setListeners() {
        findViewById<ImageView>(R.id.title_more_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.save_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.create_top_left_img).setOnClickListener(this)
        // Selecting a row passes that rule's familyID through AppManager, the same hand-off used
        // after a successful create, before opening the group screen.
        mGroupListAdapter?.setOnItemClickListener { _, _, position ->
            val toEdit = mGroupListAdapter?.getItem(position)
            if (toEdit != null) {
                AppManager.instance.setWifiChannel(toEdit.familyID)
                ARouter.getInstance().build("/router/tool_mesh_controls_group_activity").navigation();
            }
        }
    }

}
