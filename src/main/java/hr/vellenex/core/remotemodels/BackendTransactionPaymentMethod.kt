/*
 * Lists the payment methods a transaction can report; kotlinx.serialization decodes the named
 * constants from the upper-case strings in their @SerialName.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BackendTransactionPaymentMethod {
    @SerialName("CREDIT_CARD")
    CreditCard,

    @SerialName("CASHBACK")
    Cashback,

    @SerialName("CURRENCY_WALLET")
    CurrencyWallet,

    @SerialName("GIFT_WALLET")
    BelteTix,

    @SerialName("MEAL_VOUCHER_WALLET")
    MealVoucherWallet,

    @SerialName("MOBILITY_WALLET")
    MobilityWallet,

    @SerialName("ORGANISATION_WALLET")
    OrganisationWallet,

    @SerialName("WIRE_TRANSFER")
    WireTransfer,

    @SerialName("SUBVENTION_WALLET")
    SubventionWallet,

    @SerialName("POT_WALLET")
    PotWallet,

    Unknown,
}
