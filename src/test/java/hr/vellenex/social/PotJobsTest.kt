/*
 * Tests pot creation and customisation against a MockWebServer that records every request and
 * answers with canned JSON. The activity paths return one pot with id a1, any memberships path
 * returns one program prog1 with pots enabled, pot settings return BIRTHDAY, and other paths
 * return 404. Two tests drive IxteViaViewModel through the viewModel helper and check the recorded
 * requests and emitted events. Two tests launch PotCreationActivity under Robolectric and follow
 * the activities it starts and the results it receives. The last test checks what DeadlineActivity
 * hands back. Koin is started on the server before each test and stopped after it.
 */
package hr.vellenex.social

import hr.vellenex.client.waitUntil
import app.serialization.JsonProvider
import hr.vellenex.core.remotemodels.activities.PotCategorySettings
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.PotCategory
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.pots.activities.customize.IxteViaViewModel
import hr.vellenex.pots.activities.customize.IxteViaViewModel.Event2
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.app.Activity
import android.content.Intent
import app.wallet3.ProgramService
import app.wallet3.UserSessionManager
import hr.vellenex.cgps.view.CGPSActivity
import hr.vellenex.client.StartApp
import hr.vellenex.client.signedInUser
import hr.vellenex.core.remotemodels.cgps.Cgps
import hr.vellenex.pots.activities.customize.CustomizePotActivity
import hr.vellenex.pots.activities.customize.PotCreationActivity
import hr.vellenex.userselection.UserSelectionActivity
import kotlinx.coroutines.runBlocking
import android.widget.TextView
import hr.vellenex.client.R
import hr.vellenex.pots.activities.DeadlineActivity
import org.robolectric.annotation.Config

