/*
 * Turns map and place interactions into tracker events, each with a fixed event name and, where
 * needed, a map of string arguments. Most methods pass straight through to the tracker. The
 * filter, favorite and merchant methods first build their arguments using the helpers in the same
 * package, which pick filter sections by id, list selected filter values and name wallets. Lists
 * are sent as JSON-encoded strings so that every argument value stays a single string.
 */
package app.analytics.places

import analytics.Tracker
import filter.FilterSectionsState
import app.map.places.UserLocation
import core.merchant.IneligibilityReason
import core.merchant.Merchant
import core.merchant.toApiWallet
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
internal class PlacesAnalytics(private val tracker: Tracker, private val json: Json) {
    public fun trackPlacesSearched(query: String) = tracker.trackEvent("map_places_searched", mapOf("query" to query))

    public fun trackDirectionsClicked() = tracker.trackEvent("directions_CTA_clicked")

    public fun trackEcommerceLinkClicked() = tracker.trackEvent("ecommerce_link_clicked")

    /**
     * Builds the argument map one entry at a time, so a section that is missing from the state
     * adds no key; with default radius and no known sections the event is sent with an empty map.
     */
    public fun trackMapFilterApplied(filtersSections: FilterSectionsState) {
        buildMap<String, String> {
            // Distance is reported only when the radius differs from 3000, so an event without
            // "filter_distance" means the radius was exactly 3000.
            if (filtersSections.radius != 3000L) {
                put("filter_distance", filtersSections.radius.toString())
            }
            // The value is the bracketed list of selected filter values, such as "[a, b]", and
            // "[]" when the section exists but nothing in it is selected.
            filtersSections.sections.getBenefitsFilterSection()?.let {
                put("filter_benefits", it.formatSectionValues())
            }
            filtersSections.sections.getPlaceTypeFilterSection()?.let {
                put("filter_place_type", it.formatSectionValues())
            }
            filtersSections.sections.getForYouFilterSection()?.let {
                // Only reports whether any filter in this section is selected, as "true" or
                // "false", not which ones.
                put("filter_for_you", it.filters.any { it.isSelected }.toString())
            }
        }.also {
            tracker.trackEvent("map_filter_applied", args = it)
        }
    }

    public fun trackGeolocationEnabled() = tracker.trackEvent("geolocation_enabled")

    /**
     * The program argument is the JSON array of the eligible wallets' type values, for example
     * ["x","y"], or "[]" when the merchant has no eligible wallets.
     */
    public fun trackFavoriteSaved(merchant: Merchant) {
        val programs: List<String> = merchant.eligibleWallets.namesOf()

        tracker.trackEvent(
            eventName = "favorite_saved",
            args = mapOf(
                "favorite_merchant_program" to Json.encodeToString(programs),
                "favorite_merchant_category_code" to merchant.category.code.value,
                "favorite_merchant_category_description" to merchant.category.description
            )
        )
    }

    /**
     * Sends the merchant's wallets twice: once as type names and once as their API form, each
     * encoded to a JSON string with the injected Json instance.
     */
    public fun trackMerchantPinned(merchant: Merchant) = tracker.trackEvent(
        eventName = "merchant_pin",
        args = mapOf(
            "merchant_id" to merchant.uuid.value,
            "merchant_name" to merchant.name,
            "merchant_program" to json.encodeToString(merchant.eligibleWallets.namesOf()),
            "merchant_wallets" to json.encodeToString(merchant.eligibleWallets.map { it.toApiWallet() }),
            "merchant_category_code" to merchant.category.code.value,
            "merchant_category_description" to merchant.category.description
        )
    )

    public fun trackShareClicked() = tracker.trackEvent("share_clicked")

    public fun trackSuggestEditClicked() = tracker.trackEvent("suggest_edit_clicked")

    /**
     * The reason is sent as the stable snake_case key from reasonToKey, not as the enum's own
     * name.
     */
    public fun trackSuggestEditReasonClicked(merchant: Merchant, reason: IneligibilityReason) = tracker.trackEvent(
        eventName = "suggest_edit_reason_clicked",
        args = mapOf(
            "merchant_id" to merchant.uuid.value,
            "reason" to reason.reasonToKey()
        )
    )

    /**
     * The three location events below differ only in their name, and each sends just the
     * location's uuid.
     */
    public fun trackLocationAddressAdded(userLocation: UserLocation) = tracker.trackEvent(
        eventName = "location_address_added",
        args = mapOf("location_id" to userLocation.uuid)
    )

    public fun trackLocationAddressDeleted(userLocation: UserLocation) = tracker.trackEvent(
        eventName = "location_address_deleted",
        args = mapOf("location_id" to userLocation.uuid)
    )

    public fun trackLocationSetDefault(userLocation: UserLocation) = tracker.trackEvent(
        eventName = "location_set_default",
        args = mapOf("location_id" to userLocation.uuid)
    )

    companion object
}
