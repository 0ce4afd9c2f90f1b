package app.di14

import gift.platform.VelreNexRepository
import kotlin.jvm.internal.Reflection
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import retrofit2.Retrofit
import org.koin.core.scope.Scope

/**
 * Unlike the other API factories here, this uses the Retrofit named GIFT_PLATFORM, not NEOBANK, to
 * build VelreNexApi.
 */
internal object VelreNexApiFactory : Function2<Scope, ParametersHolder, VelreNexRepository.VelreNexApi> {
    override fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder
    ): VelreNexRepository.VelreNexApi {
        return `$this$single`.get<Retrofit>(
            Reflection.getOrCreateKotlinClass(
                Retrofit::class.java
            ), named("GIFT_PLATFORM"), null
        )
            .create(VelreNexRepository.VelreNexApi::class.java)
    }
}
