/*
 * Six question kinds; @Keep keeps shrinking from renaming them.
 */
package hr.vellenex.core.remotemodels.survey

import androidx.annotation.Keep

@Keep
enum class QuestionType {
    SCALE,
    SINGLE_PICK,
    MULTI_PICK,
    FREE_FORM,
    ENPS,
    QUIZ;
}
