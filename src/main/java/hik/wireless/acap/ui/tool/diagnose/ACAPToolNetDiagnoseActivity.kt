/*
 * Drives a three-stage network check screen where each stage has a connecting line image and a
 * status icon, kept in parallel arrays indexed 0 to 2. onCreate builds the views, puts stage 0
 * into its waiting animation and asks the view model to ping. Each finished result from the model
 * paints the current stage green or red, starts the next stage on success, and moves currentIndex
 * on by one. After the third result the save button appears, and tapping it resets the stages and
 * runs the whole check again.
 */
package hik.wireless.acap.ui.tool.diagnose

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.hikvision.hikwifi.R
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils

/**
 * 简易诊断页面
 */
@Route(path = "/acap/tool_net_diagnose_activity")
class ACAPToolNetDiagnoseActivity : AppCompatActivity() {
    private lateinit var mModel: ACAPToolNetDiagnoseModel
    /**
     * 当前进行检测的项的缩影位置，默认是第一项
     */
    private var currentIndex = 0

    /**
     * 等待的线数组
     */
    private lateinit var mWaitLineView: Array<ImageView>

    /**
     * 状态的img数组
     */
    private lateinit var mStatusView: Array<ImageView>

    /**
     * 用于控制动画的开启和关闭
     */
    private lateinit var animationDrawable: AnimationDrawable

    /**
     * 加载动画
     */
    private lateinit var mLoadAnimation: Animation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acap_activity_tool_net_diagnose)
        mModel = ViewModelProvider(this).get(ACAPToolNetDiagnoseModel::class.java)
        initViews()
        // This runs before the observer is attached, so animationDrawable is set before the first
        // result arrives; reading that lateinit earlier would throw. It also depends on initViews
        // having built the arrays and mLoadAnimation.
        startDiagnose()
        setListeners()
        observeResults()
        startCheck()
    }

    private fun startCheck() {
        mModel.checkIp()
    }

    private fun startDiagnose() {
        // Result handling always starts at index 0 again, so the first result of a new run paints
        // the first stage.
        currentIndex = 0
        var tvSave = findViewById<TextView>(R.id.save_btn)
        // The button stays hidden until the observer has counted three results.
        tvSave.visibility = View.GONE
        // Resource id 0 removes the images of stages 1 and 2 left over from a previous run; stage
        // 0 gets fresh images just below.
        for (i in 1..2) {
            mWaitLineView[i].setImageResource(0)
            mStatusView[i].setImageResource(0)
        }
        mWaitLineView[currentIndex].setImageResource(R.drawable.acap_anim_line_wait)
        // The wait drawable is an animation list, and this cast keeps the handle that the observer
        // later stops.
        animationDrawable = mWaitLineView[currentIndex].drawable as AnimationDrawable
        animationDrawable.start()
        mStatusView[currentIndex].setImageResource(R.drawable.acap_loading)
        mStatusView[0].startAnimation(mLoadAnimation)
    }

    private fun initViews() {
        findViewById<TextView>(R.id.title_txt)!!.setText(R.string.com_title_net_diagnose)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<FrameLayout>(R.id.title_layout))
        mWaitLineView = arrayOf(
            findViewById<ImageView>(R.id.line1)!!,
            findViewById<ImageView>(R.id.line2)!!,
            findViewById<ImageView>(R.id.line3)!!
        )
        mStatusView = arrayOf(
            findViewById<ImageView>(R.id.terminal_status_img)!!,
            findViewById<ImageView>(R.id.gateway_status_img)!!,
            findViewById<ImageView>(R.id.internet_status_img)!!
        )
        // A linear interpolator makes the loading icon's animation run at an even speed.
        mLoadAnimation = AnimationUtils.loadAnimation(this, R.anim.com_tips)
        val lin = LinearInterpolator()
        mLoadAnimation.interpolator = lin
    }

    /**
     *  观察者模式监听检测结果
     */
    private fun observeResults() {
        mModel.resultLiveData.observe(this, object : Observer<ACAPToolNetDiagnoseModel.CheckResult> {
            override fun onChanged(result: ACAPToolNetDiagnoseModel.CheckResult) {
                if (result.isFinished) {
                    // Clearing the flag posts the same object again, and that second delivery has
                    // isFinished false and is ignored, so each finished result is handled once.
                    result.updateFinished(false)
                    animationDrawable.stop()
                    mStatusView[currentIndex].clearAnimation()
                    if (result.isSuccess) {
                        mWaitLineView[currentIndex].setImageResource(R.drawable.acap_green_line)
                        mStatusView[currentIndex].setImageResource(R.drawable.com_icon_success)
                        // Only a success at stage 0 or 1 starts the next stage's animation. A
                        // failure leaves the next stage blank, but currentIndex still advances, so
                        // the next result paints that stage directly.
                        if (currentIndex < 2) {
                            mWaitLineView[currentIndex + 1].setImageResource(R.drawable.acap_anim_line_wait)
                            animationDrawable = mWaitLineView[currentIndex + 1].drawable as AnimationDrawable
                            animationDrawable.start()
                            mStatusView[currentIndex + 1].setImageResource(R.drawable.acap_loading)
                            mStatusView[currentIndex+1].startAnimation(mLoadAnimation)

                        }

                    } else {
                        mWaitLineView[currentIndex].setImageResource(R.drawable.acap_red_line)
                        mStatusView[currentIndex].setImageResource(R.drawable.com_icon_fail)
                    }
                    // For example, results at indexes 0, 1 and 2 raise currentIndex to 3, and that
                    // reveals the save button.
                    currentIndex++
                    if (currentIndex > 2) {
                        val tvSave = findViewById<TextView>(R.id.save_btn)
                        tvSave.visibility= View.VISIBLE

                    }
                }
            }
        })
    }

    fun setListeners() {
        findViewById<ImageView>(R.id.title_left_btn)!!.setOnClickListener {
            finish()
        }

        // A rerun resets the visuals before new pings start, so no stale stage images remain when
        // results begin.
        findViewById<TextView>(R.id.save_btn)!!.setOnClickListener {
            startDiagnose()
            startCheck()
        }
    }

    companion object {

    }
}
