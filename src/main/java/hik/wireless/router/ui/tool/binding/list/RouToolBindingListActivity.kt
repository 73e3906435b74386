/*
 * Shows the router's IP/MAC binding entries in a list and lets the user delete them one at a time,
 * select them for batch deletion, or flip an entry's binding status. The view model's LiveData
 * holds the list, and requestBindingList refills it on every resume. Each emission is pushed into
 * the adapter and resets the screen to mode 2, the plain browsing state. Modes 1 and 0 are
 * selection states that edit the isSelect and isCanSelectStatus flags directly on the beans held
 * in that LiveData. Row callbacks and the header buttons all end in updateSelectMode,
 * resetSelection, or a delete confirmation that sends MAC addresses to the view model.
 */
package hik.wireless.router.ui.tool.binding.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.hikvision.hikwifi.R
import app.terminal.adapter.BindingListAdapter
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.dialog2.ConfirmDialog
import app.util.AppLog
import app.util.ComUtils
import hik.wireless.baseapi.entity.IpAndMacBindingList
import hik.wireless.baseapi.entity.MacAddressList

@Route(path = "/router/tool_wireless_binding_list_activity")
class RouToolBindingListActivity : AppCompatActivity(), View.OnClickListener  {

    private lateinit var viewModel: RouToolBindingListViewModel
    private lateinit var adapter: BindingListAdapter

