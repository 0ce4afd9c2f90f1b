/*
 * Defines what the wallet screen depends on: flows for navigation events, the selected pot and UI
 * state, plus one callback for each user action.
 */
package app.beneficiary

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import kotlinx.coroutines.flow.Flow

abstract class SinglePotWalletViewModel : BaseViewModel() {
    abstract fun onScreenStart()
    abstract val events: Flow<PotNavigation>

    abstract val selectedPot: Flow<Pot?>

    /**
     * The screen collects this with a null starting value and opens the sheet for SpendPotEvent
     * states.
     */
    abstract val uiState: Flow<SpendPotEvents>

    abstract fun onPayClick()
    abstract fun onShareClick()
    abstract fun onCopyClick()
    abstract fun onDetailsClick()
    abstract fun onEditClick()
    abstract fun onRemoveClick()
    abstract fun onBeneficiarySelected(selectedMate: Mate)
    abstract fun onUserSelectionMetadata(selectedMate: UserSelectionMetadata)
    abstract fun onRetry()
}
