/*
 * Hands out lazy navigation factories for the directory feature. An IntentProvider builds the
 * directory activity intent from the held Context, and a BottomSheetProvider creates a user list
 * bottom sheet from an IconContent's icon and content. Nothing is built until a provider is
 * invoked.
 */
package directory2

import android.content.Context
import android.content.Intent
import app.navigation.BottomSheetProvider
import app.navigation.IconContent
import app.navigation.IntentProvider
import app.userlist.UserListBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import hr.vellenex.directory.view.directory.DirectoryActivity

class DirectoryNavigator(private val context: Context) {
    fun intentFactory(): IntentProvider {
        return IntentProvider { directoryIntent() }
    }

    fun bottomSheetFactory(parameters: IconContent): BottomSheetProvider {
        return BottomSheetProvider { directoryBottomSheet(parameters) }
    }

    private fun directoryIntent(): Intent {
        return DirectoryActivity.createIntent(context)
    }

    private fun directoryBottomSheet(parameters: IconContent): BottomSheetDialogFragment =
        UserListBottomSheet.newInstance(parameters.icon, parameters.content)
}
