package app.remote.mapping

import androidx.annotation.ColorRes
import app.wallet2.WalletKind

/** How an operation or a transaction was paid; its colours are those of the wallet kind it draws on. */
enum class PaymentMethod(val walletKind: WalletKind) {
    CREDIT_CARD(WalletKind.CREDIT_CARD),
    CASHBACK(WalletKind.CASHBACK),
    CURRENCY_WALLET(WalletKind.CURRENCY),
    GIFT_WALLET(WalletKind.GIFT),
    MEAL_VOUCHER_WALLET(WalletKind.MEAL_VOUCHER),
    MOBILITY_WALLET(WalletKind.MOBILITY),
    ORGANISATION_WALLET(WalletKind.CLOSED),
    WIRE_TRANSFER(WalletKind.WIRE_TRANSFER),
    SUBVENTION_WALLET(WalletKind.SUBVENTION),
    POT_WALLET(WalletKind.POT);

    @get:ColorRes
    val primaryColor: Int get() = walletKind.primaryColor

    @get:ColorRes
    val secondaryColor: Int get() = walletKind.secondaryColor
}
