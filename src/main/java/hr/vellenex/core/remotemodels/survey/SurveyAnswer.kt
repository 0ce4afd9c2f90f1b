/*
 * Models one answer to a survey question, decodable with kotlinx.serialization and passable
 * between Android components as a Parcelable.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so JSON that lacks any of these keys still decodes.
 */
@Parcelize
@Serializable
data class SurveyAnswer(
    val id: String? = null,
    val comment: String? = null,
    @SerialName("raw_selected_options")
    val rawSelectedOptions: List<RawSelectedOption>? = null,
    @SerialName("question_id")
    val questionId: String? = null,
    val next: APISurveyNext? = null
) : Parcelable
