package app.di

import app.wallet3.FeatureFlag
import okhttp3.Interceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Definitions of the release build: the debug marker that BaseActivity reads (red system bars)
 * stays off, and the OkHttp clients get no debug interceptors (the list named "interceptor" is empty).
 */
object ReleaseModules {
    val koinModule = module {
        single<FeatureFlag> { FeatureFlag.getDisabled() }
        single<List<Interceptor>>(named("interceptor")) { emptyList() }
    }
}
