/*
 * Shows the terminals connected to the router as a pull-to-refresh list, with a count of how many
 * are online. The activity builds the views and adapter, subscribes to the view model's two
 * LiveData streams, and asks for a new list on every resume and every swipe. A non-empty result
 * fills the adapter and the count text. Action value 1 clears the list and shows the empty layout
 * instead. Tapping an item stores that terminal in AppManager before routing to the details
 * screen.
 */
package hik.wireless.router.ui.terminal.list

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
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.DeviceUtils
import app.core.AppManager
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.terminal.adapter.TerminalListAdapter
import app.util.AppLog
import app.util.ComUtils
import hik.wireless.baseapi.bean.TerminalBean

@Route(path = "/router/terminal_list_activity")
class RouTerminalListActivity : AppCompatActivity() {
    /**
     * Obtained in onCreate before observeViewModel runs, so later calls can rely on it being set.
     */
    private lateinit var model: RouTerminalListModel
    /**
     * Created with an empty list; its contents are replaced on each list or action update.
     */
    private lateinit var adapter: TerminalListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_terminal_list)
        findViewById<TextView>(ViewIds.title_txt).setText(StringRes.com_terminal_list)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        model = ViewModelProvider(this).get(RouTerminalListModel::class.java)

        findViewById<RecyclerView>(ViewIds.terminal_recycler_view)
            .layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = TerminalListAdapter(LayoutRes2.com_item_terminal_layout, arrayListOf())
        findViewById<RecyclerView>(ViewIds.terminal_recycler_view)
            .adapter = this.adapter

        // Asks the adapter to show each terminal's access node, which is the assocName the model
        // fills in.
        adapter.setShowAccessNode(true)
        // Gives the adapter this phone's MAC so it can compare it against the terminals.
        adapter.setSelfMac(DeviceUtils.getMacAddress())

        AppLog.debug("selfmac --> ${adapter.selfMac}")

        observeViewModel()
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate also refreshes the list on return from the details
        // or blacklist screens.
        model.fetchTerminalList()
    }

    fun observeViewModel() {
        model.terminalListLiveData.observe(this, Observer {
            // The model's LiveData starts with an empty list, so this branch also runs once at
            // startup and hides the count. It does not show the empty layout; only action 1 does
            // that.
            if (CollectionUtils.isEmpty(it)) {
                findViewById<TextView>(ViewIds.connect_terminal_size_txt).visibility = View.GONE
                adapter.setList(arrayListOf())
            } else {
                findViewById<LinearLayout>(ViewIds.empty_layout).visibility = View.GONE
                findViewById<TextView>(ViewIds.connect_terminal_size_txt).visibility = View.VISIBLE

                adapter.setList(it)
                val size = it.size
                // Reads the model's stored value, which is the same list as it here. With 5
                // terminals of which 3 are online, the text is built from (3, 5).
                val onlineCount = model.getOnlineCount()

                findViewById<TextView>(ViewIds.connect_terminal_size_txt).text = getString(
                    StringRes.com_terminal_size,
                    onlineCount,
                    size
                )
            }
        })
        // Only value 1 is handled; the initial value 0 is ignored.
        model.action.observe(this, Observer {
            if (it == 1) {
                findViewById<TextView>(ViewIds.connect_terminal_size_txt).visibility = View.GONE
                adapter.setList(arrayListOf())
                findViewById<LinearLayout>(ViewIds.empty_layout).visibility = View.VISIBLE
            }
        })
    }

    fun setListener() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()

            }
        })
        findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout)
            .setOnRefreshListener { // 刷新
                model.fetchTerminalList()
                // Stops the swipe spinner at once, because the fetch is asynchronous and the
                // model's loading dialog shows progress instead.
                findViewById<SwipeRefreshLayout>(ViewIds.refresh_layout).isRefreshing = false

            }
        findViewById<ImageView>(ViewIds.blacklist_btn).setOnClickListener {
            ARouter.getInstance()
                .build("/router/tool_blacklist_activity").navigation()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (ComUtils.isFastClick()) {
                return@setOnItemClickListener
            }
            val item = adapter.getItem(position) as TerminalBean

            // Stores the terminal in AppManager, where the details screen picks it up; this must
            // happen before navigation.
            AppManager.setTerminal(item)


            ARouter.getInstance()
                .build("/router/terminal_details_activity").navigation()

        }

    }
}
