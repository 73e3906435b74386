/*
 * Lists only APs whose apActiveStatus is "inactivated", filtered from the deviceList of the shared
 * activity-scoped view model. A tap on an online entry opens the activation route.
 * onActivityCreated sets up the view model, then the adapter, the observer and the click listener.
 */
package hik.wireless.acap.ui.aplist.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.ids.ViewIds
import app.acap.ui.adapter.ApListAdapter
import app.span.ToastUtil
import app.util.ComUtils
import app.core.AppManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener as d_2
import hik.wireless.acap.bean.ACAPAPInfoBean
import hik.wireless.acap.ui.aplist.ACAPAPListViewModel

class ACAPNotActiveAPFragment : Fragment() {

	/**
	 * Refilled in place on each deviceList update; the adapter holds this same instance.
	 */
	private var apList = mutableListOf<ACAPAPInfoBean>()

	private lateinit var apListAdapter: ApListAdapter

	private lateinit var viewModel: ACAPAPListViewModel


	private fun initRecyclerView() {
		apListAdapter = ApListAdapter(LayoutRes2.acap_item_ap_list, apList)

		val recyclerView =
			requireView().findViewById<RecyclerView>(ViewIds.not_active_ap_list_recycler_view)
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
				if (ComUtils.isFastClick()) {
					return
				}

				val apInfo = apList[position]
				// Only "online" goes on, which is stricter than the all-AP list: a status such as
				// "unknown" is rejected here but accepted there.
				if (apInfo.apStatus != "online") {
					return
				}

				// Cloud devices cannot be activated from here, so a toast is shown instead.
				if (AppManager.instance.curDevIsCloud()) {
					ToastUtil.showFailRes(StringRes.com_connect_wifi_activate_dev)
					return
				}

				// Same route and keys as the activation path in the all-AP fragment.
				ARouter.getInstance()
					.build("/acap/ap_activate_activity")
					.withString("key_device_serial", apInfo.apSeqNum)
					.withString("key_device_ip", apInfo.apIP)
					.withString("key_device_type", apInfo.apType)
					.withString("key_device_name", apInfo.apName)
					.withString("key_device_mac", apInfo.apMac)
					.withString("key_device_group", apInfo.apGroupName)
					.navigation()
			}
		})
	}

	private fun subscribeUI() {

		viewModel.deviceList.observe(viewLifecycleOwner, object : Observer<List<ACAPAPInfoBean>> {
			override fun onChanged(t: List<ACAPAPInfoBean>?) {

				// Cleared before filtering, so an empty update or an update with no match empties
				// the view.
				apList.clear()
				if (CollectionUtils.isEmpty(t)) {
					apListAdapter.notifyDataSetChanged()
					return
				}

				// With five APs of which two are "inactivated", the list shows those two, in their
				// original order.
				val result = t!!.filter { apInfo ->
					apInfo.apActiveStatus == "inactivated"
				}.toList()

				apList.addAll(result)
				apListAdapter.notifyDataSetChanged()
			}
		})
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Gets the instance shared with the sibling fragments through the host activity.
		viewModel = ViewModelProviders.of(activity!!).get(ACAPAPListViewModel::class.java)

		initRecyclerView()

		subscribeUI()

		setItemClickListener()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(LayoutRes2.acap_fragment_not_active_ap, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
