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

/** Adding a card to a ready wallet from the card list (a class of its own: koin-compose keeps the first Koin for the JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardWalletJobTest : CardJobsBase() {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun addCardToSamsungPayFromTheList() {
        // The device's Samsung Pay is ready.
        SamsungPay.status = 2
        val screen = cardListScreen()
        awaitValue { StartApp.click(screen, app.getString(StringResources.cardActionSamsungPay)).takeIf { it } }

        // The wallet onboarding offers Samsung Pay alone; its button issues the card's token (sealed) for the wallet.
        val add = app.getString(StringResources.ResourceIds.brandedButtonText)
        awaitValue { StartApp.screenText(screen).takeIf { app.getString(StringResources.xpaySetupSamsungOnlyTitle) in it && add in it } }
        StartApp.screenshot(screen, File("target/card-xpay-onboarding.png"))
        StartApp.click(screen, add)
        val credentials = awaitValue { recorded.firstOrNull { it.path!!.endsWith("/generate_digitalisation_credentials") } }
        assertEquals("123456", credentials.getHeader("X-Device-OTP"))
        // The card is in the wallet, and the onboarding confirms it.
        val added = app.getString(StringResources.ResourceIds.samsungWalletConfirmationTitle)
        awaitValue { StartApp.screenText(screen).takeIf { added in it && CardManager.cards.size == 1 } }
    }
}
