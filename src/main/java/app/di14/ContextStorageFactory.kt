/*
 * Builds a ThemeUrlRewriter from the application's night-mode flag and the S3HostMatcher binding
 * that DefaultConfigFactory provides.
 */
package app.di14

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.common.S3HostMatcher
import app.common.ThemeUrlRewriter
import app.common.isNightModeEnabled

internal object ContextStorageFactory : Function2<Scope, ParametersHolder, ThemeUrlRewriter> {
    /**
     * The night-mode value is taken from the Application when this definition is invoked and is
     * passed as a constructor argument.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): ThemeUrlRewriter =
        ThemeUrlRewriter(
            isNightModeEnabled = scope.androidApplication().isNightModeEnabled,
            amazonHostMatcher = scope.get(
                S3HostMatcher::class,
                null,
                null
            ) as S3HostMatcher
        )
}
