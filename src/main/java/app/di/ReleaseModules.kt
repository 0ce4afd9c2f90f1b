package app.di

import app.wallet3.FeatureFlag
import org.koin.dsl.module

/**
 * Definitions of the release build: the debug marker that BaseActivity reads (red system bars)
 * stays off.
 */
object ReleaseModules {
    val koinModule = module {
        single<FeatureFlag> { FeatureFlag.getDisabled() }
    }
}
