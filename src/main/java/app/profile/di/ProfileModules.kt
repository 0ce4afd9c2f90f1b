/*
 * Declares the Koin definitions for the profile, appearance, privacy, notification-settings and
 * in-app notification screens. Most view models are registered under an abstract type, so screens
 * ask for the abstraction while Koin builds the implementation and fills each get() by type when
 * it is first requested. Factories make a new object on every lookup, the notification manager is
 * a single shared instance, and view models follow their owner's lifecycle. Repositories, loggers
 * and helpers requested here are not declared in this module, so another loaded module must
 * provide them or lookup fails at runtime.
 */
package app.profile.di

import app.analytics.appupdate.AppUpdateAnalytics
import androidx.core.app.NotificationManagerCompat
import appearance.AppIconManager
import appearance.ThemeListener
import appearance.ThemeLogger
import hr.vellenex.profile.ProfileScreenViewModel
import hr.vellenex.profile.ProfileViewModel
import hr.vellenex.profile.appearance.AppearanceViewModel
import hr.vellenex.profile.appearance.DefaultAppearanceViewModel
import hr.vellenex.profile.manage.ManageStateMapper
import hr.vellenex.profile.manage.ManageViewModel
import hr.vellenex.profile.manage.ManageViewModelImpl
import hr.vellenex.profile.password.EditPasswordViewModel
import hr.vellenex.profile.password.PasswordViewModel
import hr.vellenex.profile.user.incognito.IncognitoBaseViewModel
import hr.vellenex.profile.user.incognito.IncognitoViewModel
import mate.detail.MateDetailViewModel
import mate.detail.UserProfileViewModel
import Pd.BaseNotificationSettingsViewModel
import Pd.NotificationSettingsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import app.notification.mapper.ActivityNotificationMapper
import app.notification.mapper.BirthdayMapper
import app.notification.mapper.CampaignNotificationMapper
import app.notification.mapper.ContributionMapper
import app.notification.mapper.EventNotificationMapper
import app.notification.mapper.KycMapper
import app.notification.mapper.LearningNotificationMapper
import app.notification.mapper.NotificationMapper
import app.notification.mapper.WithdrawalNotificationMapper
import app.notification.mapper.OnboardingMapper
import app.notification.mapper.PaymentNotificationMapper
import app.notification.mapper.PaymentRequestNotificationMapper
import app.notification.mapper.PotNotificationMapper
import app.notification.mapper.SocialPraiseNotificationMapper
import app.notification.mapper.UserActivityNotificationMapper
import notifications.NotificationTimeFormatter
import notifications.NotificationsViewModel
import org.koin.core.module.dsl.binds
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.privacy.settings.DefaultPrivacyViewModel
import app.privacy.settings.PrivacyViewModel

val profileModule =
    module {
        // androidContext() only works if the Android context was given when Koin was started;
        // otherwise this definition fails on first use.
        single { NotificationManagerCompat.from(androidContext()) }
        // The three positional get() calls are resolved by the constructor's parameter types, so
        // two parameters of the same type would need qualifiers.
        factory { ManageStateMapper(get(), get(), get()) }
        // Registered only as ManageViewModel, so injecting ManageViewModelImpl directly finds no
        // definition.
        viewModel<ManageViewModel> {
            ManageViewModelImpl(
                converter = get(),
                kycRepository = get(),
                scaRepository = get(),
                userRepository = get(),
            )
        }
        viewModel<UserProfileViewModel> {
            // androidApplication() has the same start-up requirement as androidContext() above.
            MateDetailViewModel(
                application = androidApplication(),
                eventRepository = get(),
                mateRepository = get(),
                dateFormatProvider = get(),
                userRepository = get(),
            )
        }
        // viewModelOf resolves every constructor parameter with get(), and bind adds
        // EditPasswordViewModel as a second type that this same definition answers to.
        viewModelOf(::PasswordViewModel) { bind<EditPasswordViewModel>() }
        viewModel<BaseNotificationSettingsViewModel> {
            NotificationSettingsViewModel(
                notificationManager = get(),
                repository = get(),
            )
        }
        // Same pattern as the password view model, with the extra type given as a list.
        viewModelOf(::IncognitoViewModel) { binds(listOf(IncognitoBaseViewModel::class)) }
        viewModel<PrivacyViewModel> {
            DefaultPrivacyViewModel(
                configurationRepository = get(),
            )
        }
        viewModel<ProfileViewModel> {
            ProfileScreenViewModel(
                featuresRepository = get(),
                featureHelper = get(),
                userRepository = get(),
                kycRepository = get(),
                appUpdateTracker = get(),
                appNotificationsRepository = get(),
            )
        }
        factory {
            AppIconManager(
                componentEnabler = get(),
                prefs = get(),
            )
        }
        // The named qualifier must match, character for character, the name of a logger definition
        // elsewhere, or this lookup fails.
        factory {
            AppUpdateAnalytics(
                logger = get(named("DATADOG_LOGGER")),
            )
        }
        viewModel<AppearanceViewModel> {
            DefaultAppearanceViewModel(
                appIconUpdater = get(),
                prefs = get(),
                logger = get(),
            )
        }
        // Registered only as ThemeListener, so code asking for ThemeLogger itself gets no
        // definition.
        factory<ThemeListener> {
            ThemeLogger(
                logger = get(named("DATADOG_LOGGER")),
            )
        }
        // The in-app notifications: one mapper a template group, and the list's view model.
        factoryOf(::NotificationTimeFormatter)
        factoryOf(::BirthdayMapper)
        factoryOf(::EventNotificationMapper)
        factoryOf(::ContributionMapper)
        factoryOf(::KycMapper)
        factoryOf(::OnboardingMapper)
        factoryOf(::PaymentNotificationMapper)
        factoryOf(::PaymentRequestNotificationMapper)
        factoryOf(::PotNotificationMapper)
        factoryOf(::SocialPraiseNotificationMapper)
        factoryOf(::CampaignNotificationMapper)
        factoryOf(::ActivityNotificationMapper)
        factoryOf(::UserActivityNotificationMapper)
        factoryOf(::LearningNotificationMapper)
        factoryOf(::WithdrawalNotificationMapper)
        // Declaration order inside the module does not matter, because Koin resolves this mapper's
        // dependencies only when it is created.
        factoryOf(::NotificationMapper)
        viewModelOf(::NotificationsViewModel)
    }
