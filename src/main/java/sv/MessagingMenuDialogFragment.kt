package sv

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import hr.vellenex.feature.messaging.presentation.veldarel.VeldaRelActivity
import messaging.R

/** The messaging home's menu: start a channel or a conversation, join a channel, see all users. */
class MessagingMenuDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        // Only the screens that this build holds are offered.
        val entries = ENTRIES.filter { (_, screen) -> runCatching { Class.forName("$PACKAGE.$screen") }.isSuccess }
            .map { (label, screen) ->
                val intent = Intent().setClassName(context, "$PACKAGE.$screen")
                // A public channel belongs to a program: the program picker comes first and hands it on.
                getString(label) to if (label == R.string.messaging_menu_create_channel) {
                    VeldaRelActivity.createIntent(context, intent, targetMessagingCompanies = true, keepInBackStack = false)
                } else {
                    intent
                }
            }
        return AlertDialog.Builder(context)
            .setItems(entries.map { it.first }.toTypedArray()) { _, which -> startActivity(entries[which].second) }
            .create()
    }

    companion object {
        private const val PACKAGE = "hr.vellenex.feature.messaging.presentation"
        private val ENTRIES = listOf(
            R.string.messaging_menu_create_channel to "newchannel.publicchannel.CreatePublicChannelActivity",
            R.string.messaging_menu_direct to "newchannel.privatechannel.CreateDirectChannelActivity",
            R.string.messaging_menu_join to "newchannel.joinchannel.JoinPublicChannelActivity",
        )

        fun newInstance() = MessagingMenuDialogFragment()
    }
}
