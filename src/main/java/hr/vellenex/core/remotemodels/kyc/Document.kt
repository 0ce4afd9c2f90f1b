/*
 * Carries one document record in serialized form, with its file content as a base64 string, and is
 * Parcelable so it can pass between Android components.
 */
package hr.vellenex.core.remotemodels.kyc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import verification.status.VerificationFlowStatus

@Serializable
@Parcelize
data class Document(
    @SerialName("uuid")val id: String? = null,
    @SerialName("document_type") private val typeField: String? = null,
    @SerialName("file_name") var fileName: String? = null,
    @SerialName("base64_content")var bitmap: String? = null,
    @SerialName("rank") private val rankField: String? = null,
    @SerialName("status") private val statusField: String? = null)
: Parcelable {

    val uploadStatus: VerificationFlowStatus
        get() {
            // Compares the raw status to each entry name ignoring case; a null or unmatched status
            // reads as UPLOAD_PENDING.
            return VerificationFlowStatus.entries.firstOrNull{
                it.name.equals(statusField, ignoreCase = true)
            } ?: VerificationFlowStatus.UPLOAD_PENDING
        }
}
