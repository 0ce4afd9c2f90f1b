/*
 * Required BIC and IBAN plus an optional label describing a bank account to create.
 */
package hr.vellenex.core.remotemodels.bankaccount

import kotlinx.serialization.Serializable

@Serializable
data class BankAccountCreation (
    val bic: String,
    val iban: String,
    val label: String? = null
)
