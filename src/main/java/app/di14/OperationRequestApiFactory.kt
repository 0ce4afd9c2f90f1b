/*
 * Creates the OperationRequestSource.OperationRequestApi implementation by resolving the Retrofit
 * named NEOBANK and letting Retrofit generate a proxy for that interface.
 */
package app.di14

import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import paymentrequests.OperationRequestSource
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope

internal object OperationRequestApiFactory :
    Function2<Scope, ParametersHolder, OperationRequestSource.OperationRequestApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): OperationRequestSource.OperationRequestApi {
        // Resolution fails if no Retrofit carries the NEOBANK qualifier, since the name is part of
        // the lookup.
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), named("NEOBANK"), null
        )
            .create(OperationRequestSource.OperationRequestApi::class.java)
    }
}
