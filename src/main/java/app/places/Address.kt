package app.places

/**
 * canBeAdded is false when id is among the excluded place ids.
 */
data class Address(
    val id: String,
    val address: String,
    val city: String,
    val canBeAdded: Boolean,
)

/** The name the map's search states hold an address by. */
typealias Address2 = Address
