/*
 * Assembles a PlacesRepository from a PlacesRepository.PlacesApi and a ResponseWrapper, both
 * resolved from the scope by type with no qualifier.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import places.data.PlacesRepository
import app.remote.ResponseWrapper
import org.koin.core.scope.Scope

internal object PlacesRepositoryFactory : Function2<Scope, ParametersHolder, PlacesRepository> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): PlacesRepository {
        // Construction fails if either dependency has no definition, and the argument order must
        // follow the PlacesRepository constructor.
        return PlacesRepository(
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    PlacesRepository.PlacesApi::class.java
                ), null, null
            ),
            `$this$single`.get(
                Reflection.getOrCreateKotlinClass(
                    ResponseWrapper::class.java
                ), null, null
            ))
    }
}
