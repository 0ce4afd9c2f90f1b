/*
 * Creates OAuthRemoteSource by resolving its OAuthApi and the ResponseWrapper from the scope, both
 * without qualifiers, and passing them to the constructor in that order.
 */
package app.di14

import app.remote.OAuthRemoteSource
import app.remote.ResponseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for OAuthRemoteSource, which takes (OAuthApi, ResponseWrapper).
 */
internal object OAuthRemoteSourceProvider : Function2<Scope, ParametersHolder, OAuthRemoteSource> {
    override fun invoke(p1: Scope, p2: ParametersHolder): OAuthRemoteSource = OAuthRemoteSource(
        p1.get<OAuthRemoteSource.OAuthApi>(),
        p1.get<ResponseWrapper>(),
    )
}
