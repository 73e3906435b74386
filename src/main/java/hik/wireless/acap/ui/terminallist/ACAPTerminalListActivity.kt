/*
 * Shows the terminals known to the view model in a pull-to-refresh list, with a title bar and a
 * terminal count line. onCreate builds the view model, title bar, list, observers and listeners in
 * that order. onResume and each pull ask for fresh data through one of two view model calls,
 * chosen by DeviceUtils2.isWirelessHubModel(). The view model's terminalList feeds the adapter and
 * the count text, and its action value 1 clears the list and shows the empty layout. Tapping a row
 * opens the terminal details route with the row's addresses.
 */
package hik.wireless.acap.ui.terminallist

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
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

import com.hikvision.hikwifi.R
import app.acap.ui.adapter.TerminalListAdapter
import app.health.DeviceUtils2
import app.util.ComUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener as d_2

import hik.wireless.baseapi.bean.TerminalBean

@Route(path = "/acap/terminal_list_activity")
class ACAPTerminalListActivity : AppCompatActivity() {

    /**
     * Scoped to this activity by ViewModelProvider, so it outlives configuration changes.
     */
    private lateinit var viewModel: ACAPTerminalListViewModel

    /**
     * Created in initRecyclerView; setListener and the observers use it, so reading it before that
     * call throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: TerminalListAdapter

    fun initRecyclerView() {
        // Starts empty; rows arrive later through setList in subscribeUI.
        adapter = TerminalListAdapter(
            R.layout.com_item_terminal_layout,
            ArrayList()
        )
        findViewById<RecyclerView>(R.id.terminal_recycler_view).apply {
            layoutManager = LinearLayoutManager(this@ACAPTerminalListActivity)
            // The qualifier is needed because inside apply a bare adapter means the RecyclerView's
            // own property, which would assign the view's adapter to itself.
            adapter = this@ACAPTerminalListActivity.adapter
        }
        adapter.apMac = DeviceUtils.getMacAddress()
    }

    fun initTitleBar() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        // The status bar was made transparent, so the title layout is pushed down by its height to
        // avoid drawing under it.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(R.id.title_layout))
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_terminal_list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_terminal_list)
        viewModel = ViewModelProvider(this).get(ACAPTerminalListViewModel::class.java)
        initTitleBar()
        // Must come before subscribeUI and setListener, which both reach the adapter.
        initRecyclerView()
        subscribeUI()
        setListener()
    }

    /**
     * Runs on every resume, so coming back from the details screen reloads the list.
     */
    override fun onResume() {
        super.onResume()
        if (DeviceUtils2.isWirelessHubModel())
            viewModel.refreshTerminalThinACList()
        else
            viewModel.requestTerminalData()

    }


    fun setListener() {
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener { finish() }
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            if (DeviceUtils2.isWirelessHubModel())
                viewModel.refreshTerminalThinACList()
            else
                viewModel.requestTerminalData()
            // Turns the spinner off as soon as the request is made, not when data arrives.
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
        }
        adapter.setOnItemClickListener(TerminalItemClickListener)
    }

    fun subscribeUI() {
        viewModel.terminalList
            .observe(
                this,
                object : Observer<List<TerminalBean>> {
                    override fun onChanged(list: List<TerminalBean>?) {
                        // Null and empty lists take this branch alike; the empty layout is not
                        // shown here, only by the action observer.
                        if (CollectionUtils.isEmpty(list)) {
                            findViewById<TextView>(R.id.connect_terminal_size_txt).visibility =
                                View.GONE
                            adapter.setList(ArrayList())
                        } else {
                            // Hidden so a list that follows an action value of 1 is no longer
                            // covered by the empty view.
                            findViewById<LinearLayout>(R.id.empty_layout).visibility = View.GONE
                            findViewById<TextView>(R.id.connect_terminal_size_txt).visibility =
                                View.VISIBLE
                            list?.apply {
                                adapter.setList(this)
                                // The count fills both format arguments; for five terminals the
                                // string is formatted with 5 and 5.
                                val size = this.size
                                (getString(
                                    R.string.com_terminal_size,
                                    size,
                                    size
                                ) as String).apply {
                                    findViewById<TextView>(R.id.connect_terminal_size_txt).text =
                                        this
                                }
                            }
                        }
                    }
                }
            )
        viewModel.action.observe(
            this,
            object : Observer<Int> {
                override fun onChanged(integer: Int?) {
                    // Only the value 1 reacts; null and any other number leave the screen
                    // unchanged.
                    if (integer != null && integer == 1) {
                        findViewById<TextView>(R.id.connect_terminal_size_txt).visibility =
                            View.GONE
                        adapter.setList(ArrayList())
                        findViewById<LinearLayout>(R.id.empty_layout).visibility = View.VISIBLE
                    }
                }
            }
        )
    }

    /**
     * A singleton with no reference to the activity; it works only from the adapter passed to each
     * click.
     */
    private object TerminalItemClickListener : d_2 {
        override fun onItemClick(
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // Taps that come too fast after the last one are dropped, so one row does not open
            // several details screens.
            if (ComUtils.isFastClick())
                return
            // Throws ClassCastException if the row at this position is not a TerminalBean.
            val item = adapter.getItem(position) as TerminalBean
            // 3 for the wireless hub model, 1 otherwise
            val terminalType =
                if (DeviceUtils2.isWirelessHubModel()) 3 else 1
            // The details screen receives the type plus the terminal IP, the device MAC and the
            // terminal MAC under these extra keys.
            ARouter.getInstance().build("/acap/terminal_details_activity")
                .withInt("key_enter_terminal_type", terminalType)
                .withString("key_terminal_ip", item.ip)
                .withString("key_device_mac", item.apMac)
                .withString("key_terminal_mac", item.mac)
                .navigation()
        }
    }
}
