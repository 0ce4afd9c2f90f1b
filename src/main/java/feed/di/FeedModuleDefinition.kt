/*
 * Registers two Koin factory definitions by building Koin's internal BeanDefinition and
 * FactoryInstanceFactory objects directly, which is why the file opts into internal APIs and
 * suppresses visibility errors. The instance lambda runs with a Module as receiver, indexes each
 * factory under its primary class and wraps it in a KoinDefinition. On resolution Koin calls the
 * matching create function with the requesting scope, and that function pulls each constructor
 * argument from the scope by class. The view model's creator asks the scope for an
 * ActivityFeedBuilder, so it depends on the first definition. Both use Kind.Factory, so each
 * request builds a new instance.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package feed.di

import org.koin.core.annotation.KoinInternalApi
import app.common.FeatureHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import app.events.EventRepository
import app.wallet3.MateRepository
import app.wallet3.ProgramService
import app.wallet3.SocialActivityRepository
import app.wallet3.UserSessionManager
import hr.vellenex.feed.ActivityFeedBuilder
import hr.vellenex.feed.FeedViewModel

object FeedModuleDefinition {
    val instance: Module.() -> Unit = {
        val kind = Kind.Factory

        val builderDefinition = BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            ActivityFeedBuilder::class,
            null,
            FeedModuleDefinition::createActivityFeedBuilder,
            kind,
            emptyList()
        )
        val builderFactory = FactoryInstanceFactory(builderDefinition)
        indexPrimaryType(builderFactory)
        KoinDefinition(this, builderFactory)

        val viewModelDefinition = BeanDefinition(
            ScopeRegistry.rootScopeQualifier,
            FeedViewModel::class,
            null,
            FeedModuleDefinition::createFeedViewModel,
            kind,
            emptyList()
        )
        val viewModelFactory = FactoryInstanceFactory(viewModelDefinition)
        indexPrimaryType(viewModelFactory)
        KoinDefinition(this, viewModelFactory)
    }

    /**
     * Builds an [ActivityFeedBuilder] from the Android context and the dependencies resolved in [scope].
     */
    fun createActivityFeedBuilder(scope: Scope, params: ParametersHolder): ActivityFeedBuilder {
        // Resolution fails if no Android context was registered with Koin or any of the three
        // services has no definition; params is not read.
        return ActivityFeedBuilder(
            scope.androidContext(),
            scope.get(FeatureHelper::class, null, null),
            scope.get(ProgramService::class, null, null),
            scope.get(UserSessionManager::class, null, null)
        )
    }

    /**
     * The ActivityFeedBuilder argument comes from the factory above, so each view model gets a
     * newly built builder; params is ignored here too.
     */
    fun createFeedViewModel(scope: Scope, params: ParametersHolder): FeedViewModel {
        return FeedViewModel(
            scope.get(SocialActivityRepository::class, null, null),
            scope.get(EventRepository::class, null, null),
            scope.get(MateRepository::class, null, null),
            scope.get(ActivityFeedBuilder::class, null, null),
            scope.get(FeatureHelper::class, null, null)
        )
    }
}
