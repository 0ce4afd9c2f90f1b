/*
 * Carries a finished praise form's text, chosen program values, privacy choice and time range.
 */
package app.praise.form

import hr.vellenex.core.remotemodels.activities.ProgramValue
import java.time.OffsetDateTime

data class FormResult(
    val description: String,
    val selectedValues: List<ProgramValue>,
    val isPrivate: Boolean,
    val startTime: OffsetDateTime,
    val endTime: OffsetDateTime,
)
