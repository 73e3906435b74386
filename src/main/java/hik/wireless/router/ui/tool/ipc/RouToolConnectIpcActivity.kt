/*
 * Drives a camera connect or scan screen through numbered actions posted by
 * RouToolConnectIpcViewModel. Tapping the connect button calls connectIpc. Action 3 then starts a
 * one-minute timeout message and a 4 second poll, action 2 shows the failure text and the button
 * again, and action 1 either shows a finished result for a cloud device or starts SADP discovery.
 * Devices that are found arrive through getDeviceList into ipcList and the adapter, which stops
 * the timeout message. The poll keeps restarting the inquiry for as long as the adapter's data is
 * empty, and onDestroy stops the poll, the countdown and SADP.
 */
package hik.wireless.router.ui.tool.ipc

import android.os.Bundle
import android.os.CountDownTimer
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
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils

import app.core.AppManager
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.sadp.SadpDeviceInfo
import app.terminal.adapter.IpcListAdapter
import app.util.AppLog

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * @description 工具箱-连接摄像头界面
 */
@Route(path = "/router/tool_connect_ipc_activity")
class RouToolConnectIpcActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Local copy of the last device list; its size feeds the count shown in the hint text.
     */
    private val ipcList: MutableList<SadpDeviceInfo> = ArrayList()
    private var adapter: IpcListAdapter? = null
    /**
     * Holds the running 60 second timeout, or null when none has started or it has been cleared.
     */
    private var countDownTimer: CountDownTimer? = null
    lateinit var viewModel: RouToolConnectIpcViewModel

    /**
     * One Timer for the whole activity; once cancel() runs in onDestroy, it runs no
     * further tasks.
     */
    private val refreshTimer = Timer()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_connect_ipc)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        viewModel = ViewModelProvider(this).get(RouToolConnectIpcViewModel::class.java)

        setupRecyclerView()
        observeViewModel()
        setListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the Timer discards any queued refresh tasks, and stopSADP ends the discovery
        // that action 1 starts for non-cloud devices.
        refreshTimer.cancel()
        clearCountDownTimer()
        viewModel.stopSADP()
    }

    private fun setupRecyclerView() {
        // Cloud devices get connect wording and others get scan wording; the same choice is made
        // again in startConnect and in the failure case.
        findViewById<TextView>(ViewIds.rou_hint_text).setText(
            if (AppManager.instance.isCurDevIsCloud()) {
                StringRes.com_click_btn_start_connect
            } else {
                StringRes.com_click_btn_start_scanning
            }
        )
        findViewById<RecyclerView>(ViewIds.ipc_recycler_view).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = IpcListAdapter(LayoutRes2.rou_item_connect_ipc, ipcList)
        findViewById<RecyclerView>(ViewIds.ipc_recycler_view).adapter = adapter
        //设置recycleView管理器
        findViewById<RecyclerView>(ViewIds.ipc_recycler_view).layoutManager =
            LinearLayoutManager(this)
    }

    private fun observeViewModel() {
        viewModel.getAction().observe(this, Observer {
            when (it) {
                // 连接失败
                2 -> {
                    findViewById<TextView>(ViewIds.rou_hint_text).setText(
                        if (AppManager.instance.isCurDevIsCloud()) {
                            StringRes.com_fail_connecting_try_again
                        } else {
                            StringRes.com_fail_scanning_try_again
                        }
                    )
                    // The button that startConnect hid reappears here so the user can try again.
                    findViewById<TextView>(ViewIds.rou_connect_btn).visibility =
                        View.VISIBLE
                }

                // 开始倒计时并定时刷新
                3 -> {
                    // Each action 3 restarts the countdown and schedules another refresh task on
                    // the shared Timer.
                    startCountDown()
                    scheduleRefreshTask()
                }

                // 连接完成
                1 -> {
                    // For a cloud device the list is hidden and only the result text is shown;
                    // otherwise the list stays visible and SADP discovery fills it through
                    // getDeviceList.
                    if (AppManager.instance.isCurDevIsCloud()) {
                        findViewById<TextView>(ViewIds.result_text).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(ViewIds.ipc_recycler_view).visibility =
                            View.GONE
                        findViewById<TextView>(ViewIds.rou_hint_text).setText(StringRes.com_connect_finished)
                    } else {
                        findViewById<TextView>(ViewIds.result_text).visibility =
                            View.GONE
                        findViewById<RecyclerView>(ViewIds.ipc_recycler_view).visibility =
                            View.VISIBLE
                        viewModel.startSADP()
                    }
                }
            }
        })
        viewModel.getDeviceList().observe(this, Observer {
            // ipcList is rebuilt on every emission; a null or empty list only clears the rows that
            // are shown.
            ipcList.clear()
            if (CollectionUtils.isEmpty(it)) {
                adapter?.notifyDataSetChanged()
            } else {
                for (info in it!!) {
                    ipcList.add(info!!)
                }
                // The adapter receives the list with null entries removed, and the hint then shows
                // the count; three devices, for example, give the count string with 3.
                adapter?.setList(it.filterNotNull())
                // Stopping the countdown here keeps its 60 second check-state message from
                // replacing the found-device count.
                clearCountDownTimer()
                findViewById<TextView>(ViewIds.rou_hint_text).text =
                    getString(StringRes.com_connect_ipc_num, ipcList.size)
            }
        })

    }

    private fun setListener() {
        findViewById<TextView>(ViewIds.rou_connect_btn).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.back_left_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v must be non-null, because the !! throws otherwise.
        when (v!!.id) {
            ViewIds.rou_connect_btn -> {
                startConnect()
            }
            ViewIds.back_left_btn -> finish()
        }
    }

    /**
     * Does nothing when no countdown exists; otherwise it cancels the countdown and drops the
     * reference so a later startCountDown begins fresh.
     */
    private fun clearCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * 开始扫描连接
     */
    private fun startConnect() {
        findViewById<TextView>(ViewIds.rou_hint_text).setText(
            if (AppManager.instance.isCurDevIsCloud()) StringRes.com_connecting else StringRes.com_scanning
        )
        // The button stays hidden until action 2 shows it again.
        findViewById<TextView>(ViewIds.rou_connect_btn).visibility = View.GONE
        viewModel.connectIpc()
    }

    private fun startCountDown() {
        clearCountDownTimer()
        // 1000 * 60 gives 60000 ms with a tick every 1000 ms. Ticks do nothing, and only onFinish
        // updates the hint, unless clearCountDownTimer cancels the countdown first.
        countDownTimer = object : CountDownTimer(1000 * 60.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                findViewById<TextView>(ViewIds.rou_hint_text).setText(StringRes.com_scanning_check_ipc_state)
            }
        }
        countDownTimer?.start()
    }

    private fun scheduleRefreshTask() {
        val refreshTask: TimerTask = object : TimerTask() {
            // Runs on the Timer's own background thread, not on the main thread.
            override fun run() {
                if (adapter != null) {
                    val deviceInfos = adapter!!.data
                    // Refreshes again only while the adapter exists and p() returns an empty list;
                    // a null adapter, a null result or any entries cancel the task.
                    if (deviceInfos != null && deviceInfos.size == 0) {
                        // 列表仍为空时继续刷新
                        AppManager.instance.cacheManager.restartInquiry()
                        return
                    }
                }
                AppLog.debug("requestCountDown manualRefresh cancel")
                // cancel() here stops only this task; the Timer itself stays usable for tasks
                // scheduled later.
                cancel()
            }
        }
        // First run comes after 4000 ms and then every 4000 ms, so a list that is still empty at 4
        // s, 8 s and 12 s triggers another restartInquiry each time.
        refreshTimer.schedule(refreshTask, 4000, 4000)
    }

}
