package hr.vellenex.client

import app.di.ReleaseModules
import org.koin.core.module.Module

/**
 * Release entry point that adds ReleaseModules to the base Koin modules.
 */
internal class ReleaseLunchrApplication : BaseApplication() {

    // Release builds load the release-only module on top of the base ones
    override fun getModules(): List<Module> = super.getModules() + ReleaseModules.koinModule
}
