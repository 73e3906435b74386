/*
 * Shows a waiting screen while a repair checks whether a device has reached the expected online or
 * offline state, then routes to the next screen. onCreate reads the device entity and the expected
 * state from the intent, sets up the title bar and status text, and starts observing the view
 * model's status. Polling starts in onResume and stops in onPause, so each return to the screen
 * starts a fresh polling window. Once the view model reports loading finished, the observer picks
 * the result or tips screen from the expected state and the success flag.
 */
package hik.wireless.main.needpermiss.loading

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils

import com.hikvision.hikwifi.R
import app.stack.ActivityStack
import app.util.ComUtils

import hik.wireless.main.entity.NeedPermissionEntity

@Route(path = "/main/repair_dev_loading_activity")
class MainRepairDevLoadingActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var viewModel: MainRepairDevLoadingViewModel

    /**
     * Stays null when the intent lacks the parcel; onResume then starts no polling.
     */
    private var repairDevBean:NeedPermissionEntity?=null
    /**
     * True means the device is expected online; it picks the status text, which confirm call the
     * view model makes, and the next screen.
     */
    private var isDevBeOnline:Boolean = false

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(MainRepairDevLoadingViewModel::class.java)
        repairDevBean = intent.getParcelableExtra("key_repair_dev_bean")
        isDevBeOnline = intent.getBooleanExtra("key_repair_dev_online",false)
        if(repairDevBean==null){
            LogUtils.d("mNeedPermissionBean==null==finish")
            // finish() does not end onCreate; initView, listeners and the observer still run, so
            // later code must cope with a null repairDevBean.
            finish()
        }
    }

    private fun bindListeners() {
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
    }

    private fun initView() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        val titleLayout = findViewById<RelativeLayout>(R.id.title_layout)
        // The status bar is made transparent above, so the title is pushed down by its height to
        // stay clear of it.
        BarUtils.addMarginTopEqualStatusBarHeight(titleLayout)
        val titleText = findViewById<TextView>(R.id.title_txt)
        titleText.text = getString(R.string.com_repair_dev)

        val statusView = findViewById<TextView>(R.id.main_repair_loading_status)
        statusView.text = getString(if(isDevBeOnline) R.string.com_detecting_device_online else R.string.com_detecting_device_offline)
    }

    private fun observeStatus(){
        viewModel.loadingDevStatus.observe(this, Observer {
                // Nothing happens until a finished status arrives; mGetStatusSuccess is read only
                // then.
                if(it!=null&&it.mIsFinishLoading==true){
                    // When online was expected, the result screen is shown whether the check
                    // succeeded or timed out, with the success flag passed on.
                    if(isDevBeOnline){
                        ARouter.getInstance().build("/main/repair_dev_result_activity")
                            .withParcelable("key_repair_dev_bean", repairDevBean)
                            .withBoolean("key_repair_dev_success",it.mGetStatusSuccess)
                            .withBoolean("key_repair_dev_online",isDevBeOnline)
                            .navigation()
                    }else if(it.mGetStatusSuccess==true){
                        // An offline device that was confirmed goes to the tips screen, which gets
                        // true as its online flag rather than this screen's false.
                        ARouter.getInstance().build("/main/repair_dev_tips_activity")
                            .withParcelable("key_repair_dev_bean", repairDevBean)
                            .withBoolean("key_repair_dev_online", true)
                            .navigation()
                    }else{
                        // Offline expected but not confirmed, for example after the timeout, so
                        // the result screen gets success false.
                        ARouter.getInstance().build("/main/repair_dev_result_activity")
                            .withParcelable("key_repair_dev_bean", repairDevBean)
                            .withBoolean("key_repair_dev_success",it.mGetStatusSuccess)
                            .withBoolean("key_repair_dev_online",isDevBeOnline)
                            .navigation()
                    }

                }
            })
    }

    override fun onClick(v: View?) {
        // Taps in quick succession are dropped, so the back button cannot finish twice.
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.title_left_btn -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_repair_dev_loading)

        ActivityStack.pushActivity(this)

        // Has to run first, because initView reads isDevBeOnline and observeStatus uses viewModel.
        initViewModel()
        initView()
        bindListeners()
        observeStatus()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling the timer stops further requests while the screen is hidden.
        viewModel.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        // The let skips polling when the bean is missing; otherwise a new timer starts on each
        // resume.
        repairDevBean?.let {
            viewModel.startOnlineStatusPolling(isDevBeOnline, it.serialNo)
        }

    }

}
