/*
 * Runs a bandwidth test screen whose start button text also serves as its state. Tapping "start
 * test" calls model.getCurTestStatus, and status updates then show the progress percent. When the
 * scan type reads "complete", polling stops and the model is asked for results, which fill the
 * recycler list. An action value of 1 takes the failure path: it stops polling, calls
 * enableBandwidthTest(false, 2) and offers a retest dialog. The shared flag
 * AppManager.instance.isHasRouteTimeRange is cleared on completion, on failure and in onPause, and
 * onPause disables the test only while that flag is still set.
 */
package hik.wireless.bridge.ui.tool.bandwidth

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.hikvision.hikwifi.R
import app.modules.bridge.ui.adapter.BandWidthAdapter
import app.dialog2.FailDialog
import app.ui.base.CancelListener
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.ComUtils
import app.core.AppManager
import hik.wireless.bridge.ui.base.BriBaseActivity
import kotlinx.android.synthetic.main.bri_activity_tool_band_width.*

/**
 * 带宽测试
 */
@Route(path = "/bridge/tool_band_width_activity")
class BriToolBandWidthActivity :  BriBaseActivity(), View.OnClickListener {
    // Assigned in onCreate before observeViewModel and the click listeners are set up, so every
    // later use finds it initialised.
    private lateinit var model: BriToolBandWidthModel

    private lateinit var adapter: BandWidthAdapter


    private fun initRecyclerView() {
        // Starts with an empty list; rows appear only when the result observer calls setData.
        adapter = BandWidthAdapter(R.layout.bri_item_band_width, ArrayList())
        band_width_result_recycler.layoutManager = LinearLayoutManager(this)
        band_width_result_recycler.adapter = adapter
    }

    /**
     * 测试失败
     */
    private fun showRetestDialog() {
        // Cancel is disabled, so the dialog offers only two exits: retest through the ok listener
        // or close through the close listener.
        val dlg = FailDialog(this)
        dlg.setOperateAgainText(R.string.com_retest)
        dlg.setErrorText(R.string.com_test_failed)
        dlg.disableCancel()
        dlg.setOkListener(object : OkListener{
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                // Retest takes the same entry point as the start button, so a retry restarts the
                // whole status and result flow.
                model.getCurTestStatus()
            }
        })
        dlg.setCloseListener(object : CancelListener{
            override fun onCancel(dlg: DialogBase) {
                dlg.dismiss()
                // Resetting the text to "start test" makes the next tap start a test, because the
                // text reaching here was "quit test" from the failure handler.
                start_test_btn.setText(R.string.com_start_test)
                start_test_btn.visibility = View.VISIBLE
            }

        })
        dlg.show()
    }

    private fun observeViewModel() {

        // LiveData hands its current value to a new observer, and this ViewModel can outlive the
        // activity. An action already held from before this observer existed is therefore skipped
        // once, so an old failure does not reopen the dialog.
        var staleAction = model.action.value != null
        model.action.observe(this@BriToolBandWidthActivity, { action->
            if (staleAction) {
                staleAction = false
                return@observe
            }
            action?.let { act ->
                when (act) {
                    // Action 1 is treated as a failed test.
                    1 -> {
                        model.stopStatusPolling()
                        model.enableBandwidthTest(false, 2)
                        hint_info_text.setText(R.string.com_click_btn_start_test)
                        start_test_btn.setText(R.string.com_quit_test)
                        start_test_btn.visibility = View.VISIBLE
                        // Clearing the flag here keeps onPause from sending a second disable for a
                        // test that has already been stopped.
                        AppManager.instance.isHasRouteTimeRange = false
                        showRetestDialog()

                    }
                }
            }

        })
        model.testResultLiveData.observe(this@BriToolBandWidthActivity, { bandWidthTestResult->
            if(!CollectionUtils.isEmpty(bandWidthTestResult.bandwidthTestList)){
                bandWidthTestResult.bandwidthTestList.forEach {
                    LogUtils.d("getBandWidthTestResult bandwidthTestInfo  --> ${it.bandwidthTestInfo.toString()}")
                }
                band_width_result_recycler.visibility = View.VISIBLE
                start_test_btn.visibility = View.GONE
                adapter.setData(bandWidthTestResult.bandwidthTestList)
            }

        })

        model.testStatusLiveData.observe(this@BriToolBandWidthActivity, { status->
            status.bandwidthTestStatus?.let {
                val scanType = it.scanType
                val percent = it.percent
                LogUtils.d("getBandwidthTestStatus scanType --> ${scanType}")
                LogUtils.d("getBandwidthTestStatus percent --> ${percent}")

                // For example, a percent of 40 shows the testing string followed by "，40%...".
                hint_info_text.text = getString(R.string.com_testing) + "，" + "${percent}%..."
                start_test_btn.setText(R.string.com_quit_test)
                // Written with the literal first, so a null scanType compares as false instead of
                // throwing.
                if("complete".equals(scanType)){
                    model.stopStatusPolling()
                    hint_info_text.visibility = View.GONE
                    AppManager.instance.isHasRouteTimeRange = false

                    //去请求测试结果
                    model.requestBandwidthTestResult()
                }
            }

        })
    }

    override fun onClick(v: View?) {
        // Taps that come too quickly are dropped, so one press cannot start and then quit a test.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.title_left_btn -> finish()
            R.id.start_test_btn -> {
                // Compares against the localised strings, so the button text must be set only from
                // these two resources for either branch to match.
                if (start_test_btn.text == getString(R.string.com_start_test)) {
                    model.getCurTestStatus()
                } else if (start_test_btn.text == getString(R.string.com_quit_test)) {
                    // Quitting follows the failure steps but shows no dialog, and it sets the text
                    // straight back to "start test".
                    model.stopStatusPolling()
                    model.enableBandwidthTest(false, 2)
                    hint_info_text.setText(R.string.com_click_btn_start_test)
                    start_test_btn.setText(R.string.com_start_test)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bri_activity_tool_band_width)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.addMarginTopEqualStatusBarHeight(top_bar_layout)

        model = ViewModelProvider(this).get(BriToolBandWidthModel::class.java)

        initRecyclerView()
        setListener()

        observeViewModel()
    }

    // Polling always stops when the screen leaves the foreground. The device is told to disable
    // the test only if the flag is still set, and the flag is then cleared in every case.
    override fun onPause() {
        super.onPause()
        model.stopStatusPolling()
        LogUtils.d("onPause isEnableBandWidthTest --> ${AppManager.instance.isHasRouteTimeRange}")
        if(AppManager.instance.isHasRouteTimeRange){
            model.enableBandwidthTest(false, 2)
        }
        AppManager.instance.isHasRouteTimeRange = false
    }


    fun setListener() {
        title_left_btn.setOnClickListener(this)
        start_test_btn.setOnClickListener(this)
    }
}
