/*
 * Shows the router's microSD card (capacity, usage and status) and runs the "clear all" format
 * flow. onCreate builds the ViewModel and handler, the views, the click listeners and three
 * observers, in that order. Each refresh goes through requestHddCfg(0); the clear button passes 1
 * and the confirm dialog passes 2, and the mode observer opens the dialog on 1 and starts the
 * format on 2. Format-status updates drive a progress dialog, and onClearResult ends every format
 * attempt. mSdId, taken from the card data, is shared by the observers and the dialog.
 */
package hik.wireless.router.ui.tool.microsd

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

import app.dialog2.InputDialog
import app.dialog2.UpdateDialog
import app.resource2.ColorIds
import app.resource2.CommonResIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.ui.base.WeakRefHandler
import app.util.ComUtils
import app.common.lib.util.NumberUtils

import hik.wireless.baseapi.entity.FormatStatus
import hik.wireless.baseapi.entity.Hdd
import hik.wireless.router.ui.widget.CircularProgressView

/**
 *
 * @描述: microSd管理界面
 *
 */
@Route(path = "/router/tool_wireless_microsd_activity")
class MicroSdActivity: AppCompatActivity(), View.OnClickListener {

    // 清除控制
    private lateinit var progressLoadingDlg: UpdateDialog
    /**
     * The first format-status value that reaches the observer is dropped, so a status delivered as
     * soon as observing starts does not move the progress dialog or show a result toast.
     */
    private var ignoreFormatStatus = true//是否忽略清除大卡数据状态（首次收到的状态不处理）
    // 页面ViewModel
    private lateinit var mModel:MicroSdViewModel
    // 大卡ID
    private lateinit var mSdId: String
    /**
     * Created in initViewModel; its only message (what = 1) reports a successful clear after a
     * delay.
     */
    private lateinit var  mHandler: MicroSdHandler

