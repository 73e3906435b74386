/*
 * Each test chooses the LAN or the cloud through MeshTools and opens a parental-control screen by
 * its route. It follows every activity the app starts with next(), which takes the intent off
 * Robolectric's started-activity queue and starts that activity. Results are read from the mesh's
 * familyGroup, userGroup and timeGroup documents through held() and family(), polling with
 * waitUntil because replies come off the main thread. The time rule tests rewrite these documents
 * with putDocument before any screen opens, and set AppManager.wifiChannel and
 * AppManager.userName. Seeded data: one group "Kids" with familyID 1, blocking on and no devices,
 * plus three terminals and the time rule "Homework".
 */
package hik.wireless.router.ui.tool.meshtool

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hikvision.hikwifi.R
import hik.wireless.router.ui.tool.meshtool.MeshTools.dialog
import hik.wireless.router.ui.tool.meshtool.MeshTools.mesh
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import standin.Screens
import standin.Screens.click
import standin.Screens.waitUntil
import standin.TestHost

/**
 * The mesh's parental control from the tools tab's entry (/router/tool_mesh_controls_group_list_activity):
 * groups listed, created, opened with their devices and block switch, renamed and deleted; a
 * group's time rules listed, created, edited and deleted. The stand-in mesh holds the groups
 * (familyGroup), their devices (userGroup) and the time rules (timeGroup).
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MeshParentalControlTest {

    /**
     * ISAPI document holding the groups as FamilyGroup.FamilyRule.
     */
    private val families = "/ISAPI/Transfers/Routers/familyGroup"
    /**
     * ISAPI document holding the devices added to groups; the tests search it as raw text for a
     * MAC.
     */
    private val users = "/ISAPI/Transfers/Routers/userGroup"
    /**
     * ISAPI document holding the time rules as TimeGroup.TimeRule, along with their count
     * timeRuleNum.
     */
    private val times = "/ISAPI/Transfers/Routers/timeGroup"

    @Before
    fun setUp() {
        TestHost.start()
    }

    /**
     * Parses a held document fresh on each call, so edits made to the returned object reach the
     * mesh only through putDocument.
     */
    private fun held(path: String): JsonObject = JsonParser.parseString(mesh.document(path)).asJsonObject

    /**
     * Finds a group by familyID, or returns null once no rule has that ID, as after a delete.
     */
    private fun family(id: Int): JsonObject? = held(families).getAsJsonObject("FamilyGroup").getAsJsonArray("FamilyRule")
        .map { it.asJsonObject }.firstOrNull { it.get("familyID").asInt == id }

    /**
     * Rows exist only after layout, and only those that fit the 1920 px height Screens.layout
     * allows are counted.
     */
    private fun rows(list: RecyclerView): Int {
        Screens.layout(list)
        return list.childCount
    }

    /**
     * Accepts any Activity subclass, because the intent's component decides which screen starts.
     */
    private fun next(what: String): Activity = Screens.open(Screens.waitForStart(what), Activity::class.java)

    /** The group list, then a tap on the group "Kids" (familyID 1). */
    private fun openKids(): Activity {
        val groups = Screens.open("/router/tool_mesh_controls_group_list_activity")
        val list = groups.findViewById<RecyclerView>(R.id.group_list_recycler_view)
        // Waits for the single seeded group before tapping its row.
        waitUntil("the groups") { rows(list) == 1 }
        click(list.getChildAt(0))
        val group = next("the group")
        waitUntil("the group's name") { group.findViewById<TextView>(R.id.title_txt).text.toString() == "Kids" }
        return group
    }

    /**
     * Writes the times and repeat text straight into the views instead of using the pickers, so
     * the save reads these texts back. The result is 21:00 to 23:00, every day.
     */
    private fun fillTimeRule(screen: Activity, name: String) {
        screen.findViewById<EditText>(R.id.time_name_text).setText(name)
        screen.findViewById<TextView>(R.id.start_time_text).text = "21:00"
        screen.findViewById<TextView>(R.id.end_time_text).text = "23:00"
        screen.findViewById<TextView>(R.id.repeat_text).text = screen.getString(R.string.com_everyday)
        click(screen.findViewById(R.id.save_btn))
    }

    @Test
    fun groupListShowsTheGroupsAndCreatesOne() {
        MeshTools.onLan()
        val groups = Screens.open("/router/tool_mesh_controls_group_list_activity")
        val list = groups.findViewById<RecyclerView>(R.id.group_list_recycler_view)
        waitUntil("the groups") { rows(list) == 1 }
        assertEquals("Kids", list.getChildAt(0).findViewById<TextView>(R.id.group_name_text).text.toString())

        // The title's more button opens the name dialog for a new group.
        click(groups.findViewById(R.id.title_more_btn))
        dialog().findViewById<EditText>(R.id.com_edit).setText("Teens")
        click(dialog().findViewById(R.id.ok_btn))
        val created = next("the new group")
        // The exact class name confirms that creating a group goes straight into that group's
        // screen.
        assertEquals("hik.wireless.router.ui.tool.meshtool.control.group.RouToolMeshControlGroupActivity", created.javaClass.name)
        // Read without waiting: by the time the new screen starts, the mesh already holds "Teens"
        // under the next ID, 2.
        assertEquals("Teens", family(2)!!.get("name").asString)
        waitUntil("the new group's name") { created.findViewById<TextView>(R.id.title_txt).text.toString() == "Teens" }
    }

    @Test
    fun groupListRefusesAnEmptyName() {
        MeshTools.onLan()
        val groups = Screens.open("/router/tool_mesh_controls_group_list_activity")
        waitUntil("the groups") { rows(groups.findViewById(R.id.group_list_recycler_view)) == 1 }
        click(groups.findViewById(R.id.title_more_btn))
        // OK is pressed with the dialog's edit left empty.
        click(dialog().findViewById(R.id.ok_btn))
        assertEquals(groups.getString(R.string.com_group_name_not_empty), Screens.latestToastText())
        // Still only the seeded group: the empty name was never sent.
        assertEquals(1, held(families).getAsJsonObject("FamilyGroup").getAsJsonArray("FamilyRule").size())
    }

    @Test
    fun groupGetsADeviceAndBlocksItsInternet() {
        MeshTools.onLan()
        val group = openKids()
        val block = group.findViewById<Switch>(R.id.enable_switch)
        // Blocking starts on for "Kids" in the seeded data.
        assertTrue(block.isChecked)

        click(group.findViewById(R.id.add_device_layout))
        val devices = next("the device picker")
        val list = devices.findViewById<RecyclerView>(R.id.device_recycler_view)
        // The picker lists the mesh's three terminals; the first row is "Anna's phone", whose MAC
        // is checked below.
        waitUntil("the terminals") { rows(list) == 3 }
        click(list.getChildAt(0))
        click(devices.findViewById(R.id.complete_btn))
        // userIDNum is the group's device count; it goes from 0 to 1 once the device is held.
        waitUntil("the device held in the group") { family(1)!!.get("userIDNum").asInt == 1 }
        assertTrue(mesh.document(users)!!.contains("0a:11:22:33:44:01"))
        waitUntil("the picker closed") { devices.isFinishing }

        // Opened again by route to show what the mesh now holds.
        val again = Screens.open("/router/tool_mesh_controls_group_activity")
        waitUntil("the group's device") { again.findViewById<TextView>(R.id.device1_name_text).text.toString() == "Anna's phone" }
        // The device section title carries the count, 1.
        assertEquals(again.getString(R.string.com_dev, 1), again.findViewById<TextView>(R.id.device_title_text).text.toString())

        val switch = again.findViewById<Switch>(R.id.enable_switch)
        // Marked pressed, as a finger would, before the toggle.
        switch.isPressed = true
        click(switch)
        // Blocking is held as on again after the toggle.
        waitUntil("the block held") { family(1)!!.get("blockEnable").asBoolean }
    }

    @Test
    fun devicePickerRefusesToAddNothing() {
        MeshTools.onLan()
        click(openKids().findViewById(R.id.add_device_layout))
        val devices = next("the device picker")
        waitUntil("the terminals") { rows(devices.findViewById(R.id.device_recycler_view)) == 3 }
        click(devices.findViewById(R.id.complete_btn))
        // Pressing Complete with no row chosen only toasts, and the group's device count stays 0.
        assertEquals(devices.getString(R.string.com_select_device_first), Screens.latestToastText())
        assertEquals(0, family(1)!!.get("userIDNum").asInt)
    }

    @Test
    fun groupRenamedThenDeletedThroughTheCloud() {
        MeshTools.throughCloud()
        val group = openKids()
        // The title's edit button opens the rename dialog.
        click(group.findViewById(R.id.title_edit_btn))
        dialog().findViewById<EditText>(R.id.com_edit).setText("Young ones")
        click(dialog().findViewById(R.id.ok_btn))
        waitUntil("the name held") { family(1)!!.get("name").asString == "Young ones" }
        waitUntil("the title") { group.findViewById<TextView>(R.id.title_txt).text.toString() == "Young ones" }

        // The title's delete button asks for confirmation before the group is removed.
        click(group.findViewById(R.id.title_del_btn))
        click(dialog().findViewById(R.id.ok_btn))
        // family(1) returns null once no FamilyRule has ID 1.
        waitUntil("the group gone") { family(1) == null }
        waitUntil("the group closed") { group.isFinishing }
    }

    @Test
    fun timeRuleCreatedForAGroupIsListed() {
        MeshTools.onLan()
        val group = openKids()
        click(group.findViewById(R.id.time_limit_layout))
        val rules = next("the time rules")
        // "Kids" starts without rules, so the empty-state layout shows.
        waitUntil("no rules") { rules.findViewById<View>(R.id.no_time_layout).visibility == View.VISIBLE }
        // On the rule list, save_btn opens a screen that creates a new rule.
        click(rules.findViewById(R.id.save_btn))
        val create = next("the new time rule")
        fillTimeRule(create, "Bedtime")
        waitUntil("the rule held") { mesh.document(times)!!.contains("Bedtime") }
        // The seeded "Homework" rule has timeID 1, so the new rule gets "2", and the group holds
        // that ID as a string.
        waitUntil("the rule bound to the group") { family(1)!!.get("timeID").asString == "2" }
        waitUntil("the rule screen closed") { create.isFinishing }

        val again = Screens.open("/router/tool_mesh_controls_time_list_activity")
        val list = again.findViewById<RecyclerView>(R.id.time_recycler_view)
        waitUntil("the rule listed") { rows(list) == 1 }
        assertEquals("Bedtime", list.getChildAt(0).findViewById<TextView>(R.id.time_name_text).text.toString())
        // Each listed row reads start - end, then " , " and the repeat text.
        assertEquals("21:00 - 23:00 , " + again.getString(R.string.com_everyday),
            list.getChildAt(0).findViewById<TextView>(R.id.time_info_text).text.toString())
    }

    @Test
    fun timeRuleEditedThenDeletedThroughTheCloud() {
        MeshTools.throughCloud()
        // the group "Kids" has the seeded rule 1 ("Homework")
        val kids = held(families)
        // Binds seeded rule 1 to "Kids" by its ID, count and time-limit flag, so the list below
        // shows that rule.
        kids.getAsJsonObject("FamilyGroup").getAsJsonArray("FamilyRule")[0].asJsonObject.apply {
            addProperty("timeID", "1")
            addProperty("timeIDNum", 1)
            addProperty("timeEnable", true)
        }
        mesh.putDocument(families, kids.toString())
        // another group's rule, on
        val timeRules = held(times)
        timeRules.getAsJsonObject("TimeGroup").apply {
            addProperty("timeRuleNum", 2)
            // A second enabled rule, "Night" with ID 2, held in the rules document but not bound
            // to "Kids"; timeRuleNum is raised to 2 to match.
            getAsJsonArray("TimeRule").add(JsonParser.parseString("{\"enable\":true,\"ruleName\":\"Night\",\"timeID\":2,\"dayOfWeek\":\"monday\",\"beginTime\":\"22:00:00\",\"endTime\":\"23:00:00\"}"))
        }
        mesh.putDocument(times, timeRules.toString())
        AppManager.wifiChannel = 1
        AppManager.userName = "1"

        val rules = Screens.open("/router/tool_mesh_controls_time_list_activity")
        val list = rules.findViewById<RecyclerView>(R.id.time_recycler_view)
        // Exactly one row: only the group's own "Homework" is listed, and "Night" is not.
        waitUntil("the rule listed") { rows(list) == 1 }
        click(list.getChildAt(0))
        val edit = next("the rule")
        waitUntil("the rule shown") { edit.findViewById<EditText>(R.id.time_name_text).text.toString() == "Homework" }
        // 18:00 is the seeded start of "Homework", shown without seconds.
        assertEquals("18:00", edit.findViewById<TextView>(R.id.start_time_text).text.toString())
        fillTimeRule(edit, "Homework time")
        waitUntil("the edit held") { mesh.document(times)!!.contains("Homework time") }
        waitUntil("the rule screen closed") { edit.isFinishing }

        val again = Screens.open("/router/tool_mesh_controls_time_list_activity")
        val listed = again.findViewById<RecyclerView>(R.id.time_recycler_view)
        waitUntil("the rule listed") { rows(listed) == 1 }
        click(listed.getChildAt(0))
        val delete = next("the rule")
        waitUntil("the rule shown") { delete.findViewById<EditText>(R.id.time_name_text).text.toString() == "Homework time" }
        click(delete.findViewById(R.id.title_del_btn))
        click(dialog().findViewById(R.id.ok_btn))
        // The substring "Homework" covers both the old and the new name, so neither may remain.
        waitUntil("the rule gone") { !mesh.document(times)!!.contains("Homework") }
        // The group's rule count drops from 1 to 0 after the delete.
        waitUntil("the group without the rule") { family(1)!!.get("timeIDNum").asInt == 0 }
        // with none of its own rules left, the group's time limit is off
        assertFalse(family(1)!!.get("timeEnable").asBoolean)
    }

    @Test
    fun timeRulePastTheLimitIsRefused() {
        MeshTools.onLan()
        val full = held(times)
        // Sets the held rule count to 60 so that one more rule is past the limit.
        full.getAsJsonObject("TimeGroup").addProperty("timeRuleNum", 60)
        mesh.putDocument(times, full.toString())
        AppManager.wifiChannel = 1
        AppManager.userName = ""

        val rules = Screens.open("/router/tool_mesh_controls_time_list_activity")
        click(rules.findViewById(R.id.save_btn))
        val create = next("the new time rule")
        fillTimeRule(create, "One more")
        // The refusal appears only after a wait, so the test polls for any toast before reading
        // its text.
        waitUntil("the refusal") { org.robolectric.shadows.ShadowToast.getLatestToast() != null }
        assertEquals(create.getString(R.string.com_create_60_time_group), Screens.latestToastText())
        // The refused rule was never written to the mesh.
        assertFalse(mesh.document(times)!!.contains("One more"))
    }
}
