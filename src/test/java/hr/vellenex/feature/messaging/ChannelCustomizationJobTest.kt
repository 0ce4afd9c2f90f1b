package hr.vellenex.feature.messaging

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.work.WorkManager
import hr.vellenex.client.StartApp
import hr.vellenex.feature.messaging.presentation.channeloption.edit.ChannelCustomizationActivity
import org.robolectric.Robolectric
import emoji.EmojiManager
import hr.vellenex.client.startAppKoin
import hr.vellenex.feature.messaging.data.database.MessagingDatabase
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelIdentifier
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import hr.vellenex.feature.messaging.presentation.channeloption.edit.CustomizationMode
import java.io.File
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A channel's name and avatar (an emoji on a colour) changed on the customisation screen reach the messaging server. */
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

    /** Opens the avatar's choices with "+" (a dialog, a window of its own) and clicks [choice]. */
    private fun chooseAvatar(activity: Activity, choice: String) {
        idle { StartApp.click(activity, "+") }
        idle { ShadowDialog.getLatestDialog()?.window?.decorView?.let { choices -> StartApp.click(choices, choice) } == true }
    }

    /** The messaging server answers the channel list with "Team" alone; the client is connected to it. */
    private fun serveTheTeamChannelAlone() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.path}") {
                "GET /api/messaging/channels" -> MockResponse().setBody("""{"channels":[${channel("Team")}]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        runBlocking { koin.get<MessagingClient>().connect() }
    }

    private val mode = CustomizationMode.Edit(companyId = "c1", channelId = ChannelIdentifier("ch1", ChannelType.Public), channelMessengerId = "mx1")

    /** Opens the customisation screen on the channel and waits until it shows the channel's name. */
    private fun openScreen() =
        Robolectric.buildActivity(ChannelCustomizationActivity::class.java, ChannelCustomizationActivity.createIntent(RuntimeEnvironment.getApplication(), mode))
            .setup().also { screen ->
                val compose = StartApp.composeRoot(screen.get().window.decorView)!!
                idle { compose.measureAndLayoutForTest(); "Team" in StartApp.screenText(screen.get()) }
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
        val context = RuntimeEnvironment.getApplication()
        val activity = openScreen().get()
        val compose = StartApp.composeRoot(activity.window.decorView)!!

        // The avatar: an emoji on a colour, as the emoji picker answers.
        chooseAvatar(activity, "Choose an emoji")
        val picker = shadowOf(activity).nextStartedActivityForResult
        val rocket = koin.get<EmojiManager>().findEmoji("1f680")!!
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("SELECTED_EMOJI", rocket).putExtra("SELECTED_BG", 0xFFFF8800.toInt()))
        idle { compose.measureAndLayoutForTest(); rocket.codePoint in StartApp.screenText(activity) }

        // The name, then save.
        fun SemanticsNode.input(): SemanticsNode? =
            takeIf { config.getOrNull(SemanticsActions.SetText) != null } ?: children.firstNotNullOfOrNull { it.input() }
        compose.semanticsOwner.unmergedRootSemanticsNode.input()!!.config[SemanticsActions.SetText].action!!(AnnotatedString("Design"))
        idle { compose.measureAndLayoutForTest(); StartApp.click(activity, context.getString(mode.validationBtnLabel)) }
        idle { edits.isNotEmpty() }

        assertEquals(
            """{"name":"Design","avatar_url":null,"avatar_emoji":"1f680","avatar_color":"FF8800","company_id":"c1"}""",
            edits.single(),
        )
        // The channel is stored as the server answered it.
        fun stored() = runBlocking { koin.get<MessagingDatabase>().errorDao().getChannel("ch1") }!!
        idle { stored().name == "Design" }
        assertEquals("Design" to "1f680", stored().name to stored().avatarEmojiShortCode)
        idle { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    /**
     * The screen turns while the camera takes the avatar photo, then the system releases it to free memory: the photo is
     * still there each time the screen comes back.
     */
    @Test
    fun turningTheScreenKeepsTheCamerasPhoto() {
        serveTheTeamChannelAlone()
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        // What the manifest's start-up provider does on a device: the upload SDK cancels its work on destroy.
        WorkManager.initialize(context, androidx.work.Configuration.Builder().build())
        val screen = openScreen()
        val activity = screen.get()
        chooseAvatar(activity, "Take a photo")
        assertTrue(shadowOf(activity).nextStartedActivityForResult != null)

        // The camera app writes the photo, and the screen is recreated for the new orientation before it answers.
        val photo = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single()
        photo.writeText("photo")
        screen.configurationChange(Configuration(context.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        // The new screen's posted work runs here: left queued, it is dropped between cases and stalls Compose's main-thread
        // dispatcher, which the next case's screen shares (its effects never start).
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("photo", photo.takeIf { it.exists() }?.readText())

        // The system destroys the stopped screen, not finished, and later restores it from its saved state.
        val saved = Bundle()
        screen.pause().saveInstanceState(saved).stop().destroy()
        Robolectric.buildActivity(ChannelCustomizationActivity::class.java, ChannelCustomizationActivity.createIntent(context, mode)).setup(saved)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("photo", photo.takeIf { it.exists() }?.readText())
    }

    /** Each photo chosen from the library is copied for its upload; choosing another deletes the copy of the one before. */
    @Test
    fun choosingAnotherLibraryPhotoDeletesTheFirstOnesCopy() {
        serveTheTeamChannelAlone()
        val context = RuntimeEnvironment.getApplication()
        val activity = openScreen().get()
        fun copies() = context.cacheDir.list()!!.filter { it.startsWith("cacheFile-") }
        listOf("first", "second").forEachIndexed { index, name ->
            chooseAvatar(activity, "Choose from the library")
            idle { shadowOf(activity).peekNextStartedActivityForResult() != null }
            val picker = shadowOf(activity).nextStartedActivityForResult
            val photo = File(context.cacheDir, "$name.jpg").apply { writeText(name) }
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            // The copy is handed on for its upload, which the screen reports refused: no chat user is signed in here.
            idle { ShadowToast.shownToastCount() == index + 1 }
        }
        assertEquals(listOf("second"), copies().map { File(context.cacheDir, it).readText() })
    }
}
