package hik.wireless.main.personal

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils

import app.core.AppManager
import app.dialog2.ConfirmDialog
import com.hikvision.hikwifi.R.color as ColorIds
import com.hikvision.hikwifi.R.drawable as DrawableRes
import com.hikvision.hikwifi.R.layout as LayoutRes2
import app.res.ResourceIds
import com.hikvision.hikwifi.R.string as StringRes
import app.span.ToastUtil
import app.ui.base.DialogBase
import app.ui.base.OkListener
import app.util.AppLog
import app.util.ComUtils

import kotlinx.android.synthetic.main.main_activity_personal.*

import java.io.File
import java.math.BigDecimal

@Route(path = "/main/personal_activity")
class MainPersonalActivity: AppCompatActivity(), View.OnClickListener {

    override fun onClick(view: View?) {
        // Repeated taps are dropped so one quick double tap cannot open the dialog or a route
        // twice.
        if (ComUtils.isFastClick()) {
            return
        }

        when(view?.id) {
            ResourceIds.title_left_btn -> { finish() }
            ResourceIds.clear_cache_layout -> { showClearCacheDialog() }
            ResourceIds.about_us_layout -> ARouter.getInstance().build("/main/about_us_activity").navigation()
            ResourceIds.user_info_layout -> { openUserInfo() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutRes2.main_activity_personal)
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.addMarginTopEqualStatusBarHeight(title_layout)
        title_txt.setText(StringRes.com_personal)

        initViews()
        setListener()

    }

    /**
     * The size is recomputed on every onStart, so it is current when the user returns from another
     * page.
     */
    override fun onStart() {
        super.onStart()

        initViews()
        val totalCacheSize = getTotalCacheSize(this)
        AppLog.debug("onCreate totalCacheSize : $totalCacheSize")
        cache_size_text.setText(totalCacheSize)
    }

    fun initViews() {
        val token = SPUtils.getInstance().getString("key_token")

        // SPUtils gives an empty string for a missing key, so an absent token counts as logged
        // out.
        if (token.isEmpty()) {

            // 未登录状态
            user_info_layout.setBackgroundDrawable(resources.getDrawable(DrawableRes.main_shape_no_login_border))
            head_portrait_img.setImageDrawable(resources.getDrawable(DrawableRes.com_unlisted_head_portrait))
            user_arrow_img.setImageDrawable(resources.getDrawable(DrawableRes.com_right_black_arrow))
            go_login_text.visibility = View.VISIBLE
            info_layout.visibility = View.GONE
        } else {

            // 已登录状态
            user_info_layout.setBackgroundDrawable(resources.getDrawable(DrawableRes.main_shape_login_border))
            head_portrait_img.setImageDrawable(resources.getDrawable(DrawableRes.com_login_head_portait))
            user_arrow_img.setImageDrawable(resources.getDrawable(DrawableRes.com_right_white_arrow))

            go_login_text.visibility = View.GONE
            info_layout.visibility = View.VISIBLE

            val phoneNum = SPUtils.getInstance().getString("key_phone_num")
            tel_phone_text.setText(phoneNum)
        }
    }

    fun setListener() {
        title_left_btn.setOnClickListener(this)
        clear_cache_layout.setOnClickListener(this)
        about_us_layout.setOnClickListener(this)
        user_info_layout.setOnClickListener(this)
    }

    fun showClearCacheDialog() {
        val dialog = ConfirmDialog(this)
        dialog.setHintText(StringRes.com_is_cache_clear)
        dialog.setOkText(StringRes.com_clean_up)
        dialog.setOkTextColor(ColorIds.com_base_red)
        dialog.setOkListener(object: OkListener {
            override fun onOk(dlg: DialogBase) {
                AppLog.debug("showClearCacheDlg --> start clear cache")
                clearAllCache()   // 清除缓存
                dlg.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * 清除APP所有缓存
     */
    fun clearAllCache() {
        // The internal cache is always deleted, but the result of that deletion is ignored.
        val cacheDir = cacheDir
        AppLog.debug("clearAllCache cacheDir --> $cacheDir")

        // 删除内部缓存目录
        deleteDir(cacheDir)
        AppLog.debug("clearAllCache Environment.getExternalStorageState() --> ${Environment.getExternalStorageState()}")

        // The success toast and the size refresh depend only on whether the external cache was
        // deleted.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {

            // 删除外部缓存目录
            val deleteType = deleteDir(externalCacheDir) // 删除结果类型

            if (deleteType) {
                ToastUtil.showSuccessRes(StringRes.com_clean_up_success)

                // 重新获取缓存文件大小并更新
                val totalCacheSize = getTotalCacheSize(this)
                AppLog.debug("clearAllCache totalCacheSize : $totalCacheSize")
                cache_size_text.setText(totalCacheSize)
            }
        }
    }

    /**
     * 删除方法
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()

            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))

                if (!success) {
                    return false
                }
            }
        }
        return dir!!.delete()
    }

    /**
     * 获取目录大小（字节），出错时返回已统计的大小
     */
    fun getDirSize(file: File?): Long {
        // Any exception, such as a null file or a directory that cannot be listed, is caught, and
        // the bytes counted so far are returned. A null file gives 0.
        var dirSize = 0L

        try {
            // 如果是目录，则递归计算目录中的文件大小
            val listFiles = file!!.listFiles()
            for (file in listFiles) {

                if (file.isDirectory) {
                    dirSize += getDirSize(file)
                } else {
                    // 如果是文件则累加其字节大小
                    dirSize += file.length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dirSize
    }

    /**
     * 格式化文件大小
     */
    fun formatSize(dirSize: Long): String {
        // Every step uses floating division, so fractions are kept when scaling. For example,
        // 5000 bytes shows "4.88KB". 1,572,864 bytes shows "1.50MB".
        // Anything under 1024 bytes shows "0KB".
        val fileSizeString: String
        val kb = dirSize / 1024.0
        if (kb < 1) {
            fileSizeString = "0KB"
        } else {
            val mb = kb / 1024.0
            if (mb < 1L) {
                fileSizeString = BigDecimal(kb.toDouble().toString()).setScale(2, 4).toPlainString().toString() + "KB"
            } else {
                val gb = mb / 1024.0
                if (gb < 1L) {
                    fileSizeString = BigDecimal(mb.toDouble().toString()).setScale(2, 4).toPlainString().toString() + "MB"
                } else {
                    val tb = gb / 1024.0
                    fileSizeString = if (tb < 1L) {
                        BigDecimal(gb.toDouble().toString()).setScale(2, 4).toPlainString().toString() + "GB"
                    } else {
                        BigDecimal(tb).setScale(2, 4).toPlainString().toString() + "TB"
                    }
                }
            }
        }

        return fileSizeString
    }

    /**
     * 获取所有缓存文件大小
     */
    fun getTotalCacheSize(context: Context): String {

        // 获取内部缓存总和大小
        var cacheSize = getDirSize(context.cacheDir)
        LogUtils.d("getTotalCacheSize cacheSize --> $cacheSize")
        // This if has no braces, so it guards only the external-cache addition below.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)

        // 外部存储已挂载时，加上外部缓存总和
        cacheSize += getDirSize(context.externalCacheDir)
        return formatSize(cacheSize)
    }

    /**
     * 打开用户信息页面
     */
    fun openUserInfo() {
        // The visibility set by initViews is used as the logged-in flag.
        if (info_layout.visibility == View.VISIBLE) {  // 已登录，则打开用户信息页面
            ARouter.getInstance().build("/main/user_info_activity").navigation()
        } else {    // 未登录，则打开手机号登录页面
            AppManager.instance.setLocalMode(false)
            ARouter.getInstance().build("/main/mobile_phone_activity").navigation()
        }
    }
}
