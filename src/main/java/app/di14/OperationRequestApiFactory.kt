package app.di14

import kotlin.jvm.internal.Reflection
import parameter.ParametersHolder
import paymentrequests.OperationRequestSource
import qualifier.QualifierFactory
import retrofit2.Retrofit
import scope.Scope

/**
 * Creates OperationRequestSource.OperationRequestApi from the NEOBANK Retrofit, so these calls use
 * that Retrofit's base URL, converters and client.
 */
internal object OperationRequestApiFactory :
    Function2<Scope, ParametersHolder, OperationRequestSource.OperationRequestApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): OperationRequestSource.OperationRequestApi {
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), QualifierFactory.named("NEOBANK"), null
        )
            .create(OperationRequestSource.OperationRequestApi::class.java)
    }
}
