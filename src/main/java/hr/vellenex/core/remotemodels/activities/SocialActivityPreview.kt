/*
 * Describes one social activity decoded by kotlinx.serialization from JSON, with snake_case keys
 * mapped through SerialName. Both timestamps are OffsetDateTime marked Contextual, so the Json
 * instance must register a serializer for that type or decoding fails.
 */
package hr.vellenex.core.remotemodels.activities

import hr.vellenex.core.remotemodels.CursorPage
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.social.SocialProgram
import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys id, name, private, start_time and end_time have no defaults and must appear, though
 * end_time may be null; a missing category becomes OTHER and a missing represented type becomes
 * UNKNOWN.
 */
@Serializable
data class SocialActivityPreview(
    val id: String,
    val category: SocialActivityCategory = SocialActivityCategory("OTHER"),
    val name: String,
    @SerialName("private")
    val isPrivate: Boolean,
    @SerialName("cover_image_url")
    val bannerUrl: String? = null,
    val description: String? = null,
    @SerialName("start_time")
    @Contextual
    val startTime: OffsetDateTime,
    @SerialName("end_time")
    @Contextual
    val endTime: OffsetDateTime?,
    @SerialName("represented_object_type")
    var representedType: RepresentedType = RepresentedType.UNKNOWN,
    @SerialName("represented_object_id")
    var representedObjectId: String? = null,
    val details: SocialActivityDetails? = null,
    val capacity: Int? = null,
    @SerialName("remaining_capacity")
    val remainingCapacity: Int? = null,
    @SerialName("celebrated_mates")
    val celebratedMates: CursorPage<Mate>? = null,
    val participants: CursorPage<Mate>? = null,
    val programs: List<SocialProgram>? = null
)
