/*
 * Builds the BankAccountRepository single. Unlike the other repository definitions here, it passes
 * ResponseWrapper first and BankAccountApi second, which matches this constructor's parameter
 * order.
 */
package app.di14

import data.bankaccount.BankAccountRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.remote.ResponseWrapper

internal object CompanyRepositoryDefinition : (Scope, ParametersHolder) -> BankAccountRepository {
    override fun invoke(p1: Scope, p2: ParametersHolder): BankAccountRepository {
        return BankAccountRepository(
            p1.get<ResponseWrapper>(),
            p1.get<BankAccountRepository.BankAccountApi>()
        )
    }
}
