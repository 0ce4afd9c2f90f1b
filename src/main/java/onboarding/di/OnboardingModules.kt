/*
 * Declares a Koin module with two definitions: a factory that builds a new OnboardingViewModel
 * from PreferenceKeys and PromptSource taken from the container, and a single Tracker. The factory
 * is assembled by hand from BeanDefinition, FactoryInstanceFactory and indexPrimaryType, so the
 * file opts into Koin's internal API and suppresses visibility errors.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package onboarding.di

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.dsl.onOptions
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.module
import app.prefs.PreferenceKeys
import hr.vellenex.onboarding.OnBoardingViewModel
import hr.vellenex.onboarding.OnboardingViewModel
import prompts.pending.PromptSource

/**
 * Kind.Factory means every lookup runs the lambda again and returns a fresh view model.
 * indexPrimaryType adds it to the module's index before onOptions appends the secondary type.
 */
val onboardingModule = module {
        // Registered under OnboardingViewModel; both dependencies are resolved when the definition
        // runs, and the result is also reachable as OnBoardingViewModel.
        FactoryInstanceFactory(
            BeanDefinition(
                ScopeRegistry.rootScopeQualifier,
                OnboardingViewModel::class,
                null,
                { _ ->
                    OnboardingViewModel(get(PreferenceKeys::class, null, null), get(PromptSource::class, null, null))
                },
                Kind.Factory,
                emptyList(),
            )
        ).also { indexPrimaryType(it) }.let {
            // also bind the definition under OnBoardingViewModel
            KoinDefinition(this, it).onOptions { secondaryTypes = secondaryTypes + OnBoardingViewModel::class }
        }
        // One shared Tracker per container, supplied by NoOpHandler.
        single<placeholder.Tracker> { placeholder.NoOpHandler() }
    }
