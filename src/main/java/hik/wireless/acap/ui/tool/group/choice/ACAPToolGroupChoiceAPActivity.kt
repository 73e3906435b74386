/*
 * Lets the user pick access points from the AP groups to move into or out of the group named by
 * the intent extra. On creation it reads that name, sets up the title bar and an expandable list
 * adapter, wires the listeners, then observes the view model. Each resume or pull-to-refresh asks
 * the model for the group list, and the observer copies the result into the local list and into
 * the adapter. Child clicks toggle the selected flag on entries in that shared list. The confirm
 * text sends the selected APs, grouped, to the model. A null or non-zero group count from the
 * model closes the screen.
 */
package hik.wireless.acap.ui.tool.group.choice

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ExpandableListView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils

import com.hikvision.hikwifi.R.layout as LayoutRes
import app.acap.ui.adapter.ApGroupChoiceAdapter
import app.util.ComUtils

import hik.wireless.acap.ui.tool.group.list.ACAPToolGroupListViewModel
import hik.wireless.baseapi.entity.acap.APGroupList

import kotlinx.android.synthetic.main.acap_activity_tool_group_choice_ap.*

@Route(path = "/acap/tool_group_choice_ap_activity")
class ACAPToolGroupChoiceAPActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var model: ACAPToolGroupListViewModel
    private lateinit var adapter: ApGroupChoiceAdapter
    // Holds the latest groups from the model; the child click handler indexes it by the adapter's
    // group and child positions, so it must keep the adapter's order.
    private lateinit var list: ArrayList<APGroupList.APGroupListBean>
    private var groupName: String = ""

    private fun initData() {
        model = ViewModelProvider(this).get(ACAPToolGroupListViewModel::class.java)
        list = ArrayList<APGroupList.APGroupListBean>()

        // A missing extra gives an empty name, and confirming then only finishes.
        groupName = intent.getStringExtra("key_wifi_group_name") ?: ""
        LogUtils.d("initData groupName --> $groupName")

        title_txt.text = groupName
    }

    private fun initViews() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)
        title_del_btn.visibility = View.GONE
        title_more_btn.visibility = View.GONE
        title_right_txt.visibility = View.VISIBLE
        adapter = ApGroupChoiceAdapter(this, groupName)
        expendable_list_view.setAdapter(adapter)
    }

    // Builds a new APGroupList with one bean per source group that has at least one selected AP,
    // holding only those APs. For example, group A (ap1 selected, ap2 not) and group B (nothing
    // selected) give a result that holds only A with ap1.
    private fun getSelectedGroups(): APGroupList {
        val selectGroupList = APGroupList()
        val selectApGroupList = ArrayList<APGroupList.APGroupListBean>()
        for (item: APGroupList.APGroupListBean in list) {
            val apGroup = APGroupList.APGroupListBean()
            apGroup.setAPGroupName(item.getAPGroupName())
            val selectApList = ArrayList<APGroupList.APGroupListBean.APListBean>()
            // This check also keeps the loop below from iterating a null AP list.
            if (CollectionUtils.isEmpty(item.getAPList())) {
                continue
            }
            for (ap in item.getAPList()) {
                if (ap.isSelected) {
                    selectApList.add(ap)
                }
            }
            if (CollectionUtils.isNotEmpty(selectApList)) {
                apGroup.setAPList(selectApList)
                selectApGroupList.add(apGroup)
            }
        }
        selectGroupList.setAPGroupList(selectApGroupList)
        LogUtils.i("selectApGroupData--$selectGroupList")
        return selectGroupList
    }

    override fun onClick(v: View?) {
        // When ComUtils.isFastClick() is true, the click is dropped.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            title_left_btn.id -> {
                finish()
            }
            title_right_txt.id -> {
                val apGroupList = getSelectedGroups()

                // With nothing selected or no group name, the screen closes without calling the
                // model.
                if (CollectionUtils.isEmpty(apGroupList.getAPGroupList()) ||
                    TextUtils.isEmpty(groupName)) {
                    finish()
                } else {
                    // "default-group"的处理
                    if ("default-group" == groupName) {
                        // The screen stays open after either call; it closes only through the
                        // group count observer.
                        model.deleteApFromGroup(apGroupList, groupName)
                    } else {
                        model.addAPFromGroup(apGroupList, groupName)
                    }
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes.acap_activity_tool_group_choice_ap)
        // initData must run first: initViews passes groupName to the adapter, and subscribeUI
        // needs model and list.
        initData()
        initViews()
        setListeners()
        subscribeUI()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate.
        model.requestGroupList()
    }

    private fun setListeners() {
        title_right_txt.setOnClickListener(this)
        title_left_btn.setOnClickListener(this)
        expendable_list_view.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(parent: ExpandableListView?,
                                      v: View?,
                                      groupPosition: Int,
                                      childPosition: Int,
                                      id: Long): Boolean {
                // APs of the group being edited cannot be toggled
                if (groupName != list[groupPosition].getAPGroupName()) {
                    // The flag is flipped in list and mirrored into the adapter, so the display
                    // and getSelectedGroups see the same value; returning true consumes the click.
                    val selected = !list[groupPosition].getAPList()[childPosition].isSelected
                    list[groupPosition].getAPList()[childPosition].setSelected(selected)
                    adapter.setApSelected(groupPosition, childPosition, selected)
                }
                return true
            }
        })

        expendable_list_view.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener{
            override fun onGroupClick(parent: ExpandableListView?,
                                      v: View?,
                                      groupPosition: Int,
                                      id: Long): Boolean {
                // Returning false leaves the default expand and collapse behaviour.
                return false
            }
        })

        group_choice_refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The spinner is cleared at once rather than when the response arrives.
                group_choice_refresh.isRefreshing = false
                model.requestGroupList()
            }
        })
    }

    private fun subscribeUI() {
        model.exposeApGroup().observe(this, object : Observer<APGroupList> {
            override fun onChanged(apGroupList: APGroupList) {
                var groups = apGroupList.getAPGroupList()
                // A null group list is treated as empty, which clears the screen.
                if (groups == null) {
                    groups = ArrayList()
                }

                // Clearing and refilling keeps the same list instance; earlier selections are
                // replaced by the flags on the new beans.
                list.clear()
                list.addAll(groups)
                adapter.updateGroups(groups, expendable_list_view)
            }
        })

        model.exposeGroupCount().observe(this, object : Observer<Int> {
            override fun onChanged(integer: Int?) {
                // Only a count of exactly 0 keeps the screen open.
                if (integer == null || integer != 0) {
                    finish()
                }
            }
        })


    }
}
