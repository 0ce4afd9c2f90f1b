/*
 * Holds one wallet as the server sends it, made parcelable so it can pass between Android
 * components. Type and sub type arrive as strings and are mapped to enums by case-insensitive name
 * match on every read. The other derived values build on walletType: benefitKind, typeCode and the
 * asset getters. Expiry checks take the current time as an argument, and expiryStatus is the base
 * for isExpired and isBalancePositive.
 */
package hr.vellenex.core.remotemodels.wallet

import android.os.Parcelable
import app.gifts.GiftOccasion
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.isPositive
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import kotlinx.parcelize.Parcelize
import app.wallet2.WalletGroup

@Parcelize
data class Wallet(
    val id: String = "",
    val label: String? = "",
    val balance: PriceWithCents? = null,
    val awaitingAmount: PriceWithCents? = null,
    val typeField: String? = null,
    val authorizableBalance: PriceWithCents? = null,
    val dailyAvailableBalance: PriceWithCents? = null,
    val createdAt: OffsetDateTime? = null,
    val updatedAt: OffsetDateTime? = null,
    val networks: List<String>? = null,
    private val subTypeField: String? = null,
    var organisationType: WalletGroup? = null,
    val bic: String? = null,
    val iban: String? = null,
    val isActivated: Boolean? = false,
    val archivedAt: OffsetDateTime? = null,
    val isRefundable: Boolean = false,
    val isTopupEnabled: Boolean = false,
    val expireOn: OffsetDateTime? = null,
    val isDayOff: Boolean = false,
    val cgpsUrl: String? = null,
    val isUnarchivable: Boolean = true,
    val supportsBankStatements: Boolean = false,
    val totalEmissionAmountCents: Int = 0
) : Parcelable {

    val walletId: String get() = id

    /** The wallet's type as the server names it (typeField), under the name the places search reads. */
    val typeName: String? get() = typeField

    enum class WalletBenefitKind {
        Satisfaction, Benefits, None
    }

    /**
     * Returns NeverExpires when expireOn is null. DAYS.between counts whole days, so an expiry 12
     * hours past now still gives 0 and reads ExpiresSoon; Expired needs a full day past, and 31
     * days ahead gives NotExpired.
     */
    fun expiryStatus(now: OffsetDateTime): WalletExpiry {
        return expireOn?.let {
            val daysUntilExpiry = ChronoUnit.DAYS.between(now, it)
            // Wallets expiring within the next 30 days count as expiring soon
            when {
                daysUntilExpiry < 0 -> WalletExpiry.Expired
                daysUntilExpiry <= 30 -> WalletExpiry.ExpiresSoon
                else -> WalletExpiry.NotExpired
            }
        } ?: WalletExpiry.NeverExpires
    }

    /**
     * A wallet that is not refundable is None whatever its type; a refundable wallet of any type
     * but MOBILITY or SUBVENTION, OTHER included, is Satisfaction.
     */
    val benefitKind: WalletBenefitKind get() {
        if (isRefundable.not()) {
            return WalletBenefitKind.None
        }
        return when (walletType) {
            WalletType.MOBILITY, WalletType.SUBVENTION -> WalletBenefitKind.Benefits
            else -> WalletBenefitKind.Satisfaction
        }
    }

    fun getAssetCount(): Int {
        return walletType.assets.primaryColor
    }

    fun getAssetTotal(): Int {
        return walletType.assets.secondaryColor
    }

    // Unknown sub types fall back to OTHER; a missing sub type yields null
    val subType: GiftOccasion? get() {
        val occasionId = subTypeField
        // A null subTypeField matches nothing and falls to OTHER, so the takeIf after the lookup
        // turns that case back into null.
        return (GiftOccasion.values()
            .find { it.name.equals(occasionId, ignoreCase = true) } ?: GiftOccasion.OTHER)
            .takeIf { this.subTypeField != null }
    }

    /**
     * Both a null and an unrecognised typeField give OTHER.
     */
    val walletType: WalletType get() {
        return WalletType.values().find { it.name.equals(typeField, ignoreCase = true) }
            ?: WalletType.OTHER
    }

    val isArchived: Boolean get() {
        return archivedAt != null
    }

    fun isExpired(now: OffsetDateTime): Boolean {
        return expiryStatus(now) is WalletExpiry.Expired
    }

    /**
     * CURRENCY and MEAL_VOUCHER wallets are never spendable; for other types a null balance
     * passes, since null != false holds.
     */
    fun isSpendable(now: OffsetDateTime): Boolean {
        return when (walletType) {
            WalletType.CURRENCY, WalletType.MEAL_VOUCHER -> false
            else -> isExpired(now) || balance?.isNonNegative() != false
        }
    }

    /**
     * False for expired wallets and for a null balance.
     */
    fun isBalancePositive(now: OffsetDateTime): Boolean {
        return !isExpired(now) && balance?.isPositive() == true
    }

    /**
     * The when has no else, so each new WalletType constant needs a branch here; GIFT wallets
     * report the sub type name, or OTHER when it is null.
     */
    val typeCode: String get() {
        return when (walletType) {
            WalletType.MEAL_VOUCHER,
            WalletType.CURRENCY,
            WalletType.MOBILITY,
            WalletType.POT,
            WalletType.SUBVENTION -> walletType.name.uppercase()
            WalletType.GIFT -> subType?.name ?: "OTHER".uppercase()
            WalletType.OTHER -> "OTHER".uppercase()
        }
    }
}
