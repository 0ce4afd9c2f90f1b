/*
 * Lists activity kinds; @Keep stops code shrinking from removing or renaming these constants.
 */
package hr.vellenex.core.remotemodels.activities

import androidx.annotation.Keep

@Keep
enum class RepresentedType {
    GATHERING,
    POT,
    PRAISE,
    CAMPAIGN,
    BIRTHDAY,
    ARTICLE,
    UNKNOWN
}
