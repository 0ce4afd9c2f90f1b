package hr.vellenex.client

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a launcher would (README: "Start the app"): `mvn -q test -Dtest=StartApp [-Dstart=X]`, where X
 * is a deep link (given to the launcher activity, which routes it) or an activity class name. It follows the
 * activities that each one starts, prints the one shown and the text on its screen, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val shown = launch(System.getProperty("start").orEmpty())
        println("Shown: ${shown.javaClass.name}")
        screenText(shown).forEach { println("  $it") }
        val file = File("target/screen.png")
        screenshot(shown, file)
        println("Screen: ${file.absolutePath}")
    }

    companion object {
        /** Starts [start] (blank: the launcher intent) and returns the activity that ends up on top. */
        fun launch(start: String): Activity {
            val app = RuntimeEnvironment.getApplication()
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val intent = when {
                start.isBlank() -> launcher
                start.contains(':') -> Intent(Intent.ACTION_VIEW, Uri.parse(start)).setComponent(launcher.component)
                else -> Intent().setClassName(app, start)
            }
            return follow(intent)
        }

        /** Opens [intent] above [top] and follows the activities that each one starts; returns the one that ends up on top. */
        fun follow(intent: Intent, top: Activity? = null): Activity {
            var activity = open(intent, top)
            repeat(20) {
                val next = nextStarted() ?: return activity
                activity = open(next, activity)
            }
            return activity
        }

        /**
         * Opens the activity that the manifest resolves [intent] to; as the system does, one whose launch mode (or the
         * intent's flag) is single-top and that is [top] already gets the intent through onNewIntent instead.
         */
        fun open(intent: Intent, top: Activity? = null): Activity {
            // A launcher alias (one per app icon) names its activity as targetActivity.
            val packageManager = RuntimeEnvironment.getApplication().packageManager
            val info = intent.component?.let { packageManager.getActivityInfo(it, 0) } ?: packageManager.resolveActivity(intent, 0)!!.activityInfo
            val type = Class.forName(info.targetActivity ?: info.name).asSubclass(Activity::class.java)
            val singleTop = info.launchMode != ActivityInfo.LAUNCH_MULTIPLE || intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
            val activity = if (singleTop && top?.javaClass == type) {
                top.also { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, intent) }
            } else {
                Robolectric.buildActivity(type, intent).setup().get()
            }
            settle()
            return activity
        }

        /** The most recent activity started since the previous call, waiting a little for background work. */
        private fun nextStarted(): Intent? {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            repeat(10) {
                settle()
                // Robolectric hands the most recent first: of a stack that startActivities opens, the top one.
                val top = app.nextStartedActivity
                if (top != null) {
                    while (app.nextStartedActivity != null) Unit
                    return top
                }
                Thread.sleep(100)
            }
            return null
        }

        private fun settle() = shadowOf(Looper.getMainLooper()).idle()

        /** Lays out every Compose root under [view]: a lazy list composes its rows only when it is measured. */
        fun layOut(view: View) {
            (view as? ViewRootForTest)?.measureAndLayoutForTest()
            (view as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { layOut(group.getChildAt(it)) } }
        }

        /** The first Compose root under [view]. */
        fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

        /** Every text on the activity's screen: text views and Compose semantics, in drawing order. */
        fun screenText(activity: Activity): List<String> {
            val texts = mutableListOf<String>()
            fun walk(node: SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
                node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
                node.children.forEach(::walk)
            }
            fun walk(view: View) {
                if (view.visibility != View.VISIBLE) return
                when {
                    view is ViewRootForTest -> walk(view.semanticsOwner.unmergedRootSemanticsNode)
                    view is TextView -> view.text?.toString()?.takeIf { it.isNotBlank() }?.let { texts += it }
                }
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(activity.window.decorView)
            return texts
        }

        /**
         * Whether [text] is drawn within the screen: a hidden modal sheet keeps its content composed below it, where its
         * visible bounds are empty.
         */
        fun onScreen(activity: Activity, text: String): Boolean {
            fun SemanticsNode.shows(): Boolean = children.any { it.shows() } ||
                config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true && !boundsInWindow.isEmpty
            fun View.shows(): Boolean = (this as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode?.shows() == true ||
                this is ViewGroup && (0 until childCount).any { getChildAt(it).shows() }
            return activity.window.decorView.shows()
        }

        /** Clicks the Compose element of the activity's screen that shows [text]; false while none is drawn. */
        fun click(activity: Activity, text: String): Boolean = click(activity.window.decorView, text)

        /** Clicks the Compose element under [root] (a dialog's window, say) that shows [text]; false while none is drawn. */
        fun click(root: View, text: String): Boolean {
            fun SemanticsNode.shows(): Boolean =
                config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || children.any { it.shows() }
            fun SemanticsNode.find(): SemanticsNode? =
                children.firstNotNullOfOrNull { it.find() } ?: takeIf { config.getOrNull(SemanticsActions.OnClick) != null && shows() }
            // Every Compose root on the screen (a list's rows may each have their own), the first that has the element.
            fun View.find(): SemanticsNode? = (this as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode?.find()
                ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).find() } }
            val node = root.find() ?: return false
            node.config[SemanticsActions.OnClick].action!!.invoke()
            return true
        }

        /** Types [text] into the [index]th text field of the activity's screen, as the keyboard would. */
        fun type(activity: Activity, index: Int, text: String) {
            fun SemanticsNode.fields(): List<SemanticsNode> =
                listOfNotNull(takeIf { SemanticsActions.SetText in config }) + children.flatMap { it.fields() }
            val root = composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
            root.fields()[index].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        }

        fun screenshot(activity: Activity, file: File) {
            val view = activity.window.decorView
            val metrics = activity.resources.displayMetrics
            if (view.width == 0) {
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY),
                )
                view.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
            }
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
