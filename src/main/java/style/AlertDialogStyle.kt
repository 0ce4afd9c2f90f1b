package style

import hr.vellenex.client.R

/** Theme of the app's alert dialogs. */
object AlertDialogStyle {
    const val theme = R.style.AlertDialogTheme
}
