package app.di

import app.network.PassThroughInterceptor
import app.wallet3.FeatureFlag
import okhttp3.Interceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Definitions of the release build: the debug marker that BaseActivity reads (red system bars)
 * stays off, and the HTTP clients' extra interceptors (named "interceptor") are only the curl
 * logger's pass-through.
 */
object ReleaseModules {
    val koinModule = module {
        single<FeatureFlag> { FeatureFlag.getDisabled() }
        single<List<Interceptor>>(named("interceptor")) { listOf(get<PassThroughInterceptor>()) }
    }
}
