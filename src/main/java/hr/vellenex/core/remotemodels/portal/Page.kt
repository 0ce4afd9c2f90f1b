/*
 * Holds one portal page record decoded from JSON with kotlinx.serialization, mapping snake_case
 * keys to these properties.
 */
package hr.vellenex.core.remotemodels.portal

import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Page(
    @SerialName("id")
    val id: String,
    @SerialName("company_program_uuid")
    val uuid: String,
    @SerialName("created_at")
    @Contextual
    val createdAt: OffsetDateTime,
    @SerialName("updated_at")
    @Contextual
    val updatedAt: OffsetDateTime,
    @SerialName("deleted_at")
    @Contextual
    val deletedAt: OffsetDateTime?,
    @SerialName("organisation_uuid")
    val organisationUuid: String?,
    @SerialName("company_uuid")
    val companyUuid: String?,
    @SerialName("title")
    val title: String,
    @SerialName("logo_url")
    val logoUrl: String?,
    @SerialName("banner_url")
    val bannerUrl: String?
)
