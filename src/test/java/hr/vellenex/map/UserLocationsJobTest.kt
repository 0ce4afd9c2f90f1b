/*
 * Opens the merchants map from the bottom bar and, through its search field, reaches the
 * saved-addresses list served by a MockWebServer. It then deletes the one address through its
 * row's options and checks the DELETE the server received. Every action goes through Compose
 * semantics. nodes flattens every Compose root under the window into one list, texts gathers a
 * node's own text and its descendants' text, and clickOn invokes the click action of the last node
 * that matches.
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The saved addresses, opened from the map's search bar, with the places server on MockWebServer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserLocationsJobTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /** The map's search bar lists my saved addresses; one deleted from its actions leaves the server's list. */
    @Test
    fun listMySavedAddressesAndDeleteOne() {
        // The server holds one saved address, l1, and answers 204 to its deletion; other requests
        // get 404.
        server.answer(
            "GET /api/v0/user/locations" to MockResponse().setBody(
                """{"previous_offset":null,"next_offset":null,"items_count":1,"items":[{"uuid":"l1","name":"Bureau",
                "google_place_id":"g1","formatted_address":"5 avenue de l'Opera, Paris","created_at":"2024-01-01",
                "updated_at":"2024-01-01","is_default":false,"is_locked":false,"position":{"latitude":48.86,"longitude":2.33}}]}"""
            ),
            "DELETE /api/v0/user/locations/l1" to MockResponse().setResponseCode(204),
        )
        startPlacesKoin(server)
        val intent = EvviNoActivity.newIntent(RuntimeEnvironment.getApplication(), EvviNo.Source.BOTTOM_BAR, null)
        val activity = Robolectric.buildActivity(EvviNoActivity::class.java, intent).setup().get()
        waitUntil { "Merchants map" in StartApp.screenText(activity) }

        // The search bar is found as the clickable node that holds editable text, and clicking it
        // brings up the saved addresses.
        clickOn(activity) { it.config.getOrNull(SemanticsProperties.EditableText) != null }
        waitUntil { "Bureau" in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), "5 avenue de l'Opera, Paris" in StartApp.screenText(activity))

        // The row's options button is the one clickable without text after the row.
        val row = nodes(activity).last { "Bureau" in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
        // A node matches when its grandparent is the row's parent, which puts it one level inside
        // the row or one of the row's siblings, and when it has no text anywhere beneath it.
        clickOn(activity) { it.parent?.parent?.id == row.parent?.id && it.id != row.id && it.texts().isEmpty() }
        waitUntil { "User location delete" in StartApp.screenText(activity) }
        // The delete action is found by its label inside the menu that the options button opened.
        clickOn(activity) { "User location delete" in it.texts() }

        // Only the first DELETE is compared, so a DELETE to any other path fails the test instead
        // of being skipped.
        assertEquals("DELETE /api/v0/user/locations/l1", generateSequence { server.takePlacesRequest() }
            .first { it.method == "DELETE" }.let { "${it.method} ${it.path}" })
    }

    /**
     * The node's own text comes first, then each child's text in order, all the way down.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { nodes += node; node.children.forEach(::walk) }
        fun walk(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return nodes
    }

    /**
     * This throws NoSuchElementException when no clickable node matches. The click runs on the
     * calling thread, and its effects show only after the looper turns.
     */
    private fun clickOn(activity: Activity, which: (SemanticsNode) -> Boolean) =
        nodes(activity).last { it.config.getOrNull(SemanticsActions.OnClick) != null && which(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
}
