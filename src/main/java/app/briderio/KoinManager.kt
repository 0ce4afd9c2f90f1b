/*
 * Keeps one Koin application for the whole process. start works under a lock: it creates a
 * KoinApplication, stores it, applies the caller's declaration and then creates eager instances.
 * get afterwards returns the stored Koin.
 */
package app.briderio

import app.koin.Koin
import app.koin.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException

/**
 * Starts a single [KoinApplication] and holds its [Koin] for retrieval through [get].
 */
object KoinManager : KoinStarter {

    private var koinApplication: Koin? = null
    private var koinApp: KoinApplication? = null

    private fun storeApplication(koinApplication: KoinApplication) {
        // A second start fails here, before the declaration runs, because the Koin field is
        // already set.
        if (this.koinApplication != null) {
            throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        }
        this.koinApp = koinApplication
        this.koinApplication = koinApplication.koin
    }

    override fun start(appDeclaration: (KoinApplication) -> Unit): KoinApplication =
        synchronized(this) {
            val koinApplication = KoinApplication.init()
            storeApplication(koinApplication)
            // applies the caller's declaration to the new application
            appDeclaration(koinApplication)
            koinApplication.createEagerInstances()
            return@synchronized koinApplication
        }

    /**
     * Throws IllegalStateException until start has stored an application.
     */
    override fun get(): Koin = checkNotNull(koinApplication) {
        "KoinApplication has not been started"
    }
}
