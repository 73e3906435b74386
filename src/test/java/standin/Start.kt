package standin

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.hardware.Camera
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.AbsListView
import android.widget.AbsSpinner
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.BufferedReader
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.PrintStream
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The program's start (README "Start"), not a test: runs the manifest's launcher activity in the
 * manifest's Application under Robolectric, with the stand-ins up and the phone on the stand-in
 * Wi-Fi (TestHost). It prints what the screen shows (its visible texts, dialogs and toasts) as it
 * changes, saves a screenshot of each screen where Robolectric can draw, and reads plain commands
 * from standard input until EOF:
 *
 *     tap <text>    press and click what shows that text (a button, a row, a link in a text, a
 *                   field's hint); a disabled one is not clicked
 *     tap #<id>     the same for the view with that id (image buttons have no text)
 *     type <text>   put the text into the focused field, else the first empty one
 *     back          the back key, to the popup or dialog on top or else the activity
 *     wait <s>      let s seconds pass
 *     show          print the screen again
 *     wifi <model>  the phone leaves its Wi-Fi and joins that stand-in device's own (its name and
 *                   BSSID; the device becomes the phone's gateway), telling the app as a phone does,
 *                   the app in the background meanwhile (the phone's Wi-Fi settings);
 *                   DS-3WR12-E and DS-3WMR12-E are the socket gateway as type-6 router or type-7 mesh;
 *                   `wifi` alone goes back to the first stand-in Wi-Fi
 *     time hh:mm    turn the shown time picker's wheels to that time
 *     seek <n>      drag the shown seek bar to the value n, or to n% of its range
 *     swipe <text>  swipe left on the row that shows the text (a swipe-menu row shows its menu)
 *     refresh       pull the shown list down (its pull-to-refresh)
 *     scroll <text> scroll the shown list down until a row shows the text
 *     picture <file>, picture qr <text>   the picture that the next album pick or camera shot
 *                   gets: an image file, or a QR code of the text (\r in it stands for a CR); an
 *                   open camera's preview frames show it meanwhile, until that camera closes
 *     file <path>   put a copy of the file into the app's Downloads folder on the phone
 *     cable <model> out|in   pull out or plug in that stand-in device's WAN cable
 *
 * It does the host's part and no more: starts the activities of this app that the app starts,
 * pauses, stops, resumes and destroys them as the phone would, hands results back, answers the
 * permission prompt as a user allowing it (what the manifest declares), answers the album and the
 * camera with the picture that the run names, lets time pass. When the
 * app ends its process (System.exit, as on "Disagree" or a double back on the device list), the
 * run ends with it.
 * Run it with `-Dtest=Start -DforkCount=0` (in Maven's own JVM, which has the terminal's standard
 * input); its name is outside Surefire's test patterns, so the normal suite leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    private class Screen(val controller: ActivityController<Activity>, val intent: Intent, val requestCode: Int) {
        val activity: Activity get() = controller.get()
        var resumed = true
        var stopped = false
        var answered: ShadowActivity.PermissionsRequest? = null
    }

    private val out = PrintStream(FileOutputStream(FileDescriptor.out), true, "UTF-8")
    private val stack = ArrayList<Screen>()
    private var shown = ""
    private var toasts = 0
    private var shots = 0
    private var canDraw = true
    private var picture: File? = null
    /** The app is in the background (`wifi`): a screen that it opens meanwhile waits, paused and stopped. */
    private var away = false
    private var qrs = 0
    private var previewFrame: Pair<File, ByteArray>? = null
    private val services = HashMap<String, ServiceController<Service>>()
    private val shotDir = File(System.getProperty("start.shots", "target/start"))

    @Test
    fun start() {
        assumeTrue("runs only when asked for by name (-Dtest=Start)",
            System.getProperty("test").orEmpty().contains("Start"))
        TestHost.start()
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        out.println("Start: ${app.javaClass.name}, launcher ${launch.component!!.className}; " +
            "phone on Wi-Fi \"${StandIn.SSID}\", cloud at ${StandIn.cloudUrl()}")
        out.println("Commands: $COMMANDS; EOF ends.")
        shotDir.mkdirs()
        // the app may end its own process (System.exit): then the run ends with it
        val ended = Thread { out.println("The app ended its process.") }
        Runtime.getRuntime().addShutdownHook(ended)
        open(launch, -1)

        val input = LinkedBlockingQueue<String>()
        val reader = Thread {
            BufferedReader(InputStreamReader(FileInputStream(FileDescriptor.`in`))).use { r ->
                while (true) input.put(r.readLine() ?: break)
            }
            input.put(EOF)
        }
        reader.isDaemon = true
        reader.start()

        settle(30)
        while (stack.isNotEmpty()) {
            val line = input.poll(100, TimeUnit.MILLISECONDS)
            if (line == null) {
                tick()
                showIfSteady()
                continue
            }
            if (line === EOF) break
            if (line.isBlank()) continue
            out.println("> $line")
            command(line.trim())
        }
        if (stack.isEmpty()) out.println("The app has no screen left.")
        out.println("End.")
        Runtime.getRuntime().removeShutdownHook(ended)
        for (s in stack.reversed()) close(s)
    }

    private fun command(line: String) {
        val verb = line.substringBefore(' ')
        val arg = line.substringAfter(' ', "").trim()
        when (verb) {
            "tap" -> tap(arg)
            "type" -> type(arg)
            "back" -> back()
            "wait" -> {
                settle(((arg.toDoubleOrNull() ?: 1.0) * 10).toInt())
                return
            }
            "show" -> {
                shown = ""
            }
            "wifi" -> wifi(arg)
            "time" -> time(arg)
            "seek" -> seek(arg)
            "swipe" -> swipe(arg)
            "refresh" -> refresh()
            "scroll" -> scroll(arg)
            "picture" -> picture(arg)
            "file" -> file(arg)
            "cable" -> cable(arg)
            else -> out.println("commands: $COMMANDS")
        }
        settle(30)
    }

    // ---- the host: time, activities, results ----

    /** Lets up to n tenths of a second pass, stopping once the screen has stayed the same for a second. */
    private fun settle(n: Int) {
        var last = screen()
        var same = 0
        for (i in 0 until n) {
            Thread.sleep(100)
            tick()
            val now = screen()
            same = if (now == last) same + 1 else 0
            last = now
            if (same >= 10 && n == 30) break
        }
        if (!show(last) && n == 30) out.println("(the screen did not change)")
    }

    /** A tenth of a second of the phone's time: the main looper's due work, then the host's part. */
    private fun tick() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        // a frame's scrolling (a pager turning to a tab's page), which the screen's drawing steps on a phone
        topWindow()?.let { root -> views(root).forEach { it.computeScroll() } }
        while (true) {
            // every start the app makes, from any of its contexts, is queued for the host here
            val top = stack.lastOrNull() ?: break
            val started = shadowOf(top.activity).nextStartedActivityForResult ?: break
            if (!answerPicture(top, started.intent)) open(started.intent, started.requestCode)
        }
        picture?.let { frame(it) }
        runServices()
        sweep()
        answerPermissions()
        printToasts()
    }

    /**
     * The phone's permission prompt, answered as a user allowing it: the permissions the manifest
     * asks for are granted, others denied (as Android does), and the activity hears the result.
     */
    private fun answerPermissions() {
        val top = stack.lastOrNull() ?: return
        val request = shadowOf(top.activity).lastRequestedPermission ?: return
        if (request === top.answered) return
        top.answered = request
        val app = RuntimeEnvironment.getApplication()
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions.orEmpty().toSet()
        val perms = request.requestedPermissions
        val allowed = perms.filter { it in declared }
        shadowOf(app).grantPermissions(*allowed.toTypedArray())
        out.println("(the phone asks to allow ${perms.joinToString { it.substringAfterLast('.') }}: " +
            "allowed ${allowed.joinToString { it.substringAfterLast('.') }})")
        top.activity.onRequestPermissionsResult(request.requestCode, perms,
            IntArray(perms.size) { if (perms[it] in declared) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
    }

    /** Runs the services of this app that the app starts (each once, then its start commands) and stops. */
    private fun runServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) services.remove(app.nextStoppedService?.component?.className ?: break)?.destroy()
        while (true) {
            val intent = app.nextStartedService ?: break
            val name = intent.component?.className ?: continue
            val service = services.getOrPut(name) {
                out.println("(starts ${name.substringAfterLast('.')})")
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
            }
            service.withIntent(intent).startCommand(0, services.size)
        }
    }

    /** Starts an activity of this app the way the phone would; others are named, not run. */
    private fun open(intent: Intent, requestCode: Int) {
        val app = RuntimeEnvironment.getApplication()
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)
            ?.activityInfo?.let { ComponentName(it.packageName, it.name) }
        val type = component?.let { runCatching { Class.forName(it.className) }.getOrNull() }
        if (type == null || !Activity::class.java.isAssignableFrom(type)) {
            out.println("(the phone would open $intent here: not run under the stand-in host)")
            return
        }
        val below = stack.lastOrNull()
        if (below != null && below.resumed) {
            below.controller.pause()
            below.resumed = false
        }
        out.println("(opens ${type.simpleName})")
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(type as Class<Activity>, intent)
        stack.add(Screen(controller, intent, requestCode))
        controller.setup()
        if (away) toBack(stack.last())
        if (below != null && !below.stopped && !below.activity.isFinishing) {
            below.controller.stop()
            below.stopped = true
        }
    }

    /** The phone's album or camera, answered with the picture that the run named (`picture`). */
    private fun answerPicture(top: Screen, intent: Intent): Boolean {
        if (intent.action != Intent.ACTION_PICK && intent.action != MediaStore.ACTION_IMAGE_CAPTURE) return false
        val file = picture ?: return false.also { out.println("(name the picture first: picture <file> | picture qr <text>)") }
        picture = null
        val output = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        if (output != null) top.activity.contentResolver.openOutputStream(output)!!.use { o -> file.inputStream().use { it.copyTo(o) } }
        out.println("(the phone's ${if (output == null) "album gives" else "camera takes"} ${file.path})")
        shadowOf(top.activity).receiveResult(intent, Activity.RESULT_OK, Intent().setData(output ?: Uri.fromFile(file)))
        return true
    }

    /** Closes the activities that finished; the one then on top comes back, with a result if asked. */
    private fun sweep() {
        var i = stack.size - 1
        while (i >= 0) {
            val s = stack[i]
            if (s.activity.isFinishing) {
                val wasTop = i == stack.size - 1
                stack.removeAt(i)
                close(s)
                val top = stack.lastOrNull()
                if (wasTop && top != null) {
                    if (s.requestCode >= 0) {
                        val done = shadowOf(s.activity)
                        shadowOf(top.activity).receiveResult(s.intent, done.resultCode, done.resultIntent)
                    }
                    if (!away) toFront(top)
                }
            }
            i--
        }
    }

    private fun close(s: Screen) {
        out.println("(closes ${s.activity.javaClass.simpleName})")
        runCatching {
            toBack(s)
            s.controller.destroy()
        }
        s.resumed = false
        s.stopped = true
    }

    /** The screen leaves the front: paused, then stopped. */
    private fun toBack(s: Screen) {
        if (s.resumed) s.controller.pause()
        s.resumed = false
        if (!s.stopped) s.controller.stop()
        s.stopped = true
    }

    /** The screen comes back to the front: restarted, then resumed. */
    private fun toFront(s: Screen) {
        if (s.stopped) s.controller.restart()
        s.stopped = false
        if (!s.resumed) s.controller.resume()
        s.resumed = true
    }

    // ---- what the screen shows ----

    /** The dialogs showing over the top activity (those of activities below it are hidden under it). */
    private fun dialogs(): List<Dialog> {
        val top = stack.lastOrNull()?.activity
        return ShadowDialog.getShownDialogs().distinct().filter { it.isShowing && owner(it.context).let { a -> a == null || a === top } }
    }

    /** The popup windows (PopupWindow) showing over the top activity, as the window manager holds them. */
    private fun popups(): List<View> {
        val top = stack.lastOrNull()?.activity ?: return emptyList()
        return Shadow.extract<ShadowWindowManagerImpl>(top.windowManager).views.filter {
            (it.layoutParams as? WindowManager.LayoutParams)?.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL &&
                it.isShown && owner(it.context).let { a -> a == null || a === top }
        }
    }

    private fun owner(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    private fun screen(): String {
        val top = stack.lastOrNull() ?: return "(no screen)\n"
        val sb = StringBuilder("== ${top.activity.javaClass.simpleName} ==\n")
        texts(top.activity.window.decorView, sb)
        for (d in dialogs()) {
            sb.append("-- dialog --\n")
            d.window?.decorView?.let { texts(it, sb) }
        }
        for (p in popups()) {
            sb.append("-- popup --\n")
            texts(p, sb)
        }
        return sb.toString()
    }

    /** The texts of the shown views under v (of all of them for a toast's view, which the host shows itself). */
    private fun texts(v: View, sb: StringBuilder, toast: Boolean = false) {
        if (if (toast) v.visibility != View.VISIBLE else !v.isShown || shut(v)) return
        when (v) {
            is EditText -> {
                val text = if (v.text.isNullOrEmpty()) "(${v.hint ?: ""})" else v.text.toString()
                sb.append("  [field: $text]\n")
            }
            is CompoundButton -> sb.append("  [${if (v.isChecked) "x" else " "}] ${v.text}\n")
            is TextView -> if (v.text.isNotBlank()) {
                val text = v.text.toString().trim().replace("\n", " / ")
                sb.append(if (v.isClickable) "  [$text]\n" else "  $text\n")
            }
            is ImageView -> if (v.isClickable && v.id != View.NO_ID) sb.append("  [#${idName(v)}]\n")
            is WebView -> sb.append("  (web page: ${shadowOf(v).lastLoadedUrl})\n")
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), sb, toast)
    }

    private fun idName(v: View) = runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("${v.id}")

    /** Prints the screen when it has changed and held for a tenth of a second. */
    private var pending = ""
    private fun showIfSteady() {
        val now = screen()
        if (now != shown && now == pending) show(now)
        pending = now
    }

    private fun show(now: String): Boolean {
        if (now == shown) return false
        shown = now
        out.print(now)
        shoot()
        return true
    }

    private fun printToasts() {
        val all = shadowOf(RuntimeEnvironment.getApplication()).shownToasts
        while (toasts < all.size) {
            val toast = all[toasts++]
            val sb = StringBuilder()
            toast.view?.let { texts(it, sb, true) }
            val text = if (sb.isNotEmpty()) sb.toString().trim().replace("\n", " ")
            else ReflectionHelpers.getField<String>(Shadow.extract<ShadowToast>(toast), "text")
            out.println("toast: $text")
        }
    }

    /** Draws the activity and the dialogs over it into target/start/screen-N.png, if Robolectric can draw here. */
    private fun shoot() {
        if (!canDraw) return
        val top = stack.lastOrNull() ?: return
        try {
            val decor = top.activity.window.decorView
            if (decor.width == 0 || decor.height == 0) return
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            decor.draw(canvas)
            for (d in dialogs()) {
                val dv = d.window?.decorView ?: continue
                canvas.save()
                canvas.translate((decor.width - dv.width) / 2f, (decor.height - dv.height) / 2f)
                dv.draw(canvas)
                canvas.restore()
            }
            val file = File(shotDir, "screen-${++shots}.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            out.println("(screenshot: ${file.path})")
        } catch (e: Throwable) {
            canDraw = false
            out.println("(no screenshots: Robolectric cannot draw in this mode here: $e)")
        }
    }

    // ---- the user's commands ----

    /** The window that takes the user's touches and keys: the last popup or dialog shown, else the activity. */
    private fun topWindow(): View? = popups().lastOrNull() ?: dialogs().lastOrNull()?.window?.decorView
        ?: stack.lastOrNull()?.activity?.window?.decorView

    /** A text of no size (a keyboard helper's 0×0 field), or a view wholly left or right of what its parent shows: a pager's other pages, a swipe-menu row's shut menu. */
    private fun shut(v: View) = v is TextView && v.isLaidOut && v.width == 0 && v.height == 0 || (v.parent as? ViewGroup)?.let { p ->
        v.width > 0 && p.width > 0 && (v.right <= p.scrollX || v.left >= p.scrollX + p.width) } == true

    /** A view in a swipe-menu row whose menu a swipe opened. */
    private fun swiped(v: View): Boolean = (v.parent as? View)?.let { it is EasySwipeMenuLayout && it.scrollX > 0 || swiped(it) } == true

    private fun views(v: View, into: MutableList<View> = ArrayList()): List<View> {
        if (!v.isShown || shut(v)) return into
        into.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) views(v.getChildAt(i), into)
        return into
    }

    private fun tap(arg: String) {
        val root = topWindow() ?: return
        val all = views(root)
        if (arg.startsWith("#")) {
            val view = all.firstOrNull { it.id != View.NO_ID && idName(it) == arg.substring(1) }
            if (view == null) out.println("nothing on top has the id $arg") else click(view)
            return
        }
        val texts = all.filterIsInstance<TextView>()
        // a swiped row's menu, then a button before a title that says the same
        val same = texts.filter { it.text.toString().trim().equals(arg, true) }
        val exact = (same.firstOrNull { swiped(it) } ?: same.firstOrNull { it.isClickable } ?: same.firstOrNull())
            ?: texts.firstOrNull { it is EditText && it.text.isNullOrEmpty() && it.hint?.toString().equals(arg, true) }
        if (exact != null) return click(exact)
        for (tv in texts) {
            val text = tv.text as? Spanned ?: continue
            val span = text.getSpans(0, text.length, ClickableSpan::class.java).firstOrNull {
                text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString().trim().equals(arg, true)
            }
            if (span != null) return span.onClick(tv)
        }
        val part = texts.firstOrNull { it.text.contains(arg, true) }
            ?: texts.firstOrNull { it is EditText && it.hint?.contains(arg, true) == true }
        if (part != null) click(part) else out.println("nothing on top shows \"$arg\"")
    }

    /** A touch on the view: the view itself, or the clickable row or button it sits in, gets the click; a list view's row, its item click. */
    private fun click(view: View) {
        if (view is EditText) {
            view.requestFocus()
            return
        }
        var v: View? = view
        while (v != null && !v.isClickable) {
            val list = (v.parent as? AdapterView<*>)?.takeIf { it !is AbsSpinner }
            if (list != null) {
                val position = list.getPositionForView(v)
                list.performItemClick(v, position, list.getItemIdAtPosition(position))
                return
            }
            v = v.parent as? View
        }
        val target = v ?: view
        if (!target.isEnabled) return out.println("(\"${(view as? TextView)?.text ?: "#" + idName(view)}\" is disabled: not clicked)")
        target.isPressed = true
        target.performClick()
        target.isPressed = false
    }

    private fun type(text: String) {
        val fields = views(topWindow() ?: return).filterIsInstance<EditText>()
        val field = fields.firstOrNull { it.isFocused } ?: fields.firstOrNull { it.text.isNullOrEmpty() }
            ?: fields.firstOrNull()
        if (field == null) {
            out.println("no text field on top")
            return
        }
        field.requestFocus()
        field.setText(text)
        field.setSelection(field.text.length)
    }

    private fun back() {
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        val up = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)
        val popup = popups().lastOrNull()
        val dialog = dialogs().lastOrNull()
        if (popup != null) {
            popup.dispatchKeyEvent(down)
            popup.dispatchKeyEvent(up)
        } else if (dialog != null) {
            dialog.dispatchKeyEvent(down)
            dialog.dispatchKeyEvent(up)
        } else {
            val activity = stack.lastOrNull()?.activity ?: return
            activity.dispatchKeyEvent(down)
            activity.dispatchKeyEvent(up)
        }
    }

    /**
     * The phone leaves its Wi-Fi and joins the stand-in device's (that network's own name and BSSID;
     * the device becomes its gateway), or the first stand-in Wi-Fi when no model is named; the app
     * hears each change as on a phone: the connectivity broadcast and the network callbacks. As a
     * user switching Wi-Fi in the phone's settings, the app is in the background meanwhile.
     */
    private fun wifi(model: String) {
        val device = StandIn.devices().firstOrNull { it.model.equals(model, true) }
        val socket = model.equals(SocketDevice.ROUTER_MODEL, true) || model.equals(SocketDevice.MESH_MODEL, true)
        if (device == null && !socket && model.isNotEmpty()) return out.println("no stand-in device is a $model")
        if (socket) SocketDevice.setMesh(model.equals(SocketDevice.MESH_MODEL, true))
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val net = cm.activeNetwork
        val wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        stack.lastOrNull()?.let { toBack(it) }
        away = true
        out.println("(the app goes to the background: the phone's Wi-Fi settings)")
        shadowOf(cm).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(cm).networkCallbacks.forEach { it.onLost(net!!) }
        out.println("(the phone leaves the Wi-Fi)")
        settle(20)
        val ssid = if (model.isEmpty()) StandIn.SSID else StandIn.SSID + "-" + model.uppercase()
        val bssid = if (model.isEmpty()) StandIn.BSSID else device?.mac?.replace('-', ':') ?: SocketDevice.LAN_MAC
        val gateway = device?.ip ?: StandIn.GATEWAY
        TestHost.joinWifi(ssid, bssid, gateway)
        shadowOf(cm).setActiveNetworkInfo(wifiNet)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        out.println("(the phone is on the Wi-Fi \"$ssid\", BSSID $bssid: gateway $gateway)")
        settle(20)
        away = false
        stack.lastOrNull()?.let { toFront(it) }
        out.println("(back to the app)")
    }

    /** Turns the shown time picker's wheels to hh:mm (a wheel of listed minutes to the one shown as mm). */
    private fun time(arg: String) {
        val picker = views(topWindow() ?: return).filterIsInstance<TimePicker>().firstOrNull()
            ?: return out.println("no time picker on top")
        val (h, m) = arg.split(':').map { it.trim().toIntOrNull() ?: -1 }.plus(-1).take(2)
        if (h !in 0..23 || m !in 0..59) return out.println("time hh:mm")
        val listed = views(picker).filterIsInstance<NumberPicker>().mapNotNull { it.displayedValues?.toList() }
            .firstOrNull { "%02d".format(m) in it }
        picker.hour = h
        picker.minute = listed?.indexOf("%02d".format(m)) ?: m
    }

    /** Drags the shown seek bar as a finger does: to the value n, or to n% of its range. */
    private fun seek(arg: String) {
        val bar = views(topWindow() ?: return).filterIsInstance<SeekBar>().firstOrNull()
            ?: return out.println("no seek bar on top")
        val n = arg.removeSuffix("%").trim().toIntOrNull() ?: return out.println("seek <value> | seek <percent>%")
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener?.onStartTrackingTouch(bar)
        ReflectionHelpers.callInstanceMethod<Any>(bar, "setProgressInternal",
            ClassParameter.from(Int::class.javaPrimitiveType, if (arg.endsWith("%")) bar.min + (bar.max - bar.min) * n / 100 else n),
            ClassParameter.from(Boolean::class.javaPrimitiveType, true), ClassParameter.from(Boolean::class.javaPrimitiveType, false))
        listener?.onStopTrackingTouch(bar)
    }

    /** A finger's left swipe across the swipe-menu row that shows the text. */
    private fun swipe(arg: String) {
        var row: View? = views(topWindow() ?: return).filterIsInstance<TextView>().firstOrNull { it.text.contains(arg, true) }
        while (row != null && row !is EasySwipeMenuLayout) row = row.parent as? View
        if (row == null) return out.println("no swipe-menu row on top shows \"$arg\"")
        val t = SystemClock.uptimeMillis()
        val y = row.height / 2f
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to 0.6f,
                MotionEvent.ACTION_MOVE to 0.1f, MotionEvent.ACTION_UP to 0.1f)) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t, action, row.width * x, y, 0))
        }
    }

    /** A pull down on the shown list: its SwipeRefreshLayout spins and tells its listener, as on a pull. */
    private fun refresh() {
        val layout = views(topWindow() ?: return).filterIsInstance<SwipeRefreshLayout>().firstOrNull()
            ?: return out.println("nothing on top refreshes on a pull")
        layout.isRefreshing = true
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener?>(layout, "mListener")?.onRefresh()
    }

    /** Scrolls the shown lists down (rows below the screen's edge are not laid out) until a row shows the text. */
    private fun scroll(arg: String) {
        val root = topWindow() ?: return
        for (i in 0 until 100) {
            if (if (arg.isEmpty()) i > 0 else views(root).any { it is TextView && it.text.contains(arg, true) }) return
            val list = views(root).firstOrNull { (it is RecyclerView || it is AbsListView) && it.canScrollVertically(1) }
                ?: return out.println("no list on top scrolls on to \"$arg\"")
            if (list is RecyclerView) list.scrollBy(0, list.height / 2) else (list as AbsListView).scrollListBy(list.height / 2)
            shadowOf(getMainLooper()).idle()
        }
    }

    /** Names the picture that the next album pick or camera shot gets: an image file, or a QR code of a text. */
    private fun picture(arg: String) {
        val file = if (!arg.startsWith("qr ")) File(arg) else File(shotDir, "qr-${++qrs}.png").also { f ->
            val matrix = QRCodeWriter().encode(arg.substring(3).replace("\\r", "\r"), BarcodeFormat.QR_CODE, 400, 400)
            val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
            for (x in 0 until matrix.width) for (y in 0 until matrix.height) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            FileOutputStream(f).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        if (!file.isFile) return out.println("no picture file $arg")
        picture = file.absoluteFile
        out.println("(the next album pick or camera shot gets ${file.path})")
    }

    /**
     * The open camera's preview frame: the named picture, fitted into the camera's preview size, as NV21.
     * Once a camera that showed it has closed, the picture is used up, as a phone turned away from it.
     */
    private fun frame(file: File) {
        val scanner = views(topWindow() ?: return).filterIsInstance<QRCodeView>().firstOrNull()
        val camera = scanner?.let { ReflectionHelpers.getField<Camera?>(it, "camera") }
        if (camera == null) {
            if (previewFrame?.first == file) picture = null.also { previewFrame = null }
            return
        }
        val size = camera.parameters.previewSize
        val (w, h) = size.width to size.height
        if (previewFrame?.first != file || previewFrame!!.second.size != w * h * 3 / 2) {
            val src = BitmapFactory.decodeFile(file.path)
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            val s = minOf(w.toFloat() / src.width, h.toFloat() / src.height)
            canvas.drawBitmap(src, null, RectF((w - src.width * s) / 2, (h - src.height * s) / 2, (w + src.width * s) / 2, (h + src.height * s) / 2), null)
            val pixels = IntArray(w * h)
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
            val nv21 = ByteArray(w * h * 3 / 2) { 128.toByte() }
            for (i in 0 until w * h) {
                val p = pixels[i]
                nv21[i] = (((66 * Color.red(p) + 129 * Color.green(p) + 25 * Color.blue(p) + 128) shr 8) + 16).toByte()
            }
            previewFrame = file to nv21
        }
        shadowOf(camera).invokePreviewCallback(previewFrame!!.second)
    }

    /** Puts a copy of the file into the app's Downloads folder on the phone (as a download would). */
    private fun file(arg: String) {
        val src = File(arg)
        if (!src.isFile) return out.println("no file $arg")
        val dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        src.copyTo(File(dir, src.name), true)
        out.println("(the phone's Downloads folder has ${src.name}: ${dir.path})")
    }

    /** Pulls out or plugs in the WAN cable of the stand-in device with that model. */
    private fun cable(arg: String) {
        val device = StandIn.devices().firstOrNull { it.model.equals(arg.substringBefore(' '), true) }
            ?: return out.println("no stand-in device is a ${arg.substringBefore(' ')}")
        val plug = arg.substringAfter(' ', "").trim()
        if (plug != "out" && plug != "in") return out.println("cable <model> out|in")
        device.wanCable(plug == "in")
        out.println("(the WAN cable of the ${device.model} is ${if (plug == "in") "plugged in" else "pulled out"})")
    }

    private companion object {
        val EOF = String(charArrayOf('E', 'O', 'F'))
        const val COMMANDS = "tap <text> | tap #<id> | type <text> | back | wait <s> | show | wifi <model> | " +
            "time hh:mm | seek <n>[%] | swipe <text> | refresh | scroll <text> | picture <file> | picture qr <text> | file <path> | cable <model> out|in"
    }
}
