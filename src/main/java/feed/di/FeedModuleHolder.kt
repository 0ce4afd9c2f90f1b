package feed.di

import app.di.module
import app.di4.DependencyModule

/**
 * Module built from FeedModuleDefinition.instance, which registers its bindings when loaded.
 */
val feedModule: DependencyModule = module(moduleDeclaration = FeedModuleDefinition.instance)
