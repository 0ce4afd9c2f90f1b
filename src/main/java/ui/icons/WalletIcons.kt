/*
 * Picks pictures for wallets. A WalletType gets only a theme icon, while a WalletKind gets both a
 * theme icon and a drawable resource from two tables that match kind for kind.
 */
package ui.icons

import app.wallet2.WalletKind
import designsystem.theme.ThemeTokens
import hr.vellenex.core.remotemodels.wallet.WalletType
import designsystem.drawables.AppDrawables

/**
 * Several types share an icon: POT, GIFT and SUBVENTION all give Gift, and CURRENCY and OTHER both
 * give Wallet.
 */
fun WalletType.walletIcon() = when (this) {
    WalletType.POT -> ThemeTokens.Icon.Gift
    WalletType.GIFT -> ThemeTokens.Icon.Gift
    WalletType.SUBVENTION -> ThemeTokens.Icon.Gift
    WalletType.MOBILITY -> ThemeTokens.Icon.Bike
    WalletType.MEAL_VOUCHER -> ThemeTokens.Icon.ForkKnife
    WalletType.CURRENCY -> ThemeTokens.Icon.Wallet
    WalletType.OTHER -> ThemeTokens.Icon.Wallet
}

/**
 * This table covers more cases than WalletType, including card, bank, cashback and error kinds.
 * Being exhaustive, it must gain a branch before a new kind compiles.
 */
fun WalletKind.transactionIcon() = when (this) {
    WalletKind.MEAL_VOUCHER -> ThemeTokens.Icon.ForkKnife
    WalletKind.CURRENCY -> ThemeTokens.Icon.Wallet
    WalletKind.GIFT -> ThemeTokens.Icon.Gift
    WalletKind.CREDIT_CARD -> ThemeTokens.Icon.Card
    WalletKind.WIRE_TRANSFER -> ThemeTokens.Icon.Bank
    WalletKind.CASHBACK -> ThemeTokens.Icon.Cashback
    WalletKind.MOBILITY -> ThemeTokens.Icon.Bike
    WalletKind.POT -> ThemeTokens.Icon.Gift
    WalletKind.SUBVENTION -> ThemeTokens.Icon.Gift
    // CLOSED and ERROR both show the error icon.
    WalletKind.CLOSED -> ThemeTokens.Icon.Error
    WalletKind.ERROR -> ThemeTokens.Icon.Error
}

/**
 * Returns the drawable counterpart of each transactionIcon choice. For example, CLOSED gives
 * ic_error and SUBVENTION gives ic_gift.
 */
fun WalletKind.transactionDrawableRes() = when (this) {
    WalletKind.MEAL_VOUCHER -> AppDrawables.ic_fork_knife
    WalletKind.CURRENCY -> AppDrawables.ic_wallet
    WalletKind.GIFT -> AppDrawables.ic_gift
    WalletKind.CREDIT_CARD -> AppDrawables.ic_card
    WalletKind.WIRE_TRANSFER -> AppDrawables.ic_bank
    WalletKind.CASHBACK -> AppDrawables.ic_cashback
    WalletKind.MOBILITY -> AppDrawables.ic_bike
    WalletKind.POT -> AppDrawables.ic_gift
    WalletKind.SUBVENTION -> AppDrawables.ic_gift
    WalletKind.CLOSED -> AppDrawables.ic_error
    WalletKind.ERROR -> AppDrawables.ic_error
}
