/*
 * Models who or what a transfer goes to: a displayable user, a wallet of a given type, or one of
 * several fixed kinds, including Unknown.
 */
package operation.detail

import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.widget.helper.interfaces.DisplayableUser

sealed interface TransferTarget {
    data class User(
        val user: DisplayableUser
    ) : TransferTarget
    data object Card : TransferTarget
    data object WireTransfer : TransferTarget
    data object Cashback : TransferTarget
    data object Donation : TransferTarget
    data object Unknown : TransferTarget
    data class Wallet(
        val walletType: WalletType
    ) : TransferTarget
}
