package resources

import hr.vellenex.client.R

/** Drawables shown by the in-app messages. */
object AppDrawables {
    const val ERROR_ICON = R.drawable.ic_inapp_error
    const val SUCCESS_ICON = R.drawable.ic_inapp_success
}
