/*
 * Wraps one CareTicketDetail under a JSON "ticket" key, which has no default and must be present.
 */
package hr.vellenex.core.remotemodels.help

import kotlinx.serialization.Serializable

@Serializable
public data class CareTicketResult(
    val ticket: CareTicketDetail
)
