/*
 * Saved user locations with paging and historic addresses.
 */
package app.places

import app.map.places.UserLocation

data class UserLocationsState(
    val userLocations: List<UserLocation>,
    val hasMore: Boolean,
    val historic: List<Address2>,
) {
    companion object {
        /**
         * Starts with no entries but with hasMore true.
         */
        val empty = UserLocationsState(emptyList(), true, emptyList())
    }
}
