package app.di14

import app.wallet3.ConsentController
import hr.vellenex.core.sdkorchestrastor.ConsentManager
import hr.vellenex.core.sdkorchestrastor.OneTrustConsentOrchestrator
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * getAll gathers every definition bound to ConsentController; with none registered, the list is
 * empty rather than an error.
 */
internal val SdkOrchestratorDefinition: Function2<Scope, ParametersHolder, ConsentManager> =
  { scope, _ ->
    OneTrustConsentOrchestrator(
      applicationContext = scope.androidApplication(),
      applicationScope = scope.get(named("application_scope")),
      oneTrustSDK = scope.get(),
      environmentConfig = scope.get(),
      userSessionManager = scope.get(),
      lowLevelServices = scope.getAll<ConsentController>(),
    )
  }
