package app.places

/**
 * canBeAdded is false when id is among the excluded place ids.
 */
internal data class Address(
    val id: String,
    val address: String,
    val city: String,
    val canBeAdded: Boolean,
)
