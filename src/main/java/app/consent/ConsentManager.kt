/*
 * Declares a holder of the current consent state that lets listeners be added, removed or cleared,
 * and lets callers replace the state.
 */
package app.consent

import consent.ConsentChangeListener
import consent.ConsentState

/**
 * Manages the current [ConsentState].
 */
interface ConsentManager {
    val consent: ConsentState

    fun clearCallbacks()

    fun removeCallback(callback: ConsentChangeListener)

    fun addCallback(callback: ConsentChangeListener)

    fun setConsent(consent: ConsentState)
}
