/*
 * These tests pin down small rules the screens rely on: which theme a stored name selects, how
 * biometric and network errors become user-facing text, how the elastic header splits a drag, and
 * how text after a delimiter is replaced. Each test calls the helpers directly and checks the
 * values they return. Expected texts are read from the same resources, so the tests never depend
 * on the actual wording.
 */
package app.common

import androidx.appcompat.app.AppCompatDelegate
import androidx.biometric.BiometricPrompt
import org.robolectric.RuntimeEnvironment
import android.content.Context
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import app.coreui.utils.ThemeMode
import app.toast.OverscrollSettler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.coreui.utils.applyNightMode
import app.coreui.utils.findThemeMode
import app.resources2.StringResources
import hr.vellenex.core.errors.ApiError
import hr.vellenex.core.errors.NetworkUnavailableError
import hr.vellenex.core.errors.ParsingError
import hr.vellenex.core.errors.StatusCodeError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules that the screens rest on: theme choice and the error texts shown to the user. */
@RunWith(RobolectricTestRunner::class)
class UikitRulesTest {
    /** The application starts Koin; each test gets a fresh one. */
    @After
    fun stopApp() = stopKoin()

    /**
     * Robolectric's application resources, shared by the formatters under test and the expected
     * values.
     */
    private val resources = RuntimeEnvironment.getApplication().resources

    @Test
    fun themeChoiceFollowsTheStoredNameAndFallsBackToSystem() {
        assertEquals(ThemeMode.DARK, "DARK".findThemeMode())
        // The stored name must match exactly, so lower case falls back to SYSTEM_DEFAULT just as a
        // missing name does.
        assertEquals(ThemeMode.SYSTEM_DEFAULT, "dark".findThemeMode())
        assertEquals(ThemeMode.SYSTEM_DEFAULT, null.findThemeMode())

        // applyNightMode sets AppCompatDelegate's process-wide default, which is read back right
        // after each call.
        ThemeMode.LIGHT.applyNightMode()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        ThemeMode.SYSTEM_DEFAULT.applyNightMode()
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode())
        assertEquals(resources.getString(StringResources.themeDark), resources.getString(ThemeMode.DARK.title))
    }

    @Test
    fun biometricErrorsNameTheirCodeAndCancellationsShowNothing() {
        // Biometric errors get a text plus a tagged code: BPE for prompt error codes, BME for the
        // code passed to formatBmeError.
        val formatter = ErrorMessageFormatter(resources)
        val lockout = resources.getString(StringResources.ResourceIds.biometricLockout)
        val generic = resources.getString(StringResources.ResourceIds.biometricError)

        // Lockout has its own text; the code in brackets makes the message traceable.
        assertEquals("$lockout (BPE-${BiometricPrompt.ERROR_LOCKOUT})", formatter.formatBpeError(BiometricPrompt.ERROR_LOCKOUT))
        // Cancelling and the negative button are the user's own choice, so no message is produced.
        assertNull(formatter.formatBpeError(BiometricPrompt.ERROR_USER_CANCELED))
        assertNull(formatter.formatBpeError(BiometricPrompt.ERROR_NEGATIVE_BUTTON))
        // Any other prompt code falls back to the generic biometric text, still tagged with its
        // code.
        assertEquals("$generic (BPE-${BiometricPrompt.ERROR_HW_UNAVAILABLE})", formatter.formatBpeError(BiometricPrompt.ERROR_HW_UNAVAILABLE))
        assertEquals("$generic (BME-7)", formatter.formatBmeError(7))
    }

    @Test
    fun networkErrorsShowTheServerMessageOrTheGenericOne() {
        val mapper = ErrorMessageMapper(resources)
        val generic = resources.getString(StringResources.ResourceIds.Misc.Error)

        // A non-blank server message is shown as it is.
        assertEquals("Card blocked", mapper.toMessage(StatusCodeError(403, ApiError(code = "card_blocked", message = "Card blocked", details = null))))
        // A blank message (here one space) counts as missing, so the generic error is shown.
        assertEquals(generic, mapper.toMessage(StatusCodeError(500, ApiError(code = "server", message = " ", details = null))))
        assertEquals(generic, mapper.toMessage(StatusCodeError(500, null)))
        assertEquals(generic, mapper.toMessage(ParsingError(true, IllegalStateException())))
        // With no network, the offline-mode text is shown instead of an error.
        assertEquals(resources.getString(StringResources.ResourceIds.Misc.OfflineMode), mapper.toMessage(NetworkUnavailableError))
        // The throwable's message joins the status code and the server error with " | ", and
        // prints a missing error as "null".
        assertEquals("404 | null", mapper.toThrowable(StatusCodeError(404, null)).message)
    }

    @Test
    fun elasticHeaderStretchesByHalfThePullAndGivesItBackBeforeTheContentScrolls() {
        // On Dispatchers.Unconfined, a launched coroutine starts right away on the calling thread,
        // so the offset can be read straight after each call.
        val settler = OverscrollSettler(CoroutineScope(Dispatchers.Unconfined))

        // With nothing stretched, an upward pull has nothing to give back, and the content gets
        // all of it.
        assertEquals(Offset.Zero, settler.onPreScroll(Offset(0f, -10f), NestedScrollSource.UserInput))
        // Only user drags stretch the header; leftover scroll from a SideEffect (fling) is left
        // alone.
        assertEquals(Offset.Zero, settler.onPostScroll(Offset.Zero, Offset(0f, 40f), NestedScrollSource.SideEffect))
        // The whole 40 px surplus is consumed, but the header moves by half of it: 40 / 2 = 20.
        assertEquals(Offset(0f, 40f), settler.onPostScroll(Offset.Zero, Offset(0f, 40f), NestedScrollSource.UserInput))
        assertEquals(20f, settler.offsetAnimatable.value)

        // Going back up, the header takes the pull before the content: -10 px of pull lowers the
        // offset by 5, from 20 to 15.
        assertEquals(Offset(0f, -10f), settler.onPreScroll(Offset(0f, -10f), NestedScrollSource.UserInput))
        assertEquals(15f, settler.offsetAnimatable.value)
        // Only -30 px of the -100 is needed to bring 15 back to 0 (15 × 2). The other -70 is left
        // for the content.
        assertEquals(Offset(0f, -30f), settler.onPreScroll(Offset(0f, -100f), NestedScrollSource.UserInput))
        assertEquals(0f, settler.offsetAnimatable.value)
    }

    @Test
    fun textAfterADelimiterIsReplacedWithOrWithoutTheDelimiter() {
        // Only the text after the first "=" is replaced, and the delimiter is kept.
        assertEquals("a=x", "a=b=c".substringAfterDelimiter("=", "x"))
        assertEquals("ax", "a=b=c".substringAfterDelimiter("=", "x", keepDelimiter = false))
        // If the delimiter is missing, the string comes back unchanged.
        assertEquals("abc", "abc".substringAfterDelimiter("=", "x", keepDelimiter = false))
    }
}
