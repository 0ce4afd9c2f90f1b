package navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import zm.UserDetailDialog
import zm.dialogFactory

/** A place in the app that a vellenex:// link opens (the app's links: DeeplinkHost, read by DeepLinkResolver). */
sealed class Deeplink(val path: String)

sealed class SocialDeeplink(path: String) : Deeplink(path) {
    class Pot(id: String) : SocialDeeplink("pots/$id")
    class Gathering(id: String) : SocialDeeplink("activities/$id")
}

class SurveyQuestionDeeplink(questionId: String) : Deeplink("pulse/$questionId")

/** The details of the app user [userUuid], shown over the screen. */
data class UserDetailDeeplink(val userUuid: String)

/** Opens the app's links: the link's screen through the app's own link handling, a user's details as a dialog. */
class DeeplinkNavigator(private val context: Context) {
    fun createIntent(deeplink: Deeplink): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("vellenex://${deeplink.path}")).setPackage(context.packageName)

    fun createDialogFragment(deeplink: UserDetailDeeplink): DialogFragment =
        dialogFactory().create(UserDetailDialog(userId = deeplink.userUuid))
}

val Context.deeplinkNavigator: DeeplinkNavigator get() = DeeplinkNavigator(this)
