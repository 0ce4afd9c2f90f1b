package filter

import com.google.android.gms.maps.model.LatLng
import hr.vellenex.core.remotemodels.places.ApiFilter
import hr.vellenex.core.remotemodels.places.ApiFilterSection
import hr.vellenex.core.remotemodels.places.Position

internal fun Filter.toApiFilter(): ApiFilter {
    return ApiFilter(
        filterId = ApiFilter.Id.validate(id.value),
        operator = ApiFilter.Operator.validate(
            operator.key
        ),
        property = ApiFilter.Property.validate(
            property.value
        ),
        value = ApiFilter.Value.validate(value.value),
        name = name
    )
}


internal fun List<Filter>.toApiFilters(): List<ApiFilter> {
    return this.map { filter ->
        filter.toApiFilter()
    }
}

/**
 * A filter starts selected only when its id equals preSelectedWalletId, so at most the filters
 * with that exact id are preselected.
 */
internal fun ApiFilter.toPlaceFilter(preSelectedWalletId: String?): Filter {
    // If FilterOperator is an enum, valueOf throws IllegalArgumentException when the operator
    // string matches no constant name.
    return Filter(
        id = Filter.FilterId(filterId),
        operator = Filter.FilterOperator.valueOf(operator),
        property = Filter.FilterProperty(property),
        value = Filter.FilterValue(value),
        name = name,
        isSelected = filterId == preSelectedWalletId,
    )
}

internal fun ApiFilterSection.toFilterSection(preSelectedWalletId: String?): FilterSection {
    return FilterSection(
        id = FilterSection.FilterSectionId(this.id),
        name = this.name,
        filters = filters.toPlaceFilters(preSelectedWalletId),
        // Only the wallets section starts expanded
        isExpanded = this.id == "wallets-section"
    )
}

internal fun List<ApiFilterSection>.toFilterSections(preSelectedWalletId: String?): List<FilterSection> {
    return this.map { section ->
        section.toFilterSection(preSelectedWalletId)
    }
}

/**
 * The default of null is used for the default filters, which should not be preselected by wallet.
 */
internal fun List<ApiFilter>.toPlaceFilters(
    preSelectedWalletId: String? = null,
): List<Filter> {
    return this.map { filter ->
        filter.toPlaceFilter(preSelectedWalletId)
    }
}

/**
 * Latitude and longitude are copied unchanged, in degrees.
 */
internal fun LatLng.toPosition(): Position {
    return Position(
        latitude = latitude,
        longitude = longitude
    )
}
