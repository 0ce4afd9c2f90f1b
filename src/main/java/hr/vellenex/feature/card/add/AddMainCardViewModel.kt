package hr.vellenex.feature.card.add

import analytics.EventLogger
import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import alert.HttpErrorAlert
import base.BaseViewModel
import cards.CardDesignOption
import data.CardOrderingRepository
import data.ConfigurationRepository
import features.FeatureHelper
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.AvailableCountry
import hr.vellenex.core.remotemodels.welrarix.WelraRixCustomizationUpdate
import hr.vellenex.core.remotemodels.welrarix.WelraRixDesign
import hr.vellenex.core.remotemodels.cgps.CgpsType
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import mapper.toDomain
import resources.R
import result.Error
import result.Loaded
import result.getOrDefault

@OptIn(FlowPreview::class)
class AddMainCardViewModel(
    private val cardType: CardType,
    private val repository: CardOrderingRepository,
    private val featureHelper: FeatureHelper,
    configurationRepository: ConfigurationRepository,
    private val logger: EventLogger
) : BaseViewModel(), DefaultLifecycleObserver {

    var customText: String? = null
    private var selectedCard: LunchrCard.Design? = null

    sealed class ViewEvent {
        data class ShowEngravingScreen(val design: WelraRixDesign) : ViewEvent()
    }

    val engravingEvents = MutableSharedFlow<ViewEvent>()

    val shippingData = MutableStateFlow(ShippingData())

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> get() = _loading

    private val mutableAddressSummary = MutableLiveData<String>(buildAddressSummary())
    val addressSummary: LiveData<String> = mutableAddressSummary

    /**
     * Only non-null design lists are emitted.
     */
    val cardDesigns: Flow<List<WelraRixDesign>> = repository.observeCardDesigns().filterNotNull()

    /**
     * Loading & success indicating card creation progress.
     */
    private val _cardState = MutableLiveData(AddCardState(cardType))
    val cardState: LiveData<AddCardState> get() = _cardState

    /**
     * Describes the state of card engraving feature.
     */
    sealed interface EngravingState {

        data class Available(
            // engraving text must pass through 2 stages - raw input is first being validated by backend,
            // then valid input is being applied to the card engraving
            val isVerifying: Boolean,
            val canValidate: Boolean,
            val rawInput: String,
            val validatedText: String?,
            val lastValidUserInput: String?,
            @StringRes val error: Int?,
            val cgpsUrl: String? = null
        ) : EngravingState

        data object Unavailable : EngravingState

    }

    private val engravingText = MutableStateFlow<String>("")
    /**
     * Whether engraving is offered is fixed by cardType when the view model is created.
     */
    private val mutableEngravingState = MutableStateFlow<EngravingState>(
        if (cardType.engravingAvailable) {
            EngravingState.Available(
                isVerifying = false,
                canValidate = false,
                rawInput = "",
                validatedText = null,
                lastValidUserInput = null,
                error = null
            )
        } else {
            EngravingState.Unavailable
        })
    val engravingStateFlow = mutableEngravingState.asStateFlow()

    val maxEngravingLength = EngravingMaxLength

    fun onEngravingButtonClicked(cardDesign: WelraRixDesign) {
        // MutableSharedFlow() has no replay or buffer, so this event is lost if nothing is
        // collecting engravingEvents at that moment.
        viewModelScope.launch { engravingEvents.emit(ViewEvent.ShowEngravingScreen(cardDesign)) }
    }

    /**
     * Clear non-validated text and state to start a new validation.
     */
    fun clearEngravingText() {
        // Keeps lastValidUserInput and error, and leaves engravingText unchanged, so no new
        // verification starts.
        updateEngravingState { it.copy(rawInput = "", validatedText = null) }
    }

    /**
     * User input has changed and we need to update our state. As we continuously verify
     * that what is typed is valid, we use the [engravingText] to fire the verification jobs.
     */
    fun onEngravingTextChanged(text: String) {
        viewModelScope.launch {
            // Truncation happens before sanitizing, so a 25-character input is cut to 22 and may
            // shrink further once disallowed characters are removed.
            val truncatedText = text.take(EngravingMaxLength)

            // Removes every run of characters other than ASCII letters, digits and space, so
            // "Café-1" becomes "Caf1".
            val validatedText = truncatedText.replace(allowedCharsSanitizer, "")
            updateEngravingState { it.copy(rawInput = validatedText) }

            // Feeding engravingText starts the debounced verification set up in init; blank text
            // is filtered out there and never verified.
            engravingText.value = validatedText
        }
    }

    /**
     * Commit (finalize) confirmed engraving text.
     */
    fun commitEngravingText() {
        // Commits the last text the backend accepted, which may differ from the current rawInput
        // if the user typed after the last successful verification.
        updateEngravingState {
            it.copy(
                validatedText = it.lastValidUserInput
            )
        }
    }

    /**
     * Sets the optional address field value in the shipping data and updates the UI state.
     */
    fun onOptionalAddressChanged(optionalAddress: String) {
        // Blank input is stored as null rather than as an empty string.
        val safeAddress = optionalAddress.ifBlank { null }
        // The ShippingData object is changed in place and not reassigned, so shippingData emits
        // nothing new; updateShippingState refreshes the UI instead.
        shippingData.value.optionalAddress = safeAddress
        updateShippingState()
    }

    /**
     * Submits the card order for the current [CardType]: a physical card is ordered
     * with the prepared shipping data and card customization, a virtual card is created.
     */
    fun submitCardOrder() {
        // Card types other than Physical and Virtual submit nothing.
        if (cardType == CardType.Physical) {
            orderMealVoucherCard()
        } else if (cardType == CardType.Virtual) {
            createVirtualCard()
        }
    }

    /**
     * Sets the postal code field value in the shipping data and updates the UI state.
     */
    fun onPostalCodeChanged(postalCode: String) {
        val safeCode = postalCode.ifBlank { null }
        shippingData.value.postalCode = safeCode
        updateShippingState()
    }

    /**
     * Saves the selected card's value.
     */
    fun selectCard(card: CardDesignOption?) {
        selectedCard = card.toDomain()
    }

    /**
     * Determines if the card ordering feature is enabled
     * for the currently set [CardType].
     */
    fun isFeatureEnabledForCard(): Boolean = when (cardType) {
        // Only physical ordering depends on the feature flag; any other type is disabled.
        CardType.Physical -> featureHelper.isWelraRixEnabled()
        CardType.Virtual -> true
        else -> false
    }

    /**
     * True for physical card types, false for all others.
     */
    fun isPhysical() = this.cardType == CardType.Physical

    /**
     * Determines if [cardType] is of physical type.
     */
    fun isPhysicalCard(): Boolean = cardType == CardType.Physical

    private fun isShippingValid(): Boolean = shippingData.value.isValid()

    /**
     * Posts the given value to [loading].
     */
    fun postLoading(isLoading: Boolean) {
        // postValue can be called from any thread; when several posts happen before the main
        // thread runs, only the last value is delivered.
        _loading.postValue(isLoading)
    }

    /**
     * Sets the address in the shipping data and updates the state of UI.
     */
    fun onAddressChanged(address: String) {
        val safeAddress = address.ifBlank { null }
        shippingData.value.address = safeAddress
        updateShippingState()
    }

    /**
     * Retrieves the CGPS url for the smartcard top-up.
     */
    suspend fun fetchCgpsUrl(): String = cgpsRepository
        .fetchUrl(CgpsType.SMARTCARD_TOPUP)

    /**
     * Sets the city in the shipping data and updates the state of UI.
     */
    fun onCityChanged(city: String) {
        val safeCity = city.ifBlank { null }
        shippingData.value.city = safeCity
        updateShippingState()
    }

    /**
     * Sets the country in the shipping data and updates the state of UI.
     */
    fun onCountryChanged(country: String) {
        val safeCity = country.ifBlank { null }
        shippingData.value.country = safeCity
        updateShippingState()
    }

    /**
     * Builds a formatted summary from the shipping address.
     */
    private fun buildAddressSummary(): String = shippingData.value.formatAddress()

    /**
     * Format the shipping and address fields into a user-friendly address summary
     * string, and update its LiveData value.
     */
    private fun postAddressSummary() {
        val summary = buildAddressSummary()
        mutableAddressSummary.postValue(summary)
    }

    /**
     * Convenience method to update the state of processed shipping data.
     */
    private fun updateShippingState() {
        updateLoadingState()
        postAddressSummary()
    }

    /**
     * Posts whether the current shipping data is invalid to [loading], which keeps the screen's
     * button disabled until the address is valid.
     */
    fun updateLoadingState() {
        postLoading(!isShippingValid())
    }

    private fun updateEngravingState(update: (EngravingState.Available) -> EngravingState) =
        mutableEngravingState.update {
            // Once the state is Unavailable, every later update keeps it Unavailable; nothing here
            // switches it back to Available.
            if (cardType.engravingAvailable && it is EngravingState.Available) {
                update(it)
            } else {
                EngravingState.Unavailable
            }
        }

    fun hasSelectedCard() = selectedCard != null

    /**
     * Verifies the engraving text with the backend and updates the engraving state
     * with the result. Too many requests (HTTP 429) are shown as an engraving error.
     */
    private suspend fun verifyEngraving(text: String) {
        // isVerifying is cleared at the end after both the Loaded and the Error outcome.
        updateEngravingState { it.copy(isVerifying = true, canValidate = false) }
        val result = repository
            .verifyEngraving(text)
        (result as? Loaded)?.apply {
            // A rejected text keeps lastValidUserInput from the previous successful check, so
            // commit still uses the older accepted text.
            if (!value) {
                updateEngravingState {
                    it.copy(
                        canValidate = false,
                        error = R.string.card_order_engraving_verify_error
                    )
                }
            } else {
                updateEngravingState {
                    it.copy(
                        canValidate = true,
                        lastValidUserInput = text,
                        error = null
                    )
                }
            }
        }
        (result as? Error)?.apply {
            val alert = value
            // Rate limiting is shown as an inline engraving error instead of an alert, since it
            // happens often while typing.
            if (alert is HttpErrorAlert && alert.code == 429) {
                updateEngravingState {
                    it.copy(
                        canValidate = false,
                        error = R.string.card_order_engraving_error
                    )
                }
            } else {
                showAlert(value)
            }
        }
        updateEngravingState { it.copy(isVerifying = false) }
    }

    /**
     * Creates a new virtual card for the selected card.
     */
    private fun createVirtualCard() {
        viewModelScope.launch {
            val result = repository
                .createVirtualCard(selectedCard)

            (result as? Loaded)?.apply {
                _cardState.postValue(
                    AddCardState(
                        cardType = cardType,
                        success = true,
                    )
                )
                logger
                    .logCardCreated()
            }

            (result as? Error)?.apply {
                _cardState.postValue(
                    AddCardState(
                        cardType = cardType,
                        success = false,
                    )
                )
                showAlert(alert = value)
                logger.logCreateFailed(reason = value.toString())
            }
        }
    }

    /**
     * Submits a meal voucher card order with the shipping data and the card customization.
     *
     * @see [hr.vellenex.core.remotemodels.welrarix.WelraRixCustomizationUpdate]
     */
    private fun orderMealVoucherCard() {
        viewModelScope.launch {
            // Invalid shipping data reports failure without calling the repository.
            if (!shippingData.value.isValid()) {
                clearAlert(null)
                _cardState.postValue(AddCardState(cardType, success = false))
                return@launch
            }

            val result = repository.submitCustomization(
                customization = WelraRixCustomizationUpdate(
                    engravingText = (mutableEngravingState.value as? EngravingState.Available)?.validatedText,
                    designKey = selectedCard?.name,
                    customText = customText
                ),
                welraRixAddress = shippingData.value.toWelraRixAddress()
            )

            (result as? Loaded)?.apply {
                _cardState.postValue(AddCardState(cardType, success = true))
                logger
                    .logOrderPlaced()
            }

            (result as? Error)?.apply {
                _cardState.postValue(AddCardState(cardType, success = false))
                showAlert(value)
                logger
                    .logOrderFailed(reason = value.toString())
            }
        }
    }

    data class AddCardState(
        val cardType: CardType,
        val success: Boolean? = null
    )

    val availableCountries: StateFlow<List<AvailableCountry>> = flow {
        val result = repository
            .getAvailableCountries()
        emit(result.getOrDefault(emptyList()))
    }.stateIn(scope = viewModelScope, started = SharingStarted.Lazily, initialValue = emptyList())

    /**
     * This block must stay below the engravingText and mutableEngravingState declarations, because
     * initializers run in order and those fields would still be null here.
     */
    init {
        viewModelScope.launch {
            // Only text that stays unchanged for ThresholdDelay (500 ms) reaches the backend, so
            // fast typing sends one request for the final value.
            engravingText
                .filter { it.isNotBlank() }
                .debounce(Companion.ThresholdDelay)
                .collect { verifyEngraving(it) }
        }
        viewModelScope.launch {
            configurationRepository
                .observeConfiguration()
                .mapNotNull { it?.urls?.cgpsUrl }
                .collect { url -> updateEngravingState { engravingState -> engravingState.copy(cgpsUrl = url) } }
        }
    }

    /**
     * Fetches the card designs from the backend.
     */
    fun fetchCardDesigns(): Job =
        viewModelScope.launch {
            repository
                .fetchCardDesigns()
        }

    override fun onCreate(owner: LifecycleOwner) {
        logger
            .logScreenOpened()
    }

    companion object {

        /**
         * Debounce delay, in milliseconds, before the engraving text is verified.
         */
        private const val ThresholdDelay = 500L

        /**
         * Maximum number of engraving characters, applied before sanitizing.
         */
        private const val EngravingMaxLength: Int = 22

        private val allowedCharsSanitizer = "[^0-9A-Za-z ]+".toRegex()

    }
}
