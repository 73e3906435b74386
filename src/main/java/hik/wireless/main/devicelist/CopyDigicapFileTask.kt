package hik.wireless.main.devicelist

import app.util.ComUtils
import com.blankj.utilcode.util.LogUtils
import kotlin.jvm.internal.Ref

class CopyDigicapFileTask(private val filePath: Ref.ObjectRef<String>, private val targetDir: String) : Runnable {
    override fun run() {
        // Keeps what follows the first "/": "a/b.dav" gives "b.dav"; with no slash, the whole
        // path.
        val fileName = filePath.element.substring(filePath.element.indexOf("/") + 1, filePath.element.length)
        LogUtils.d("copyDigicapFile fileName --> $fileName")
        ComUtils.copyFile(filePath.element, targetDir, fileName)
    }

}
