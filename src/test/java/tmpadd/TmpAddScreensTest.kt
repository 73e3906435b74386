package tmpadd

import android.content.Intent
import android.os.Looper.getMainLooper
import android.widget.TextView
import app.core.AppManager
import app.util.ComUtils
import com.hikvision.hikwifi.R
import hik.wireless.common.utils.WifiUtils
import hik.wireless.main.entity.NeedPermissionEntity
import hik.wireless.main.needpermiss.result.MainRepairDevResultActivity
import hik.wireless.main.needpermiss.tips.MainRepairDevTipsActivity
import hik.wireless.main.needpermiss.loading.MainRepairDevLoadingActivity
import hik.wireless.main.scan.MainScanAddDevActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import standin.TestHost

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TmpAddScreensTest {
    @Before fun setUp() { TestHost.start(); AppManager.devSn = WifiUtils.getInstance().getBssid() }

    @Test fun screens() {
        val app = RuntimeEnvironment.getApplication()
        val scan = Robolectric.buildActivity(MainScanAddDevActivity::class.java).setup().get()
        shadowOf(getMainLooper()).idle()
        println("SCAN title=" + scan.findViewById<TextView>(R.id.title_txt).text)
        ComUtils.lastClickTime = 0
        scan.findViewById<TextView>(R.id.manual_input_btn).performClick()
        shadowOf(getMainLooper()).idle()
        println("SCAN next=" + shadowOf(app).nextStartedActivity)
        scan.onScanQRCodeSuccess("X\r900000003\rCDEFGH")
        shadowOf(getMainLooper()).idle()
        val n = shadowOf(app).nextStartedActivity
        println("SCAN qr next=" + n + " " + n?.extras?.keySet()?.map { it + "=" + n.extras?.get(it) })
        ComUtils.lastClickTime = 0
        scan.findViewById<android.view.View>(R.id.flash_light_layout).performClick()
        Robolectric.buildActivity(MainScanAddDevActivity::class.java).setup().pause().stop().destroy()

        val bean = NeedPermissionEntity(true, "900000003", "CDEFGH", "DS-3WS-SA1")
        for (online in listOf(false, true)) {
            val i = Intent(app, MainRepairDevTipsActivity::class.java).putExtra("key_repair_dev_bean", bean).putExtra("key_repair_dev_online", online)
            val t = Robolectric.buildActivity(MainRepairDevTipsActivity::class.java, i).setup().get()
            println("TIPS " + t.findViewById<TextView>(R.id.main_repair_tips_describe).text + " / " + t.findViewById<TextView>(R.id.main_repair_tips_confirm).text)
            val l = Robolectric.buildActivity(MainRepairDevLoadingActivity::class.java, i).setup()
            println("LOADING " + l.get().findViewById<TextView>(R.id.main_repair_loading_status).text)
            l.pause().stop().destroy()
        }
        for (ok in listOf(false, true)) {
            val i = Intent(app, MainRepairDevResultActivity::class.java).putExtra("key_repair_dev_bean", bean).putExtra("key_repair_dev_success", ok)
            val r = Robolectric.buildActivity(MainRepairDevResultActivity::class.java, i).setup().get()
            shadowOf(getMainLooper()).idle()
            println("RESULT ok=$ok status=" + r.findViewById<TextView>(R.id.main_repair_result_status).text + " again.vis=" + r.findViewById<TextView>(R.id.main_repair_result_again).visibility + " next.vis=" + r.findViewById<TextView>(R.id.main_repair_result_next).visibility)
        }
    }
}