    /**
     * Holds the activity through ref, so a message arriving after the activity is gone finds null
     * and does nothing.
     */
    class MicroSdHandler(activity: MicroSdActivity):WeakRefHandler<MicroSdActivity>(activity){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 1 is the only code sent, from the format-status observer once formatting has
            // stopped; false means success.
            if (msg.what == 1) {
                ref.get()?.onClearResult(false)
            }
        }
    }

    /**
     * The order matters: mModel and mHandler are lateinit and used by the observers, and initViews
     * creates progressLoadingDlg before any observer can touch it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_microsd)
        initViewModel()
        initViews()
        setListeners()
        subscribeUI()
    }

    override fun onDestroy() {
        // Drops the pending 2-second success message so onClearResult cannot run on a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // 重新向服务器接口获取数据
        mModel.requestHddCfg(0)
    }
    // 初始化数据
    fun initViewModel() {
        // ViewModelProvider returns the same instance for this activity across configuration
        // changes, so data already loaded is not lost on rotation.
        mModel = ViewModelProvider(this).get(MicroSdViewModel::class.java)
        mHandler = MicroSdHandler(this)
    }

    @SuppressLint("SetTextI18n")
    fun initViews() {
        //页面基本元素适配
        val tvTitle = findViewById<TextView>(ViewIds.title_txt)
        tvTitle.setText(StringRes.com_microsd_setting)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        //为进度条添加阴影效果
        val microSdProgressBarShadow = findViewById<CircularProgressView>(ViewIds.micsd_progress_bar_shadow)
        // The shadow ring gets its colours from a resource array; the main progress bar keeps its
        // own.
        val progShadowColors = this.resources.getIntArray(CommonResIds.rou_progress_shadow_colors)
        microSdProgressBarShadow.setShadowProgColor(progShadowColors)
        //清除过程控制器
        progressLoadingDlg = UpdateDialog(this)
        val formatMsg = this.getString(StringRes.com_tip_formatting)
        progressLoadingDlg.setHint(formatMsg)
        progressLoadingDlg.disableCancel(false)
    }

    //设置点击监听
    fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(ViewIds.micsd_clear_all).setOnClickListener(this)
    }

    //监听点击事件
    override fun onClick(v: View?) {
        // Rapid repeated taps are ignored, which keeps a second confirm request from being
        // started.
        if (ComUtils.isFastClick()) {
            return
        }
        val viewId = v?.id
        when (viewId) {
            ViewIds.title_left_btn -> {
                finish()
            }
            ViewIds.micsd_clear_all -> {
                // 1 does not format directly; the mode observer answers a 1 by showing the
                // confirmation dialog.
                mModel.requestHddCfg(1)
            }
        }
    }

    //订阅信息相关变化
    fun subscribeUI() {
        // mSdId is reset to "" on every update, so the confirm dialog refuses to format unless the
        // latest data carries an id; the status text stays hidden if it has none.
        mModel.getHddData().observe(this, { hddData ->
            //重新赋值
            mSdId = ""
            val microSdConnectTextView = findViewById<TextView>(ViewIds.micsd_connect_state_text)
            microSdConnectTextView.visibility = View.INVISIBLE
            if (hddData?.id != null) {
                mSdId = hddData.id
                val capacity = hddData.capacity
                val freeSpace = hddData.freeSpace
                //控制单位显示为G还是M
                var unitM = false
                //单位为G或者M的大卡总容量
                var allNum = 0.0
                //单位为G或者M的大卡已用容量
                var useNum = 0.0
                //数字转字符串控制（以1024为分界）
                if (!TextUtils.isEmpty(capacity)) {
                    // Values under 1024 are shown in M, the rest divided by 1024 and shown in G;
                    // e.g. "512" gives 512 M and "2048" gives 2.0 G.
                    if (capacity.toDouble() < 1024) {
                        unitM = true
                        allNum = NumberUtils.round(capacity.toDouble())
                    } else {
                        allNum = NumberUtils.round(capacity.toDouble() / 1024.0)
                    }
                }
                // Used space is capacity minus freeSpace in the same unit as the total; e.g. 2048
                // and 512 give 1536 / 1024 = 1.5, shown as "1.5G/2.0G". It stays 0.0 if freeSpace
                // is empty.
                if (!TextUtils.isEmpty(freeSpace) && !TextUtils.isEmpty(capacity)) {
                    if (unitM) {
                        useNum = NumberUtils.round(capacity.toDouble() - freeSpace.toDouble())
                    } else {
                        useNum = NumberUtils.round((capacity.toDouble() - freeSpace.toDouble()) / 1024.0)
                    }
                }
                if (unitM) {
                    findViewById<TextView>(ViewIds.micsd_total_num).text = this.getString(StringRes.com_total_capacity_m, allNum.toString())
                    findViewById<TextView>(ViewIds.micsd_used_num).text = "${useNum}M" + "/" + "${allNum}M"
                } else {
                    findViewById<TextView>(ViewIds.micsd_total_num).text = this.getString(StringRes.com_total_capacity, allNum.toString())
                    findViewById<TextView>(ViewIds.micsd_used_num).text = "${useNum}G" + "/" + "${allNum}G"
                }
                // Guards the division when the total is 0 or missing; otherwise the ratio of the
                // rounded numbers is scaled by 100 and truncated, so 1.5 / 2.0 shows 75%.
                if (allNum != 0.0) {
                    val dis = NumberUtils.roundRatio(useNum / allNum)
                    findViewById<TextView>(ViewIds.micsd_used_percent).text = ((dis * 100).toInt()).toString() + "%"
                    findViewById<CircularProgressView>(ViewIds.micsd_progress_bar)
                        .setProgress((dis * 100).toInt())
                    findViewById<CircularProgressView>(ViewIds.micsd_progress_bar_shadow)
                        .setProgress((dis * 100).toInt())
                } else {
                    findViewById<TextView>(ViewIds.micsd_used_percent).text = "0%"
                    findViewById<CircularProgressView>(ViewIds.micsd_progress_bar).setProgress(0)
                    findViewById<CircularProgressView>(ViewIds.micsd_progress_bar_shadow).setProgress(0)
                }
                // Red is the default colour; any status not listed below hides the status text.
                var isShowStatus = true
                var hddStateStr = ""
                var hddStateColor = resources.getColor(ColorIds.com_color_ff4848)
                //根据hdd状态进行信息更新
                when (hddData.status) {
                    "ok" -> {
                        hddStateStr = this.getString(StringRes.com_normal)
                        hddStateColor = resources.getColor(ColorIds.com_green_1acc02)
                    }
                    "error" -> {
                        hddStateStr = this.getString(StringRes.com_warn)
                        hddStateColor = resources.getColor(ColorIds.com_color_ff4848)
                    }
                    "offline" -> {
                        hddStateStr = this.getString(StringRes.com_tf_card_not_recognized)
                        hddStateColor = resources.getColor(ColorIds.com_color_ff4848)
                    }
                    "formating" -> {
                        // While formatting, usage is forced to 0 and the bars to 0%, whatever was
                        // computed above.
                        hddStateStr = this.getString(StringRes.com_formatting)
                        hddStateColor = resources.getColor(ColorIds.com_color_479fff)
                        if (unitM) {
                            findViewById<TextView>(ViewIds.micsd_used_num).text = "0.0M" + "/" + "${allNum}M"
                        } else {
                            findViewById<TextView>(ViewIds.micsd_used_num).text = "0.0G" + "/" + "${allNum}G"
                        }
                        findViewById<TextView>(ViewIds.micsd_used_percent).text = "0%"
                        findViewById<CircularProgressView>(ViewIds.micsd_progress_bar).setProgress(0)
                        findViewById<CircularProgressView>(ViewIds.micsd_progress_bar_shadow).setProgress(0)
                    }
                    "unformatted" -> {
                        hddStateStr = this.getString(StringRes.com_unformatted)
                        hddStateColor = resources.getColor(ColorIds.com_color_ff9900)
                    }
                    else -> {  //大卡无需显示
                        isShowStatus = false
                    }
                }
                findViewById<TextView>(ViewIds.micsd_connect_state_text).text = hddStateStr
                findViewById<TextView>(ViewIds.micsd_connect_state_text).setTextColor(hddStateColor)
                findViewById<TextView>(ViewIds.micsd_connect_state_text).visibility = if (isShowStatus) View.VISIBLE else View.INVISIBLE
            }
        })
        // A status with formating set feeds its percent to the progress dialog; null counts as
        // failure at once; any other status means formatting ended, so the bar is set to 100 and
        // success is reported 2 seconds later through mHandler.
        mModel.getFormatStatusData().observe(this, { status ->
            //首次收到的状态忽略
            if (ignoreFormatStatus) {
                ignoreFormatStatus = false
                return@observe
            }
            // 依据格式化状态更新清除进度（status为null时按失败处理）
            if (status != null && status.formating) {
                progressLoadingDlg.setProgress(status.percent)
            } else if (status == null) {
                onClearResult(true)
            } else {
                progressLoadingDlg.setProgress(100)
                // 延迟2秒后处理清除结果
                mHandler.sendEmptyMessageDelayed(1, 2000)
            }
        })
        // Mode 2 shows the progress dialog at 0 before clearMicroSd, then starts pollClearProgress
        // with the same mSdId, whose results arrive in the format-status observer.
        mModel.getModeData().observe(this, { type ->
            if (type  != null) {
                if (1 == type) {
                    showFormatConfirmDialog()
                } else if (2 == type) {
                    progressLoadingDlg.show()
                    progressLoadingDlg.setProgress(0)
                    //请求格式化指定id的大卡
                    mModel.clearMicroSd(mSdId)
                    //查询格式化进度
                    mModel.pollClearProgress(mSdId)
                }
            }

        })
    }

    /**
     * 格式化确认弹窗
     */
    private fun showFormatConfirmDialog() {
        // OK only dismisses and asks for mode 2; cancelling leaves everything unchanged.
        val dialog = InputDialog(this)
        dialog.setHintText(StringRes.com_format_confirm_tips)
        dialog.setOkText(StringRes.com_ok)
        dialog.setOkTextColor(ColorIds.com_txt_title_btn)
        dialog.showTitleIcon()
        dialog.setOkListener(object: OkListener {
            override fun onOk(dlg: DialogBase) {
                dlg.dismiss()
                // With no card id from the last update, OK just closes the dialog and no format
                // starts.
                if (!TextUtils.isEmpty(mSdId)) {
                    mModel.requestHddCfg(2)
                }
            }
        })
        dialog.show()
    }

    /**
     * 清除大卡结束（无论失败还是成功）
     */
    fun onClearResult(isFail: Boolean) {
        // Called with true when the status is null, and with false from the delayed handler
        // message.
        if (isFail) {
            ToastUtil.showFailText(getString(StringRes.com_hint_data_load_fail_without_code))
        } else {
            ToastUtil.showSuccessText(getString(StringRes.com_clear_microsd_finish))
        }
        // Checked first because the dialog may already be closed when this runs.
        if (progressLoadingDlg.isShowing) {
            progressLoadingDlg.dismiss()
        }
        // 重新向服务器接口获取数据
        mModel.requestHddCfg(0)
    }
}
