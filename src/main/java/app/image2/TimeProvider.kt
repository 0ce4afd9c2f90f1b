/*
 * Reads wall-clock milliseconds through a stored function that defaults to the system clock.
 */
package app.image2

internal object TimeProvider {
    private var currentTimeProvider: () -> Long = System::currentTimeMillis

    val nowMillis: Long
        get() = currentTimeProvider()
}
