/*
 * Runs pulse survey flows for campaign c1 end to end against a MockWebServer. Before each test the
 * server starts with a dispatcher that answers the user-survey, the two answer, the summary and
 * the current-mate endpoints, and Koin starts around it; after each test both stop. View-model
 * tests take their objects from the global Koin context, follow state through a flow or LiveData,
 * and use waitUntil to wait out each asynchronous step before checking what was posted back with
 * answerBody. Activity tests build PulseActivity from the pulse module's intent and check which
 * fragment holds the content frame. String helpers build the JSON fixtures, so every test works on
 * the same two-question survey.
 */
package pulse

import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import android.app.Application
import answers.AudienceItem
import answers.CampaignResultsViewModel
import app.serialization.JsonProvider
import app.survey.scale.ScaleQuestionViewModel
import app.wallet3.CgpsRepository
import hr.vellenex.core.remotemodels.survey.APISurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyQuestion
import hr.vellenex.pulse.view.PulseViewModel
import hr.vellenex.pulse.view.PulseViewModel.PulseSurveyState
import hr.vellenex.pulse.view.questions.MelvoVel
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import melvovel.AnswerCorrectness
import melvovel.QuizResultViewModel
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
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import questionnaire.PickItem
import questionnaire.PickQuestionViewModel
import app.navigation.PulseDestination
import app.pulse.PulseModule
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.User
import kotlinx.coroutines.runBlocking
import hr.vellenex.client.R
import hr.vellenex.pulse.view.PulseActivity
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import android.view.View
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import androidx.core.view.isVisible
import org.robolectric.Robolectric
import questionnaire.PickQuestionFragment
import hr.vellenex.pulse.view.PulseInformationBottomSheetFragment
import android.view.KeyEvent
import app.resources2.StringResources.ResourceIds
import app.survey.scale.ScaleQuestionFragment
import hr.vellenex.client.StartApp

