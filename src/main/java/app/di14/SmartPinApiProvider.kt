/*
 * Turns the Retrofit named SMART_PIN into a PinRepository.PinApi proxy, so every call through that
 * API uses the base URL and converters of that one named instance.
 */
package app.di14

import app.network.pin.PinRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

/**
 * Provides PinRepository.PinApi
 * from the Retrofit instance named SMART_PIN.
 */
internal object SmartPinApiProvider : Function2<Scope, ParametersHolder, PinRepository.PinApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PinRepository.PinApi {
        val qualifier = named("SMART_PIN")
        val retrofit = p1.get<Retrofit>(qualifier = qualifier)
        return retrofit.create(PinRepository.PinApi::class.java)
    }
}
