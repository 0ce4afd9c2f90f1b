/*
 * Holds a document-requirement status, an optional id and an optional document list, and writes
 * them to a Parcel by hand. writeToParcel and CREATOR.createFromParcel must keep the same field
 * order: id, status name, list marker, count, then each document.
 */
package hr.vellenex.core.remotemodels.kyc

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import verification.status.DocumentRequirementStatus
import verification.status.VerificationFlowStatus
import kotlinx.parcelize.parcelableCreator

@Serializable
data class KycState(
    private val id: String? = null,
    val status: DocumentRequirementStatus = DocumentRequirementStatus.UNKNOWN,
    private val documents: List<Document>? = null,
) : Parcelable {
    /**
     * True only when status is PENDING and at least one document is UPLOAD_PENDING or
     * VERIFICATION_PENDING; a null or empty list gives false.
     */
    val hasPendingDocuments
        get() = status == DocumentRequirementStatus.PENDING &&
                !documents.isNullOrEmpty() &&
                documents.any { it.uploadStatus == VerificationFlowStatus.UPLOAD_PENDING || it.uploadStatus == VerificationFlowStatus.VERIFICATION_PENDING }
    val isVerified
        get() = status == DocumentRequirementStatus.VERIFIED

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Stored by enum name, so valueOf on the read side throws if that name is no longer a
        // constant.
        parcel.writeString(status.name)
        if (documents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(documents.size)
            documents.forEach {
                // Each document writes itself with no per-item null flag, which matches the
                // creator-based read in createFromParcel.
                it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<KycState> {
            override fun createFromParcel(parcel: Parcel): KycState {
                val id = parcel.readString()
                val status = DocumentRequirementStatus.valueOf(parcel.readString()!!)
                // Null marker, then the element count followed by each document without per-item flags
                val documents = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<Document>(size)
                    var i = 0
                    // Reads exactly size documents; an empty list is written as marker 1 and count
                    // 0 and reads back as empty, not null.
                    while (i != size) {
                        list.add(parcelableCreator<Document>().createFromParcel(parcel))
                        i++
                    }
                    list
                }
                return KycState(id, status, documents)
            }

            override fun newArray(size: Int): Array<KycState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
