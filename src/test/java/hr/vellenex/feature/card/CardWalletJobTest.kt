package hr.vellenex.feature.card

import app.resources2.StringResources
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import com.google.android.gms.tapandpay.TapAndPay
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import hr.vellenex.client.activities.googlepay.GooglePayTokenizationLauncherActivity
import hr.vellenex.client.activities.googlepay.TokenizationData
import hr.vellenex.client.activities.googlepay.GooglePayWalletCreationLauncherActivity
import hr.vellenex.client.activities.googlepay.GooglePayWalletCreationLauncherActivity.WalletCreationResult
import hr.vellenex.client.StartApp
import app.wallet.tokenization.CardNetwork
import app.wallet.tokenization.TokenProvider
import hr.vellenex.feature.card.add.OrderCardActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
        // Online payments were switched on for the adding and off after it; the card's lock was left alone.
        val online = "PUT /api/v0/accounts/acc-1/lunchr_cards/card-1/change_online_option?enable_online="
        awaitRequest(online + "false")
        assertEquals(listOf(online + "true", online + "false"), requests().filter { it.startsWith("PUT") })
    }
}

/** Adding a card to Google Pay from the card list (a class of its own: koin-compose keeps the first Koin for the JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardGoogleWalletJobTest : CardJobsBase() {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun addCardToGoogleWalletFromTheList() {
        // The device has NFC, a screen lock and a Google Pay wallet (so none is asked for), and the app's configuration
        // turns Google Pay on.
        val (screen, add) = googleWalletOfferOnTheList()
        StartApp.screenshot(screen, File("target/card-google-wallet.png"))
        StartApp.click(screen, add)

        // The card's digitisation credentials (sealed), online payments on, then Google Pay's screen with the issuer's data.
        val credentials = awaitValue { recorded.firstOrNull { it.path!!.endsWith("/generate_digitalisation_credentials") } }
        assertEquals("123456", credentials.getHeader("X-Device-OTP"))
        awaitRequest("PUT /api/v0/accounts/acc-1/lunchr_cards/card-1/change_online_option?enable_online=true")
        val opened = awaitValue { shadowOf(app).nextStartedActivity }
        assertEquals(GooglePayTokenizationLauncherActivity::class.java.name, opened.component?.className)

        // Google Pay adds the card; the launcher hands its token back to the list, which says so and switches online
        // payments off again.
        val launcher = Robolectric.buildActivity(GooglePayTokenizationLauncherActivity::class.java, opened).setup().get()
        val answer = awaitValue { shadowOf(launcher).takeIf { launcher.isFinishing } }
        shadowOf(screen).receiveResult(opened, answer.resultCode, answer.resultIntent)
        val added = app.getString(StringResources.cardAdded)
        awaitValue { StartApp.screenText(screen).takeIf { added in it } }
        val online = "PUT /api/v0/accounts/acc-1/lunchr_cards/card-1/change_online_option?enable_online="
        awaitRequest(online + "false")
        assertEquals(listOf(online + "true", online + "false"), requests().filter { it.startsWith("PUT") })
    }
}

/** A locked device without a Google Pay wallet is asked for one (its own class: koin-compose keeps the first Koin for the JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardGoogleWalletCreationJobTest : CardJobsBase() {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLockedDeviceWithoutGoogleWalletIsAskedToCreateOne() {
        // The device has NFC and a screen lock but no Google Pay wallet; the app's configuration turns Google Pay on.
        googlePayOnALockedDevice()
        val screen = cardListScreen()
        awaitValue { StartApp.click(screen, app.getString(StringResources.cardActionGooglePay)).takeIf { it } }

        // The offer starts the wallet creation, which asks Google Pay for a wallet; the stand-in answers it is not there.
        val opened = awaitValue { shadowOf(app).nextStartedActivity }
        StartApp.screenshot(screen, File("target/card-google-wallet-creation.png"))
        assertEquals(GooglePayWalletCreationLauncherActivity::class.java.name, opened.component?.className)
        val launcher = Robolectric.buildActivity(GooglePayWalletCreationLauncherActivity::class.java, opened).setup().get()
        val answer = awaitValue { shadowOf(launcher).takeIf { launcher.isFinishing } }
        assertEquals(TapAndPay.TAP_AND_PAY_UNAVAILABLE, answer.resultCode)
        assertEquals(
            WalletCreationResult.Error("TAP_AND_PAY_UNAVAILABLE"),
            answer.resultIntent.getParcelableExtra<WalletCreationResult>("wallet_creation_result"),
        )
    }
}

/** A Visa card goes to Google Pay with Visa's network and token provider (its own class: koin-compose keeps the first Koin for the JVM). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardGoogleWalletVisaJobTest : CardJobsBase() {

    @Test
    fun addAVisaCardToGoogleWalletFromTheList() {
        card = card(blockedAt = null).replace("\"scheme\":\"MASTERCARD\"", "\"scheme\":\"VISA\"")
        val (screen, add) = googleWalletOfferOnTheList()
        StartApp.click(screen, add)

        val opened = awaitValue { shadowOf(app).nextStartedActivity }
        assertEquals(GooglePayTokenizationLauncherActivity::class.java.name, opened.component?.className)
        val data = opened.getParcelableExtra<TokenizationData>(GooglePayTokenizationLauncherActivity.DATA_KEY)!!
        assertEquals(CardNetwork.CARD_NETWORK_VISA, data.cardNetwork)
        assertEquals(TokenProvider.TOKEN_PROVIDER_VISA, data.tokenProvider)
    }
}
