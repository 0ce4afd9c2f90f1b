/*
 * Models a payment card that arrives from the server through kotlinx.serialization and is passed
 * between Android components as a hand-written Parcelable. The query methods read the raw fields:
 * activation and block timestamps, expiry against a given or current time, the vendor and the
 * layout. cardState folds these into one CardState through a fixed order of checks. writeToParcel
 * and LunchrCardCreator must write and read the same fields in the same order. The companion
 * builds a card with id 0, no activation and a one-year expiry from a design name.
 */
package hr.vellenex.core.remotemodels.card

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import app.card.CardAction
import app.card.CardActionsProvider
import app.card.CardState
import app.card.PaymentActionSelector
import app.card.ProvisioningStatus
import app.card.Vendor
import app.resources2.StringResources
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LunchrCard(
    val id: Long,
    @SerialName("first_name")
    val firstName: String? = "",
    @SerialName("last_name")
    val lastName: String? = "",
    @SerialName("card_name")
    val cardName: String? = "",
    @SerialName("masked_pan")
    val maskedPan: String? = null,
    @SerialName("card_type")
    val cardType: String? = "MAIN",
    val uuid: String = "",
    @SerialName("public_token")
    val publicToken: String? = null,
    @Contextual
    @SerialName("activated_at")
    val activatedAt: OffsetDateTime? = null,
    @Contextual
    @SerialName("user_blocked_at")
    val userBlockedAt: OffsetDateTime? = null,
    @SerialName("nfc_enabled")
    val isNfcEnabled: Boolean = false,
    @SerialName("nfc_available")
    val isFirstOperationMade: Boolean = false,
    @SerialName("potentially_pin_blocked")
    val isPinBlocked: Boolean = false,
    val scheme: CardScheme = CardScheme.MASTERCARD,
    @SerialName("topup_amount_limit")
    val topupAmountLimit: Float? = null,
    @SerialName("topup_enabled")
    val topupEnabled: Boolean? = false,
    @SerialName("topup_error_code")
    val topupErrorCode: String? = null,
    @SerialName("topup_stripe_card_id")
    val topupStripeCardId: String? = null,
    @SerialName("topup_credit_card_uuid")
    val topupCreditCardUuid: String? = null,
    @SerialName("forward_url")
    val forwardUrl: String? = null,
    @Contextual
    @SerialName("created_at")
    val createdAt: OffsetDateTime? = null,
    @SerialName("online_enabled")
    val isOnlineEnabled: Boolean = false,
    @SerialName("to_be_decommissioned")
    val toBeDecommissioned: Boolean = false,
    @SerialName("design_name")
    val design: CardDesign = CardDesign.BLACK,
    @Contextual
    @SerialName("converted_to_physical_at")
    val convertedToPhysicalAt: OffsetDateTime? = null,
    @Contextual
    @SerialName("expiration_date")
    val expirationDate: OffsetDateTime,
    @Contextual
    val vendor: Vendor = Vendor.Unknown,
    @SerialName("physical_conversion_available")
    val isPhysicalConversionAvailable: Boolean = false,
) : Parcelable {

    // True only for an activated card that is not virtual, whose isFirstOperationMade flag is
    // still false and whose vendor answers requiresContactlessUnlock. It drives
    // CONTACTLESS_TO_UNLOCK in cardState and also isStatusChangeBlocked.
    private fun canUnlockContactless(): Boolean {
        return activatedAt != null && !isFirstOperationMade && !isVirtual() && vendor.requiresContactlessUnlock()
    }

    // The comparison is strict, so a card whose expirationDate equals now is not yet expired. The
    // default time lets isExpired call this without arguments.
    private fun expiredAt(now: OffsetDateTime = OffsetDateTime.now()): Boolean {
        return expirationDate < now
    }

    // Looks one calendar month ahead: an expiry 20 days away is before now.plusMonths(1) and
    // counts, while one six weeks away does not. An already expired card also passes, so cardState
    // checks expiredAt first.
    private fun expiresSoon(now: OffsetDateTime): Boolean {
        return expirationDate < now.plusMonths(1)
    }

    // A PIN block or a pending decommission does not make a card unusable here.
    private fun usableAt(now: OffsetDateTime = OffsetDateTime.now()): Boolean {
        return !expiredAt(now) && isActivated() && !isBlocked()
    }

    // isPhysical, isPinHidden, isConvertedOrVirtual, canConvertToPhysical and canUnlockContactless
    // all rest on this comparison.
    fun isVirtual(): Boolean {
        return toCardLayout() == CardLayout.VIRTUAL
    }

    // Keeps only the last four characters, so a masked pan ending in 1234 becomes "•••• 1234". A
    // null pan, or one shorter than four characters, gives an empty string.
    fun displayPan(): String {
        val pan = maskedPan ?: ""
        return if (pan.length >= 4) "•••• " + pan.takeLast(4) else ""
    }

    fun price(): PriceWithCents {
        // The limit is turned into text with Float.toString (20.5f gives "20.5") and parsed in the
        // default currency. When fromString yields null, the price is zero in that currency.
        return with(PriceWithCents) { topupAmountLimit.toString().fromString(Currency.defaultCurrency()) }
            ?: PriceWithCents.zeroOf(Currency.defaultCurrency())
    }

    fun cardState(): CardState? = cardState(OffsetDateTime.now())

    // The first matching check wins, so the order sets precedence. An expired card reports EXPIRED
    // even when it is also blocked. An activated physical card that still needs a contactless
    // unlock reports CONTACTLESS_TO_UNLOCK before LOCKED. null means no state applies, for example
    // an activated, unblocked card expiring in a year.
    fun cardState(now: OffsetDateTime): CardState? = when {
        expiredAt(now) -> CardState.EXPIRED

        this.canUnlockContactless() -> CardState.CONTACTLESS_TO_UNLOCK

        isBlocked() -> CardState.LOCKED

        isPinBlocked -> CardState.IS_PIN_BLOCKED

        // canUnlockContactless already requires activatedAt, so a card that reaches this check
        // without it is TO_ACTIVATE.
        !isActivated() -> CardState.TO_ACTIVATE

        toBeDecommissioned -> CardState.TO_BE_DECOMMISSIONED

        expiresSoon(now) -> CardState.EXPIRES_SOON

        else -> null
    }

    fun isActivated(): Boolean {
        return activatedAt != null
    }

    fun isExpired(): Boolean {
        return expiredAt()
    }

    fun isUsable(): Boolean {
        return usableAt()
    }

    // create() builds cards with id 0, which this reports as unset.
    fun isIdUnset(): Boolean {
        return id == 0L
    }

    fun isBlocked(): Boolean {
        return userBlockedAt != null
    }

    fun isPhysical(): Boolean = !isVirtual()

    // Alias of isUsable, so it reads the clock on every call.
    fun isActive(): Boolean = isUsable()

    fun isLocked(): Boolean = isBlocked()

    // A card declared lost or stolen waits for its decommission.
    fun isLost(): Boolean = toBeDecommissioned

    // Needs a virtual card whose server flag allows conversion and that has no
    // convertedToPhysicalAt timestamp yet.
    fun canConvertToPhysical(): Boolean = isVirtual() && isPhysicalConversionAvailable && convertedToPhysicalAt == null

    // The issuer decides which wallet and option features the card has.
    fun features(): Vendor = vendor

    // Contactless stays off until the first operation with the PIN.
    fun isStatusChangeBlocked(): Boolean = canUnlockContactless()

    // This and isTokenEnabled pass through the server nfc_enabled and online_enabled flags
    // unchanged.
    fun isStatusEnabled(): Boolean = isNfcEnabled

    fun isTokenEnabled(): Boolean = isOnlineEnabled

    // Numbers are shown for virtual cards and for any card that has a convertedToPhysicalAt
    // timestamp.
    fun canShowCardNumbers(): Boolean = isConvertedOrVirtual()

    // A virtual card never converted has no PIN.
    fun isPinHidden(): Boolean = isVirtual() && convertedToPhysicalAt == null

    // typeName and layoutName both return the raw card_type string, which may be null.
    fun typeName(): String? = cardType

    // A Treezor card is activated with the 9-digit public token printed on it; the other issuers
    // ask for the last four digits of the card number.
    fun activationCodeSpec(): Vendor.ActivationCodeSpec? = when (vendor) {
        Vendor.Treezor, Vendor.TreezorConnect -> Vendor.ActivationCodeSpec(codeLength = 9, format = 3, isLastDigits = false, lastDigits = "")
        Vendor.Monext, Vendor.Enfuce -> Vendor.ActivationCodeSpec(codeLength = 4, format = null, isLastDigits = true, lastDigits = "4")
        // Callers get no activation spec for an unknown vendor.
        Vendor.Unknown -> null
    }

    fun layoutName(): String? = cardType

    fun isConvertedOrVirtual(): Boolean {
        return isVirtual() || convertedToPhysicalAt != null
    }

    // Wraps the wallet flags in a PaymentActionSelector, then hands it, this card and
    // hasWelraRixInfos to CardActionsProvider, which supplies the list.
    fun availableActions(
        isGooglePayEnabled: Boolean,
        samsungStatus: ProvisioningStatus,
        hasSamsungCard: Boolean,
        hasWelraRixInfos: Boolean
    ): List<CardAction> {
        val paymentActionSelector = PaymentActionSelector(
            isGooglePayEnabled,
            samsungStatus,
            hasSamsungCard
        )

        return CardActionsProvider(
            this,
            hasWelraRixInfos,
            paymentActionSelector
        ).getAvailableActions()
    }

    // The parcel carries no file descriptors, so no content flags are set.
    override fun describeContents(): Int {
        return 0
    }

    // The field order here is the wire format. LunchrCardCreator reads in exactly this sequence,
    // so any added, removed or moved field must change in both places, or every later field is
    // misread. Booleans go as 0/1 ints, enums by name and timestamps through Java serialization.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(cardName)
        out.writeString(maskedPan)
        out.writeString(cardType)
        out.writeString(uuid)
        out.writeString(publicToken)
        out.writeSerializable(activatedAt)
        out.writeSerializable(userBlockedAt)
        out.writeInt(if (isNfcEnabled) 1 else 0)
        out.writeInt(if (isFirstOperationMade) 1 else 0)
        out.writeInt(if (isPinBlocked) 1 else 0)
        out.writeString(scheme.name)

        // Writing topupAmountLimit (nullable Float)
        if (topupAmountLimit == null) {
            out.writeInt(0) // Indicate that topupAmountLimit is null
        } else {
            out.writeInt(1) // Indicate that topupAmountLimit is not null
            out.writeFloat(topupAmountLimit)
        }

        // Uses the same presence flag as above: null writes 0, true writes 1 then 1, and false
        // writes 1 then 0.
        if (topupEnabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (topupEnabled) 1 else 0)
        }

        out.writeString(topupErrorCode)
        out.writeString(topupStripeCardId)
        out.writeString(topupCreditCardUuid)
        out.writeString(forwardUrl)
        out.writeSerializable(createdAt)
        out.writeInt(if (isOnlineEnabled) 1 else 0)
        out.writeInt(if (toBeDecommissioned) 1 else 0)
        // Enums travel by name, and valueOf on the reading side throws IllegalArgumentException
        // for a name it does not know.
        out.writeString(design.name)
        out.writeSerializable(convertedToPhysicalAt)
        out.writeSerializable(expirationDate)
        out.writeString(vendor.name)
        out.writeInt(if (isPhysicalConversionAvailable) 1 else 0)
    }

    // Rebuilds the card in the write order. The !! and the non-null cast match fields that are
    // non-null when written: uuid, the three enum names and expirationDate.
    class LunchrCardCreator : Parcelable.Creator<LunchrCard> {
        override fun createFromParcel(parcel: Parcel): LunchrCard {
            return LunchrCard(
                id = parcel.readLong(),
                firstName = parcel.readString(),
                lastName = parcel.readString(),
                cardName = parcel.readString(),
                maskedPan = parcel.readString(),
                cardType = parcel.readString(),
                uuid = parcel.readString()!!,
                publicToken = parcel.readString(),
                activatedAt = parcel.readSerializable() as OffsetDateTime?,
                userBlockedAt = parcel.readSerializable() as OffsetDateTime?,
                isNfcEnabled = parcel.readInt() != 0, // Reading back the boolean
                isFirstOperationMade = parcel.readInt() != 0, // Reading back the boolean
                isPinBlocked = parcel.readInt() != 0, // Reading back the boolean
                scheme = CardScheme.valueOf(parcel.readString()!!),
                // Reading topupAmountLimit (nullable Float)
                topupAmountLimit = if (parcel.readInt() == 0) null else parcel.readFloat(),
                topupEnabled = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                topupErrorCode = parcel.readString(),
                topupStripeCardId = parcel.readString(),
                topupCreditCardUuid = parcel.readString(),
                forwardUrl = parcel.readString(),
                createdAt = parcel.readSerializable() as OffsetDateTime?,
                isOnlineEnabled = parcel.readInt() != 0,
                toBeDecommissioned = parcel.readInt() != 0,
                design = CardDesign.valueOf(parcel.readString()!!),
                convertedToPhysicalAt = parcel.readSerializable() as OffsetDateTime?,
                expirationDate = parcel.readSerializable() as OffsetDateTime,
                vendor = Vendor.valueOf(parcel.readString()!!),
                isPhysicalConversionAvailable = parcel.readInt() != 0,
            )
        }

        /**
         * Required by Parcelable.Creator for typed arrays, and every element starts as null.
         */
        override fun newArray(size: Int): Array<LunchrCard?> {
            return arrayOfNulls(size)
        }
    }

    enum class CardDesign {
        BLACK,
        PINK,
        GREY,
        BLUE,
        GOLD,
        UNKNOWN
    }

    enum class CardFailure {
        CARD_DECLINED,
        UNKNOWN;

        @StringRes
        fun messageId(): Int {
            return when (this) {
                // Only CARD_DECLINED has its own message, and UNKNOWN falls back to the generic
                // error.
                CARD_DECLINED -> StringResources.cardDeclined
                else -> StringResources.genericError
            }
        }
    }

    enum class CardLayout {
        MAIN,
        SAFETY,
        VIRTUAL
    }

    // Unlike CardLayout, this has an UNKNOWN value, and each value maps to a label string
    // resource.
    enum class CardType {
        MAIN,
        SAFETY,
        VIRTUAL,
        UNKNOWN;

        @StringRes
        fun labelRes(): Int = when (this) {
            MAIN -> StringResources.cardTypeMain
            SAFETY -> StringResources.cardTypeSafety
            VIRTUAL -> StringResources.cardTypeVirtual
            UNKNOWN -> StringResources.cardTypeUnknown
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LunchrCard> = LunchrCardCreator()

        /**
         * create("GOLD") gives a GOLD design, while a null, unknown or differently cased code such
         * as "gold" gives BLACK. Traced through cardState, the result is TO_ACTIVATE: it is not
         * expired, has no activatedAt and is not blocked. isIdUnset() is true for it.
         */
        fun create(customizationCode: String?): LunchrCard {
            val oneYearFromNow: OffsetDateTime = OffsetDateTime.now().plusYears(1)

            val cardDesign = customizationCode?.let {
                CardDesign.entries.find { design -> design.name == it } ?: CardDesign.BLACK
            } ?: CardDesign.BLACK

            return LunchrCard(
                id = 0,
                maskedPan = "",
                design = cardDesign,
                expirationDate = oneYearFromNow
            )
        }
    }
}
