/*
 * Home screen with two buttons: one routes straight to the wireless main screen, the other asks
 * for camera and storage permissions through EasyPermissions and opens the scan screen once both
 * are held. Permission results reach EasyPermissions through onRequestPermissionsResult, which
 * calls back onPermissionsGranted or onPermissionsDenied and re-runs the method annotated with the
 * matching request code. onCreate also starts a coroutine that logs thread names while two async
 * tasks run on the default dispatcher.
 */
package com.hikvision.hikwifi

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.res.id.ViewIds
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    private val requestCode = 1

    /**
     * Stateless singleton, so one instance can be shared as a click listener.
     */
    object ScanButtonClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/router/wireless_main_activity").navigation()
            Log.d("this", "btn click!")
        }
    }

    @AfterPermissionGranted(1)
    private fun requestCodeQRCodePermissions() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        // On a click without permissions this only shows the request; after a grant the annotation
        // calls the method again and the else branch navigates.
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", requestCode, *perms)
        } else {
            LogUtils.d("-->已获取所有权限")
            ARouter.getInstance().build("/common/scan_activity").navigation()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<Button>(ViewIds.btn).setOnClickListener(ScanButtonClickListener)

        findViewById<Button>(ViewIds.btn2).setOnClickListener {
            LogUtils.d("--> 点击了扫描按钮")
            requestCodeQRCodePermissions()
        }

        // With coroutine debug mode off, thread names printed by logMessage carry no coroutine id
        // suffix.
        System.setProperty("kotlinx.coroutines.debug", "off")

        CoroutineScope(Dispatchers.Main).launch {

            // Moves the work off the main thread; the async children inherit Dispatchers.Default
            // and may run on different worker threads, which logMessage shows.
            launch(Dispatchers.Default) {
                logMessage("Data loading started")

                val task1 = async {
                    logMessage("Hello")
                    "Hello"
                }

                val task2 = async {
                    logMessage("World")
                }

                // Awaits task1 and then task2, so the completion message is logged only after both
                // finish, whatever order they ran in.
                val result = "${task1.await()}${task2.await()}"

                logMessage("Data loading completed: $result")
            }

        }


    }

    fun logMessage(msg: String) {
        Log.d("TAG","[${Thread.currentThread().name}] $msg" )
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        ToastUtils.showLong("权限被拒接")
        LogUtils.d("-->权限被拒接")
        // The settings dialog appears only when a denied permission was marked do-not-ask-again;
        // otherwise the next click can ask again.
        if (EasyPermissions.somePermissionPermanentlyDenied(
                this,
                perms,
            )
        ) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        ToastUtils.showLong("权限被授予")
        LogUtils.d("--> 权限被授予")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Passing this as the receiver lets EasyPermissions deliver the granted or denied
        // callbacks here and run the annotated retry.
        EasyPermissions.onRequestPermissionsResult(requestCode,
            permissions,
            grantResults,
            this)
    }
}
