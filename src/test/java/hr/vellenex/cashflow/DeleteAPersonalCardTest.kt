package hr.vellenex.cashflow

import android.view.View
import android.widget.TextView
import app.prefs.PreferenceKeys
import hr.vellenex.client.R
import hr.vellenex.feature.cardselection.mycards.MyPersonalCardsActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock

/** G2: in My personal cards, a tap on a saved card asks to delete it in a dialog whose Delete and Cancel show; Delete sends it. */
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
