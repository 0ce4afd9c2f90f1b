/*
 * Drives three payment screens end to end in Robolectric, building on PaymentScreenJobs: a pot
 * contribution, a colleague transfer and a pot withdrawal to a bank account. Each test builds the
 * activity from an intent and acts on its view tree through the base class's helpers, such as tap,
 * type, sheet, idle, confirmIdentity and enterCvv. It then waits for the POST the flow sends and
 * checks its headers and JSON body by substring. The two card tests first run the delete modal on
 * the first card shown. They assert that no DELETE matching DELETE_AMEX was recorded before they
 * pay with Amex, so deleting and selecting are checked as separate paths.
 */
package hr.vellenex.cashflow

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.navigation.CashoutPotToBankAccount
import app.navigation.Navigator
import app.navigation.SendP2PTransaction
import app.wallet3.UserSessionManager
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.cgps.view.CGPSActivity
import hr.vellenex.client.R
import hr.vellenex.client.StartApp
import hr.vellenex.client.signedInUser
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.cgps.Cgps
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.userselection.UserSelectionActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** On the pot contribution screen, a tap on a saved card selects it (then its CVV), its delete asks first; hiding the contribution ticks no terms. */
class ContributeToAPotWithASavedCardTest : PaymentScreenJobs() {
    @Test
    fun aTappedCardIsSelectedAndPaysWithItsCvvWhileTheDeleteActionAsksFirst() {
        // The activity is named by a string and loaded with Class.forName, so this test refers to
        // the pot screen's class only at run time; asSubclass throws if that class is not an
        // AppCompatActivity.
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "hr.vellenex.cashflow.cashin.pot.CashinPotActivity")
            .putExtra("pot", Pot(id = "pot-1", name = "Farewell"))
        // setup() takes the activity through create, start and resume, so the screen is built
        // before the first tap.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(AppCompatActivity::class.java), intent).setup().get()
        val screen = activity.window.decorView

        // Runs the delete flow on the card shown first, before anything is selected; the
        // assertNull below checks that this flow recorded no DELETE matching DELETE_AMEX.
        deleteMasterThroughTheModal(activity, "Euro")
        // Tapping the shown method opens the SELECT_CARD sheet, and Amex is picked there.
        tap(screen, "Euro")
        tap(sheet(activity, "SELECT_CARD"), "Amex")
        // Polls until the screen shows Amex, so the selection has reached the view before the
        // amount is typed.
        idle { shows(screen, "Amex") }
        assertNull(sent("DELETE", DELETE_AMEX))
        type(activity, 0, "12.50")
        screenshot(activity, "cashin-pot-amex")
        tap(screen, activity.getString(R.string.cashinPotButton))
        // The CVV is asked after the pay tap and before identity confirmation; the body must then
        // hold card cc-3, CVV 123 and pot pot-1 together.
        enterCvv(activity, "123")
        confirmIdentity(activity)

        // awaitSent waits for the contribution POST; the body is passed as the assertion message,
        // so a failure prints it.
        val body = awaitSent("POST", "/api/v1/contributions").body.readUtf8()
        assertTrue(body, body.contains("\"cc-3\"") && body.contains("\"123\"") && body.contains("\"pot-1\""))
    }

    @Test
    fun hidingTheContributionTicksNotTheWalletTermsThatPayingWaitsFor() {
        // saveUser is awaited with runBlocking, so the screen built below already reads this user.
        runBlocking {
            // This Cgps starts with false, the state in which the screen shows the wallet terms'
            // box that the test expects next to the hide box.
            koin.get<UserSessionManager>().saveUser(signedInUser.copy(accountUUID = "acc-1", cgps = Cgps(false, null, null, true, null, null, null)))
        }
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), "hr.vellenex.cashflow.cashin.pot.CashinPotActivity")
            .putExtra("pot", Pot(id = "pot-1", name = "Farewell"))
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(AppCompatActivity::class.java), intent).setup().get()
        val screen = activity.window.decorView
        // The hide box, then the wallet terms' box.
        fun boxes() = semantics(screen).filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        val pay = activity.getString(R.string.cashinPotButton)
        // The title reads as the pay button does: the button is a second such text.
        fun payShown() = semantics(screen).count { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == pay } == true } == 2

        // Waits for both boxes and the Euro method before typing, so the amount goes into a loaded
        // form.
        idle { StartApp.layOut(screen); boxes().size == 2 && shows(screen, "Euro") }
        type(activity, 0, "12.50")
        tap(screen, activity.getString(R.string.cashinPotHideContribution))
        // Hiding must turn on only the first box; the next two lines check that the terms box
        // stays Off and that the pay button is still missing.
        idle { StartApp.layOut(screen); boxes().size == 2 && boxes().first().config[SemanticsProperties.ToggleableState] == ToggleableState.On }
        assertEquals(ToggleableState.Off, boxes()[1].config[SemanticsProperties.ToggleableState])
        assertFalse(payShown())

        // Runs the terms box's click action through its semantics instead of a tap, then waits
        // until the pay button appears.
        boxes()[1].config[SemanticsActions.OnClick].action!!()
        idle { StartApp.layOut(screen); payShown() }
        tap(screen, pay)
        confirmIdentity(activity)
        // Both requests must be recorded: first the terms acceptance, then the contribution with
        // wallet c1 and amount_hidden true.
        awaitSent("POST", "/api/v0/users/cgps_acceptances")
        val body = awaitSent("POST", "/api/v1/contributions").body.readUtf8()
        assertTrue(body, "\"wallet_id\":\"c1\"" in body && "\"amount_hidden\":true" in body)
    }
}

