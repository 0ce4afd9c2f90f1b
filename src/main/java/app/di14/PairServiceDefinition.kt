/*
 * Serves wallet3 PotRepository with PotRepositoryImpl, built from a remote pot service and a
 * contribution repository.
 */
package app.di14

import app.wallet3.PotRepository
import app.wallet3.PotRepositoryImpl
import contributions.ContributionRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val PairServiceDefinition: Function2<Scope, ParametersHolder, PotRepository> =
  { scope, _ ->
    PotRepositoryImpl(
      potService = scope.get<app.pot.remote.PotRepository>(),
      contributionService = scope.get<ContributionRepository>(),
    )
  }
