/*
 * Connects the headless consent SDK to the app's ConsentManager contract. prepare starts the SDK
 * from a raw JSON UX config, and only a successful start begins monitoring. Monitoring combines
 * the current user with per-category consent and pushes each change to the ConsentControllers of
 * that category. showConsentUi suspends until listener callbacks report how the banner or
 * preference center was closed. observeConsentChanges turns category broadcasts into a flow that
 * first emits the stored status.
 */
package hr.vellenex.core.sdkorchestrastor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.LocaleListCompat
import app.config.EnvironmentConfig
import app.consent.events.ConsentEventListener
import app.logging.Logger
import app.resources.FontResources
import app.resources.RawResources
import app.userformat.fullName
import com.onetrust.otpublishers.headless.Public.DataModel.OTConfiguration
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.DataModel.OTUXParams
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import hr.vellenex.core.remotemodels.User
import app.wallet3.ConsentController
import app.wallet3.ConsentedUser
import app.wallet3.UserSessionManager
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import org.json.JSONObject

class OneTrustConsentOrchestrator(
    private val appContext: Context,
    private val appScope: CoroutineScope,
    private val oneTrustPublisher: OTPublishersHeadlessSDK,
    private val environmentResolver: EnvironmentConfig,
    private val userRepository: UserSessionManager,
    private val userConsentMonitors: List<ConsentController>,
) : ConsentManager {
    /**
     * Reads the UX JSON from a raw resource, starts the SDK in the device language, and runs
     * onSuccess only from the success callback.
     */
    private fun initOneTrust(onSuccess: () -> Unit) {
        val jsonString = appContext.resources.openRawResource(RawResources.oneTrustUxParams).bufferedReader()
            .use { it.readText() }
        val params = OTUXParams.OTUXParamsBuilder.newInstance()
            .setUXParams(JSONObject(jsonString))
            .build()
        // Takes the first entry of the default locale list, or Locale.getDefault() when that list
        // is empty; for a list of hr-HR then en-US, this yields "hr".
        val language = LocaleListCompat.getDefault()[0]?.language ?: Locale.getDefault().language
        oneTrustPublisher.startSDK(
            "cdn.cookielaw.org",
            environmentResolver.appId,
            language,
            OTSdkParams.SdkParamsBuilder.newInstance()
                .setOTUXParams(params)
                .build(),
            object : OTCallback {
                override fun onFailure(response: OTResponse) {
                    // A failed start is only logged, so startMonitoringUserAndConsent never runs
                    // and no controller receives updates.
                    Logger.error("OneTrust failed to be init: " + response.responseMessage)
                }

                override fun onSuccess(response: OTResponse) {
                    onSuccess()
                }
            })
    }

    /**
     * Builds one collected flow per distinct consentState. For example, controllers in categories
     * A, A and B give two flows, and a change in A updates both A controllers through the filter
     * below.
     */
    private fun startMonitoringUserAndConsent() {
        // A null user maps to a null ConsentedUser, which is passed on to updateConsent as is.
        val consentedUser = userRepository.getUserState().map { it?.toUserData() }
        userConsentMonitors.map { it.consentState }.distinct().forEach { category ->
            consentedUser
                .combine(observeConsentChanges(category)) { user, (changedCategory, isConsented) ->
                    user to (changedCategory to isConsented)
                }
                .distinctUntilChanged()
                .onEach { (user, changedCategoryPair) ->
                    val (changedCategory, isConsented) = changedCategoryPair
                    // Several controllers can share a category, so each one whose consentState
                    // matches the changed category is updated.
                    userConsentMonitors.filter { changedCategory == it.consentState }
                        .forEach { consentMonitor ->
                            consentMonitor.updateConsent(user, isConsented)
                        }
                }
                .launchIn(appScope + Dispatchers.Default)
        }
    }

    /**
     * A missing uuid becomes an empty string, and firstCompanyId is null when companies is null or
     * empty.
     */
    private fun User.toUserData(): ConsentedUser {
        return ConsentedUser(
            uuid = uuid ?: "",
            fullName = fullName(),
            email = email,
            phoneNumber = phoneNumber,
            firstCompanyId = companies?.firstOrNull()?.uuid,
        )
    }

    /**
     * Nothing here waits for the SDK, so monitoring starts whenever the success callback fires.
     */
    override suspend fun prepare() {
        initOneTrust(::startMonitoringUserAndConsent)
    }

    override fun acceptAll() {
        // The label passed to saveConsent tells the SDK which interaction recorded the consent;
        // rejectAll uses the matching reject label.
        oneTrustPublisher.saveConsent("Preference Center - Allow All")
    }

    override fun openPreferenceCenter(activity: AppCompatActivity) {
        val intent: Intent = SDKComplianceActivity.createIntent(
            context = activity,
            type = ConsentManager.ConsentUiType.PREFERENCE_CENTER,
        )
        activity.startActivity(intent)
    }

    override fun isConsentMissing(): Boolean {
        // Missing consent is judged only by whether the SDK wants its banner shown.
        return oneTrustPublisher.shouldShowBanner()
    }

    override fun rejectAll() {
        oneTrustPublisher.saveConsent("Preference Center - Reject All")
    }

    /**
     * Resumes once, with whichever callback fires first. Each callback checks isActive because
     * resuming an already resumed continuation throws.
     */
    override suspend fun showConsentUi(
        activity: AppCompatActivity,
        type: ConsentManager.ConsentUiType,
    ): ConsentManager.ConsentResult =
        suspendCancellableCoroutine { continuation ->
            val typeface = ResourcesCompat.getFont(activity, FontResources.consentFont)
            // The font is registered under "ot-font" only when it loads; a null typeface leaves
            // the SDK's default font.
            val configuration = OTConfiguration.OTConfigurationBuilder.newInstance().apply {
                typeface?.let { addOTTypeFace("ot-font", it) }
            }.build()
            val oneTrustEventListener = object : ConsentEventListener() {
                override fun onConsentFinished() {
                    super.onConsentFinished()
                    if (continuation.isActive) {
                        continuation.resume(ConsentManager.ConsentResult.CONSENT_GIVEN)
                    }
                }

                // When consent has already finished, the continuation has resumed with
                // CONSENT_GIVEN, and this CANCEL is ignored.
                override fun onHideBanner() {
                    if (continuation.isActive) {
                        continuation.resume(ConsentManager.ConsentResult.CANCEL)
                    }
                }

                // For a BANNER request, closing the preference center does not end the call; the
                // result waits for onConsentFinished or onHideBanner.
                override fun onHidePreferenceCenter() {
                    if (type == ConsentManager.ConsentUiType.PREFERENCE_CENTER) {
                        if (continuation.isActive) {
                            continuation.resume(value = ConsentManager.ConsentResult.CANCEL)
                        }
                    }
                }
            }
            // The listener is added before any UI is shown, so that callbacks from that UI are
            // caught.
            oneTrustPublisher.addEventListener(
                activity,
                oneTrustEventListener,
            )
            // Any type other than the two handled shows nothing, so the call stays suspended until
            // a callback arrives or the coroutine is cancelled.
            when (type) {
                ConsentManager.ConsentUiType.BANNER ->
                    oneTrustPublisher.showBannerUI(activity, configuration)

                ConsentManager.ConsentUiType.PREFERENCE_CENTER ->
                    oneTrustPublisher.showPreferenceCenterUI(
                        activity,
                        configuration,
                    )

                else -> Unit
            }
        }

    /**
     * Receivers are registered when this is called, not when the flow is collected. They are
     * unregistered only when a collection of the returned flow completes.
     */
    fun observeConsentChanges(vararg categories: ConsentManager.ConsentCategory): Flow<Pair<ConsentManager.ConsentCategory, Boolean>> {
        val changeFlow =
            MutableSharedFlow<Pair<ConsentManager.ConsentCategory, Boolean>>()
        val receivers = categories.map { category ->
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // A missing extra yields -1; only a status of 1 counts as consent.
                    val newStatus = intent.getIntExtra("OTT_EVENT_STATUS", -1)

                    // emit suspends, so it runs in appScope. The shared flow has no replay, so a
                    // change is lost when nothing is collecting.
                    appScope.launch {
                        changeFlow.emit(category to (newStatus == 1))
                    }
                }
            }
            // The intent filter action is the category code, and the receiver does not take
            // broadcasts from other apps.
            ContextCompat.registerReceiver(
                appContext,
                receiver,
                IntentFilter(category.code),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            receiver
        }
        // Emit the current status of every category first, then follow broadcast changes
        return changeFlow.onStart {
            // Seeds each category from the SDK's stored status, where 1 means consented and any
            // other value means not consented.
            categories.forEach { category ->
                val assetStatus = oneTrustPublisher.getConsentStatusForGroupId(category.code) == 1
                emit(category to assetStatus)
            }
        }.onCompletion {
            // Runs on normal completion and on cancellation of the collector, releasing every
            // receiver registered above.
            receivers.forEach { appContext.unregisterReceiver(it) }
        }
    }

    companion object
}
