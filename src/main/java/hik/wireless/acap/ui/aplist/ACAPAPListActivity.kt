/*
 * Shows a list of access points of one kind, chosen by a number passed in the launch extras, as
 * four tabs: all, online, offline and not activated. onCreate lays out the screen, then initView
 * gets the view model, reads the kind, picks the title and builds the pager with four fragments
 * whose tab titles start at zero, setListener wires the back button, and subscribeUI recounts the
 * titles whenever the model's device list changes. onStart asks the model for the list each time
 * the screen becomes visible, so mModel must already be set by initView.
 */
package hik.wireless.acap.ui.aplist

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.hikvision.hikwifi.R
import app.acap.ui.adapter.TabPagerAdapter
import app.util.AppLog
import app.util.ComUtils
import hik.wireless.acap.bean.ACAPAPInfoBean
import hik.wireless.acap.ui.aplist.fragment.ACAPAllAPFragment
import hik.wireless.acap.ui.aplist.fragment.ACAPNotActiveAPFragment
import hik.wireless.acap.ui.aplist.fragment.ACAPOfflineAPFragment
import hik.wireless.acap.ui.aplist.fragment.ACAPOnlineAPFragment
import kotlinx.android.synthetic.main.acap_activity_ap_list.*

/**
 * AP列表页
 */
@Route(path = "/acap/ap_list_activity")
class ACAPAPListActivity: AppCompatActivity(), View.OnClickListener {

    // Assigned in initView during onCreate; onStart relies on this, since it calls the model right
    // after.
    lateinit var mModel: ACAPAPListViewModel
    // Stays 0 when the extras lack the key, which selects the generic title; the same value is
    // sent with every list request.
    var apListType = 0

    // These lists are filled only inside the device-list observer and are used here just to count
    // each tab's entries.
    private val onlineList: MutableList<ACAPAPInfoBean> = mutableListOf()
    private val offlineList: MutableList<ACAPAPInfoBean> = mutableListOf()
    private val notActivatedList: MutableList<ACAPAPInfoBean> = mutableListOf()

    lateinit var mViewpager: TabPagerAdapter
    var fragments: ArrayList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.acap_activity_ap_list)
        BarUtils.transparentStatusBar(this)
        //状态栏黑色字体
        BarUtils.setStatusBarLightMode(this, true)

        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)

        initView()
        setListener()
        subscribeUI()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so coming back to this screen fetches the list again.
        mModel.requestApDevList(apListType)
    }

    fun initView() {
        mModel = ViewModelProviders.of(this).get(ACAPAPListViewModel::class.java)

        //上级页面 传值 列表类型
        intent.extras?.let {
            // getInt returns 0 when the key is absent.
            apListType = it.getInt("key_enter_ap_list")
        }
        AppLog.debug("ap list page receive type --> $apListType")

        //设置AP列表显示标题
        title_txt.setText(
            when (apListType) {
                // Values 3, 2 and 1 pick specific titles; anything else, including the default 0,
                // falls to the generic list title.
                3 -> {
                    R.string.com_ap_list_mounting
                }
                2 -> {
                    R.string.com_ap_list_outdoor
                }
                1 -> {
                    R.string.com_ap_list_panel
                }
                else -> {
                    R.string.com_ap_list
                }
            }
        )

        // The order of these fragments must match the title order given to the adapter, because
        // subscribeUI updates titles by index 0 to 3.
        fragments.add(ACAPAllAPFragment())
        fragments.add(ACAPOnlineAPFragment())
        fragments.add(ACAPOfflineAPFragment())
        fragments.add(ACAPNotActiveAPFragment())

        mViewpager = TabPagerAdapter(
            supportFragmentManager,
            this,
            fragments,
            mutableListOf(
                getString(R.string.com_all) + "(0)",
                getString(R.string.com_online) + "(0)",
                getString(R.string.com_offline) + "(0)",
                getString(R.string.com_not_activate) + "(0)"
            )
        )

        tab_layout.tabMode = TabLayout.MODE_FIXED
        tab_layout.addTab(tab_layout.newTab())
        tab_layout.addTab(tab_layout.newTab())
        tab_layout.addTab(tab_layout.newTab())
        tab_layout.addTab(tab_layout.newTab())

        // 设置viewpager
        view_pager.adapter = mViewpager
        // 因为是ViewPager，我们也希望他的子item可以不销毁
        view_pager.offscreenPageLimit = 4
        //分页间隙
        view_pager.pageMargin = SizeUtils.dp2px(10f)
        //设置切换动画
        view_pager.setPageTransformer(false,
            RotateYPageTransformer()
        )
        // 设置viewpager到tablayout
        tab_layout.setupWithViewPager(view_pager)

    }

    internal class RotateYPageTransformer : ViewPager.PageTransformer {

        /**
         * In dp and turned into pixels before use, so the tilt scales with density: at density 3,
         * dp2px(-10) is -30, and a page at position 1 turns -30 degrees while one at -0.5 turns
         * 15.
         */
        private val MAX_ROTATION_Y = -10
        override fun transformPage(page: View, position: Float) {
            page.rotationY = position * SizeUtils.dp2px(MAX_ROTATION_Y.toFloat())
        }
    }

    override fun onClick(v: View?) {
        //快速点击 禁止
        if (ComUtils.isFastClick()) return

        when (v?.id) {
            //退出
            R.id.title_left_btn -> {
                finish()
            }
        }
    }

    /**
     * 设置监听
     */
    fun setListener() {
        //退出
        title_left_btn.setOnClickListener(this@ACAPAPListActivity)
    }

    /**
     * ui数据订阅
     */
    fun subscribeUI() {
        mModel.deviceList.observe(this, Observer<List<ACAPAPInfoBean>> {
            AppLog.debug("subscribeUI activity --> ${it.size}")

            // Cleared first so counts from an earlier emission do not pile up.
            onlineList.clear()
            offlineList.clear()
            notActivatedList.clear()

            // An empty list resets every title to zero and skips the counting below.
            if (CollectionUtils.isEmpty(it)) {
                mViewpager.setTitleAt(0, getString(R.string.com_all) + "(0)")
                mViewpager.setTitleAt(1, getString(R.string.com_online) + "(0)")
                mViewpager.setTitleAt(2, getString(R.string.com_offline) + "(0)")
                mViewpager.setTitleAt(3, getString(R.string.com_not_activate) + "(0)")
                return@Observer
            }

            // The three checks are independent: an AP can count as both offline and not activated,
            // and a status other than "online" or "offline" counts in neither. For three APs
            // (online, offline and inactivated, other and inactivated), the titles read All(3),
            // Online(1), Offline(1), Not activated(2).
            it.forEach { data ->
                //分类 在线、离线、未激活
                if (data.apStatus == "online") onlineList.add(data)
                if (data.apStatus == "offline") offlineList.add(data)
                if (data.apActiveStatus == "inactivated") notActivatedList.add(data)
            }

            // The All count is the full list size, not the sum of the other three.
            mViewpager.setTitleAt(0, getString(R.string.com_all) + "(${it.size})")
            mViewpager.setTitleAt(1, getString(R.string.com_online) + "(${onlineList.size})")
            mViewpager.setTitleAt(2, getString(R.string.com_offline) + "(${offlineList.size})")
            mViewpager.setTitleAt(3, getString(R.string.com_not_activate) + "(${notActivatedList.size})")
        })
    }

}
