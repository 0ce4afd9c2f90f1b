/*
 * Pairs a snackbar action callback with optional text or string resource.
 */
package app.profile

import androidx.annotation.StringRes

data class SnackbarAction(
    val message: String?  = null,
    @StringRes val messageResId: Int? = null,
    val action: () -> Unit
)
