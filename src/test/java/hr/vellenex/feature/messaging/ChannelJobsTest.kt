/*
 * Drives the creation of a public channel across two screens against a MockWebServer.
 * CreatePublicChannelActivity takes the program from its intent and the typed name, then starts
 * CreatePublicMembersActivity for a result. The members screen lists the users the server returns,
 * and its chosen ids are handed back to the form by hand. The form then POSTs the channel. The
 * server answers that POST with channel "ch5" and keeps the request body, so the test can check
 * the sent fields, the channel screen that is opened, and the row stored in MessagingDatabase.
 */
package hr.vellenex.feature.messaging

import android.app.Activity
import android.app.Application
import android.os.Looper
import benefits.BenefitType
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.corpo.Role
import hr.vellenex.core.remotemodels.feature.FeatureSetImpl
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.feature.messaging.data.database.MessagingDatabase
import hr.vellenex.feature.messaging.presentation.newchannel.publicchannel.CreatePublicChannelActivity
import hr.vellenex.feature.messaging.presentation.newchannel.publicchannel.CreatePublicMembersActivity
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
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

/** A channel's creation, through the messaging Koin module that ProviderRegistry lists. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelJobsTest {

    private val server = MockWebServer().apply { start() }
    private val koin get() = GlobalContext.get()

    /**
     * A program with id "p1"; that id is what the POST must carry as program_id.
     */
    private val program = ProgramEntity("p1", "Team", BenefitType.values().first(), FeatureSetImpl(), "c1", "o1", Role.values().first())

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

    /**
     * The JSON of a messaging user: `id` is the member id and user_id is "u-" plus that id. The
     * name defaults to "Ana", with the last name always "Horvat".
     */
    private fun user(id: String, name: String = "Ana") =
        """{"id":"$id","user_id":"u-$id","first_name":"$name","last_name":"Horvat"}"""

    /**
     * The server's answer to the POST; the stored channel takes its name "Lunch club" and its
     * members m1 and m2 from here.
     */
    private fun channel(id: String, name: String) =
        """{"id":"$id","type":"messaging","creator_id":"m1","name":"$name","company_id":"c1",""" +
            """"last_read_at":"2024-05-01T09:00:00Z","members":[${user("m1")},${user("m2")}]}"""

    /** A named public channel of the program, with the members chosen on the next screen, is created on the server and opens. */
    @Test
    fun createAPublicChannel() {
        // A synchronized list, because the dispatcher adds to it on the server's thread while the
        // test reads it on its own.
        val created = Collections.synchronizedList(mutableListOf<String>())
        server.dispatcher = object : Dispatcher() {
            // Only the users list and the channel creation are answered; anything else gets 404.
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.path}") {
                "GET /api/messaging/users" -> MockResponse().setBody("""{"members":[${user("m2", "Ivo")}]}""")
                "POST /api/messaging/channels" -> MockResponse().setBody(channel("ch5", "Lunch club")).also { created += request.body.readUtf8() }
                else -> MockResponse().setResponseCode(404)
            }
        }
        val context = RuntimeEnvironment.getApplication()
        val intent = android.content.Intent(context, CreatePublicChannelActivity::class.java).putExtra("SELECTED_PROGRAM_EXTRA", program)
        val form = Robolectric.buildActivity(CreatePublicChannelActivity::class.java, intent).setup().get()
        form.binding.searchField.setText("Lunch club")
        // The action button enables only after a name is typed, so the test waits for that before
        // tapping.
        idle { form.binding.actionButton.isButtonEnabled }
        // The debounced button lets a click through only once 600 ms have passed since the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(form, form.binding.actionButton)
        // Peeking waits without consuming; the next line then takes the intent, because the same
        // intent is needed twice (to build the members screen and to deliver its result).
        idle { shadowOf(form).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(form).nextStartedActivityForResult.intent
        assertEquals(CreatePublicMembersActivity::class.java.name, pick.component!!.className)

        val members = Robolectric.buildActivity(CreatePublicMembersActivity::class.java, pick).setup().get()
        // Each poll lays the screen out again before clicking, since "Ivo Horvat" appears only
        // after GET /api/messaging/users answers.
        idle { StartApp.layOut(members.window.decorView); StartApp.click(members, "Ivo Horvat") }
        // The "✓" prefix is how the list shows a selected member.
        idle { StartApp.layOut(members.window.decorView); "✓ Ivo Horvat" in StartApp.screenText(members) }
        assertTrue(StartApp.screenText(members).toString(), "✓ Ivo Horvat" in StartApp.screenText(members))
        // Advances the main looper's clock again, so the members screen's debounced button accepts
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(members, members.binding.actionButton)
        idle { members.isFinishing }
        assertEquals(listOf("m2"), shadowOf(members).resultIntent.getStringArrayExtra("RESULT_SELECTED_USER_IDS")!!.toList())
        // The two screens were built separately, so the members' result is delivered to the form
        // by hand, paired with the original request intent.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(members).resultIntent)

        idle { form.isFinishing }
        // single() fails the test if the POST arrived zero times or more than once.
        val sent = Json.parseToJsonElement(created.single()).jsonObject
        // trim('"') turns JSON strings into bare values; member_ids is an array starting with "[",
        // so it stays as ["m2"].
        assertEquals(listOf("Lunch club", "p1", "almetix_public", "[\"m2\"]"), listOf("name", "program_id", "type", "member_ids").map { sent[it]!!.toString().trim('"') })
        // The form opens the created channel using the id from the server's answer, "ch5", not a
        // locally made one.
        assertEquals("ch5", shadowOf(form).nextStartedActivity.getStringExtra("CHANNEL_ID"))
        // The channel is stored under the server's id "ch5" with the server's name "Lunch club".
        assertEquals("Lunch club", runBlocking { koin.get<MessagingDatabase>().errorDao().getChannel("ch5")!!.name })
    }
}
