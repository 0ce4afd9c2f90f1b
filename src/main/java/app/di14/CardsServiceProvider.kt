/*
 * Builds SsoAuthRepository from three unqualified scope lookups: the SSO API, the ResponseWrapper
 * and the EnvironmentConfig. They are resolved left to right in the constructor's argument order.
 */
package app.di14

import app.auth.sso.SsoAuthRepository
import app.config.EnvironmentConfig
import app.remote.ResponseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for SsoAuthRepository.
 */
internal object CardsServiceProvider : Function2<Scope, ParametersHolder, SsoAuthRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SsoAuthRepository = SsoAuthRepository(p1.get<SsoAuthRepository.SsoApi>(), p1.get<ResponseWrapper>(), p1.get<EnvironmentConfig>())
}
