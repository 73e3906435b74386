/*
 * Shows a read-only list of the APs whose apStatus is "offline", filtered from the deviceList of
 * the shared activity-scoped view model. No click listener is set, so taps do nothing.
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
import app.ids.ViewIds
import app.acap.ui.adapter.ApListAdapter
import com.blankj.utilcode.util.CollectionUtils
import hik.wireless.acap.bean.ACAPAPInfoBean
import hik.wireless.acap.ui.aplist.ACAPAPListViewModel

class ACAPOfflineAPFragment : Fragment() {

	private var apList = mutableListOf<ACAPAPInfoBean>()

	private lateinit var apListAdapter: ApListAdapter

	private lateinit var viewModel: ACAPAPListViewModel


	private fun initRecyclerView() {
		apListAdapter = ApListAdapter(LayoutRes2.acap_item_ap_list, apList)

		// Needs the view from onCreateView, so it runs from onActivityCreated.
		val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.offline_ap_list_recycler_view)
		recyclerView.layoutManager = LinearLayoutManager(activity)
		recyclerView.adapter = apListAdapter
	}

	private fun subscribeUI() {

		viewModel.deviceList.observe(viewLifecycleOwner, object : Observer<List<ACAPAPInfoBean>> {
			override fun onChanged(t: List<ACAPAPInfoBean>?) {

				// Cleared first, so an update without offline APs leaves the list empty.
				apList.clear()
				if (CollectionUtils.isEmpty(t)) {
					apListAdapter.notifyDataSetChanged()
					return
				}

				// Keeps only exact "offline" matches; for example, three APs with one offline give
				// a one-row list.
				val result = t!!.filter { apInfo ->
					apInfo.apStatus == "offline"
				}.toList()

				apList.addAll(result)
				apListAdapter.notifyDataSetChanged()
			}
		})
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// Same activity-scoped instance as the other AP fragments, so all of them react to one
		// list update.
		viewModel = ViewModelProviders.of(activity!!).get(ACAPAPListViewModel::class.java)

		initRecyclerView()

		subscribeUI()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(LayoutRes2.acap_fragment_offline_app, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}
}
