/*
 * Gives the in-app message colour ids: a background and an icon tint for each of error and
 * success.
 */
package resources

import hr.vellenex.client.R

/** Colours of the in-app messages. */
object ColorRes {
    const val ERROR_BACKGROUND = R.color.inapp_error_background
    const val ERROR_ICON_TINT = R.color.inapp_error_icon_tint
    const val SUCCESS_BACKGROUND = R.color.inapp_success_background
    const val SUCCESS_ICON_TINT = R.color.inapp_success_icon_tint
}
