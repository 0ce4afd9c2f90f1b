/*
 * Groups the concrete spend-pot events, which implement SpendPotEvent.
 */
package app.beneficiary

interface SpendPotEvents {

    data class ShowSpendPotBottomSheet(
        val menuOption: List<WalletMenuItem>
    ) : SpendPotEvent

}
