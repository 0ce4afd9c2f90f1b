/*
 * Always reports consent as granted and ignores every call that would change it or add, remove or
 * clear listeners, so no listener is ever called.
 */
package app.consent

import consent.ConsentChangeListener
import consent.ConsentState

/**
 * A [ConsentManager] that always grants consent.
 */
class NoOpConsentManager : ConsentManager {
    override fun clearCallbacks() {}

    override fun removeCallback(callback: ConsentChangeListener) {}

    override val consent: ConsentState
        get() = ConsentState.GRANTED

    override fun addCallback(callback: ConsentChangeListener) {}

    override fun setConsent(consent: ConsentState) {}
}
