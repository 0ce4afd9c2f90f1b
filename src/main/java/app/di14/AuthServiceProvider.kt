package app.di14

import app.remote.AuthService
import app.remote.ResponseWrapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides AuthService from its API and the ResponseWrapper.
 */
private object AuthServiceProvider : Function2<Scope, ParametersHolder, AuthService> {
    /**
     * Both dependencies are resolved without a qualifier, so only the default definitions of these
     * two types are used.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): AuthService = AuthService(
        p1.get<AuthService.ZendeskAuthApi>(),
        p1.get<ResponseWrapper>(),
    )
}
