package hr.vellenex.client

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Turns the main looper until [condition] holds, for up to ten seconds; the caller asserts what it waited for. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
