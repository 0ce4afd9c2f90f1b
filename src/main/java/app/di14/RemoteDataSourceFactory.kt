/*
 * Assembles a RemoteDataSource from its nested Api interface and a ResponseWrapper, each resolved
 * by type without a qualifier.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import app.remote.ResponseWrapper
import org.koin.core.scope.Scope
import wallet.data.RemoteDataSource

internal object RemoteDataSourceFactory : Function2<Scope, ParametersHolder, RemoteDataSource> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): RemoteDataSource {
        // The arguments are passed by position, so the Api must stay first and the ResponseWrapper
        // second, matching the RemoteDataSource constructor.
        return RemoteDataSource(
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    RemoteDataSource.Api::class.java
                ), null, null
            ),
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    ResponseWrapper::class.java
                ), null, null
            ))
    }
}
