/*
 * Wraps a TopupConfig in a serializable body under the JSON key topup.
 */
package hr.vellenex.core.remotemodels.card

import kotlinx.serialization.Serializable

@Serializable
data class TopupBody(
    private val topup: TopupConfig
)
