package hr.vellenex.cashflow

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import hr.vellenex.client.StartApp
import android.widget.TextView
import app.prefs.PreferenceKeys
import hr.vellenex.client.R
import hr.vellenex.feature.cardselection.mycards.MyPersonalCardsActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock

/** In My personal cards, a tap on a saved card asks to delete it in a dialog whose Delete and Cancel show; Delete sends it. */
class DeleteAPersonalCardTest : PaymentScreenJobs() {
    @Test
    fun theDeleteDialogShowsItsButtonsAndDeleteSendsTheDeletion() {
        koin.get<PreferenceKeys>().bankingAccountUuid.value = "acc-1"
        val intent = MyPersonalCardsActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MyPersonalCardsActivity::class.java, intent).setup().get()
        tap(activity.window.decorView, "Master")
        idle { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // The dialog's window as the screen lays it out.
        val metrics = activity.resources.displayMetrics
        dialog.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST))
        dialog.layout(0, 0, dialog.measuredWidth, dialog.measuredHeight)
        fun button(text: String) = dialog.findViewsWithText(text).filterIsInstance<TextView>().single { it.text.toString() == text }
        val delete = button(activity.getString(R.string.delete))
        val cancel = button(activity.getString(R.string.cancel))
        screenshot(dialog, "personal-cards-delete-dialog")

        // Both can be seen and tapped: drawn, and of a finger's size.
        listOf(delete, cancel).forEach { assertTrue(it.text.toString(), it.isShown && it.width > 40 && it.height > 40) }
        assertNull(sent("DELETE", DELETE_MASTER))
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1)) // debounced clicks count after 600 ms
        delete.performClick()
        awaitSent("DELETE", DELETE_MASTER)
    }

    private fun View.findViewsWithText(text: String): List<View> = ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
}

/** In My personal cards, Add card's form takes each field as it is tapped and typed, and Add card sends the card. */
class AddAPaymentCardTest : PaymentScreenJobs() {
    @Test
    fun theTypedCardIsSent() {
        koin.get<PreferenceKeys>().bankingAccountUuid.value = "acc-1"
        val intent = MyPersonalCardsActivity.createIntent(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MyPersonalCardsActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        tap(root, activity.getString(R.string.addCardTitle))

        // Each field tapped, then typed into as the keyboard types; the expiry as its digits, shown as 11/31.
        fun fields() = semantics(root).filter { SemanticsActions.SetText in it.config }
        idle { StartApp.layOut(root); fields().size == 5 }
        listOf("Ana Horvat", "5555555555554444", "1131", "123", "Mine").forEachIndexed { index, text ->
            fields()[index].config[SemanticsActions.OnClick].action!!()
            settle(root)
            fields()[index].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
            settle(root)
        }
        // The form's button (the list's row says the same), once every field is filled.
        val add = activity.getString(R.string.addCardButton)
        fun button() = semantics(root).last { SemanticsActions.OnClick in it.config && it.shows(add) }
        idle { StartApp.layOut(root); SemanticsProperties.Disabled !in button().config }
        screenshot(activity, "personal-cards-add-card")
        button().config[SemanticsActions.OnClick].action!!()

        val body = awaitSent("POST", "/api/v0/accounts/acc-1/credit_cards").body.readUtf8()
        val sent = listOf("\"holder_name\":\"Ana Horvat\"", "\"pan\":\"5555555555554444\"", "\"expiry_month\":\"11\"",
            "\"expiry_year\":\"2031\"", "\"cvv\":\"123\"", "\"name\":\"Mine\"")
        assertTrue(body, sent.all { it in body })
    }

    /** A user's pause: a few frames, in which the form takes what the field just left reported. */
    private fun settle(root: View) = repeat(10) { StartApp.layOut(root); ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS) }

    private fun SemanticsNode.shows(text: String): Boolean =
        config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || children.any { it.shows(text) }
}
