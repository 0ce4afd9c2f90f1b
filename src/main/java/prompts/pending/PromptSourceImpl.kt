package prompts.pending

import android.Manifest
import app.common.PermissionChecker
import app.common.isTrue
import app.prefs.PreferenceKeys
import app.wallet3.WelraRixService
import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import hr.vellenex.core.sdkorchestrastor.ConsentManager
import kotlinx.coroutines.CoroutineScope
import prompts.pending.PromptSource.PromptType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

/**
 * Produces the prompts that still need to be shown.
 */
class PromptSourceImpl(
    appScope: CoroutineScope,
    private val welraRixRepository: WelraRixService,
    private val permissionChecker: PermissionChecker,
    private val complianceOrchestrator: ConsentManager,
    private val prefs: PreferenceKeys,
) : PromptSource {

    /**
     * Inner so it can read the consent manager. Consent is read once per upstream emission, not
     * observed, so later consent changes emit nothing on their own.
     */
    private inner class ComplianceMergedFlow(private val flow: Flow<Boolean>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect { cardOrderingPending ->
                val res = complianceOrchestrator.isConsentMissing() || cardOrderingPending
                collector.emit(res)
            }
        }
    }

    override fun promptUpdates(): Flow<Boolean> = promptFlow

    /** Returns the prompts that still need to be displayed. */
    override fun pendingPrompts(): List<PromptType> = buildList {
        if (shouldRequestNotificationPermission()) add(PromptType.NOTIFICATIONS_PERMISSION)
        if (complianceOrchestrator.isConsentMissing()) add(PromptType.COOKIES)
        // Reads the current state only, so this stays absent until the eager check has finished.
        if (welraRixState.value.isTrue()) add(PromptType.CARD_ORDERING)
    }

    // Null until the card ordering check has produced a value.
    private val welraRixState: StateFlow<Boolean?> = flow {
        // if the prompt was skipped, skip the check since we know it is dismissed
        if (prefs.skipOnBoardingWelraRixStep.value) {
            emit(false)
            return@flow
        } else {
            // Emits once; the state flow keeps the last value after this flow completes.
            emit(welraRixRepository.checkEligibility())
        }
    }.stateIn(appScope, SharingStarted.Eagerly, null)

    /**
     * Must be declared after welraRixState, since property initializers run in declaration
     * order. filterNotNull hides the initial null.
     */
    private val promptFlow = ComplianceMergedFlow(welraRixState.filterNotNull())

    @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.TIRAMISU)
    private fun shouldRequestNotificationPermission(): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so the SDK check comes
        // before the permission query.
        return !prefs.skipOnBoardingNotificationsPermissionStep.value &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !permissionChecker.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
    }
}
