package app.wireless.main.util

import android.content.Context
import android.net.Uri

/**
 * Path of the file behind a picked image's Uri (file:// or content://); throws when there is
 * no Uri or no file behind it.
 */
object UriUtils {
    @JvmStatic
    fun getFileAbsolutePath(context: Context, uri: Uri?): String {
        return com.blankj.utilcode.util.UriUtils.uri2File(uri!!)!!.absolutePath
    }
}
