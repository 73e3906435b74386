/*
 * Runs a feedback screen where the user picks an issue type, writes up to 200 characters,
 * optionally adds up to three photos and a phone number, and can choose to attach a log file.
 * Photos come from the album or the camera, after runtime permissions are granted through
 * EasyPermissions, and come back through onActivityResult. There they are checked for extension,
 * size and duplicates before being added to the PhotoAdapter. Submitting validates the fields,
 * then hands the images, type, text and phone to MainSuggestionViewModel, plus the log path if the
 * toggle is selected. Three LiveData observers close the screen once every requested upload has
 * reported success.
 */
package hik.wireless.main.suggestion

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter

import com.hikvision.hikwifi.R
import app.photo.PhotoAdapter
import app.photo.SuggestAdapter
import app.ui.base.DialogBase
import app.ui.base.TextConfirmListener
import app.ui.dialog.ListDialog
import app.util.ComUtils
import app.span.ToastUtil
import app.wireless.main.util.UriUtils

import com.chad.library.adapter.base.listener.OnItemClickListener

import hik.wireless.baseapi.bean.SuggestListBean
import hik.wireless.common.entity.ListItemEntity
import hik.wireless.main.entity.PhotoPathBean

import java.io.File
import java.util.ArrayList

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * The Route path lets ARouter open this screen by that string.
 */
