/*
 * Builds the intents for pot creation and pot customization, each wrapped in an IntentProvider
 * lambda so the intent is only built when the provider is invoked. Creation reads the KYC state at
 * that moment and sends the user either to pot creation or to KYC.
 */
package app.navigation.pot

import android.content.Context
import android.content.Intent
import app.navigation.IntentProvider
import app.navigation.PotCreation
import app.navigation.PotEdit
import app.pot.PotMode
import app.wallet3.KycService
import hr.vellenex.core.remotemodels.kyc.KycState
import hr.vellenex.kyc.KycActivity
import hr.vellenex.pots.activities.customize.CustomizePotActivity
import hr.vellenex.pots.activities.customize.PotCreationActivity
import hr.vellenex.pots.activities.customize.PrefillPot
import verification.status.DocumentRequirementStatus

class PotNavigator(
    private val context: Context,
    private val kycRepository: KycService,
) {

    internal fun potCreationAction(parameter: PotCreation): IntentProvider =
        IntentProvider { openPotCreation(parameter) }

    internal fun customizePotAction(parameter: PotEdit): IntentProvider =
        IntentProvider { openCustomizePot(parameter) }

    // Users without a verified KYC state are sent through KYC first.
    private fun openPotCreation(parameter: PotCreation): Intent {
        // This takes a one-off snapshot of the observed state. A null state, such as one not yet
        // loaded, falls into the else branch and routes to KYC.
        val kycState: KycState? = kycRepository.observeKycState().value
        return when (kycState?.status) {
            DocumentRequirementStatus.VERIFIED -> {
                // Only this branch carries the prefill values; the KYC intent gets just the use case.
                PotCreationActivity.createIntent(context, PrefillPot(
                    availableProgramsId = parameter.availableProgramsId,
                    category = parameter.category,
                    beneficiary = parameter.beneficiary,
                ))
            }
            else -> KycActivity.createIntent(context, useCase = PotMode.POT_CREATION)
        }
    }

    /**
     * Customization skips the KYC check entirely and forwards only the social activity.
     */
    private fun openCustomizePot(parameter: PotEdit): Intent =
        CustomizePotActivity.createForActivity(context, parameter.socialActivity)

}
