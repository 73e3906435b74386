/*
 * Shows the access points to activate in a list and drives one button through two stages: first it
 * asks the model to activate all of them, then, once the model's flag says they are activated, it
 * closes and opens the network configuration screen. onCreate obtains the model before calling
 * setListener, observeViewModel and initRecycler, because all three use it. The observers use
 * mAdapter, which initRecycler assigns only afterwards; this works because LiveData delivers
 * values only once the activity is started. A tap sets the adapter's loading flag, and the action
 * observer clears it.
 */
package hik.wireless.acap.ui.init.ap

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.acap.ui.adapter.ApActivateAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import hik.wireless.baseapi.entity.acap.ApInfoListCfg.ApInfoListBean
import kotlinx.android.synthetic.main.acap_activity_init_ap.*

@Route(path = "/acap/init_ap_activity")
class ACAPInitAPActivity : AppCompatActivity() {

    private lateinit var mModel: ACAPInitAPModel
    private lateinit var mAdapter: ApActivateAdapter

    fun initRecycler() {
        val list = ArrayList<ApInfoListBean.ApInfoBean>()
        with(activate_recycler) {
            layoutManager = LinearLayoutManager(this@ACAPInitAPActivity)
            // The adapter starts with an empty list, and rows arrive later through apListData.
            mAdapter = ApActivateAdapter(LayoutRes2.acap_item_activate_layout, list)
            activate_recycler.adapter = mAdapter
        }
        // Reading apListData in observeViewModel already built the model's lazy list and started
        // one fetch, so this call starts a second one.
        mModel.getApList()
    }

    fun observeViewModel() {
        mModel.apListData.observe(this, { list ->
            mAdapter.setNewInstance(list.toMutableList())
        })
        mModel.activateFlagData.observe(this, { isActivate ->
            if (isActivate) {
                activate_btn.setText(StringRes.com_complete)
            } else {
                activate_btn.setText(StringRes.com_batch_activate)
            }
        })

        // action starts at 0, so this observer also fires once at start: it clears loading and
        // redraws without changing any row. A value of 1 marks every shown row as activated
        // locally, with no refetch.
        model@ mModel.action.observe(this, { action ->
            mAdapter.loading = false
            // 1: all APs were activated
            if (action != null && action == 1) {
                mAdapter.data.forEach {
                    it.apActiveStatus = "activate"
                }
            }
            mAdapter.notifyDataSetChanged()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.acap_activity_init_ap)
        title_txt.setText(StringRes.com_activate)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        title_layout.let {
            BarUtils.addMarginTopEqualStatusBarHeight(it)
        }
        mModel = ViewModelProvider(this).get(ACAPInitAPModel::class.java)
        setListener()
        observeViewModel()
        initRecycler()
    }


    fun setListener() {
        title_left_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        activate_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Comparing with true treats a null flag the same as not yet activated.
                if (true == mModel.activateFlagData.value) {
                    finish()
                    ARouter.getInstance().build("/acap/init_net_cfg_activity").navigation()
                } else {
                    mModel.activateAllAP()
                    // loading
                    with(mAdapter) {
                        loading = true
                        notifyDataSetChanged()
                    }
                }
            }
        })
    }

}
