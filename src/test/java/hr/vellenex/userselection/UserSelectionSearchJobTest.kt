/*
 * Drives the user selection screen under Robolectric against a MockWebServer that answers the
 * users endpoint, and checks that a typed search narrows the list and that the narrowed list
 * survives a recreation. open() installs the dispatcher, starts the server and the app's Koin
 * graph, builds the activity and keeps its controller so tearDown can close it. idle() pumps the
 * main looper until a condition on the screen text holds, and search() sets the text on the first
 * Compose semantics node that accepts SetText. Each test waits for the unfiltered list before
 * typing.
 */
package hr.vellenex.userselection

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import hr.vellenex.client.R
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.zalretor.sharedmodel.LargeGroupSelectionRulesWarning
import hr.vellenex.core.zalretor.sharedmodel.SkipButtonSettings
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A search typed in the user selection (praise, gathering, pot, directory) lists the server's matches under a count. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSelectionSearchJobTest {
    /**
     * JUnit 4 creates one instance of the class per test method, so each test gets its own server
     * and its own shutdown.
     */
    private val server = MockWebServer()
    /**
     * Set by open() so tearDown can close the screen; if a test fails before the activity is built
     * it stays null and the ?. chain skips the lifecycle steps.
     */
    private var controller: ActivityController<UserSelectionActivity>? = null

    @After
    fun tearDown() {
        // Compose's main dispatcher outlives the test: the screen is closed and its frames run out.
        controller?.pause()?.stop()?.destroy()
        // Five seconds of looper time lets pending frames and delayed posts of the destroyed
        // screen run out before Koin and the server go away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Comes after the looper has drained, so any work the closed screen still posted runs
        // while the Koin definitions exist.
        stopKoin()
        server.shutdown()
    }

    /** Opens the user selection on a server that has Ana and Ben (only Ana for the search "an"). */
    private fun open(): ActivityController<UserSelectionActivity> {
        // User JSON fragments shared by both responses below.
        val ana = """{"id":"u1","first_name":"Ana","last_name":"Doe"}"""
        val ben = """{"id":"u2","first_name":"Ben","last_name":"Roe"}"""
        // Set before start() so even the first request is answered by this dispatcher.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                // Any path other than the users endpoint gets 404, whatever its query.
                request.requestUrl!!.encodedPath != "/api/v1/users" -> MockResponse().setResponseCode(404)
                // The match is exact: only q == "an" returns the single user with count 1; the
                // first load (no q) and any other query fall to the else branch and return both
                // users with count 2.
                request.requestUrl!!.queryParameter("q") == "an" -> MockResponse().setBody("""{"users":[$ana],"pagination":{"count":1}}""")
                else -> MockResponse().setBody("""{"users":[$ana,$ben],"pagination":{"count":2}}""")
            }
        }
        server.start()
        // Koin is started after the server so the app's graph is built while the server is already
        // listening.
        startAppKoin(server)
        val settings = UserSelectionSettings(
            "picked", "p1", true, "🙂", "Praise", null, 0, null, null,
            SkipButtonSettings.Unskippable, emptyList(), LargeGroupSelectionRulesWarning.NoRules,
        )
        // createIntent puts the settings into the intent the activity is built from.
        val intent = UserSelectionActivity.createIntent(RuntimeEnvironment.getApplication(), settings)
        // setup() takes the activity through create, start and resume; the controller is stored
        // before returning so tearDown reaches it even if a later assertion fails.
        return Robolectric.buildActivity(UserSelectionActivity::class.java, intent).setup().also { controller = it }
    }

    // The clock moves with the looper (the search waits 500 ms after the last key); the first composition of a
    // test JVM can take over ten seconds.
    private fun idle(activity: Activity, until: () -> Boolean) {
        // A wall-clock limit of 30 seconds; when it passes idle() returns quietly and the caller's
        // assertion reports what is on screen.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            // Each pass moves the looper clock by 100 ms, so the 500 ms search delay elapses after
            // about five passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            StartApp.layOut(activity.window.decorView)
            if (until()) return
            // A short real sleep gives work on other threads, such as the call to the server, time
            // to finish between looper passes.
            Thread.sleep(20)
        }
    }

    /** Types [text] into the screen's search field. */
    private fun search(activity: Activity, text: String) {
        // Depth-first: a node with SetText is returned itself, otherwise the first child subtree
        // that yields one; null when none does.
        fun SemanticsNode.input(): SemanticsNode? =
            takeIf { config.getOrNull(SemanticsActions.SetText) != null } ?: children.firstNotNullOfOrNull { it.input() }
        // The unmerged tree keeps every node, so the field's own SetText is reachable; the !!
        // fails the test if no compose root or no field is found.
        StartApp.composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode.input()!!
            .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    }

    @Test
    fun searchAColleague() {
        val activity = open().get()
        // Waiting for the second user proves the full list loaded before typing; without it the
        // disappearance check below could pass before any list was shown.
        idle(activity) { "Ben Roe" in StartApp.screenText(activity) }

        search(activity, "an")
        // The second user's name going away marks the filtered response as displayed.
        idle(activity) { "Ben Roe" !in StartApp.screenText(activity) }

        val shown = StartApp.screenText(activity)
        // The count line for one result, taken from the plural resource in the test's locale.
        val count = activity.resources.getQuantityString(R.plurals.search_results_count, 1, 1)
        // The filter keeps only the count and the name lines, so the expected list checks both
        // that the count sits above the match and that only one match is shown; the message prints
        // the whole screen text on failure.
        assertEquals(shown.toString(), listOf(count, "Ana Doe"), shown.filter { it == count || it.endsWith(" Doe") || it.endsWith(" Roe") })
    }

    /** A rotation keeps the typed search and its matches. */
    @Test
    fun aRotationKeepsTheSearch() {
        val controller = open()
        idle(controller.get()) { "Ben Roe" in StartApp.screenText(controller.get()) }
        search(controller.get(), "an")
        idle(controller.get()) { "Ben Roe" !in StartApp.screenText(controller.get()) }

        // recreate() destroys the activity and builds a new one from its saved state; no search is
        // typed again, so the filtered list must come back on its own.
        val activity = controller.recreate().get()
        idle(activity) { "Ana Doe" in StartApp.screenText(activity) }
        val count = activity.resources.getQuantityString(R.plurals.search_results_count, 1, 1)
        val shown = StartApp.screenText(activity)
        // The second user must not come back after the recreation, and the count must still be 1.
        assertEquals(shown.toString(), listOf(count, "Ana Doe"), shown.filter { it == count || it.endsWith(" Doe") || it.endsWith(" Roe") })
    }
}
