/*
 * Reads the last known location from the best enabled provider for coarse, low-power criteria and
 * stores its longitude and latitude as strings on AppManager.instance. requestLocation is a chain
 * of guards: the location service, then the provider, then the permission, then the cached fix. A
 * failed guard logs and returns without touching AppManager. It never requests updates, so it only
 * yields a value when some provider already holds a fix.
 */
package app.authorize

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.LocationManager
import androidx.core.content.ContextCompat
import app.core.AppManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

object LocationHelper {
    @SuppressLint("MissingPermission")
    fun requestLocation() {
        val context = Utils.getApp()
        val service = context.applicationContext.getSystemService(Context.LOCATION_SERVICE)
        val locationManager: LocationManager? = service as LocationManager
        if (locationManager == null) {
            LogUtils.d("getLocation locationManager is null ")
            return
        }
        val mCriteria = Criteria()
        //设置查询条件
        mCriteria.setAccuracy(Criteria.ACCURACY_COARSE)
        mCriteria.setAltitudeRequired(false)
        mCriteria.setBearingRequired(false)
        mCriteria.setPowerRequirement(Criteria.POWER_LOW)
        mCriteria.setSpeedRequired(false)
        mCriteria.setCostAllowed(false)
        //获取最佳服务对象
        val locationProvider = locationManager.getBestProvider(mCriteria, true)
        if (locationProvider == null) {
            LogUtils.d("getLocation locationProvider is null ")
            return
        }
        val hasFinePermission =
            ContextCompat.checkSelfPermission(
                context.applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        // The coarse permission is only checked when the fine one is missing
        val hasCoarsePermission = hasFinePermission ||
            ContextCompat.checkSelfPermission(
                context.applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        if (!hasFinePermission && !hasCoarsePermission) {
            LogUtils.d("getLocation location no permission ")
            return
        }
        // The permission check just above is what the MissingPermission suppression on this method
        // relies on.
        val location = locationManager.getLastKnownLocation(locationProvider)
        if (location == null) {
            LogUtils.d("getLocation location is null ")
            return
        }
        // Longitude goes into wanIp and latitude into gateway, each via Double.toString, so 120.15
        // becomes "120.15".
        AppManager.instance.wanIp = location!!.longitude.toString()
        AppManager.instance.gateway = location!!.latitude.toString()
        LogUtils.d("getLocation location longitude --> ${AppManager.instance.wanIp} , latitude --> ${AppManager.instance.gateway}")
    }
}
