/*
 * Lets a caller set a consent flag for a possibly null user and read back the resulting consent
 * category.
 */
package app.wallet3

import hr.vellenex.core.sdkorchestrastor.ConsentManager

interface ConsentController {
    fun updateConsent(user: ConsentedUser?, consent: Boolean)
    val consentState: ConsentManager.ConsentCategory
}
