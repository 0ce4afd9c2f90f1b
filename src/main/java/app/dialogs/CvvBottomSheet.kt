/*
 * Bottom sheet that shows a card's masked number and expiry as hints, collects a CVV and hands it
 * to the hosting context. The card travels in the fragment arguments set by newInstance and is
 * read back in onViewCreated. onAttach must run first, because the submit handler calls the
 * listener captured there. The nested text watcher enables submitting only while the code has an
 * allowed length.
 */
package app.dialogs

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import app.analytics.intToPx
import app.analytics.setDebouncedClickListener
import app.analytics.setImeBottomListener
import coreui.fragment.bottomsheet.ViewBindingBottomSheetFragment
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.feature.cardselection.databinding.BottomSheetFragmentCvvBinding

class CvvBottomSheet : ViewBindingBottomSheetFragment<BottomSheetFragmentCvvBinding>() {
    companion object {
        /**
         * Stores the card under the same key that onViewCreated reads, so the two keys must stay
         * identical.
         */
        fun newInstance(creditCard: CreditCard): CvvBottomSheet {
            val cvvBottomSheetFragment = CvvBottomSheet()
            val args = bundleOf(
                "extra_card" to creditCard
            )
            cvvBottomSheetFragment.arguments = args
            return cvvBottomSheetFragment
        }
    }

    interface CvvListener {
        fun onCvvEntered(cvv: String)
    }

    private val expandedOnOpen = true
    private lateinit var cvvListener: CvvListener
    override val bindingClass = BottomSheetFragmentCvvBinding::class.java

    override fun isFullScreen(): Boolean = expandedOnOpen

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must implement CvvListener, or this cast throws ClassCastException
        // on attach.
        cvvListener = context as CvvListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = requireArguments()
        val creditCard = bundle.getParcelable<CreditCard>("extra_card")
        val binding = binding

        // If the binding is null, nothing is wired up, and the sheet has no hints or handlers.
        binding?.let {
            // Keeps the send button above the keyboard.
            view.setImeBottomListener { bottom ->
                binding.submitButton.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMargins(
                        leftMargin,
                        topMargin,
                        rightMargin,
                        bottom + 24.intToPx()
                    )
                }
            }

            binding.amountInput.hint = creditCard?.maskedPan
            binding.codeInput.hint = creditCard?.expiryDate

            binding.titleText.setDebouncedClickListener {
                dismiss()
            }

            binding.cvvInput.addTextChangedListener(CvvTextWatcher(binding))

            binding.submitButton.setDebouncedClickListener {
                // Sends the raw text and relies on the watcher having disabled the button for
                // other lengths.
                cvvListener.onCvvEntered(binding.cvvInput.text.toString())
                dismiss()
            }
        }

    }

    class CvvTextWatcher(private val binding: BottomSheetFragmentCvvBinding): TextWatcher {
        override fun beforeTextChanged(
            text: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            text: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        // Sending is only enabled for a code of 3 or 4 characters.
        override fun afterTextChanged(s: Editable?) {
            // A null Editable gives null, which is outside the range, so the button stays
            // disabled. A length of 5 also disables it.
            binding.submitButton.isEnabled = s?.length in 3..4
        }
    }

}
