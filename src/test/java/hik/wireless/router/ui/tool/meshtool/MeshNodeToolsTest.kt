package hik.wireless.router.ui.tool.meshtool

import android.Manifest
import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppManager
import com.google.gson.JsonParser
import com.hikvision.hikwifi.R
import com.hikvision.router.network.net.bean.QosRule
import com.hikvision.router.network.net.socket.RequestFactory
import hik.wireless.baseapi.entity.HcMeshNodeList
import hik.wireless.common.ScanActivity
import standin.Screens.await
import hik.wireless.router.ui.tool.meshtool.MeshTools.dialog
import hik.wireless.router.ui.tool.meshtool.MeshTools.mesh
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import standin.Screens
import standin.Screens.click
import standin.Screens.waitUntil
import standin.SocketDevice
import standin.TestHost
import java.time.Duration

/**
 * The mesh's node jobs and the single-switch tools: node details (location, LED, delete), adding
 * a node by its scanned code, upgrading all nodes, smart QoS, the high band standby and the
 * device assistant, each from its route on the stand-in mesh.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MeshNodeToolsTest {

    /**
     * ISAPI path of the mesh's node list document. held() parses it as NodeInfoList, an array of
     * NodeInfo objects.
     */
    private val nodes = "/ISAPI/Transfers/Routers/nodeInfoList"
    /**
     * Serial number of the node these tests rename, switch and delete. In the seeded data it has
     * the location "Bedroom" and its LED on.
     */
    private val child = "DS-3WMR-SM10120240101CCWR900000012"

    @Before
    fun setUp() {
        TestHost.start()
    }

    /** The node as the mesh home's node list hands it over (AppManager.meshNode), then its details. */
    private fun openNode(sn: String): Activity {
        // await drives the main looper until the device API's listener fires, or fails after 20 s;
        // .data is the parsed node list.
        val list = await<HcMeshNodeList> { AppManager.instance.deviceApi.getHcMeshNodeList(it) }.data
        // The details screen is handed its node through AppManager.meshNode, so this must be set
        // before the route opens. first() throws if the serial is not in the list.
        AppManager.meshNode = list.nodeList.first { it.nodeInfo.serialNumber == sn }.nodeInfo
        return Screens.open("/router/mesh_node_details_activity")
    }

    /** A field of a node as the mesh holds it. */
    private fun held(sn: String, field: String): String? =
        JsonParser.parseString(mesh.document(nodes)).asJsonObject.getAsJsonArray("NodeInfoList")
            .map { it.asJsonObject.getAsJsonObject("NodeInfo") }
            .firstOrNull { it.get("serialNumber").asString == sn }?.get(field)?.asString

    /**
     * Fills the edit field of the latest dialog and confirms it, so call this only right after the
     * tap that shows a text-input dialog.
     */
    private fun enterInDialog(text: String) {
        dialog().findViewById<EditText>(R.id.com_edit).setText(text)
        click(dialog().findViewById(R.id.ok_btn))
    }

    @Test
    fun nodeDetailsRenameTheLocationAndSwitchTheLedOffThroughTheCloud() {
        MeshTools.throughCloud()
        val details = openNode(child)
        val title = details.findViewById<TextView>(R.id.title_txt)
        // "Bedroom" is the child's seeded location.
        assertEquals("Bedroom", title.text.toString())

        click(details.findViewById(R.id.switch_location_layout))
        enterInDialog("Study")
        // The rename is checked on the mesh first and then in the screen title, so a title changed
        // locally without a write would still fail.
        waitUntil("the location held") { held(child, "location") == "Study" }
        waitUntil("the title") { title.text.toString() == "Study" }

        val led = details.findViewById<Switch>(R.id.led_switch)
        assertTrue(led.isChecked)
        // Marks the switch as pressed, as a finger would, before the tap that toggles it.
        led.isPressed = true
        click(led)
        waitUntil("the LED held off") { held(child, "led") == "0" }
        // The LED write must not undo the earlier rename on the node.
        assertEquals("Study", held(child, "location"))
        // renamed again, the switch and the node keep the LED off
        click(details.findViewById(R.id.switch_location_layout))
        enterInDialog("Library")
        waitUntil("the title") { title.text.toString() == "Library" }
        assertFalse(led.isChecked)
        assertEquals("0", held(child, "led"))
    }

    @Test
    fun nodeDetailsDeleteTheChildNode() {
        MeshTools.onLan()
        val details = openNode(child)
        // The title bar's right button asks to delete the node; the confirmation dialog's OK sends
        // the delete.
        click(details.findViewById(R.id.title_right_btn))
        click(dialog().findViewById(R.id.ok_btn))
        // held() returns null for any field once no NodeInfo has this serial, so null here means
        // the node is gone from the list.
        waitUntil("the node gone from the mesh") { held(child, "serialNumber") == null }
        waitUntil("the details closed") { details.isFinishing }
    }

    @Test
    fun nodeDetailsRefuseAnEmptyLocation() {
        MeshTools.onLan()
        val details = openNode(child)
        click(details.findViewById(R.id.switch_location_layout))
        enterInDialog("")
        // The toast is read straight after the tap, without waiting, so the empty location is
        // refused locally and nothing reaches the mesh.
        assertEquals(details.getString(R.string.com_mesh_location_input_empty_err), Screens.latestToastText())
        assertEquals("Bedroom", held(child, "location"))
    }

    @Test
    fun newNodeAddsTheNodeWhoseCodeIsScanned() {
        MeshTools.onLan()
        val found = "DS-3WMR-SM10120240101CCWR900000022"
        // Grants camera and storage up front, so the scan step starts without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = Screens.open("/router/tool_mesh_new_node_activity")
        // The first Next shows the second tips page; its title is checked before the second Next
        // starts the scan.
        click(screen.findViewById(R.id.next_btn))
        assertEquals(screen.getString(R.string.com_new_node_tips_title2),
            screen.findViewById<TextView>(R.id.new_node_tips_title).text.toString())
        click(screen.findViewById(R.id.next_btn))

        // the scan screen reads the node's code and hands it back
        val asked = Screens.waitForStart("the scan screen")
        val scan = Screens.open(asked, ScanActivity::class.java)
        // The scanned text is a prefix and the new node's serial number, separated by a semicolon.
        scan.onScanQRCodeSuccess("HIKVISION;$found")
        // Robolectric does not carry results between activities itself, so the scan screen's
        // result code and intent are delivered to the new-node screen by hand.
        shadowOf(screen).receiveResult(asked, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)

        waitUntil("the node held by the mesh") { held(found, "onlineStatus") == "online" }
        // This wait gets 20 s rather than the default 10 s. findViewById is nullable because the
        // latest dialog may be one that has no add_result_tv.
        waitUntil("the result", 20_000) { dialog().isShowing && dialog().findViewById<TextView?>(R.id.add_result_tv)?.text?.isNotEmpty() == true }
        assertEquals(screen.getString(R.string.com_hint_add_success), dialog().findViewById<TextView>(R.id.add_result_tv).text.toString())
    }

    @Test
    fun upgradeBringsEveryNodeToTheOfferedFirmwareWithProgress() {
        MeshTools.onLan()
        val screen = Screens.open("/router/mesh_update_activity")
        val list = screen.findViewById<RecyclerView>(R.id.node_recycler)
        // A RecyclerView creates its rows only once it has been laid out, so each poll lays it out
        // before counting the mesh's two nodes.
        waitUntil("the nodes") { Screens.layout(list); list.childCount == 2 }
        val update = screen.findViewById<TextView>(R.id.update_btn)
        assertEquals(View.VISIBLE, update.visibility)

        click(update)
        click(dialog().findViewById(R.id.ok_btn))
        waitUntil("the nodes upgraded") { held(child, "fwVersion") == "V1.2.0" }
        val progress = dialog()
        // Advances the main looper's clock by 8 s; the progress dialog must still be up and
        // showing a percentage.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertTrue(progress.isShowing)
        assertTrue(progress.findViewById<TextView>(R.id.update_tips_txt).text.endsWith("%"))

        // opened again: every node is on the offered version
        val again = Screens.open("/router/mesh_update_activity")
        // Polls until the node list is visible and some toast has appeared, then checks that it is
        // the "all devices up to date" text.
        waitUntil("the nodes") { again.findViewById<View>(R.id.node_recycler).visibility == View.VISIBLE && ShadowToast.getLatestToast() != null }
        assertEquals(again.getString(R.string.com_hint_all_dev_new), Screens.latestToastText())
        assertEquals(View.GONE, again.findViewById<View>(R.id.update_btn).visibility)
    }

    @Test
    fun smartQosSavesTheBandwidthOverTheSocket() {
        MeshTools.overSocket()
        val qos = Screens.open("/router/tool_mesh_intelligent_pos_activity")
        val up = qos.findViewById<EditText>(R.id.smart_up_speed_ed)
        waitUntil("the QoS") { qos.findViewById<View>(R.id.qos_switch_layout).visibility == View.VISIBLE }
        // 100 and 500 are the seeded up and down rates, as the screen shows them.
        assertEquals("100", up.text.toString())
        assertEquals("500", qos.findViewById<EditText>(R.id.smart_down_speed_ed).text.toString())

        up.setText("200")
        click(qos.findViewById(R.id.save_btn))
        // The socket device holds the rate scaled by 1024: 200 entered is held as 204800.
        waitUntil("the rate held") { SocketDevice.held<QosRule>(RequestFactory.CMD_GET_QOS_CFG).up == 200 * 1024 }

        // Reopening shows 200 again, so the held 204800 is divided back by 1024 for display.
        val again = Screens.open("/router/tool_mesh_intelligent_pos_activity")
        waitUntil("the rate shown") { again.findViewById<EditText>(R.id.smart_up_speed_ed).text.toString() == "200" }
    }

    @Test
    fun smartQosRefusesAnEmptyBandwidth() {
        MeshTools.onLan()
        val qos = Screens.open("/router/tool_mesh_intelligent_pos_activity")
        waitUntil("the QoS") { qos.findViewById<View>(R.id.qos_switch_layout).visibility == View.VISIBLE }
        qos.findViewById<EditText>(R.id.smart_down_speed_ed).setText("")
        click(qos.findViewById(R.id.save_btn))
        // The refusal toast is read without waiting, and the seeded downRate of 500 must still be
        // in the mesh's smartQoSCfg document.
        assertEquals(qos.getString(R.string.com_bandwidth_limit), Screens.latestToastText())
        assertTrue(mesh.document("/ISAPI/Transfers/Routers/smartQoSCfg")!!.contains("\"downRate\":500"))
    }

    @Test
    fun standbySwitchedOnThroughTheCloudIsHeld() {
        MeshTools.throughCloud()
        val standby = Screens.open("/router/tool_mesh_standby_activity")
        val switch = standby.findViewById<Switch>(R.id.high_belt_switch)
        waitUntil("the standby") { standby.findViewById<View>(R.id.qos_switch_layout).visibility == View.VISIBLE }
        // The high band standby starts off in the seeded configuration.
        assertFalse(switch.isChecked)

        click(switch)
        // Turning it on asks for confirmation first; only OK sends the change.
        click(dialog().findViewById(R.id.ok_btn))
        waitUntil("the standby held") { mesh.document("/ISAPI/Transfers/Routers/highBeltMachineModeCfg")!!.contains("\"enable\":true") }

        val again = Screens.open("/router/tool_mesh_standby_activity")
        waitUntil("the standby shown on") { again.findViewById<Switch>(R.id.high_belt_switch).isChecked }
    }

    @Test
    fun deviceAssistantMovesThePhoneTo24GOverTheSocket() {
        MeshTools.overSocket()
        val assistant = Screens.open("/router/tool_mesh_assistant_activity")
        val mode = assistant.findViewById<TextView>(R.id.assistant_cur_mod_text)
        waitUntil("the band") { mode.text.isNotEmpty() }
        // The phone starts on the 5G band.
        assertEquals(assistant.getString(R.string.com_dev_assistant_desp, "5G"), mode.text.toString())

        click(assistant.findViewById(R.id.start_btn))
        click(dialog().findViewById(R.id.ok_btn))
        waitUntil("the phone on 2.4G") { mode.text.toString() == assistant.getString(R.string.com_dev_assistant_desp, "2.4G") }

        val again = Screens.open("/router/tool_mesh_assistant_activity")
        val shown = again.findViewById<TextView>(R.id.assistant_cur_mod_text)
        waitUntil("the band held") { shown.text.toString() == again.getString(R.string.com_dev_assistant_desp, "2.4G") }
        // Once the phone is on 2.4G, the reopened screen disables the start button.
        assertFalse(again.findViewById<View>(R.id.start_btn).isEnabled)
    }
}
