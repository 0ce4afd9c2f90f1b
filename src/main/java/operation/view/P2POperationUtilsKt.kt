/*
 * Decides whether an operation is a user-to-user transfer from its type and both counterparties.
 */
package operation.view

import app.remote.mapping.OwnerType
import app.remote.mapping.TransferType
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationEntity

val Operation.isP2P: Boolean
    get() = isUserToUserTransfer(creditor, debitor, this.type)

/**
 * True only for TRANSFER with a non-null creditor and debitor that both have owner type User. Any
 * null gives false.
 */
fun isUserToUserTransfer(
    creditor: OperationEntity?,
    debitor: OperationEntity?,
    operationType: TransferType?,
): Boolean = operationType == TransferType.TRANSFER
    && creditor != null
    && debitor != null
    && creditor.type == OwnerType.User
    && debitor.type == OwnerType.User
