package app.wallet3

import hr.vellenex.core.sdkorchestrastor.ConsentManager

/**
 * Writes consent per user and reads back one ConsentManager category.
 */
interface ConsentController {
    fun updateConsent(user: UserConsented, consent: Boolean)
    fun getConsentState(): ConsentManager.ConsentCategory
}
