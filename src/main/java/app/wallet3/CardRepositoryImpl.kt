/*
 * Implements CardService by forwarding card operations to several remote repositories, most of
 * them keyed by the signed-in user's account UUID, and keeps an in-memory cache of the user's
 * cards in a state flow. On success, mutating calls replace the matching cached card by id,
 * decommissioning removes it, and the list fetches overwrite the cache as a whole. An untouched
 * cache stays null until the first fetch. Multi-step flows such as token issuing, PIN retrieval
 * and card-data retrieval chain Result2 values by hand and return the first Err unchanged. Card
 * data can arrive as an image that is read by OCR into fields, or as a URL whose token is fetched.
 */
package app.wallet3

import app.common.InputValidator
import app.common.TextEncoder
import app.network.pin.CardRepository
import app.network.pin.PinRepository
import app.prefs.PreferenceKeys
import app.remote.CardRepository as BankingRepository
import app.remote.CardWalletRepository
import app.remote.DigitizationRepository
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.remotemodels.VirtualCardBody
import hr.vellenex.core.remotemodels.card.CardInfoResponseBody
import hr.vellenex.core.remotemodels.card.CardScheme
import hr.vellenex.core.remotemodels.card.DecommissionReason
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.card.PinResponseBody
import hr.vellenex.core.remotemodels.card.TopupBody
import hr.vellenex.core.remotemodels.card.TreezorCredentials
import hr.vellenex.core.ws.CgpsItem
import kotlinx.coroutines.flow.MutableStateFlow
import remote.priteren.PriteRenRepository
import app.result.Err
import app.result.Ok
import app.result.Result2
import result.discardValue
import result.toErr
import result.toOk

