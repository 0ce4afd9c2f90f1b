/*
 * Wraps the creation details so they serialise under the JSON key "beneficiary".
 */
package hr.vellenex.core.remotemodels.bankaccount

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BankAccountCreationRequest (
    @SerialName("beneficiary") var bankAccountCreation: BankAccountCreation
)
