/*
 * Turns an Operation's data into icon choices. toIconContent resolves the large icon through
 * resolveIcon. Its tint comes from tintOf and the payment method, or is disabled when a
 * transaction is flagged. The IconTint extensions map a tint to theme colours and read AppTheme,
 * so they only work inside a composition. iconTypeOf separately picks a small status icon, or
 * none.
 */
package operation.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationIcon
import ui.icons.toIcon
import app.remote.mapping.PaymentMethod
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * Several tints share a palette: DONATION and SUBVENTION use the gift background and POT uses the
 * currency one. NONE yields Color.Unspecified.
 */
@Composable
public fun IconTint.backgroundColor(): Color {
    return when (this) {
        IconTint.PRIMARY -> AppTheme.colors.background.primary
        IconTint.CURRENCY -> AppTheme.colors.wallet.currency.background
        IconTint.MEAL_VOUCHER -> AppTheme.colors.wallet.mealVoucher.background
        IconTint.GIFT -> AppTheme.colors.wallet.gift.background
        IconTint.MOBILITY -> AppTheme.colors.wallet.mobility.background
        IconTint.CASHBACK -> AppTheme.colors.wallet.cashback.background
        IconTint.DISABLED -> AppTheme.colors.background.neutral
        IconTint.CREDIT_CARD -> AppTheme.colors.background.neutral
        IconTint.DONATION -> AppTheme.colors.wallet.gift.background
        IconTint.POT -> AppTheme.colors.wallet.currency.background
        IconTint.SUBVENTION -> AppTheme.colors.wallet.gift.background
        IconTint.NONE -> Color.Unspecified
        IconTint.DEFAULT -> AppTheme.colors.background.neutral
    }
}

/**
 * Follows the same grouping as backgroundColor, so a tint's content and background come from the
 * same wallet palette.
 */
@Composable
public fun IconTint.contentColor(): Color {
    return when (this) {
        IconTint.PRIMARY -> AppTheme.colors.content.primary
        IconTint.CURRENCY -> AppTheme.colors.wallet.currency.content
        IconTint.MEAL_VOUCHER -> AppTheme.colors.wallet.mealVoucher.content
        IconTint.GIFT -> AppTheme.colors.wallet.gift.content
        IconTint.MOBILITY -> AppTheme.colors.wallet.mobility.content
        IconTint.CASHBACK -> AppTheme.colors.wallet.cashback.content
        IconTint.DISABLED -> AppTheme.colors.content.disabled
        IconTint.CREDIT_CARD -> AppTheme.colors.content.creditCard
        IconTint.DONATION -> AppTheme.colors.wallet.gift.content
        IconTint.POT -> AppTheme.colors.wallet.currency.content
        IconTint.SUBVENTION -> AppTheme.colors.wallet.gift.content
        IconTint.NONE -> Color.Unspecified
        IconTint.DEFAULT -> AppTheme.colors.content.neutral
    }
}

/**
 * Helper method to obtain content for Icon, icon can be:
 * - [PaymentIcon.Url] - icon loaded from [OperationIcon.iconUrl], or empty when there is no icon
 * - [PaymentIcon.Icon] - category icon tinted by [Operation.paymentMethod], or disabled when a transaction is flagged
 */
public fun Operation.toIconContent(): PaymentIcon = when (noTransactionIsFlagged) {
    // The tint only takes effect when resolveIcon falls through to the category icon. A URL icon
    // is returned untinted. For example, a meal voucher operation with a category but no URL gets
    // the category icon tinted MEAL_VOUCHER.
    true -> largeIcon.resolveIcon(tint = paymentMethod.tintOf())
    false -> largeIcon.resolveIcon(tint = IconTint.DISABLED)
}

/**
 * The checks run in order of precedence. An authorized operation that also has refunds still gets
 * Clock. Refund beats History when both lists are non-empty.
 */
public fun Operation.iconTypeOf(): Icon2? = when {
    isAuthorized -> Icon2.Clock
    uniqueRefundsAndReleases.isNotEmpty() -> Icon2.Refund
    pendingTransactions.isNotEmpty() -> Icon2.History
    else -> null
}

private fun OperationIcon?.resolveIcon(tint: IconTint): PaymentIcon {
    // A present iconUrl wins even when a category is also set.
    this?.iconUrl?.let { url -> return PaymentIcon.Url(url = url) }
    this
        ?.let(OperationIcon::category)
        ?.let { category ->
            return PaymentIcon.Icon(
                icon = category.toIcon(),
                tint = tint,
            )
        }

    // Reached when the receiver is null or has neither a URL nor a category.
    return PaymentIcon.Url("")
}

/**
 * The when has no else branch, so any new PaymentMethod value must be mapped here before this
 * compiles. A null method falls back to DEFAULT, like credit card and wire transfer.
 */
public fun PaymentMethod?.tintOf(): IconTint = when (this) {
    PaymentMethod.GIFT_WALLET,
    PaymentMethod.SUBVENTION_WALLET,
    PaymentMethod.ORGANISATION_WALLET,
    PaymentMethod.POT_WALLET,
    -> IconTint.GIFT

    PaymentMethod.MEAL_VOUCHER_WALLET -> IconTint.MEAL_VOUCHER
    PaymentMethod.CURRENCY_WALLET -> IconTint.CURRENCY
    PaymentMethod.MOBILITY_WALLET -> IconTint.MOBILITY
    PaymentMethod.CREDIT_CARD -> IconTint.DEFAULT
    PaymentMethod.WIRE_TRANSFER -> IconTint.DEFAULT
    PaymentMethod.CASHBACK -> IconTint.PRIMARY
    null -> IconTint.DEFAULT
}