/**
 * Pot creation and customisation through the pot module's view model (ixtevia), as the app's Koin modules
 * build it, on the SOCIAL API answered by a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PotJobsTest {
    private val server = MockWebServer()
    /**
     * Thread-safe because the dispatcher adds to it from the server's threads while tests read it.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * Kept unwrapped, so the dispatcher can wrap it in "activity" and customiseAnExistingPot can
     * decode it directly as a SocialActivity. It names m2 (Bo) as the celebrated mate and prog1 as
     * its program.
     */
    private val pot = """{"id":"a1","name":"Gift for Bo","category":"BIRTHDAY","private":false,"start_time":"2026-12-14T09:00:00+01:00",
        "end_time":"2026-12-24T18:00:00+01:00","represented_object_type":"POT","program_ids":["prog1"],"organizer":{"id":"m1"},
        "capped_celebrated_mates":[{"id":"m2","first_name":"Bo"}],"participants_total_count":0,"celebrated_total_count":1}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.requestUrl!!.encodedPath
                return when {
                    // The activity paths match exactly, while the paths below match by suffix. Any
                    // user's memberships path is therefore answered, including that of
                    // signedInUser, whose uuid is used as it stands.
                    path in listOf("/api/v1/activities", "/api/v1/activities/a1", "/api/v1/activities/a1/invite") ->
                        MockResponse().setBody("""{"activity":$pot}""")
                    path.endsWith("/company_program_memberships") -> MockResponse().setBody("""{"company_program_memberships":[{"program":""" +
                        """{"name":"Social","kind":"gift"},"feature_set":{"pots_enabled":true},"company_program_id":"prog1",""" +
                        """"role":"USER","company":{"uuid":"c1","name":"Co"}}]}""")
                    // No cover_url here, so a cover can only come from the category settings
                    // passed to the view model.
                    path.endsWith("/activities/pots/settings") -> MockResponse().setBody("""{"categories":[{"name":"BIRTHDAY"}]}""")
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

    /**
     * Koin's parametersOf is positional, so the arguments must follow the order the view model's
     * definition takes them in. The event collector is attached at once on Unconfined, so events
     * emitted by later calls are kept.
     */
    private fun viewModel(vararg parameters: Any?): Pair<IxteViaViewModel, List<Event2>> {
        val viewModel = GlobalContext.get().get<IxteViaViewModel> { parametersOf(*parameters) }
        val events = CopyOnWriteArrayList<Event2>()
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.events.collect { events.add(it) } }
        return viewModel to events
    }

    @Test
    fun createAPotForAColleague() {
        val category = PotCategorySettings(category = PotCategory.BIRTHDAY, coverUrl = "https://img.example/cover.png")
        val bo = Mate(uuid = "m2", firstName = "Bo")
        // The arguments are no existing activity, a category, the beneficiary mate and the program
        // id.
        val (viewModel, events) = viewModel(null, category, bo, "prog1")
        // A non-null cover marks the view model's first state as loaded.
        waitUntil { viewModel.screenState.value.formState.potCoverUrl != null }

        // The new pot takes its category's cover and a deadline a week ahead; the beneficiary is kept for the invitations.
        assertEquals("https://img.example/cover.png", viewModel.screenState.value.formState.potCoverUrl)
        viewModel.setPotName("Gift for Bo")
        viewModel.onSubmitClick()
        // Submitting the named pot moves on to the beneficiary step, whose name is taken from the
        // mate passed in.
        waitUntil { viewModel.screenState.value.formState.beneficiaryName.isNotEmpty() }
        assertEquals("Bo", viewModel.screenState.value.formState.beneficiaryName)
        viewModel.setGuests(UserSelectionMetadata(usersIncluded = listOf("m3")))
        // ShareWithMate comes only after both the creation and the invitation have been answered.
        waitUntil { events.any { it is Event2.ShareWithMate } }

        // The pot is created on the server (multipart POST v1/activities), then the guests are invited to it.
        val create = requests.first { it.method == "POST" && it.requestUrl!!.encodedPath == "/api/v1/activities" }
        val body = create.body.readUtf8()
        listOf("Gift for Bo", "POT", "BIRTHDAY", "m2").forEach { assertTrue(it, body.contains(it)) }
        // RecordedRequest.path keeps the query string, so the match uses startsWith; the exact
        // value is asserted next.
        val invite = requests.first { it.path!!.startsWith("/api/v1/activities/a1/invite") }
        assertEquals("/api/v1/activities/a1/invite?program_id=prog1", invite.path)
        assertTrue(invite.body.readUtf8().contains("\"users_included\":[\"m3\"]"))
        // The shared activity carries a1, the id from the server's answer, not anything set on the
        // client.
        assertEquals("a1", (events.last() as Event2.ShareWithMate).socialActivity.id)
    }

    /**
     * For a signed-in user who has not accepted the social terms, a new pot starts with them (asked for on their
     * screen, and accepted), lists its program's pot categories, then asks for the beneficiary and opens the pot's form.
     */
    @Test
    fun createAPotThroughTheSocialTermsAndACategory() {
        // With this Cgps value the first screen started is CGPSActivity, as asserted below.
        runBlocking { GlobalContext.get().get<UserSessionManager>().saveUser(signedInUser.copy(cgps = Cgps(null, null, null, false, null, null, null))) }
        // The programs are loaded before the screen is built, so its category list and team id
        // come from prog1.
        waitUntil { !GlobalContext.get().get<ProgramService>().observePrograms().value.isNullOrEmpty() }
        val activity = Robolectric.buildActivity(PotCreationActivity::class.java,
            PotCreationActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get()
        // nextStartedActivity removes the intent from Robolectric's queue, so each call returns
        // the next screen started.
        fun next(): Intent? { var started: Intent? = null; waitUntil { started = shadowOf(activity).nextStartedActivity; started != null }; return started }
        val terms = next()
        assertEquals(CGPSActivity::class.java.name, terms?.component?.className)
        // Answering the terms intent with RESULT_OK stands for accepting the terms.
        shadowOf(activity).receiveResult(terms, Activity.RESULT_OK, null)

        // The click is retried until StartApp.click reports success, which covers the categories
        // still loading.
        waitUntil { StartApp.click(activity, activity.getString(R.string.pot_category_birthday)) }
        val beneficiary = next()
        assertEquals(UserSelectionActivity::class.java.name, beneficiary?.component?.className)
        shadowOf(activity).receiveResult(beneficiary, Activity.RESULT_OK,
            Intent().putExtra("user_beneficiary_result_key", UserSelectionMetadata(usersIncluded = listOf("m2"))))
        val form = next()
        assertEquals(CustomizePotActivity::class.java.name, form?.component?.className)
        assertEquals(PotCategory.BIRTHDAY, form?.getParcelableExtra<PotCategorySettings>("pot_category_extra")?.category)
        // The form receives prog1, the only program in the memberships response.
        assertEquals("prog1", form?.getStringExtra("selected_team_id_extra"))
    }

    /**
     * Rotating the pot creation screen while the beneficiary screen it opened is shown opens that screen no second
     * time; the category list stays shown, and picking a category again opens it once more.
     */
    @Test
    fun rotatingThePotCreationScreenOpensTheBeneficiaryScreenOnce() {
        // With this Cgps value no terms screen comes first, and clicking a category opens the
        // beneficiary screen directly.
        runBlocking { GlobalContext.get().get<UserSessionManager>().saveUser(signedInUser.copy(cgps = Cgps(null, null, null, true, null, null, null))) }
        waitUntil { !GlobalContext.get().get<ProgramService>().observePrograms().value.isNullOrEmpty() }
        val controller = Robolectric.buildActivity(PotCreationActivity::class.java,
            PotCreationActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup()
        // next reads controller.get() on every call, because recreate replaces the activity
        // instance.
        fun next(): Intent? { var started: Intent? = null; waitUntil { started = shadowOf(controller.get()).nextStartedActivity; started != null }; return started }
        waitUntil { StartApp.click(controller.get(), controller.get().getString(R.string.pot_category_birthday)) }
        assertEquals(UserSelectionActivity::class.java.name, next()?.component?.className)

        // recreate destroys the activity and builds a new one, as on rotation.
        controller.recreate()
        // Running the main looper for a second lets any work posted after recreation run before
        // checking that nothing was started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        // A visible fragment container means the category list is still shown after recreation.
        assertEquals(android.view.View.VISIBLE, controller.get().requireViewById<android.view.View>(R.id.fragmentContainer).visibility)
        waitUntil { StartApp.click(controller.get(), controller.get().getString(R.string.pot_category_birthday)) }
        assertEquals(UserSelectionActivity::class.java.name, next()?.component?.className)
    }

    @Test
    fun customiseAnExistingPot() {
        // Decoded with the app's own Json setup, so the view model receives the same
        // SocialActivity the server JSON would give.
        val activity = JsonProvider().createJson().decodeFromString(SocialActivity.serializer(), pot)
        val (viewModel, events) = viewModel(activity, null, null, null)
        // A non-null name marks the form as filled from the existing pot.
        waitUntil { viewModel.screenState.value.formState.potName != null }

        // The form shows the pot as it stands, and saving sends the edited pot (PUT v1/activities/a1).
        assertEquals("Gift for Bo", viewModel.screenState.value.formState.potName)
        viewModel.setPotDescription("For the 24th")
        viewModel.onSubmitClick()
        waitUntil { events.any { it is Event2.SocialActivityOpened } }
        // single also checks that saving sent exactly one PUT.
        val update = requests.single { it.method == "PUT" }
        assertEquals("/api/v1/activities/a1", update.path)
        assertTrue(update.body.readUtf8().contains("For the 24th"))
    }

    @Test
    fun pickAPotDeadline() {
        // The deadline carries milliseconds and an offset, and it must come back unchanged below.
        val intent = DeadlineActivity.createIntent(RuntimeEnvironment.getApplication(), "2026-12-24T18:00:00.000+01:00")
        val activity = Robolectric.buildActivity(DeadlineActivity::class.java, intent).setup().get()

        // The deadline screen shows the pot's deadline as a full date, and confirming hands it back to the pot form.
        assertTrue(activity.requireViewById<TextView>(R.id.deadlineTxt).text.contains("24"))
        // The looper is run first so that work the screen posted is done before the button is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        activity.requireViewById<TextView>(R.id.bottomButton).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Confirming without changes returns the same deadline string under the "deadline" extra.
        assertEquals("2026-12-24T18:00:00.000+01:00", shadowOf(activity).resultIntent.getStringExtra("deadline"))
    }
}
