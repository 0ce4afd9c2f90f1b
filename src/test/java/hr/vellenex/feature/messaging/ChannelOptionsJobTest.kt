/*
 * Drives a public channel's options screen end to end under Robolectric, with Koin started against
 * a MockWebServer and a signed-in session before the test, and both stopped after it. The test
 * connects the messaging client so that the fake server's channel list reaches the local database.
 * It then opens the conversation and follows the title click to the options activity, where it
 * checks the texts on screen. Finally it leaves the channel and checks the single recorded leave
 * POST, the channel row removed from MessagingDatabase and the finishing activity.
 */
package hr.vellenex.feature.messaging

import android.app.Application
import android.view.View
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.feature.messaging.data.database.MessagingDatabase
import hr.vellenex.feature.messaging.presentation.channeloption.menu.OptionsActivity
import hr.vellenex.feature.messaging.presentation.messaging.MessagingActivity
import app.donations.ViewIds
import java.util.Collections
import kotlinx.coroutines.runBlocking
import messaging.MessagingClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A public channel's options, through the messaging Koin module that ProviderRegistry lists. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelOptionsJobTest {

    /**
     * Started when the instance is built, so its URL exists before start() hands the server to
     * startAppKoin; JUnit builds a new instance for each test, so each test gets its own server.
     */
    private val server = MockWebServer().apply { start() }
    private val koin get() = GlobalContext.get()

    @Before
    fun start() {
        startAppKoin(server)
        signInAsAna()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    private fun user(id: String) = """{"id":"$id","user_id":"u-$id","first_name":"Ana","last_name":"Horvat"}"""

    /**
     * Type almetix_public with the two members m1 and m2; the options screen's summary text
     * "Public channel · 2 members" counts this list.
     */
    private val channel = """{"id":"ch1","type":"almetix_public","creator_id":"m1","name":"Team","company_id":"c1",""" +
        """"last_read_at":"2024-05-01T09:00:00Z","members":[${user("m1")},${user("m2")}]}"""

    /** A public channel's options screen shows it, its options and members; leaving tells the server, and the screen closes. */
    @Test
    fun channelOptions() {
        // Synchronized because MockWebServer calls the dispatcher on its own thread while the test
        // reads the list on the main thread.
        val left = Collections.synchronizedList(mutableListOf<String>())
        server.dispatcher = object : Dispatcher() {
            // Method and path are matched together, so only a POST to the leave path counts as
            // leaving; every other request gets a 404.
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.path}") {
                "GET /api/messaging/channels" -> MockResponse().setBody("""{"channels":[$channel]}""")
                "POST /api/messaging/channels/ch1/leave" -> MockResponse().also { left += request.path!! }
                else -> MockResponse().setResponseCode(404)
            }
        }
        // Connecting fetches the channel list first, so ch1 is stored before the conversation
        // opens.
        runBlocking { koin.get<MessagingClient>().connect() }
        val context = RuntimeEnvironment.getApplication()
        // The conversation's title opens the channel's options.
        val conversation = Robolectric.buildActivity(MessagingActivity::class.java, MessagingActivity.newIntent(context, "ch1", "Team")).setup().get()
        // The click is repeated on each turn until an activity start is recorded, since the title
        // view may not be ready on the first turns; peek leaves the intent queued so the next line
        // can take it.
        idle { conversation.findViewById<View>(ViewIds.title_text)?.performClick(); shadowOf(context).peekNextStartedActivity() != null }
        val intent = shadowOf(context).nextStartedActivity
        assertEquals(OptionsActivity::class.java.name, intent.component!!.className)
        // Robolectric only records the started intent, so the options activity is built from that
        // intent here.
        val activity = Robolectric.buildActivity(OptionsActivity::class.java, intent).setup().get()
        // Layout is forced on every turn because Robolectric's window is never drawn; the Leave
        // channel label shows that the options have loaded.
        idle { StartApp.layOut(activity.window.decorView); "Leave channel" in StartApp.screenText(activity) }
        val shown = StartApp.screenText(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf("Team", "Public channel · 2 members", "Invite", "Leave channel", "Members", "Ana Horvat")))

        StartApp.click(activity, "Leave channel")
        idle { activity.isFinishing }
        // Exactly one leave request was made, for ch1 only.
        assertEquals(listOf("/api/messaging/channels/ch1/leave"), left)
        assertEquals(null, runBlocking { koin.get<MessagingDatabase>().errorDao().getChannel("ch1") })
        assertTrue(activity.isFinishing)
    }
}
