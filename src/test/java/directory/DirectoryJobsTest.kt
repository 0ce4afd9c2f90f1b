/*
 * Exercises the directory's view models and screens, resolved from the app's Koin, against a
 * MockWebServer. The server's dispatcher answers by encoded path, returns 404 for unknown paths
 * and records each path with its query in a list. Before each test the server starts and Koin is
 * started with it; after each test both stop. Tests pass parameters to the view models, wait on
 * their state flows, and assert on that state and on the recorded requests. Screen tests read
 * Compose semantics nodes or views. The dispatcher reads the features field at request time, so a
 * test can change it before the program memberships are fetched.
 */
package directory

import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.client.R
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import android.app.Application
import app.collaborators.CollaboratorGrid
import app.collaborators.OrgchartFragment
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.annotation.GraphicsMode
import app.engagement.ListItemContent
import app.engagement.selection.ConfirmationPrompt
import app.engagement.selection.FooterSettings
import app.engagement.selection.ResultSettings
import app.engagement.selection.SelectableItem
import app.engagement.selection.UsersSelectionViewModel
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import hr.vellenex.core.zalretor.sharedmodel.LargeGroupSelectionRulesWarning
import hr.vellenex.core.zalretor.sharedmodel.SkipButtonSettings
import hr.vellenex.userselection.UserSelectionSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import benefits.BenefitType
import app.veldarel.VeldaRelViewModel
import directory.teams.TeamsViewModel
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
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
import app.wallet3.ProgramService
import app.wallet3.UserSessionManager
import hr.vellenex.client.signedInUser
import hr.vellenex.core.remotemodels.cgps.Cgps
import hr.vellenex.directory.view.directory.DirectoryActivity
import hr.vellenex.directory.view.directory.DirectoryViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Directory jobs through the view models of the app's directory module (directory.di.DirectoryModule, registered in
 * ProviderRegistry) on the app's own repositories, the environment's server pointed at a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DirectoryJobsTest {
    /**
     * A new server for each test instance, started in start().
     */
    private val server = MockWebServer()
    /**
     * The dispatcher runs on the server's threads while tests read the list on the test thread,
     * hence the copy-on-write list.
     */
    private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    /**
     * Set in start() from the Koin that startAppKoin returns.
     */
    private lateinit var koin: Koin
    /**
     * Program p1 in company c1 matches the dispatcher's teams, collaborators and user-id paths.
     */
    private val program = ProgramEntity("p1", "Team", BenefitType.GIFT, FeatureSetImpl(), "c1", "Acme", Role.USER)
    /** The programs' feature set, the directory alone unless a test gives more. */
    @Volatile private var features = """"directory_enabled":true"""
    /**
     * A collaborator with no superior, as the top-level collaborators response returns.
     */
    private fun user(id: String, first: String) = """{"uuid":"$id","first_name":"$first","last_name":"Doe","superior_id":null}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Records the path with its query string, because the tests match whole query
                // strings.
                requests += request.path!!
                // Routes on the path without its query. For collaborators, the reply without
                // superior_id is the single top person, and the reply with it is two reports. For
                // users, program_id p2 gets one user and every other value gets two. For
                // memberships, p1 (Staff) and p2 (Volunteers) are built from the current features.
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
                    "/api/v1/users" -> MockResponse().setBody(
                        if (request.requestUrl!!.queryParameter("program_id") == "p2") """{"users":[{"id":"u9","first_name":"Zoe","last_name":"Kim"}],"pagination":{"count":1}}"""
                        else """{"users":[{"id":"u2","first_name":"Ben","last_name":"Roe"},{"id":"u1","first_name":"Ana","last_name":"Doe"}],"pagination":{"count":2}}"""
                    )
                    "/api/v0/users/u-1/company_program_memberships" -> MockResponse().setBody("""{"company_program_memberships":[""" +
                        listOf("p1" to "Staff", "p2" to "Volunteers").joinToString(",") { (id, name) -> """{"program":{"name":"$name","kind":"gift"},""" +
                            """"feature_set":{$features},"company_program_id":"$id","role":"USER","company":{"uuid":"c$id","name":"Acme"}}""" } + "]}")
                    "/api/v1/programs/p1/users/ids" -> MockResponse().setBody("""{"users_id":["u1"],"pagination":{"count":1}}""")
                    "/api/v0/mates/m2/events" -> MockResponse().setBody("""{"events":[]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // The server starts before Koin is given it, so the configured base URL points at a live
        // port.
        server.start()
        koin = startAppKoin(server)
    }

    @After
    fun tearDown() {
        // Koin stops before the server, then the server shuts down.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun browseTheProgramsTeams() {
        // The view model fetches the teams of the program passed as its parameter.
        val teams = koin.get<TeamsViewModel> { parametersOf(program) }
        waitUntil { teams.state.value is TeamsViewModel.ViewState.Teams }
        val names = (teams.state.value as TeamsViewModel.ViewState.Teams).teams.map { (it as ListItemContent.TeamContent).team.name }
        assertEquals(listOf("Design", "Ops"), names)
        // The teams request carries the program id and the organization type.
        assertTrue(requests.contains("/api/v1/teams?program_id=p1&type=organization"))
    }

    @Test
    fun seeATeamsMembersUnderLetterHeaders() {
        // Gets the view model for team t1, which loads that team's members.
        val team = koin.get<QuareNorViewModel> { parametersOf("t1") }
        waitUntil { team.state.value is QuareNorViewModel.ViewModelState.Members }
        val members = (team.state.value as QuareNorViewModel.ViewModelState.Members).members.map {
            when (it) {
                is ListItemContent.LetterHeaderContent -> it.letter
                is ListItemContent.UserContent -> it.user.firstName
                else -> it.toString()
            }
        }
        // The server sends Bea, Ana, Ben; the state holds them sorted by first name, each initial
        // preceded by a letter header.
        assertEquals(listOf("A", "Ana", "B", "Bea", "Ben"), members)
    }

    @Test
    fun browseTheOrgChartDownFromTheTop() {
        val grid = koin.get<CollaboratorGrid> { parametersOf(program) }
        // The only top collaborator opens at once: her team follows as a second column.
        waitUntil { grid.rows.value.size == 2 }
        val rows = grid.rows.value
        // The single top card is already selected.
        assertEquals(listOf(true), rows[0].collaborators.map { it.isSelected })
        assertEquals(listOf("Eve", "Ivo"), rows[1].collaborators.map { it.collaborator.firstName })
        // The second column is fetched with the boss as superior, 20 per page.
        assertTrue(requests.contains("/api/v0/me/organisations/c1/collaborators?company_program_uuid=p1&superior_id=boss&with_hierarchical_superior=true&per=20"))

        // Tapping the selected card again closes its column.
        grid.selectCollaborator(0, 0)
        // Selecting the already-selected card at row 0, column 0 removes the column after it.
        assertEquals(1, grid.rows.value.size)
    }

    /** The directory on its screen: the rows read one under the other, and a card's info button opens the colleague's card. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun openAColleaguesCardFromTheOrgChart() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        // commitNow attaches the fragment synchronously, before the waits below begin.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, OrgchartFragment.newInstance(program)).commitNow()
        // Flattens a node's subtree in pre-order, the node itself first.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // Reads the unmerged semantics tree, so each text and each click action is its own node.
        // The result is empty while no Compose root exists yet.
        fun nodes() = StartApp.composeRoot(host.window.decorView)?.semanticsOwner?.unmergedRootSemanticsNode?.all().orEmpty()
        // A node shows a name when any node in its subtree has a text containing it. Because "" is
        // contained in every string, shows("") means the subtree has at least one text.
        fun SemanticsNode.shows(name: String) = all().any { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { name in it.text } == true }
        fun SemanticsNode.clickable() = config.getOrNull(SemanticsActions.OnClick) != null
        // Waits until Eve's card is both drawn and clickable, which means the second column has
        // loaded.
        waitUntil(host.window.decorView) { nodes().any { it.clickable() && it.shows("Eve") } }
        // Saves a picture of the screen to target/orgchart.png.
        StartApp.screenshot(host, java.io.File("target/orgchart.png"))

        // The second row's connector lies above the row's cards, not over them.
        val connector = nodes().single { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }
        // Several enclosing nodes can match, so last takes the one found furthest down the
        // pre-order walk.
        val eve = nodes().last { it.clickable() && it.shows("Eve") }
        // The failure message prints both bounds.
        assertTrue("${connector.boundsInRoot} over ${eve.boundsInRoot}", eve.boundsInRoot.top >= connector.boundsInRoot.bottom)

        // The info button of Ana's card (the one clickable there that shows no text) opens her card.
        val ana = nodes().last { it.clickable() && it.shows("Ana") }
        // !shows("") keeps only nodes with no text in their subtree. The OnClick action is invoked
        // directly rather than through a touch.
        ana.all().first { it !== ana && it.clickable() && !it.shows("") }.config[SemanticsActions.OnClick].action!!()
        // The colleague's card is a fragment added under the "UserDetail" tag.
        waitUntil { host.supportFragmentManager.findFragmentByTag("UserDetail")?.isAdded == true }
        assertTrue(host.supportFragmentManager.findFragmentByTag("UserDetail")?.isAdded == true)
    }

    @Test
    fun seeAColleaguesProfileCard() {
        val profile = koin.get<UserProfileViewModel>()
        // Loading the mate starts two requests, the profile and its events.
        profile.loadMate("m2", true)
        // The mate and the mate's events are two fetches.
        waitUntil { profile.state.value != null && "/api/v0/mates/m2/events" in requests }
        // Keeps only the Information items and compares their type and content in state order.
        val information = profile.state.value!!.information.filterIsInstance<Information>().map { it.type to it.content }
        assertEquals(
            listOf(InformationType.NICKNAME to "Annie", InformationType.EMAIL_ADDRESS to "ana@acme.test", InformationType.JOB_TITLE to "Designer"),
            information,
        )
        assertTrue(requests.contains("/api/v0/mates/m2/events"))
    }

    /** A colleague with no mate profile: her directory card shows, and its email row writes to her. */
    @Test
    fun writeToAColleagueWithoutAMateProfile() {
        val profile = koin.get<UserProfileViewModel>()
        val actions = mutableListOf<UserProfileViewModel.ViewAction>()
        // The collector starts before the email row is tapped, so the action the tap emits is
        // collected.
        CoroutineScope(Dispatchers.Main.immediate).launch { profile.actions.collect { actions.add(it) } }
        // The colleague exists only as a directory user, so the card is built from her directory
        // data.
        profile.showCollaborator(CorporateCoreUser(uuid = "u7", firstName = "Eve", lastName = "Doe", email = "eve@acme.test"))
        waitUntil { profile.state.value != null }
        profile.onInformationClick(InformationType.EMAIL_ADDRESS)
        waitUntil { actions.isNotEmpty() }
        // Exactly one action is expected: an external intent whose data is a mailto URI with her
        // address.
        assertEquals("mailto:eve@acme.test", (actions.single() as UserProfileViewModel.ViewAction.ExternalAction).intent.data.toString())
    }

    @Test
    fun chooseAProgram() {
        // The copy differs from p1 only in id and name, and it is passed as the current choice.
        val other = program.copy(programId = "p2", programName = "Other")
        val choice = koin.get<VeldaRelViewModel> { parametersOf(listOf(program, other), other) }
        val list = choice.uiState.value as VeldaRelViewModel.VeldaRelState.SelectableList
        // Only the program passed as current starts selected.
        assertEquals(listOf(false, true), list.selectableList.map { it.isSelected })
        choice.selectProgram(program)
        // Selecting a program ends the choice with that program as its result.
        assertEquals(VeldaRelViewModel.VeldaRelState.Result(program), choice.uiState.value)
    }

    /** The program switch on the directory: the title's switch lists both programs; the one tapped gives the title and the list its people. */
    @Test
    fun switchTheDirectorysProgram() {
        // Saves a signed-in user with the same settings directoryOfTwoPrograms uses, so both
        // programs load.
        runBlocking { koin.get<UserSessionManager>().saveUser(signedInUser.copy(cgps = Cgps(null, null, null, true, null, null, null))) }
        // Waits until both memberships yield directory-enabled programs before the activity is
        // built.
        waitUntil { koin.get<ProgramService>().getAvailableProgramsFor { it.isDirectoryEnabled }.size == 2 }
        val activity = Robolectric.buildActivity(DirectoryActivity::class.java).setup().get()
        // The first program's name and one of its users must both be on screen.
        waitUntil(activity.window.decorView) { StartApp.screenText(activity).containsAll(listOf("Staff", "Ana Doe")) }

        // Tapping the title's program name opens the selection sheet.
        StartApp.click(activity, "Staff")
        val sheet = { activity.supportFragmentManager.findFragmentByTag("TeamSelectionBottomSheet") as DialogFragment? }
        // Finds the sheet's list row whose text view reads the given name, or returns null while
        // the sheet or its list is not there yet.
        fun row(name: String) = sheet()?.view?.findViewById<RecyclerView>(R.id.d)?.children?.firstOrNull { it.findViewById<TextView>(R.id.c)?.text == name }
        waitUntil(activity.window.decorView) { row("Staff") != null && row("Volunteers") != null }
        // A tap within the rows' debounce time of the clock's start would be dropped.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The click goes through the row's own listener.
        row("Volunteers")!!.performClick()

        waitUntil(activity.window.decorView) { StartApp.screenText(activity).containsAll(listOf("Volunteers", "Zoe Kim")) }
        val shown = StartApp.screenText(activity)
        // The old program's name is gone, and the new program's user is listed.
        assertTrue(shown.toString(), shown.containsAll(listOf("Volunteers", "Zoe Kim")) && "Staff" !in shown)
        // The users request carries p2 as the program.
        assertTrue(requests.toString(), requests.any { it.startsWith("/api/v1/users?program_id=p2") })
    }

    /** The directory of a program with the org chart but no teams: its second tab is the org chart. */
    @Test
    fun theSecondTabOfAProgramWithoutTeamsShowsTheOrgChart() {
        // Turns on the org chart for both programs before directoryOfTwoPrograms lets them be
        // fetched.
        features = """"directory_enabled":true,"orgchart_enabled":true"""
        val directory = directoryOfTwoPrograms()
        // Two tabs should appear once the programs and their features are loaded.
        waitUntil { directory.tabState.value?.tabTitles?.size == 2 }
        directory.onTabSelected(1)
        // Waits for the content to move away from the first tab's list before checking what
        // replaced it.
        waitUntil { directory.state.value?.mainContent !is DirectoryViewModel.MainContent.Mates }
        assertTrue(directory.state.value.toString(), directory.state.value?.mainContent is DirectoryViewModel.MainContent.Organisation)
    }

    /** The program switch in the search: after the switch, the list of everyone holds the other program's people. */
    @Test
    fun theListOfEveryoneFollowsTheProgramSwitch() {
        val directory = directoryOfTwoPrograms()
        // Reads the users from the Search side effect, sorted by first name so that the server's
        // order does not matter.
        fun listed() = (directory.state.value?.sideEffect as? DirectoryViewModel.SideEffect.Search)?.mates.orEmpty()
            .filterIsInstance<ListItemContent.UserContent>().map { it.user.firstName }.sortedBy { it }
        // The first load uses the initially selected program p1, which returns Ana and Ben.
        directory.loadAllMates()
        waitUntil { listed().isNotEmpty() }
        assertEquals(listOf("Ana", "Ben"), listed())

        // Clearing the side effect empties listed(), so the wait below cannot pass on the old
        // list.
        directory.clearSideEffect()
        // p2 is taken from the same service the view model reads programs from.
        directory.selectProgram(koin.get<ProgramService>().getAvailableProgramsFor { it.isDirectoryEnabled }.first { it.programId == "p2" })
        directory.loadAllMates()
        waitUntil { listed().isNotEmpty() && listed() != listOf("Ana", "Ben") }
        assertEquals(listOf("Zoe"), listed())
    }

    /** The directory's view model, once the signed-in user, who accepted the social terms, has her two programs. */
    private fun directoryOfTwoPrograms(): DirectoryViewModel {
        // The user is saved first because the program list depends on the signed-in user.
        runBlocking { koin.get<UserSessionManager>().saveUser(signedInUser.copy(cgps = Cgps(null, null, null, true, null, null, null))) }
        waitUntil { koin.get<ProgramService>().getAvailableProgramsFor { it.isDirectoryEnabled }.size == 2 }
        // Returns only once the view model has emitted a state, so callers start from a loaded
        // directory.
        return koin.get<DirectoryViewModel>().also { directory -> waitUntil { directory.state.value != null } }
    }

    @Test
    fun selectColleaguesByTeam() {
        // "picked" is echoed back as the result key, and "Everyone" is the select-all row's text.
        // The settings attach no large-group warning.
        val settings = UserSelectionSettings(
            "picked", "p1", false, "🙂", "Invite", null, 0, "Everyone", null,
            SkipButtonSettings.Unskippable, emptyList(), LargeGroupSelectionRulesWarning.NoRules,
        )
        val selection = koin.get<UsersSelectionViewModel> { parametersOf(settings) }
        // The differ only collects pages into a snapshot. Items compare by identity, and the
        // update callbacks do nothing.
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<SelectableItem>() {
                override fun areItemsTheSame(oldItem: SelectableItem, newItem: SelectableItem) = oldItem === newItem
                override fun areContentsTheSame(oldItem: SelectableItem, newItem: SelectableItem) = oldItem == newItem
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {}
                override fun onRemoved(position: Int, count: Int) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
            },
        )
        val results = mutableListOf<ResultSettings>()
        // collectLatest cancels a submitData still running when a newer PagingData arrives.
        CoroutineScope(Dispatchers.Main).launch { selection.pagedItems.collectLatest { differ.submitData(it) } }
        CoroutineScope(Dispatchers.Main).launch { selection.events.collect { results.add(it) } }
        // Users and the program's teams come in one list under letter headers, after the select-all row.
        waitUntil { differ.snapshot().items.size == 9 }
        val items = differ.snapshot().items
        // The select-all row is named by its button text, a section by its title, and every other
        // item by its sortedBy value.
        assertEquals(
            listOf("Everyone", "A", "Ana Doe", "B", "Ben Roe", "D", "Design", "O", "Ops"),
            items.map { if (it is SelectableItem.SelectableSelectAll) it.buttonText else (it as? SelectableItem.SelectableSection)?.title ?: it.sortedBy },
        )
        // Picking a team selects it; the footer counts the team's users on the server.
        val design = items.first { it is SelectableItem.SelectableTeam && it.team.id == "t1" }
        // The selection is applied to the snapshot's items themselves, so the assertion on the
        // same list sees it.
        selection.findItemPositions(design, items)
        assertEquals(listOf("Design"), items.filter { it.isSelected }.map { it.sortedBy })
        waitUntil { selection.state.value.footerSettings is FooterSettings.FooterSettingsSelection.FooterSettingsSelectedCount }
        // The count of 1 comes from the program's user-ids endpoint, which returns one id.
        assertEquals(1, (selection.state.value.footerSettings as FooterSettings.FooterSettingsSelection.FooterSettingsSelectedCount).selectedCount)
        // Finishing emits a single result that carries the chosen team.
        selection.selectAll()
        waitUntil { results.isNotEmpty() }
        assertEquals("picked", results.single().resultKey)
        assertEquals(listOf("t1"), results.single().userSelectionMetadata.teamsIncluded)
    }

    @Test
    fun selectingEveryoneAboveTheWarningAsksFirst() {
        val settings = UserSelectionSettings(
            "picked", "p1", false, "🙂", "Invite", null, 0, "Everyone", null, SkipButtonSettings.Unskippable, emptyList(),
            LargeGroupSelectionRulesWarning.InvitationsRules("Party", selectAllWarning = 0, manuallySelectedWarning = 5),
        )
        // The warning asks for confirmation when a select-all exceeds a threshold of 0.
        val selection = koin.get<UsersSelectionViewModel> { parametersOf(settings) }
        val results = mutableListOf<ResultSettings>()
        val prompts = mutableListOf<ConfirmationPrompt>()
        // Both collectors start before the select-all row is picked, so neither the prompt nor the
        // result is missed.
        CoroutineScope(Dispatchers.Main.immediate).launch { selection.events.collect { results.add(it) } }
        CoroutineScope(Dispatchers.Main.immediate).launch { selection.effects.collect { prompts.add(it) } }
        // The select-all row sends only exclusions; the server's count (1) is above the select-all threshold (0).
        selection.findItemPositions(SelectableItem.SelectableSelectAll("Everyone", 2), emptyList())
        waitUntil { prompts.isNotEmpty() }
        // Nothing is emitted until the prompt is confirmed.
        assertTrue(results.isEmpty())
        (prompts.single() as ConfirmationPrompt.ConfirmationPromptData).onConfirm()
        waitUntil { results.isNotEmpty() }
        // A select-all result lists no included users, only what it excludes.
        assertEquals(null, results.single().userSelectionMetadata.usersIncluded)
    }
}
