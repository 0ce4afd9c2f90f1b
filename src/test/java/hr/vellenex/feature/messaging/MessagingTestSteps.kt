package hr.vellenex.feature.messaging

import android.app.Activity
import android.os.Looper
import com.almetix.designsystem.interop.DSButtonView
import hr.vellenex.client.StartApp
import org.junit.Assert.assertTrue
import app.prefs.PreferenceKeys
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import java.time.Duration
import java.util.Base64
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** Signs Ana in: the session's stored token, as the app keeps it between starts. */
fun signInAsAna() {
    val encoder = Base64.getUrlEncoder().withoutPadding()
    val jwt = listOf("""{"alg":"none"}""", """{"sub":"ana-uuid"}""").joinToString(".") { encoder.encodeToString(it.toByteArray()) } + ".sig"
    GlobalContext.get().get<PreferenceKeys>().oAuthAccess().value = OAuthAccess(jwt, "r1", 3600, System.currentTimeMillis() / 1000)
}

/**
 * Turns the main looper, its clock moving too (debounced searches, Compose's frames), until [until] holds, for up to
 * 20 s of a loaded machine's time (a count of turns ran out in CI's).
 */
fun idle(until: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!until() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Taps [button] by the label that it shows, as a user would: a button disabled, laid out with no label or no size fails. */
fun tap(activity: Activity, button: DSButtonView) {
    StartApp.layOut(activity.window.decorView)
    assertTrue("'${button.text}' ${button.width}x${button.height}", button.isButtonEnabled && button.text.isNotBlank() && button.height > 0)
    assertTrue(button.text, StartApp.click(activity, button.text))
}
