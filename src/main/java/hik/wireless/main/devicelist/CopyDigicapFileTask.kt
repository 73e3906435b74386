/*
 * Copies one file into a target directory when run.
 */
package hik.wireless.main.devicelist

import app.util.ComUtils
import com.blankj.utilcode.util.LogUtils

class CopyDigicapFileTask(private val filePath: String, private val targetDir: String) : Runnable {
    override fun run() {
        // Cuts at the first slash, not the last, so 'a/b/c' yields 'b/c'. With no slash, the whole
        // path is kept.
        val fileName = filePath.substring(filePath.indexOf("/") + 1, filePath.length)
        LogUtils.d("copyDigicapFile fileName --> $fileName")
        ComUtils.copyFile(filePath, targetDir, fileName)
    }

}
