/*
 * Registers one Koin singleton: a CompositeTracker holding a single AnalyticsTracker built with
 * the Android context.
 */
package app.di3

import analytics.AnalyticsTracker
import analytics.CompositeTracker
import analytics.Tracker
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module
import app.wallet3.ConsentController

/**
 * Koin module providing the composite tracker as a singleton.
 */
val serviceModule = module {
    // Because of binds, requests for Tracker or ConsentController receive this same instance.
    single {
        CompositeTracker(
            buildList {
                add(
                    AnalyticsTracker(androidContext())
                )
            },
        )
    } binds arrayOf(Tracker::class, ConsentController::class)
}
