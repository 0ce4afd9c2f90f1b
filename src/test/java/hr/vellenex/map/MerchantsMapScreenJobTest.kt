/*
 * Opens the merchants map activity with the bottom-bar source, on the app's Koin modules and a
 * MockWebServer that answers only the favourites list. The test checks that the favourites reach
 * the list sheet and that tapping Filters brings the filters up. Taps go through Compose semantics
 * rather than touch events: clickOn walks the view tree for Compose roots, collects every
 * semantics node and invokes the click action of the matching one.
 */
package hr.vellenex.map

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import hr.vellenex.client.StartApp
import hr.vellenex.client.waitUntil
import hr.vellenex.core.zalretor.EvviNo
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The merchants map from the app's screen, in a class of its own: koin-compose keeps the first Koin's root scope for the JVM, and
 * each test class runs in a fresh one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MerchantsMapScreenJobTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * The map activity opens with its overlay and the user's favourites in the list sheet, and the overlay's Filters
     * button opens the filters in the full-screen sheet.
     */
    @Test
    fun openTheMerchantsMapAndItsFilters() {
        // Only the favourites list is answered; searches and the session's calls get 404.
        server.answer(
            "GET /api/v0/user/places/favorites" to MockResponse().setBody(
                """{"previous_offset":null,"next_offset":null,"items_count":1,"items":[${placeJson("p2", "Le Marais", favorite = true)}]}"""
            ),
        )
        startPlacesKoin(server)
        val intent = EvviNoActivity.newIntent(RuntimeEnvironment.getApplication(), EvviNo.Source.BOTTOM_BAR, null)
        val activity = Robolectric.buildActivity(EvviNoActivity::class.java, intent).setup().get()
        waitUntil { "Le Marais" in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), "Merchants map" in StartApp.screenText(activity))
        // The filters are not yet on screen, so their appearance after the click shows that the
        // click opened them.
        assertTrue("Filters apply" !in StartApp.screenText(activity))

        clickOn(activity, "Filters")
        waitUntil { "Filters apply" in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), "Filters apply" in StartApp.screenText(activity))
    }

    /**
     * In the unmerged tree a button's label sits in its child text nodes, so the match looks one
     * level down. last takes the final match in tree order and throws NoSuchElementException if
     * nothing matches.
     */
    private fun clickOn(activity: Activity, label: String) {
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { nodes += node; node.children.forEach(::walk) }
        fun walk(view: View) {
            // A Compose root is also a ViewGroup, so both branches can run for the same view.
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        nodes.last { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                label in node.children.flatMap { child -> child.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
