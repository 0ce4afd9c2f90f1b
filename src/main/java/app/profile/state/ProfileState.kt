/*
 * A sealed set of profile states, so a when over ProfileState can cover these nested cases and the
 * subtypes in this package exhaustively.
 */
package app.profile.state

import core.merchant.Merchant
import core.merchant.MerchantAggregation

sealed interface ProfileState {
    data object ShowError : ProfileState
    /**
     * The uuid here and the merchant below are private, so callers can match only on the type and
     * cannot read these values.
     */
    class ShowProfileById(private val uuid: String) : MapLoadingState, ProfileState
    class ShowAggregation(val aggregation: MerchantAggregation) : MapLoadingState, ProfileState
    class ShowMerchant(private val merchant: Merchant) : MapStateBase, ProfileState
    data object ShowMerchantsList : ProfileState
    class ShowResults(val resultsCount: Int) : MapLoadingState, ProfileState
    object Retry : MapStateBase, ProfileState
    object Back : MapStateBase, ProfileState

    object Close: MapStateBase, ProfileState

}
