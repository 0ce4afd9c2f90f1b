/*
 * Models whether an operation can be performed and, for a destination wallet, whether that step is
 * still in progress or done with an update date.
 */
package operation.detail

sealed interface OperationState {
    data object CanPerform : OperationState
    data object CannotPerform : OperationState
    /**
     * The base keeps private copies of the wallet icon and name, so only the subclasses' own
     * public properties are readable from outside.
     */
    sealed class DestinationState(
        private val destinationWalletIcon: PaymentIcon,
        private val destinationWalletName: String

    ) : OperationState {
        data class InProgress(
            val destinationWalletIcon: PaymentIcon,
            val destinationWalletName: String
        ) : DestinationState(destinationWalletIcon, destinationWalletName)

        /**
         * Done keeps updatedAtDate as a plain String, stored as given without any parsing.
         */
        data class Done(
            val destinationWalletIcon: PaymentIcon,
            val destinationWalletName: String,
            val updatedAtDate: String
        ) : DestinationState(destinationWalletIcon, destinationWalletName)
    }
}
