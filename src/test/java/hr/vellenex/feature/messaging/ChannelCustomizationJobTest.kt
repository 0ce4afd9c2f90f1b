package hr.vellenex.feature.messaging

import android.app.Application
import android.os.Looper
import emoji.EmojiManager
import hr.vellenex.client.startAppKoin
import hr.vellenex.feature.messaging.data.database.MessagingDatabase
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import hr.vellenex.feature.messaging.presentation.channeloption.edit.ChannelCustomizationEvent
import hr.vellenex.feature.messaging.presentation.channeloption.edit.ChannelCustomizationViewModel
import hr.vellenex.feature.messaging.presentation.channeloption.edit.CustomizationMode
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.runBlocking
import messaging.MessagingClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** R9: a channel's name and avatar changed on the customisation screen's view model reach the messaging server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChannelCustomizationJobTest {

    private val server = MockWebServer().apply { start() }
    private val koin get() = GlobalContext.get()

    @Before
    fun start() {
        startAppKoin(server)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    private fun channel(name: String, emoji: String? = null, color: String? = null) =
        """{"id":"ch1","messenger_id":"mx1","type":"almetix_public","creator_id":"m1","name":"$name","company_id":"c1",""" +
            """"avatar_emoji":${emoji?.let { "\"$it\"" }},"avatar_color":${color?.let { "\"$it\"" }},"last_read_at":"2024-05-01T09:00:00Z"}"""

    /** Turns the main looper, its clock moving, until [until] holds, for up to 20 s of a loaded machine's time. */
    private fun idle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun changeAChannelsNameAndAvatar() {
        val edits = Collections.synchronizedList(mutableListOf<String>())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.path}") {
                "GET /api/messaging/channels" -> MockResponse().setBody("""{"channels":[${channel("Team")}]}""")
                "PATCH /api/messaging/channels/mx1" ->
                    MockResponse().setBody(channel("Design", "1f680", "FF8800")).also { edits += request.body.readUtf8() }
                else -> MockResponse().setResponseCode(404)
            }
        }
        runBlocking { koin.get<MessagingClient>().connect() }
        val mode = CustomizationMode.Edit(companyId = "c1", channelId = ChannelIdentifier("ch1", ChannelType.Public), channelMessengerId = "mx1")
        val viewModel = koin.get<ChannelCustomizationViewModel> { parametersOf(mode) }
        idle { viewModel.state.value.name == "Team" }

        val rocket = koin.get<EmojiManager>().findEmoji("1f680")!!
        viewModel.process(ChannelCustomizationEvent.NameFieldChanged("Design"))
        viewModel.process(ChannelCustomizationEvent.AvatarChanged(rocket, 0xFFFF8800.toInt()))
        idle { viewModel.state.value.avatarEmoji == rocket }
        viewModel.process(ChannelCustomizationEvent.DoneClicked)
        idle { edits.isNotEmpty() }

        assertEquals(
            """{"name":"Design","avatar_url":null,"avatar_emoji":"1f680","avatar_color":"FF8800","company_id":"c1"}""",
            edits.single(),
        )
        // The channel is stored as the server answered it.
        fun stored() = runBlocking { koin.get<MessagingDatabase>().errorDao().getChannel("ch1") }!!
        idle { stored().name == "Design" }
        assertEquals("Design" to "1f680", stored().name to stored().avatarEmojiShortCode)
    }
}
