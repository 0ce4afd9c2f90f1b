/*
 * Defines a closed set of immutable row models: a header, a question title, an answer count,
 * pick-answer rows, a full-screen admin message and a scale answer. Because the hierarchy is
 * sealed, a `when` over AudienceItem can cover every case without an else branch. AnswerStatus
 * attaches three theme colors to each pick-answer row.
 */
package answers

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.mate.Mate

sealed class AudienceItem {

    enum class AnswerStatus(
        val textColor: @Composable (() -> Color),
        val backgroundColor: @Composable (() -> Color),
        val percentBackgroundColor: @Composable (() -> Color),
    ) {
        CORRECT(
            textColor = {
                AppTheme.colors.text.positive
            },
            backgroundColor = {
                AppTheme.colors.background.positive
            },
            percentBackgroundColor = {
                AppTheme.colors.accent.positive
            }
        ),

        INCORRECT(
            textColor = {
                AppTheme.colors.text.negative
            },
            backgroundColor = {
                AppTheme.colors.background.negative
            },
            percentBackgroundColor = {
                AppTheme.colors.accent.negative
            }
        ),

        /**
         * Unlike the other two statuses, UNKNOWN takes its percent color from a background token
         * rather than an accent one.
         */
        UNKNOWN(
            textColor = {
                AppTheme.colors.text.neutral
            },
            backgroundColor = {
                AppTheme.colors.background.neutral
            },
            percentBackgroundColor = {
                AppTheme.colors.background.neutralVariant
            }
        )
    }

    data class Header(
        val descriptionMessage: String?,
        val mate: Mate?,
        val message: String
    ) : AudienceItem()

    data class QuestionItem(val questionTitle: String) : AudienceItem()

    data class AnswerDetail(val totalAnswer: Int, val skipped: Boolean) : AudienceItem()

    /**
     * Nothing here limits percentChoice to 0–100, and isSelected is stored apart from status.
     */
    data class PickAnswerItem(
        val label: String,
        val percentChoice: Int,
        val isSelected: Boolean,
        val status: AnswerStatus,
        val mate: Mate?,
    ) : AudienceItem()

    data class AdminMessageFullScreen(val mate: Mate?, val message: String) : AudienceItem()

    /**
     * Neither value is checked against minScale..maxScale; userValue is null when the user gave no
     * value, while audienceValue is a Double.
     */
    data class ScaleAnswerItem(
        val minScale: Int,
        val maxScale: Int,
        val labelStart: String,
        val labelEnd: String,
        val userValue: Int?,
        val audienceValue: Double
    ) : AudienceItem()
}
