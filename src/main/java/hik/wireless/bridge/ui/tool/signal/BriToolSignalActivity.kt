/*
 * Shows a live list of channel scan results for a bridge device and keeps a status line in step
 * with the scan. The activity gets a BriToolSignalModel from ViewModelProvider, binds a
 * SignalScanAdapter to the RecyclerView, and observes three LiveData streams. The result list
 * feeds the adapter, the scan status drives the hint text, and action codes either open a failure
 * dialog or close the screen. Scanning starts in onStart and on each rescan, and stops in onStop
 * or when action 1 arrives.
 */
package hik.wireless.bridge.ui.tool.signal

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.hikvision.hikwifi.R
import app.shared.bridge.ui.adapter.SignalScanAdapter
import app.ui.base.CancelListener
import app.ui.base.DialogBase
import app.dialog2.FailDialog
import app.util.ComUtils
import app.span.LoadingDialogManager
import hik.wireless.baseapi.entity.bridge.ChanScanResult
import hik.wireless.baseapi.entity.bridge.ChanScanStatus
import hik.wireless.bridge.ui.base.BriBaseActivity

/**
 * Description: Bridge机扫描界面
 *
 */
@Route(path = "/bridge/tool_signal_activity")
class BriToolSignalActivity : BriBaseActivity(), View.OnClickListener {

    private lateinit var model: BriToolSignalModel

    private lateinit var adapter: SignalScanAdapter

    /**
     * Close listener for the failure dialog: it only dismisses the dialog and, unlike the OK path,
     * does not start a new scan.
     */
    internal class DismissDialogListener : CancelListener {
        override fun onCancel(dlg: DialogBase) {
            dlg.dismiss()
        }
    }

    /**
     * The adapter starts with an empty list that observeModel later fills, so initViews must run
     * before observeModel in onCreate.
     */
    fun initViews() {
        adapter = SignalScanAdapter(R.layout.bri_item_signal_scan, ArrayList())
        findViewById<RecyclerView>(R.id.signal_scanning_list)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.signal_scanning_list)!!.adapter = adapter
    }

    /**
     * A new dialog is built on each failure and cancel is disabled, so it is left through OK or
     * close. OK resets the hint and calls startScan again, while close only dismisses it.
     */
    private fun showRescanDialog() {
        val resDialog = FailDialog(this@BriToolSignalActivity)
        resDialog.setOperateAgainText(R.string.com_rescan)
        resDialog.setErrorText(R.string.com_error_scan_failed)
        resDialog.disableCancel()
        resDialog.setOkListener { dlg ->
            dlg.dismiss()
            findViewById<TextView>(R.id.hint_text).setText(R.string.com_signal_scanning)
            model.startScan()
        }
        resDialog.setCloseListener(DismissDialogListener())
        resDialog.show()
    }

    private fun observeModel() {
        model.chanScanResultLiveData().observe(this, androidx.lifecycle.Observer {
            val chanInfoList = it.ChanInfoList
            // An empty or null list is skipped, so the adapter keeps the last non-empty results
            // instead of being cleared.
            if (!CollectionUtils.isEmpty(chanInfoList)) {
                LogUtils.d("requestScanResult chanInfoList size is --> ${chanInfoList.size}")
                adapter.updateList(chanInfoList)
            }
        })

        model.scanStatusLiveData().observe(this, androidx.lifecycle.Observer {
            val chanScanStatus = it.chanScanStatus
            if (chanScanStatus != null) {
                val scanType = chanScanStatus.scanType
                LogUtils.d("getScanStatus scanType --> $scanType")
                if (scanType == "complete") {
                    findViewById<TextView>(R.id.hint_text).setText(R.string.com_scan_succeed)
                }
                // Once the hint shows the success text it stays there for later statuses. Any
                // other text is reset to the scanning text, so a scanType other than complete
                // after a fresh start leaves the scanning text shown.
                if (findViewById<TextView>(R.id.hint_text).text.toString() != getString(R.string.com_scan_succeed)) {
                    findViewById<TextView>(R.id.hint_text).setText(R.string.com_signal_scanning)
                }
            }
        })
        model.action.observe(this, androidx.lifecycle.Observer {
            // Action 1 closes the loading dialog, stops the scan and offers a rescan; action 2
            // closes the screen; other values are ignored.
            if (it == 1) {
                LoadingDialogManager.dismiss()
                model.stopScan()
                showRescanDialog()
            } else if (it == 2) {
                finish()
            }
        })
    }

    fun setListeners() {
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Taps that ComUtils.isFastClick reports as too quick are dropped before dispatch.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.title_left_btn -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bri_activity_tool_signal)
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_signal)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))

        model = ViewModelProvider(this).get(BriToolSignalModel::class.java)

        initViews()
        setListeners()
        observeModel()
    }

    override fun onStart() {
        super.onStart()
        findViewById<TextView>(R.id.hint_text).setText(R.string.com_signal_scanning)
        // The scan starts here and stops in onStop, so it runs while the screen is visible.
        model.startScan()
    }

    override fun onStop() {
        super.onStop()
        model.stopScan()
    }
}
