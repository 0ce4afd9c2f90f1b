/*
 * Holds one displayed name-value pair, with an optional TransferTarget icon that defaults to null.
 */
package operation.detail

data class OperationDetailProperty(
    val name: String,
    val value: String,
    val icon: TransferTarget? = null,
)