    /**
     * MAC beans queued for batch deletion. Only updateSelectMode mode 0 and resetSelection fill
     * it, and both clear it first, so it mirrors the currently selected manual entries.
     */
    private val selectedMacs = ArrayList<MacAddressList.MacAddressListBean>()

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(RouToolBindingListViewModel::class.java)
    }

    /**
     * Must run before setListeners and observeData, because both use the lateinit adapter created
     * here.
     */
    fun initViews() {

        // title
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_ip_mac_address_binding)

        // The status bar is made transparent, so the title bar and the three header actions each
        // get a top margin equal to its height to stay below it.
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)

        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(R.id.title_layout))
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<TextView>(R.id.binding_delect_select))
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<TextView>(R.id.binding_select_all))
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<TextView>(R.id.binding_select_cancle))

        val itemLayoutId = R.layout.rou_item_tool_binding
        val initialList = ArrayList<IpAndMacBindingList.IpAndMacBindingListBean>()
        // The adapter starts with an empty list. Real data arrives only through the observer in
        // observeData.
        adapter = BindingListAdapter(this, itemLayoutId, initialList)

        val recyclerView: RecyclerView = findViewById(R.id.terminal_recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The adapter shows this view whenever its list is empty, including when the observer
        // receives null.
        val emptyView: View = View.inflate(this, R.layout.com_list_empty_layout, null)
        val emptyTxt = emptyView.findViewById<TextView>(R.id.com_lis_empty_text)
        emptyTxt.setText(R.string.com_bound_empty)
        adapter.setEmptyView(emptyView)

        // The batch-delete icon starts disabled and half transparent. It is enabled only once at
        // least one entry is selected.
        findViewById<ImageView>(R.id.binding_delete_iv).alpha = 0.5f
        findViewById<ImageView>(R.id.binding_delete_iv).isEnabled = false
    }

    /**
     * Every emission, even a null one, ends in updateSelectMode(2), so a refreshed list always
     * leaves selection mode and drops any selection.
     */
    fun observeData() {
        viewModel.getRouRelayTempBeanList().observe(this, Observer<IpAndMacBindingList> { ipAndMacsBean ->
            if (ipAndMacsBean != null && ipAndMacsBean.ipAndMacBindingList != null) {
                adapter.setList(ipAndMacsBean.ipAndMacBindingList)
                LogUtils.d("getRouRelayTempBeanList ipAndMacBindingList isze --> " + ipAndMacsBean.ipAndMacBindingList.size)
                // Caps new bindings at 64 entries: with 63 the button stays enabled, and with 64
                // it is disabled. The null branch leaves the button's state unchanged.
                findViewById<TextView>(R.id.new_binding_btn).isEnabled = ipAndMacsBean.ipAndMacBindingList.size < 64
            } else {
                adapter.setList(ArrayList())
            }
            updateSelectMode(2)
        } )
    }

    /**
     * Rows report selection, status and delete taps through the adapter listener. The header views
     * route to onClick.
     */
    fun setListeners() {
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.new_binding_btn).setOnClickListener(this)
        findViewById<ImageView>(R.id.binding_delete_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.binding_delect_select).setOnClickListener(this)
        findViewById<TextView>(R.id.binding_select_all).setOnClickListener(this)
        findViewById<TextView>(R.id.binding_select_cancle).setOnClickListener(this)

        adapter.setListener(object : BindingListAdapter.OnBindingActionListener {
            override fun onItemSelected(position: Int, currentSelect: Boolean) {
                if (viewModel.getRouRelayTempBeanList().value != null && viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList != null) {
                    // Toggles the flag on the bean inside the LiveData list itself, so the
                    // adapter, which was given that same list, shows the change after the notify
                    // below.
                    viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList[position]?.isSelect = !currentSelect
                }
                adapter.notifyDataSetChanged()

                 // Zero is View.VISIBLE, so the count is recomputed only while the batch-delete
                 // bar is showing, that is, in modes 0 and 1.
                 if(0 == findViewById<LinearLayout>(R.id.binding_delete_parent_layout).visibility) {
                     resetSelection()
                 }

            }

            override fun onStatusClick(position: Int, currentSelect: Boolean) {
                if (viewModel.getRouRelayTempBeanList().value != null && viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList != null) {
                    val ipAndMacBindingList = IpAndMacBindingList()
                    // addAll copies references, so the bean changed below is the same object held
                    // in the LiveData list, and its status changes there too.
                    val ipAndMacBindingListBeanList = ArrayList<IpAndMacBindingList.IpAndMacBindingListBean>()
                    if (viewModel.getRouRelayTempBeanList().value != null && viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList != null) {
                        ipAndMacBindingListBeanList.addAll(viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList)
                    }

                    // currentSelect true sends "bind", and false sends "unbound". The whole list
                    // goes to setIpAndMacBinding, not just the tapped entry.
                    var select = ipAndMacBindingListBeanList[position]
                    if (currentSelect) {
                        select.bindingStatus = "bind"
                    } else {
                        select.bindingStatus = "unbound"
                    }
                    ipAndMacBindingList.ipAndMacBindingList = ipAndMacBindingListBeanList
                    viewModel.setIpAndMacBinding(ipAndMacBindingList)
                }
            }

            // Deletes a single entry by wrapping its MAC address in a one-item MacAddressList,
            // behind the same confirmation dialog as batch delete.
            override fun onDeleteClick(position: Int) {
                var delMacAddress = MacAddressList()
                var macs =ArrayList<MacAddressList.MacAddressListBean>()
                val delete = MacAddressList.MacAddressListBean()
                delete.macAddress = adapter.data[position].macAddress
                macs.add(delete)
                delMacAddress.setMacAddressList(macs)
                showDeleteDialog(delMacAddress)
            }

        });

    }

    /**
     * Rebuilds selectedMacs and the count label from the isSelect flags after a tap. For example,
     * after select-all picks 2 manual entries and one is then untapped, the label shows 1 and the
     * icon stays enabled. If the count falls to 0, the icon goes back to disabled and half
     * transparent.
     */
    private fun resetSelection() {

        var selectedCount = 0
        selectedMacs.clear()

        findViewById<ImageView>(R.id.binding_delete_iv).isEnabled = false
        findViewById<ImageView>(R.id.binding_delete_iv).alpha = 0.5f

        if (viewModel.getRouRelayTempBeanList().value != null && viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList != null) {
            viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList.let { list ->
                for (item in list!!) {
                    if(item.isSelect) {
                        selectedCount ++

                        var delete = MacAddressList.MacAddressListBean()
                        delete.macAddress = item.macAddress
                        selectedMacs.add(delete)
                    }
                }
            }
        }

        findViewById<TextView>(R.id.binding_delete_total_num).setText(getString(R.string.com_sel_dev_size, selectedCount))
        if(selectedCount > 0 ) {
            findViewById<ImageView>(R.id.binding_delete_iv).isEnabled = true
            findViewById<ImageView>(R.id.binding_delete_iv).alpha = 1f
        }
    }

    /**
     * Mode 2 browses, mode 1 enters selection with nothing selected, and mode 0 selects every
     * manual entry. Each call first restores the browsing layout, sets the count to 0, clears
     * selectedMacs and disables the delete icon, so each mode only needs to apply its own
     * differences.
     */
    private fun updateSelectMode(modeType: Int) {
        var count = 0
        findViewById<TextView>(R.id.binding_delect_select).visibility = View.GONE
        findViewById<TextView>(R.id.binding_select_all).visibility = View.GONE
        findViewById<TextView>(R.id.binding_select_cancle).visibility = View.GONE
        findViewById<TextView>(R.id.new_binding_btn).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.binding_delete_parent_layout).visibility = View.GONE
        findViewById<TextView>(R.id.binding_delete_total_num).setText(getString(R.string.com_sel_dev_size, count))

        selectedMacs.clear()

        findViewById<ImageView>(R.id.binding_delete_iv).isEnabled = false
        findViewById<ImageView>(R.id.binding_delete_iv).alpha = 0.5f
        when (modeType) {
            2 -> {
                findViewById<TextView>(R.id.binding_select_all).visibility = View.GONE
                findViewById<TextView>(R.id.binding_select_cancle).visibility = View.GONE
                findViewById<TextView>(R.id.new_binding_btn).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.binding_delete_parent_layout).visibility = View.GONE

                // Entries come back unselectable and unselected. The select action is offered only
                // if at least one entry has bindingType "manual", since only those can be selected
                // later.
                var hasManual = false
                if (viewModel.getRouRelayTempBeanList().value != null && viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList != null) {
                    viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList.let { list ->
                        for (item in list!!) {
                            item.isCanSelectStatus = false
                            item.isSelect = false
                            if("manual".equals(item.bindingType)) {
                                hasManual = true
                            }
                        }
                    }
                }

                findViewById<TextView>(R.id.binding_delect_select).visibility = if(hasManual) View.VISIBLE else View.GONE
            }
            1 -> {
                findViewById<TextView>(R.id.binding_delect_select).visibility = View.GONE
                findViewById<TextView>(R.id.binding_select_all).visibility = View.VISIBLE
                findViewById<TextView>(R.id.binding_select_cancle).visibility = View.VISIBLE
                // The select-all label is set to com_sel_all here. onClick compares this text to
                // decide whether the next tap selects all or clears all.
                findViewById<TextView>(R.id.binding_select_all).setText(R.string.com_sel_all)
                findViewById<TextView>(R.id.new_binding_btn).visibility = View.GONE
                findViewById<LinearLayout>(R.id.binding_delete_parent_layout).visibility = View.VISIBLE

                if (viewModel.getRouRelayTempBeanList().value != null && viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList != null) {
                    viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList.let { list ->
                        for (item in list!!) {
                            // In mode 1 only "manual" entries become selectable, matching
                            // select-all in mode 0, which touches only "manual" entries.
                            item.isCanSelectStatus = "manual".equals(item.bindingType)
                            item.isSelect = false
                        }
                    }
                }
            }
            0 -> {
                findViewById<TextView>(R.id.binding_delect_select).visibility = View.GONE
                findViewById<TextView>(R.id.binding_select_all).visibility = View.VISIBLE
                findViewById<TextView>(R.id.binding_select_cancle).visibility = View.VISIBLE
                // The label switches to com_sel_all_cancel, so the next select-all tap returns to
                // mode 1.
                findViewById<TextView>(R.id.binding_select_all).setText(R.string.com_sel_all_cancel)
                findViewById<TextView>(R.id.new_binding_btn).visibility = View.GONE
                findViewById<LinearLayout>(R.id.binding_delete_parent_layout).visibility = View.VISIBLE

                if (viewModel.getRouRelayTempBeanList().value != null && viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList != null) {
                    viewModel.getRouRelayTempBeanList().value!!.ipAndMacBindingList.let { list ->
                        for (item in list!!) {
                            // Non-manual entries keep whatever canSelectStatus and isSelect they
                            // had, which after mode 1 means unselectable and unselected.
                            if("manual".equals(item.bindingType)) {
                                item.isCanSelectStatus = true
                                item.isSelect = true
                                var delete = MacAddressList.MacAddressListBean()
                                delete.macAddress = item.macAddress
                                selectedMacs.add(delete)
                            }
                        }
                    }

                    // With 3 entries of which 2 are manual, selectedMacs ends with 2 beans, the
                    // label shows 2, and the icon is enabled. If the LiveData list is null, the
                    // label keeps the 0 set at the top.
                    findViewById<TextView>(R.id.binding_delete_total_num).setText(getString(R.string.com_sel_dev_size, selectedMacs.size))
                    if(selectedMacs.size > 0) {
                        findViewById<ImageView>(R.id.binding_delete_iv).isEnabled = true
                        findViewById<ImageView>(R.id.binding_delete_iv).alpha = 1f
                    }
                }
            }
        }
        // One refresh after all flag changes, so rows redraw with the new selectable and selected
        // states.
        adapter.notifyDataSetChanged()
    }

    /**
     * Nothing is removed until the user confirms. Closing the dialog any other way sends no
     * request to the view model.
     */
    private fun showDeleteDialog(macs: MacAddressList) {

        val deleteDialog = ConfirmDialog(this)
        deleteDialog.setHintText(R.string.com_bind_ip_delete_tips)
        deleteDialog.setOkText(R.string.com_delete)
        deleteDialog.setOkTextColor(R.color.com_base_red)
        deleteDialog.setOkListener(object : OkListener {
            override fun onOk(dlg: DialogBase) {
                AppLog.debug("showRebootDlg --> start Delete")
                viewModel.removeBindingDevices(macs)
                dlg.dismiss()
            }
        })
        deleteDialog.show()
    }

    /**
     * Order matters: the adapter must exist before setListeners attaches to it, and the observer
     * is registered last, once every view it touches is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rou_activity_tool_binding)
        initViewModel()
        initViews()
        setListeners()
        observeData()
    }

    /**
     * Requests the list on every resume, so returning from the create-binding screen shows new
     * entries. Each result lands in the observer and resets the mode.
     */
    override fun onResume() {
        super.onResume()
        viewModel.requestBindingList()
    }

    override fun onClick(view: View?) {
        // Rapid repeat taps are dropped before any view is checked. A null view gives a null id,
        // which matches no branch.
        if (ComUtils.isFastClick()) {
            return
        }
        val viewId = view?.id
        if (viewId == R.id.title_left_btn) {
            finish()
        } else if (viewId == R.id.new_binding_btn) {
            ARouter.getInstance().build("/router/tool_wireless_create_binding_list_activity").navigation()
        } else if (viewId == R.id.binding_delete_iv) {
            // Sends a copy of selectedMacs, so clearing selectedMacs in a later updateSelectMode
            // does not empty the list already passed to the dialog.
            var delMacs = MacAddressList()
            var macs = ArrayList<MacAddressList.MacAddressListBean>()
            macs.addAll(selectedMacs)
            delMacs.setMacAddressList(macs)
            showDeleteDialog(delMacs)
        } else if (viewId == R.id.binding_delect_select) {
            updateSelectMode(1)
        } else if (viewId == R.id.binding_select_all) {
            // The current label decides the toggle: com_sel_all_cancel means everything is
            // selected, so the tap clears the selection back to mode 1. Any other label selects
            // all in mode 0.
            if(findViewById<TextView>(R.id.binding_select_all).text.equals(getString(R.string.com_sel_all_cancel))) {
                updateSelectMode(1)
            } else {
                updateSelectMode(0)
            }
        } else if (viewId == R.id.binding_select_cancle) {
            updateSelectMode(2)
        }
    }
}
