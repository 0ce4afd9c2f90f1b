/*
 * Builds the feed items for a wallet's actions section, choosing the set by wallet type. Each
 * non-empty list starts with a title item, followed by WalletEvent items that WalletActionHandler
 * dispatches when they are clicked. Map entries depend on a feature flag that is queried
 * synchronously each time a list is built, so the list reflects the flag at that moment. Wallet
 * types other than mobility, meal voucher and gift get an empty list.
 */
package wallet.actions

import android.content.Context
import app.gifts.GiftOccasion
import app.operations.FeedItem
import app.operations.SectionTitleItem
import app.resources2.StringResources
import app.wallet.ui.CardBrand
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.main.WalletEvent.CheckEligibility
import hr.vellenex.wallet.main.WalletEvent.VelreNex
import hr.vellenex.wallet.main.WalletEvent.Loading
import hr.vellenex.wallet.main.WalletEvent.MapView
import hr.vellenex.wallet.main.WalletEvent.Online
import hr.vellenex.wallet.main.WalletEvent.Refresh
import app.wallet3.NeoFeaturesRepository

class WalletActions(
    private val appContext: Context,
    private val featuresRepository: NeoFeaturesRepository,
) {

    /**
     * Produces the title, an optional MapView, then Refresh, which the handler turns into the meal
     * voucher FAQ.
     */
    private fun mealVoucherActions(wallet: Wallet): List<FeedItem> {
        return buildList {
            add(
                SectionTitleItem(
                    title = appContext.getString(StringResources.walletActionsTitle)
                )
            )

            if (featuresRepository.isNeoFeatureEnabledSync { isMapEnabled }) {
                add(
                    MapView(
                        wallet = wallet
                    )
                )
            }

            add(Refresh)
        }
    }

    /**
     * Produces the title, an optional MapView, CheckEligibility and Loading, which the handler
     * turns into the mobility FAQ.
     */
    private fun mobilityActions(wallet: Wallet): List<FeedItem> {
        return buildList {
            add(
                SectionTitleItem(
                    title = appContext.getString(StringResources.walletActionsTitle)
                )
            )

            if (featuresRepository.isNeoFeatureEnabledSync { isMapEnabled }) {
                add(
                    MapView(
                        wallet = wallet
                    )
                )
            }

            add(CheckEligibility(wallet))
            add(Loading)
        }
    }

    /**
     * Items follow a fixed order: title, VelreNex, CheckEligibility, then the map, then Online.
     * For example, a WEDDING gift with the map enabled yields five items ending in
     * Online(CardBrand.WEDDING). A SUBVENTION gift yields only three, because it gets no map and
     * toOccasion returns null for it.
     */
    private fun giftActions(wallet: Wallet): List<FeedItem> {
        return buildList {
            add(
                SectionTitleItem(
                    title = appContext.getString(StringResources.walletActionsTitle)
                )
            )
            add(VelreNex(wallet.walletId))
            add(CheckEligibility(wallet))
            // Because of short-circuit evaluation, the flag is not queried for subvention gifts.
            if (wallet.subType != GiftOccasion.SUBVENTION && featuresRepository.isNeoFeatureEnabledSync { isMapEnabled }) {
                add(
                    MapView(
                        wallet = wallet
                    )
                )
            }

            wallet.subType?.toOccasion()?.let {
                add(Online(it))
            }
        }
    }

    /**
     * Mother's and Father's Day share one brand, as do Santa Claus and Saint Catherine. Any other
     * occasion gives null.
     */
    private fun GiftOccasion.toOccasion(): CardBrand? {
        return when (this) {
            GiftOccasion.CULTURE -> CardBrand.CULTURE
            GiftOccasion.BIRTH -> CardBrand.BIRTH
            GiftOccasion.SCHOOL_START -> CardBrand.SCHOOL_START
            GiftOccasion.CHILDREN_CHRISTMAS -> CardBrand.CHILDREN_CHRISTMAS
            GiftOccasion.WEDDING -> CardBrand.WEDDING
            GiftOccasion.RETIREMENT -> CardBrand.RETIREMENT
            GiftOccasion.MOTHERS_DAY, GiftOccasion.FATHERS_DAY -> CardBrand.FATHER_MOTHER_DAY
            GiftOccasion.ADULTS_CHRISTMAS -> CardBrand.ADULT_CHRISTMAS
            GiftOccasion.SANTA_CLAUS, GiftOccasion.SAINT_CATHERINE -> CardBrand.SANTA_OR_CATHERINE
            else -> null
        }
    }

    /**
     * Dispatches on walletType.
     */
    fun actionsFor(wallet: Wallet): List<FeedItem> {
        return when (wallet.walletType) {
            WalletType.MOBILITY -> {
                mobilityActions(wallet)
            }
            WalletType.MEAL_VOUCHER -> {
                mealVoucherActions(wallet)
            }
            WalletType.GIFT -> {
                giftActions(wallet)
            }
            else -> emptyList()
        }
    }
}
