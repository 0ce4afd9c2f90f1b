package app.di14

import app.wallet3.VelreNexRepository
import app.wallet3.VelreNexRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * VelreNexRepositoryImpl needs the CoroutineScope qualified "application_scope"; an unqualified
 * CoroutineScope would not match this lookup.
 */
internal val SessionServiceDefinition: Function2<Scope, ParametersHolder, VelreNexRepository> =
  { scope, _ ->
    VelreNexRepositoryImpl(
      velreNexService = scope.get(),
      authenticationRepository = scope.get(),
      scope = scope.get(named("application_scope")),
      sourceOfTruthWithPersistenceFactory = scope.get(),
    )
  }
