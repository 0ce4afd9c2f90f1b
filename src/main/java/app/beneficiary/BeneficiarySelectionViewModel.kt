/*
 * Keeps one pot for the given wallet and turns screen actions into navigation events or
 * bottom-sheet UI events about that pot. selectedPot is the shared state: onPayClick, run from
 * init, fetches the pot by wallet id and stores it, and most other actions return early while it
 * is still null. Actions that change the pot replace selectedPot with the pot the repository
 * returns, or report a network error. Actions that involve the beneficiary look up a mate through
 * MateRepository before emitting to events for navigation or to uiState for the bottom sheet.
 */
package app.beneficiary

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.result.Err
import app.result.Ok
import app.wallet3.MateRepository
import app.wallet3.PotRepository
import app.wallet3.WalletRepository
import hr.vellenex.cashflow.cashin.pot.CashinPotActivity
import hr.vellenex.cashflow.createtransaction.CreateTransactionActivity
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BeneficiarySelectionViewModel(
    private val resources: Resources,
    private val walletRepository: WalletRepository,
    private val potRepository: PotRepository,
    private val mateRepository: MateRepository,
    private val wallet: Wallet?
) : SinglePotWalletViewModel() {

    /**
     * Created with no replay or buffer, so an emit made while nothing collects is dropped rather
     * than delivered later.
     */
    private val _events = MutableSharedFlow<PotNavigation>()
    override val events: MutableSharedFlow<PotNavigation> = _events

    private val _uiState = MutableSharedFlow<SpendPotEvents>()
    override val uiState: MutableSharedFlow<SpendPotEvents> = _uiState

    /**
     * Stays null until onPayClick gets an Ok result.
     */
    override val selectedPot = MutableStateFlow<Pot?>(null)

    init {
        // Loads the wallet's pot as soon as the view model is created
        onPayClick()
    }

    override fun onScreenStart() {
        // A missing pot makes this a no-op, so the screen never navigates before the pot has
        // loaded.
        val pot = selectedPot.value ?: return
        val beneficiaryId = pot.beneficiaryId

        viewModelScope.launch {
            // A null or empty beneficiaryId opens cashin with no mate. Otherwise the screen
            // navigates only when the mate lookup succeeds, and an Err emits nothing.
            if (beneficiaryId.isNullOrEmpty()) {
                _events.emit(PotNavigation.GoToCashin(CashinPotActivity.CashinPotExtra(pot, null)))
            } else {
                val result = mateRepository.getMate(beneficiaryId)
                if (result is Ok) {
                    val mate = result.value
                    _events.emit(PotNavigation.GoToCashin(CashinPotActivity.CashinPotExtra(pot, mate)))
                }
            }
        }
    }

    override fun onPayClick() {
        // Without a wallet nothing is fetched, selectedPot stays null and every handler that needs
        // a pot does nothing.
        val walletId = wallet?.walletId ?: return

        viewModelScope.launch {
            val result = walletRepository.getPot(walletId)
            if (result is Ok) {
                this@BeneficiarySelectionViewModel.selectedPot.emit(result.value)
            }
        }
    }

    override fun onShareClick() {
        viewModelScope.launch {
            val pot = selectedPot.value ?: return@launch

            val result = potRepository.closePot(pot)
            // On Err the current pot is kept, and the new pot is stored only on Ok.
            if (result is Err) showNetworkError(result.error)
            if (result is Ok) selectedPot.value = result.value
        }
    }

    override fun onCopyClick() {
        val pot = selectedPot.value ?: return
        val beneficiaryId = pot.beneficiaryId
        viewModelScope.launch {
            // Follows the same beneficiary branching as onScreenStart. A failed mate lookup shows
            // no bottom sheet at all.
            if (beneficiaryId.isNullOrEmpty()) {
                _uiState.emit(SpendPotEvents.ShowSpendPotBottomSheet(buildSelectionItems(null)))
            } else {
                val result = mateRepository.getMate(beneficiaryId)
                if (result is Ok) {
                    _uiState.emit(SpendPotEvents.ShowSpendPotBottomSheet(buildSelectionItems(result.value)))
                }
            }
        }
    }

    override fun onDetailsClick() {
        val pot = selectedPot.value ?: return

        viewModelScope.launch {
            // Only the first program id is used, falling back to an empty string when programIds
            // is null or empty.
            val potId = pot.programIds?.firstOrNull().orEmpty()
            val userSelection = UserSelection(
                resultKey = "select_final_beneficiary_result_key",
                programId = potId,
                monoSelection = true,
                titleEmoji = "🕺",
                title = resources.getString(hr.vellenex.core.resources.R.string.select_final_beneficiary_title)
            )

            _events.emit(PotNavigation.GoToSelectBeneficiary(userSelection))
        }
    }

    override fun onEditClick() {
        val pot = selectedPot.value ?: return
        viewModelScope.launch { _events.emit(PotNavigation.GoToSelectBankAccount(pot)) }
    }

    override fun onRemoveClick() {
        val pot = selectedPot.value ?: return
        viewModelScope.launch {
            // Reads the current observeMate value after refreshMate returns. If that value is
            // still null, no navigation happens.
            mateRepository.refreshMate()
            val mate = mateRepository.observeMate().value ?: return@launch
            val extra = CreateTransactionActivity.Extra.WithdrawExtra(
                CreateTransactionActivity.BeneficiaryExtra.MateExtra(mate),
                pot
            )
            _events.emit(PotNavigation.GoToSpendToMate(extra))
        }
    }

    override fun onBeneficiarySelected(selectedMate: Mate) {
        val pot = selectedPot.value ?: return
        viewModelScope.launch {
            val extra = CreateTransactionActivity.Extra.WithdrawExtra(
                CreateTransactionActivity.BeneficiaryExtra.MateExtra(selectedMate),
                pot
            )
            _events.emit(PotNavigation.GoToSpendToMate(extra))
        }
    }

    override fun onUserSelectionMetadata(selectedMate: UserSelectionMetadata) {
        viewModelScope.launch {
            // Only the first included user is used. A null or empty list is reported as a server
            // error.
            val userId = selectedMate.usersIncluded?.firstOrNull() ?: run {
                showServerError(null)
                return@launch
            }

            val result = mateRepository.getMate(userId)
            if (result is Ok) {
                // Delegates so both paths build the same WithdrawExtra. That call still does
                // nothing if selectedPot has become null meanwhile.
                onBeneficiarySelected(result.value)
                return@launch
            }

            // Reached only when the mate lookup did not return Ok.
            showServerError(null)
        }
    }

    override fun onRetry() {
        viewModelScope.launch {
            val pot = selectedPot.value ?: return@launch

            // Uses the same Err/Ok handling as onShareClick, with the pot's deadline extended
            // instead of the pot closed.
            val result = potRepository.extendPotDeadline(pot)
            if (result is Err) showNetworkError(result.error)
            if (result is Ok) selectedPot.value = result.value
        }
    }

    /**
     * Items come in a fixed order of Remove, Edit and Details, with Beneficiary added last only
     * for a known mate. A null mate gives three items and a found mate gives four.
     */
    private fun buildSelectionItems(mate: Mate?): List<WalletMenuItem> {
        val items = mutableListOf<WalletMenuItem>()
        items += WalletMenuItem.Remove
        items += WalletMenuItem.Edit
        items += WalletMenuItem.Details
        if (mate != null) {
            items += WalletMenuItem.Beneficiary(mate)
        }
        return items.toList()
    }

    companion object
}
