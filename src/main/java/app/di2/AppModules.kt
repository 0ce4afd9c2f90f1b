/*
 * Builds the Koin module filled by ModuleDefinitions.instance, with createdAtStart false.
 */
package app.di2

import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module(false, ModuleDefinitions.instance)
