/*
 * Builds an AuthInterceptor for the dependency container, resolving AuthEvents from the scope at
 * once but handing over AuthService only as a Lazy.
 */
package app.di14

import app.wallet3.AuthService
import auth.events.AuthEvents
import kotlin.jvm.internal.Reflection
import app.network.AuthInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthInterceptorFactory : Function2<Scope, ParametersHolder, AuthInterceptor> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): AuthInterceptor {
        // The lazy block runs its lookup on the first access of the Lazy, not here, so AuthService
        // is not created with the interceptor, and a missing definition only fails when the
        // interceptor first reads it.
        return AuthInterceptor(
            lazy { `$this$factory`.get(
                Reflection.getOrCreateKotlinClass(
                    AuthService::class.java
                ), null, null
            ) },
            `$this$factory`.get(
                Reflection.getOrCreateKotlinClass(
                    AuthEvents::class.java
                ), null, null
            ))
    }
}
