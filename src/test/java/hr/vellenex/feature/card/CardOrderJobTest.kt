package hr.vellenex.feature.card

import app.resources2.StringResources
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import hr.vellenex.client.StartApp
import hr.vellenex.feature.card.add.OrderCardActivity
import java.io.File
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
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

        // The order opens on the shipping address (the last one, filled in); its submit leads to the summary.
        val ordering = Robolectric.buildActivity(OrderCardActivity::class.java, opened).setup().get()
        val submit = app.getString(StringResources.ResourceIds.cardShippingSubmit)
        awaitValue { StartApp.screenText(ordering).takeIf { "Ilica 1" in it && submit in it } }
        StartApp.click(ordering, submit)
        val delivery = app.getString(StringResources.orderCardSummaryDelivery)
        awaitValue { StartApp.screenText(ordering).takeIf { delivery in it } }
        StartApp.screenshot(ordering, File("target/card-order-summary.png"))
        // The delivery title reads beside its day chip: two lines at most, not a letter a line.
        val title = StartApp.composeRoot(ordering.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode.find(delivery)!!
        val layout = mutableListOf<TextLayoutResult>().also { title.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()
        assertTrue("${layout.lineCount} lines", layout.lineCount <= 2)
    }

    private fun SemanticsNode.find(text: String): SemanticsNode? =
        takeIf { config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true } ?: children.firstNotNullOfOrNull { it.find(text) }
}
