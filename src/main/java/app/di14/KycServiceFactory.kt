package app.di14

import app.charity.CharityRepository
import parameter.ParametersHolder
import qualifier.QualifierFactory
import retrofit2.Retrofit
import scope.Scope

internal object KycServiceFactory : Function2<Scope, ParametersHolder, CharityRepository.CharityApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CharityRepository.CharityApi {
        // CharityApi is created from the "NEOBANK" named Retrofit, so it shares that instance's
        // base URL and converters.
        return scope.get<Retrofit>(
            Retrofit::class,
            QualifierFactory.named("NEOBANK"),
            null
        ).create(CharityRepository.CharityApi::class.java)
    }
}
