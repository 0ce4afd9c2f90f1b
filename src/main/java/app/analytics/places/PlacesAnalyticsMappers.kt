/*
 * Holds the helpers that the places analytics uses to find filter sections by fixed id, to format
 * selected filter values, to name wallets and to map ineligibility reasons to event keys.
 */
package app.analytics.places

import core.merchant.IneligibilityReason
import core.merchant.Wallet2
import filter.FilterSection

/**
 * These ids must match the ids of the filter sections exactly; if an id changes, the matching
 * lookup returns null and its analytics key is dropped without an error.
 */
private const val TOP_BENEFITS_SECTION_ID = "wallets-section"

private const val USER_SECTION_ID = "user-section"

private const val MERCHANT_CATEGORY_SECTION_ID = "merchant-category-section"

internal fun List<FilterSection>.getBenefitsFilterSection(): FilterSection? = find { section ->
    section.id.value == TOP_BENEFITS_SECTION_ID
}

internal fun List<FilterSection>.getForYouFilterSection(): FilterSection? = find { section ->
    section.id.value == USER_SECTION_ID
}

internal fun List<FilterSection>.getPlaceTypeFilterSection(): FilterSection? = find { section ->
    section.id.value == MERCHANT_CATEGORY_SECTION_ID
}

/**
 * Uses List.toString, so the result has brackets and comma separators, such as "[a, b]".
 */
internal fun FilterSection.formatSectionValues(): String = filters.filter { it.isSelected }.map { it.value }.toString()

fun List<Wallet2>.namesOf(): List<String> = this.map { it.type.value }

/**
 * The when has no else branch, so a new IneligibilityReason constant stops compilation until it
 * gets its own key here.
 */
internal fun IneligibilityReason.reasonToKey(): String = when (this) {
    IneligibilityReason.BAD_LOCATION -> "bad_location"
    IneligibilityReason.BAD_NAME -> "bad_name"
    IneligibilityReason.PERMANENTLY_CLOSED -> "permanently_closed"
    IneligibilityReason.ALMETIX_NOT_ACCEPTED -> "almetix_not_accepted"
}
