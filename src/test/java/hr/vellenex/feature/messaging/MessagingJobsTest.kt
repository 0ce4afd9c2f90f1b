/*
 * Exercises team messaging end to end under Robolectric, with Koin started against a
 * MockWebServer. Each test installs its own dispatcher that answers the messaging paths it needs
 * and mostly 404s the rest. It connects the MessagingClient or replays the MessagingService's
 * start intents so channels land in MessagingDatabase, then drives an activity or view model and
 * checks the screen, the recorded request bodies and the stored rows. Setup adds a ProgramService
 * that answers only observePrograms and signs a user in; teardown stops Koin and the server, so no
 * container carries over between tests. Compose lists need measureAndLayoutForTest inside idle
 * loops, because Robolectric never draws the window.
 */
package hr.vellenex.feature.messaging

import android.app.Application
import android.content.Intent
import android.os.Looper
import app.wallet3.ProgramService
import benefits.BenefitType
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.corpo.Role
import hr.vellenex.core.remotemodels.feature.FeatureSetImpl
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.feature.messaging.data.database.MessagingDatabase
import hr.vellenex.feature.messaging.data.service.MessagingService
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import hr.vellenex.feature.messaging.presentation.home.ChannelsState
import hr.vellenex.feature.messaging.presentation.home.ChannelsViewModel
import hr.vellenex.feature.messaging.presentation.home.HomeMessagingActivity
import hr.vellenex.feature.messaging.presentation.messaging.MessagingActivity
import hr.vellenex.feature.messaging.presentation.allusers.AllUsersActivity
import hr.vellenex.feature.messaging.presentation.newchannel.joinchannel.JoinPublicChannelActivity
import hr.vellenex.feature.messaging.presentation.newchannel.privatechannel.CreateDirectChannelActivity
import hr.vellenex.feature.messaging.presentation.invite.InviteMembersActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import hr.vellenex.feature.messaging.presentation.veldarel.VeldaRelActivity
import hr.vellenex.client.StartApp
import java.time.Duration
import java.lang.reflect.Proxy
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import messaging.MessagingClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Team messaging's background sync (the messaging service and its client, from the messaging Koin module that
 * ProviderRegistry lists, beside the app's session and configuration), with the messaging server on MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessagingJobsTest {

    /**
     * Started as the instance is built, so startAppKoin in start() can point the app at its URL;
     * each test instance has its own server.
     */
    private val server = MockWebServer().apply { start() }
    private val koin get() = GlobalContext.get()
    /**
     * Resolved on every read, so it always comes from the Koin container of the running test.
     */
    private val database get() = koin.get<MessagingDatabase>()

    /** An implementation of [T] that answers the named methods and nothing else. */
    private inline fun <reified T> answering(vararg answers: Pair<String, Any?>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap().getValue(method.name)
        } as T

    /**
     * Only messaging_enabled matters here: the JSON is decoded with unknown keys ignored, and the
     * first constants of BenefitType and Role are taken whatever they are.
     */
    private val messagingProgram = ProgramEntity(
        "p1", "Team", BenefitType.values().first(),
        Json { ignoreUnknownKeys = true }.decodeFromString<FeatureSetImpl>("""{"messaging_enabled":true}"""),
        "c1", "o1", Role.values().first(),
    )

    @Before
    fun start() {
        // Programs: no definition of ProgramService is registered by the app's modules yet.
        startAppKoin(server, module {
            // observePrograms returns p1 with messaging and a copy, p2, with an empty feature set,
            // so exactly one program has messaging; any other method, including toString or
            // hashCode on the proxy, throws from getValue because the map has no other key.
            single<ProgramService> { answering("observePrograms" to MutableStateFlow(listOf(messagingProgram, messagingProgram.copy(programId = "p2", featureSet = FeatureSetImpl())))) }
        })
        // Signing in reads PreferenceKeys from Koin, so it must come after startAppKoin.
        signInAsAna()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    private fun user(id: String) =
        """{"id":"$id","user_id":"u-$id","first_name":"Ana","last_name":"Horvat"}"""

    /**
     * parent_id is a JSON null without a parent and a quoted id with one, and the text is always
     * "hello " plus the id; for example, message("r1", parent = "msg1") gives parent_id "msg1" and
     * text "hello r1".
     */
    private fun message(id: String, parent: String? = null, at: String = "2024-05-02T10:00:00Z") =
        """{"id":"$id","parent_id":${parent?.let { "\"$it\"" }},"sender":${user("m1")},"text":"hello $id","created_at":"$at"}"""

    /**
     * Members m1 and m2, unread_count 2 and one message, msg1; seeMyChannels expects the 2 on
     * screen, and openAChannelAndSendAMessage replaces msg1's JSON to lengthen the conversation.
     */
    private val channel =
        """{"id":"ch1","type":"messaging","creator_id":"m1","name":"Team","company_id":"c1",""" +
            """"last_read_at":"2024-05-01T09:00:00Z","unread_count":2,"members":[${user("m1")},${user("m2")}],""" +
            """"messages":[${message("msg1")}]}"""

    /** Waits until the service listens for the session: the start command's connection is dropped before that. */
    private fun listening(service: org.robolectric.android.controller.ServiceController<MessagingService>) {
        // Reads the service's private loginState field by reflection; the cast on the next line
        // takes it to be a MutableSharedFlow.
        val login = MessagingService::class.java.getDeclaredField("loginState").apply { isAccessible = true }.get(service.get())
        // The wait ends once anything collects loginState, so each test calls this before
        // delivering any start command.
        idle { (login as kotlinx.coroutines.flow.MutableSharedFlow<*>).subscriptionCount.value > 0 }
    }

    /** Logged in with a messaging program, the service connects when started, then syncs a thread when asked. */
    @Test
    fun keepChatInSync() {
        // Keyed on the path alone, so any method to a listed path gets the same answer.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/api/messaging/channels" -> MockResponse().setBody("""{"channels":[$channel]}""")
                "/api/messaging/channels/ch1/messages/msg1/replies" -> MockResponse().setBody("""{"messages":[${message("r1", parent = "msg1")}]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        val context = RuntimeEnvironment.getApplication()
        // Only created: the Starter's start requests are recorded by the shadow application as
        // started services, and deliver() replays them as start commands.
        val service = Robolectric.buildService(MessagingService::class.java).create()
        val starter = koin.get<MessagingService.Starter>()
        // Each call takes the oldest queued start intent, so it pairs with exactly one preceding
        // Starter call.
        fun deliver() = service.withIntent(shadowOf(context).nextStartedService).startCommand(0, 1)

        listening(service)
        starter.start()
        deliver()
        // Waits up to 5 s for the first non-empty list; the channels reply stores ch1 with both
        // members.
        val channels = runBlocking { withTimeout(5_000) { database.errorDao().observeChannels().first { it.isNotEmpty() } } }
        assertEquals("Team", channels.single().channel.name)
        assertEquals(setOf("m1", "m2"), channels.single().users.map { it.id }.toSet())

        // Asks for msg1's thread in the Messaging channel ch1; the dispatcher answers that replies
        // path with r1, whose parent is msg1.
        starter.syncThread(ChannelIdentifier("ch1", ChannelType.Messaging), "msg1")
        deliver()
        var replies = emptyList<String>()
        // Reads the replies on every turn until one is stored; the assignment inside idle keeps
        // the last read for the assertion below.
        idle { replies = runBlocking { database.messagingDao().getReplies("msg1").map { it.messageWithExtras.message.contents } }; replies.isNotEmpty() }
        assertEquals(listOf("hello r1"), replies)
        // Destroying the service ends the sync that the start commands began.
        service.destroy()
    }

    /** Signed in, the messaging home starts the sync and lists my channels with their latest message. */
    @Test
    fun seeMyChannels() {
        // Besides the channel list, this dispatcher answers /api/v0/users/me, whose uuid u-m1
        // matches member m1's user_id.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/api/messaging/channels" -> MockResponse().setBody("""{"channels":[$channel]}""")
                // The signed-in person is the chat user m1 (user_id u-m1).
                "/api/v0/users/me" -> MockResponse().setBody(
                    """{"user":{"id":1,"email":"ana@example.com","uuid":"u-m1","phone_number":null,"first_name":"Ana","last_name":"Horvat",""" +
                        """"avatar_picture":null,"job_title":null,"nickname":null,"title":null,"birthday":null,"banking_account_uuid":null,""" +
                        """"lunchr_card_available":false,"meal_voucher_info":null,"last_grouped_order_joined_at":null,"companies":[],"cgps":null}}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
        val context = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MessagingService::class.java).create()
        // The service must listen for the session before the home's start request is replayed
        // below.
        listening(service)
        val activity = Robolectric.buildActivity(HomeMessagingActivity::class.java).setup().get()
        // The home started the messaging service, which connects.
        idle { shadowOf(context).peekNextStartedService() != null }
        // The home only requested the start, so it is replayed here as a start command.
        service.withIntent(shadowOf(context).nextStartedService).startCommand(0, 1)
        // The list's rows are composed when it is measured, which a drawn window does and Robolectric's does not.
        val compose = StartApp.composeRoot(activity.window.decorView)!!
        idle { compose.measureAndLayoutForTest(); "Team" in StartApp.screenText(activity) }
        val shown = StartApp.screenText(activity)
        // "2" is ch1's unread_count, and the preview joins the sender's first name and the message
        // text with a colon.
        assertTrue(shown.toString(), shown.containsAll(listOf("Team", "Ana: hello msg1", "2")))
        service.destroy()
    }

    /** Choosing the program for messaging: with one program that has messaging, it is handed to the next screen at once. */
    @Test
    fun chooseTheProgramForMessaging() {
        val context = RuntimeEnvironment.getApplication()
        val next = Intent(context, HomeMessagingActivity::class.java)
        // The next screen's intent is passed in; of p1 and p2, only p1 has messaging_enabled, so
        // the picker forwards it without waiting for a choice.
        val picker = Robolectric.buildActivity(VeldaRelActivity::class.java, VeldaRelActivity.createIntent(context, next, targetMessagingCompanies = true)).setup()
        idle { shadowOf(context).peekNextStartedActivity() != null }
        val started = shadowOf(context).nextStartedActivity
        assertEquals(HomeMessagingActivity::class.java.name, started.component!!.className)
        // Set so that ProgramEntity can be unparcelled from the extras with the app's class
        // loader.
        started.setExtrasClassLoader(ProgramEntity::class.java.classLoader)
        assertEquals("p1", started.getParcelableExtra<ProgramEntity>(VeldaRelActivity.SELECTED_PROGRAM_EXTRA)!!.programId)
        // The picker finishes itself once it has handed the program on.
        assertTrue(picker.get().isFinishing)
    }

    /** The list's placeholders follow the server's refusals: maintenance (503), then an update asked (426), which wins over it. */
    @Test
    fun channelListPlaceholders() = runBlocking {
        // Both come from the same Koin container, so the view model's channels flow reflects this
        // client's connects.
        val client = koin.get<MessagingClient>()
        val channels = koin.get<ChannelsViewModel>().channels
        // Read by the dispatcher on each request, so changing it between connects changes the next
        // answer.
        var status = 503
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/api/messaging/channels") MockResponse().setResponseCode(status) else MockResponse().setResponseCode(404)
        }
        client.connect()
        // first() takes the first value the flow gives after connect returns; after a 503 that
        // must be Maintenance.
        assertEquals(ChannelsState.Placeholder.Maintenance, withTimeout(5_000) { channels.first() })
        status = 426
        client.connect()
        // A 426 gives Restricted although Maintenance came before it.
        assertEquals(ChannelsState.Placeholder.Restricted, withTimeout(5_000) { channels.first() })
    }

    /** The client's failures land in the database: the connection with the server's status, a history page as a bookmark. */
    @Test
    fun syncFailuresAreKept() = runBlocking {
        val client = koin.get<MessagingClient>()
        // The messaging calls take the queued answers in turn; the signed-in session's own calls (its user) get none.
        val queue = QueueDispatcher()
        val asked = Collections.synchronizedList(mutableListOf<String>())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/api/messaging/")) queue.dispatch(request.also { asked += it.path!! })
                else MockResponse().setResponseCode(404)
        }
        fun enqueue(answer: MockResponse) = queue.enqueueResponse(answer)
        // A 503 on connect leaves the client disconnected and stores exactly one init error
        // carrying that status.
        enqueue(MockResponse().setResponseCode(503).setBody("maintenance"))
        client.connect()
        assertFalse(client.isConnected)
        assertEquals(listOf(503), database.errorDao().observeInitErrors().first().map { it.statusCode })

        // A successful connect both connects the client and clears the stored init errors.
        enqueue(MockResponse().setBody("""{"channels":[$channel]}"""))
        client.connect()
        assertTrue(client.isConnected)
        assertTrue(database.errorDao().observeInitErrors().first().isEmpty())

        // A 500 on a history page stores a bookmark error under ch1 naming msg1, the message that
        // the page was to start before.
        enqueue(MockResponse().setResponseCode(500))
        client.fetchHistory("ch1", "msg1")
        assertEquals(listOf("msg1"), database.errorDao().getBookmarkErrors("ch1").map { it.messageId })

        // A page whose only message, old1, is older than msg1 clears the bookmark and makes old1
        // the channel's localOldestMessageId; the last path shows the page was asked for with
        // before=msg1.
        enqueue(MockResponse().setBody("""{"messages":[${message("old1", at = "2024-04-01T08:00:00Z")}]}"""))
        client.fetchHistory("ch1", "msg1")
        assertTrue(database.errorDao().getBookmarkErrors("ch1").isEmpty())
        assertEquals("old1", database.errorDao().getChannel("ch1")!!.localOldestMessageId)
        assertEquals("/api/messaging/channels/ch1/messages?before=msg1", asked.last())
        // Connecting again keeps the fetched history's oldest message as the next page's start.
        enqueue(MockResponse().setBody("""{"channels":[$channel]}"""))
        // The new channel list still carries msg1 as its message, yet the stored oldest message
        // stays old1.
        client.connect()
        assertEquals("old1", database.errorDao().getChannel("ch1")!!.localOldestMessageId)

        // Logging out removes the stored channel, so getChannel returns null.
        client.logout()
        assertEquals(null, database.errorDao().getChannel("ch1"))
    }

    /**
     * Opening a channel shows its messages through the conversation's view model, scrolled to the newest; a message
     * written and sent is POSTed to the messaging server and shows at the end of a conversation longer than the screen;
     * a refused one shows nothing more, and the next one can be sent.
     */
    @Test
    fun openAChannelAndSendAMessage() {
        val posted = Collections.synchronizedList(mutableListOf<String>())
        // Replaces msg1 with msg10 to msg39, thirty messages at minutes 10 to 39, so the
        // conversation is taller than the screen and msg39 is the newest.
        val long = channel.replace(message("msg1"), (10..39).joinToString(",") { message("msg$it", at = "2024-05-02T10:$it:00Z") })
        // Read by the dispatcher on each POST; switching it between sends makes the server refuse
        // or accept the next message.
        var refuse = false
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.path}") {
                "GET /api/messaging/channels" -> MockResponse().setBody("""{"channels":[$long]}""")
                "POST /api/messaging/channels/ch1/messages" ->
                    if (refuse) MockResponse().setResponseCode(500)
                    else MockResponse().setBody(message("sent1", at = "2024-05-02T11:00:00Z").replace("hello sent1", "hi all")).also { posted += request.body.readUtf8() }
                else -> MockResponse()
            }
        }
        runBlocking { koin.get<MessagingClient>().connect() }
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MessagingActivity::class.java, MessagingActivity.newIntent(context, "ch1", "Team")).setup().get()
        val compose = StartApp.composeRoot(activity.window.decorView)!!
        // Waiting for msg39, the newest message, checks that the list shows its end once it has
        // opened.
        idle { compose.measureAndLayoutForTest(); "hello msg39" in StartApp.screenText(activity) }

        fun send(text: String) {
            // Depth-first search for the first node with a SetText action, which is the text
            // field.
            fun SemanticsNode.input(): SemanticsNode? =
                takeIf { config.getOrNull(SemanticsActions.SetText) != null } ?: children.firstNotNullOfOrNull { it.input() }
            // True when the node or any descendant shows the text Send.
            fun SemanticsNode.shows(): Boolean = config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Send" } == true || children.any { it.shows() }
            // Children are searched before the node itself, so the deepest clickable node that
            // shows Send is chosen over an ancestor that merely contains it.
            fun SemanticsNode.button(): SemanticsNode? = children.firstNotNullOfOrNull { it.button() } ?: takeIf { SemanticsActions.OnClick in config && shows() }
            // Enabled means a Send button exists and lacks the Disabled property; with no button
            // it is false.
            fun enabled() = compose.semanticsOwner.unmergedRootSemanticsNode.button()?.let { SemanticsProperties.Disabled !in it.config } == true
            // The text is set through SetText on the unmerged tree, so the field's own handler
            // runs as it would for typing.
            compose.semanticsOwner.unmergedRootSemanticsNode.input()!!.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            // The button may enable only after the new text has recomposed, so layout is rerun on
            // each turn until it does.
            idle { compose.measureAndLayoutForTest(); enabled() }
            // Fails if Send is still disabled or if no clickable Send label is found.
            assertTrue("Send is disabled", enabled() && StartApp.click(activity, "Send"))
        }
        send("hi all")
        idle { compose.measureAndLayoutForTest(); "hi all" in StartApp.screenText(activity) }
        // The single recorded body's text field, with its JSON quotes trimmed, must be exactly
        // what was typed.
        assertEquals("hi all", Json.parseToJsonElement(posted.single()).let { (it as kotlinx.serialization.json.JsonObject)["text"].toString().trim('"') })
        assertTrue(StartApp.screenText(activity).toString(), "hi all" in StartApp.screenText(activity))

        refuse = true
        send("lost")
        // With refuse set the server answers 500, and the test waits for the toast the app shows
        // for it.
        idle { ShadowToast.getLatestToast() != null }
        assertEquals("Conversation key", ShadowToast.getTextOfLatestToast())
        // The refused post recorded no body, so only the first send counts.
        assertEquals(1, posted.size)
        // The 30 fetched messages plus the accepted sent1 make 31, so the refused message was not
        // kept in the store.
        assertEquals(31, runBlocking { koin.get<xt.ChannelMessageStore>().observeMessages("ch1").first().size })

        refuse = false
        // After a refusal, a following send still goes through, and the second body is recorded.
        send("again")
        idle { posted.size == 2 }
        assertEquals(2, posted.size)
    }

    /** A channel's users, each by name. */
    @Test
    fun seeAllUsersOfAChannel() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/api/messaging/channels") MockResponse().setBody("""{"channels":[${channel.replace("${user("m2")}", user("m2").replace("Ana", "Ivo"))}]}""")
                else MockResponse().setResponseCode(404)
        }
        runBlocking { koin.get<MessagingClient>().connect() }
        val activity = Robolectric.buildActivity(AllUsersActivity::class.java, AllUsersActivity.createIntent(RuntimeEnvironment.getApplication(), "ch1")).setup().get()
        val compose = StartApp.composeRoot(activity.window.decorView)!!
        idle { compose.measureAndLayoutForTest(); "Ivo Horvat" in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), StartApp.screenText(activity).containsAll(listOf("Ana Horvat", "Ivo Horvat")))
    }

    /** The public channels that I may join, filtered by name; joining one stores it and opens its conversation. */
    @Test
    fun joinAPublicChannel() {
        // A second channel, ch2 named Lunch club, made from the same JSON with its id and name
        // replaced.
        val lunch = channel.replace("\"ch1\"", "\"ch2\"").replace("\"Team\"", "\"Lunch club\"")
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.path}") {
                "GET /api/messaging/channels/joinable" -> MockResponse().setBody("""{"channels":[$channel,$lunch]}""")
                "POST /api/messaging/channels/ch2/join" -> MockResponse().setBody(lunch)
                else -> MockResponse().setResponseCode(404)
            }
        }
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(JoinPublicChannelActivity::class.java, JoinPublicChannelActivity.createIntent(context)).setup().get()
        fun SemanticsNode.input(): SemanticsNode? =
            takeIf { config.getOrNull(SemanticsActions.SetText) != null } ?: children.firstNotNullOfOrNull { it.input() }
        val compose = StartApp.composeRoot(activity.window.decorView)!!
        idle { compose.measureAndLayoutForTest(); "Lunch club" in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), "Team" in StartApp.screenText(activity))

        // Typing the filter text must leave Team out of the list.
        compose.semanticsOwner.unmergedRootSemanticsNode.input()!!.config[SemanticsActions.SetText].action!!(AnnotatedString("lunch"))
        idle { compose.measureAndLayoutForTest(); "Team" !in StartApp.screenText(activity) }
        assertFalse("Team" in StartApp.screenText(activity))

        // The click repeats until a Join label is found; with Team filtered out, the join that
        // follows is ch2's.
        idle { StartApp.click(activity, "Join") }
        idle { shadowOf(context).peekNextStartedActivity() != null }
        // The conversation opened for the joined channel carries ch2 in its CHANNEL_ID extra.
        assertEquals("ch2", shadowOf(context).nextStartedActivity.getStringExtra("CHANNEL_ID"))
        assertEquals("Lunch club", runBlocking { database.errorDao().getChannel("ch2")!!.name })
    }

    /** A direct conversation with a user chosen from the server's users is created there and opens. */
    @Test
    fun startADirectConversation() {
        val created = Collections.synchronizedList(mutableListOf<String>())
        // The server's answer to creating the direct channel is the same channel JSON with the id
        // ch9.
        val direct = channel.replace("\"ch1\"", "\"ch9\"")
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.path}") {
                "GET /api/messaging/channels" -> MockResponse().setBody("""{"channels":[$channel]}""")
                "GET /api/messaging/users" -> MockResponse().setBody("""{"members":[${user("m1")},${user("m3").replace("Ana", "Ivo")}]}""")
                "POST /api/messaging/channels/direct" -> MockResponse().setBody(direct).also { created += request.body.readUtf8() }
                "GET /api/v0/users/me" -> MockResponse().setBody(
                    """{"user":{"id":1,"email":"ana@example.com","uuid":"u-m1","phone_number":null,"first_name":"Ana","last_name":"Horvat",""" +
                        """"avatar_picture":null,"job_title":null,"nickname":null,"title":null,"birthday":null,"banking_account_uuid":null,""" +
                        """"lunchr_card_available":false,"meal_voucher_info":null,"last_grouped_order_joined_at":null,"companies":[],"cgps":null}}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
        runBlocking { koin.get<MessagingClient>().connect() }
        // The session knows who I am, as the app's start has it fetched.
        runBlocking { withTimeout(10_000) { koin.get<app.wallet3.UserSessionManager>().observeUser().first { it != null } } }
        val context = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(CreateDirectChannelActivity::class.java, CreateDirectChannelActivity.createIntent(context)).setup().get()
        idle { StartApp.layOut(activity.window.decorView); "Ivo Horvat" in StartApp.screenText(activity) }
        // I am not among the users to choose from.
        assertFalse(StartApp.screenText(activity).toString(), "Ana Horvat" in StartApp.screenText(activity))

        idle { StartApp.click(activity, "Ivo Horvat") }
        // The action button enables only after a user has been chosen.
        idle { activity.binding.actionButton.isButtonEnabled }
        // The debounced button lets a click through only once 600 ms have passed since the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(activity, activity.binding.actionButton)
        idle { shadowOf(context).peekNextStartedActivity() != null }
        // The body lists only the chosen m3, not the signed-in user.
        assertEquals("""{"member_ids":["m3"]}""", created.single())
        // The conversation that opens is ch9, the id from the server's answer and not from the
        // request.
        assertEquals("ch9", shadowOf(context).nextStartedActivity.getStringExtra("CHANNEL_ID"))
    }

    /**
     * A user chosen among those not yet in the channel is invited to it on the server, and the screen closes; a
     * refused invitation can be retried.
     */
    @Test
    fun inviteMembersToAChannel() {
        val invited = Collections.synchronizedList(mutableListOf<String>())
        // The first invitation is refused; the dispatcher then clears this flag, so the retry
        // succeeds.
        var refuse = true
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.path}") {
                "GET /api/messaging/channels" -> MockResponse().setBody("""{"channels":[$channel]}""")
                "GET /api/messaging/users" -> MockResponse().setBody("""{"members":[${user("m2").replace("Ana", "Luka")},${user("m4").replace("Ana", "Ivo")}]}""")
                "POST /api/messaging/channels/ch1/members" ->
                    if (refuse) MockResponse().setResponseCode(500).also { refuse = false }
                    else MockResponse().setBody(channel).also { invited += request.body.readUtf8() }
                else -> MockResponse().setResponseCode(404)
            }
        }
        runBlocking { koin.get<MessagingClient>().connect() }
        val context = RuntimeEnvironment.getApplication()
        // ch1 as a Messaging channel, with the program id p1.
        val intent = InviteMembersActivity.createIntent(context, ChannelIdentifier("ch1", ChannelType.Messaging), "p1")
        val activity = Robolectric.buildActivity(InviteMembersActivity::class.java, intent).setup().get()
        idle { StartApp.layOut(activity.window.decorView); "Ivo Horvat" in StartApp.screenText(activity) }
        // m2 is already a member.
        assertFalse(StartApp.screenText(activity).toString(), "Luka Horvat" in StartApp.screenText(activity))

        idle { StartApp.click(activity, "Ivo Horvat") }
        idle { activity.binding.actionButton.isButtonEnabled }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(activity, activity.binding.actionButton)
        // After the refused invitation, the same button offers Retry.
        idle { activity.binding.actionButton.text == "Retry" }
        // The clock is moved a second again so that the debounced button accepts the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tap(activity, activity.binding.actionButton)
        idle { activity.isFinishing }
        // Exactly one accepted invitation, for m4 alone.
        assertEquals("""{"member_ids":["m4"]}""", invited.single())
        assertTrue(activity.isFinishing)
    }
}
