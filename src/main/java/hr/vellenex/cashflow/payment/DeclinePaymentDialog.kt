/*
 * newInstance keeps the listener in a field and the request id in the fragment arguments, and
 * onViewCreated reads the id back and wires the two buttons. Cancel only dismisses the sheet.
 * Submit looks for a listener, sends it the reason and the id, and then dismisses the sheet
 * whether or not a listener was found.
 */
package hr.vellenex.cashflow.payment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.analytics.setOnSafeClickListener
import coreui.fragment.bottomsheet.ViewBindingBottomSheetFragment
import hr.vellenex.cashflow.databinding.BottomSheetDialogDeclinePaymentBinding

/**
 * Asks for the reason of declining a payment request and hands it, null when left blank, with the
 * request's id to the listener given to newInstance.
 */
class DeclinePaymentDialog : ViewBindingBottomSheetFragment<BottomSheetDialogDeclinePaymentBinding>() {

    interface PaymentRequestListener {
        fun onDeclineReasonEntered(message: String?, paymentRequestId: String)
    }

    /**
     * The listener is held only in memory, not in the arguments; when it is null, submit falls
     * back to a parent fragment or an activity that implements PaymentRequestListener.
     */
    private var listener: PaymentRequestListener? = null
    override val bindingClass = BottomSheetDialogDeclinePaymentBinding::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // If the id is missing from the arguments, it becomes an empty string.
        val paymentRequestId = requireArguments().getString(EXTRA_PAYMENT_REQUEST_ID).orEmpty()
        binding.cancelText.setOnSafeClickListener { dismiss() }
        binding.submitButton.setOnSafeClickListener {
            val target = listener ?: parentFragment as? PaymentRequestListener ?: activity as? PaymentRequestListener
            // Input made only of spaces, such as "  ", is sent as null, and any other text is sent
            // untrimmed.
            target?.onDeclineReasonEntered(binding.reasonInput.text?.toString()?.takeIf { it.isNotBlank() }, paymentRequestId)
            dismiss()
        }
    }

    companion object {
        private const val EXTRA_PAYMENT_REQUEST_ID = "extra_payment_request_id"

        fun newInstance(listener: PaymentRequestListener, paymentRequestId: String) = DeclinePaymentDialog().apply {
            this.listener = listener
            arguments = bundleOf(EXTRA_PAYMENT_REQUEST_ID to paymentRequestId)
        }
    }
}
