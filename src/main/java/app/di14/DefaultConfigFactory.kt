/*
 * Creates a new S3HostMatcher with no dependencies. ContextStorageFactory resolves this binding
 * for ThemeUrlRewriter.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.common.S3HostMatcher

internal object DefaultConfigFactory : Function2<Scope, ParametersHolder, S3HostMatcher> {
    override fun invoke(
        scope: Scope,
        it: ParametersHolder
    ): S3HostMatcher =
        S3HostMatcher()
}
