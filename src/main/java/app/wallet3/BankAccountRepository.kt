/*
 * Defines the contract for a user's bank accounts: callers watch a nullable account list as a flow
 * and use suspending calls returning Result2 to refresh, add or remove accounts.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.bankaccount.BankAccount

import app.result.Result2

import kotlinx.coroutines.flow.Flow

interface BankAccountRepository {

    suspend fun addBeneficiary(
        bic: String,
        iban: String,
        label: String? = null
    ): Result2<UserFeaturesBase, BankAccount>

    fun observeAccounts(): Flow<List<BankAccount>?>

    suspend fun refreshAccounts(): Result2<NetworkError, List<BankAccount>>

    suspend fun removeAccount(ba: BankAccount): Result2<NetworkError, Unit>
}
