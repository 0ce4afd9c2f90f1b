package hr.vellenex.client

import android.os.Looper
import android.view.View
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Turns the main looper until [condition] holds, for up to ten seconds; the caller asserts what it waited for. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Lays out [root] and moves the clock a frame at a time (a screen whose loader animates without end never idles) until
 * [condition] holds, for up to twenty seconds; the caller asserts what it waited for.
 */
fun waitUntil(root: View, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < deadline) {
        StartApp.layOut(root)
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        Thread.sleep(10)
    }
}
