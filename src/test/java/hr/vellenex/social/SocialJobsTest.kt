/*
 * Exercises social view models built by the app's Koin modules against a MockWebServer. The server
 * answers a praise p1, its celebrations, the mark-as-opened call and its celebrants, and returns a
 * 404 for anything else. One test collects the celebration view model's stickers and UI state,
 * sends an emoji and reads the celebration it posts. Another drives the celebrants' paged list
 * through an AsyncPagingDataDiffer and checks the event raised for a picked user. A third opens
 * the emoji rain screen through its launcher and reads the requests the screen makes.
 */
package hr.vellenex.social

import hr.vellenex.client.waitUntil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.base.ScreenViewModel
import app.resources2.StringResources
import app.socialactivity.emojis
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.core.ws.event.CelebrationModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import hr.vellenex.emojirain.EmojiRainActivity
import app.celebration.EmojiRainLauncher
import app.navigation.EmojiRain
import hr.vellenex.core.remotemodels.event.CelebratedObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import praise.state.StickerList
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.praise.list.UserListViewModel
import app.wallet3.SocialActivityRepository.ActivityListType
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.widget.helper.interfaces.CommonUserInfo

/**
 * Social jobs through the view models that the app's Koin modules build, on the repositories and SOCIAL API, with
 * the server answered by a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SocialJobsTest {
    private val server = MockWebServer()
    /**
     * The organizer's names are in mixed case, ana and KOVAC, so the expected author Ana Kovac
     * checks the app's recasing.
     */
    private val praise = """{"activity":{"id":"p1","category":"THANKS","name":"Thanks for the release!","private":false,
        "start_time":"2026-12-14T09:00:00+01:00","end_time":null,"represented_object_type":"PRAISE",
        "organizer":{"id":"m1","first_name":"ana","last_name":"KOVAC"},"capped_celebrated_mates":[{"id":"m2","first_name":"Bo"}],
        "current_user_status":["CELEBRATED"],"participants_total_count":0,"celebrated_total_count":2}}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            // Routes on the path alone. Only the celebrations path looks at the method: a GET gets
            // the list, and any other method gets an empty object.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/api/v1/activities/p1" -> MockResponse().setBody(praise)
                "/api/v0/celebrations" ->
                    if (request.method == "GET") MockResponse().setBody("""{"celebrations":[{"id":"c1","emoji_value":"🎉","emoji_count":5}]}""")
                    else MockResponse().setBody("{}")
                "/api/v0/celebrations/mark_as_opened" -> MockResponse().setBody("{}")
                "/api/v1/activities/p1/celebrants" ->
                    MockResponse().setBody("""{"mates":[{"id":"m1","first_name":"Ana"},{"id":"m2","first_name":"Bo"}]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        startSocialKoin(server)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun sendAnEmojiRainToACelebratedColleague() {
        // Resolved with the praise's celebration model as its parameter.
        val viewModel = GlobalContext.get().get<ScreenViewModel> { parametersOf(CelebrationModel.PraiseCelebration("p1")) }
        val stickers = mutableListOf<StickerList>()
        // Unconfined collection runs the collector on the emitting thread, so stickers fills
        // without a main-looper pass.
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.observeActionEvents().collect { stickers.add(it) } }
        // A lifecycle owner made only so that onStart has one to receive.
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry(this) }

        viewModel.onStart(owner)
        // Waits for both the first sticker list and a non-null state, which come from separate
        // fetches.
        waitUntil { stickers.isNotEmpty() && viewModel.observeUiState().value != null }

        // The praise is shown with its category's title, its text, its author and the emojis of its category.
        val resources = RuntimeEnvironment.getApplication().resources
        val state = viewModel.observeUiState().value!!
        assertEquals(resources.getString(StringResources.ResourceIds.praiseThanksTitle), state.title)
        assertEquals("Thanks for the release!", state.description)
        assertEquals("Ana Kovac", state.author)
        assertEquals(PraiseCategory.THANKS.emojis(), state.emojiList)
        // The celebrations already sent fall as stickers, sized by their count, and are marked as opened.
        assertEquals("🎉", stickers.first().elements.single().emoji)
        // The single celebration has an emoji_count of 5 and must come out with radius 36, within
        // 0.01.
        assertEquals(36f, stickers.first().elements.single().radius, 0.01f)
        // Waits until the server has seen at least three requests, enough for the praise, the
        // celebrations list and the mark-as-opened call.
        waitUntil { server.requestCount >= 3 }

        // Sending an emoji emits a second sticker list before the celebration is posted.
        viewModel.sendEmoji("👏")
        waitUntil { stickers.size == 2 }
        viewModel.postCelebration()

        // takeRequest consumes requests in arrival order until the POST to celebrations. If
        // nothing arrives within 5 s, the sequence ends and first throws.
        val posted = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }
            .first { it.method == "POST" && it.path == "/api/v0/celebrations" }.body.readUtf8()
        listOf("\"celebrated_object_id\":\"p1\"", "\"celebrated_object_type\":\"ACTIVITY\"", "\"emoji_value\":\"👏\"")
            .forEach { assertTrue(posted, posted.contains(it)) }
    }

    @Test
    fun seeWhoCelebratedAPraise() {
        // Resolved with the praise id and the CELEBRANTS list type.
        val viewModel = GlobalContext.get().get<UserListViewModel> { parametersOf("p1", ActivityListType.CELEBRANTS) }
        // Its update callbacks do nothing; the differ is used only to collect the paged items into
        // a snapshot.
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<CommonUserInfo>() {
                override fun areItemsTheSame(oldItem: CommonUserInfo, newItem: CommonUserInfo) = oldItem == newItem
                override fun areContentsTheSame(oldItem: CommonUserInfo, newItem: CommonUserInfo) = oldItem == newItem
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {}
                override fun onRemoved(position: Int, count: Int) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
            },
        )
        val events = mutableListOf<UserListViewModel.UiEvent>()
        // Pages are submitted on Main, which runs on Robolectric's main looper; events are
        // collected unconfined.
        CoroutineScope(Dispatchers.Main).launch { viewModel.pagedUsers.collect { differ.submitData(it) } }
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.events.collect { events.add(it) } }
        waitUntil { differ.itemCount == 2 }

        // The celebrants' list is titled as such and pages the SOCIAL API's celebrants of the praise.
        assertEquals(StringResources.celebrants_list_title, viewModel.state.value.title)
        assertEquals(listOf("m1", "m2"), differ.snapshot().items.map { (it as Mate).uuid })
        // The first request whose path contains /p1/ is the celebrants' fetch. It is checked with
        // its query: paginate=true and 60 per page.
        val request = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.first { it.path!!.contains("/p1/") }
        assertEquals("/api/v1/activities/p1/celebrants?paginate=true&per_page=60", request.path)
        // Picking a colleague opens their profile.
        viewModel.onUserSelected(differ.snapshot().items[1])
        assertEquals("m2", (events.single() as UserListViewModel.UiEvent.UserDetail).action.uuid)
    }

    @Test
    fun openTheEmojiRainScreen() {
        // The navigation's launcher opens the emoji rain of a celebrated activity on the praise's celebration.
        val intent = EmojiRainLauncher(RuntimeEnvironment.getApplication()).createAction(EmojiRain(CelebratedObject.ACTIVITY, "p1")).getIntent()
        val activity = Robolectric.buildActivity(EmojiRainActivity::class.java, intent).setup().get()

        // The screen loads the praise and its celebrations from the SOCIAL API, and stays open.
        // Its fetches may come in either order: the requests are read up to the praise's.
        val paths = mutableListOf<String>()
        // Collects each request's path until the praise's own path arrives. If nothing comes
        // within 5 s, the null ends the sequence and firstOrNull returns null.
        generateSequence { server.takeRequest(5, TimeUnit.SECONDS)?.path }.firstOrNull { paths += it; it == "/api/v1/activities/p1" }
        assertTrue(paths.toString(), paths.contains("/api/v1/activities/p1"))
        // The screen must still be open after its fetches.
        assertTrue(!activity.isFinishing)
    }
}
