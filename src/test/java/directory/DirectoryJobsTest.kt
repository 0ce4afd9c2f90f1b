package directory

import android.app.Application
import android.os.Looper
import app.collaborators.CollaboratorGrid
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.engagement.ListItemContent
import benefits.BenefitType
import app.veldarel.VeldaRelViewModel
import directory.teams.TeamsViewModel
import hr.vellenex.core.remotemodels.corpo.Role
import hr.vellenex.core.remotemodels.feature.FeatureSetImpl
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.directory.view.directory.teamdetail.QuareNorViewModel
import mate.detail.UserProfileViewModel
import mate.detail.UserProfileViewModel.ProfileInformationItem.Information
import mate.detail.UserProfileViewModel.ProfileInformationItem.Information.InformationType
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
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Directory jobs through the view models of the app's directory module (directory.di.DirectoryModule, registered in
 * ProviderRegistry) on the app's own repositories, the environment's server pointed at a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectoryJobsTest {
    private val server = MockWebServer()
    private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    private lateinit var koin: Koin
    private val program = ProgramEntity("p1", "Team", BenefitType.GIFT, FeatureSetImpl(), "c1", "Acme", Role.USER)
    private fun user(id: String, first: String) = """{"uuid":"$id","first_name":"$first","last_name":"Doe","superior_id":null}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request.path!!
                return when (request.requestUrl!!.encodedPath) {
                    "/api/v1/teams" -> MockResponse().setBody("""{"teams":[{"id":"t1","name":"Design"},{"id":"t2","name":"Ops"}]}""")
                    "/api/v1/teams/t1/members" -> MockResponse().setBody(
                        """{"members":[{"id":"u2","first_name":"Bea","job_title":"Lead"},{"id":"u1","first_name":"Ana"},{"id":"u3","first_name":"Ben"}]}"""
                    )
                    "/api/v0/me/organisations/c1/collaborators" -> MockResponse().setBody(
                        if (request.requestUrl!!.queryParameter("superior_id") == null)
                            """{"collaborators":[${user("boss", "Ana")}],"pagination":{"total_count":1,"count":1}}"""
                        else """{"collaborators":[${user("u5", "Eve")},${user("u6", "Ivo")}],"pagination":{"total_count":2,"count":2}}"""
                    )
                    "/api/v0/mates/m2" -> MockResponse().setBody(
                        """{"mate":{"id":"m2","first_name":"Ana","last_name":"Doe","email":"ana@acme.test","job_title":"Designer","nickname":"Annie"}}"""
                    )
                    "/api/v0/mates/m2/events" -> MockResponse().setBody("""{"events":[]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(ProviderRegistry.providers + ReleaseModules.koinModule + module { single { EnvironmentConfig(server.url("/").toString()) } })
        }.koin
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun browseTheProgramsTeams() {
        val teams = koin.get<TeamsViewModel> { parametersOf(program) }
        waitUntil { teams.state.value is TeamsViewModel.ViewState.Teams }
        val names = (teams.state.value as TeamsViewModel.ViewState.Teams).teams.map { (it as ListItemContent.TeamContent).team.name }
        assertEquals(listOf("Design", "Ops"), names)
        assertTrue(requests.contains("/api/v1/teams?program_id=p1&type=organization"))
    }

    @Test
    fun seeATeamsMembersUnderLetterHeaders() {
        val team = koin.get<QuareNorViewModel> { parametersOf("t1") }
        waitUntil { team.state.value is QuareNorViewModel.ViewModelState.Members }
        val members = (team.state.value as QuareNorViewModel.ViewModelState.Members).members.map {
            when (it) {
                is ListItemContent.LetterHeaderContent -> it.letter
                is ListItemContent.UserContent -> it.user.firstName
                else -> it.toString()
            }
        }
        assertEquals(listOf("A", "Ana", "B", "Bea", "Ben"), members)
    }

    @Test
    fun browseTheOrgChartDownFromTheTop() {
        val grid = koin.get<CollaboratorGrid> { parametersOf(program) }
        // The only top collaborator opens at once: her team follows as a second column.
        waitUntil { grid.rows.value.size == 2 }
        val rows = grid.rows.value
        assertEquals(listOf(true), rows[0].collaborators.map { it.isSelected })
        assertEquals(listOf("Eve", "Ivo"), rows[1].collaborators.map { it.collaborator.firstName })
        assertTrue(requests.contains("/api/v0/me/organisations/c1/collaborators?company_program_uuid=p1&superior_id=boss&with_hierarchical_superior=true&per=20"))

        // Tapping the selected card again closes its column.
        grid.selectCollaborator(0, 0)
        assertEquals(1, grid.rows.value.size)
    }

    @Test
    fun seeAColleaguesProfileCard() {
        val profile = koin.get<UserProfileViewModel>()
        profile.loadMate("m2", true)
        waitUntil { profile.state.value != null }
        val information = profile.state.value!!.information.filterIsInstance<Information>().map { it.type to it.content }
        assertEquals(
            listOf(InformationType.NICKNAME to "Annie", InformationType.EMAIL_ADDRESS to "ana@acme.test", InformationType.JOB_TITLE to "Designer"),
            information,
        )
        assertTrue(requests.contains("/api/v0/mates/m2/events"))
    }

    @Test
    fun chooseAProgram() {
        val other = program.copy(programId = "p2", programName = "Other")
        val choice = koin.get<VeldaRelViewModel> { parametersOf(listOf(program, other), other) }
        val list = choice.uiState.value as VeldaRelViewModel.VeldaRelState.SelectableList
        assertEquals(listOf(false, true), list.selectableList.map { it.isSelected })
        choice.selectProgram(program)
        assertEquals(VeldaRelViewModel.VeldaRelState.Result(program), choice.uiState.value)
    }
}