/**
 * Send money from its entry point, for a user who has not accepted the social terms yet: the terms, the
 * colleague picker, then on the amount screen a saved card's delete asks first, a tap on another selects it (then its CVV).
 */
class SendMoneyAfterTheSocialTermsTest : PaymentScreenJobs() {
    /**
     * Turning this flag off makes the flow start at the social terms screen, which the first
     * next() call asserts.
     */
    override val socialTermsAccepted = false

    @Test
    fun theTermsThenTheColleaguePickerThenTheAmountAndASavedCardSendTheTransaction() {
        // The intent comes from the Navigator for SendP2PTransaction, the same route the app's own
        // navigation builds.
        val intent = koin.get<Navigator>().intentFor(SendP2PTransaction)
        val activity = Robolectric.buildActivity(CreateTransactionActivity::class.java, intent).setup().get()
        val screen = activity.window.decorView

        // next gives the intent the activity started, and it must point to CGPSActivity before any
        // other screen.
        val terms = next(activity)
        assertEquals(CGPSActivity::class.java.name, terms.component?.className)
        // The terms screen is built from that same intent and accepted with its accept label; idle
        // waits until it finishes.
        val cgps = Robolectric.buildActivity(CGPSActivity::class.java, terms).setup().get()
        tap(cgps.window.decorView, cgps.getString(app.resources2.StringResources.ResourceIds.acceptLabel))
        idle { cgps.isFinishing }
        // Robolectric does not route results between activities, so the terms result is handed
        // back by hand with CGPSActivity's result code.
        shadowOf(activity).receiveResult(terms, shadowOf(cgps).resultCode, Intent())
        val picker = next(activity)
        assertEquals(UserSelectionActivity::class.java.name, picker.component?.className)
        // The picker returns mate-1 in a UserSelectionMetadata, and the final body must contain
        // that id.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
            Intent().putExtra("user_selection_request_key", UserSelectionMetadata(usersIncluded = listOf("mate-1"))))
        // The same delete-then-select check as in the pot test, this time starting from the Visa
        // card.
        deleteMasterThroughTheModal(activity, "Visa")
        tap(screen, "Visa")
        tap(sheet(activity, "SELECT_CARD"), "Amex")
        idle { shows(screen, "Amex") }
        assertNull(sent("DELETE", DELETE_AMEX))
        type(activity, 0, "12.50")
        // Field 1 is the message; Lunch must appear in the cashin body.
        type(activity, 1, "Lunch")
        screenshot(activity, "send-money")
        tap(screen, activity.getString(R.string.create_transaction_submit))
        // Submit opens a confirmation with a positive button; here identity is confirmed before
        // the CVV, the reverse of the pot screen's order.
        tap(screen, activity.getString(app.resources2.StringResources.ResourceIds.positiveButtonLabel))
        confirmIdentity(activity)
        enterCvv(activity, "123")

        // The card transfer is posted to /api/v1/cashins with the device code 123456 in
        // X-Device-OTP.
        val cashin = awaitSent("POST", "/api/v1/cashins")
        assertEquals("123456", cashin.getHeader("X-Device-OTP"))
        val body = cashin.body.readUtf8()
        assertTrue(body, listOf("\"mate-1\"", "\"cc-3\"", "\"123\"", "Lunch").all { it in body })
    }
}

/** A pot's withdrawal to a bank account, opened as the pot opens it, sends the account's id as the banking IBAN's. */
class WithdrawAPotToABankAccountTest : PaymentScreenJobs() {
    @Test
    fun theWithdrawalSendsTheChosenAccountsId() {
        val account = BankAccount(id = "ba-1", accountId = "acc-1", iban = "HR1210010051863000160", label = "Salary")
        // PriceWithCents counts in cents, so 3000 is 30.00, which is more than the 12.50 typed
        // below.
        val pot = Pot(id = "pot-1", name = "Farewell", remainingContribution = PriceWithCents(3000, Currency.default()))
        // The Navigator builds the withdrawal intent from the account and the pot, the way the pot
        // screen opens it.
        val intent = koin.get<Navigator>().intentFor(CashoutPotToBankAccount(account, pot))
        val activity = Robolectric.buildActivity(CreateTransactionActivity::class.java, intent).setup().get()
        val screen = activity.window.decorView

        type(activity, 0, "12.50")
        screenshot(activity, "withdraw-pot-to-bank-account")
        tap(screen, activity.getString(R.string.create_transaction_submit))
        tap(screen, activity.getString(app.resources2.StringResources.ResourceIds.positiveButtonLabel))
        confirmIdentity(activity)

        val withdrawal = awaitSent("POST", "/api/v1/withdrawals")
        assertEquals("123456", withdrawal.getHeader("X-Device-OTP"))
        val body = withdrawal.body.readUtf8()
        // The account's id ba-1, and not its IBAN, must be sent as banking_iban_uuid, together
        // with pot-1.
        assertTrue(body, "\"banking_iban_uuid\":\"ba-1\"" in body && "\"pot_id\":\"pot-1\"" in body)
    }
}
