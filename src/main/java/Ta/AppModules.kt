package Ta

import Xg.b_2

/**
 * Dependency injection module for the card features.
 */
public object AppModules {
    /**
     * Built once, on first access to AppModules. All of its bindings come from ModuleDefinition.
     */
    public val module: Rg.a_2 = b_2.b(false, ModuleDefinition)
}
