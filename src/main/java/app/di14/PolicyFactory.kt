/*
 * Builds the FeatureHelper for Koin as a ProgramFeatureChecker over configuration, program and
 * preference dependencies.
 */
package app.di14

import app.prefs.PreferenceKeys
import app.wallet3.ConfigurationRepository
import app.wallet3.ProgramService
import app.common.FeatureHelper
import app.common.ProgramFeatureChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PolicyFactory : (Scope, ParametersHolder) -> FeatureHelper {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): FeatureHelper {
        // ProgramService resolves to whatever is bound to that type, such as the
        // ProgramRepositoryImpl that ErrorReporterFactory builds, so that definition must be
        // registered.
        return ProgramFeatureChecker(
            scope.get(ConfigurationRepository::class),
            scope.get(ProgramService::class),
            scope.get(PreferenceKeys::class)
        )
    }
}
