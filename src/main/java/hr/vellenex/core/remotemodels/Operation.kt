/*
 * Models one remote operation (its amount, its parties, its icons, its flags and its list of
 * transactions) and derives filtered views of those transactions. It also writes itself to an
 * Android Parcel and reads itself back. refundsAndCashbacks and originTopupDonations are computed
 * once, when the object is built. The other derived properties run again on each access.
 * writeToParcel and CREATOR must handle the fields in exactly the same order. A nullable value is
 * preceded by an int flag (0 for null, 1 for present), a list is preceded by its size, and an enum
 * is stored by its name.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import app.remote.mapping.CreditSource
import app.remote.mapping.DisputeReason
import app.remote.mapping.PaymentMethod
import app.remote.mapping.PaymentStatus2
import app.remote.mapping.TransferType
import java.time.OffsetDateTime
import kotlinx.parcelize.parcelableCreator

/**
 * Only the constructor parameters take part in equals, hashCode, copy and toString. The properties
 * in the class body are left out of them, and copy computes them again from the new transactions.
 */
data class Operation(
    val id: String = "",
    val name: String? = null,
    val type: TransferType? = null,
    val displayType: String? = null,
    val creationDate: OffsetDateTime? = null,
    val amount: PriceWithCents = PriceWithCents(0, Currency.default()),
    val amountHidden: Boolean = false,
    val message: String? = null,
    val debitor: OperationEntity? = null,
    val creditor: OperationEntity? = null,
    val initiator: OperationEntity? = null,
    val publicIdentifier: String? = null,
    val transactions: List<OperationTransaction> = emptyList(),
    val smallIcon: OperationIcon? = null,
    val largeIcon: OperationIcon? = null,
    val paymentMethod: PaymentMethod? = null,
    val requestsInProgress: List<DisputeReason?>? = null,
    val supportTickets: List<SupportTicket> = emptyList(),
    val vendorMerchantId: String? = null,
    val tag: OperationTag? = null,
    val isBankImprint: Boolean = false,
    val userCanSignalAProblem: Boolean = false,
    val userCanGoRenriVex: Boolean = false,
    val sourceOperationId: String? = null,
    val isVisibleAsSourceOperation: Boolean = false,
) : Parcelable {
    /**
     * Keeps the REFUND and CASHBACK transactions that are not declined or cancelled, in their
     * original order. The list is filtered once here, so it reflects the transactions passed to
     * the constructor.
     */
    val refundsAndCashbacks: List<OperationTransaction> =
        transactions.filter { (it.type in listOf(CreditSource.REFUND, CreditSource.CASHBACK)) && it.isNotDeclinedOrCancelled }

    /**
     * Uses the same status filter as refundsAndCashbacks, but for the ORIGIN, TOPUP and DONATION
     * types.
     */
    val originTopupDonations: List<OperationTransaction> = transactions.filter {
        (it.type in listOf(CreditSource.ORIGIN, CreditSource.TOPUP, CreditSource.DONATION)) && it.isNotDeclinedOrCancelled
    }

    /**
     * Reads originTransaction, so it throws on the same empty-list case.
     */
    val isAuthorized: Boolean get() = originTransaction.status == PaymentStatus2.AUTHORIZED

    /**
     * Falls back to the first transaction when none has the ORIGIN type. When transactions is
     * empty, first() throws NoSuchElementException.
     */
    val originTransaction: OperationTransaction get() = transactions.firstOrNull() { it.type == CreditSource.ORIGIN } ?: transactions.first()

    val parentTransaction: OperationTransaction? get() = transactions.firstOrNull { it.type == CreditSource.PARENT }

    val pendingTransactions: List<OperationTransaction> get() = transactions.filter { it.status == PaymentStatus2.PENDING }

    /**
     * Refunds come first, and distinctBy keeps the first item for each date. For example, a refund
     * and a release that share date D produce only the refund. A transaction that is both a refund
     * and released also appears once.
     */
    val uniqueRefundsAndReleases: List<OperationTransaction> get() = (refunds + released).distinctBy { it.date }

    /**
     * Unlike refundsAndCashbacks, this keeps refunds whatever their status.
     */
    val refunds: List<OperationTransaction> get() = transactions.filter { it.type == CreditSource.REFUND }

    val released: List<OperationTransaction> get() = transactions.filter { it.status == PaymentStatus2.RELEASED }

    val tagName: String? get() = tag?.short

    /**
     * The tag's short text wins. The message is used only when the tag or its short text is null.
     */
    val tagNameOrMessage: String? get() = tag?.short ?: message

    val topups: List<OperationTransaction> get() = transactions.filter { it.type == CreditSource.TOPUP }

    /**
     * Returns false for an empty list. A null payment method on either side also counts as a
     * difference when the other side is non-null.
     */
    val hasTransactionWithDifferentPaymentMethod: Boolean
        get() = transactions.any {
            it.paymentMethod != paymentMethod
        }

    /**
     * Returns true when there are no transactions.
     */
    val noTransactionIsFlagged: Boolean get() = transactions.all { it.isNotDeclinedOrCancelled }

    /**
     * Subtracts every TOPUP amount, whatever its status. For example, 5000 cents minus top-ups of
     * 1200 and 800 gives 3000 cents. If the top-ups exceed the amount, the result is negative.
     */
    val remainingAmount: PriceWithCents get() = PriceWithCents(
        cents = amount.cents - topups.sumOf { it.amount.cents },
        currency = amount.currency
    )

    val cashbackTransaction: OperationTransaction? get() = transactions.firstOrNull { it.type == CreditSource.CASHBACK }

    /**
     * Tests the origin transaction's expirationDate, and throws like originTransaction when the
     * list is empty.
     */
    val hasOriginTransactionDate: Boolean get() = originTransaction.expirationDate != null

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // id is written without a flag because the reader reads it back with !!.
        dest.writeString(id)
        dest.writeString(this.name)
        // The reader rebuilds the enum with valueOf, which throws IllegalArgumentException for a
        // name that is no longer a constant.
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }
        dest.writeString(displayType)
        // A null date is written as is; the reader casts it to a nullable OffsetDateTime.
        dest.writeSerializable(creationDate)
        // amount is non-nullable, so it has no flag, and the reader builds it through
        // parcelableCreator.
        amount.writeToParcel(dest, flags)
        dest.writeInt(if (amountHidden) 1 else 0)
        dest.writeString(message)
        if (debitor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            debitor.writeToParcel(dest, flags)
        }
        if (creditor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            creditor.writeToParcel(dest, flags)
        }
        if (initiator == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            initiator.writeToParcel(dest, flags)
        }
        dest.writeString(publicIdentifier)
        // The size goes first so that the reader knows how many transactions to read.
        dest.writeInt(transactions.size)
        for (transaction in transactions) {
            transaction.writeToParcel(dest, flags)
        }
        if (smallIcon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            smallIcon.writeToParcel(dest, flags)
        }
        if (largeIcon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            largeIcon.writeToParcel(dest, flags)
        }
        if (paymentMethod == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(paymentMethod.name)
        }
        // This uses two levels of flags. The first marks whether the whole list is null. After the
        // size, each element has its own flag, because the list may hold null reasons.
        if (requestsInProgress == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(requestsInProgress.size)
            for (request in requestsInProgress) {
                if (request == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeString(request.name)
                }
            }
        }
        // supportTickets is non-nullable, so only its size precedes the items.
        dest.writeInt(supportTickets.size)
        for (ticket in supportTickets) {
            ticket.writeToParcel(dest, flags)
        }
        dest.writeString(vendorMerchantId)
        if (tag == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            tag.writeToParcel(dest, flags)
        }
        // Booleans are stored as 1 or 0 ints; any non-zero value reads back as true.
        dest.writeInt(if (isBankImprint) 1 else 0)
        dest.writeInt(if (userCanSignalAProblem) 1 else 0)
        dest.writeInt(if (userCanGoRenriVex) 1 else 0)
        dest.writeString(sourceOperationId)
        // This is the last field. A new field must go in at the same position in both
        // writeToParcel and createFromParcel, or every later read shifts.
        dest.writeInt(if (isVisibleAsSourceOperation) 1 else 0)
    }

    companion object {
        // Reads the fields in the order writeToParcel writes them; a 0 flag marks a null value.
        @JvmField
        val CREATOR: Parcelable.Creator<Operation> = object : Parcelable.Creator<Operation> {
            override fun createFromParcel(parcel: Parcel): Operation {
                // Throws NullPointerException if the parcel holds null at this position.
                val id = parcel.readString()!!
                val name = parcel.readString()
                val type = if (parcel.readInt() == 0) null else TransferType.valueOf(parcel.readString()!!)
                val displayType = parcel.readString()
                // readSerializable returns null when a null was written, so the cast stays
                // nullable.
                val creationDate = parcel.readSerializable() as OffsetDateTime?
                val amount = parcelableCreator<PriceWithCents>().createFromParcel(parcel)
                val amountHidden = parcel.readInt() != 0
                val message = parcel.readString()
                val debitor = if (parcel.readInt() == 0) null else OperationEntity.CREATOR.createFromParcel(parcel)
                val creditor = if (parcel.readInt() == 0) null else OperationEntity.CREATOR.createFromParcel(parcel)
                val initiator = if (parcel.readInt() == 0) null else OperationEntity.CREATOR.createFromParcel(parcel)
                val publicIdentifier = parcel.readString()
                val transactionCount = parcel.readInt()
                // The list is sized from the count that was written, and then exactly that many
                // entries are read.
                val transactions = ArrayList<OperationTransaction>(transactionCount)
                for (i in 0 until transactionCount) {
                    transactions.add(OperationTransaction.CREATOR.createFromParcel(parcel))
                }
                val smallIcon = if (parcel.readInt() == 0) null else OperationIcon.CREATOR.createFromParcel(parcel)
                val largeIcon = if (parcel.readInt() == 0) null else OperationIcon.CREATOR.createFromParcel(parcel)
                val paymentMethod = if (parcel.readInt() == 0) null else PaymentMethod.valueOf(parcel.readString()!!)
                val requestsInProgress: ArrayList<DisputeReason?>?
                if (parcel.readInt() == 0) {
                    requestsInProgress = null
                } else {
                    val requestCount = parcel.readInt()
                    requestsInProgress = ArrayList(requestCount)
                    for (i in 0 until requestCount) {
                        // Each element's flag is read before its name, matching how the writer
                        // handles null reasons.
                        val request = if (parcel.readInt() == 0) null else DisputeReason.valueOf(parcel.readString()!!)
                        requestsInProgress.add(request)
                    }
                }
                val ticketCount = parcel.readInt()
                val supportTickets = ArrayList<SupportTicket>(ticketCount)
                for (i in 0 until ticketCount) {
                    supportTickets.add(SupportTicket.CREATOR.createFromParcel(parcel))
                }
                val vendorMerchantId = parcel.readString()
                val tag = if (parcel.readInt() == 0) null else OperationTag.CREATOR.createFromParcel(parcel)
                val isBankImprint = parcel.readInt() != 0
                val userCanSignalAProblem = parcel.readInt() != 0
                val userCanGoRenriVex = parcel.readInt() != 0
                val sourceOperationId = parcel.readString()
                val isVisibleAsSourceOperation = parcel.readInt() != 0
                // The arguments are positional and must follow the constructor order. Building the
                // object here also computes the two derived lists again.
                return Operation(
                    id, name, type, displayType, creationDate, amount, amountHidden, message, debitor, creditor,
                    initiator, publicIdentifier, transactions, smallIcon, largeIcon, paymentMethod,
                    requestsInProgress, supportTickets, vendorMerchantId, tag, isBankImprint, userCanSignalAProblem,
                    userCanGoRenriVex, sourceOperationId, isVisibleAsSourceOperation
                )
            }

            // Returns an array of nulls, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<Operation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
