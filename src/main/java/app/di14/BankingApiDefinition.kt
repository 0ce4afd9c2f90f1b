package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.remote.CardRepository
import retrofit2.Retrofit

internal object BankingApiDefinition : (Scope, ParametersHolder) -> CardRepository.CardApi {
    override fun invoke(p1: Scope, p2: ParametersHolder): CardRepository.CardApi {
        // Uses the BANKING Retrofit; create throws if CardApi is not an interface.
        return p1.get<Retrofit>(named("BANKING")).create(CardRepository.CardApi::class.java)
    }
}
