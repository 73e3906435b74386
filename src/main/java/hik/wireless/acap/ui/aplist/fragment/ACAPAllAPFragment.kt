/*
 * Shows every AP from the activity-scoped ACAPAPListViewModel and decides what a tap does. A tap
 * on an entry that is not offline either opens the activation route, opens the AP detail route
 * directly, or first asks the view model to log in to the AP. The login result comes back through
 * the view model's action LiveData: 1 opens the detail route for the remembered selectedBean, and
 * 2 shows a password dialog whose input triggers another login attempt. onActivityCreated must set
 * viewModel and apListAdapter before the listener and observers, because both use those lateinit
 * fields.
 */
package hik.wireless.acap.ui.aplist.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R.color as ColorRes2
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import app.acap.ui.adapter.ApListAdapter
import app.health.DeviceUtils2
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.dialog2.EditDialog
import app.span.ToastUtil
import app.util.AppLog
import app.util.ComUtils
import app.core.AppManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener as d_2
import hik.wireless.acap.bean.ACAPAPInfoBean
import hik.wireless.acap.ui.aplist.ACAPAPListViewModel

class ACAPAllAPFragment : Fragment() {
    /**
     * Host activity, set in onActivityCreated and used as the context of the password dialog.
     */
    private lateinit var context: Activity

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps reading this same instance.
     */
    private var apList = mutableListOf<ACAPAPInfoBean>()

    private lateinit var apListAdapter: ApListAdapter

    /**
     * AP whose login is pending, set just before requestLoginAP and read when a result arrives;
     * while it is null, results 1 and 2 neither navigate nor retry.
     */
    private var selectedBean: ACAPAPInfoBean? = null

    private lateinit var viewModel: ACAPAPListViewModel


    /**
     * Uses requireView, so it can only run once onCreateView has returned a view, which holds in
     * onActivityCreated.
     */
    private fun initRecyclerView() {
        apListAdapter = ApListAdapter(LayoutRes2.acap_item_ap_list, apList)

        val recyclerView =
            requireView().findViewById<RecyclerView>(ViewIds.all_ap_list_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = apListAdapter
    }

    private fun setItemClickListener() {
        apListAdapter.setOnItemClickListener(object : d_2 {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Returns early when ComUtils.isFastClick reports a rapid repeat tap.
                if (ComUtils.isFastClick()) {
                    return
                }

                val apInfo = apList[position]
                // Offline entries ignore taps; any other apStatus value goes on.
                if (apInfo.apStatus == "offline") {
                    return
                }

                if (apInfo.apActiveStatus == "inactivated") {

                    // When the current device is a cloud device, a toast is shown instead of
                    // opening activation.
                    if (AppManager.instance.curDevIsCloud()) {
                        ToastUtil.showFailRes(StringRes.com_connect_wifi_activate_dev)
                        return
                    }

                    // The activation route also receives the serial number, which openApActivity
                    // does not pass.
                    ARouter.getInstance()
                        .build("/acap/ap_activate_activity")
                        .withString("key_device_serial", apInfo.apSeqNum)
                        .withString("key_device_ip", apInfo.apIP)
                        .withString("key_device_mac", apInfo.apMac)
                        .withString("key_device_type", apInfo.apType)
                        .withString("key_device_name", apInfo.apName)
                        .withString("key_device_group", apInfo.apGroupName)
                        .navigation()
                } else {
                    // AP models and cloud devices open the detail route at once; every other type
                    // must log in first.
                    if (DeviceUtils2.isApModel(apInfo.apType)
                        || AppManager.instance.curDevIsCloud()
                    ) {
                        openApActivity(apInfo)
                    } else {
                        // With no current login or no devBean, nothing happens and selectedBean
                        // keeps its previous value.
                        AppManager.instance.getCurLogin()?.let {
                            it.devBean?.let { devBean ->
                                selectedBean = apInfo
                                // Passes the AP IP, devBean.deviceModel and 1; the outcome arrives
                                // later through getAction.
                                viewModel.requestLoginAP(
                                    apInfo.apIP, devBean.deviceModel, 1
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns whatever navigation() returns; the callers here ignore it.
     */
    fun openApActivity(bean: ACAPAPInfoBean): Any? {
        return ARouter.getInstance()
            .build("/acap/ap_activity")
            .withString("key_device_ip", bean.apIP)
            .withString("key_device_mac", bean.apMac)
            .withString("key_device_type", bean.apType)
            .withString("key_device_name", bean.apName)
            .withString("key_device_group", bean.apGroupName)
            .navigation()
    }

    fun subscribeUI() {

        // Bound to viewLifecycleOwner, so callbacks stop once the fragment's view is destroyed.
        viewModel.getAction().observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(t: Int?) {

                LogUtils.d("login ap result --> $t")

                // Values other than 1 and 2, including null, are only logged.
                if (t == 1) {
                    selectedBean?.let {
                        openApActivity(it)
                    }
                } else if (t == 2) {
                    LogUtils.d("login ap fail all ap ...")
                    // Each result of 2 builds a new dialog, so every failed login brings up a
                    // fresh prompt.
                    val dialog = EditDialog(context)
                    dialog.setPasswordMode(true)
                    dialog.setOkText(StringRes.com_ok)
                    dialog.setOkTextColor(ColorRes2.com_base_blue)
                    dialog.setTitleText(StringRes.com_admin_psd)
                    dialog.setMaxLength(32)
                    dialog.setInputListener(object : TextConfirmListener<String> {
                        override fun onConfirm(dlg: DialogBase, pwd: String) {
                            // Empty input keeps the dialog open with a toast; other input is
                            // trimmed and sent as the second argument, and the retry result
                            // returns to this same observer.
                            if (TextUtils.isEmpty(pwd)) {
                                ToastUtil.showFailRes(StringRes.com_pwd_not_empty)
                                return
                            }
                            selectedBean?.let {
                                viewModel.requestLoginAP(it.apIP, pwd.trim(), 1)
                            }
                            dlg.dismiss()
                        }
                    })

                    dialog.show()
                }
            }
        })

        // Shows the full list unfiltered, while the sibling fragments filter the same LiveData.
        viewModel.deviceList.observe(viewLifecycleOwner, object : Observer<List<ACAPAPInfoBean>> {
            override fun onChanged(t: List<ACAPAPInfoBean>?) {

                AppLog.debug("subscribeUI fragment --> ${t!!.size}")

                // Clearing first means an empty update leaves the list empty rather than keeping
                // stale entries.
                apList.clear()
                if (CollectionUtils.isEmpty(t)) {
                    AppLog.debug("subscribeUI is empty")
                    apListAdapter.notifyDataSetChanged()
                    return
                }

                apList.addAll(t)
                apListAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the host activity, so the three AP fragments share one view model and one
        // deviceList.
        viewModel = ViewModelProviders.of(activity!!).get(ACAPAPListViewModel::class.java)

        context = requireActivity()

        initRecyclerView()

        setItemClickListener()

        subscribeUI()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(LayoutRes2.acap_fragment_all_ap, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
