/*
 * Shows the mesh control time rules fetched by the ViewModel, filtered to the IDs held as a
 * comma-separated string in AppManager.instance.userName. onCreate builds the list and the click
 * handlers, then observes the ViewModel's LiveData. onStart requests the rules again each time the
 * screen becomes visible, so coming back from the create screen reloads the list. Each emission
 * rebuilds timeRules and switches between the list layout and the empty layout. Tapping add or a
 * row routes to the create-time screen with -1 or the tapped rule's timeID.
 */
package hik.wireless.router.ui.tool.meshtool.control.timelist

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppManager
import com.hikvision.hikwifi.R
import app.terminal.adapter.TimeRuleAdapter
import app.util.AppLog
import app.util.ComUtils
import app.span.ToastUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import hik.wireless.baseapi.entity.MeshTimeGroup

/**
 * ARouter path under which other screens open this activity.
 */
@Route(path = "/router/tool_mesh_controls_time_list_activity")
class RouToolMeshControlTimeListActivity : AppCompatActivity() {

    private lateinit var mModel: RouToolMeshControlTimeListViewModel
    private lateinit var mAdapter: TimeRuleAdapter

    /**
     * Holds the filtered rules for the current emission; it is cleared and refilled on every
     * LiveData update before being handed to the adapter.
     */
    private val timeRules = mutableListOf<MeshTimeGroup.TimeGroupBean.TimeRuleBean>()

    private fun initRecyclerView() {
        // The adapter starts with an empty list, and rows arrive only through setList in the
        // observer.
        mAdapter = TimeRuleAdapter(R.layout.rou_item_control_time_list_layout, ArrayList())
        findViewById<RecyclerView>(R.id.time_recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.time_recycler_view).adapter = mAdapter
    }

    /**
     * 获取时间规则列表
     */
    private fun observeTimeList() {
        // Bound to this activity's lifecycle, so it runs only while the activity is started,
        // including once for whatever value the ViewModel already holds when first observed.
        mModel.timeGroup.observe(this) {
            timeRules.clear()
            val timeGroup = it.timeGroup
            // With no group, both the list layout and the empty layout are hidden, and the adapter
            // keeps its previous rows because setList is never reached.
            if (null == timeGroup) {
                AppLog.debug("getTimeList timeGroup is null ")
                findViewById<RelativeLayout>(R.id.time_list_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.no_time_layout).visibility = View.GONE
                return@observe
            }
            val timeRuleList: MutableList<MeshTimeGroup.TimeGroupBean.TimeRuleBean> = timeGroup.TimeRule
            if (CollectionUtils.isEmpty(timeRuleList)) {
                AppLog.debug("getTimeList timeRuleList is empty ")
                findViewById<RelativeLayout>(R.id.time_list_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.no_time_layout).visibility = View.VISIBLE
                return@observe
            }
            // An empty ID string means no rule can match, so the empty layout is shown without
            // filtering.
            if (AppManager.instance.userName == "") {
                AppLog.debug("getTimeList mTimeExtra is 0 ")
                findViewById<RelativeLayout>(R.id.time_list_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.no_time_layout).visibility = View.VISIBLE
                return@observe
            }
            AppLog.debug("getTimeList mTimeExtra : ${AppManager.instance}.curTimeId")
            // 只保留逗号分隔的 ID 列表中包含的时间规则
            for (bean in timeRuleList) {
                val timeID = bean.timeID
                val timeIds: List<String> = AppManager.instance.userName!!.split(",")
                if (CollectionUtils.isEmpty(timeIds)) {
                    continue
                }
                for (id in timeIds) {
                    if (TextUtils.isEmpty(id)) {
                        continue
                    }
                    if (timeID == id.toInt()) {
                        timeRules.add(bean)
                    }
                }
            }
            // Only 1 to 6 matches show the list and the add button. Zero matches, or more than six
            // such as 7, hide both and show the empty layout, yet the adapter still receives every
            // matched rule.
            if (1 > timeRules.size || 6 < timeRules.size) {
                findViewById<ImageView>(R.id.title_more_btn).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.time_list_layout).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.no_time_layout).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.title_more_btn).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.time_list_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.no_time_layout).visibility = View.GONE
            }
            mAdapter.setList(timeRules)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rou_activity_mesh_control_time_list)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_time_limit)

        // The ViewModel is scoped to this activity, so it and its LiveData outlive configuration
        // changes.
        mModel = ViewModelProvider(this).get(RouToolMeshControlTimeListViewModel::class.java)

        // initRecyclerView must run before setListener, because setListener registers the item
        // click listener on mAdapter.
        initRecyclerView()
        setListener()

        observeTimeList()
    }

    override fun onStart() {
        super.onStart()
        // Shows the empty layout at once when no IDs are set. The request below still runs, and
        // its result goes through the observer.
        if (AppManager.instance.userName == "" ||
            AppManager.instance.userName == ""
        ) {
            findViewById<RelativeLayout>(R.id.time_list_layout).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.no_time_layout).visibility = View.VISIBLE
        }
        // Runs on every start, so returning from the create screen fetches the rules again.
        mModel.requestTimeList()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.title_more_btn).setOnClickListener {
            // When ComUtils.isFastClick reports true, this tap is ignored.
            if (ComUtils.isFastClick()) return@setOnClickListener
            // Six rows is the cap, so at exactly six the add tap shows a toast instead of opening
            // the create screen.
            if (mAdapter.data.size == 6) {
                ToastUtil.showFailRes(R.string.com_set_maximum_6_time_rules)
                return@setOnClickListener
            }
            ARouter.getInstance().build("/router/tool_mesh_controls_create_time_activity")
                .withInt("key_control_time_num", -1).navigation()
        }
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener { finish() }
        // Opens the same create screen with -1, like the add button, but without the fast-click
        // and six-rule checks.
        findViewById<TextView>(R.id.save_btn).setOnClickListener {
            ARouter.getInstance().build("/router/tool_mesh_controls_create_time_activity")
                .withInt("key_control_time_num", -1).navigation()
        }

        mAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (ComUtils.isFastClick()) return@OnItemClickListener
            // The position indexes the adapter's current list, which is the filtered timeRules
            // last passed to setList.
            val item: MeshTimeGroup.TimeGroupBean.TimeRuleBean = mAdapter.getItem(position)
            AppLog.debug("mAdapter item: $item")
            ARouter.getInstance().build("/router/tool_mesh_controls_create_time_activity")
                .withInt("key_control_time_num", item.timeID).navigation()
        })
    }
}
