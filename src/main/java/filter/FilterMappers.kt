/*
 * Converts between the app's filter models and the remote places models: filters map field by
 * field in both directions, sections map to FilterSection along with their filters, and a map
 * LatLng becomes a Position. A preselected wallet id is passed down through the section and list
 * mappers and decides which filters start selected.
 */
package filter

import com.google.android.gms.maps.model.LatLng
import hr.vellenex.core.remotemodels.places.ApiFilter
import hr.vellenex.core.remotemodels.places.ApiFilterSection
import hr.vellenex.core.remotemodels.places.Position

/**
 * Copies each field into its ApiFilter wrapper, and the operator is sent by its key.
 */
internal fun Filter.toApiFilter(): ApiFilter {
    return ApiFilter(
        id = ApiFilter.Id(id.value),
        operator = ApiFilter.Operator(
            operator.key
        ),
        property = ApiFilter.Property(
            property.value
        ),
        value = ApiFilter.Value(value.value),
        name = name
    )
}


internal fun List<Filter>.toApiFilters(): List<ApiFilter> {
    return this.map { filter ->
        filter.toApiFilter()
    }
}

internal fun ApiFilter.toPlaceFilter(preSelectedWalletId: String?): Filter {
    // valueOf throws IllegalArgumentException when operator.key names no FilterOperator constant,
    // and a filter starts selected only when its id value equals preSelectedWalletId.
    return Filter(
        id = Filter.Id(id.value),
        operator = Filter.FilterOperator.valueOf(operator.key),
        property = Filter.Property(property.value),
        value = Filter.Value(value.value),
        name = name,
        isSelected = id.value == preSelectedWalletId,
    )
}

internal fun ApiFilterSection.toFilterSection(preSelectedWalletId: String?): FilterSection {
    return FilterSection(
        id = FilterSection.Id(this.id.value),
        name = this.name,
        filters = filters.toPlaceFilters(preSelectedWalletId),
        // Only the wallets section starts expanded
        isExpanded = this.id.value == "wallets-section"
    )
}

internal fun List<ApiFilterSection>.toFilterSections(preSelectedWalletId: String?): List<FilterSection> {
    return this.map { section ->
        section.toFilterSection(preSelectedWalletId)
    }
}

/**
 * The default of null is what loadFilters relies on when it maps the default filters, so they get
 * no wallet preselection.
 */
internal fun List<ApiFilter>.toPlaceFilters(
    preSelectedWalletId: String? = null,
): List<Filter> {
    return this.map { filter ->
        filter.toPlaceFilter(preSelectedWalletId)
    }
}

internal fun LatLng.toPosition(): Position {
    return Position(
        latitude = latitude,
        longitude = longitude
    )
}
