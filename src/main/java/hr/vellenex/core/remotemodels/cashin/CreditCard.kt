/*
 * Card record exchanged with the backend as JSON under snake_case names and passed between Android
 * components as a Parcelable. Every field is nullable or defaulted, so a partial payload still
 * decodes. Getters rebuild labels from the stored name, masked PAN and expiry month and year on
 * each access and cache nothing. The expiry check goes through parseYearMonth and isInFuture.
 */
package hr.vellenex.core.remotemodels.cashin

import android.content.res.Resources
import android.os.Parcelable
import java.time.format.DateTimeFormatter
import kotlin.math.max
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.mapping.isInFuture
import app.mapping.parseYearMonth
import resources.R

@Serializable
@Parcelize
data class CreditCard(
    val name: String? = null,
    val uuid: String? = null,
    @SerialName("account_uuid")
    val accountId: String? = null,
    val pan: String? = null,
    @SerialName("masked_pan")
    val maskedPan: String? = null,
    val cvv: String? = null,
    @SerialName("update_cvv")
    val updateCvv: Boolean? = null,
    @SerialName("expiry_month")
    val expiryMonth: String? = null,
    @SerialName("expiry_year")
    val expiryYear: String? = null,
    @SerialName("holder_name")
    val holderName: String? = null,
    @SerialName("used_for")
    val usedFor: List<String> = emptyList(),
) : Parcelable {
    /**
     * A null or empty name falls back to a resource label built from the PAN tail. The expiration
     * suffix is added only when requested and isExpired holds.
     */
    fun getDisplayName(resources: Resources, suffixWithCardExpiration: Boolean = false): String {
        val maskedPan = maskedPan ?: ""
        val name = name?.takeIf { it.isNotEmpty() }
            ?: resources.getString(
                R.string.card_label_with_last_digits,
                maskedPan.substring(max(maskedPan.length - 9, 0))
            )

        return if (suffixWithCardExpiration && isExpired) {
            name + " (" + resources.getString(R.string.card_expiration_label) + ")"
        } else {
            name
        }
    }

    // A card without a complete expiry date is treated as expired.
    val isExpired: Boolean
        get() = expiryYearMonth()?.isInFuture() ?: true

    val isUsedForTopUp: Boolean
        get() = usedFor.contains("topup")

    /**
     * Only name can drop out, since maskedPanWithExpiry is never null. For example, name "Visa",
     * month "3" and year "2027" give "Visa - <masked PAN> - 03/27".
     */
    val displayLabel: String
        get() = listOfNotNull(name, maskedPanWithExpiry).joinToString(" - ")

    val maskedPanWithExpiry: String
        get() = listOfNotNull(maskedPan, expiryDate).joinToString(" - ")

    val expiryDate: String
        get() = "${paddedExpiryMonth()}/${expiryYearShort()}"

    /**
     * Empty when the masked PAN is null or shorter than four characters.
     */
    val maskedPanLast4: String
        get() = maskedPan.orEmpty().takeIf { it.length >= 4 }?.let { "•••• ${it.takeLast(4)}" }.orEmpty()

    private fun paddedExpiryMonth(): String =
        expiryMonth.orEmpty().padStart(2, '0')

    private fun expiryYearShort(): String =
        expiryYear.orEmpty().takeLast(2)

    private fun expiryYearMonth() =
        if (expiryYear.isNullOrBlank() || expiryMonth.isNullOrBlank()) {
            null
        } else {
            parseYearMonth(expiryYear, expiryMonth)
        }

    companion object {
        val yearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yy")
    }
}
