/*
 * Exposes the feed definitions as one loadable Koin module.
 */
package feed.di

import org.koin.core.module.Module
import org.koin.dsl.module

val feedModule: Module = module(moduleDeclaration = FeedModuleDefinition.instance)
