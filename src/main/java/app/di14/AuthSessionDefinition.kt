package app.di14

import app.auth.sso.SsoAuthRepository
import app.common.EmailValidator
import app.prefs.PreferenceKeys
import app.remote.OAuthRemoteSource
import app.remote.ZendeskRepository
import app.wallet3.AuthService
import app.wallet3.AuthSessionRepository
import app.wallet3.CardActionController
import app.wallet3.ConfigurationRepository
import app.wallet3.JwtDecoder
import app.wallet3.UserSessionManager
import auth.events.AuthEvents
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The session's authentication (AuthService, which SplashActivity and the authenticated clients ask for) as
 * AuthSessionRepository, on the repositories of AppModuleDefinition and the domain services.
 */
internal val AuthSessionDefinition: Function2<Scope, ParametersHolder, AuthService> = { scope, _ ->
    AuthSessionRepository(
        scope.androidApplication(),
        scope.get<ZendeskRepository>(),
        scope.get<OAuthRemoteSource>(),
        scope.get<ConfigurationRepository>(),
        scope.get<UserSessionManager>(),
        scope.get<CardActionController>(),
        scope.get<PreferenceKeys>(),
        scope.get<SsoAuthRepository>(),
        scope.get<EmailValidator>(),
        scope.get<JwtDecoder>(),
        scope.get<AuthEvents>(),
        scope.get<CoroutineScope>(named("application_scope")),
    )
}
