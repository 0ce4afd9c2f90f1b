/*
 * Produces the gift platform API root as a string: the base URL that EnvironmentConfig returns for
 * AppProduct.GIFT_PLATFORM, with "/api/" appended.
 */
package app.di14

import app.config.EnvironmentConfig
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VelreNexBaseUrlProvider : Function2<Scope, ParametersHolder, String> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): String {
        // The suffix is plainly concatenated, so a base URL that already ends in "/" yields a
        // doubled slash before "api".
        return `$this$single`.get<EnvironmentConfig>(
            Reflection.getOrCreateKotlinClass(
                EnvironmentConfig::class.java
            ), null, null
        ).getBaseUrl(
            AppProduct.GIFT_PLATFORM) + "/api/"
    }
}
