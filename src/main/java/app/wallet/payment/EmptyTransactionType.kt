package app.wallet.payment

import androidx.annotation.StringRes
import designsystem.theme.Icon2
import hr.vellenex.client.R

/** The empty-state cards of a currency wallet with no operation yet: what the user can do first, with its title, an optional subtitle and its icon. */
enum class EmptyTransactionType(
    @StringRes val titleRes: Int,
    @StringRes val subtitleRes: Int?,
    val icon: Icon2,
) {
    KYC(R.string.empty_transaction_kyc_title, R.string.empty_transaction_kyc_subtitle, Icon2.KycShield),
    CASH_IN(R.string.empty_transaction_cash_in_title, R.string.empty_transaction_cash_in_subtitle, Icon2.Card),
    PAYMENT(R.string.empty_transaction_payment_title, R.string.empty_transaction_payment_subtitle, Icon2.Send),
    DETAILS(R.string.empty_transaction_details_title, null, Icon2.Bank),
    TOP_UP(R.string.empty_transaction_top_up_title, R.string.empty_transaction_top_up_subtitle, Icon2.LinkCard),
}
