package app.briderio

import app.koin.KoinApplication
import time.ClassNameResolver

/**
 * Starts Koin with the given configuration block and returns the started [KoinApplication].
 */
fun startKoin(appDeclaration: (KoinApplication) -> Unit): KoinApplication {
    // Returns whatever application that starter creates and applies no configuration itself.
    return ClassNameResolver.instance.start(appDeclaration)
}
