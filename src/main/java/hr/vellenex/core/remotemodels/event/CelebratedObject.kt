/*
 * Names the kind of thing a celebration targets, or UNKNOWN.
 */
package hr.vellenex.core.remotemodels.event

import androidx.annotation.Keep

@Keep
enum class CelebratedObject {
    EVENT,
    ACTIVITY,
    UNKNOWN
}
