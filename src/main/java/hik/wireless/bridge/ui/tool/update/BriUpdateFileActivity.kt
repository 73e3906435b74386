/*
 * Lists the upgrade files found in the app's external Downloads directory and lets the user pick
 * one, confirm it or delete it. Each time the screen starts, BriToolUpdateModel rescans that
 * directory. The observer in subscribeUI turns its updateFiles LiveData into either the list or
 * the empty view. Item taps set isChecked directly on the entries held by that LiveData, and
 * confirm and delete both read the same flags. onCreate must build mAdapter and mModel before
 * setListeners and subscribeUI, because both use these lateinit fields.
 */
package hik.wireless.bridge.ui.tool.update

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.resource.ColorIds
import app.resource.ResourceIds
import com.hikvision.hikwifi.R.layout as LayoutRes2
import com.hikvision.hikwifi.R.string as StringRes
import app.shared.resource.ui.adapter.UpdateFileAdapter
import app.dialog2.ConfirmDialog
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.ComUtils
import app.span.ToastUtil
import app.core.AppManager
import hik.wireless.bridge.ui.base.BriBaseActivity

/**
 * ARouter opens this screen by this path.
 */
@Route(path = "/bridge/tool_update_file_activity")
class BriUpdateFileActivity : BriBaseActivity(), View.OnClickListener {

    /**
     * Holds the updateFiles LiveData, whose entries' isChecked flags are the only record of the
     * current selection.
     */
    private lateinit var mModel: BriToolUpdateModel
    private lateinit var mAdapter: UpdateFileAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes2.bri_activity_update_file)
        findViewById<TextView>(ResourceIds.title_txt).text = getString(StringRes.com_select_upgrade_files)

        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById<RelativeLayout>(ResourceIds.title_layout))

        val okTxt = findViewById<TextView>(ResourceIds.ok_txt)
        okTxt.visibility = View.VISIBLE

        // Starts empty; the updateFiles observer fills it through setList.
        mAdapter = UpdateFileAdapter(LayoutRes2.bri_item_update_file, mutableListOf())
        findViewById<RecyclerView>(ResourceIds.file_recycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ResourceIds.file_recycle).adapter = mAdapter

        // Scoped to this activity through ViewModelProvider, so the scanned list survives
        // configuration changes.
        mModel = ViewModelProvider(this)[BriToolUpdateModel::class.java]

        setListeners()
        subscribeUI()
    }

    override fun onStart() {
        super.onStart()
        // 扫描升级文件列表
        val path = "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/"
        LogUtils.d("onStart path --> $path")
        mModel.scanUpdateFiles(path)
    }

    fun setListeners() {
        findViewById<TextView>(ResourceIds.ok_txt).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.del_txt).setOnClickListener(this)
        findViewById<ImageView>(ResourceIds.title_left_btn).setOnClickListener(this)

        // Keeps at most one entry checked. For example, if A is checked and the user taps B, B was
        // unchecked, so all entries are cleared and B becomes checked. Tapping B again skips the
        // clearing and unchecks B, leaving nothing selected.
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A null list or a missing entry counts as not selected.
                val isSelected = mModel.updateFiles.value?.get(position)?.isChecked ?: false
                if (!isSelected) {
                    mModel.updateFiles.value?.let { list -> list.forEach { it.isChecked = false } }
                }
                mModel.updateFiles.value?.get(position)?.isChecked = isSelected.not()
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    fun confirmSelection() {
        //判断获取选中文件
        mModel.updateFiles.value?.let {
            it.filter { choice -> choice.isChecked }.size
        }?.takeIf { it > 0 }
            ?: run {
                ToastUtil.showFailRes(StringRes.com_select_upgrade_files_first)
                return
            }

        // Writes each checked entry's fileName into AppManager.instance.macAddress and calls
        // finish(). With single selection there is at most one such entry.
        mModel.updateFiles.value?.forEach {
            if (it.isChecked) {
                val fileName = it.fileName
                AppManager.instance.macAddress = fileName
                finish()
                LogUtils.d("confirm fileName --> $fileName")
            }
        }
    }

    fun deleteSelectedFiles() {
        //判断获取选中文件
        mModel.updateFiles.value?.let {
            it.filter { choice -> choice.isChecked }.size
        }?.takeIf { it > 0 }
            ?: run {
                ToastUtil.showFailRes(StringRes.com_select_upgrade_files_first)
                return
            }

        // Deletion happens only in onOk; cancelling the dialog leaves both the files and the
        // selection unchanged.
        ConfirmDialog(this).run {
            setHintText(StringRes.com_del_file_locally_reimport)
            setOkTextColor(ColorIds.com_base_red)
            setOkText(StringRes.com_delete)

            setOkListener(object : OkListener {
                override fun onOk(dialog: DialogBase) {
                    dialog.dismiss()
                    // 删除文件
                    mModel.updateFiles.value?.forEach {
                        if (it.isChecked) {
                            val fileName = it.fileName
                            // Builds the same Downloads path that onStart scans, plus the entry's
                            // fileName.
                            val delResult = FileUtils.delete(
                                getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath + "/" + fileName
                            )
                            LogUtils.d("delFile delResult --> $delResult")
                            if (delResult) {
                                // 文件删除成功 清空选中文件路径
                                if(fileName == AppManager.instance.macAddress) AppManager.instance.macAddress = ""
                                val path = "${getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath}/"
                                // Rescans after each successful delete. The observer then
                                // refreshes the list, or switches to the empty view when no files
                                // remain.
                                mModel.scanUpdateFiles(path)
                            }
                        }
                    }
                }

            })
            show()
        }
    }

    fun subscribeUI() {
        // Bound to this activity's lifecycle, so updates arrive only while the screen is started.
        // CollectionUtils.isEmpty treats null and empty alike: the list and both buttons are
        // hidden and the empty layout is shown.
        mModel.updateFiles.observe(this, Observer {
            if (CollectionUtils.isEmpty(it)) {
                findViewById<RecyclerView>(ResourceIds.file_recycle).visibility = View.GONE
                findViewById<TextView>(ResourceIds.ok_txt).visibility = View.GONE
                findViewById<TextView>(ResourceIds.del_txt).visibility = View.GONE
                findViewById<LinearLayout>(ResourceIds.empty_layout).visibility = View.VISIBLE
            } else {
                findViewById<RecyclerView>(ResourceIds.file_recycle).visibility = View.VISIBLE
                findViewById<TextView>(ResourceIds.ok_txt).visibility = View.VISIBLE
                findViewById<TextView>(ResourceIds.del_txt).visibility = View.VISIBLE
                findViewById<LinearLayout>(ResourceIds.empty_layout).visibility = View.GONE
                mAdapter.setList(it)
                mAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun onClick(v: View?) {
        // Clicks for which ComUtils.isFastClick() returns true are dropped before dispatch.
        if (ComUtils.isFastClick()) return
        when (v?.id) {
            ResourceIds.ok_txt -> confirmSelection()
            ResourceIds.del_txt -> deleteSelectedFiles()
            ResourceIds.title_left_btn -> this.finish()
        }
    }
}
