/*
 * Lists four survey states; @Keep keeps their names from being shrunk.
 */
package hr.vellenex.core.remotemodels.survey

import androidx.annotation.Keep

@Keep
enum class SurveyStatus {
    COMPLETED, SENT, INACTIVE, IN_PROGRESS
}
