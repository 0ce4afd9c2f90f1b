/*
 * Builds a DeviceHeadersInterceptor from the Android Context held by the container and a
 * ZendeskUrlProvider resolved by type from the scope.
 */
package app.di14

import org.koin.android.ext.koin.androidContext
import kotlin.jvm.internal.Reflection
import app.network.DeviceHeadersInterceptor
import org.koin.core.parameter.ParametersHolder
import app.remote.ZendeskUrlProvider
import org.koin.core.scope.Scope

internal object DeviceHeadersInterceptorFactory : Function2<Scope, ParametersHolder, DeviceHeadersInterceptor> {
    override fun invoke(`$this$factory`: Scope, it: ParametersHolder): DeviceHeadersInterceptor {
        // androidContext() fails if the container was started without an Android context, so this
        // definition depends on that setup.
        return DeviceHeadersInterceptor(
            `$this$factory`.androidContext(),
            `$this$factory`.get(
                Reflection.getOrCreateKotlinClass(
                    ZendeskUrlProvider::class.java
                ), null, null
            ),
        )
    }
}
