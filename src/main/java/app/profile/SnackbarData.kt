package app.profile

import androidx.annotation.StringRes

/**
 * Data class holding snackbar properties.
 * You can specify either a message using `message` or a resource ID using `messageResId`.
 */
data class SnackbarData(
    val message: String? = null,
    @StringRes val messageResId: Int? = null,
    val snackbarAction: SnackbarAction? = null,
    val isError: Boolean = false,
    val showBetweenActivities: Boolean = false,
    val durationInMs: Long? = 2000L
) {
    /**
     * Construction throws IllegalArgumentException when both message and messageResId are set;
     * leaving both null is accepted.
     */
    init {
        if (message != null && messageResId != null) {
            throw IllegalArgumentException("You cannot set both message and messageResId parameters")
        }
    }
}
