package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

/**
 * Base of the API answers that may carry a [Result] with an info message for the user.
 */
@Serializable
open class APIResult(
    val result: Result? = null
)
