package hr.vellenex.event.common.participants

import android.os.Looper
import app.logging.NetworkErrorReporter
import app.logging.TaggedLogger
import app.remote.ResponseWrapper
import app.remote.RetrofitFactory
import app.resources2.StringResources
import app.result.Ok
import app.serialization.JsonProvider
import app.wallet3.PotRepository
import app.wallet3.ProgramService
import app.wallet3.SocialActivityRepositoryImpl
import benefits.BenefitType
import hr.vellenex.core.remotemodels.corpo.CorporateCoreProgramMembership
import hr.vellenex.core.remotemodels.feature.FeatureSet
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.wallet.WalletType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import hr.vellenex.core.remotemodels.contribution.Contribution
import hr.vellenex.core.remotemodels.pot.Pot
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import social.activities.SocialActivityRepository.ActivityUserFilter
import social.activities.SocialActivityRepository.SocialActivityApi

/**
 * The participants modal of a gathering: one tab per list that has people in it, counted on the SOCIAL API
 * (participants by cursor page, the others by the invitees' participation filter). The server is a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParticipantsListViewModelTest {
    private val counts = mapOf(null to 5, "INTERESTED" to 0, "NOT_INTERESTED" to 2)
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                return when {
                    url.encodedPath.endsWith("/participants") ->
                        MockResponse().setBody("""{"items_count":3,"items":[]}""")
                    url.encodedPath.endsWith("/invitees") ->
                        MockResponse().setBody("""{"mates":[],"pagination":{"count":${counts[url.queryParameter("participation_status")]}}}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        start()
    }
    private val json = JsonProvider().createJson()
    private val retrofit = RetrofitFactory(OkHttpClient())
        .createRetrofit(server.url("/api/").toString(), listOf(json.asConverterFactory("application/json".toMediaType())))
    private val responseWrapper = ResponseWrapper(json, NetworkErrorReporter(TaggedLogger.NoOp))
    private val noPrograms = object : ProgramService {
        override fun getAvailableProgramsFor(programTypeFilter: BenefitType?, isEnabled: (FeatureSet) -> Boolean) = emptyList<ProgramEntity>()
        override fun observeWalletTypes() = emptyFlow<List<WalletType>>()
        override fun observeProgramsAvailable() = emptyFlow<Boolean>()
        override fun observePrograms() = MutableStateFlow(emptyList<ProgramEntity>())
        override fun observeCorporateMemberships() = MutableStateFlow(emptyList<CorporateCoreProgramMembership>())
    }
    private val repository = SocialActivityRepositoryImpl(
        social.activities.SocialActivityRepository(retrofit.create(SocialActivityApi::class.java), responseWrapper, json),
        app.pot.remote.PotRepository(retrofit.create(app.pot.remote.PotRepository.PotApi::class.java), responseWrapper),
        noPrograms,
    )
    private val noPots = object : PotRepository {
        override suspend fun closePot(pot: Pot) = Ok(pot)
        override suspend fun getPotContributions(potId: String) = Ok(emptyList<Contribution>())
        override suspend fun getPot(potId: String) = Ok(Pot(id = potId))
        override suspend fun extendPotDeadline(pot: Pot) = Ok(pot)
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun aGatheringShowsOneTabPerNonEmptyListInterestedBeforeInvitees() {
        val viewModel = ParticipantsListViewModel(repository, noPots, ParticipantsDetailsViewModel.ActivityIdentity.Gathering("g1"))

        viewModel.refresh()
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.screenState.value.tabTitles.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(StringResources.participantsTitle, viewModel.screenState.value.title)
        assertEquals(
            listOf(ActivityUserFilter.PARTICIPANTS, ActivityUserFilter.NOT_INTERESTED_MATE, ActivityUserFilter.INVITEES).map { it.displayNameRes },
            viewModel.screenState.value.tabTitles,
        )
        assertEquals(4, server.requestCount)
    }
}
