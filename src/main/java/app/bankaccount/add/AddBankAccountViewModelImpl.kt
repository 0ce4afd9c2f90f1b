/*
 * Submits a bank account in a coroutine tied to the view model's scope. The outcome is reported
 * through two shared flows: the repository's account on success, or a message string when the
 * identification check or a known error fails.
 */
package app.bankaccount.add

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.wallet3.BankAccountRepository
import app.wallet3.DeviceActivationError
import app.wallet3.NetworkFailureWrapper
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AddBankAccountViewModelImpl(
    val resources: Resources,
    private val bankAccountRepository: BankAccountRepository
) : AddBankAccountViewModel() {

    /**
     * These flows have no replay, so anything emitted while nothing is collecting is dropped; the
     * screen should collect before submitting.
     */
    override val bankAccountFlow = MutableSharedFlow<BankAccount>()
    override val messageFlow = MutableSharedFlow<String>()

    /**
     * For example, " de89 3704 " becomes "DE893704"; the account name is never normalized.
     */
    private fun String.normalize() = uppercase().replace("\\s".toRegex(), "")

    override fun submitBankAccount(accountName: String, iban: String, bic: String) {

        viewModelScope.launch {

            if(!checkIdentification()){
                messageFlow.emit(resources.getString(StringResources.generic_error_message))
                return@launch
            }

            // The repository takes BIC before IBAN, the reverse of this method's order. Error
            // types other than the two handled here emit nothing.
            bankAccountRepository.addBeneficiary(bic.normalize(), iban.normalize(), accountName).also {
                when (it) {
                    is Ok -> bankAccountFlow.emit(it.value)
                    is Err -> when(it.error){
                        is NetworkFailureWrapper -> messageFlow.emit(errorMapper.toMessage(it.error.error))
                        is DeviceActivationError -> messageFlow.emit(resources.getString(StringResources.generic_error_message))
                        else -> {}
                    }
                }
            }

        }
    }
}