/**
 * Pulse survey jobs through the view models of the app's pulse module, on the domain survey repository and the
 * ENGAGEMENT API, the environment's server pointed at a MockWebServer; the user has accepted the social terms.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PulseJobsTest {
    /**
     * Each test gets a fresh server, because JUnit builds a new instance of the class per test;
     * start and tearDown open and close it.
     */
    private val server = MockWebServer()
    /**
     * Only the quiz test uses this, to decode a SurveyQuestion from the same JSON the server would
     * send.
     */
    private val json = JsonProvider().createJson()
    /**
     * Builds one raw option. Null arguments are written as JSON null, so pick options carry no
     * scale_value and no is_correct.
     */
    private fun option(id: String, label: String, value: Int?, correct: Boolean?) =
        """{"id":"$id","label":"$label","position":0,"scale_value":$value,"is_correct":$correct}"""
    /**
     * Builds a required question of survey s1 whose raw_options array is the given comma-joined
     * option JSON.
     */
    private fun question(id: String, type: String, options: String) = """{"id":"$id","type":"$type","label":"Label $id",
        "raw_options":[$options],"is_optional":false,"position":0,"comment_requirement":"OPTIONAL","survey_id":"s1"}"""
    /**
     * Question q1, a single pick with options o1 and o2, is also the survey's first question.
     */
    private val pick = question("q1", "SINGLE_PICK", option("o1", "Good", null, null) + "," + option("o2", "Bad", null, null))
    /**
     * Question q2 has scale values 5 and 1, and the scale test expects the range 1 to 5 from them.
     */
    private val scale = question("q2", "SCALE", option("o5", "Great", 5, null) + "," + option("o0", "Awful", 1, null))
    /**
     * User survey us1 for campaign c1 holds two questions and starts on q1. The thank_message and
     * the null intro_message are read by later tests; the intro test rewrites that null by exact
     * text match.
     */
    private val survey = """{"id":"us1","campaign_id":"c1","status":"IN_PROGRESS","survey":{"id":"s1","name":"Weekly",
        "intro_message":null,"thank_message":"Thanks!","is_anonymous":false,"has_user_benchmark_after_filled":true},
        "questions":[$pick,$scale],"next":{"question":$pick}}"""

    /**
     * Runs before each test, so every test starts with a running server and a Koin graph pointed
     * at it.
     */
    @Before
    fun start() {
        // Routing uses only the encoded path, so the method and the query string are ignored. Any
        // path not listed gets a 404.
        server.dispatcher = object : Dispatcher() {
            // The q1 answer carries q2 as its next question, and the q2 answer carries no next, so
            // the survey ends after two answers.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/api/v1/campaigns/c1/user-survey" -> MockResponse().setBody(survey)
                "/api/v1/campaigns/c1/questions/q1/answer" -> MockResponse().setBody("""{"id":"a1","question_id":"q1","next":{"question":$scale}}""")
                "/api/v1/campaigns/c1/questions/q2/answer" -> MockResponse().setBody("""{"id":"a2","question_id":"q2"}""")
                "/api/v1/campaigns/c1/summary" -> MockResponse().setBody("""{"stats":{"total":10,"SENT":10,"IN_PROGRESS":0,"COMPLETED":4,"INACTIVE":0},
                    "questions":[{"id":"q1","type":"SINGLE_PICK","label":"Label q1","is_optional":false,
                      "raw_options":[${option("o1", "Good", null, null)},${option("o2", "Bad", null, null)}],
                      "answer":{"raw_selected_options":[{"question_option_id":"o1"}]},
                      "results":{"total":{"count":4},"drilldown":[{"value":"Good","count":3},{"value":"Bad","count":1}]}}]}""")
                "/api/v0/mates/me" -> MockResponse().setBody("""{"mate":{"id":"m1","first_name":"Ana"}}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        // The dispatcher is set before start, so no request can reach the server without it.
        server.start()
        // A dynamic proxy implements CgpsRepository: hasCgpsAccepted returns true and every other
        // method returns null.
        val accepted = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CgpsRepository::class.java)) { _, method, _ ->
            if (method.name == "hasCgpsAccepted") true else null
        } as CgpsRepository
        // The proxy is passed as an extra Koin module, so code that asks for CgpsRepository gets
        // the accepted state.
        startAppKoin(server, module {
            single { accepted }
        })
    }

    /**
     * Runs after each test.
     */
    @After
    fun tearDown() {
        // Koin is stopped first, so the next test can start a new global context.
        stopKoin()
        // Shuts the server down once Koin no longer points at it.
        server.shutdown()
    }

    /**
     * Reads recorded requests until one matches the path. Requests on other paths are consumed and
     * dropped along the way. When no request arrives within 5 seconds, takeRequest returns null,
     * which ends the sequence, and first then throws.
     */
    private fun answerBody(path: String) =
        generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.first { it.path == path }.body.readUtf8()

    /**
     * Answers both questions through their own view models and checks each posted body and the
     * survey's end state.
     */
    @Test
    fun answerAPulseSurveyWithAPickAndAScaleQuestion() {
        // Uses the global context started in start, not a context of its own.
        val koin = GlobalContext.get()
        // The view model for campaign c1; its second parameter is null.
        val pulse = koin.get<PulseViewModel> { parametersOf("c1", null) }
        // Holds the latest screen state. The collector writes it and the waits read it.
        var state: PulseSurveyState? = null
        // The Unconfined dispatcher runs the collector at once in the calling thread, so state
        // follows each emission without a dispatcher of its own.
        CoroutineScope(Dispatchers.Unconfined).launch { pulse.screenState.collect { state = it } }
        // Blocks until the survey has loaded from the user-survey response.
        waitUntil { state is PulseSurveyState.Survey }

        // The first state is on q1, the "next" question of the survey JSON.
        val first = state as PulseSurveyState.Survey
        val pickQuestion = first.currentQuestion as MelvoVel.PickQuestion
        // SINGLE_PICK becomes the SINGLE pick mode.
        assertEquals(MelvoVel.PickQuestion.PickMode.SINGLE, pickQuestion.type)
        // The survey has two questions and is on the first of them, so the expected progress is
        // 0.5.
        assertEquals(0.5f, first.progress)
        // The pick view model for q1; its second parameter here is false.
        val picker = koin.get<PickQuestionViewModel> { parametersOf(pickQuestion, false) }
        // Selects o1 and adds a comment before submitting, so both appear in the posted body.
        picker.toggleItem(PickItem.SinglePickItem("o1", "Good", false))
        picker.updateComment("Calm week")
        picker.submitAnswer()
        // The body holds the comment first, then the selected option ids.
        assertEquals("""{"comment":"Calm week","selected_question_option_ids":["o1"]}""", answerBody("/api/v1/campaigns/c1/questions/q1/answer"))

        // The answer's next question follows: a scale from 1 to 5, the last of the survey.
        waitUntil { (state as? PulseSurveyState.Survey)?.currentQuestion is MelvoVel.ScaleQuestion }
        // After the wait, the state holds q2, taken from the q1 answer's next question.
        val second = state as PulseSurveyState.Survey
        val scaleQuestion = second.currentQuestion as MelvoVel.ScaleQuestion
        // Checks the scale's lower bound, its top value and that q2 is flagged as the last
        // question.
        assertEquals(listOf(1, 5, true), listOf(scaleQuestion.minScale, scaleQuestion.scaleNumber, second.isLastQuestion))
        // The scale view model for q2; its second parameter here is true.
        val scaler = koin.get<ScaleQuestionViewModel> { parametersOf(scaleQuestion, true) }
        // Value 5 is option o5 in the fixture.
        scaler.onScaleSelected(5)
        scaler.submitAnswer()
        // No comment was entered, so the comment goes out as an empty string, and value 5 is
        // posted as o5.
        assertEquals("""{"comment":"","selected_question_option_ids":["o5"]}""", answerBody("/api/v1/campaigns/c1/questions/q2/answer"))

        // No next question: the survey ends with the admin's message and its results offered.
        waitUntil { state is PulseSurveyState.EndOfSurvey }
        // The end state holds the campaign id and the survey's thank_message "Thanks!" along with
        // three flags.
        assertEquals(PulseSurveyState.EndOfSurvey("c1", "Thanks!", true, false, false), state)
    }

    /** Opens campaign c1 through the pulse navigator, signed in as Ana, and waits for its first question. */
    private fun openCampaign(): PulseActivity {
        // The pick screen marks answers with the signed-in user's avatar.
        runBlocking {
            // Saves the user inside runBlocking, so the session holds the user before the activity
            // is built.
            GlobalContext.get().get<UserSessionManager>().saveUser(
                User(1, "ana@example.com", "u1", null, "Ana", "Horvat", null, null, null, null, null, false, null, companies = null, cgps = null)
            )
        }
        // Builds the intent through the pulse module's provider for PulseDestination("c1"), as the
        // app's navigation does.
        val intent = PulseModule(RuntimeEnvironment.getApplication()).pulseProvider(PulseDestination("c1")).getIntent()
        // setup drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(PulseActivity::class.java, intent).setup().get()
        // The pick fragment shows up only once the user-survey response has loaded q1.
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.contentFrame) is PickQuestionFragment }
        return activity
    }

    /**
     * Checks that navigation lands on the first question.
     */
    @Test
    fun pulseNavigatorOpensTheCampaignOnItsFirstQuestion() {
        // openCampaign already waits for the pick fragment, so the assertion below holds once it
        // returns.
        val activity = openCampaign()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentFrame) is PickQuestionFragment)
    }

    /** The information icon of a survey with an intro opens the information sheet over the open question. */
    @Test
    fun theInformationIconShowsTheSurveysIntro() {
        // Keeps the default dispatcher, so every path except the user-survey one is still answered
        // by it.
        val answers = server.dispatcher
        // Replaces only the survey body, swapping its null intro_message for a text.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.requestUrl!!.encodedPath != "/api/v1/campaigns/c1/user-survey") answers.dispatch(request)
                else MockResponse().setBody(survey.replace("\"intro_message\":null", "\"intro_message\":\"Tell us about your week\""))
        }
        // The campaign opens on a survey that now has an intro.
        val activity = openCampaign()
        // The information icon, looked up by id.
        val information = activity.requireViewById<View>(R.id.secondImage)
        // The icon is expected to be visible because the survey now has an intro.
        assertTrue(information.isVisible)

        // The phone has been on for longer than the icon's debounce (600 ms) before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The click runs on the main thread after the looper has moved past the debounce.
        information.performClick()
        // The sheet is looked up by the tag "informationTag" once the fragment manager has added
        // it.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("informationTag") != null }
        assertTrue(activity.supportFragmentManager.findFragmentByTag("informationTag") is PulseInformationBottomSheetFragment)
        // The sheet opens over the survey, and the activity does not close.
        assertFalse(activity.isFinishing)
    }

    /** The back key on the second question shows the first question again, and the survey stays open. */
    @Test
    fun backOnTheSecondQuestionShowsTheFirstAgain() {
        // Starts on q1 as the signed-in user.
        val activity = openCampaign()
        // The click is retried until it succeeds, which waits for the "Good" option to appear.
        waitUntil { StartApp.click(activity, "Good") }
        // The next-question button is found by its localized label.
        waitUntil { StartApp.click(activity, activity.getString(ResourceIds.label_next_question)) }
        // The scale fragment appears after the q1 answer returns q2.
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.contentFrame) is ScaleQuestionFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentFrame) is ScaleQuestionFragment)

        // Sends a full back press, key down and then key up, as a device would.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // Back leads to q1's pick fragment again.
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.contentFrame) is PickQuestionFragment }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.contentFrame) is PickQuestionFragment)
        // Back moves to the previous question and does not close the activity.
        assertFalse(activity.isFinishing)
    }

    /**
     * Grades quiz answers against a question whose correct options are a and b and whose wrong
     * option is c.
     */
    @Test
    fun quizResultTellsCorrectPartialAndWrongAnswers() {
        // The quiz view model is taken from Koin with no parameters.
        val quiz = GlobalContext.get().get<QuizResultViewModel>()
        // Decodes the question from the same option JSON the server fixtures use, with is_correct
        // set on each option.
        val question = json.decodeFromString(SurveyQuestion.serializer(), question("q3", "QUIZ",
            option("a", "Paris", null, true) + "," + option("b", "Lyon", null, true) + "," + option("c", "Nice", null, false)))
        // Builds an answer from option ids alone, with null as its second argument.
        val answer = { ids: List<String> -> APISurveyAnswer.ofOptionIds(ids, null) }
        // Both correct options in reverse order still count as correct, so order does not matter.
        assertEquals(AnswerCorrectness.CORRECT, quiz.createScreenState(question, answer(listOf("b", "a"))).answerStatus)
        // One correct and one wrong option give a partially correct answer.
        val partial = quiz.createScreenState(question, answer(listOf("a", "c")))
        // The correct answers are listed by label, in the options' order: Paris, then Lyon.
        assertEquals(AnswerCorrectness.PARTIALLY_CORRECT to listOf("Paris", "Lyon"), partial.answerStatus to partial.correctAnswers)
        // Only the wrong option gives an incorrect answer.
        assertEquals(AnswerCorrectness.INCORRECT, quiz.createScreenState(question, answer(listOf("c"))).answerStatus)
    }

    /**
     * Builds the results list from the summary and the current mate.
     */
    @Test
    fun campaignResultsListTheAudienceAnswers() {
        // The parameters repeat the campaign, the message and two of the flags from the end of the
        // survey.
        val results = GlobalContext.get().get<CampaignResultsViewModel> { parametersOf("c1", "Thanks!", true, false) }
        var items: List<AudienceItem> = emptyList()
        // observeForever needs no lifecycle owner, so the LiveData is collected without an
        // activity.
        results.results.observeForever { items = it }
        // The summary and the signed-in mate are two fetches.
        waitUntil { (items.firstOrNull() as? AudienceItem.Header)?.mate != null }

        // The header carries the message passed in and the mate loaded from the mates/me response.
        val header = items.first() as AudienceItem.Header
        assertEquals("Thanks!", header.message)
        assertEquals("m1", header.mate?.uuid)
        // q1's label follows the header as a question item.
        assertEquals(AudienceItem.QuestionItem("Label q1"), items[1])
        // Maps each pick row to its label, its percentage and whether the user chose it.
        val picks = items.filterIsInstance<AudienceItem.PickAnswerItem>().map { Triple(it.label, it.percentChoice, it.isSelected) }
        // The drilldown counts 3 and 1 out of a total of 4 give 75 and 25 percent; o1 was the
        // user's answer, so Good is marked selected.
        assertEquals(listOf(Triple("Good", 75, true), Triple("Bad", 25, false)), picks)
        // The list ends with the total count of 4 from the summary results.
        assertEquals(AudienceItem.AnswerDetail(4, false), items.last())
    }
}
