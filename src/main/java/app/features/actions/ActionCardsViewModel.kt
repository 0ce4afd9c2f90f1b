/*
 * Builds the list of action cards once, during construction. SEND and ASK appear only when the
 * transfer feature is on, and CASHOUT only when its feature is on and the caller passes
 * isCashoutVisible. CLOSE always comes last. If CLOSE is the only item left, the view model calls
 * close() right away.
 */
package app.features.actions

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import app.actions.Action
import app.resources2.StringResources
import app.wallet3.NeoFeaturesRepository
import designsystem.theme.DefaultShape1
import designsystem.theme.Icon2
import kotlinx.coroutines.flow.MutableStateFlow

class ActionCardsViewModel(
    application: Application,
    private val featuresRepository: NeoFeaturesRepository,
    isCashoutVisible: Boolean,
) : FeatureActionsViewModel(), DefaultLifecycleObserver {

    /**
     * Assigned once in init and exposed to observers through the base class's read-only StateFlow
     * type.
     */
    override val featureItems: MutableStateFlow<List<Action>>

    init {
        // listOfNotNull drops the null branches and keeps the order SEND, ASK, CASHOUT, CLOSE. For
        // example, transfer on and cashout off gives SEND, ASK, CLOSE.
        val items = listOfNotNull(
            if (isSendAskEnabled()) Action.Primary(
                "SEND",
                Icon2.ArrowRight.instance.drawableId,
                application.getString(StringResources.send_action_title),
                application.getString(StringResources.send_action_description)
            )
            else null,
            if (isSendAskEnabled()) Action.Primary(
                "ASK",
                Icon2.ArrowLeft.instance.drawableId,
                application.getString(StringResources.ask_action_title),
                application.getString(StringResources.ask_action_description)
            )
            else null,
            if (isCashoutEnabled() && isCashoutVisible) Action.Primary(
                "CASHOUT",
                Icon2.Bank.instance.drawableId,
                application.getString(StringResources.cashout_action_title),
                application.getString(StringResources.cashout_action_description)
            )
            else null,
            Action.Secondary(
                "CLOSE",
                DefaultShape1.instance.drawableId,
                application.getString(StringResources.close_action_title)
            )
        )
        featureItems = MutableStateFlow(items)
        // close when only the CLOSE action is left
        if (featureItems.value.size == 1 && featureItems.value.first().id == "CLOSE") {
            close()
        }
    }

    private fun isCashoutEnabled() = featuresRepository.isNeoFeatureEnabledSync { isCashoutEnabled }

    /**
     * Runs twice during init, once for SEND and once for ASK, so the repository is queried
     * separately for each card.
     */
    private fun isSendAskEnabled() = featuresRepository.isNeoFeatureEnabledSync { isTransferEnabled }

}
