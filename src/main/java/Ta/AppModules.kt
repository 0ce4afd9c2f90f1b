package Ta

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Dependency injection module for the card features.
 */
public object AppModules {
    /**
     * Built once, on first access to AppModules. All of its bindings come from ModuleDefinition.
     */
    public val module: Module = module(false, ModuleDefinition)
}
