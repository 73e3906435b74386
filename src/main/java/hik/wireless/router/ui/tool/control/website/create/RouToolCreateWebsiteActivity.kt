/*
 * Lets the user type several website keys into a list, checks them, and hands them to
 * ParentControlWebsiteViewModel for saving. onCreate runs its steps in a fixed order: the model
 * and row limit come first, then the views build mAdapter with one empty row, and only then are
 * listeners attached, because they use the lateinit adapter. The title's add button appends rows
 * until the adapter holds mWebLimit of them, and each row's delete area removes that row and shows
 * the button again. The activity closes once the model's action LiveData reports 1.
 */
package hik.wireless.router.ui.tool.control.website.create

import android.os.Bundle
import android.text.TextUtils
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
import com.blankj.utilcode.util.LogUtils
import app.core.AppManager
import acap.util.LocationFormatter
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.resource2.ViewIds
import app.terminal.adapter.WebKeyAdapter
import app.parentcontrol.web.ParentControlWebsiteViewModel
import app.span.ToastUtil
import app.util.ComUtils

@Route(path = "/router/tool_wireless_create_website_list_activity")
class RouToolCreateWebsiteActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mAdapter: WebKeyAdapter
    private lateinit var mModel: ParentControlWebsiteViewModel

    /**
     * Running label for new rows. It only grows, so after deletions labels stop matching
     * positions: add, add, delete one, add leaves two rows labelled 1 and 3 or 2 and 3.
     */
    private var mItemCount = 0
    private var mHasDomainHint = false
    private var mWebLimit = 16

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.rou_activity_tool_create_website)
        initModel()
        initViews()
        setListeners()
        observeAction()
    }

    private fun addWebsiteItem() {
        mItemCount++
        mAdapter.addItem(mItemCount.toString())
        // Uses == rather than >=. The add button is hidden the moment the row count reaches the
        // limit, so no later add can push it past.
        if (mAdapter.data.size == mWebLimit) {
            val addView = findViewById<ImageView>(ViewIds.title_more_btn)
            addView.visibility = View.GONE
        }
    }

    private fun initModel() {
        mModel = ViewModelProvider(this).get(ParentControlWebsiteViewModel::class.java)
        // A missing extra keeps the same default of 16 that the field starts with.
        mWebLimit = intent.getIntExtra("key_web_limit_num", 16)
    }

    fun initViews() {
        val titleText = findViewById<TextView>(ViewIds.title_txt)
        titleText.setText(StringRes.com_new_website)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ViewIds.title_layout))

        // 根据当前连接的设备决定是否显示域名提示
        val connectDev = AppManager.instance.curLogin?.devBean
        // With no current login the region is empty, and needDomainHint decides from that.
        val region = connectDev?.deviceDesc ?: ""
        mHasDomainHint = LocationFormatter.needDomainHint(region)
        if (mHasDomainHint) {
            findViewById<TextView>(ViewIds.hint_text).setText(StringRes.com_create_web_domain_tips)
        }

        val toAddView = findViewById<ImageView>(ViewIds.title_more_btn)
        toAddView.visibility = View.VISIBLE

        mAdapter = WebKeyAdapter(LayoutRes2.rou_tool_item_new_website, ArrayList<String>())
        findViewById<RecyclerView>(ViewIds.new_website_recycle).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.new_website_recycle).adapter = mAdapter
        // Starts the form with one row, labelled 1.
        addWebsiteItem()
    }

    fun setListeners() {
        findViewById<ImageView>(ViewIds.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(ViewIds.save_btn).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.title_more_btn).setOnClickListener(this)

        // Only taps on a row's delete_layout reach the child-click listener below.
        mAdapter.addChildClickViewIds(ViewIds.delete_layout)
        mAdapter.setOnItemChildClickListener { _, _, pos ->
            LogUtils.d("remove position --> $pos")
            mAdapter.removeAt(pos)
            // Any removal leaves the count below the limit, so the add button is shown again.
            findViewById<ImageView>(ViewIds.title_more_btn).visibility = View.VISIBLE
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun observeAction() {
        mModel.action.observe(this, Observer { resultCode ->
            if (resultCode != null && resultCode == 1) {
                finish()
            }
        })
    }

    private fun saveWebsites() {
        val webKeyList = mAdapter.webKeys

        // An adapter with no rows is rejected with the same empty-domain toast as a blank row.
        if (webKeyList.size == 0) {
            ToastUtil.showFailRes(StringRes.com_create_web_domain_empty_tips)
            return
        }

        // Checks each key in order. A blank key stops the save at once; otherwise the key is
        // compared with every later key. For [a, b, a] the pair i=0, j=2 matches, and the toast
        // gets the one-based positions 1 and 3.
        for (i in webKeyList.indices) {
            if (TextUtils.isEmpty(webKeyList[i])) {
                ToastUtil.showFailRes(StringRes.com_create_web_domain_empty_tips)
                return
            }
            // The last key has no later keys to compare with.
            if (i == webKeyList.size - 1) continue
            for (j in (i + 1) until webKeyList.size) {
                if (webKeyList[i] == webKeyList[j]) {
                    ToastUtil.showFailText(getString(StringRes.com_web_repeat, i + 1, j + 1))
                    return
                }
            }
        }

        // Reached only when every key is non-blank and distinct. The outcome arrives later through
        // the action LiveData.
        mModel.addInternetUrls(webKeyList)
    }

    override fun onClick(v: View?) {
        // Returns early when isFastClick reports true, so rapid taps do not add two rows or save
        // twice.
        if (ComUtils.isFastClick()) return

        when (v?.id) {
            ViewIds.title_left_btn -> finish()
            ViewIds.save_btn -> saveWebsites()
            ViewIds.title_more_btn -> addWebsiteItem()
        }
    }

}
