/*
 * Bundles a survey with its stats and question results for serialization and parceling.
 */
package hr.vellenex.core.remotemodels.survey

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Unlike the other fields, stats has no default, so decoding fails when its key is absent.
 */
@Parcelize
@Serializable
data class SurveyAudience(
    val id: String? = null, val survey: Survey? = null,
    val stats: SurveyStats,
    val questions: List<SurveyQuestionWithResult>? = null
) : Parcelable
