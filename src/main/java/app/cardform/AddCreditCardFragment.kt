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
import app.cardform.ErrorField.CARD_NUMBERS
import app.cardform.ErrorField.CVV
import app.cardform.ErrorField.EXPIRY_DATE
import app.cardform.ErrorField.NETWORK
import app.common.textChanges
import app.form.input.CardNumberFormatWatcher
import app.form.input.DateAutoSlashWatcher
import app.form.input.FormSaveButtonWatcher
import app.form.input.MonthInputFilter
import app.profile.CloseScreen
import designsystem.color.ColorRes2
import coreui.fragment.bottomsheet.ViewBindingBottomSheetFragment
import hr.vellenex.feature.cardselection.databinding.CreditcardselectionFragmentAddDialogBinding
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bottom sheet for adding a card. Once the card is added it posts a fragment result and closes.
 */
class AddCreditCardFragment :
    ViewBindingBottomSheetFragment<CreditcardselectionFragmentAddDialogBinding>() {

    override val bindingClass: Class<CreditcardselectionFragmentAddDialogBinding> =
        CreditcardselectionFragmentAddDialogBinding::class.java

    private val viewModel: AddCreditCardViewModel by viewModel()

    @ColorInt
    private var errorColor: Int = 0

    /**
     * Listeners must register with these exact request and bundle keys to receive the added card.
     */
    private fun handleAction (action: CardFormEvent) {
        when (action) {
            is CardAddedAction -> {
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
        // State that arrives after the view is destroyed is dropped.
        val binding = this.binding ?: return
        // While loading, every input is disabled and the save button shows its loading state.
        val isEnabled = screenState.isLoading.not()


        binding.holderNameEditText.isEnabled = isEnabled
        binding.cvvInput.isEnabled = isEnabled
        binding.numberEditText.isEnabled = isEnabled
        binding.codeEditText.isEnabled = isEnabled
        binding.dateEditText.isEnabled = isEnabled
        binding.saveButton.setLoading(screenState.isLoading)

        // Both error texts are hidden on every render, so only the current error's message can
        // show.
        binding.errorTextView.isVisible = false
        binding.numberEditTextErrorTextView.isVisible = false

        // A state with no error has a null field and falls through to else.
        when(screenState.error?.field) {
            CVV -> {
                binding.codeLabel.setTextColor(errorColor)
                binding.separatorCode.setBackgroundColor(errorColor)
                binding.codeEditText.requestFocus()
            }
            EXPIRY_DATE -> {
                binding.dateLabel.setTextColor(errorColor)
                binding.separatorDate.setBackgroundColor(errorColor)
                binding.dateEditText.requestFocus()
            }
            CARD_NUMBERS -> {
                binding.numberLabel.setTextColor(errorColor)
                binding.separatorNumber.setBackgroundColor(errorColor)
                binding.numberEditText.requestFocus()

                // The message view stays hidden when errorMessage is null.
                binding.numberEditTextErrorTextView.apply {
                    setText(screenState.errorMessage)
                    isVisible = screenState.errorMessage != null
                }
            }
            // A network error uses the shared error text and does not move focus.
            NETWORK -> {
                binding.errorTextView.apply {
                    setText(screenState.errorMessage)
                    isVisible = screenState.errorMessage != null
                }
            }
            else -> Unit
        }
    }

    /**
     * Every value is trimmed before submitting. Nothing is sent once the view is gone.
     */
    private fun submitForm() {
        val binding = binding ?: return
        val expiryDate = binding.holderNameEditText.text.trim().toString()
        val cvv = binding.cvvInput.text.trim().toString()
        val postalCode = binding.numberEditText.text.trim().toString()
        val cardNumber = binding.codeEditText.text.trim().toString()
        val holderName = binding.dateEditText.text.trim().toString()
        viewModel.submitCard(
            expiryDate=expiryDate,
            cvv=cvv,
            postalCode=postalCode,
            cardNumber=cardNumber,
            holderName=holderName
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bind(this)
        viewModel.uiStateFlow.collectOnLifecycle(block = ::renderState)
        viewModel.events.collectOnLifecycle(block = ::handleAction)

        // errorColor stays 0 until this line runs.
        errorColor = ContextCompat.getColor(requireContext(), ColorRes2.ERROR)

        val binding = this.binding ?: return

        // The guideline end follows the keyboard's bottom inset so the form stays above the IME.
        setImeBottomListener(view) { bottom ->
            binding.startGuideline.setGuidelineEnd(bottom)
        }

        binding.closeButton.setDebouncedClickListener {
            dismiss()
        }

        binding.saveButton.setDebouncedClickListener {
            submitForm()
        }

        // Starts disabled. The same button is passed to every FormSaveButtonWatcher below.
        binding.saveButton.isEnabled = false
        binding.cvvInput.addTextChangedListener(
            FormSaveButtonWatcher(
                nameLabel = binding.nameLabel,
                nameDivider = binding.separatorName,
                nameContinueButton = binding.saveButton,
                expiryErrorText = binding.errorTextView,
                expiryInputField = binding.holderNameEditText,
                postalCodeInputField = binding.numberEditText,
                holderNameInputField = binding.dateEditText,
                cardNumberInputField = binding.codeEditText,
            )
        )

        binding.holderNameEditText.addTextChangedListener(
            FormSaveButtonWatcher(
                nameLabel = binding.nameLabel,
                nameDivider = binding.separatorHolderName,
                nameContinueButton = binding.saveButton,
                expiryErrorText = binding.errorTextView,
                expiryInputField = binding.holderNameEditText,
                postalCodeInputField = binding.numberEditText,
                holderNameInputField = binding.dateEditText,
                cardNumberInputField = binding.codeEditText,
            )
        )

        binding.numberEditText.addTextChangedListener(
            FormSaveButtonWatcher(
                nameLabel = binding.numberLabel,
                nameDivider = binding.separatorNumber,
                nameContinueButton = binding.saveButton,
                expiryErrorText = binding.errorTextView,
                expiryInputField = binding.holderNameEditText,
                postalCodeInputField = binding.numberEditText,
                holderNameInputField = binding.dateEditText,
                cardNumberInputField = binding.codeEditText,
            )
        )

        // Watchers run in the order they are added, so this runs after the save-button watcher on
        // the same field.
        binding.numberEditText.addTextChangedListener(
            CardNumberFormatWatcher()
        )

        // Added before this field's FormSaveButtonWatcher, so it sees each change first.
        binding.dateEditText.addTextChangedListener(
            DateAutoSlashWatcher(
                holderNameInputField = binding.dateEditText,
                cardNumberInputField = binding.codeEditText
            )
        )

        binding.dateEditText.addTextChangedListener(
            FormSaveButtonWatcher(
                nameLabel = binding.dateLabel,
                nameDivider = binding.separatorDate,
                nameContinueButton = binding.saveButton,
                expiryErrorText = binding.errorTextView,
                expiryInputField = binding.holderNameEditText,
                postalCodeInputField = binding.numberEditText,
                holderNameInputField = binding.dateEditText,
                cardNumberInputField = binding.codeEditText,
            )
        )

        // Assigning filters replaces any filters set earlier, including a length limit from the
        // layout.
        binding.dateEditText.filters = arrayOf(MonthInputFilter())


        binding.codeEditText.addTextChangedListener(
            FormSaveButtonWatcher(
                nameLabel = binding.codeLabel,
                nameDivider = binding.separatorCode,
                nameContinueButton = binding.saveButton,
                expiryErrorText = binding.errorTextView,
                expiryInputField = binding.holderNameEditText,
                postalCodeInputField = binding.numberEditText,
                holderNameInputField = binding.dateEditText,
                cardNumberInputField = binding.codeEditText,
            )
        )
        // Pass non-blank card numbers to the view model once typing pauses
        NonBlankFlow(
            TextFlow(binding.numberEditText.textChanges())
        ).distinctUntilChanged()
            .debounce(500L)
            .collectOnLifecycle {
                // Clearing the field sends nothing, so the view model keeps the last non-blank
                // number. Typing "4111" and pausing 500 ms sends "4111" once.
                viewModel.onCardNumberChanged(cardNumbers = it)
            }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no bundle.
         */
        fun create(): AddCreditCardFragment = AddCreditCardFragment()
    }
}
