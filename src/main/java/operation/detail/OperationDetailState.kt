/*
 * Gathers the values for an operation detail screen into one data class with only val fields.
 * Nested types describe a peer-to-peer counterpart with its direction and a summary of a source
 * operation. Nullable fields may be absent.
 */
package operation.detail

import hr.vellenex.core.remotemodels.OperationTransaction
import hr.vellenex.widget.helper.interfaces.DisplayableUser

data class OperationDetailState(
    val icon: PaymentIcon,
    val isPending: Boolean,
    val amount: String,
    val amountStatus: FeedbackKind,
    val description: String,
    val subject: String?,
    val infoParams: OperationDetailInfoParams,
    val goRenriVexStatus: OperationState,
    val canSignalAProblem: Boolean,
    val p2p: P2P?,
    val hasAtLeastARequestInProgress: Boolean,
    val beneficiary: OperationTransaction.Beneficiary?,
    val expirationSubtitle: String?,
    val sourceOperation: SourceOperation?,
) {
    /**
     * Used by the nullable p2p field; it pairs a DisplayableUser with a From or To direction.
     */
    data class P2P(
        val user: DisplayableUser,
        val direction: TransferDirection,
    )

    enum class TransferDirection {
        From, To
    }

    /**
     * The amount and date arrive as ready-made strings, so this type does no formatting.
     */
    data class SourceOperation(
        val icon: PaymentIcon,
        val name: String,
        val amount: String,
        val date: String,
    )
}
