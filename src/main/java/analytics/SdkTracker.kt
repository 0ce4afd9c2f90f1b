/*
 * Joins Tracker and ConsentController and gives every implementer the TARGETING consent category
 * by default.
 */
package analytics

import hr.vellenex.core.sdkorchestrastor.ConsentManager.ConsentCategory
import app.wallet3.ConsentController

interface SdkTracker : Tracker, ConsentController {
    override val consentState: ConsentCategory
        get() = ConsentCategory.TARGETING
}
