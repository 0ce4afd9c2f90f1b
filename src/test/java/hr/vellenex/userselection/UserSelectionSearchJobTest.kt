package hr.vellenex.userselection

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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A search typed in the user selection (praise, gathering, pot, directory) lists the server's matches under a count. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSelectionSearchJobTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun searchAColleague() {
        val ana = """{"id":"u1","first_name":"Ana","last_name":"Doe"}"""
        val ben = """{"id":"u2","first_name":"Ben","last_name":"Roe"}"""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                request.requestUrl!!.encodedPath != "/api/v1/users" -> MockResponse().setResponseCode(404)
                request.requestUrl!!.queryParameter("q") == "an" -> MockResponse().setBody("""{"users":[$ana],"pagination":{"count":1}}""")
                else -> MockResponse().setBody("""{"users":[$ana,$ben],"pagination":{"count":2}}""")
            }
        }
        server.start()
        startAppKoin(server)
        val settings = UserSelectionSettings(
            "picked", "p1", true, "🙂", "Praise", null, 0, null, null,
            SkipButtonSettings.Unskippable, emptyList(), LargeGroupSelectionRulesWarning.NoRules,
        )
        val intent = UserSelectionActivity.createIntent(RuntimeEnvironment.getApplication(), settings)
        val activity = Robolectric.buildActivity(UserSelectionActivity::class.java, intent).setup().get()
        // The clock moves with the looper (the search waits 500 ms after the last key); the first composition of a
        // test JVM can take over ten seconds.
        fun idle(until: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                StartApp.layOut(activity.window.decorView)
                if (until()) return
                Thread.sleep(20)
            }
        }
        idle { "Ben Roe" in StartApp.screenText(activity) }

        fun SemanticsNode.input(): SemanticsNode? =
            takeIf { config.getOrNull(SemanticsActions.SetText) != null } ?: children.firstNotNullOfOrNull { it.input() }
        StartApp.composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode.input()!!
            .config[SemanticsActions.SetText].action!!(AnnotatedString("an"))
        idle { "Ben Roe" !in StartApp.screenText(activity) }

        val shown = StartApp.screenText(activity)
        val count = activity.resources.getQuantityString(R.plurals.search_results_count, 1, 1)
        assertEquals(shown.toString(), listOf(count, "Ana Doe"), shown.filter { it == count || it.endsWith(" Doe") || it.endsWith(" Roe") })
    }
}
