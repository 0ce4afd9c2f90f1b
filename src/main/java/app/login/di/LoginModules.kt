/*
 * Registers the login feature's Koin definitions by building bean definitions and instance
 * factories directly through Koin's internal API. The file-level opt-in and suppression let it
 * reach internal members such as indexPrimaryType and _createdAtStart. defineModule wires one
 * singleton, the password recovery repository, and seven per-lookup factories. Each one points at
 * a nested factory whose invoke method resolves dependencies from the scope and from injection
 * parameters read by position. Callers must pass parameters in the order the factories read them.
 */
@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.login.di

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.module
import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.auth.BaseActivationLauncher
import app.auth.FragmentActivationLauncher
import app.auth.FragmentScaHelper
import app.auth.LoginViewModel
import app.auth.ScaViewModel
import app.common.InputValidator
import app.prefs.PreferenceKeys
import app.remote.PasswordRecoveryRepository
import app.remote.ResponseWrapper
import app.ui.IdentificationViewModel
import app.ui.LoadingViewModel
import app.wallet3.AuthService
import app.wallet3.CardActionController
import app.wallet3.ConfigurationRepository
import app.wallet3.UserSessionManager
import hr.vellenex.coreui.fragment.IdentificationRequest
import hr.vellenex.feature.login.ActivityIdentityHost
import hr.vellenex.feature.login.FragmentIdentityHost
import hr.vellenex.feature.login.IdentificationHandler
import hr.vellenex.feature.login.login.LoginViewModelBase
import hr.vellenex.feature.login.login.forgotpassword.RecoverPasswordViewModel
import hr.vellenex.feature.login.login.forgotpassword.ForgotPasswordViewModelImpl
import hr.vellenex.feature.login.login.mfa.MfaViewModel
import hr.vellenex.feature.login.login.mfa.MfaViewModelImpl
import hr.vellenex.feature.login.login.mfa.changeemail.ChangeEmailViewModel
import hr.vellenex.feature.login.login.mfa.changeemail.ChangeEmailViewModelImpl

/**
 * Passing false as createdAtStart means the module does not ask for eager creation. The block
 * hands the module to defineModule, so all the registration lives there.
 */
val loginModule: Module = module(false) { LoginModule.defineModule(this) }

