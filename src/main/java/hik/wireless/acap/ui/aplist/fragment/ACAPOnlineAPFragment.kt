/*
 * Shows the APs from an activity-scoped view model's deviceList that are "online", and routes each
 * tap by the AP's state. A tap on an inactivated AP opens the activation screen, except in local
 * mode. AP models and local mode open the detail screen directly. Any other AP first gets a login
 * request, with the tapped bean remembered in pendingBean. The view model's action LiveData then
 * either opens the detail for pendingBean or shows a password dialog that retries the login for
 * that same bean.
 */
package hik.wireless.acap.ui.aplist.fragment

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
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hikvision.hikwifi.R
import app.acap.ui.adapter.ApListAdapter
import app.health.DeviceUtils2
import app.core.AppManager
import app.dialog2.EditDialog
import app.span.ToastUtil
import app.ui.base.TextConfirmListener
import app.util.AppLog
import app.util.ComUtils
import hik.wireless.acap.bean.ACAPAPInfoBean
import hik.wireless.acap.ui.aplist.ACAPAPListViewModel

class ACAPOnlineAPFragment : Fragment() {
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private val apList = arrayListOf<ACAPAPInfoBean>()
    private lateinit var mApListAdapter: ApListAdapter
    private lateinit var mModel: ACAPAPListViewModel
    /**
     * The AP whose login was last requested; it is read when action 3 or 4 arrives and by the
     * password dialog, and it is never cleared.
     */
    private var pendingBean: ACAPAPInfoBean? = null
    /**
     * At most one password dialog is kept: a new login failure dismisses and replaces it, and
     * success or onPause dismisses it.
     */
    private var dialog: EditDialog? = null


    override fun onPause() {
        super.onPause()
        dialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.acap_fragment_online_ap, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so this fragment shares the model's deviceList and action with
        // anything else that obtains it from the same activity.
        mModel = ViewModelProviders.of(activity!!).get(ACAPAPListViewModel::class.java)
        // The adapter must exist before the click listener is attached and before the deviceList
        // observer notifies it, otherwise the lateinit access throws.
        initRecyclerView()
        initItemClickListener()
        subscribeUI()
    }

    private fun initRecyclerView() {
        mApListAdapter = ApListAdapter(R.layout.acap_item_ap_list, apList)
        requireView().findViewById<RecyclerView>(R.id.online_ap_list_recycler_view).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mApListAdapter
        }
    }

    private fun initItemClickListener() {
        mApListAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (ComUtils.isFastClick()) {
                return@OnItemClickListener
            }
            // position indexes the filtered apList, not the view model's full deviceList.
            val bean = apList[position]
            if (bean.apStatus == "offline") {
                return@OnItemClickListener
            }
            if (bean.apActiveStatus == "inactivated") {
                // In local mode activation is not started; only a toast is shown.
                if (AppManager.AppSettings.isLocalMode()) {
                    ToastUtil.showFailRes(R.string.com_connect_wifi_activate_dev)
                    return@OnItemClickListener
                }
                ARouter.getInstance().build("/acap/ap_activate_activity")
                    .withString("key_device_serial", bean.apSeqNum)
                    .withString("key_device_ip", bean.apIP).withString("key_device_type", bean.apType)
                    .withString("key_device_name", bean.apName)
                    .withString("key_device_mac", bean.apMac)
                    .withString("key_device_group", bean.apGroupName).navigation()
            } else {
                if (DeviceUtils2.isApModel(bean.apType) || AppManager.AppSettings.isLocalMode()) {
                    showApDetail(bean)
                } else {
                    // Log in to the AP with the stored device password first
                    AppManager.AppSettings.getSadpDevInfo()?.devBean?.let {
                        // Nothing is sent when no SADP device info is stored.
                        mModel.requestLoginAP(bean.apIP, it.deviceModel, 2)
                        // The login result arrives through getAction(), whose observer reads this
                        // field to know which AP it belongs to.
                        pendingBean = bean
                    }
                }
            }
        })

    }

    private fun showApDetail(bean: ACAPAPInfoBean) {
        ARouter.getInstance()
            .build("/acap/ap_activity")
            .withString("key_device_ip", bean.apIP)
            .withString("key_device_mac", bean.apMac)
            .withString("key_device_type", bean.apType)
            .withString("key_device_name", bean.apName)
            .withString("key_device_group", bean.apGroupName)
            .navigation()
    }

    private fun subscribeUI() {
        // Bound to the view's lifecycle, so results are not delivered after onDestroyView.
        mModel.getAction().observe(viewLifecycleOwner, Observer {
            // 3: AP login succeeded, 4: AP login failed
            if (it == 3) {
                // A success with no pending bean is ignored.
                this.pendingBean?.apply {
                    dialog?.dismiss()
                    showApDetail(this)
                }
            } else if (it == 4) {
                LogUtils.d("login ap fail online ap ...")
                activity?.apply {
                    dialog?.dismiss()
                    dialog = EditDialog(this).apply {
                        setPasswordMode(true)
                        setOkText(R.string.com_ok)
                        setMaxLength(32)
                        setOkTextColor(R.color.com_base_blue)
                        setTitleText(R.string.com_admin_psd)
                        setInputListener(TextConfirmListener<String> { dlg, pwd ->
                            if (TextUtils.isEmpty(pwd)) {
                                ToastUtil.showFailRes(R.string.com_pwd_not_empty)
                            } else {
                                pendingBean?.apply {
                                    // The retry uses the typed password for the same pending AP,
                                    // and a further failure replaces this dialog with a new one.
                                    mModel.requestLoginAP(apIP, pwd, 2)
                                }
                            }
                        })
                        show()
                    }
                }

            }
        })
        mModel.deviceList.observe(viewLifecycleOwner, Observer {
            AppLog.debug("ACAPOnlineAPFragment subscribeUI fragment --> ${it.size}")
            // Clearing first makes a null or empty deviceList empty the visible list too.
            apList.clear()
            if (CollectionUtils.isEmpty(it)) {
                mApListAdapter.notifyDataSetChanged()
                return@Observer
            }
            // For example, entries with statuses online, offline, online give two rows.
            it.forEach { bean ->
                if (bean.apStatus == "online") {
                    apList.add(bean)
                }
            }
            mApListAdapter.notifyDataSetChanged()
        })
    }
}
