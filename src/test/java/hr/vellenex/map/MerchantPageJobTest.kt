package hr.vellenex.map

import android.app.Application
import app.navigation.Navigator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import hr.vellenex.client.StartApp
import hr.vellenex.client.waitUntil
import java.io.File
import hr.vellenex.core.zalretor.SingleMerchantMap
import hr.vellenex.feature.messaging.idle
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A merchant's page from the app's screen, in a class of its own (koin-compose keeps the first Koin's root scope for the JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MerchantPageJobTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * The merchant that the navigator opens (as the eligibility search's "show on map" does) shows its page in the
     * map's full-screen sheet, also when the place is answered before the screen is drawn; its "suggest an edit" opens
     * the reasons' sheet, and a reason picked is thanked for.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun openAMerchantPageAndSuggestAnEdit() {
        server.answer("GET /api/v0/user/places/p1" to MockResponse().setBody(placeJson("p1", "Chez Paul")))
        startPlacesKoin(server)
        val intent = GlobalContext.get().get<Navigator>().intentFor(SingleMerchantMap("p1"))
        val controller = Robolectric.buildActivity(EvviNoActivity::class.java, intent).create().start()
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<EvviNoFragment>().single()
        idle { EvviNoFragment.getMapViewModelFor(fragment).selectedMerchant.value != null }
        val activity = controller.postCreate(null).resume().visible().get()

        val sheet = EvviNoFragment.getFullScreenBottomSheetBehaviorFor(fragment)
        idle { StartApp.layOut(activity.window.decorView); sheet.state == BottomSheetBehavior.STATE_EXPANDED && "Chez Paul" in StartApp.screenText(activity) }
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        assertTrue(StartApp.screenText(activity).toString(), StartApp.screenText(activity).containsAll(listOf("Chez Paul", "Restaurant")))

        val root = activity.window.decorView
        waitUntil(root) { StartApp.click(activity, "Merchant suggest edit") }
        waitUntil(root) { StartApp.onScreen(activity, "Ineligibility reason bad name") }
        StartApp.screenshot(activity, File("target/merchant-suggest-edit.png"))
        assertTrue(StartApp.screenText(activity).toString(), StartApp.onScreen(activity, "Suggest edit"))
        assertTrue(StartApp.click(activity, "Ineligibility reason bad name"))
        waitUntil(root) { "Merchant action success" in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), "Merchant action success" in StartApp.screenText(activity))
    }
}