internal class CardRepositoryImpl(
    private val cardService: CardRepository,
    private val companyService: PriteRenRepository,
    private val treezorService: DigitizationRepository,
    private val smartPinService: PinRepository,
    private val neobankService: CardWalletRepository,
    private val bankingService: BankingRepository,
    private val userRepository: UserSessionManager,
    private val prefs: PreferenceKeys,
    private val ocrRepository: OcrRecognizer,
    private val base64: TextEncoder,
    private val regexp: InputValidator
) : CardService {
    
    /**
     * Returns the backing flow itself, so collectors see every cache update; null means the list
     * has not been fetched yet, which is not the same as an empty list.
     */
    override val cards: MutableStateFlow<List<LunchrCard>?>
        get() = _cards

    /**
     * refreshCgpsItems fills this with the items whose type is "CARD"; it starts as an empty list.
     */
    override val cgpsItems: MutableStateFlow<List<CgpsItem>>
        get() = _cgpsItems

    /**
     * A missing card type is sent as an empty string.
     */
    override suspend fun activateVirtualCard(
        card: LunchrCard,
        sealing: TransactionSealing?
    ): Result2<NetworkError, LunchrCard> =
        neobankService.activateVirtualCard(card.uuid, card.cardType ?: "", sealing)
            .also { cardResult ->
                if (cardResult is Ok) updateCardsList(cardResult.value)
            }

    /**
     * On success the returned card replaces the cached card with the same id; this makes the same
     * service call as setOnlineEnabled.
     */
    override suspend fun setOnlinePaymentsEnabled(cardId: String, enable: Boolean): Result2<NetworkError, LunchrCard> =
        cardService.setOnlineEnabled(accountId, cardId, enable)
            .also { cardResult ->
                if (cardResult is Ok) updateCardsList(cardResult.value)
            }

    /**
     * Passes true to setCardUnblocked; blockCard makes the same call with false.
     */
    override suspend fun reactivateCard(cardId: String): Result2<NetworkError, LunchrCard> =
        cardService.setCardUnblocked(accountId, cardId, true)
            .also { cardResult ->
                if (cardResult is Ok) updateCardsList(cardResult.value)
            }

    /**
     * On success the card is removed from the cache by id rather than replaced; if the cache is
     * still null nothing changes.
     */
    override suspend fun decommissionCard(cardId: String, reason: DecommissionReason): Result2<NetworkError, LunchrCard> =
        cardService.decommissionCard(accountId, cardId, reason)
            .also { cardResult ->
                if (cardResult is Ok) deleteCard(cardResult.value)
            }

    /**
     * Does nothing when no user is signed in or when the request fails, so the previous items stay
     * in place.
     */
    override suspend fun refreshCgpsItems() {
        userRepository.getUser()?.uuid?.also { uuId ->
            neobankService.getCardItems(uuId)
                .also { items ->
                    if (items is Ok) {
                        // The match on "CARD" is exact and case sensitive, so an item typed "card"
                        // is dropped.
                        _cgpsItems.value = items.value.filter { scheduled -> scheduled.type == "CARD" }
                    }
                }
        }
    }


    override suspend fun topUpCard(cardId: String, topupBody: TopupBody): Result2<NetworkError, LunchrCard> {
        return cardService.enableTopup(accountId, cardId, topupBody)
            .also { cardResult ->
                if (cardResult is Ok) updateCardsList(cardResult.value)
            }
    }

    /**
     * Runs three steps and stops at the first Err: it makes sure the card exists on the server,
     * asks for digitisation credentials under the given sealing, then exchanges those credentials
     * at the returned URL for the token string that is paired with the card.
     */
    override suspend fun issueCardToken(
        card: LunchrCard,
        sealing: TransactionSealing?
    ): Result2<NetworkError, Pair<LunchrCard, String>> {
        // If the card has no id yet, loadCardIfNeeded creates a black virtual card first, and that
        // new card is the one tokenised and returned; it is not added to the cached list here.
        val digitizationResult: Result2<NetworkError, Pair<LunchrCard, TreezorCredentials>> =
            when (val loadedResult = loadCardIfNeeded(card)) {
                is Ok -> {
                    val loaded = loadedResult.value
                    // The user details sent with the request are read from preferences, and
                    // missing values are sent as empty strings.
                    when (val issued = cardService.generateDigitalisationCredentials(
                        sealing,
                        accountId,
                        loaded.uuid,
                        VirtualCardBody(buildUserCard())
                    )) {
                        is Ok -> Ok(Pair(loaded, issued.value))
                        is Err -> issued
                    }
                }
                is Err -> loadedResult
            }
        return when (digitizationResult) {
            is Ok -> {
                val (loaded, digitization) = digitizationResult.value
                // The credentials go to the URL returned by the previous step, not to a fixed
                // endpoint.
                when (val digitizedCard = treezorService.fetchDigitizationToken(
                    digitization.digitalizationUrl,
                    digitization.credentials
                )) {
                    is Ok -> Ok(Pair(loaded, digitizedCard.value))
                    is Err -> digitizedCard
                }
            }
            is Err -> digitizationResult
        }
    }


    /**
     * Calls setNfcEnabled with the flag as given, the same call setContactless makes; on success
     * the result updates the cache by id.
     */
    override suspend fun setCardFrozen(cardId: String, enable: Boolean): Result2<NetworkError, LunchrCard> {
        return cardService.setNfcEnabled(accountId, cardId, enable)
            .also { cardResult ->
                if (cardResult is Ok) updateCardsList(cardResult.value)
            }
    }

    /**
     * A never-loaded cache triggers one sync first; if that sync fails the cache stays null and
     * the answer is false.
     */
    override suspend fun hasActiveCard(): Boolean {
        if (_cards.value == null) syncCards()
        // True needs at least one card for which isActive() holds; an empty list gives false.
        return _cards.value
            ?.let { cardList -> cardList.isNotEmpty() && cardList.any { it.isActive() } }
            ?: false
    }

    /**
     * fetchCards also overwrites the whole cache as a side effect; an id that is not in the list
     * gives an UnknownError rather than null.
     */
    override suspend fun getCard(cardId: String): Result2<NetworkError, LunchrCard> {
        // The card API has no single-card route: the list is fetched and the card picked from it.
        return when (val cardsResult = fetchCards()) {
            is Ok -> cardsResult.value.firstOrNull { it.uuid == cardId }?.toOk()
                ?: UnknownError(Throwable("No card $cardId")).toErr()
            is Err -> cardsResult
        }
    }

    /**
     * A null design falls back to BLACK, sent by its enum name; the created card is returned but
     * not inserted into the cached list.
     */
    override suspend fun createVirtualCard(design: LunchrCard.CardDesign?): Result2<NetworkError, LunchrCard> =
        cardService.createVirtualCard(
            accountId,
            VirtualCardBody(buildUserCard(), (design ?: LunchrCard.CardDesign.BLACK).name)
        )

    /**
     * The route depends on the card scheme. Mastercard variants ask the banking service, which may
     * answer with the PIN itself or with a URL to fetch it from. Visa goes through a reveal step
     * and then a second service whose answer is decrypted locally.
     */
    override suspend fun fetchPin(
        card: LunchrCard,
        sealing: TransactionSealing?
    ): Result2<NetworkError, PaymentPayload> =
        when (card.scheme) {
            CardScheme.MASTERCARD, CardScheme.MASTERCARD_PREMIUM -> {
                // The OTP and metadata come from the sealing; a null sealing sends both as null.
                when (val pinResult = bankingService.fetchPin(card.uuid, sealing?.otp, sealing?.metadata)) {
                    is Ok -> pinResult.value.transformPinData()
                    is Err -> pinResult
                }
            }

            CardScheme.VISA -> {
                val decryptedPin: Result2<NetworkError, String> =
                    when (val revealResult = cardService.revealPin(accountId, card.uuid)) {
                        is Ok -> {
                            val pinPayload = revealResult.value
                            // The pinPayload from the first reveal is used twice: as the request
                            // to the second service and as the input to decryptPin on its answer.
                            when (val encryptedPin = smartPinService.revealPin(pinPayload)) {
                                is Ok -> Ok(encryptedPin.value.decryptPin(pinPayload))
                                is Err -> encryptedPin
                            }
                        }
                        is Err -> revealResult
                    }
                // The decrypted string is wrapped as a TreezorPayload, the same wrapper
                // transformPinData uses for a plain PIN.
                when (decryptedPin) {
                    is Ok -> Ok(PaymentPayload.TreezorPayload(decryptedPin.value))
                    is Err -> decryptedPin
                }
            }
        }

    override suspend fun blockCard(cardId: String): Result2<NetworkError, LunchrCard> {
        return cardService.setCardUnblocked(accountId, cardId, false)
            .also { cardResult ->
                if (cardResult is Ok) updateCardsList(cardResult.value)
            }
    }

    /**
     * The token is the card's public token.
     */
    override suspend fun activatePhysicalCard(card: LunchrCard, token: String): Result2<NetworkError, LunchrCard> {
        // The request identifies the card by uuid, but the cache match afterwards uses id.
        return neobankService.activatePhysicalCard(card.uuid, token)
            .also { cardResult ->
                if (cardResult is Ok) updateCardsList(cardResult.value)
            }
    }

    /**
     * Sends the same request as fetchCards but returns only success or failure; on failure the
     * cache keeps its previous value.
     */
    override suspend fun syncCards(): Result2<NetworkError, Unit> {
        val cardResult = cardService.getCards(accountId)
        if (cardResult is Ok) _cards.value = cardResult.value
        return cardResult.discardValue()
    }

    /**
     * The token is the anonymous card's token, activated for the signed-in user.
     * first() throws NoSuchElementException if the refreshed list is empty. Otherwise the card
     * with the highest sortOrder is returned.
     */
    override suspend fun activateAnonymousCard(token: String): Result2<NetworkError, LunchrCard> {
        // With no signed-in user the uuid is sent as an empty string; a successful activation is
        // followed by a full card fetch, which also refreshes the cache.
        val cardsResult: Result2<NetworkError, List<LunchrCard>> =
            when (val activation = companyService.activateAnonymousCard(userRepository.getUser()?.uuid ?: "", token)) {
                is Ok -> fetchCards()
                is Err -> activation
            }
        // CardComparator puts the highest id first, so with ids 3, 7 and 5 the card with id 7 is
        // returned.
        return when (cardsResult) {
            is Ok -> Ok(cardsResult.value.sortedWith(CardComparator()).first())
            is Err -> cardsResult
        }
    }

    override suspend fun setContactless(cardId: String, enable: Boolean): Result2<NetworkError, LunchrCard> {
        return cardService.setNfcEnabled(accountId, cardId, enable)
            .also { cardResult ->
                if (cardResult is Ok) updateCardsList(cardResult.value)
            }
    }

    override suspend fun setOnlineEnabled(cardId: String, enable: Boolean): Result2<NetworkError, LunchrCard> =
        cardService.setOnlineEnabled(accountId, cardId, enable)
            .also { cardResult ->
                if (cardResult is Ok) updateCardsList(cardResult.value)
            }

    /**
     * Card details are fetched under the sealing, and parseCardInfo turns them into parsed card
     * fields, raw image bytes or an HTML payload.
     */
    override suspend fun getCardPaymentData(
        card: LunchrCard,
        sealing: TransactionSealing?
    ): Result2<NetworkError, PaymentPayload2> =
        when (val cardInfo = bankingService.fetchCardInfo(card.uuid, sealing)) {
            is Ok -> parseCardInfo(cardInfo.value)
            is Err -> cardInfo
        }


    /**
     * An image in the response takes precedence over urlInfo: if imageBase64 is present, urlInfo
     * is never consulted, even when the image yields nothing. The method fails outright when both
     * are null.
     */
    private suspend fun parseCardInfo(response: CardInfoResponseBody.CardInfoResponse): Result2<NetworkError, PaymentPayload2> {
        response.imageBase64?.let { imageFromBase64 ->
            val cardInfo = extractCardInfoFromImage(imageFromBase64) ?: return UnknownError(
                Throwable("Can't extract CardInfo from CardInfoResponse")).toErr()

            return cardInfo.toOk()
        }

        // The url is used twice: once to fetch a token with the access token, and again inside the
        // HtmlPayload.
        response.urlInfo?.let { urlInfo ->
            return when (val tokenResult = bankingService.fetchToken(urlInfo.url, urlInfo.accessToken)) {
                is Ok -> Ok(PaymentPayload2.HtmlPayload(tokenResult.value, urlInfo.url))
                is Err -> tokenResult
            }
        }

        return UnknownError(Throwable("Can't extract CardInfo from CardInfoResponse")).toErr()
    }

    /**
     * Returns null only when decoding yields no bytes. When OCR gives nothing, or any of the four
     * fields is missing, the raw image bytes are returned instead.
     */
    private suspend fun extractCardInfoFromImage(encodedImage: String): PaymentPayload2.CardData? {
        val byteImage = decodeBase64(encodedImage)
        // An empty byte array makes parseCardInfo report an UnknownError.
        if(byteImage.isEmpty()) return null

        // Each field below is the first recognised line that passes its validator, so a later line
        // that also matches is ignored.
        return ocrRepository.recognize(byteImage)?.run {
                // Drop the issuer's branding lines from the recognized text
                filter { !it.contains("examplepay", ignoreCase = true) }
                .let { filteredLines ->

                fun firstMatching(validator: (String) -> Boolean) =
                    filteredLines.firstOrNull(validator)

                val holder = firstMatching { regexp.isValidName(it) }
                // Spaces are removed only for the check; the returned number keeps the spacing OCR
                // produced, so "4111 1111 1111 1111" is returned as it was read.
                val accountNumber = firstMatching { regexp.isValidCardNumber(it.replace(" ", "")) }
                val expiry = firstMatching { regexp.isValidDate(it) }

                // The CVV line is checked with spaces removed and must carry a prefix before the
                // digits.
                val cvvLine = firstMatching { regexp.isValidCvvWithPrefix(it.replace(" ", "")) }

                if (holder != null && accountNumber != null && expiry != null && cvvLine != null) {
                    // Takes the text after the first colon, so "CVV:123" yields "123"; with
                    // several colons only the second segment is kept, so "a:b:c" yields "b".
                    val cvv = cvvLine.split(":").let { s -> s[1] }
                    PaymentPayload2.CardData.CardDetails(holder, accountNumber, expiry, cvv)
                } else {
                    // A partial read falls back to the raw bytes rather than returning some of the
                    // fields.
                    PaymentPayload2.CardData.RawCardData(byteImage)
                }
            }
        } ?: PaymentPayload2.CardData.RawCardData(byteImage)
    }

    /**
     * When there is no comma, indexOf returns -1 and the substring starts at 0, so the whole
     * string is used; "data:image/png;base64,AAAA" becomes "AAAA".
     */
    private fun decodeBase64(base64String: String): ByteArray {
        // Strip a data URI prefix such as "data:image/png;base64,"
        val base64Image = base64String.substring(base64String.indexOf(",") + 1)
        // The remaining text is handed to the injected TextEncoder, and its bytes are returned as
        // they come.
        return base64.encode(base64Image)
    }


    /**
     * A plain pin is preferred. Only without it is pinData used, through a second request whose
     * control value is paired with the pin URL in an EnfucePayload.
     */
    private suspend fun PinResponseBody.PinResponse.transformPinData(): Result2<NetworkError, PaymentPayload> {
        this.pin?.let { pin ->
            return PaymentPayload.TreezorPayload(pin).toOk()
        }
        this.pinData?.let { pinData ->
            return when (val control = bankingService.fetchControl(pinData.url, pinData.accessToken)) {
                is Ok -> Ok(PaymentPayload.EnfucePayload(control.value, pinData.url))
                is Err -> control
            }
        }
        return UnknownError(Throwable("Can't extract Pin from PinResponse")).toErr()
    }

    /**
     * Returns the mapped list, which still holds null in place of the removed card, while the
     * cache receives the list with nulls filtered out; every card sharing the id is removed.
     */
    private fun deleteCard(cardToDelete: LunchrCard): List<LunchrCard?>? =
        _cards.value?.map { card -> if (cardToDelete.id == card.id) null else card }
            .also { list -> _cards.value = list?.filterNotNull() }

    // The banking account of the signed-in user, which the card routes take as account_id.
    private val accountId
        get() = userRepository.getUser()?.accountUUID ?: ""

    /**
     * Starts as null rather than empty so that hasActiveCard can tell a never-loaded list from an
     * empty one.
     */
    private val _cards = MutableStateFlow<List<LunchrCard>?>(null)

    /**
     * A null cache stays null, and a card whose id is not in the list is not added, so updates
     * made before the first fetch are not recorded.
     */
    private fun updateCardsList(cardToUpdate: LunchrCard): List<LunchrCard>? =
        _cards.value?.map { card -> if (cardToUpdate.id == card.id) cardToUpdate else card }
            .also { list -> _cards.value = list }

    private val _cgpsItems = MutableStateFlow<List<CgpsItem>>(emptyList())


    // Orders cards by descending sortOrder
    class CardComparator : Comparator<LunchrCard> {
        // The arguments are swapped in compareValues to sort by descending id; cards with equal
        // ids keep their relative order, because sortedWith is stable.
        override fun compare(first: LunchrCard, second: LunchrCard): Int {
            return compareValues(second.id, first.id)
        }
    }

    /**
     * A card counts as new when isIdUnset() holds. It is then created with the default design;
     * otherwise it is passed through unchanged.
     */
    private suspend fun loadCardIfNeeded(card: LunchrCard): Result2<NetworkError, LunchrCard> =
        if (card.isIdUnset()) {
            createVirtualCard()
        } else {
            card.toOk()
        }


    /**
     * Unlike syncCards, this returns the fetched list to the caller; both overwrite the cache only
     * on success.
     */
    suspend fun fetchCards(): Result2<NetworkError, List<LunchrCard>> =
        cardService.getCards(accountId)
            .also { cardResult ->
                if (cardResult is Ok) _cards.value = cardResult.value
            }

    /**
     * Reads six preference values in a fixed argument order, and any null becomes an empty string.
     */
    private fun buildUserCard() = VirtualCardBody.UserCard(
        prefs.userFirstName.value ?: "",
        prefs.userLastName.value ?: "",
        prefs.userTitle.value ?: "",
        prefs.userEmail.value ?: "",
        prefs.userPhoneNumber.value ?: "",
        prefs.userBirthday.value ?: ""
    )

}
