/*
 * Keeps an in-memory list of bank accounts in a state flow and mirrors each successful remote call
 * into it. A refresh replaces the list, an add appends the new account, and a remove filters the
 * account out by id. Each call reads the customer id from preferences and falls back to an empty
 * string when none is stored. The list stays null until a refresh succeeds, and until then adds
 * and removes leave it null.
 */
package app.wallet3

import data.bankaccount.BankAccountRepository as BankAccountService
import app.prefs.PreferenceKeys
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.mapError
import app.result.onSuccess

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.bankaccount.BankAccount

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class BankAccountRepositoryImpl(
    private val bankAccountService: BankAccountService,
    private val scaRepository: CardActionController,
    private val prefs: PreferenceKeys
) : BankAccountRepository {

    /**
     * Null means no successful refresh yet, not an empty account list.
     */
    private var accountsState = MutableStateFlow<List<BankAccount>?>(null)

    override fun observeAccounts(): Flow<List<BankAccount>?> =
        accountsState.asStateFlow()

    override suspend fun refreshAccounts(): Result2<NetworkError, List<BankAccount>> {
        val customerId = prefs.bankingAccountUuid.value ?: ""
        return bankAccountService.getBankAccounts(customerId).onSuccess {
            accountsState.value = it
        }
    }

    override suspend fun addBeneficiary(
        bic: String,
        iban: String,
        label: String?
    ): Result2<UserFeaturesBase, BankAccount> {
        // The action has to be authorised first; its sealing goes along with the new account
        val sealingResult =
            scaRepository.handleAction(TransactionAction.ADD_BENEFICIARY)
                .mapError { DeviceActivationError(it) }
        // An authorisation failure returns early here, already wrapped as DeviceActivationError,
        // so no account is created.
        val sealing =
            when (sealingResult) {
                is Ok -> sealingResult.value
                is Err -> return sealingResult
            }

        val customerId = prefs.bankingAccountUuid.value ?: ""

        // The service's network error is wrapped in NetworkFailureWrapper so the result matches
        // this method's declared error type.
        return bankAccountService
            .createBankAccount(customerId, bic, iban, label, sealing)
            .onSuccess { bankAccount -> accountsState.value?.plus(bankAccount)?.let { accountsState.value = it } }
            .mapError { NetworkFailureWrapper(it) }
    }

    override suspend fun removeAccount(
        ba: BankAccount
    ): Result2<NetworkError, Unit> {
        val customerId = prefs.bankingAccountUuid.value ?: ""
        return bankAccountService.deleteBeneficiary(customerId, ba.id).onSuccess {
            // Removing an unknown id leaves the list unchanged apart from replacing it with an
            // equal copy.
            accountsState.value?.let { accounts ->
                accountsState.value = accounts.filter { it.id != ba.id }
            }
        }
    }
}
