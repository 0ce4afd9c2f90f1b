/*
 * Drives the participants view model for one gathering against a MockWebServer whose dispatcher
 * answers the participants and invitees routes and records each path it serves. The before step
 * installs the dispatcher and then starts the social Koin graph on the server; the test gets the
 * view model from that graph, refreshes it and polls until tab titles appear. The after step stops
 * Koin before shutting the server down.
 */
package hr.vellenex.event.common.participants

import app.resources2.StringResources
import hr.vellenex.client.waitUntil
import hr.vellenex.social.startSocialKoin
import java.util.concurrent.CopyOnWriteArrayList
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
import org.robolectric.annotation.Config
import social.activities.SocialActivityRepository.ActivityUserFilter

/**
 * The participants modal of a gathering, through the view model that app.di10 builds: one tab per list that has
 * people in it, counted on the SOCIAL API (participants by cursor page, the others by the invitees' participation
 * filter). The server is a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParticipantsListViewModelTest {
    /**
     * Invitee counts by participation_status query value, with null for a request that has no such
     * parameter: 5 unfiltered, 0 for INTERESTED, 2 for NOT_INTERESTED. A status missing from the
     * map puts a null count into the body.
     */
    private val counts = mapOf(null to 5, "INTERESTED" to 0, "NOT_INTERESTED" to 2)
    private val server = MockWebServer()
    /**
     * Thread-safe because the dispatcher adds from the server's threads while the test reads it on
     * its own.
     */
    private val requests = CopyOnWriteArrayList<String>()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                return when {
                    // Participants always answer with items_count 3, whatever cursor is asked for,
                    // so that tab is never empty.
                    url.encodedPath.endsWith("/participants") ->
                        MockResponse().setBody("""{"items_count":3,"items":[]}""").also { requests.add(url.encodedPath) }
                    url.encodedPath.endsWith("/invitees") ->
                        MockResponse().setBody("""{"mates":[],"pagination":{"count":${counts[url.queryParameter("participation_status")]}}}""")
                            .also { requests.add(url.encodedPath) }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        startSocialKoin(server)
    }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun aGatheringShowsOneTabPerNonEmptyListInterestedBeforeInvitees() {
        val viewModel = GlobalContext.get().get<ParticipantsDetailsViewModel> {
            parametersOf(ParticipantsDetailsViewModel.ActivityIdentity.Gathering("g1"))
        }

        viewModel.refresh()
        waitUntil { viewModel.screenState.value.tabTitles.isNotEmpty() }

        assertEquals(StringResources.participantsTitle, viewModel.screenState.value.title)
        // INTERESTED has a count of 0 and so no tab; participants (3), not interested (2) and
        // invitees (5) remain, in this order.
        assertEquals(
            listOf(ActivityUserFilter.PARTICIPANTS, ActivityUserFilter.NOT_INTERESTED_MATE, ActivityUserFilter.INVITEES).map { it.displayNameRes },
            viewModel.screenState.value.tabTitles,
        )
        // Only the two matched routes record, so 404 answers do not count toward these four
        // requests.
        assertEquals(4, requests.size)
    }
}
