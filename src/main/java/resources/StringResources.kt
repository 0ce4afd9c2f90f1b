package resources

import hr.vellenex.client.R

/** Strings of the shared screens. */
object StringResources {
    const val logoutTitle = R.string.logout_title
    const val logoutMessage = R.string.logout_message
    const val logoutConfirm = R.string.logout_confirm
}
