/*
 * Registers seven factory definitions on a Koin module, one per run block, each pairing a primary
 * type with the lambda of one Def object. Each block wraps a BeanDefinition in a
 * FactoryInstanceFactory and indexes it on the module under its type, no qualifier and the root
 * scope qualifier, so a later scope.get of that type with a null qualifier runs that lambda. The
 * lambdas call scope.get only when an instance is requested, so the order of the blocks does not
 * matter even where one factory needs another's type. The file-level opt-in and suppressions let
 * this code reach Koin's internal members.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di2

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import app.celebration2.CelebrationDetailMapper
import hr.vellenex.praise.celebrate.CelebrationViewModel
import hr.vellenex.praise.creation.PraiseCreationViewModel
import hr.vellenex.praise.creation.form.PraiseFormViewModel
import app.praise.tracking.PraiseAnalytics
import app.praise.tracking.PraiseEventSink
import app.praise.list.UserListViewModel

object ModuleDefinitions {
    /**
     * Some factories pass classes declared in this same list to scope.get. CelebrationViewModelDef
     * uses CelebrationDetailMapper, PraiseAnalytics and PraiseEventSink, and ResourceRepositoryDef
     * uses PraiseEventSink.
     */
    val instance: (Module) -> Unit = { module: Module ->
        run {
            // The root scope qualifier puts the definition in the root scope, so it resolves
            // without opening a child scope.
            val beanName = ScopeRegistry.rootScopeQualifier
            // Kind.Factory inside a FactoryInstanceFactory keeps no instance, so every get runs
            // CelebrationViewModelDef.instance again; the null qualifier and empty secondary-type
            // list mean only an unqualified request for CelebrationViewModel itself reaches it.
            val beanFactory =
                FactoryInstanceFactory(
                    BeanDefinition(
                        beanName,
                        CelebrationViewModel::class,
                        null,
                        CelebrationViewModelDef.instance,
                        Kind.Factory,
                        emptyList(),
                    ),
                )
            // indexPrimaryType stores the factory under the key made of CelebrationViewModel, the
            // null qualifier and the root scope qualifier; the seven blocks use seven different
            // primary types, so no key is indexed twice.
            module.indexPrimaryType(beanFactory)
            KoinDefinition(module, beanFactory)
        }
        run {
            val beanName = ScopeRegistry.rootScopeQualifier
            val beanFactory =
                FactoryInstanceFactory(
                    BeanDefinition(
                        beanName,
                        PraiseCreationViewModel::class,
                        null,
                        CreationViewModelDef.instance,
                        Kind.Factory,
                        emptyList(),
                    ),
                )
            module.indexPrimaryType(beanFactory)
            KoinDefinition(module, beanFactory)
        }
        run {
            val beanName = ScopeRegistry.rootScopeQualifier
            // PraiseFormViewModelDef takes its PraiseCreationViewModel from the caller's
            // arguments, not from the PraiseCreationViewModel registration above.
            val beanFactory =
                FactoryInstanceFactory(
                    BeanDefinition(
                        beanName,
                        PraiseFormViewModel::class,
                        null,
                        PraiseFormViewModelDef.instance,
                        Kind.Factory,
                        emptyList(),
                    ),
                )
            module.indexPrimaryType(beanFactory)
            KoinDefinition(module, beanFactory)
        }
        run {
            val beanName = ScopeRegistry.rootScopeQualifier
            // Because this is a factory, each CelebrationViewModel resolution gets its own
            // CelebrationDetailMapper, and that mapper in turn resolves its own PraiseEventSink.
            val beanFactory =
                FactoryInstanceFactory(
                    BeanDefinition(
                        beanName,
                        CelebrationDetailMapper::class,
                        null,
                        ResourceRepositoryDef.instance,
                        Kind.Factory,
                        emptyList(),
                    ),
                )
            module.indexPrimaryType(beanFactory)
            KoinDefinition(module, beanFactory)
        }
        run {
            val beanName = ScopeRegistry.rootScopeQualifier
            // Each get builds a new LoggingPraiseEventSink: resolving one CelebrationViewModel
            // yields two of them, one passed directly as praiseLogger and one built inside its
            // CelebrationDetailMapper.
            val beanFactory =
                FactoryInstanceFactory(
                    BeanDefinition(
                        beanName,
                        PraiseEventSink::class,
                        null,
                        DatadogTrackerDef.instance,
                        Kind.Factory,
                        emptyList(),
                    ),
                )
            module.indexPrimaryType(beanFactory)
            KoinDefinition(module, beanFactory)
        }
        run {
            val beanName = ScopeRegistry.rootScopeQualifier
            // With no secondary types, a request for TrackingPraiseAnalytics by its own class does
            // not reach this entry; only PraiseAnalytics does.
            val beanFactory =
                FactoryInstanceFactory(
                    BeanDefinition(
                        beanName,
                        PraiseAnalytics::class,
                        null,
                        LoggerDef.instance,
                        Kind.Factory,
                        emptyList(),
                    ),
                )
            module.indexPrimaryType(beanFactory)
            KoinDefinition(module, beanFactory)
        }
        run {
            val beanName = ScopeRegistry.rootScopeQualifier
            // UserListViewModel is served by PraiseDetailViewModelDef's lambda, which needs a
            // String and an ActivityListType passed as arguments.
            val beanFactory =
                FactoryInstanceFactory(
                    BeanDefinition(
                        beanName,
                        UserListViewModel::class,
                        null,
                        PraiseDetailViewModelDef.instance,
                        Kind.Factory,
                        emptyList(),
                    ),
                )
            module.indexPrimaryType(beanFactory)
            KoinDefinition(module, beanFactory)
        }
    }
}
