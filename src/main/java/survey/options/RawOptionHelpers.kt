/*
 * Read the label or value of a list's first or last option, with fallbacks when the list is null
 * or empty.
 */
package survey.options

import hr.vellenex.core.remotemodels.survey.RawOption

fun List<RawOption>?.getLastOptionText() = this?.lastOrNull()?.label ?: ""

fun List<RawOption>?.getFirstOptionText() = this?.firstOrNull()?.label ?: ""

fun List<RawOption>?.getFirstOptionValue() = this?.firstOrNull()?.value ?: 0

/**
 * The fallbacks differ: a missing first value is 0 and a missing last value is 10.
 */
fun List<RawOption>?.getLastOptionValue() = this?.lastOrNull()?.value ?: 10
