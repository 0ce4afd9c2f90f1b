/*
 * Parcelable type with three data variants (refund, cash back and donation), each holding only an
 * operatedTo string.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

interface RelatedOperation : Parcelable {
    @Parcelize
    data class Refund(val operatedTo: String) : RelatedOperation
    @Parcelize
    data class CashBack(val operatedTo: String) : RelatedOperation
    @Parcelize
    data class Donation(val operatedTo: String) : RelatedOperation
}
