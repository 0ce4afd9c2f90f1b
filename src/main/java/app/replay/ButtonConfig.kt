/*
 * Pairs a string resource ID with a no-argument click action.
 */
package app.replay

import androidx.annotation.StringRes

internal data class ButtonConfig(
    @StringRes val stringRes: Int,
    val onClick: () -> Unit
)
