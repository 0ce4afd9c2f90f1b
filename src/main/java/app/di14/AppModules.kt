package app.di14

/**
 * The dependency modules of the app: [getModule], [AnalyticsModule] and the
 * module built from [AppModuleDefinition].
 */
object AppModules {
    /**
     * Built once, on first access to AppModules, and the three entries keep this order.
     */
    val modules: List<Rg.a_2> = listOf(
        getModule(),
        AnalyticsModule,
        Xg.b_2.b(false, AppModuleDefinition),
    )
}
