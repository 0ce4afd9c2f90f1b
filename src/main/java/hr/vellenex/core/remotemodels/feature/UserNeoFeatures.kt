/*
 * Holds a set of yes/no feature switches decoded by kotlinx.serialization from snake_case JSON
 * keys, each mapped to a property through @SerialName. The class is not a data class, so equals,
 * hashCode and toString are written by hand and must each be updated whenever a constructor
 * property is added, removed or renamed.
 */
package hr.vellenex.core.remotemodels.feature

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx.serialization rejects JSON that lacks any of these ten
 * keys.
 */
@Serializable
class UserNeoFeatures(
    @SerialName("donation_enabled") val isDonationEnabled: Boolean,
    @SerialName("wallets_enabled") val isWalletsEnabled: Boolean,
    @SerialName("map_enabled") val isMapEnabled: Boolean,
    @SerialName("cards_enabled") val isCardsEnabled: Boolean,
    @SerialName("currency_wallet_visible") val isCurrencyWalletVisible: Boolean,
    @SerialName("kyc_visible") val isKycVisible: Boolean,
    @SerialName("cashin_enabled") val isCashinEnabled: Boolean,
    @SerialName("cashout_enabled") val isCashoutEnabled: Boolean,
    @SerialName("transfer_enabled") val isTransferEnabled: Boolean,
    @SerialName("should_migrate_currency_wallet") val shouldMigrateCurrencyWallet: Boolean,
) {
    /**
     * Checks identity, then type, then compares the flags in declaration order, returning false at
     * the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserNeoFeatures) return false
        if (isDonationEnabled != other.isDonationEnabled) return false
        if (isWalletsEnabled != other.isWalletsEnabled) return false
        if (isMapEnabled != other.isMapEnabled) return false
        if (isCardsEnabled != other.isCardsEnabled) return false
        if (isCurrencyWalletVisible != other.isCurrencyWalletVisible) return false
        if (isKycVisible != other.isKycVisible) return false
        if (isCashinEnabled != other.isCashinEnabled) return false
        if (isCashoutEnabled != other.isCashoutEnabled) return false
        if (isTransferEnabled != other.isTransferEnabled) return false
        return shouldMigrateCurrencyWallet == other.shouldMigrateCurrencyWallet
    }

    /**
     * Folds each flag into the result with multiplier 31, using Boolean hash values 1231 for true
     * and 1237 for false; for example, donation true and wallets false give 31 * 1231 + 1237 =
     * 39398 after the second step, and overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = isDonationEnabled.hashCode()
        result = 31 * result + isWalletsEnabled.hashCode()
        result = 31 * result + isMapEnabled.hashCode()
        result = 31 * result + isCardsEnabled.hashCode()
        result = 31 * result + isCurrencyWalletVisible.hashCode()
        result = 31 * result + isKycVisible.hashCode()
        result = 31 * result + isCashinEnabled.hashCode()
        result = 31 * result + isCashoutEnabled.hashCode()
        result = 31 * result + isTransferEnabled.hashCode()
        result = 31 * result + shouldMigrateCurrencyWallet.hashCode()
        return result
    }

    /**
     * Labels use short names, not the JSON keys or the property names.
     */
    override fun toString(): String = "UserNeoFeatures(donation=$isDonationEnabled, wallets=$isWalletsEnabled, " +
            "map=$isMapEnabled, cards=$isCardsEnabled, " +
            "currencyWalletVisible=$isCurrencyWalletVisible, kycVisible=$isKycVisible, " +
            "cashinEnabled=$isCashinEnabled, cashoutEnabled=$isCashoutEnabled, transferEnabled=$isTransferEnabled, " +
            "migrateCurrencyWallet=$shouldMigrateCurrencyWallet)"
}
