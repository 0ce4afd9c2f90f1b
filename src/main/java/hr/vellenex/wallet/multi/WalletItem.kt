/*
 * Models the entries of a wallet list as a closed set: a Wallet with display text, flags and an
 * optional expiry and widget, or a ScheduledWallet holding only a type, a label and a text-info
 * flag. Because both this interface and Widget are sealed, a when over them can be exhaustive.
 */
package hr.vellenex.wallet.multi

import app.charity3.DayState
import hr.vellenex.core.remotemodels.wallet.WalletExpiry
import hr.vellenex.core.remotemodels.wallet.WalletType

sealed interface WalletItem {
    data class Wallet(
        val uuid: String,
        val walletType: WalletType,
        val label: String,
        val amount: String,
        val expiration: Expiration?,
        val widget: Widget?,
        val canBeArchived: Boolean,
        val mustBeActivated: Boolean,
    ) : WalletItem {
        data class Expiration(
            val formattedExpirationDate: String,
            val status: WalletExpiry.TimedExpiry,
        )

        /**
         * Four variants carry only a wallet uuid, MealVoucher carries a DayState and a URL
         * instead, and NoWidget is a singleton with no data.
         */
        sealed class Widget {
            data class Currency(val walletUuid: String) : Widget()
            data class Gift(val walletUuid: String) : Widget()
            data class Subvention(val walletUuid: String) : Widget()
            data class Mobility(val walletUuid: String) : Widget()

            data class MealVoucher(
                val dailyBalance: DayState,
                val learnMoreUrl: String,
            ) : Widget()

            object NoWidget : Widget()
        }
    }

    data class ScheduledWallet(
        val walletType: WalletType,
        val label: String,
        val hasTextInfo: Boolean,
    ) : WalletItem
}
