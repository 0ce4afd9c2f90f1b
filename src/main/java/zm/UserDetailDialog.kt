package zm

import androidx.fragment.app.DialogFragment
import hr.vellenex.core.remotemodels.mate.Mate
import mate.detail.UserBottomSheetFragment

/** The details of the app user [userId], shown over the screen. */
data class UserDetailDialog(val userId: String)

/** Makes the dialogs that the screens show. */
class DialogFactory {
    fun create(dialog: UserDetailDialog): DialogFragment = UserBottomSheetFragment.newMateInstance(Mate(uuid = dialog.userId))
}

fun dialogFactory() = DialogFactory()