@Route(path = "/main/suggestion_activity")
class MainSuggestionActivity : AppCompatActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private lateinit var viewModel : MainSuggestionViewModel
    private lateinit var typeAdapter : SuggestAdapter
    private lateinit var imageAdapter : PhotoAdapter
    /**
     * Shared between showPhotoChooser, which sets the capture target before launching the camera,
     * and onActivityResult, which reads it back; an album result overwrites it with the resolved
     * file path.
     */
    private var cameraPath : String = ""
    /**
     * Empty until a type is tapped; while empty, the save button is disabled and submitSuggestion
     * refuses to send.
     */
    private var issueType : String = ""
    /**
     * Photos taken with the camera are written into this folder on external storage.
     */
    private val cacheDir = Environment.getExternalStorageDirectory().toString() + "/cache/"
    /**
     * Stays empty unless the file-permission path finds at least one file in the log directory.
     */
    private var logPath = ""

    /**
     * initViews must run before the others, since setListeners and the observers in subscribeUI
     * use typeAdapter and imageAdapter. Asking for types before subscribeUI still works because
     * LiveData gives its latest value to a newly added observer.
     */
    override fun onCreate(savedInstanceState : Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_suggestion)
        initViews()
        initViewModel()
        subscribeUI()
        setListeners()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(MainSuggestionViewModel::class.java)
        findViewById<TextView>(R.id.title_txt).setText(R.string.com_user_suggestion)
        viewModel.requestSuggestionTypes()
        // Called once here so the button starts disabled, because no type is chosen yet.
        updateSaveButton()
    }

    private fun initViews() {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        val titleLayout:RelativeLayout = findViewById(R.id.title_layout)
        BarUtils.addMarginTopEqualStatusBarHeight(titleLayout)

        typeAdapter = SuggestAdapter(R.layout.main_item_suggest, ArrayList())
        findViewById<RecyclerView>(R.id.suggestion_type_list).apply {
            // Issue types are shown three per row.
            layoutManager = GridLayoutManager(this@MainSuggestionActivity, 3)
            adapter = typeAdapter
        }

        val imageLayoutManager = LinearLayoutManager(this)
        imageLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.suggestion_image_list).apply {
            layoutManager = imageLayoutManager
            imageAdapter = PhotoAdapter(null, true, true)
            adapter = imageAdapter
        }
    }

    private fun updateImageSize() {
        // While adding is enabled, one item is taken off the adapter count; for example, 3 items
        // with adding enabled show "2/3".
        val size = (if (imageAdapter.isAddEnabled()) {
            imageAdapter.getItemCount() - 1
        } else {
            imageAdapter.getItemCount()
        }).toString()
        findViewById<TextView>(R.id.suggestion_image_size).text = "$size/3"
    }

    /**
     * EasyPermissions calls this method again when every permission for request code 257 is
     * granted, so the chooser opens right after the user allows access.
     */
    @AfterPermissionGranted(257)
    private fun requestCameraPermissions() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.com_hint_permissions_camera_storage), 257, *perms)
        } else {
            LogUtils.d("-->已获取所有权限")
            showPhotoChooser()
        }
    }

    /**
     * Reruns under request code 259 once storage access is granted; only then is the log toggle
     * turned on.
     */
    @AfterPermissionGranted(259)
    private fun requestFilePermissions() {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(this, "上传日志文件需要权限", 259, *perms)
        } else {
            LogUtils.d("-->已获取所有权限")
            // Takes the first file listed in the LogUtils directory as the log to send.
            if (!CollectionUtils.isEmpty(FileUtils.listFilesInDir(LogUtils.getConfig().dir))) {
                logPath = FileUtils.listFilesInDir(LogUtils.getConfig().dir)[0].absolutePath;
            }
            // The toggle flips even when no log file was found, leaving logPath unchanged.
            findViewById<View>(R.id.suggestion_upload_log_view).isSelected = !findViewById<View>(R.id.suggestion_upload_log_view).isSelected
        }
    }

    /**
     * Shown only for permanently denied permissions, so the user can open the app's system
     * settings and grant them there.
     */
    private fun showSettingsDialog(rationale : Int) {
        AppSettingsDialog.Builder(this)
            .setTitle(R.string.com_hint)
            .setRationale(rationale)
            .setPositiveButton(R.string.com_go_setting)
            .setNegativeButton(R.string.com_cancel)
            .build()
            .show()
    }

    override fun onRequestPermissionsResult(requestCode : Int, permissions : Array<String>, grantResults : IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode : Int, perms : MutableList<String>) {
        ToastUtils.showLong(R.string.com_hint_permissions_denied)

        // Denied permissions that can still be asked for again only get the toast; the settings
        // dialog appears only when some permission can no longer be requested.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            when (requestCode) {
                257 -> showSettingsDialog(R.string.com_hint_permissions_camera_storage)
                259 -> showSettingsDialog(R.string.com_hint_permissions_storage)
                else -> {
                }
            }
        }
    }

    override fun onPermissionsGranted(requestCode : Int, perms : MutableList<String>) {
        ToastUtils.showLong(R.string.com_hint_permissions_granted)
    }

    /**
     * Request code 257 is the camera capture and 258 the album pick. A cancelled or failed result
     * only logs and returns, so nothing is added.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 257) {
                LogUtils.d("onActivityResult quit camera")
            } else if (requestCode == 258) {
                LogUtils.d("onActivityResult quit photo")
            }
            return
        }

        if (requestCode == 257) // 相机拍照
        {
            // The extension is checked only when a dot is followed by at least one character, and
            // the match is case-sensitive: "123.png" passes, "a.gif" or "a.JPG" is rejected, and a
            // path with no dot goes straight to the size check.
            var lastIndexOf = cameraPath.lastIndexOf(".")
            LogUtils.d("onActivityResult--CAMERA--lastIndexOf==$lastIndexOf")
            if (lastIndexOf != -1 && cameraPath.length > lastIndexOf + 1) {
                val substring = cameraPath.substring(lastIndexOf + 1)
                LogUtils.d("onActivityResult--CAMERA--substring==$substring")
                if (!("jpg" == substring || "jpeg" == substring || "png" == substring)) {
                    ToastUtil.showFailRes(R.string.com_pic_format_support)
                    return
                }
            }

            // Files of 10 MB or more are refused, so 9.9 passes and 10.0 does not.
            var fileSize = ComUtils.getFileSizeMb(File(cameraPath))
            LogUtils.d("onActivityResult--CAMERA--getFileSize==$fileSize")
            if (fileSize >= 10) {
                ToastUtil.showFailRes(R.string.com_pic_out_size_10m)
                return
            }

            // A camera photo skips the duplicate check that album photos get, because each capture
            // gets a new timestamped name.
            imageAdapter.addPhoto(PhotoPathBean(cameraPath, true))
            updateImageSize()
            LogUtils.d("onActivityResult--CAMERA--mCameraPath==$cameraPath")
        } else if (requestCode == 258) // 选择相册照片
        {
            try {
                // Album result: cameraPath is overwritten with the resolved file path. If
                // resolving or any later step throws, the error is logged, a failure toast is
                // shown and no photo is added.
                cameraPath = UriUtils.getFileAbsolutePath(this, data?.data)

                // Same extension rule as the camera branch, applied to the resolved album path.
                var lastIndexOf = cameraPath.lastIndexOf(".")
                LogUtils.d("onActivityResult--PHOTO--lastIndexOf==$lastIndexOf")
                if (lastIndexOf != -1 && cameraPath.length > lastIndexOf + 1) {
                    val substring = cameraPath.substring(lastIndexOf + 1)
                    LogUtils.d("onActivityResult--PHOTO--substring==$substring")
                    if (!("jpg" == substring || "jpeg" == substring || "png" == substring)) {
                        ToastUtil.showFailRes(R.string.com_pic_format_support)
                        return
                    }
                }

                var fileSize = ComUtils.getFileSizeMb(File(cameraPath))
                LogUtils.d("onActivityResult--PHOTO--getFileSize==$fileSize")
                if (fileSize >= 10) {
                    ToastUtil.showFailRes(R.string.com_pic_out_size_10m)
                    return
                }

                // Picking the same album file twice is refused by comparing full paths with every
                // photo already in the adapter.
                val dataList = imageAdapter.getPhotos()
                if (CollectionUtils.isNotEmpty(dataList)) {
                    for (item in dataList!!) {
                        if (item != null && item.picPath == cameraPath) {
                            ToastUtil.showFailRes(R.string.com_pic_exist)
                            return
                        }
                    }
                }

                imageAdapter.addPhoto(PhotoPathBean(cameraPath, false))
                LogUtils.d("onActivityResult--PHOTO--mCameraPath==$cameraPath")
                updateImageSize()
            } catch (e : Exception) {
                LogUtils.d("onActivityResult--PHOTO--Exception --> $e")
                ToastUtil.showFailRes(R.string.com_pic_format_support)
            }
        }
    }

    /**
     * isFastClick drops rapid repeat taps, so one burst of taps cannot submit twice.
     */
    override fun onClick(v : View?) {
        if (ComUtils.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.save_btn -> submitSuggestion()
            R.id.suggestion_upload_log -> {
                // Turning the log toggle on goes through the permission request, which does the
                // flip itself once access is granted; turning it off flips it directly.
                if (!findViewById<View>(R.id.suggestion_upload_log_view).isSelected) {
                    requestFilePermissions()
                } else {
                    findViewById<View>(R.id.suggestion_upload_log_view).isSelected = !findViewById<View>(R.id.suggestion_upload_log_view).isSelected
                }
            }
            R.id.title_left_btn -> finish()
            else -> {
            }
        }
    }

    /**
     * Enabled only when the text has something other than whitespace and a type is chosen; a
     * disabled button is drawn at half opacity.
     */
    private fun updateSaveButton() {
        val input = findViewById<EditText>(R.id.input_edit)
        var enable = !TextUtils.isEmpty(input.text?.toString()?.trim()) && !TextUtils.isEmpty(issueType)
        findViewById<TextView>(R.id.save_btn).alpha = if (enable) 1f else 0.5f
        findViewById<TextView>(R.id.save_btn).isEnabled = enable
    }

    /**
     * The dialog ids map 0 to the album and 1 to the camera, and the matching activity result is
     * handled by request code 258 or 257.
     */
    private fun showPhotoChooser() {
        var entities = ArrayList<ListItemEntity>()
        entities.add(ListItemEntity(0, getString(R.string.com_album)))
        entities.add(ListItemEntity(1, getString(R.string.com_camera)))
        val dialog = ListDialog(this, entities)
        dialog.setTitle(R.string.com_make_choice)
        dialog.setSelectionMode(true)
        dialog.setListener(object : TextConfirmListener<ListItemEntity> {
            override fun onConfirm(dlg : DialogBase, info : ListItemEntity) {
                dlg.dismiss();
                when (info.id) {
                    0 -> {
                        // The cache folder is created here even though the album result is read
                        // from the picked item's own path.
                        var f = File(cacheDir)
                        if (!f.exists()) {
                            f.mkdirs()
                        }

                        val intent = Intent(Intent.ACTION_PICK)
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                        startActivityForResult(intent, 258)
                    }
                    1 -> {
                        var f = File(cacheDir)
                        if (!f.exists()) {
                            f.mkdirs()
                        }
                        // The target path is set before launching, because the camera only writes
                        // to the given URI, and onActivityResult reads the result back from
                        // cameraPath.
                        cameraPath = cacheDir + System.currentTimeMillis().toString() + ".png"
                        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        intent.addCategory(Intent.CATEGORY_DEFAULT)
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(cameraPath)))
                        startActivityForResult(intent, 257)
                    }
                    else -> {
                    }
                }
            }
        })
        dialog.show()
    }

    /**
     * Checks run in order: type, then trimmed content, then phone; the first failure shows its
     * toast and stops.
     */
    private fun submitSuggestion() {
        if ("".equals(issueType)) {
            ToastUtil.showFailRes(R.string.com_choice_suggestion_type)
            return
        }

        var content = findViewById<EditText>(R.id.input_edit).text.toString().trim()
        if ("".equals(content)) {
            ToastUtil.showFailRes(R.string.com_suggestion_content_not_empty)
            return
        }

        val tel = findViewById<EditText>(R.id.tel_edit).text.toString().trim()
        // The phone number is optional, but any value given must be exactly 11 characters after
        // trimming.
        if (!"".equals(tel) && tel.length != 11) {
            ToastUtil.showFailRes(R.string.com_phone_number_is_incorrect)
            return
        }

        val images = ArrayList<String>()
        for (item in imageAdapter.getPhotos()) {
            images.add(item.picPath)
        }

        val uploadLog = findViewById<View>(R.id.suggestion_upload_log_view).isSelected
        LogUtils.d("onClick selected --> $uploadLog")
        // The log send and the suggestion upload start one after the other without waiting;
        // subscribeUI waits for both results before closing.
        if (uploadLog) {
            viewModel.sendLog(logPath)
        }
        viewModel.uploadSuggestion(images, issueType, content, tel)
    }

    private fun setListeners() {
        findViewById<TextView>(R.id.save_btn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.suggestion_upload_log).setOnClickListener(this)
        findViewById<ImageView>(R.id.title_left_btn).setOnClickListener(this)

        typeAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter : BaseQuickAdapter<*, *>, view : View, position : Int) {
                // A type with a null issueType is stored as empty, which leaves the save button
                // disabled.
                issueType = (typeAdapter.data[position] as SuggestListBean.DataBean).issueType ?: ""
                typeAdapter.setSelectedType(issueType)
                updateSaveButton()
            }
        })

        findViewById<EditText>(R.id.input_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s : Editable?) {
                // The counter counts every character, spaces included, as "n/200".
                val textLength = if (s != null) {
                    s.length
                } else {
                    0
                }
                findViewById<TextView>(R.id.input_size_text).text = "$textLength/200"
            }

            override fun beforeTextChanged(s : CharSequence?, start : Int, count : Int, after : Int) {
            }

            // The save button is re-evaluated on every edit, so clearing the text disables it
            // again.
            override fun onTextChanged(s : CharSequence?, start : Int, before : Int, count : Int) {
                updateSaveButton()
            }
        })

        imageAdapter.setListener(object : PhotoAdapter.PhotoListener {
            override fun onAddClick() {
                requestCameraPermissions()
            }

            override fun onPhotoClick(position : Int, data : MutableList<PhotoPathBean>?) {
                // A missing list or item sends an empty path to the preview screen.
                ARouter.getInstance().build("/main/image_preview_activity").withString("key_image_path",
                    data?.get(position)?.picPath ?: "").navigation()
            }

            override fun onPhotoDelete() {
                updateImageSize()
            }
        })
    }

    private fun subscribeUI() {
        // A null list is shown as an empty grid rather than being ignored.
        viewModel.suggestions.observe(this, Observer {
            if (it != null) {
                typeAdapter.setList(it)
            } else {
                typeAdapter.setList(ArrayList())
            }
        })

        // If no log was requested, upload success alone closes the screen; otherwise the screen
        // closes here only when the log already succeeded.
        viewModel.uploadSuccess.observe(this, Observer {
            if (it != null) {
                if (it) {
                    if (!findViewById<View>(R.id.suggestion_upload_log_view).isSelected) {
                        finish()
                    } else if (viewModel.sendLogSuccess.value == true) {
                        finish()
                    }
                }
            }
        })

        // Mirrors the upload observer, so the screen closes whichever of the two results arrives
        // last.
        viewModel.sendLogSuccess.observe(this, Observer {
            if (it != null) {
                if (it && viewModel.uploadSuccess.value == true) {
                    finish()
                }
            }
        })
    }
}
