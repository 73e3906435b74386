/*
 * Shows a router's smart QoS (bandwidth limit) settings, lets the user edit them, and writes them
 * back through RouToolMeshQosModel. onCreate inflates the layout, initViews creates the model,
 * starts loadQosConfig and wires the listeners, and bindData fills the form whenever qosInfo gets
 * a value. refreshSpeedLayout decides which rate rows are visible from the switch state and the
 * loaded config. Every rate field is clamped to 1..1000 as it is typed. On save, onClick writes
 * the checked values into the object held by model.qosInfo and passes that same object to
 * saveQosConfig.
 */
package hik.wireless.router.ui.tool.meshtool.qos

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils

import app.core.AppSettings
import app.resource2.ColorIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.span.ToastUtil
import app.util.AppLog

import hik.wireless.baseapi.entity.SmartQosParaCfg
import hik.wireless.common.utils.VerifyUtils

/**
 * The route path lets navigation open this screen by path instead of by class reference.
 */
@Route(path = "/router/tool_mesh_intelligent_pos_activity")
class RouToolMeshQosActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in initViews. bindData, refreshSpeedLayout and onClick all read it, so it must be
     * set before any of them runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var model: RouToolMeshQosModel

    fun bindData() {
        // Observing with the activity as lifecycle owner delivers the current value on start and
        // later updates only while the screen is active. A result with a null smartQoSCfg leaves
        // the form as the layout inflated it.
        model.qosInfo.observe(this, Observer {
            LogUtils.d("RouToolMeshQosActivity bindData result --> $it")
            if (it.smartQoSCfg != null) {
                LogUtils.d("RouToolMeshQosActivity bindData result smartQoSCfg --> ${it.smartQoSCfg.toString()}")

                findViewById<LinearLayout>(ViewIds.qos_switch_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.btn_layout).visibility = View.VISIBLE
                // Comparing with true maps a null enable to unchecked.
                findViewById<Switch>(ViewIds.smart_open_switch).isChecked =
                    it.smartQoSCfg?.enable == true
                // A null rate is shown as 0. setText fires the field's TextWatcher, so
                // checkSpeedInput then rewrites a loaded 0 to 1 and shows a toast.
                findViewById<EditText>(ViewIds.smart_up_speed_ed).setText("${it.smartQoSCfg?.upRate ?: 0}")
                findViewById<EditText>(ViewIds.smart_down_speed_ed).setText("${it.smartQoSCfg?.downRate ?: 0}")
                // Setting isChecked in code does not pass the isPressed guard in initViews, so the
                // layout is refreshed here explicitly. By this point qosInfo.value already holds
                // the result that refreshSpeedLayout reads for isDoubleWan.
                refreshSpeedLayout()
            }
        })
    }

    fun initViews() {
        // Makes the status bar transparent, then pushes the title bar and logo down by its height
        // so they are not drawn under it.
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<ImageView>(ViewIds.top_logo_img))
        findViewById<TextView>(ViewIds.save_btn).setOnClickListener(this)

        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)

        // ViewModelProvider keeps the same model instance across configuration changes of this
        // activity, but the load is requested again each time initViews runs.
        model = ViewModelProvider(this).get(RouToolMeshQosModel::class.java)
        model.loadQosConfig()

        // isPressed is true only for a user touch, so this listener ignores programmatic changes
        // such as the one made in bindData.
        findViewById<Switch>(ViewIds.smart_open_switch).setOnCheckedChangeListener { button, b ->
            if (findViewById<Switch>(ViewIds.smart_open_switch).isPressed) {
                refreshSpeedLayout()
            }
        }

        if (AppSettings.isTipsHidden()) {
            findViewById<TextView>(ViewIds.tips_layout).visibility = View.GONE
        } else {
            findViewById<TextView>(ViewIds.tips_layout).visibility = View.VISIBLE

            // The three strings are appended in order, and only the middle one is made clickable.
            val tips1 = SpannableString(getString(StringRes.com_omtelligent_pos_tips1))
            val tips2 = SpannableString(getString(StringRes.com_omtelligent_pos_tips2))
            val tips3 = SpannableString(getString(StringRes.com_omtelligent_pos_tips3))

            // The span covers all of tips2. A tap starts an ACTION_VIEW intent, which opens the
            // web page in an external app.
            tips2.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.speedtest.cn/ "))
                    startActivity(intent)
                }

                // Colours the link text and removes the default underline that ClickableSpan would
                // draw.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ColorUtils.getColor(ColorIds.com_base_blue)
                    ds.isUnderlineText = false
                }
            }, 0, tips2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            findViewById<TextView>(ViewIds.tips_layout).append(tips1)
            findViewById<TextView>(ViewIds.tips_layout).append(tips2)
            findViewById<TextView>(ViewIds.tips_layout).append(tips3)
            // Without LinkMovementMethod the TextView would draw the span but never pass taps to
            // it.
            findViewById<TextView>(ViewIds.tips_layout).movementMethod =
                LinkMovementMethod.getInstance()
        }

        // All four rate fields use the same checkSpeedInput clamp, run on every text change.
        findViewById<EditText>(ViewIds.smart_up_speed_ed).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkSpeedInput(s, findViewById(ViewIds.smart_up_speed_ed))
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<EditText>(ViewIds.smart_down_speed_ed).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkSpeedInput(s, findViewById(ViewIds.smart_down_speed_ed))
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<EditText>(ViewIds.wan2_smart_up_speed_ed).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkSpeedInput(s, findViewById(ViewIds.wan2_smart_up_speed_ed))
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<EditText>(ViewIds.wan2_smart_down_speed_ed).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkSpeedInput(s, findViewById(ViewIds.wan2_smart_down_speed_ed))
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * Clamps a field to 1..1000 while typing. For example, typing 1500 sets the text to 1000 and
     * shows a toast. That setText re-enters this method with "1000", which passes both checks, so
     * the recursion stops. An empty field is skipped so the user can clear it, and onClick rejects
     * empties at save time. Text that cannot be parsed by toInt throws.
     */
    fun checkSpeedInput(s: CharSequence?, editText: EditText) {
        if (s.toString().isNotEmpty()) {
            if (editText.text.toString().toInt() == 0) {
                editText.setText("1")
                ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
            }

            // This reads the text again, after any rewrite to 1 above, so a value cannot trigger
            // both branches.
            if (editText.text.toString().toInt() > 1000) {
                editText.setText("1000")
                ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
            }
        }
    }

    fun refreshSpeedLayout() {
        // These five views follow the switch directly. The tips text is included, so the switch
        // can also show or hide it.
        findViewById<View>(ViewIds.view_line1).visibility =
            if (findViewById<Switch>(ViewIds.smart_open_switch).isChecked) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(ViewIds.up_speed_layout).visibility =
            if (findViewById<Switch>(ViewIds.smart_open_switch).isChecked) View.VISIBLE else View.GONE
        findViewById<View>(ViewIds.view_line2).visibility =
            if (findViewById<Switch>(ViewIds.smart_open_switch).isChecked) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(ViewIds.down_speed_layout).visibility =
            if (findViewById<Switch>(ViewIds.smart_open_switch).isChecked) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.tips_layout).visibility =
            if (findViewById<Switch>(ViewIds.smart_open_switch).isChecked) View.VISIBLE else View.GONE

        //只有设备类型为7时，才可能区分WAN口显示
        if (AppSettings.getCurDevInfo()?.devBean?.localType == 7) {
            //开关按钮被打开，并且为双WAN，才显示wan2的布局
            if (findViewById<Switch>(ViewIds.smart_open_switch).isChecked) {
                // Both the null check on qosInfo.value and the isDoubleWan flag must pass before
                // the second WAN's rows are shown.
                if (model.qosInfo.value != null && model.qosInfo.value?.smartQoSCfg?.isDoubleWan == true) {
                    // This branch runs only when the switch is checked, so this line always hides
                    // view_line1 here.
                    findViewById<View>(ViewIds.view_line1).visibility =
                        if (findViewById<Switch>(ViewIds.smart_open_switch).isChecked) View.GONE else View.VISIBLE
                    findViewById<TextView>(ViewIds.wan1_text).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(ViewIds.wan2_view).visibility = View.VISIBLE
                    // Each refresh reloads the WAN2 fields from the stored config. Turning the
                    // switch off and on again therefore replaces any unsaved WAN2 edits, and each
                    // setText also runs checkSpeedInput.
                    findViewById<EditText>(ViewIds.wan2_smart_up_speed_ed).setText(
                        model.qosInfo.value?.smartQoSCfg?.upRate2.toString()
                    )
                    findViewById<EditText>(ViewIds.wan2_smart_down_speed_ed).setText(
                        model.qosInfo.value?.smartQoSCfg?.downRate2.toString()
                    )
                } else {
                    // The WAN1 label and the WAN2 block are hidden in every case except a checked
                    // switch on a dual-WAN config for this device type.
                    findViewById<TextView>(ViewIds.wan1_text).visibility = View.GONE
                    findViewById<RelativeLayout>(ViewIds.wan2_view).visibility = View.GONE
                }
            } else {
                findViewById<TextView>(ViewIds.wan1_text).visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.wan2_view).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(ViewIds.wan1_text).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.wan2_view).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when {
            // Validation happens before any value is written. First empty or non-numeric input is
            // rejected, then values outside 1..1000. For example, an upload value of 0 shows a
            // toast and returns without saving anything.
            v?.id == ViewIds.save_btn -> {
                val up_rate = findViewById<EditText>(ViewIds.smart_up_speed_ed)
                val down_rate = findViewById<EditText>(ViewIds.smart_down_speed_ed)

                if (up_rate.text.toString().isEmpty() || down_rate.text.toString()
                        .isEmpty() || !VerifyUtils.isNumeric(up_rate.text.toString()) || !VerifyUtils.isNumeric(
                        down_rate.text.toString()
                    )
                ) {
                    ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                    return
                } else if (up_rate.text.toString().toInt() < 1 || up_rate.text.toString()
                        .toInt() > 1000 || down_rate.text.toString()
                        .toInt() < 1 || down_rate.text.toString().toInt() > 1000
                ) {
                    ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                    return
                }

                // These writes change the object inside qosInfo in place rather than posting a new
                // value, so observers are not notified. If qosInfo.value or smartQoSCfg is null,
                // the safe calls skip every assignment.
                model.qosInfo.value?.smartQoSCfg?.enable =
                    findViewById<Switch>(ViewIds.smart_open_switch).isChecked
                model.qosInfo.value?.smartQoSCfg?.upRate = up_rate.text.toString().toInt()
                model.qosInfo.value?.smartQoSCfg?.downRate = down_rate.text.toString().toInt()

                AppLog.debug("smartQosInfo?.smartQoSCfg?.isDoubleWan --> ${model.qosInfo.value?.smartQoSCfg?.isDoubleWan}")
                // The first WAN's values are already written into the config before this block
                // runs. If a WAN2 check fails and returns, those WAN1 changes stay in memory but
                // are not saved.
                if (model.qosInfo.value != null && model.qosInfo.value?.smartQoSCfg?.isDoubleWan == true) {
                    val up_rate_2 = findViewById<EditText>(ViewIds.wan2_smart_up_speed_ed)
                    val down_rate_2 = findViewById<EditText>(ViewIds.wan2_smart_down_speed_ed)
                    if (up_rate_2.text.toString().isEmpty()) {
                        ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                        return
                    } else if (down_rate_2.text.toString().isEmpty()) {
                        ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                        return
                    } else if (!VerifyUtils.isNumeric(up_rate_2.text.toString())) {
                        ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                        return
                    } else if (!VerifyUtils.isNumeric(down_rate_2.text.toString())) {
                        ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                        return
                    } else if (up_rate_2.text.toString()
                            .toInt() < 1 || up_rate_2.text.toString()
                            .toInt() > 1000 || down_rate_2.text.toString()
                            .toInt() < 1 || down_rate_2.text.toString()
                            .toInt() > 1000
                    ) {
                        ToastUtil.showFailRes(StringRes.com_bandwidth_limit)
                        return
                    }

                    model.qosInfo.value?.smartQoSCfg?.upRate2 =
                        up_rate_2.text.toString().toInt()
                    model.qosInfo.value?.smartQoSCfg?.downRate2 =
                        down_rate_2.text.toString().toInt()
                }

                // The whole config object is passed to saveQosConfig. Nothing is sent when qosInfo
                // has no value yet.
                model.qosInfo.value?.let {
                    model.saveQosConfig(it)
                }
            }

            v?.id == ViewIds.title_left_btn -> {
                // The back arrow in the title bar closes the screen without saving.
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initViews, because every findViewById call depends on
        // it. initViews must run before bindData, because it assigns model.
        setContentView(LayoutRes2.rou_activity_tool_intelligent_pos)
        initViews()
        bindData()
    }
}
