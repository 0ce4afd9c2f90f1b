/*
 * Tests which palette the theme composables expose in light and dark mode, and that each palette's
 * text and content colours keep minimum contrast ratios. It also checks the flags and callback
 * that ToastSheetState keeps for its modal sheet, and how reset and dismissModals clear them.
 * Finally, it checks that ToastController shows queued messages one at a time, in the order they
 * were added. Koin is stopped after each test because the application starts it.
 */
package designsystem.theme

import actionsmenu.ToastController
import actionsmenu.ToastType
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import app.theme2.DSThemeColors
import app.theme2.DefaultDarkTheme
import app.theme2.DefaultMonoTheme
import app.toast.DismissedByUser
import app.toast.ToastSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The theme choice, the palettes under the names the screens read, and the scaffold's sheet and toast rules. */
@RunWith(RobolectricTestRunner::class)
class DesignSystemTest {
    /** The application starts Koin; each test gets a fresh one. */
    @After
    fun stopApp() = stopKoin()


    /**
     * Contrast ratio per the WCAG formula. Sorting puts the lighter colour on top, so argument
     * order does not matter. For example, white (luminance 1) on black (0) gives 1.05 / 0.05 = 21.
     */
    private fun contrast(a: Color, b: Color): Float {
        val (hi, lo) = listOf(a.luminance(), b.luminance()).sortedDescending()
        return (hi + 0.05f) / (lo + 0.05f)
    }

    @Test
    fun dsThemeGivesTheDarkPaletteOnlyInDarkMode() {
        // A set-up ComponentActivity gives setThemedContent a host to compose in.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var light: DSThemeColors? = null
        var dark: DSThemeColors? = null
        // The composables write the palette they see into the captured vars.
        activity.setThemedContent {
            DSTheme(darkTheme = false) { light = AppTheme.colors }
            AppTheme(darkTheme = true) { dark = AppTheme.colors }
        }
        // Idling the main looper lets the composition run before the vars are read.
        shadowOf(Looper.getMainLooper()).idle()

        // assertSame requires the exact palette objects, not merely equal ones.
        assertSame(DefaultMonoTheme.themeColors, light)
        assertSame(DefaultDarkTheme.themeColors, dark)
    }

    @Test
    fun textStaysReadableOnItsBackgroundInBothPalettes() {
        for (colors in listOf(DefaultMonoTheme.themeColors, DefaultDarkTheme.themeColors)) {
            // A ratio of 4.5 is the usual minimum for body text, and 3 is the usual minimum for
            // secondary text and non-text content.
            assertTrue(contrast(colors.text.primary, colors.background.primary) >= 4.5f)
            assertTrue(contrast(colors.content.primary, colors.surface.primary) >= 3f)
            assertTrue(contrast(colors.content.inverse.primary, colors.interactive.primary.default) >= 4.5f)
            assertTrue(contrast(colors.text.secondary, colors.background.primary) >= 3f)
        }
        // The palettes differ where the screens read them.
        assertTrue(DefaultMonoTheme.themeColors.text.primary != DefaultDarkTheme.themeColors.text.primary)
    }

    @Test
    fun sheetOpensWithItsOptionsAndResetPutsThemBack() {
        // The Unconfined dispatcher runs launched work immediately on the caller's thread, so
        // state changes are visible right after each call.
        val state = ToastSheetState(ToastController(), CoroutineScope(Dispatchers.Unconfined))
        var dismissed: DismissedByUser? = null

        // Both flags are turned off, so the checks below can see the change from the defaults.
        state.show(dismissibleByUser = false, withScrim = false) { dismissed = it }
        assertTrue(state.isOpen)
        assertFalse(state.isDismissibleByUser)
        assertFalse(state.isWithScrim)
        // Invoking the stored callback passes its argument through to the function given to show.
        state.onSheetDismiss?.invoke(DismissedByUser(true))
        assertEquals(DismissedByUser(true), dismissed)

        state.showFullscreen()
        // reset restores both flags to true and drops the callback, but leaves the fullscreen
        // sheet opened just before it.
        state.reset()
        assertFalse(state.isOpen)
        assertTrue(state.isDismissibleByUser)
        assertTrue(state.isWithScrim)
        assertNull(state.onSheetDismiss)
        assertTrue("reset closes only the modal sheet", state.isSheetVisible)
        // dismissModals also hides the sheet that reset left visible.
        state.dismissModals()
        assertFalse(state.isSheetVisible)
    }

    @Test
    fun messagesQueueAsToastsUntilDismissed() {
        val controller = ToastController()
        val state = ToastSheetState(controller, CoroutineScope(Dispatchers.Unconfined))

        // Without further arguments, a message gets the 2000 ms timeout checked below.
        state.showMessage("Saved")
        state.showMessage("Failed", ToastType.Failure, durationMillis = null)
        assertEquals("Saved", controller.toast?.message)
        assertEquals(2000L, controller.toast?.timeoutInMs)
        // The count includes the toast currently shown, so two messages give 2.
        assertEquals(2, controller.queueSize)

        // Dismissing the current toast promotes the next one, which has no timeout because
        // durationMillis was null.
        controller.dismiss()
        assertEquals("Failed", controller.toast?.message)
        assertEquals(ToastType.Failure, controller.toast?.type)
        assertNull(controller.toast?.timeoutInMs)
        controller.dismiss()
        assertNull(controller.toast)
        assertEquals(0, controller.queueSize)
    }
}
