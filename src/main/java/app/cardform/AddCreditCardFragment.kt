/*
 * Shows a bottom-sheet form for entering a payment card and passes what the user typed to
 * CardFormViewModel. onViewCreated sets everything up: it feeds the view model's state into
 * renderState and its events into handleAction. It then attaches text watchers that format the
 * inputs and track the save button, and starts a debounced stream of card numbers. Tapping save
 * runs submitForm, which reads the five inputs and calls submitCard. The view model replies with
 * loading and per-field error state, or with a CardAddedAction that returns the card as a fragment
 * result and closes the sheet.
 */
package app.cardform

import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import app.analytics.setDebouncedClickListener
import app.analytics.setImeBottomListener
import app.cardform.FormField.CARD_NUMBERS
import app.cardform.FormField.CVV
import app.cardform.FormField.EXPIRY_DATE
import app.cardform.FormField.NETWORK
import app.common.textChanges
import app.form.input.CardNumberFormatWatcher
import app.form.input.DateAutoSlashWatcher
import app.form.input.FormSaveButtonWatcher
import app.form.input.MonthInputFilter
import app.profile.CloseScreen
import designsystem.color.ColorResources
import coreui.fragment.bottomsheet.ViewBindingBottomSheetFragment
import hr.vellenex.feature.cardselection.databinding.CreditcardselectionFragmentAddDialogBinding
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddCreditCardFragment :
    ViewBindingBottomSheetFragment<CreditcardselectionFragmentAddDialogBinding>() {

    override val bindingClass: Class<CreditcardselectionFragmentAddDialogBinding> =
        CreditcardselectionFragmentAddDialogBinding::class.java

    private val viewModel: CardFormViewModel by viewModel()

    /**
     * Set from the design system's error color in onViewCreated and holds 0 until then;
     * renderState paints error labels and dividers with whatever value it holds.
     */
    @ColorInt
    private var errorColor: Int = 0

    /**
     * The when is a statement, so any CardFormEvent other than CardAddedAction passes through with
     * no effect.
     */
    private fun handleAction (action: CardFormEvent) {
        when (action) {
            is CardAddedAction -> {
                // A parent listening for the card must use this exact request key and bundle key;
                // renaming either string breaks that hand-off with no compile error.
                setFragmentResult(
                    "AddCreditCardBottomSheetFragment",
                    bundleOf("extra_credit_card_added" to action.card)
                )
                closeScreen(CloseScreen())
            }
        }
    }
    private fun renderState(
        screenState: ScreenState,
    ) {
        // Returns without rendering when no view binding exists.
        val binding = this.binding ?: return
        // While loading, every input is disabled and the save button shows its loading state, so
        // the form can't be edited during a submission.
        val isEnabled = screenState.isLoading.not()


        binding.holderNameInput.isEnabled = isEnabled
        binding.postalCodeInput.isEnabled = isEnabled
        binding.cardNumberInput.isEnabled = isEnabled
        binding.cvvInput.isEnabled = isEnabled
        binding.expiryInput.isEnabled = isEnabled
        binding.saveButton.setLoading(screenState.isLoading)

        // The error text is hidden on every render and shown again only by the CARD_NUMBERS or
        // NETWORK branch, so an old message goes away once the state's error is cleared.
        binding.errorText.isVisible = false
        binding.errorText.isVisible = false

        // Only the one field named by error.field is colored and focused; a null error, or a field
        // not listed here, falls to else and nothing is highlighted.
        when(screenState.error?.field) {
            CVV -> {
                binding.cvvLabel.setTextColor(errorColor)
                binding.divider4.setBackgroundColor(errorColor)
                binding.cvvInput.requestFocus()
            }
            EXPIRY_DATE -> {
                binding.expiryLabel.setTextColor(errorColor)
                binding.divider3.setBackgroundColor(errorColor)
                binding.expiryInput.requestFocus()
            }
            // Unlike CVV and expiry errors, a card-number error also shows errorMessage, and the
            // text stays hidden if that message is null.
            CARD_NUMBERS -> {
                binding.cardNumberLabel.setTextColor(errorColor)
                binding.divider1.setBackgroundColor(errorColor)
                binding.cardNumberInput.requestFocus()

                binding.errorText.apply {
                    setText(screenState.errorMessage)
                    isVisible = screenState.errorMessage != null
                }
            }
            // A network error has no input to highlight, so only the message text is shown.
            NETWORK -> {
                binding.errorText.apply {
                    setText(screenState.errorMessage)
                    isVisible = screenState.errorMessage != null
                }
            }
            else -> Unit
        }
    }

    /**
     * The values are trimmed but not checked here, so empty fields reach submitCard as empty
     * strings; the postal code input's text is passed as cardName.
     */
    private fun submitForm() {
        val binding = binding ?: return
        val holderName = binding.holderNameInput.text.trim().toString()
        val cardName = binding.postalCodeInput.text.trim().toString()
        val cardNumber = binding.cardNumberInput.text.trim().toString()
        val cvv = binding.cvvInput.text.trim().toString()
        val expiryDate = binding.expiryInput.text.trim().toString()
        viewModel.submitCard(
            holderName = holderName,
            cardName = cardName,
            cardNumbers = cardNumber,
            cvv = cvv,
            expDate = expiryDate
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel(viewModel, this)
        viewModel.uiStateFlow.collectOnLifecycle { renderState(it) }
        viewModel.events.collectOnLifecycle { handleAction(it) }

        errorColor = ContextCompat.getColor(requireContext(), ColorResources.ERROR)

        val binding = this.binding ?: return

        // The bottom value reported by the listener becomes the guideline's end offset.
        view.setImeBottomListener { bottom ->
            binding.startGuideline.setGuidelineEnd(bottom)
        }

        binding.closeButton.setDebouncedClickListener {
            dismiss()
        }

        binding.saveButton.setDebouncedClickListener {
            submitForm()
        }

        // Save starts disabled; every FormSaveButtonWatcher attached below is given this button
        // along with the name, number, date and code inputs.
        binding.saveButton.isEnabled = false
        // Each field gets its own watcher with its own label and divider, but all watchers share
        // the save button, the error text and the same four inputs, so an edit in any field can
        // re-check the whole form.
        binding.postalCodeInput.addTextChangedListener(
            FormSaveButtonWatcher(
                label = binding.postalCodeLabel,
                separator = binding.divider5,
                saveButton = binding.saveButton,
                errorTextView = binding.errorText,
                nameEditText = binding.holderNameInput,
                numberEditText = binding.cardNumberInput,
                dateEditText = binding.expiryInput,
                codeEditText = binding.cvvInput,
            )
        )

        binding.holderNameInput.addTextChangedListener(
            FormSaveButtonWatcher(
                label = binding.holderNameLabel,
                separator = binding.divider2,
                saveButton = binding.saveButton,
                errorTextView = binding.errorText,
                nameEditText = binding.holderNameInput,
                numberEditText = binding.cardNumberInput,
                dateEditText = binding.expiryInput,
                codeEditText = binding.cvvInput,
            )
        )

        binding.cardNumberInput.addTextChangedListener(
            FormSaveButtonWatcher(
                label = binding.cardNumberLabel,
                separator = binding.divider1,
                saveButton = binding.saveButton,
                errorTextView = binding.errorText,
                nameEditText = binding.holderNameInput,
                numberEditText = binding.cardNumberInput,
                dateEditText = binding.expiryInput,
                codeEditText = binding.cvvInput,
            )
        )

        // This watcher is added after the save-button watcher on the same input, so each change to
        // the card number reaches both, in the order they were added.
        binding.cardNumberInput.addTextChangedListener(
            CardNumberFormatWatcher()
        )

        // DateAutoSlashWatcher is also given cvvInput, besides the expiry field it watches.
        binding.expiryInput.addTextChangedListener(
            DateAutoSlashWatcher(
                dateEditText = binding.expiryInput,
                codeEditText = binding.cvvInput
            )
        )

        binding.expiryInput.addTextChangedListener(
            FormSaveButtonWatcher(
                label = binding.expiryLabel,
                separator = binding.divider3,
                saveButton = binding.saveButton,
                errorTextView = binding.errorText,
                nameEditText = binding.holderNameInput,
                numberEditText = binding.cardNumberInput,
                dateEditText = binding.expiryInput,
                codeEditText = binding.cvvInput,
            )
        )

        // Assigning filters replaces any filters the input already had, so MonthInputFilter is the
        // only one left on expiryInput.
        binding.expiryInput.filters = arrayOf(MonthInputFilter())


        binding.cvvInput.addTextChangedListener(
            FormSaveButtonWatcher(
                label = binding.cvvLabel,
                separator = binding.divider4,
                saveButton = binding.saveButton,
                errorTextView = binding.errorText,
                nameEditText = binding.holderNameInput,
                numberEditText = binding.cardNumberInput,
                dateEditText = binding.expiryInput,
                codeEditText = binding.cvvInput,
            )
        )
        // Pass non-blank card numbers to the view model once typing pauses
        NonBlankFlow(
            TextFlow(binding.cardNumberInput.textChanges())
        ).distinctUntilChanged()
            .debounce(500L)
            .collectOnLifecycle {
                // distinctUntilChanged drops a repeat of the same text, and debounce then passes
                // on a value only after 500 ms with no newer one. For example, typing "4111"
                // quickly and then pausing sends only "4111".
                viewModel.onCardNumberChanged(cardNumbers = it)
            }
    }

    companion object {
        /**
         * Takes no arguments and returns a new instance on each call.
         */
        fun create(): AddCreditCardFragment = AddCreditCardFragment()
    }
}
