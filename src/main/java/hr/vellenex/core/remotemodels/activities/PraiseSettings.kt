/*
 * Holds praise settings decoded with kotlinx.serialization; each field defaults to null, so a
 * payload missing any of its keys still decodes.
 */
package hr.vellenex.core.remotemodels.activities

import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding maxEndDate needs an OffsetDateTime serializer registered as contextual in the Json
 * module.
 */
@Serializable
data class PraiseSettings(
    @SerialName("program_values")
    val programValues: List<ProgramValue>? = null,
    @SerialName("categories")
    val categorySettings: List<PraiseCategorySettings>? = null,
    @SerialName("max_end_date")
    val maxEndDate: @Contextual OffsetDateTime? = null
)
