/*
 * Pairs a string resource id with the status shown for one order step.
 */
package app.card.list

import androidx.annotation.StringRes

data class UiOrderStatus(
    @StringRes val textRes: Int, val status: StepStatus
)
