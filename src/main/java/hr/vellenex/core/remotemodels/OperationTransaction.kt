/*
 * Describes one transaction of an operation: its type, status, amount, wallet, dates, payment
 * method, optional beneficiary and card, and a related operation. It moves through Android
 * parcels. writeToParcel and OperationTransactionCreator form one fixed sequence in which most
 * nullable fields write a 0/1 int flag first, with the value following only when the flag is 1.
 * Any field added, removed or reordered in one must be mirrored in the other, or every later read
 * is misaligned.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import app.remote.mapping.CreditSource
import app.remote.mapping.PaymentMethod
import app.remote.mapping.PaymentStatus2
import java.time.OffsetDateTime
import kotlinx.parcelize.parcelableCreator

data class OperationTransaction(
    val type: CreditSource? = null,
    val status: PaymentStatus2? = null,
    val amount: PriceWithCents = PriceWithCents(0, Currency.default()),
    val wallet: TransactionWallet? = null,
    val date: OffsetDateTime? = null,
    var expirationDate: OffsetDateTime? = null,
    val paymentMethod: PaymentMethod? = null,
    val beneficiary: Beneficiary? = null,
    val card: Card? = null,
    val relatedOperation: RelatedOperation? = null,
) : Parcelable {
    /**
     * A null status is not in the list, so a transaction with no status counts as not declined or
     * cancelled. Only DECLINED and CANCELLED give false.
     */
    val isNotDeclinedOrCancelled
        get() = status !in listOf(PaymentStatus2.DECLINED, PaymentStatus2.CANCELLED)

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(type.name)
        }

        if (status == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(status.name)
        }

        // Amount is non-null and is written with no flag. The creator reads it back through
        // parcelableCreator, which requires PriceWithCents to provide a Parcelable creator.
        amount.writeToParcel(dest, flags)

        if (wallet == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            wallet.writeToParcel(dest, flags)
        }

        // Dates use Java serialization, which records null on its own, so no presence flag is
        // written. The reader casts the result back to OffsetDateTime?.
        dest.writeSerializable(date)
        dest.writeSerializable(expirationDate)

        if (paymentMethod == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(paymentMethod.name)
        }

        if (beneficiary == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            beneficiary.writeToParcel(dest, flags)
        }

        if (card == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            card.writeToParcel(dest, flags)
        }

        // Unlike the other fields, relatedOperation goes through writeParcelable, which stores the
        // class name and handles null. It is therefore read with readParcelable and a class
        // loader.
        dest.writeParcelable(relatedOperation, flags)
    }

    data class Beneficiary(
        val maskedIban: String,
        val label: String,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Fields are written maskedIban first, then label, and BeneficiaryCreator reads them in
         * that order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(maskedIban)
            parcel.writeString(label)
        }

        class BeneficiaryCreator : Parcelable.Creator<Beneficiary> {
            override fun createFromParcel(parcel: Parcel): Beneficiary =
                Beneficiary(
                    maskedIban = parcel.readString() as String,
                    label = parcel.readString() as String,
                )

            override fun newArray(size: Int): Array<Beneficiary?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Beneficiary> = BeneficiaryCreator()
        }
    }

    data class Card(
        val maskedPan: String,
        val label: String,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Uses the same two-string layout as Beneficiary, and a Card written here can be read back
         * only by CardCreator.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(maskedPan)
            parcel.writeString(label)
        }

        class CardCreator : Parcelable.Creator<Card> {
            override fun createFromParcel(parcel: Parcel): Card =
                Card(
                    maskedPan = parcel.readString() as String,
                    label = parcel.readString() as String,
                )

            override fun newArray(size: Int): Array<Card?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Card> = CardCreator()
        }
    }

    class OperationTransactionCreator : Creator<OperationTransaction> {
        /**
         * Each readInt consumes the presence flag written for its field, so the argument order
         * must follow writeToParcel exactly. For example, a null type is read as a single 0, and
         * the next int read is the status flag.
         */
        override fun createFromParcel(parcel: Parcel): OperationTransaction =
            OperationTransaction(
                type = if (parcel.readInt() == 0) null else CreditSource.valueOf(parcel.readString() as String),
                status = if (parcel.readInt() == 0) null else PaymentStatus2.valueOf(parcel.readString() as String),
                amount = parcelableCreator<PriceWithCents>().createFromParcel(parcel),
                wallet = if (parcel.readInt() == 0) null else TransactionWallet.CREATOR.createFromParcel(parcel),
                date = parcel.readSerializable() as OffsetDateTime?,
                expirationDate = parcel.readSerializable() as OffsetDateTime?,
                paymentMethod =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        PaymentMethod.valueOf(parcel.readString() as String)
                    },
                beneficiary = if (parcel.readInt() == 0) null else Beneficiary.CREATOR.createFromParcel(parcel),
                card = if (parcel.readInt() == 0) null else Card.CREATOR.createFromParcel(parcel),
                relatedOperation =
                    parcel.readParcelable(
                        OperationTransaction::class.java.classLoader,
                    ),
            )

        override fun newArray(size: Int): Array<OperationTransaction?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Creator<OperationTransaction> = OperationTransactionCreator()
    }
}
