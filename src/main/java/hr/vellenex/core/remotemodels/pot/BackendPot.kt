/*
 * Models a pot as the backend sends it and carries it between Android components.
 * kotlinx.serialization decodes JSON into it, and the SerialName annotations map snake_case keys
 * onto the properties. The Parcelable side is written by hand: writeToParcel emits the fields in a
 * fixed order, and ParcelCreator reads them back in exactly that order. Each nullable Boolean,
 * Price or withdrawal list is preceded by an int flag, 0 for null and 1 for present. Adding,
 * removing or reordering a field therefore needs the same change in both methods, or every later
 * read lands on the wrong bytes.
 */
package hr.vellenex.core.remotemodels.pot

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.Price
import hr.vellenex.core.remotemodels.withdrawals.Withdrawals
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

/**
 * Every property defaults to null, so JSON that omits a key still decodes and yields null for that
 * field.
 */
@Serializable
data class BackendPot(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    @SerialName("closed_at")
    val closedAt: String? = null,
    @SerialName("on_invite_only")
    val inviteOnly: Boolean? = null,
    val celebration: String? = null,
    @SerialName("creator_id")
    val creatorId: String? = null,
    @SerialName("beneficiary_id")
    val beneficiaryId: String? = null,
    @SerialName("contributor_ids")
    val contributorsId: List<String>? = null,
    @SerialName("personal_contributions_amount")
    val userContribution: Price? = null,
    @SerialName("total_contributions_amount")
    val totalContribution: Price? = null,
    @SerialName("total_pending_contributions_amount")
    val totalPendingContribution: Price? = null,
    @SerialName("remaining_amount_available_for_withdrawal")
    val remainingContribution: Price? = null,
    val withdrawals: List<Withdrawals>? = null,
    @SerialName("guest_ids")
    val guestsId: List<String>? = null,
    val cover: String? = null,
    @SerialName("program_ids")
    val programIds: List<String>? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null
) : Parcelable {
    /**
     * Returns 0 because nothing written here is flagged as a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order below is the contract that createFromParcel depends on, field by field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(closedAt)
        // A Boolean takes one or two ints: null writes 0; true writes 1 then 1; false writes 1
        // then 0.
        if (inviteOnly == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (inviteOnly) 1 else 0)
        }
        parcel.writeString(celebration)
        parcel.writeString(creatorId)
        parcel.writeString(beneficiaryId)
        // writeStringList records a null list itself, so no separate presence flag is written
        // here.
        parcel.writeStringList(contributorsId)
        // A present Price is flattened inline after its flag and is rebuilt later through
        // Price.CREATOR.
        if (userContribution == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userContribution.writeToParcel(parcel, flags)
        }
        if (totalContribution == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalContribution.writeToParcel(parcel, flags)
        }

        if (totalPendingContribution == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            totalPendingContribution.writeToParcel(parcel, flags)
        }

        if (remainingContribution == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            remainingContribution.writeToParcel(parcel, flags)
        }
        // Withdrawals are written as flag, count, then each item. Two items give 1, 2, item, item.
        // An empty list gives 1, 0, which keeps an empty list distinct from null.
        if (withdrawals == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(withdrawals.size)
            withdrawals.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeStringList(guestsId)
        parcel.writeString(cover)
        parcel.writeStringList(programIds)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BackendPot> = ParcelCreator()
    }

    /**
     * Reads the values back in the same order writeToParcel wrote them.
     */
    class ParcelCreator : Parcelable.Creator<BackendPot> {
        override fun createFromParcel(parcel: Parcel): BackendPot {
            val id = parcel.readString()
            val name = parcel.readString()
            val description = parcel.readString()
            val closedAt = parcel.readString()
            // a presence flag precedes the boolean value
            val inviteOnly = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val celebration = parcel.readString()
            val creatorId = parcel.readString()
            val beneficiaryId = parcel.readString()
            // Returns null when a null list was written, matching writeStringList.
            val contributorsId = parcel.createStringArrayList()
            // A flag of 0 means the Price was null, so no Price bytes follow it.
            val userContribution = if (parcel.readInt() == 0) {
                null
            } else {
                Price.CREATOR.createFromParcel(parcel)
            }
            val totalContribution = if (parcel.readInt() == 0) {
                null
            } else {
                Price.CREATOR.createFromParcel(parcel)
            }
            val totalPendingContribution = if (parcel.readInt() == 0) {
                null
            } else {
                Price.CREATOR.createFromParcel(parcel)
            }
            val remainingContribution = if (parcel.readInt() == 0) {
                null
            } else {
                Price.CREATOR.createFromParcel(parcel)
            }
            // The count is read only when the flag is nonzero, mirroring the write side.
            val withdrawals = if (parcel.readInt() == 0) {
                null
            } else {
                // The count sizes the list up front, and the loop reads exactly that many items.
                val size = parcel.readInt()
                ArrayList<Withdrawals>(size).apply {
                    for (i in 0 until size) {
                        // parcelableCreator resolves the Creator of Withdrawals, which must match
                        // how each item wrote itself.
                        add(parcelableCreator<Withdrawals>().createFromParcel(parcel))
                    }
                }
            }
            val guestsId = parcel.createStringArrayList()
            val cover = parcel.readString()
            val programIds = parcel.createStringArrayList()
            val createdAt = parcel.readString()
            val updatedAt = parcel.readString()
            // Named arguments keep each read value tied to its property even though the reads
            // happen in parcel order.
            return BackendPot(
                id = id,
                name = name,
                description = description,
                closedAt = closedAt,
                inviteOnly = inviteOnly,
                celebration = celebration,
                creatorId = creatorId,
                beneficiaryId = beneficiaryId,
                contributorsId = contributorsId,
                userContribution = userContribution,
                totalContribution = totalContribution,
                totalPendingContribution = totalPendingContribution,
                remainingContribution = remainingContribution,
                withdrawals = withdrawals,
                guestsId = guestsId,
                cover = cover,
                programIds = programIds,
                createdAt = createdAt,
                updatedAt = updatedAt
            )
        }

        /**
         * Fills the array with nulls and leaves it to the caller to populate.
         */
        override fun newArray(size: Int): Array<BackendPot?> {
            return arrayOfNulls(size)
        }
    }

}
