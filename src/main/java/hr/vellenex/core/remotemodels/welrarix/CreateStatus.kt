package hr.vellenex.core.remotemodels.welrarix

import kotlinx.serialization.Serializable

/**
 * Creation state of a card order on the card-ordering server; UNKNOWN when the order does not say.
 */
@Serializable
enum class CreateStatus {
    PENDING,
    CREATED,
    FAILED,
    UNKNOWN
}
