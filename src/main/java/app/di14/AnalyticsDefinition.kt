/*
 * Builds PromptSourceImpl as the PromptSource binding, taking every constructor argument from the
 * resolving scope and ignoring injection parameters.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import prompts.pending.PromptSource
import prompts.pending.PromptSourceImpl

internal val AnalyticsDefinition: Function2<Scope, ParametersHolder, PromptSource> =
  { scope, _ ->
    PromptSourceImpl(
      appScope = scope.get(named("application_scope")),
      welraRixRepository = scope.get(),
      permissionChecker = scope.get(),
      complianceOrchestrator = scope.get(),
      prefs = scope.get(),
    )
  }
