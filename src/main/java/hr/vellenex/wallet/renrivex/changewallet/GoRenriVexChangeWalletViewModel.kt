/*
 * Drives a wallet-picking screen. It builds the wallet buttons from the extra, and on each tap it
 * flips isSelected on the button items in place and stores the matching Wallet in state. On
 * validation it sends the operation id and the chosen wallet id to confirmTransfer, raising a
 * loading flag around the call. It then either emits ResultReady or shows a network error. A
 * wallet must be selected first, since validation does nothing while selectedWallet is null.
 */
package hr.vellenex.wallet.renrivex.changewallet

import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.renrivex.changewallet.GoRenriVexChangeWalletActivity.GoRenriVexExtra
import renrivex.items.GoRenriVexItems
import renrivex.items.GoRenriVexItem as ItemWallet
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.wallet3.BenefitRefundService
import app.result.Err
import app.result.Ok

class GoRenriVexChangeWalletViewModel(
    private val extra: GoRenriVexExtra,
    private val userRequestRepository: BenefitRefundService
) : ChangeWalletViewModel() {
    override val state: MutableStateFlow<ScreenState>
    override val effects: MutableSharedFlow<ChangeWalletEffect>
    private val itemProvider: GoRenriVexItems

    /**
     * itemProvider must be built before state, because the initial wallet list is read from its
     * items.
     */
    init {
        effects = MutableSharedFlow()
        itemProvider = GoRenriVexItems(extra)
        state = MutableStateFlow(ScreenState(wallets = itemProvider.items, selectedWallet = null, isBottomButtonLoading = false))
    }

    override fun onWalletSelected(item: ItemWallet.GoRenriVexButton) {
        val currentSelectedWallet: Wallet? = state.value.selectedWallet
        val walletItems: List<ItemWallet> = state.value.wallets
        
        // On the first tap nothing is selected yet, so there is no button to clear.
        if (currentSelectedWallet != null) {
            // Every item is expected to be a wallet button; the one of the current wallet must exist
            val previouslySelectedButton = walletItems.firstOrNull { 
                (it as ItemWallet.GoRenriVexButton).itemId == currentSelectedWallet.walletId 
            } as ItemWallet.GoRenriVexButton
            
            previouslySelectedButton.isSelected = false
        }
        
        // Matched by equality with the tapped item; the type check below keeps the flag change to
        // button items.
        val itemToUpdate = walletItems.firstOrNull { it == item }
        if (itemToUpdate is ItemWallet.GoRenriVexButton) {
            itemToUpdate.isSelected = true
        }
        
        // The list passed back is the same instance already in state, with its buttons changed in
        // place; only selectedWallet is new.
        viewModelScope.launch {
            // first throws if no wallet in the extra has the tapped item's id.
            val newSelectedWallet = extra.wallets.first { it.walletId == item.itemId }
            state.update { current ->
                current.copy(
                    wallets = walletItems,
                    selectedWallet = newSelectedWallet
                )
            }
        }
    }

    override fun onValidationButtonClicked() {
        viewModelScope.launch {
            // Returns before the loading flag is raised when no wallet is selected or its id is
            // null.
            val selectedWallet = state.value.selectedWallet ?: return@launch
            val walletId = selectedWallet.walletId ?: return@launch
            
            state.update { it.copy(isBottomButtonLoading = true) }
            
            val result = userRequestRepository.confirmTransfer(
                requestId = extra.operation.id,
                walletId = walletId
            )
            
            // On both outcomes the flag is cleared below, so the button stops loading whether the
            // call succeeded or failed.
            when (result) {
                is Ok -> effects.emit(ChangeWalletViewModel.ChangeWalletEffect.ResultReady)
                is Err -> showNetworkError(result.error)
            }
            
            state.update { it.copy(isBottomButtonLoading = false) }
        }
    }
}
