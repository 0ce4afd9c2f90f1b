/*
 * Opens the place picker from the intent its launcher builds, types two letters and presses back
 * twice. The first press only clears the query and keeps the empty state. The second press
 * finishes the activity with RESULT_CANCELED. Koin is started on a MockWebServer so the app's
 * modules have a server to point at.
 */
package hr.vellenex.placepicker

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import app.navigation.PlacePicker
import app.placepicker.PlacePickerIntents
import hr.vellenex.client.waitUntil
import hr.vellenex.map.startPlacesKoin
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The place picker, opened as the navigation hub opens it. Google's Places servers can't be reached here, so the
 * test stays before the first search (three letters): the empty state, and back clearing the query before closing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlacePickerJobTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun openThePickerAndLeaveWithoutAPlace() {
        startPlacesKoin(server)
        // The intent is built through PlacePickerIntents, so the activity receives the extras the
        // app's launcher gives it.
        val intent = PlacePickerIntents(RuntimeEnvironment.getApplication())
            .createPlacePickerLauncher(PlacePicker(onlyEstablishments = false, defaultValueEnable = true, resultKey = "place"))
            .getIntent()
        val activity = Robolectric.buildActivity(PlacePickerActivity::class.java, intent).setup().get()
        val search = activity.findViewById<TextView>(hr.vellenex.client.R.id.searchInput)!!
        val empty = activity.findViewById<View>(hr.vellenex.client.R.id.primaryText)!!
        assertTrue(empty.visibility == View.VISIBLE)

        // Two letters is one short of a search, so nothing is looked up and the empty state should
        // stay.
        search.text = "Pa"
        activity.onBackPressedDispatcher.onBackPressed()
        // The clearing may be posted to the looper, so the test turns it until the field is empty.
        waitUntil { search.text.isEmpty() }
        assertEquals("", search.text.toString())
        assertTrue(empty.visibility == View.VISIBLE)
        // The first back press is used up by the query and must not close the picker.
        assertFalse(activity.isFinishing)

        activity.onBackPressedDispatcher.onBackPressed()
        // finish() sets isFinishing at once, so no wait is needed here. No place was chosen, so
        // the result is RESULT_CANCELED.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
