/*
 * Registers a factory through Koin's internal definition API that builds a CelebrationViewModel
 * and binds it to ScreenViewModel in the root scope. Each resolution runs the lambda again, taking
 * the CelebrationModel from the caller's parameters and the other three dependencies from the
 * resolving scope.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.celebration.di

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.module
import android.content.res.Resources
import app.base.CelebrationViewModel
import app.base.ScreenViewModel
import app.events.EventRepository
import app.wallet3.SocialActivityRepository
import hr.vellenex.core.ws.event.CelebrationModel

val module: Module = module(false) {
    val module: Module = this
    // Factory definition of the celebration view model; parameter 0 is the CelebrationModel shown
    val definition = BeanDefinition(
        ScopeRegistry.rootScopeQualifier,
        ScreenViewModel::class,
        null,
        { params: ParametersHolder ->
            val scope: Scope = this
            // Callers must pass the CelebrationModel as parameter 0 when resolving.
            val model: CelebrationModel = params.elementAt(0, CelebrationModel::class)
            CelebrationViewModel(
                model,
                scope.get(Resources::class, null, null),
                scope.get(SocialActivityRepository::class, null, null),
                scope.get(EventRepository::class, null, null)
            )
        },
        Kind.Factory,
        emptyList()
    )
    // Produces a fresh instance on every lookup, consistent with Kind.Factory.
    val factory = FactoryInstanceFactory(definition)
    // Only the primary type is indexed and the secondary types list is empty, so lookups must
    // request ScreenViewModel, not CelebrationViewModel.
    module.indexPrimaryType(factory)
    KoinDefinition(module, factory)
}
