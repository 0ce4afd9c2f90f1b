package app.di2

import Xg.b_2

/**
 * Every definition lives in ModuleDefinitions.instance; this file declares none itself.
 */
val module: Rg.a_2 = b_2.b(false, ModuleDefinitions.instance)
