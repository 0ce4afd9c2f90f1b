/*
 * Three comment-requirement levels; @Keep keeps shrinking from renaming them.
 */
package hr.vellenex.core.remotemodels.survey

import androidx.annotation.Keep

@Keep
enum class CommentRequirement {
    OPTIONAL,
    FORBIDDEN,
    MANDATORY;
}
