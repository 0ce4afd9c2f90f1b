package app.login.di

import Ng.e
import Ng.g
import Rg.e
import Rg.f
import Rg.h
import Tg.b
import Wg.b
import Xg.b_2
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

val loginModule: Rg.a_2 = b_2.b(false) { LoginModule.defineModule(this) }

object LoginModule {
    fun defineModule(module: Rg.a_2) {

        // Only this repository uses the Singleton kind; the definitions below use Factory, so each
        // request builds a new object.
        val repositoryFactory = Pg.d_2(
            Ng.a_2(Vg.c_2.e.a(), PasswordRecoveryRepository::class, null, AuthServiceFactory::invoke, Ng.d_2.Singleton, emptyList())
        )
        module.f(repositoryFactory)
        // Singletons flagged for eager creation are prepared when the module is loaded
        if (module.e()) {
            module.h(repositoryFactory)
        }
        Ng.e_2(module, repositoryFactory)

        // Each view model needs the parameters its factory reads by index, given in that same
        // order.
        val forgotPasswordFactory = Pg.a_2(
            Ng.a_2(Vg.c_2.e.a(), RecoverPasswordViewModel::class, null, ForgotPasswordFactory::invoke, Ng.d_2.Factory, emptyList())
        )
        module.f(forgotPasswordFactory)
        Ng.e_2(module, forgotPasswordFactory)

        val identificationFactory = Pg.a_2(
            Ng.a_2(Vg.c_2.e.a(), ScaViewModel::class, null, IdentificationFactory::invoke, Ng.d_2.Factory, emptyList())
        )
        module.f(identificationFactory)
        Ng.e_2(module, identificationFactory)

        val loginFactory = Pg.a_2(
            Ng.a_2(Vg.c_2.e.a(), LoginViewModelBase::class, null, LoginFactory::invoke, Ng.d_2.Factory, emptyList())
        )
        module.f(loginFactory)
        Ng.e_2(module, loginFactory)

        val mfaFactory = Pg.a_2(
            Ng.a_2(Vg.c_2.e.a(), MfaViewModel::class, null, MfaFactory::invoke, Ng.d_2.Factory, emptyList())
        )
        module.f(mfaFactory)
        Ng.e_2(module, mfaFactory)

        val changeEmailFactory = Pg.a_2(
            Ng.a_2(Vg.c_2.e.a(), ChangeEmailViewModelImpl::class, null, ChangeEmailViewModelFactory()::invoke, Ng.d_2.Factory, emptyList())
        )
        module.f(changeEmailFactory)
        // Registered under the implementation class first, then bound to its interface.
        Sg.a_2.b(Ng.e_2(module, changeEmailFactory), ChangeEmailBinding::bind)

        val fragmentHelperFactory = Pg.a_2(
            Ng.a_2(Vg.c_2.e.a(), IdentificationViewModel::class, null, FragmentHelperFactory::invoke, Ng.d_2.Factory, emptyList())
        )
        module.f(fragmentHelperFactory)
        Ng.e_2(module, fragmentHelperFactory)

        val fragmentPresenterFactory = Pg.a_2(
            Ng.a_2(Vg.c_2.e.a(), LoadingViewModel::class, null, FragmentPresenterFactory::invoke, Ng.d_2.Factory, emptyList())
        )
        module.f(fragmentPresenterFactory)
        Ng.e_2(module, fragmentPresenterFactory)
    }

    object AuthServiceFactory {
        fun invoke(scope: Wg.a_2, params: Tg.a_2): PasswordRecoveryRepository {
            return PasswordRecoveryRepository(
                scope.b(ResponseWrapper::class, null, null),
                scope.b(PasswordRecoveryRepository.PasswordRecoveryApi::class, null, null)
            )
        }
    }

    object ForgotPasswordFactory {
        fun invoke(scope: Wg.a_2, params: Tg.a_2): RecoverPasswordViewModel {
            // Callers must pass a String as parameter 0 when requesting this view model.
            return ForgotPasswordViewModelImpl(
                params.b(0, String::class),
                scope.b(Resources::class, null, null),
                scope.b(UserSessionManager::class, null, null),
                scope.b(InputValidator::class, null, null)
            )
        }
    }

    object IdentificationFactory {
        fun invoke(scope: Wg.a_2, params: Tg.a_2): ScaViewModel {
            // The request arrives as parameter 0. This builds app.auth.LoginViewModel, not the
            // login feature's class of the same name.
            val request = params.b<IdentificationRequest>(0, IdentificationRequest::class)
            return LoginViewModel(
                scope.b(UserSessionManager::class, null, null),
                scope.b(AuthService::class, null, null),
                scope.b(PreferenceKeys::class, null, null),
                request
            )
        }
    }

    object LoginFactory {
        fun invoke(scope: Wg.a_2, params: Tg.a_2): LoginViewModelBase {
            // Fully qualified because app.auth.LoginViewModel is imported under the same simple
            // name.
            return hr.vellenex.feature.login.login.LoginViewModel(
                scope.b(Resources::class, null, null),
                scope.b(AuthService::class, null, null),
                scope.b(ConfigurationRepository::class, null, null)
            )
        }
    }

    object MfaFactory {
        fun invoke(scope: Wg.a_2, params: Tg.a_2): MfaViewModel {
            // Both parameters are Strings, so callers must keep their order; swapping them still
            // compiles and passes the wrong values.
            return MfaViewModelImpl(
                params.b(0, String::class),
                params.b(1, String::class),
                scope.b(Resources::class, null, null),
                scope.b(AuthService::class, null, null)
            )
        }
    }

    class ChangeEmailViewModelFactory {
        fun invoke(scope: Wg.a_2, params: Tg.a_2): ChangeEmailViewModelImpl {
            return ChangeEmailViewModelImpl()
        }
    }

    // Also registers the implementation under its interface type
    object ChangeEmailBinding {
        fun bind(definition: Ng.a_2<ChangeEmailViewModelImpl>) {
            // The plus keeps the entries already present and adds the interface type to them.
            definition.g(definition.e() + ChangeEmailViewModel::class)
        }
    }


    object FragmentHelperFactory {
        fun invoke(scope: Wg.a_2, params: Tg.a_2): IdentificationViewModel {
            // Parameter 0 must be a Fragment or a FragmentActivity. Any other value, including the
            // wrong one of the two hosts, fails with IllegalArgumentException when resolved.
            val param = params.b<Any>(0, Any::class)
            val handler: IdentificationHandler = when (param) {
                is Fragment -> FragmentIdentityHost(param)
                is FragmentActivity -> ActivityIdentityHost(param)
                else -> throw IllegalArgumentException("Parameter needs to be a Fragment or a FragmentActivity")
            }
            return handler
        }
    }

    object FragmentPresenterFactory {
        fun invoke(scope: Wg.a_2, params: Tg.a_2): LoadingViewModel {
            val param = params.b<Any>(0, Any::class)
            val launcher: BaseActivationLauncher = when (param) {
                is Fragment -> FragmentScaHelper(param, scope.b(CardActionController::class, null, null))
                is FragmentActivity -> FragmentActivationLauncher(param, scope.b(CardActionController::class, null, null))
                else -> throw IllegalArgumentException("Parameter needs to be a Fragment or a FragmentActivity")
            }
            return launcher
        }
    }


}
