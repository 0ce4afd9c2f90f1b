/*
 * Describes one card order that is decoded from JSON with kotlinx.serialization, where snake_case
 * keys are mapped onto the properties, and passed between Android components as a Parcelable. The
 * order's status list yields latestStatus, and the estimate and status texts both depend on it.
 * writeToParcel and CREATOR.createFromParcel form a pair: every value written must be read back in
 * the same order and in the same encoding. equals, hashCode and toString each cover all seventeen
 * constructor properties.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import app.resources2.StringResources
import hr.vellenex.core.remotemodels.card.LunchrCard
import java.util.Locale
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.time.OffsetDateTime

@Serializable
class WelraRixInfo(
    val uuid: String,
    val error: String? = null,
    @SerialName("failed_reason")
    val failedReason: String? = null,
    @SerialName("tracking_number")
    val trackingNumber: String? = null,
    @SerialName("tracking_url")
    val trackingUrl: String? = null,
    @SerialName("card_uuid")
    val cardUuid: String? = null,
    @SerialName("card_id")
    val cardId: String? = null,
    val status: List<WelraRixOrderStatus>? = null,
    @SerialName("card_customization")
    val customization: WelraRixCustomization? = null,
    val name: String? = null,
    val country: String = "",
    val city: String = "",
    @SerialName("zip")
    val zipCode: String = "",
    val street: String = "",
    val street2: String? = null,
    @SerialName("ordered_at")
    @Contextual
    val orderedAt: OffsetDateTime,
    @SerialName("create_status") val createStatus: CreateStatus = CreateStatus.UNKNOWN,
) : Parcelable {

    /**
     * This is recomputed on every access, and it passes a null code when customization or its
     * design is missing.
     */
    val card: LunchrCard
        get() = LunchrCard.create(customization?.design?.code)

    // State of the most recently created order status, or the default confirmation state if none is known.
    val latestStatus: ShippingState
        get() = status?.maxByOrNull { it.createdAt }?.code?.statusCode
            ?: ShippingState.ConfirmationState.ConfirmationFailed

    /**
     * Example: street "1 Rue X", street2 null, zipCode "75001", city "Paris" and country "FR" give
     * "1 Rue X\n75001 Paris\n" followed by the French name of FR. The last line has no trailing
     * newline.
     */
    fun formatAddress(): String {
        return StringBuilder().apply {
            append(street)
            appendLine()
            // When street2 is present it gets its own line.
            street2?.let { append("$it\n") }
            appendLine("$zipCode $city")
            // country is used as a region code with an empty language, and the name is always
            // rendered in French regardless of the device locale. An empty country gives an empty
            // name.
            append(Locale("", country).getDisplayCountry(Locale.FRENCH))
        }.toString()
    }

    /**
     * Confirmation states format their string with 7, and payment states with 5. Every other state
     * returns the tracking text only when trackingUrl is non-null, and returns null otherwise.
     */
    fun getEstimateText(resources: Resources): String? {
        return when (latestStatus) {
            is ShippingState.ConfirmationState -> resources.getString(
                StringResources.welraRixEstimateConfirmation,
                7
            )

            is ShippingState.PaymentState -> resources.getString(
                StringResources.welraRixEstimatePayment,
                5
            )

            else -> resources.getString(StringResources.welraRixEstimateTracking).takeIf { trackingUrl != null }
        }
    }

    /**
     * This when has no else branch, so these four subtypes must cover ShippingState exhaustively,
     * and adding a subtype makes this fail to compile.
     */
    fun getStatusText(resources: Resources): String {
        return when (latestStatus) {
            is ShippingState.ConfirmationState -> resources.getString(StringResources.welraRixStatusConfirmation)
            is ShippingState.PaymentState -> resources.getString(StringResources.welraRixStatusPayment)
            is ShippingState.ReviewState -> resources.getString(StringResources.welraRixStatusReview)
            is ShippingState.DeliveryState -> resources.getString(StringResources.welraRixStatusDelivery)
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in CREATOR exactly; reordering either side
     * corrupts every field after the change.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid)
        out.writeString(error)
        out.writeString(failedReason)
        out.writeString(trackingNumber)
        out.writeString(trackingUrl)
        out.writeString(cardUuid)
        out.writeString(cardId)
        // A nullable list is written as a presence flag (1 or 0), then its size, then each
        // element. An empty list writes 1 and 0, so it stays distinct from null after a round
        // trip.
        status?.let {
            out.writeInt(1)
            out.writeInt(it.size)
            it.forEach { status -> status.writeToParcel(out, flags) }
        } ?: out.writeInt(0)
        // customization uses the same presence flag, followed by its own parcel encoding.
        customization?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        out.writeString(name)
        out.writeString(country)
        out.writeString(city)
        out.writeString(zipCode)
        out.writeString(street)
        out.writeString(street2)
        // OffsetDateTime is written through Java serialization, and the reader casts the result
        // back.
        out.writeSerializable(orderedAt)
        // The enum is written by constant name, and the reader resolves it with valueOf, which
        // throws for an unknown name.
        out.writeString(createStatus.name)
    }

    /**
     * The status lists are compared element by element with List equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WelraRixInfo) return false
        if (uuid != other.uuid) return false
        if (error != other.error) return false
        if (failedReason != other.failedReason) return false
        if (trackingNumber != other.trackingNumber) return false
        if (trackingUrl != other.trackingUrl) return false
        if (cardUuid != other.cardUuid) return false
        if (cardId != other.cardId) return false
        if (status != other.status) return false
        if (customization != other.customization) return false
        if (name != other.name) return false
        if (country != other.country) return false
        if (city != other.city) return false
        if (zipCode != other.zipCode) return false
        if (street != other.street) return false
        if (street2 != other.street2) return false
        if (orderedAt != other.orderedAt) return false
        return createStatus == other.createStatus
    }

    /**
     * Combines the same fields as equals in the same order, using a multiplier of 31 and 0 for
     * null. Any property added to equals must also be added here.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        result = 31 * result + (failedReason?.hashCode() ?: 0)
        result = 31 * result + (trackingNumber?.hashCode() ?: 0)
        result = 31 * result + (trackingUrl?.hashCode() ?: 0)
        result = 31 * result + (cardUuid?.hashCode() ?: 0)
        result = 31 * result + (cardId?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (customization?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + country.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + zipCode.hashCode()
        result = 31 * result + street.hashCode()
        result = 31 * result + (street2?.hashCode() ?: 0)
        result = 31 * result + orderedAt.hashCode()
        result = 31 * result + createStatus.hashCode()
        return result
    }

    override fun toString(): String {
        return "WelraRixInfo(uuid=$uuid, error=$error, failedReason=$failedReason, trackingNumber=$trackingNumber, trackingUrl=$trackingUrl, cardUuid=$cardUuid, cardId=$cardId, status=$status, customization=$customization, name=$name, country=$country, city=$city, zipCode=$zipCode, street=$street, street2=$street2, orderedAt=$orderedAt, createStatus=$createStatus)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WelraRixInfo> =
            object : Parcelable.Creator<WelraRixInfo> {
                // The !! reads match the non-null properties, so a null in those slots throws
                // NullPointerException instead of producing an order.
                override fun createFromParcel(parcel: Parcel): WelraRixInfo =
                    WelraRixInfo(
                        uuid = parcel.readString()!!,
                        error = parcel.readString(),
                        failedReason = parcel.readString(),
                        trackingNumber = parcel.readString(),
                        trackingUrl = parcel.readString(),
                        cardUuid = parcel.readString(),
                        cardId = parcel.readString(),
                        status = if (parcel.readInt() != 0) {
                            // The presence flag has already been consumed, so the next int is the
                            // element count that drives repeat. A count of 0 yields an empty list.
                            ArrayList<WelraRixOrderStatus>().also {
                                repeat(parcel.readInt()) { _ ->
                                    it.add(WelraRixOrderStatus.CREATOR.createFromParcel(parcel))
                                }
                            }
                        } else null,
                        customization = if (parcel.readInt() != 0) {
                            // Reads customization only when its flag is non-zero, mirroring the
                            // write side.
                            with(WelraRixCustomization.CREATOR) { createFromParcel(parcel) }
                        } else null,
                        name = parcel.readString(),
                        country = parcel.readString()!!,
                        city = parcel.readString()!!,
                        zipCode = parcel.readString()!!,
                        street = parcel.readString()!!,
                        street2 = parcel.readString(),
                        orderedAt = parcel.readSerializable() as OffsetDateTime,
                        createStatus = CreateStatus.valueOf(parcel.readString()!!)
                    )

                // Returns an array of the requested size filled with nulls.
                override fun newArray(size: Int): Array<out WelraRixInfo?> =
                    kotlin.arrayOfNulls(size)
            }
    }
}
