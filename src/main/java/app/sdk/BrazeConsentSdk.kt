/*
 * Starts Braze as soon as the object is built, using the environment's API key, a fixed endpoint
 * and push-related options, and registers Braze's activity lifecycle listener on the application.
 * As a ConsentController it reports the strictly-necessary category, and updateConsent only
 * switches the active Braze user.
 */
package app.sdk

import android.app.Application
import com.braze.Braze
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.configuration.BrazeConfig
import app.config.EnvironmentConfig
import hr.vellenex.core.sdkorchestrastor.ConsentManager.ConsentCategory
import hr.vellenex.feature.login.login.old.OldLoginActivity
import hr.vellenex.landing.LandingActivity
import hr.vellenex.main.activities.SplashActivity
import app.wallet3.ConsentController
import app.wallet3.ConsentedUser

class BrazeConsentSdk(
	private val application: Application,
	private val environmentResolver: EnvironmentConfig
) : ConsentController {
	override val consentState: ConsentCategory = ConsentCategory.STRICTLY_NECESSARY
	
	init {
		configureBraze()
	}
	
	private fun configureBraze() {
		val brazeConfig = BrazeConfig.Builder()
			.setApiKey(environmentResolver.brazeApiKey)
			.setCustomEndpoint("sdk.fra-01.braze.eu")
			.setIsFirebaseCloudMessagingRegistrationEnabled(true)
			.setFirebaseCloudMessagingSenderIdKey("YOUR_FCM_SENDER_ID")
			.setHandlePushDeepLinksAutomatically(true)
			.build()
		
		Braze.enableSdk(application)
		Braze.configure(application, brazeConfig)
		
		// Activities excluded from Braze in-app message registration
		val unregisteredActivities = setOf(
			SplashActivity::class.java,
			OldLoginActivity::class.java,
			LandingActivity::class.java
		)
		// This runs after configure, so the activity callbacks the listener receives reach an SDK
		// that already has its key and endpoint.
		application.registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(unregisteredActivities))
	}
	
	private fun setBrazeUser(user: ConsentedUser) {
		Braze.getInstance(application).changeUser(user.uuid)
	}
	
	/**
	 * Only the user argument matters here: a null user leaves the current Braze user unchanged,
	 * and a non-null one becomes current through changeUser with its uuid.
	 */
	override fun updateConsent(user: ConsentedUser?, consent: Boolean) {
		if (user != null) {
			setBrazeUser(user)
		}
	}
}
