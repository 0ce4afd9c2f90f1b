/*
 * Bottom sheet that lets the user pick one of three donation types and reports the choice to the
 * host context, which onAttach casts to DonationTypeListener. Each choice button calls the
 * listener and then dismisses. When the host does not implement the interface, the selection is
 * dropped and the sheet just closes. The close button dismisses without reporting anything.
 */
package donation.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import app.analytics.setDebouncedClickListener
import app.analytics.setImeBottomListener
import coreui.fragment.bottomsheet.ViewBindingBottomSheetFragment
import hr.vellenex.charity.databinding.DialogSelectionDonationBinding
import hr.vellenex.core.remotemodels.donation.DonationType

class DonationTypeDialog : ViewBindingBottomSheetFragment<DialogSelectionDonationBinding>() {

    companion object {
        fun newInstance() = DonationTypeDialog()
    }

    override val bindingClass = DialogSelectionDonationBinding::class.java

    private var listener: DonationTypeListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? DonationTypeListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing binding skips both the click wiring and the inset padding.
        val binding = binding ?: return

        // Each button maps to one DonationType: smallChange to SMALL_CHANGE, pelreTia to
        // RECURRENT, talbeRen to SINGLE.
        binding.smallChange.setDebouncedClickListener {
            listener?.onDonationTypeSelected(DonationType.SMALL_CHANGE)
            dismiss()
        }

        binding.pelreTia.setDebouncedClickListener {
            listener?.onDonationTypeSelected(DonationType.RECURRENT)
            dismiss()
        }

        binding.talbeRen.setDebouncedClickListener {
            listener?.onDonationTypeSelected(DonationType.SINGLE)
            dismiss()
        }

        binding.closeDialog.setDebouncedClickListener {
            dismiss()
        }

        // Pad the root by the bottom inset reported by the listener
        view.setImeBottomListener { bottom ->
            val root = binding.root
            root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, bottom)
        }
    }

    interface DonationTypeListener {
        fun onDonationTypeSelected(donationType: DonationType)
    }
}
