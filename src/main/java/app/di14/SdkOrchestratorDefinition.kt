/*
 * Wires OneTrustConsentOrchestrator as the ConsentManager, giving it the application context, the
 * application_scope coroutine scope and several type-resolved dependencies.
 */
package app.di14

import app.wallet3.ConsentController
import hr.vellenex.core.sdkorchestrastor.ConsentManager
import hr.vellenex.core.sdkorchestrastor.OneTrustConsentOrchestrator
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal val SdkOrchestratorDefinition: Function2<Scope, ParametersHolder, ConsentManager> =
  { scope, _ ->
    OneTrustConsentOrchestrator(
      appContext = scope.androidApplication(),
      appScope = scope.get(named("application_scope")),
      oneTrustPublisher = scope.get(),
      environmentResolver = scope.get(),
      userRepository = scope.get(),
      userConsentMonitors = scope.getAll<ConsentController>(),
    )
  }
