package app.di14

import kotlin.jvm.internal.Reflection
import okhttp3.OkHttpClient
import parameter.ParametersHolder
import qualifier.QualifierFactory
import app.remote.RetrofitFactory
import scope.Scope

/**
 * Wraps the OkHttpClient named WITH_AUTH in a RetrofitFactory; WithoutAuthApiFactory differs only
 * in the qualifier.
 */
internal object WithAuthApiFactory : Function2<Scope, ParametersHolder, RetrofitFactory> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): RetrofitFactory {
        return RetrofitFactory(
            `$this$factory`.get(
                Reflection.getOrCreateKotlinClass(
                    OkHttpClient::class.java
                ), QualifierFactory.named("WITH_AUTH"), null
            )
        )
    }
}
