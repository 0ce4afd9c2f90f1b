package app.di14

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The dependency modules of the app: [getModule], [AnalyticsModule] and the
 * module built from [AppModuleDefinition].
 */
object AppModules {
    /**
     * Built once, on first access to AppModules, and the three entries keep this order.
     */
    val modules: List<Module> = listOf(
        getModule(),
        AnalyticsModule,
        module(false, AppModuleDefinition),
    )
}
