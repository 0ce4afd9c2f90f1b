/*
 * Turns Intercom on or off according to targeting consent and keeps the signed-in Intercom user's
 * name, email, company and program plan and role attributes in step with the app's memberships.
 * updateConsent writes the user and the active flag, and the init block launches a combined flow
 * on the app scope that reacts to those two state flows and to the membership stream. No sync
 * happens until a non-null user has been set, memberships have emitted and Intercom is active.
 */
package app.sdk

import android.app.Application
import chat.IntercomStrings
import hr.vellenex.core.remotemodels.corpo.CorporateCoreProgramMembership
import hr.vellenex.core.sdkorchestrastor.ConsentManager.ConsentCategory
import io.intercom.android.sdk.Company
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.logging.Logger
import app.wallet3.ConsentController
import app.wallet3.ConsentedUser
import app.wallet3.ProgramService

class IntercomConsentSdk(
	private val application: Application,
	multiProgramRepository: ProgramService,
	appScope: CoroutineScope
) : ConsentController {
	
	/**
	 * Used so each plan or role appears once in the joined attribute value.
	 */
	private fun List<String>.joinWithComma() = distinct().joinToString(",")
	
	private val syncFlow: Flow<Unit>
	
	private fun initIntercom() {
		Intercom.initialize(application, application.getString(IntercomStrings.apiKey), application.getString(IntercomStrings.appId))
		intercomActive.value = true
	}
	
	/**
	 * The flag is cleared before logout, so the combined flow skips syncing while Intercom shuts
	 * down. Logging out before initialize has run throws IllegalStateException, which is reported
	 * instead of propagated.
	 */
	private fun shutdownIntercom() {
		intercomActive.value = false
		try {
			Intercom.client().logout()
		} catch (e: IllegalStateException) {
			Logger.Companion.report(e, "Intercom was not initialized")
		}
	}
	
	private fun syncMembershipsFor(memberships: List<CorporateCoreProgramMembership>, user: ConsentedUser) {
		// Checked again here because the combined flow may run after consent has been withdrawn.
		if (!intercomActive.value) return
		val uuid = user.uuid
		val plans = memberships.map { it.program.kindField }
		// Example: memberships of kind A with roles ADMIN and USER give plan "A" once, and role
		// "A_ADMIN,A_USER".
		val roles = memberships.map { "${it.program.kindField}_${it.role}" }
		
		Intercom.client().apply {
			loginIdentifiedUser(
				Registration.create().withUserId(uuid)
			)
			updateUser(
				UserAttributes.Builder()
					.withName(user.fullName)
					.withEmail(user.email)
					.apply {
						user.firstCompanyId?.let { firstCompany ->
							withCompany(
								Company.Builder()
									.withCompanyId(firstCompany)
									.build()
							)
						}
						
						if (plans.isNotEmpty()) {
							withCustomAttribute(
								"plan",
								plans.joinWithComma()
							)
						}
						if (roles.isNotEmpty()) {
							withCustomAttribute(
								"role",
								roles.joinWithComma()
							)
						}
					}
					.build()
			)
		}
	}
	
	override val consentState: ConsentCategory = ConsentCategory.TARGETING
	private var intercomActive = MutableStateFlow(false)
	
	private val currentUser = MutableStateFlow<ConsentedUser?>(null)
	
	init {
		// Re-sync Intercom attributes whenever memberships, user or activation state change
		syncFlow = combine(multiProgramRepository.observeCorporateMemberships(), currentUser.filterNotNull(), intercomActive) { memberships, user, active ->
			if (active) {
				syncMembershipsFor(memberships.orEmpty(), user)
			}
		}
		appScope.launch {
			syncFlow.collect()
		}
	}
	
	/**
	 * The user is stored before initIntercom sets the active flag, so the flow sees both at once
	 * and syncs with this user.
	 */
	override fun updateConsent(user: ConsentedUser?, consent: Boolean) {
		if (user != null && consent) {
			currentUser.value = user
			initIntercom()
		} else {
			shutdownIntercom()
		}
	}
}
