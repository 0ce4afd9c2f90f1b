package app.briderio

import app.koin.Koin
import app.koin.KoinApplication

/**
 * An interface responsible to provide the functionality for a class-ref to start a
 * [KoinApplication] instance and hold the running Koin instance.
 */
interface KoinStarter {

    /**
     * Returns the application started by this call.
     */
    fun start(appDeclaration: (KoinApplication) -> Unit): KoinApplication

    /**
     * Returns the Koin of the started application.
     */
    fun get(): Koin
}
