/*
 * Checks two things in a conversation: a file picked with "Attach" waits in the composer, and a
 * message's picture opens on its own screen. Before each test Koin starts against the
 * MockWebServer and Ana signs in; after it, both stop. The test serves one channel "ch1" with one
 * image message, then connects MessagingClient so the channel is loaded, and only then opens
 * MessagingActivity. Each step polls the Compose screen text through `idle`. The result of the
 * content picker is fed back by hand.
 */
package hr.vellenex.feature.messaging

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.feature.messaging.presentation.attachment.AttachmentActivity
import hr.vellenex.feature.messaging.presentation.messaging.MessagingActivity
import java.io.File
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

/** In a conversation, a picked file waits in the composer as an attachment; a message's picture opens on its own screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttachmentJobTest {

    private val server = MockWebServer().apply { start() }
    private val koin get() = GlobalContext.get()

    @Before
    fun start() {
        startAppKoin(server)
        signInAsAna()
    }

    @After
    fun tearDown() {
        // Koin is stopped so that the next test's startAppKoin can start a fresh global context,
        // because Koin refuses a second start.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun attachAFileAndOpenAPicture() {
        val sender = """{"id":"m1","user_id":"u-m1","first_name":"Ana","last_name":"Horvat"}"""
        // The picture's URL points at the mock server itself, and any request for it falls to the
        // dispatcher's "{}" branch.
        val picture = """{"id":"a1","url":"${server.url("/files/a1.png")}","type":"image"}"""
        val message = """{"id":"msg1","sender":$sender,"text":"look","created_at":"2024-05-02T10:00:00Z","attachments":[$picture]}"""
        // The channel's only member is the sender, which is why the attachment screen's caption
        // later reads "#Ana Horvat".
        val channel = """{"id":"ch1","type":"messaging","creator_id":"m1","name":"Team","company_id":"c1",""" +
            """"last_read_at":"2024-05-01T09:00:00Z","members":[$sender],"messages":[$message]}"""
        server.dispatcher = object : Dispatcher() {
            // Requests are matched on method plus path; the path includes any query string, so a
            // query-bearing GET falls through to "{}".
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.path}") {
                "GET /api/messaging/channels" -> MockResponse().setBody("""{"channels":[$channel]}""")
                else -> MockResponse().setBody("{}")
            }
        }
        // runBlocking waits for the connection to finish, so the channel list is fetched before
        // the screen opens.
        runBlocking { koin.get<MessagingClient>().connect() }
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, MessagingActivity.newIntent(context, "ch1", "Team")).setup().get()
        val compose = StartApp.composeRoot(activity.window.decorView)!!
        // measureAndLayoutForTest forces a Compose pass so that screenText reads the current
        // content; polling stops once the message text "look" shows.
        idle { compose.measureAndLayoutForTest(); "look" in StartApp.screenText(activity) }

        // Attach: the content picker answers with a file, which the composer then holds.
        idle { StartApp.click(activity, "Attach") }
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val file = File(context.cacheDir, "holiday.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // A pending attachment is recognised by the marker that also prefixes the image's label,
        // followed by "tmp" rather than the picked name "holiday.png".
        fun pending() = StartApp.screenText(activity).any { it.startsWith("\uD83D\uDCCE tmp") }
        idle { compose.measureAndLayoutForTest(); pending() }
        assertTrue(StartApp.screenText(activity).toString(), pending())

        // The message's picture opens on the attachment screen, with its sender and channel.
        idle { StartApp.click(activity, "\uD83D\uDCCE image") }
        var opened: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in `opened` while
        // polling.
        idle { opened = shadowOf(activity).nextStartedActivity; opened != null }
        assertEquals(AttachmentActivity::class.java.name, opened!!.component!!.className)
        // The attachment screen is built from that same intent, so it gets the sender and channel
        // extras the message screen put in.
        val screen = Robolectric.buildActivity(AttachmentActivity::class.java, opened).setup().get()
        // The caption is the conversation's title: a messaging channel is named after its members.
        assertEquals("#Ana Horvat" to "Ana", screen.binding.caption.text.toString() to screen.binding.subtitle.text.toString())
    }
}
