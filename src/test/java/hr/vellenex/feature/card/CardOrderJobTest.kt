package hr.vellenex.feature.card

import app.resources2.StringResources
import card.CardManager
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import hr.vellenex.client.StartApp
import hr.vellenex.feature.card.add.OrderCardActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Ordering a card from the card list (a class of its own: koin-compose keeps the first Koin for the JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardOrderJobTest : CardJobsBase() {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun orderACardFromTheList() {
        // A virtual card, and the user may order a card.
        card = card(blockedAt = null).replace("\"MAIN\"", "\"VIRTUAL\"")
        orderable = true
        val screen = cardListScreen()

        // The list draws the card-ordering onboarding.
        awaitValue { StartApp.click(screen, app.getString(StringResources.cardActionOrderCard)).takeIf { it } }
        val order = app.getString(StringResources.ResourceIds.cardAdvantagesOrderButton)
        awaitValue { StartApp.screenText(screen).takeIf { order in it } }
        StartApp.screenshot(screen, File("target/card-order-onboarding.png"))

        // Its order button loads the order settings and opens the order with them.
        StartApp.click(screen, order)
        awaitRequest("GET /api/v0/users/me/orders/settings")
        val opened = awaitValue { shadowOf(app).nextStartedActivity }
        assertEquals(OrderCardActivity::class.java.name, opened.component?.className)
    }
}
