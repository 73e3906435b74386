package hik.wireless.main.cloud

import android.widget.EditText
import android.widget.TextView
import app.core.AppManager
import com.blankj.utilcode.util.SPUtils
import com.hikvision.hikwifi.R
import hik.wireless.common.view.ComPhoneCodeView
import hik.wireless.main.cloud.messgecode.MainMessageCodeActivity
import hik.wireless.main.cloud.mobilelogin.MainMobileLoginActivity
import hik.wireless.main.cloud.pwdlogin.MainPsdLoginActivity
import hik.wireless.main.devicelist.MainDeviceListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import standin.Screens.click
import standin.Screens.latestToastText
import standin.Screens.open
import standin.Screens.waitForStart
import standin.Screens.waitUntil
import standin.StandIn
import standin.TestHost

/**
 * The cloud account logins against the stand-in cloud: phone + SMS code from
 * /main/mobile_phone_activity through /main/message_code_activity, and phone + password from
 * /main/pwd_login_activity. A wrong code or password is refused with the screen's toast and
 * leaves no token; the right one stores the token and opens the device list.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountLoginTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestHost.start()
        // No account logged in yet (utilcode keeps its SPUtils, and what it held, across tests)
        SPUtils.getInstance().clear()
        // As the device list leaves it: the Wi-Fi BSSID it joined stored (else coming to the
        // foreground sends the user back to the list), and its "log in" snackbar's cloud mode
        AppManager.setDevSn(StandIn.BSSID)
        AppManager.setLocalMode(false)
    }

    @Test
    fun smsCodeLoginRefusesAWrongCodeAndLogsInWithTheRightOne() {
        val phone = StandIn.ACCOUNT_PHONE
        val mobile = open("/main/mobile_phone_activity") as MainMobileLoginActivity
        mobile.findViewById<EditText>(R.id.phone_number_edit).setText(phone)
        click(mobile.findViewById(R.id.next_step_text))

        // The cloud sent a code; the screen moves on to the code page
        val codePage = open(waitForStart("the code page"), MainMessageCodeActivity::class.java)
        val sent = StandIn.smsCode(phone)
        assertNotNull("the stand-in cloud sent no SMS code", sent)
        assertTrue(codePage.findViewById<TextView>(R.id.message_code_hint_text).text.contains(phone))
        click(codePage.findViewById(R.id.agreement_box))

        val codeView = codePage.findViewById<ComPhoneCodeView>(R.id.phone_code)
        val wrong = if (sent == "000000") "111111" else "000000"
        val toasts = ShadowToast.shownToastCount()
        codeView.setText(wrong)
        waitUntil("the refusal") { ShadowToast.shownToastCount() > toasts }
        assertEquals(app.getString(R.string.com_verification_code_error), latestToastText())
        assertEquals("", SPUtils.getInstance().getString("key_token"))
        assertEquals(null, shadowOf(app).peekNextStartedActivity())

        codeView.setText(sent)
        val next = waitForStart("the device list")
        assertEquals(MainDeviceListActivity::class.java.name, next.component?.className)
        val token = SPUtils.getInstance().getString("key_token")
        assertTrue("token stored: $token", token.startsWith("standin-token-"))
        assertEquals(phone, SPUtils.getInstance().getString("key_phone_num"))
    }

    @Test
    fun passwordLoginRefusesAWrongPasswordAndLogsInWithTheRightOne() {
        val login = open("/main/pwd_login_activity") as MainPsdLoginActivity
        login.findViewById<EditText>(R.id.phone_number_edit).setText(StandIn.ACCOUNT_PHONE)
        click(login.findViewById(R.id.agreement_box))
        val pwd = login.findViewById<EditText>(R.id.psd_edit)

        pwd.setText("Wrong12345!")
        val toasts = ShadowToast.shownToastCount()
        click(login.findViewById(R.id.login_btn))
        waitUntil("the refusal") { ShadowToast.shownToastCount() > toasts }
        assertEquals(app.getString(R.string.com_error_user_or_pwd), latestToastText())
        assertEquals("", SPUtils.getInstance().getString("key_token"))
        assertEquals(null, shadowOf(app).peekNextStartedActivity())

        pwd.setText(StandIn.ACCOUNT_PASSWORD)
        click(login.findViewById(R.id.login_btn))
        val next = waitForStart("the device list")
        assertEquals(MainDeviceListActivity::class.java.name, next.component?.className)
        val token = SPUtils.getInstance().getString("key_token")
        assertTrue("token stored: $token", token.startsWith("standin-token-"))
        assertNotEquals(StandIn.ACCOUNT_TOKEN, token)
        assertEquals(StandIn.ACCOUNT_PHONE, SPUtils.getInstance().getString("key_phone_num"))
        assertTrue(login.isFinishing)
    }
}
