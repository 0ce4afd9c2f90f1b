package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import remote.BankingRepository
import retrofit2.Retrofit

internal object BankingApiDefinition : (Scope, ParametersHolder) -> BankingRepository.BankingApi {
    override fun invoke(p1: Scope, p2: ParametersHolder): BankingRepository.BankingApi {
        // Uses the BANKING Retrofit; create throws if BankingApi is not an interface.
        return p1.get<Retrofit>(named("BANKING")).create(BankingRepository.BankingApi::class.java)
    }
}