object LoginModule {
    /**
     * Every definition repeats the same steps. A BeanDefinition keyed by the root scope qualifier,
     * its primary type and no qualifier is wrapped in an instance factory, indexed on the module
     * under that type, then paired in a KoinDefinition. The trailing emptyList means no secondary
     * types unless ChangeEmailBinding adds one.
     */
    fun defineModule(module: Module) {

        // SingleInstanceFactory caches the first repository it builds, so every later lookup of
        // PasswordRecoveryRepository returns that same instance.
        val repositoryFactory = SingleInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, PasswordRecoveryRepository::class, null, AuthServiceFactory::invoke, Kind.Singleton, emptyList())
        )
        module.indexPrimaryType(repositoryFactory)
        // Singletons flagged for eager creation are prepared when the module is loaded
        if (module._createdAtStart) {
            // Because loginModule is built with module(false), this branch is skipped and the
            // repository is created on its first lookup.
            module.prepareForCreationAtStart(repositoryFactory)
        }
        // The KoinDefinition result is discarded here; the indexing above is what makes the type
        // resolvable.
        KoinDefinition(module, repositoryFactory)

        // FactoryInstanceFactory builds a new instance on every lookup, and the definitions below
        // work the same way. There is no createdAtStart check for them because only singletons are
        // prepared eagerly.
        val forgotPasswordFactory = FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, RecoverPasswordViewModel::class, null, ForgotPasswordFactory::invoke, Kind.Factory, emptyList())
        )
        module.indexPrimaryType(forgotPasswordFactory)
        KoinDefinition(module, forgotPasswordFactory)

        val identificationFactory = FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, ScaViewModel::class, null, IdentificationFactory::invoke, Kind.Factory, emptyList())
        )
        module.indexPrimaryType(identificationFactory)
        KoinDefinition(module, identificationFactory)

        val loginFactory = FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, LoginViewModelBase::class, null, LoginFactory::invoke, Kind.Factory, emptyList())
        )
        module.indexPrimaryType(loginFactory)
        KoinDefinition(module, loginFactory)

        val mfaFactory = FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, MfaViewModel::class, null, MfaFactory::invoke, Kind.Factory, emptyList())
        )
        module.indexPrimaryType(mfaFactory)
        KoinDefinition(module, mfaFactory)

        // ChangeEmailViewModelFactory is a class, so an instance is created here and its bound
        // invoke reference is stored in the definition.
        val changeEmailFactory = FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, ChangeEmailViewModelImpl::class, null, ChangeEmailViewModelFactory()::invoke, Kind.Factory, emptyList())
        )
        module.indexPrimaryType(changeEmailFactory)
        // onOptions applies ChangeEmailBinding.bind and then indexes the added secondary type. As
        // a result, lookups of both ChangeEmailViewModelImpl and ChangeEmailViewModel reach this
        // factory.
        KoinDefinition(module, changeEmailFactory).onOptions(ChangeEmailBinding::bind)

        val fragmentHelperFactory = FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, IdentificationViewModel::class, null, FragmentHelperFactory::invoke, Kind.Factory, emptyList())
        )
        module.indexPrimaryType(fragmentHelperFactory)
        KoinDefinition(module, fragmentHelperFactory)

        val fragmentPresenterFactory = FactoryInstanceFactory(
            BeanDefinition(ScopeRegistry.rootScopeQualifier, LoadingViewModel::class, null, FragmentPresenterFactory::invoke, Kind.Factory, emptyList())
        )
        module.indexPrimaryType(fragmentPresenterFactory)
        KoinDefinition(module, fragmentPresenterFactory)
    }

    object AuthServiceFactory {
        /**
         * A ResponseWrapper and the nested PasswordRecoveryApi must both be defined in some loaded
         * module, or creating the singleton fails on its first lookup.
         */
        fun invoke(scope: Scope, params: ParametersHolder): PasswordRecoveryRepository {
            return PasswordRecoveryRepository(
                scope.get(ResponseWrapper::class, null, null),
                scope.get(PasswordRecoveryRepository.PasswordRecoveryApi::class, null, null)
            )
        }
    }

    object ForgotPasswordFactory {
        /**
         * The String must be the first injection parameter, as in parametersOf(value); the other
         * three dependencies come from the scope.
         */
        fun invoke(scope: Scope, params: ParametersHolder): RecoverPasswordViewModel {
            return ForgotPasswordViewModelImpl(
                params.elementAt(0, String::class),
                scope.get(Resources::class, null, null),
                scope.get(UserSessionManager::class, null, null),
                scope.get(InputValidator::class, null, null)
            )
        }
    }

    object IdentificationFactory {
        fun invoke(scope: Scope, params: ParametersHolder): ScaViewModel {
            // The request must be the first injection parameter. The ScaViewModel is built as
            // app.auth.LoginViewModel, not the feature's LoginViewModel used by LoginFactory.
            val request = params.elementAt<IdentificationRequest>(0, IdentificationRequest::class)
            return LoginViewModel(
                scope.get(UserSessionManager::class, null, null),
                scope.get(AuthService::class, null, null),
                scope.get(PreferenceKeys::class, null, null),
                request
            )
        }
    }

    object LoginFactory {
        fun invoke(scope: Scope, params: ParametersHolder): LoginViewModelBase {
            // The fully qualified name is needed because LoginViewModel is already imported from
            // app.auth. This definition reads no injection parameters.
            return hr.vellenex.feature.login.login.LoginViewModel(
                scope.get(Resources::class, null, null),
                scope.get(AuthService::class, null, null),
                scope.get(ConfigurationRepository::class, null, null)
            )
        }
    }

    object MfaFactory {
        /**
         * The two Strings are read by position. Swapping them at the call site therefore swaps the
         * constructor arguments with no type error.
         */
        fun invoke(scope: Scope, params: ParametersHolder): MfaViewModel {
            return MfaViewModelImpl(
                params.elementAt(0, String::class),
                params.elementAt(1, String::class),
                scope.get(Resources::class, null, null),
                scope.get(AuthService::class, null, null)
            )
        }
    }

    class ChangeEmailViewModelFactory {
        fun invoke(scope: Scope, params: ParametersHolder): ChangeEmailViewModelImpl {
            return ChangeEmailViewModelImpl()
        }
    }

    // Also registers the implementation under its interface type
    object ChangeEmailBinding {
        /**
         * The previous secondary types are replaced by a new list that adds the interface. Here
         * the empty list from defineModule becomes a one-element list.
         */
        fun bind(definition: BeanDefinition<ChangeEmailViewModelImpl>) {
            definition.secondaryTypes = definition.secondaryTypes + ChangeEmailViewModel::class
        }
    }


    object FragmentHelperFactory {
        fun invoke(scope: Scope, params: ParametersHolder): IdentificationViewModel {
            // Index 0 is read as Any so that its concrete type can be checked below. A missing
            // first parameter fails before the when is reached.
            val param = params.elementAt<Any>(0, Any::class)
            // A Fragment yields a FragmentIdentityHost and a FragmentActivity an
            // ActivityIdentityHost. Anything else, for example an application Context, throws
            // IllegalArgumentException when the definition is resolved.
            val handler: IdentificationHandler = when (param) {
                is Fragment -> FragmentIdentityHost(param)
                is FragmentActivity -> ActivityIdentityHost(param)
                else -> throw IllegalArgumentException("Parameter needs to be a Fragment or a FragmentActivity")
            }
            return handler
        }
    }

    object FragmentPresenterFactory {
        fun invoke(scope: Scope, params: ParametersHolder): LoadingViewModel {
            val param = params.elementAt<Any>(0, Any::class)
            // This uses the same dispatch as FragmentHelperFactory, but each branch also takes a
            // CardActionController from the scope. That lookup happens only after the parameter
            // type has matched.
            val launcher: BaseActivationLauncher = when (param) {
                is Fragment -> FragmentScaHelper(param, scope.get(CardActionController::class, null, null))
                is FragmentActivity -> FragmentActivationLauncher(param, scope.get(CardActionController::class, null, null))
                else -> throw IllegalArgumentException("Parameter needs to be a Fragment or a FragmentActivity")
            }
            return launcher
        }
    }


}
