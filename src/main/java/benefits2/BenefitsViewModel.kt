/*
 * Turns the page service's per-page data into screen state for the page picked by
 * onUserIdentified, and turns item clicks into one-shot effects. While mapping, the state flow
 * also stores the page's subvention and gift wallets, and dispatchAction looks clicked wallet ids
 * up in those stored lists.
 */
package benefits2

import androidx.lifecycle.viewModelScope
import app.wallet3.PageService
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class BenefitsViewModel(
    pageRepository: PageService,
    converter: BenefitUiMapper,
): BenefitsViewModelBase() {

    /**
     * Null until onUserIdentified runs; pages[null] finds nothing then, so the screen stays empty.
     */
    private var selectedPageId = MutableStateFlow<String?>(null)
    /**
     * Both lists are rewritten on each state emission and read by dispatchAction, so they hold the
     * last mapped page's wallets and stay empty until state is collected.
     */
    private var subventionWallets = listOf<Wallet>()
    private var giftWallets = listOf<Wallet>()
    /**
     * Used both as the initial value and whenever the selected page has no benefitsData.
     */
    private val emptyState = ScreenState(emptyList(), "", "", "")
    /**
     * Recomputes when either the page map or the selected id changes; Lazily starts on the first
     * subscriber and then keeps running within viewModelScope.
     */
    override val state = combine(
        pageRepository.pageStates, selectedPageId
    ) { pages, pageId ->
        val pageWithData = pages[pageId]
        subventionWallets = pageWithData?.wallets?.filter { it.walletType == WalletType.SUBVENTION } ?: emptyList()
        giftWallets = pageWithData?.wallets?.filter { it.walletType == WalletType.GIFT } ?: emptyList()
        val benefitsData = pageWithData?.benefitsData
        if (benefitsData != null) {
            ScreenState(
                benefits = benefitsData.benefits.map { converter.map(it) },
                remainingSpendable = benefitsData.remainingSpendable,
                endowments = benefitsData.endowments,
                subventions = benefitsData.subventions,
            )
        } else {
            emptyState
        }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyState)
    override val events = MutableSharedFlow<BenefitsEffect>()
    override fun dispatchAction(actionData: BenefitUiItem.ClickAction) {
        viewModelScope.launch {
            when (actionData) {
                is BenefitUiItem.ClickAction.WalletAction -> {
                    // REFUND emits even when no subvention wallet matches, passing null; WALLET
                    // emits nothing unless a gift wallet matches.
                    if (actionData.type == BenefitUiItem.BenefitType.REFUND) {
                        val wallet = subventionWallets.firstOrNull { it.walletId == actionData.walletId }
                        events.emit(BenefitsEffect.RefundWallet(wallet))
                    } else if (actionData.type == BenefitUiItem.BenefitType.WALLET) {
                        val wallet = giftWallets.firstOrNull { it.walletId == actionData.walletId }
                        if (wallet != null) {
                            events.emit(BenefitsEffect.OpenWallet(wallet))
                        }
                    }
                }
                is BenefitUiItem.ClickAction.VelreNexAction -> {
                    // A null slug is sent as an empty string.
                    events.emit(BenefitsEffect.OpenSlug(actionData.slug ?: ""))
                }
            }
        }
    }

    override fun onUserIdentified(id: String) {
        selectedPageId.value = id
    }
}
