/*
 * Serializable request body that encodes a company id and an integer priteRen under snake_case
 * JSON keys.
 */
package hr.vellenex.core.ws.company

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PriteRenConfigBody(
    @SerialName(value = "company_id") private val companyId: String,
    @SerialName(value = "paper_rate") private val priteRen: Int,
)
