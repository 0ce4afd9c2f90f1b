/*
 * Maps targeting consent onto the tracking SDK's opt-out switch, starting opted out at
 * construction.
 */
package app.sdk

import android.app.Application
import hr.vellenex.core.sdkorchestrastor.ConsentManager.ConsentCategory
import app.wallet3.ConsentController
import app.wallet3.ConsentedUser
import app.branch.sdk.TrackingController

class TargetingConsentSdk(
    private val application: Application
) : ConsentController {
	init {
		// Tracking stays opted out until consent is given
		TrackingController.getInstance(application).setOptedOut(true)
	}
	
	override val consentState: ConsentCategory = ConsentCategory.TARGETING
	
	override fun updateConsent(user: ConsentedUser?, consent: Boolean) {
		// The user argument is not read; declining opts out, granting opts in.
		TrackingController.getInstance(application).setOptedOut(!consent)
	}
}
