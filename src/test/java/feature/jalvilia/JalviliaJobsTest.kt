/*
 * Drives the recipe questionnaire, suggestion list, recipe detail and recipe home through objects
 * from the app's Koin graph, with a MockWebServer answering the recipe server's three routes.
 * start() installs the routing dispatcher, starts the server and builds the graph around it.
 * tearDown() undoes both. State changes arrive asynchronously, so the tests poll view-model state
 * with waitUntil instead of asserting right after each call.
 */
package feature.jalvilia

import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import android.app.Application
import app.common.StringValue
import app.config.EnvironmentConfig
import app.home2.HomeIntentProvider
import app.onboarding3.HomeViewModel
import app.resources2.StringResources
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import hr.vellenex.feature.jalvilia.home.JalviliaHomeActivity
import org.robolectric.Robolectric
import app.recipe.Answer
import hr.vellenex.feature.jalvilia.questions.QuestionEvent
import hr.vellenex.feature.jalvilia.questions.QuestionsViewModelBase
import hr.vellenex.feature.jalvilia.uiobject.RecipeListItem
import jalvilia.recipe.RecipeViewModel
import jalvilia.recipes.screen.RecipesViewModel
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The recipe questionnaire's jobs through the view models that the app's Koin modules build (the Jalvilia module with
 * its own client), the Jalvilia server answered by a MockWebServer. The environment points at that server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JalviliaJobsTest {
    private val server = MockWebServer()
    /**
     * Answer ids are the question id with 1 or 2 appended as text, so question 1 offers responses
     * 11 and 12; picking B therefore submits id 12.
     */
    private fun question(id: Int, type: String) = """{"id":$id,"text":"Question $id","skippable":false,"type":"$type",
        "responses":[{"id":${id}1,"nutritionDetails":null,"text":"A"},{"id":${id}2,"nutritionDetails":null,"text":"B"}]}"""
    /**
     * One unit serves two persons and holds 100 of the only ingredient. The equivalence ranges
     * 0–150 and 151–400 decide which label the scaled quantity shows.
     */
    private val recipe = """{"id":7,"name":{"fr":"Ratatouille"},"description":{"fr":"Legumes"},"unitName":null,
        "cookingTime":1800,"bakingTime":600,"restTime":0,"numberOfPersonsForOneUnit":2,"tools":[],"toolsForOneUnit":[],
        "ingredients":[{"id":1,"quantityForOneUnit":100,"ingredient":{"id":3,"name":{"singular":{"fr":"tomate"},"plural":{"fr":"tomates"}},
          "imagePath":null,"kcalFor100g":null,"carbohydrates":null,"fat":null,"protein":null,
          "quantityEquivalences":[{"minimum":0,"maximum":150,"label":{"fr":"1 tomate"}},{"minimum":151,"maximum":400,"label":{"fr":"3 tomates"}}]}}],
        "kcalForOneUnit":800.0,"customizableIngredientsGroups":[],"steps":[{"id":1,"name":{"fr":"Couper"},"text":{"fr":"Couper les legumes"},
          "ingredients":[],"timer":null,"timerEndedText":null,"reminder":null,"images":[]}],"images":[{"position":0,"path":"http://img/7.png"}],"premium":false}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            // Routes on the encoded path only, so query parameters such as the API key never
            // affect the match; any other path gets a 404.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/" -> MockResponse().setBody("""{"question":${question(1, "singleChoice")}}""")
                "/questions/respond" -> MockResponse().setBody(
                    """{"results":[{"recipe":{"id":7,"name":"Ratatouille","description":"Legumes","images":[{"position":0,"path":"http://img/7.png"}],"cookingTime":30,"bakingTime":25}}]}""")
                "/recipes/7" -> MockResponse().setBody(recipe)
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // The graph is built after the server is listening, with the server handed to it.
        startAppKoin(server)
    }

    @After
    fun tearDown() {
        // Koin's global context is cleared before the server goes, so the next test's startAppKoin
        // can start a fresh graph.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun recipeHomeShowsTheOnboardingUntilItIsDismissed() {
        val home = GlobalContext.get().get<HomeViewModel>()
        assertTrue(home.state.value.isShowingOnboarding)
        home.dismissOnboarding()
        // The dismissal lands asynchronously, so the flag is polled rather than read once.
        waitUntil { !home.state.value.isShowingOnboarding }
        // Once dismissed, the home opens without the onboarding; it can be replayed.
        val next = GlobalContext.get().get<HomeViewModel>()
        // A HomeViewModel obtained after the dismissal must start without the onboarding.
        assertFalse(next.state.value.isShowingOnboarding)
        next.showOnboarding()
        waitUntil { next.state.value.isShowingOnboarding }
    }

    @Test
    fun recipeHomeOpensThroughItsNavigator() {
        val intent = HomeIntentProvider(RuntimeEnvironment.getApplication()).intentFactory().getIntent()
        val activity = Robolectric.buildActivity(JalviliaHomeActivity::class.java, intent).setup().get()
        // Collects every Text semantics value of a Compose node and all its descendants, depth
        // first.
        fun texts(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)
        // Walks the Android view tree, descending into child views and, at each Compose root, into
        // its unmerged semantics tree.
        fun texts(view: android.view.View): List<String> =
            (if (view is ViewRootForTest) texts(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
                (if (view is android.view.ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList())
        val title = activity.getString(StringResources.jalvilia_home_title)
        // Composition and layout run after setup, so the title is awaited before the final check.
        waitUntil { title in texts(activity.window.decorView) }
        assertTrue(title in texts(activity.window.decorView))
    }

    @Test
    fun answeringTheQuestionsLeadsToRecipes() {
        val questions = GlobalContext.get().get<QuestionsViewModelBase>()
        val events = mutableListOf<QuestionEvent>()
        // Collection starts on an unconfined dispatcher before startQuiz, so an event emitted on
        // any thread is added at once and none is missed.
        CoroutineScope(Dispatchers.Unconfined).launch { questions.events.collect { events.add(it) } }

        questions.startQuiz()
        waitUntil { questions.uiState.value.questions.isNotEmpty() }
        // single() also asserts that the server's one question became exactly one entry.
        val first = questions.uiState.value.questions.single()
        assertEquals("Question 1", first.title)
        // The call carries the environment's API key for the recipe server.
        assertEquals("apikey=${GlobalContext.get().get<EnvironmentConfig>().jalviliaApiKey}", server.takeRequest().requestUrl!!.query!!.substringAfter("&"))

        // A single choice keeps one answer: picking B after A leaves B alone.
        questions.toggleAnswer(first.answers[0])
        questions.toggleAnswer(first.answers[1])
        // Both answers' selection flags are compared, so a lingering selection of A fails the
        // wait.
        waitUntil { questions.uiState.value.questions.single().answers.map(Answer::isSelected) == listOf(false, true) }
        questions.submitSelection()
        waitUntil { events.isNotEmpty() }

        // The first request was already taken for the API-key check, so this one is the answer
        // submission; the timeout keeps a missing POST from blocking the test.
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("""{"question":{"id":1,"responses":[{"id":12}]}}""", sent.body.readUtf8())
        // single() fails if anything other than exactly one event arrived.
        val recipes = (events.single() as QuestionEvent.ShowRecipes).recipes
        assertEquals(listOf(RecipeListItem(7, "Ratatouille", "Legumes", "http://img/7.png", 25)), recipes)
    }

    @Test
    fun recipeListShowsTheSuggestedRecipes() {
        val suggested = listOf(RecipeListItem(7, "Ratatouille", "Legumes", "http://img/7.png", 25))
        // The suggestions reach the view model as its Koin parameter. The state is read at once,
        // so the list must be in place at construction.
        val list = GlobalContext.get().get<RecipesViewModel> { parametersOf(suggested) }
        assertEquals(suggested, list.state.value.recipes)
    }

    @Test
    fun recipeScalesItsIngredientsWithTheServings() {
        // Id 7 is the one recipe the dispatcher serves.
        val recipe = GlobalContext.get().get<RecipeViewModel> { parametersOf(7) }
        waitUntil { recipe.state.value.recipe != null }
        val detail = recipe.state.value.recipe!!
        assertEquals("Ratatouille", detail.name)
        assertEquals("10 min", detail.preparationTime)
        // 800 kcal for one unit over its two persons gives 400.
        assertEquals(400, detail.kcalForOnePerson)
        // The step name gets its position prepended, so step one reads "1/ Couper".
        assertEquals("1/ Couper", detail.steps.single().name)
        assertEquals(2, detail.personCount)
        // At two persons (one unit) the quantity is 100, inside 0–150, hence "1 tomate".
        assertEquals(StringValue.DynamicString("1 tomate"), detail.ingredients.single().description)

        // Servings go by the recipe's unit (two persons) and stay within one to twelve units.
        recipe.incrementPersons()
        // One increment adds a whole unit of two persons: 2 becomes 4.
        waitUntil { recipe.state.value.recipe!!.personCount == 4 }
        // Two units make 200, inside 151–400, hence "3 tomates".
        assertEquals(StringValue.DynamicString("3 tomates"), recipe.state.value.recipe!!.ingredients.single().description)
        // The first decrement returns to one unit. The second would go below one unit, so the
        // count must still read 2 afterwards.
        recipe.decrementPersons()
        recipe.decrementPersons()
        waitUntil { recipe.state.value.recipe!!.personCount == 2 }
    }
}
