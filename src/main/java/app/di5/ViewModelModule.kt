/*
 * Koin module that creates a new QuickActionList, with its argument resolved, on each request.
 */
package app.di5

import org.koin.core.module.Module
import org.koin.dsl.module
import quickactions2.QuickActionList

val module: Module =  module{
    factory { QuickActionList(get()) }

}
