package hr.vellenex.feature.card

import android.os.Looper
import android.view.View
import app.prefs.PreferenceKeys
import hr.vellenex.client.startAppKoin
import hr.vellenex.feature.cardselection.mycards.MyPersonalCardsActivity
import java.time.Duration
import org.robolectric.shadows.ShadowDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.card.list.CardDetailScreenState
import app.card.list.CardInfoItem
import app.card.list.CardItem
import app.payment.card.CardColor
import app.wallet.tokenization.TokenizationEvent
import app.wallet.tokenization.TokenizedEvent
import app.wallet3.PaymentPayload2
import com.google.android.gms.tapandpay.TapAndPay
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import samsungpay.WalletScreenViewModel
import wallet.ui3.WalletButtonStatus
import hr.vellenex.client.activities.googlepay.TokenizationPresenterBase
import hr.vellenex.core.remotemodels.card.CardScheme
import hr.vellenex.core.remotemodels.welrarix.AvailableCardDesign
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import hr.vellenex.core.remotemodels.welrarix.OrderSettings
import hr.vellenex.feature.card.add.OrderCardViewModel
import hr.vellenex.feature.card.topup.TopupViewModel
import hr.vellenex.feature.card.topup.TopupConfigurationActivity
import app.card.navigation.CardNavigation
import app.navigation.TopupConfiguration
import cardorder.BaseCardOrderExitViewModel
import app.card.physical.OrderFlowViewModel
import app.wallet3.ActivationState
import app.wallet3.WelraRixService
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import hr.vellenex.feature.card.add.OrderFlowState
import kotlinx.coroutines.runBlocking
import activation.ui.ActivationStatus
import app.result.Ok
import app.wallet3.CardActionController
import app.wallet3.CardService
import app.wallet3.CgpsRepository
import app.wallet3.ConfigurationRepository
import app.wallet3.NeoFeaturesRepository
import app.wallet3.PaymentPayload
import app.wallet3.TransactionSealing
import app.wallet3.UserSessionManager
import feature.flags.FeatureChecker
import hr.vellenex.core.remotemodels.User
import hr.vellenex.feature.card.list.CardListBase
import hr.vellenex.feature.card.list.CorrelatedAction
import hr.vellenex.feature.card.list.ListEvent
import hr.vellenex.feature.card.list.ListState
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import welrarix.shipping.ShippingAddressViewModel
import hr.vellenex.client.R
import hr.vellenex.client.StartApp
import hr.vellenex.feature.card.add.OrderCardActivity
import hr.vellenex.feature.card.list.SmartCardsActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import app.resources2.StringResources
import app.card.list.WelraRixState
import java.io.File
import org.robolectric.annotation.GraphicsMode

