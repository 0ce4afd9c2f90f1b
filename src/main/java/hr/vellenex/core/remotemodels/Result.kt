/*
 * Serializable open base class holding an optional Info that stays null when absent.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
open class Result(
    val info: Info? = null
)
