/*
 * Remote bank account model, JSON-serialisable and Parcelable, deriving a masked IBAN for display
 * and a validation flag from its status.
 */
package hr.vellenex.core.remotemodels.bankaccount

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class BankAccount(
    @SerialName("uuid") val id: String,
    @SerialName("account_uuid") val accountId: String,
    val bic: String? = null,
    val iban: String? = null,
    val label: String? = null,
    val status: String? = null
) : Parcelable {

    // Shows the first four characters and replaces each following full group of four with bullets
    val maskedIban: String
        get() {
            // A null IBAN, or one of seven characters or fewer, is returned unmasked; e.g.
            // "AB12345678" gives "AB12 •••• 78".
            return (if ((iban ?: "").length > 7) {
                iban.orEmpty().take(4) + " " + iban.orEmpty()
                    .substring(4..iban.orEmpty().lastIndex)
                    .replace("....".toRegex(), "\u2022\u2022\u2022\u2022 ")
            } else {
                iban.orEmpty()
            })
        }

    /**
     * Case-sensitive match; a null status gives false.
     */
    val isValidated: Boolean
        get() = status == "VALIDATED"
}
