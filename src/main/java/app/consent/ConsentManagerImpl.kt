/*
 * Keeps the current consent in a volatile field, so reads need no lock, while listener changes and
 * consent updates all synchronize on the instance. setConsent ignores a state equal to the current
 * one; otherwise it swaps the value and tells each registered listener the old and new states, in
 * the order they were added, while still holding the lock.
 */
package app.consent

import consent.ConsentChangeListener
import consent.ConsentState
import java.util.LinkedList

/**
 * The [ConsentManager] implementation.
 */
class ConsentManagerImpl(
    consent: ConsentState,
) : ConsentManager {
    private val callbacks = LinkedList<ConsentChangeListener>()

    @Volatile
    private var currentConsent: ConsentState = consent

    override val consent: ConsentState
        get() = currentConsent

    private fun notifyConsentChanged(
        lastState: ConsentState,
        newState: ConsentState,
    ) {
        // Iterating over a copy lets a listener add or remove callbacks during notification
        // without disturbing this loop.
        callbacks.toList().forEach { it.onConsentChanged(lastState, newState) }
    }

    @Synchronized
    override fun clearCallbacks() {
        callbacks.clear()
    }

    @Synchronized
    override fun removeCallback(callback: ConsentChangeListener) {
        callbacks.remove(callback)
    }

    @Synchronized
    override fun addCallback(callback: ConsentChangeListener) {
        callbacks.add(callback)
    }

    @Synchronized
    override fun setConsent(consent: ConsentState) {
        if (consent == this.consent) return
        val last = this.consent
        currentConsent = consent
        notifyConsentChanged(last, this.consent)
    }
}
