package hr.vellenex.client

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Turns the main looper until [condition] holds, for up to ten seconds (or [millis]); the caller asserts what it waited for. */
fun waitUntil(millis: Long = 10_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + millis
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
