package feed.di

import org.koin.core.module.Module as DependencyModule
import org.koin.dsl.module

/**
 * Module built from FeedModuleDefinition.instance, which registers its bindings when loaded.
 */
val feedModule: DependencyModule = module(moduleDeclaration = FeedModuleDefinition.instance)
