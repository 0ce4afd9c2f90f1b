/*
 * Pairs a gauge's percent and TransferTarget icon with its line text.
 */
package operation.detail

data class OperationDetailGaugeParams(
    val transactionIcon: TransferTarget,
    val percent: Float,
    val operationDetailGaugeLineParams: OperationDetailGaugeLineParams
)
