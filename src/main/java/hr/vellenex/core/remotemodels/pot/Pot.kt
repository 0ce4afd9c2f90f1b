/*
 * Holds one pot from a remote model, with every field nullable, plus derived checks for closing
 * and settlement, and moves the whole object through an Android Parcel by hand. writeToParcel and
 * CREATOR.createFromParcel share one format: each field is written and read at the same position.
 * Adding, removing or reordering a field therefore means changing both in step. Nullable objects
 * and the boolean travel behind an int presence flag, while strings and string lists use the
 * Parcel's own null handling.
 */
package hr.vellenex.core.remotemodels.pot

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.isPositive
import hr.vellenex.core.remotemodels.orZero
import hr.vellenex.core.remotemodels.withdrawals.Withdrawals
import java.time.OffsetDateTime
import java.util.Locale
import app.util.DateFormatProvider
import kotlinx.parcelize.parcelableCreator

data class Pot(
    val id: String? = null,
    val name: String? = null,
    val description: String? = null,
    val closedAt: String? = null,
    val inviteOnly: Boolean? = null,
    val celebration: String? = null,
    val creatorId: String? = null,
    val beneficiaryId: String? = null,
    val contributorsId: List<String>? = null,
    val userContribution: PriceWithCents? = null,
    val totalContribution: PriceWithCents? = null,
    val totalPendingContribution: PriceWithCents? = null,
    val remainingContribution: PriceWithCents? = null,
    val withdrawals: List<Withdrawals>? = null,
    val guestsId: List<String>? = null,
    val cover: String? = null,
    val programIds: List<String>? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
) : Parcelable {

    val potId: String? get() = id

    /**
     * Parses with OffsetDateTime's default ISO offset format; a null closedAt gives null.
     */
    val closedAtDateTime: OffsetDateTime? get() = closedAt?.let { OffsetDateTime.parse(it) }

    // A closing date given as the text "null" counts as no closing date.
    val isClosed: Boolean
        get() = if (closedAt == null || closedAt == "null") false else {
            // Parses with the provider's ISO zoned formatter for the device locale, not the
            // default parser used by closedAtDateTime.
            val formatter = DateFormatProvider.create(Locale.getDefault()).isoZonedDateTime
            val closedAtDate = OffsetDateTime.parse(closedAt, formatter)
            // Strict comparison, so at exactly the closing instant the pot does not yet count as
            // closed.
            OffsetDateTime.now().isAfter(closedAtDate)
        }

    /**
     * True only when the remaining amount, after orZero(), is zero and no withdrawal has a pending
     * status. A null withdrawals list counts as empty, so nothing remaining and no withdrawals
     * gives true.
     */
    val allWithdrawalsSettled: Boolean
        get() = remainingContribution.orZero().isZero() &&
            (withdrawals ?: emptyList()).none { it.status in WITHDRAWAL_PENDING_STATES }

    val isRemainingZero: Boolean get() = remainingContribution.orZero().isZero()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(closedAt)
        // The boolean is written as a flag then a value: true gives 1,1, false gives 1,0 and null
        // a single 0, which the reader mirrors.
        inviteOnly?.let {
            parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(celebration)
        parcel.writeString(creatorId)
        parcel.writeString(beneficiaryId)
        parcel.writeStringList(contributorsId)
        // Each amount gets a 1 before its own parcel data, or a lone 0 when null, matching the
        // readInt checks in createFromParcel.
        userContribution?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        totalContribution?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        totalPendingContribution?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        remainingContribution?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        // The list layout is flag, count, then each withdrawal in order, so two withdrawals write
        // 1, 2 and then two records.
        withdrawals?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { w -> w.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        parcel.writeStringList(guestsId)
        parcel.writeString(cover)
        parcel.writeStringList(programIds)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Withdrawal statuses that keep allWithdrawalsSettled false.
         */
        private val WITHDRAWAL_PENDING_STATES = setOf("PENDING", "AUTHORIZED")

        @JvmField
        val CREATOR = object : Parcelable.Creator<Pot> {
            // Arguments are positional and must follow the write order exactly; one mismatch
            // shifts every later read.
            override fun createFromParcel(parcel: Parcel) = Pot(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                if (parcel.readInt() != 0) parcelableCreator<PriceWithCents>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcelableCreator<PriceWithCents>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcelableCreator<PriceWithCents>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcelableCreator<PriceWithCents>().createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) {
                    // Reads the count first, then builds exactly that many withdrawals from the
                    // data that follows.
                    parcel.readInt().let { size ->
                        MutableList(size) { parcelableCreator<Withdrawals>().createFromParcel(parcel) }
                    }
                } else null,
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<Pot>(size)
        }
    }
}
