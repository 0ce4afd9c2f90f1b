/*
 * Maps each remote wallet type to a WalletKind.
 */
package hr.vellenex.core.remotemodels.wallet

import androidx.annotation.Keep
import app.wallet2.WalletKind

@Keep
enum class WalletType(val assets: WalletKind) {
    CURRENCY(WalletKind.CURRENCY),
    POT(WalletKind.POT),
    GIFT(WalletKind.GIFT),
    SUBVENTION(WalletKind.SUBVENTION),
    MOBILITY(WalletKind.MOBILITY),
    MEAL_VOUCHER(WalletKind.MEAL_VOUCHER),
    /**
     * OTHER maps to WalletKind.ERROR rather than to a kind of its own.
     */
    OTHER(WalletKind.ERROR);
}