/** The smart card jobs (setup in [CardJobsBase]). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CardJobsTest : CardJobsBase() {

    @Test
    fun seeMyCards() {
        val viewModel = cardList()

        val shown = awaitCards(viewModel)
        assertEquals("card-1", shown.smartCardData.cardUuid)
        assertTrue(shown.primaryActions.lock.visible)
        assertTrue(shown.primaryActions.pinCode.visible)
        assertTrue(requests().contains("GET /api/v0/accounts/acc-1/lunchr_cards?include_virtual_card=true"))
    }

    @Test
    fun seeMyCardsScreen() {
        val intent = SmartCardsActivity.newIntent(RuntimeEnvironment.getApplication(), null)
        val activity = Robolectric.buildActivity(SmartCardsActivity::class.java, intent).setup().get()

        // The list's fragment fetches the cards of the signed-in user's account and shows the card under its holder's name.
        awaitRequest("GET /api/v0/accounts/acc-1/lunchr_cards?include_virtual_card=true")
        awaitValue { StartApp.screenText(activity).takeIf { "ANA" in it } }
    }

    @Test
    fun managePersonalCardsAndBankAccounts() {
        koin.get<PreferenceKeys>().bankingAccountUuid.value = "acc-1"
        val intent = MyPersonalCardsActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MyPersonalCardsActivity::class.java, intent).setup().get()

        // The saved payment card and the bank account of the signed-in account are listed.
        awaitValue { StartApp.screenText(activity).takeIf { "Visa" in it && "Salary" in it } }

        // Choosing the bank account asks to delete it; confirming (debounced clicks count from the clock's start) deletes it.
        awaitValue { StartApp.click(activity, "Salary").takeIf { it } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.headlineText)!!.performClick()
        awaitRequest("DELETE /api/v0/accounts/acc-1/beneficiaries/ba-1")
    }

    @Test
    fun trackCardOrder() {
        // The card's order is on its way: its tracking page is known.
        orders = """[{"uuid":"order-1","card_uuid":"card-1","name":"Home","street":"Ilica 1","zip":"10000","city":"Zagreb",""" +
            """"country":"HR","tracking_url":"https://track.example/1","ordered_at":"2024-05-01T10:00:00Z","status":[]}]"""
        val viewModel = cardList()
        val effects = mutableListOf<Any>()
        scope.launch { viewModel.effects.collect { effects += it } }
        val track = awaitValue {
            awaitCards(viewModel).secondaryActions.firstOrNull {
                it.title == RuntimeEnvironment.getApplication().getString(StringResources.cardActionTrackOrder)
            }
        }

        track.onClick()

        // The list's sheet gets the order's steps, the address it is shipped to and its tracking page.
        val tracking = awaitValue { effects.filterIsInstance<WelraRixState>().firstOrNull() }.data
        assertEquals("Home", tracking.name)
        assertTrue(tracking.address, tracking.address.startsWith("Ilica 1\n10000 Zagreb"))
        assertEquals(4, tracking.status.size)
        assertEquals("https://track.example/1", tracking.trackingUrl)
    }

    @Test
    fun orderCardScreen() {
        val settings = OrderSettings(
            isShippingAddressRequired = true,
            isPinCodeCustomizable = false,
            cardDesigns = listOf(AvailableCardDesign(CardColor.BLACK)),
            cardScheme = CardScheme.MASTERCARD,
            shippingAddress = null,
        )
        val intent = OrderCardActivity.createIntentForSettings(RuntimeEnvironment.getApplication(), settings)
        val activity = Robolectric.buildActivity(OrderCardActivity::class.java, intent).setup().get()

        // With one design and no PIN to choose, the order opens on the shipping address, under its step title.
        val texts = awaitValue {
            StartApp.screenText(activity).takeIf { it.contains(activity.getString(R.string.cardShippingTitle)) }
        }
        assertTrue(texts.toString(), activity.getString(R.string.card_ordering_screen_general_title_sizematters) in texts)
        awaitRequest("GET /api/v0/available_countries")
    }

    @Test
    fun lockAndUnlockCard() {
        val viewModel = cardList()
        val lock = awaitCards(viewModel).primaryActions.lock
        // The server answers every later fetch with the blocked card, also the list's own refresh after the block.
        card = card(blockedAt = "2024-06-01T10:00:00Z")
        lock.onClick()
        awaitRequest("PUT /api/v0/accounts/acc-1/lunchr_cards/card-1/block")

        viewModel.refresh()
        val locked = awaitValue { awaitCards(viewModel).takeIf { it.primaryActions.unlock.visible } }
        locked.primaryActions.unlock.onClick()
        awaitRequest("PUT /api/v0/accounts/acc-1/lunchr_cards/card-1/unblock")
    }

    @Test
    fun revealPin() {
        val viewModel = cardList()
        val messages = mutableListOf<CardItem>()
        scope.launch { viewModel.messages.collect { messages += it } }
        grantAndIdentify(viewModel)

        awaitCards(viewModel).primaryActions.pinCode.onClick()

        val pin = awaitValue { messages.filterIsInstance<CorrelatedAction.WithPin>().firstOrNull() }
        assertEquals(PaymentPayload.TreezorPayload("4321"), pin.pin)
        val request = awaitValue { recorded.firstOrNull { it.path == "/api/v0/cards/card-1/pin" } }
        assertEquals("123456", request.getHeader("X-Device-OTP"))
    }

    @Test
    fun activateReceivedCard() {
        card = card(blockedAt = null, activatedAt = null)
        val viewModel = cardList()
        val effects = mutableListOf<Any>()
        scope.launch { viewModel.effects.collect { effects += it } }
        awaitCards(viewModel)

        viewModel.activateCard(card = koin.get<CardService>().cards.value!!.first(), code = "123456789", cgpsUrl = "https://cgps")

        val activated = awaitValue { effects.filterIsInstance<CardDetailScreenState>().firstOrNull { it.state == ActivationStatus.SUCCESS } }
        assertEquals("card-1", activated.card?.uuid)
        val request = awaitValue { recorded.firstOrNull { it.path == "/api/v0/cards/card-1/activate" } }
        assertEquals("PATCH", request.method)
        assertTrue(request.body.readUtf8().contains("123456789"))
    }

    @Test
    fun activateVirtualCard() {
        // A virtual card not yet activated offers its activation, sealed with the SCA code.
        card = card(blockedAt = null, activatedAt = null).replace("\"MAIN\"", "\"VIRTUAL\"")
        val viewModel = cardList()
        grantAndIdentify(viewModel)
        val activate = RuntimeEnvironment.getApplication().getString(StringResources.cardActionActivate)

        awaitValue { awaitCards(viewModel).secondaryActions.firstOrNull { it.title == activate } }.onClick()

        val request = awaitValue { recorded.firstOrNull { it.path == "/api/v0/cards/card-1/activate" } }
        assertEquals("PATCH", request.method)
        assertEquals("123456", request.getHeader("X-Device-OTP"))
        assertTrue(request.body.readUtf8().contains("VIRTUAL"))
    }

    @Test
    fun toggleContactless() {
        // The card's settings switch contactless payments on (the card has them off).
        val viewModel = cardList()
        val enable = RuntimeEnvironment.getApplication().getString(StringResources.cardActionEnableContactless)

        awaitValue { awaitCards(viewModel).secondaryActions.firstOrNull { it.title == enable } }.onClick()

        awaitRequest("PUT /api/v0/accounts/acc-1/lunchr_cards/card-1/enable_nfc")
    }

    @Test
    fun toggleOnlinePayments() {
        // The card's settings switch online payments on (the card has them off).
        val viewModel = cardList()
        val enable = RuntimeEnvironment.getApplication().getString(StringResources.cardActionEnableOnline)

        awaitValue { awaitCards(viewModel).secondaryActions.firstOrNull { it.title == enable } }.onClick()

        awaitRequest("PUT /api/v0/accounts/acc-1/lunchr_cards/card-1/change_online_option?enable_online=true")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun declareLostOrStolen() {
        // A locked card may be declared lost or stolen: the list asks first.
        card = card(blockedAt = "2024-06-01T10:00:00Z")
        val screen = cardListScreen()
        awaitValue { StartApp.click(screen, app.getString(StringResources.cardActionMarkAsLost)).takeIf { it } }
        val confirm = app.getString(StringResources.ResourceIds.decommission_confirm)
        awaitValue { StartApp.screenText(screen).takeIf { app.getString(StringResources.ResourceIds.lost_or_stolen_title) in it && confirm in it } }
        StartApp.screenshot(screen, File("target/card-lost-or-stolen.png"))

        StartApp.click(screen, confirm)
        val lost = awaitValue { recorded.firstOrNull { it.path!!.endsWith("/decommission") } }
        assertEquals("PUT /api/v0/accounts/acc-1/lunchr_cards/card-1/decommission", "${lost.method} ${lost.path}")
        assertTrue(lost.body.readUtf8().contains("\"decommission_reason\":\"LOST\""))
        // The declared card leaves the list, the modal closes and the user is told.
        awaitValue { StartApp.screenText(screen).takeIf { app.getString(R.string.card_declared_lost) in it && confirm !in it && "ANA" !in it } }
    }

    @Test
    fun deleteLostCard() {
        // A lost card offers only its deletion; confirming it declares the card expired.
        card = card(blockedAt = null, toBeDecommissioned = true)
        val viewModel = cardList()
        val events = mutableListOf<ListEvent>()
        scope.launch { viewModel.navigationEvents.collect { events += it } }
        awaitValue { awaitCards(viewModel).takeIf { it.primaryActions.delete.visible } }.primaryActions.delete.onClick()

        val remove = awaitValue { events.filterIsInstance<ListEvent.RemoveCard>().firstOrNull() }
        viewModel.declareCardExpired(remove.card)
        val deleted = awaitValue { recorded.firstOrNull { it.path!!.endsWith("/decommission") } }
        assertTrue(deleted.body.readUtf8().contains("\"decommission_reason\":\"EXPIRED\""))
    }

    @Test
    fun showCardNumbers() {
        val viewModel = cardList()
        val messages = mutableListOf<CardItem>()
        scope.launch { viewModel.messages.collect { messages += it } }
        grantAndIdentify(viewModel)

        awaitCards(viewModel).primaryActions.details.onClick()

        // The issuer's page is fetched with the token that card_information gives.
        val info = awaitValue { messages.filterIsInstance<CardInfoItem>().firstOrNull() }
        assertEquals(PaymentPayload2.HtmlPayload("<html>numbers</html>", server.url("/issuer/token").toString()), info.info)
        assertEquals("123456", awaitValue { recorded.firstOrNull { it.path == "/api/v0/cards/card-1/card_information" } }.getHeader("X-Device-OTP"))
        assertEquals("token=issuer-token", awaitValue { recorded.firstOrNull { it.path == "/issuer/token" } }.body.readUtf8())
    }

    @Test
    fun orderCard() {
        val address = CardOrderShippingAddress(countryCode = "HR", city = "Zagreb", zipCode = "10000", street = "Ilica 1")
        val settings = OrderSettings(
            isShippingAddressRequired = true,
            isPinCodeCustomizable = false,
            cardDesigns = listOf(AvailableCardDesign(CardColor.BLACK)),
            cardScheme = CardScheme.MASTERCARD,
            shippingAddress = null,
        )
        val viewModel = koin.get<OrderCardViewModel> { parametersOf(OrderCardViewModel.Needs.OrderCard(settings)) }
        grantAndIdentify(viewModel)
        awaitValue { viewModel.state.value as? OrderFlowState.OrderSteps }

        viewModel.submitShippingAddress(address)
        viewModel.placeOrder()

        // The order is sealed with the SCA code; the card it returns opens the post-order steps.
        val order = awaitValue { recorded.firstOrNull { it.path == "/api/v0/users/me/orders" } }
        assertEquals("123456", order.getHeader("X-Device-OTP"))
        val body = order.body.readUtf8()
        assertTrue(body.contains("\"design_code\":\"BLACK\"") && body.contains("\"zip_code\":\"10000\""))
        awaitValue { viewModel.state.value as? OrderFlowState.OnBoardSteps }
    }

    /** A received card with nothing left to set up: its onboarding opens on no steps and ends, without a crash. */
    @Test
    fun onBoardACardWithNothingToSetUp() {
        val lunchrCard = koin.get<CardService>().let { runBlocking { it.syncCards() }; it.cards.value!!.first() }
        // What the app's main thread would crash on.
        val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> crashes += e }
        val viewModel = try {
            koin.get<OrderCardViewModel> { parametersOf(OrderCardViewModel.Needs.OnBoardCard(lunchrCard)) }
                .also { shadowOf(Looper.getMainLooper()).idle() }
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals(0, (viewModel.state.value as OrderFlowState.OnBoardSteps).steps.size)
    }

    @Test
    fun addCardToGooglePay() {
        // The device has a Google Pay wallet.
        TapAndPay.activeWalletId = "wallet-1"
        val lunchrCard = koin.get<CardService>().let { runBlocking { it.syncCards() }; it.cards.value!!.first() }
        val viewModel = koin.get<TokenizationPresenterBase> { parametersOf(lunchrCard) }
        val events = mutableListOf<TokenizationEvent>()
        scope.launch { viewModel.tokenizationEvents.collect { events += it } }
        scope.launch { viewModel.activationRequests.collect { viewModel.emitActivationResult(true) } }
        viewModel.onCreate(owner)
        scope.launch { viewModel.uiState.collect {} }
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.startTokenization()

        // Digitisation credentials (sealed) give the issuer's data, which Google Pay gets.
        val tokenized = awaitValue { events.filterIsInstance<TokenizedEvent>().firstOrNull() }
        assertEquals("1234", tokenized.data.lastDigits)
        assertEquals("issuer-data", tokenized.data.opaquePaymentCard)
        val credentials = awaitValue { recorded.firstOrNull { it.path!!.endsWith("/generate_digitalisation_credentials") } }
        assertEquals("/api/v1/accounts/acc-1/lunchr_cards/card-1/generate_digitalisation_credentials", credentials.path)
        assertEquals("123456", credentials.getHeader("X-Device-OTP"))
    }

    @Test
    fun editShippingAddress() {
        val previous = CardOrderShippingAddress(countryCode = "HR", city = "Zagreb", zipCode = "10000", street = "Ilica 1")
        val viewModel = koin.get<ShippingAddressViewModel> { parametersOf(previous) }
        val events = mutableListOf<ShippingAddressViewModel.ShippingEvent>()
        scope.launch { viewModel.events.collect { events += it } }

        // The previous address is offered for the signed-in user, in a country the order service serves.
        val ready = awaitValue {
            (viewModel.uiState.value as? ShippingAddressViewModel.ShippingUiState.Ready)?.takeIf { it.shippingAddress.country != null }
        }
        assertEquals("Horvat", ready.shippingAddress.lastName)
        assertEquals("HR", ready.shippingAddress.country?.iso)
        assertTrue(ready.canValidate)

        viewModel.setStreet("Ilica 2")
        viewModel.setZipcode("100")
        awaitValue { (viewModel.uiState.value as? ShippingAddressViewModel.ShippingUiState.Ready)?.takeIf { !it.canValidate } }
        viewModel.submit()
        shadowOf(Looper.getMainLooper()).idle()
        // A zipcode shorter than five digits keeps the address from being submitted.
        assertTrue(events.isEmpty())
        viewModel.setZipcode("10000")
        viewModel.submit()
        val submitted = awaitValue { events.filterIsInstance<ShippingAddressViewModel.ShippingEvent.AddressSubmitted>().firstOrNull() }
        assertEquals(previous.copy(street = "Ilica 2"), submitted.welraRixAddress)
    }

    @Test
    fun configureTopUp() {
        // The card tops up from the personal card cc-1, which the credit card service lists.
        card = card(blockedAt = null).replace("\"vendor\"", "\"topup_credit_card_uuid\":\"cc-1\",\"vendor\"")
        val lunchrCard = koin.get<CardService>().let { runBlocking { it.syncCards() }; it.cards.value!!.first() }
        val viewModel = koin.get<TopupViewModel> { parametersOf(lunchrCard) }
        awaitValue { viewModel.uiState.value.selectedCard?.takeIf { it.uuid == "cc-1" } }

        viewModel.onAmountChanged(TextFieldValue("20"))
        viewModel.setTopupEnabled(true)
        viewModel.onCvvEntered("123")

        // The top-up is enabled with the chosen card, its CVV and the amount limit in cents.
        val request = awaitValue { recorded.firstOrNull { it.path!!.endsWith("/enable_topup") } }
        assertEquals("PUT /api/v0/accounts/acc-1/lunchr_cards/card-1/enable_topup", "${request.method} ${request.path}")
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("\"credit_card_uuid\":\"cc-1\"") && body.contains("\"cvv\":\"123\"") && body.contains("2000"))
    }

    @Test
    fun saveTopUpWhoseCardIsNoLongerListed() {
        // Top-up is on, from the personal card cc-9, which the credit card service no longer lists.
        card = card(blockedAt = null).replace("\"vendor\"", "\"topup_enabled\":true,\"topup_credit_card_uuid\":\"cc-9\",\"vendor\"")
        val lunchrCard = koin.get<CardService>().let { runBlocking { it.syncCards() }; it.cards.value!!.first() }
        val viewModel = koin.get<TopupViewModel> { parametersOf(lunchrCard) }
        awaitValue { viewModel.uiState.value.allCards.takeIf { it.isNotEmpty() } }

        // Saving a new amount sends no top-up and leaves the form ready for another card.
        viewModel.onAmountChanged(TextFieldValue("30"))
        viewModel.onSave()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!viewModel.uiState.value.isSubmitting && requests().none { it.endsWith("/enable_topup") })
    }

    @Test
    fun topUpScreen() {
        // The navigator's card module opens the top-up screen of a card that tops up from the personal card cc-1.
        card = card(blockedAt = null).replace("\"vendor\"", "\"topup_enabled\":true,\"topup_credit_card_uuid\":\"cc-1\",\"vendor\"")
        val lunchrCard = koin.get<CardService>().let { runBlocking { it.syncCards() }; it.cards.value!!.first() }
        val intent = CardNavigation(RuntimeEnvironment.getApplication()).topupIntentProvider(TopupConfiguration(lunchrCard)).getIntent()
        val activity = Robolectric.buildActivity(TopupConfigurationActivity::class.java, intent).setup().get()

        // Its home shows the card it tops up from, once the credit card service has listed it.
        awaitValue { StartApp.screenText(activity).takeIf { texts -> texts.any { it.startsWith("Visa") } } }
        awaitRequest("GET /api/v0/accounts/acc-1/credit_cards")
    }

    @Test
    fun addToSamsungPayOnlyWhereReady() {
        // This device has no Samsung Pay (the SDK answers "not supported"): the card offers no Samsung Pay action.
        val samsungPay = RuntimeEnvironment.getApplication().getString(StringResources.cardActionSamsungPay)
        assertTrue(awaitCards(cardList()).secondaryActions.none { it.title == samsungPay })

        // Where Samsung Pay is ready, the list checks the device on resume and offers to add the card.
        SamsungPay.status = 2
        val viewModel = cardList()
        awaitValue { awaitCards(viewModel).secondaryActions.firstOrNull { it.title == samsungPay } }
    }

    @Test
    fun addCardToSamsungPay() {
        val lunchrCard = koin.get<CardService>().let { runBlocking { it.syncCards() }; it.cards.value!!.first() }
        fun button() = koin.get<WalletScreenViewModel> { parametersOf(lunchrCard) }.also { grantAndIdentify(it) }
        // This device has no Samsung Pay: the button says so.
        awaitValue { button().state.value.status.takeIf { it == WalletButtonStatus.Unavailable } }

        // With a ready Samsung Pay, adding the card issues its token (sealed) and provisions it to the wallet.
        SamsungPay.status = 2
        val viewModel = button()
        val events = mutableListOf<WalletScreenViewModel.UiEvent>()
        scope.launch { viewModel.events.collect { events += it } }
        awaitValue { viewModel.state.value.status.takeIf { it == WalletButtonStatus.Ready } }
        viewModel.addCard()

        awaitValue { events.firstOrNull() }
        assertEquals(1, CardManager.cards.size)
        assertEquals("123456", awaitValue { recorded.firstOrNull { it.path!!.endsWith("/generate_digitalisation_credentials") } }.getHeader("X-Device-OTP"))
    }

    @Test
    fun aFailedSamsungPayAddingSwitchesOnlinePaymentsOffAgain() {
        val lunchrCard = koin.get<CardService>().let { runBlocking { it.syncCards() }; it.cards.value!!.first() }
        SamsungPay.status = 2
        val viewModel = koin.get<WalletScreenViewModel> { parametersOf(lunchrCard) }.also { grantAndIdentify(it) }
        awaitValue { viewModel.state.value.status.takeIf { it == WalletButtonStatus.Ready } }

        // Samsung Pay stops being ready before the card is added, so the wallet refuses it.
        SamsungPay.status = 1
        viewModel.addCard()

        // Online payments, switched on for the adding, are switched off again, and the button leaves its loading state.
        val online = "PUT /api/v0/accounts/acc-1/lunchr_cards/card-1/change_online_option?enable_online="
        awaitValue { requests().filter { it.startsWith("PUT") }.takeIf { it.size == 2 } }
        assertEquals(listOf(online + "true", online + "false"), requests().filter { it.startsWith("PUT") })
        awaitValue { viewModel.state.value.status.takeIf { it == WalletButtonStatus.Ready } }
        assertEquals(0, CardManager.cards.size)
    }

    @Test
    fun leaveOrderFlow() {
        // The user may order a card, as the card list that watches the ordering service learns.
        orderable = true
        val ordering = koin.get<WelraRixService>()
        scope.launch { ordering.isCardOrderingAvailable.collect {} }
        awaitValue { ordering.isCardOrderingAvailable.value.takeIf { it } }
        val viewModel = koin.get<BaseCardOrderExitViewModel>()
        val effects = mutableListOf<BaseCardOrderExitViewModel.Effect>()
        scope.launch { viewModel.events.collect { effects += it } }

        viewModel.loadSettings()

        // Staying in the flow resumes the order with the served settings.
        val loaded = awaitValue { effects.filterIsInstance<BaseCardOrderExitViewModel.Effect.SettingsLoaded>().firstOrNull() }
        assertEquals(1, loaded.settings.cardDesigns.size)
        assertTrue(effects.none { it is BaseCardOrderExitViewModel.Effect.Close })
    }

    @Test
    fun convertToPhysicalCard() {
        val address = CardOrderShippingAddress(countryCode = "HR", city = "Zagreb", zipCode = "10000", street = "Ilica 1")
        val lunchrCard = koin.get<CardService>().let { runBlocking { it.syncCards() }; it.cards.value!!.first() }
        val viewModel = koin.get<OrderFlowViewModel> { parametersOf(lunchrCard, null) }
        val effects = mutableListOf<OrderFlowViewModel.SideEffect>()
        scope.launch { viewModel.observeEffects().collect { effects += it } }
        // The steps come from the card's shipping settings: the card, its shipping address, the summary.
        awaitValue { (viewModel.observeState().value as? OrderFlowViewModel.UiState.Loaded)?.takeIf { it.steps.size == 3 } }

        viewModel.requestLeaveFlow()
        viewModel.submitShippingAddress(address)
        awaitValue { (viewModel.observeState().value as? OrderFlowViewModel.UiState.Loaded)?.takeIf { it.currentStep == 2 } }
        viewModel.continueFromSummary()

        // The shipment is sealed with the SCA code and sent to the given address; the flow then ends.
        val shipment = awaitValue { recorded.firstOrNull { it.path == "/api/v0/cards/card-1/shipment" } }
        assertEquals("123456", shipment.getHeader("X-Device-OTP"))
        assertTrue(shipment.body.readUtf8().contains("\"zip_code\":\"10000\""))
        awaitValue { effects.firstOrNull { it is OrderFlowViewModel.SideEffect.LeaveFlow } }
    }
}
