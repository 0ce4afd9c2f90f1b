package hr.vellenex.praise

import benefits.BenefitType
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.corpo.Role
import hr.vellenex.core.remotemodels.feature.FeatureSetImpl
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.praise.creation.PraiseCreationViewModel
import hr.vellenex.praise.creation.PraiseCreationViewModel.UiEvent
import hr.vellenex.praise.creation.form.PraiseFormViewModel
import hr.vellenex.social.startSocialKoin
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Praise creation through the view models that the app's Koin modules build for its screens (PraiseCreationActivity
 * and its form), on the SOCIAL API answered by a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PraiseJobsTest {
    private val server = MockWebServer()
    private val requests = CopyOnWriteArrayList<RecordedRequest>()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                return when (request.requestUrl!!.encodedPath) {
                    "/api/v1/activities/praises/settings" ->
                        MockResponse().setBody("""{"program_values":[{"id":"v1","name":"Teamwork"}],"categories":[]}""")
                    "/api/v0/mates/m2" -> MockResponse().setBody("""{"mate":{"id":"m2","first_name":"Bo"}}""")
                    "/api/v1/activities" -> MockResponse().setBody("""{"activity":{"id":"p1","name":"Thanks","represented_object_type":"PRAISE",
                        "start_time":"2026-12-14T09:00:00+01:00","private":false,"participants_total_count":0,"celebrated_total_count":1}}""")
                    else -> MockResponse().setResponseCode(404)
                }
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
    fun praiseAColleague() {
        val creation = GlobalContext.get().get<PraiseCreationViewModel> { parametersOf(null) }
        fun step() = creation.uiState.value?.content
        // The screen's CGPS dialog grants the social terms; the user then picks the program.
        waitUntil { creation.emitCgpsRequired(true); step() != null }
        assertTrue(step().toString(), step() is UiEvent.SelectProgram)
        creation.selectProgram(ProgramEntity("prog1", "Team", BenefitType.GIFT, FeatureSetImpl(), "c1", "Acme", Role.USER))
        // The program has no praise categories, so the colleagues are picked next, then the form opens.
        waitUntil { step() is UiEvent.SelectCelebratedMates }
        creation.confirmUserSelection(UserSelectionMetadata(usersIncluded = listOf("m2")))
        waitUntil { step() is UiEvent.Form }

        val form = GlobalContext.get().get<PraiseFormViewModel> { parametersOf((step() as UiEvent.Form).formSettings, creation) }
        // The form shows the praised colleague, fetched from the SOCIAL API.
        waitUntil { form.screenState.value?.celebratedUsers?.celebratedMatesFormatted?.contains("Bo") == true }
        assertTrue(form.screenState.value!!.celebratedUsers.celebratedMatesFormatted.contains("Bo"))
        form.updateText("Thanks for the release!")
        form.submit()

        // The praise is created on the server: POST v1/activities with its text, type and the praised colleague.
        waitUntil { requests.any { it.method == "POST" && it.requestUrl!!.encodedPath == "/api/v1/activities" } }
        val body = requests.first { it.method == "POST" && it.requestUrl!!.encodedPath == "/api/v1/activities" }.body.readUtf8()
        listOf("Thanks for the release!", "PRAISE", "m2").forEach { assertTrue(body, body.contains(it)) }
    }
}
