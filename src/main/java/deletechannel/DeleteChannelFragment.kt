/*
 * Confirmation dialog for deleting a channel. createForResult stores the channel id in the
 * arguments. The positive button calls delete, which asks the repository to delete the channel and
 * posts the outcome on the parent fragment manager. Cancel just closes the dialog and posts
 * nothing.
 */
package deletechannel

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.result.Ok
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import xt.MessageRepository
import app.resources2.StringResources as Strings

/**
 * Asks to confirm a channel's deletion; confirmed, the channel is deleted on the messaging server and the screen
 * hears it under "request_key_delete_channel" ("result_channel_deletion_confirmed": whether it was deleted).
 */
internal class DeleteChannelFragment : DialogFragment() {
    private val repository: MessageRepository by inject()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(Strings.deleteChannel)
            .setMessage(Strings.deleteChannelDescription)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(Strings.deleteChannel) { _, _ -> delete() }
            .create()

    private fun delete() {
        // The manager is captured before launching, while the dialog is still attached, because
        // the result is posted after the dialog has closed.
        val results = parentFragmentManager
        // A missing argument becomes an empty id, which is still passed to the repository.
        val channelId = requireArguments().getString(ARG_CHANNEL).orEmpty()
        // Launched in the activity's scope rather than the dialog's, so the deletion keeps running
        // after the click dismisses the dialog.
        requireActivity().lifecycleScope.launch {
            // Any result other than Ok is reported as false.
            val deleted = repository.deleteChannel(channelId) is Ok
            results.setFragmentResult("request_key_delete_channel", bundleOf("result_channel_deletion_confirmed" to deleted))
        }
    }

    companion object {
        private const val ARG_CHANNEL = "ARG_CHANNEL"

        fun createForResult(messengerChannelId: String) =
            DeleteChannelFragment().apply { arguments = bundleOf(ARG_CHANNEL to messengerChannelId) }
    }
}
