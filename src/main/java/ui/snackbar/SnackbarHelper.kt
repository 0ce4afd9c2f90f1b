/*
 * Shows in-app messages over a given ViewGroup through InappMessage, with an optional action label
 * and callback.
 */
package ui.snackbar

import android.view.ViewGroup
import inappmessage.InappMessage

object SnackbarHelper {

    /**
     * Sets error to true, and actionMessage and action default to null so callers can pass just
     * the text.
     */
    @JvmStatic
    fun showErrorSnackbar(
        view: ViewGroup,
        message: String,
        actionMessage: String? = null,
        action: (() -> Unit)? = null
    ) {
        InappMessage.create(view).show(
            error = true,
            title = message,
            actionText = actionMessage,
            action = action
        )
    }

    @JvmStatic
    fun showSnackbar(
        view: ViewGroup,
        message: String,
        actionMessage: String? = null,
        action: (() -> Unit)? = null
    ) {
        InappMessage.create(view).show(
            error = false,
            title = message,
            actionText = actionMessage,
            action = action
        )
    }
}
