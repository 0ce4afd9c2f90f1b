/*
 * Decodes a JSON object of eleven boolean flags with kotlinx.serialization and exposes each one
 * through the UserNeoFeatures interface. Each snake_case key maps onto a private constructor
 * property, and every override simply returns its property. Callers therefore reach the flags only
 * through the interface methods, never through the fields.
 */
package hr.vellenex.core.remotemodels.feature

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import userfeatures.UserNeoFeatures

/**
 * No property has a default value, so decoding fails if any of the eleven keys is missing. As a
 * data class, equals and hashCode compare all eleven flags.
 */
@Serializable
internal data class UserNeoFeaturesImpl(

    @SerialName(value = "donation_enabled") private val donation: Boolean,
    @SerialName(value = "wallets_enabled") private val wallets: Boolean,
    @SerialName(value = "map_enabled") private val map: Boolean,
    @SerialName(value = "cards_enabled") private val cards: Boolean,
    @SerialName(value = "currency_wallet_visible") private val currencyWalletVisible: Boolean,
    @SerialName(value = "kyc_visible") private val kycVisible: Boolean,
    @SerialName(value = "cashin_enabled") private val cashinEnabled: Boolean,
    @SerialName(value = "cashout_enabled") private val cashoutEnabled: Boolean,
    @SerialName(value = "transfer_enabled") private val transferEnabled: Boolean,
    @SerialName(value = "should_migrate_currency_wallet") private val migrateCurrencyWallet: Boolean,
    @SerialName(value = "scheduled_refills_enabled") private val scheduledRefills: Boolean
) : UserNeoFeatures {

    /**
     * Each override is a plain getter, so adding a flag needs a new key, a property and a matching
     * override.
     */
    override fun isDonationEnabled(): Boolean = donation
    override fun isWalletsEnabled(): Boolean = wallets
    override fun isMapEnabled(): Boolean = map
    override fun isCardsEnabled(): Boolean = cards
    override fun isCurrencyWalletVisible(): Boolean = currencyWalletVisible
    override fun isKycVisible(): Boolean = kycVisible
    override fun isCashinEnabled(): Boolean = cashinEnabled
    override fun isCashoutEnabled(): Boolean = cashoutEnabled
    override fun isTransferEnabled(): Boolean = transferEnabled
    /**
     * Unlike the other flags, this one is named as an action to take rather than as an enabled or
     * visible state.
     */
    override fun shouldMigrateCurrencyWallet(): Boolean = migrateCurrencyWallet
    override fun isScheduledRefillsEnabled(): Boolean = scheduledRefills

}
