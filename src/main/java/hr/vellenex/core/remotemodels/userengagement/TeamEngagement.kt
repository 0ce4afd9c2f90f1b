/*
 * Team identity from the backend, where both fields fall back to null when absent.
 */
package hr.vellenex.core.remotemodels.userengagement

import kotlinx.serialization.Serializable

@Serializable
data class TeamEngagement(
    val id: String? = null,
    val name: String? = null,
)
